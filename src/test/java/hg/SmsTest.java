package hg;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BattleField;
import unnamed.GameView;
import unnamed.SmsGiftScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest extends Harness {
	SmsGiftScreen screen = HG.instance.smsGiftScreen;

	@Test
	public void a_unlockIsRefusedAndBackReturnsToTheMenu() throws Exception {
		choose(0);
		assertTrue(SmsGiftScreen.active);
		assertEquals(1, screen.mode);
		tap(LEFT_SOFT);
		assertEquals(4, screen.screenState);
		assertEquals(0, SmsGiftScreen.sentCount);
		tap(RIGHT_SOFT);
		assertFalse(SmsGiftScreen.active);
		waitFor("the menu", () -> state() == 10);
	}

	@Test
	public void b_giftShopPagesRefusesAndLocksClaimsUntilPaid() throws Exception {
		choose(1);
		assertEquals(2, screen.mode);
		tap(RIGHT);
		tap(LEFT_SOFT);
		assertFalse(SmsGiftScreen.giftOneClaimed);
		tap(RIGHT);
		tap(RIGHT);
		assertEquals(2, SmsGiftScreen.pageIndex);
		tap(LEFT);
		tap(LEFT);
		tap(LEFT_SOFT);
		assertEquals(4, screen.screenState);

		GameView.paid = true;
		tap(LEFT_SOFT);
		assertEquals(3, screen.screenState);
		assertEquals(20, BattleField.player.items.size());
		int[] counts = new int[16];
		for (int i = 0; i < 20; i++) {
			++counts[((int[]) BattleField.player.items.elementAt(i))[0]];
		}
		assertArrayEquals(new int[] { 3, 3, 2, 3, 0, 5, 2, 2 }, java.util.Arrays.copyOfRange(counts, 8, 16));
		tap(LEFT_SOFT);
		tap(LEFT_SOFT);
		GameView.paid = false;
		assertEquals(4, SmsGiftScreen.totalSpent);
		tap(RIGHT);
		tap(LEFT_SOFT);
		assertTrue(SmsGiftScreen.giftOneClaimed);
		tap(RIGHT);
		tap(LEFT_SOFT);
		assertFalse(SmsGiftScreen.giftTwoClaimed);
		tap(RIGHT_SOFT);
		assertFalse(SmsGiftScreen.active);
	}

	@Test
	public void c_twoPaidSendsUnlockAndLoadStageZero() throws Exception {
		GameView.paid = true;
		choose(0);
		tap(LEFT_SOFT);
		assertEquals(1, SmsGiftScreen.sentCount);
		assertEquals(3, screen.screenState);
		tap(LEFT_SOFT);
		GameView.paid = false;
		assertFalse(SmsGiftScreen.active);
		waitFor("stage 0", () -> HG.getLevel() == 0 && state() == 0);
	}

	@Test
	public void d_reviveAfterDeathIsRefusedThenPaid() throws Exception {
		// In stage 0, where c left the game.
		BattleField.player.health = 0;
		waitFor("the revive screen", () -> SmsGiftScreen.active);
		assertEquals(3, screen.mode);
		assertEquals(4, screen.screenState);
		assertEquals(-1, HG.getLevel());
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);

		enterStage();
		GameView.paid = true;
		BattleField.player.health = 0;
		Thread.sleep(300);
		// The revive offer waits a second, and a second delay is refused meanwhile.
		assertFalse(HG.tryAcquire(1000, -1));
		waitFor("the revive screen", () -> SmsGiftScreen.active);
		GameView.paid = false;
		assertEquals(3, screen.screenState);
		tap(FIRE);
		assertEquals(0, HG.getLevel());
		assertEquals(BattleField.player.maxHealth, BattleField.player.health);
		assertEquals(1, BattleField.player.lifeState);
	}
}
