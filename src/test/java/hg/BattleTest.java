package hg;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Actor2;
import unnamed.BattleField;
import unnamed.Packet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends Harness {
	static Packet shot(int type) {
		for (int i = 0; i < BattleField.objectCount(); i++) {
			if (BattleField.objectAt(i).type == type) {
				return BattleField.objectAt(i);
			}
		}
		return null;
	}

	@Test
	public void a_heldArrowsWalkUntilReleasedWallsStopAndPauseHolds() throws Exception {
		enterStage();
		Actor2 player = BattleField.player;
		int x = player.posX;
		int y = player.posY;
		hold(RIGHT, 400);
		assertTrue(player.posX > x);
		x = player.posX;
		Thread.sleep(300);
		assertEquals(x, player.posX);
		hold(UP, 400);
		assertEquals(y, player.posY);

		tap(RIGHT_SOFT);
		assertEquals(2, state());
		hold(DOWN, 300);
		assertEquals(y, player.posY);
		tap(RIGHT_SOFT);
		assertEquals(0, state());
	}

	@Test
	public void b_confirmFiresAPistolShotThatHurtsAnEnemy() throws Exception {
		Actor2 hurt = null;
		for (int tries = 0; hurt == null && tries < 6; tries++) {
			BattleField.player.health = BattleField.player.maxHealth;
			canvas().keyPressed(FIRE);
			waitFor("a shot", () -> shot(13) != null);
			Packet shot = shot(13);
			assertSame(BattleField.player, shot.owner);
			assertTrue(shot.lifetime <= 6 * 384 * 100 / 192);
			assertEquals(192 * 192, shot.velocityX * shot.velocityX + shot.velocityY * shot.velocityY, 800);
			canvas().keyReleased(FIRE);
			waitFor("the shot to end", () -> shot(13) == null);
			for (int i = 0; i < 2; i++) {
				if (enemy(i) != null && enemy(i).health < enemy(i).maxHealth) {
					hurt = enemy(i);
				}
			}
		}
		assertNotNull(hurt);
		int damage = hurt.maxHealth - hurt.health;
		assertTrue("damage " + damage, damage >= 2 && damage <= 3);
	}

	@Test
	public void c_aPatientNextToThePlayerClawsIt() throws Exception {
		Actor2 player = BattleField.player;
		player.health = player.maxHealth;
		enemy(0).setPosition(player.posX + 384, player.posY);
		waitFor("a claw", () -> player.health < player.maxHealth);
		int damage = player.maxHealth - player.health;
		assertTrue("damage " + damage, damage >= 1 && damage <= 2);
	}
}
