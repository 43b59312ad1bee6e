/*
 * Drives the game headless under MicroEmulator by sending key events to the canvas and reading
 * static fields, some by reflection. Tests run in name order and share one running game, so each
 * depends on where the previous one left it. keys waits until both key masks clear, so each press
 * is handled before the next one. waitFor polls every 20 ms and fails after 8 seconds, naming HG's
 * state.
 */
package hg;

import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;
import org.microemu.device.*;

import unnamed.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SEND = -6, BACK = -7;
	static final String[] ARGS = { "--rms", "file", "--usesystemclassloader", "--resizableDevice", "240", "320", "hg.HG" };
	static int vibrations;
	static Actor2 player;
	static SmsGiftScreen sms;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// Points user.home at a new temporary folder for each run.
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("hg").toString());
		Headless.main(ARGS);
		// The player and gift screen are read only once HG's state reads 1.
		waitFor(() -> state() == 1);
		player = BattleField.player;
		sms = HG.instance.smsGiftScreen;
		Device device = DeviceFactory.getDevice();
		// Wraps the device in a proxy that counts vibrate calls and forwards every call to the
		// real device.
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, (proxy, method, args) -> {
			vibrations += method.getName().equals("vibrate") ? 1 : 0;
			return method.invoke(device, args);
		}));
	}

	static Field field(String name) throws Exception {
		// Fields whose names end in "Keys" live on InputManager and the rest on HG; all are
		// static, so they are read with a null target.
		Field field = (name.endsWith("Keys") ? InputManager.class : HG.class).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static int state() throws Exception { return field("state").getInt(null); }

	static void waitFor(Callable<Boolean> check) throws Exception {
		for (long end = System.currentTimeMillis() + 8000; !check.call(); Thread.sleep(20)) assertTrue("state " + state(), System.currentTimeMillis() < end);
	}

	static void press(int code) {
		((GameCanvas) HG.canvas).keyPressed(code);
		((GameCanvas) HG.canvas).keyReleased(code);
	}

	static void keys(int... codes) throws Exception {
		for (int code : codes) {
			press(code);
			// Both masks empty means the press and release were handled; the 150 ms pause then
			// separates presses.
			waitFor(() -> (field("pressedKeys").getInt(null) | field("releasedKeys").getInt(null)) == 0);
			Thread.sleep(150);
		}
	}

	static void hold(int code) throws Exception {
		((GameCanvas) HG.canvas).keyPressed(code);
		// Keeping the key down for 400 ms lets the canvas treat it as held, which test a relies on
		// to repeat.
		Thread.sleep(400);
		keys(code);
	}

	static void choose(int item) throws Exception {
		waitFor(() -> state() == 10);
		// Four ups reach entry 0 from any of the five entries, since the menu clamps at 0.
		keys(UP, UP, UP, UP);
		for (int i = 0; i < item; i++) keys(DOWN);
		keys(FIRE);
	}

	/** The index-th packet of a type: 1 the characters, the player first. */
	static Packet find(int type, int index) {
		for (int i = 0; i < BattleField.objectCount(); i++) {
			// index counts down on each match, so find(1, 0) is the first character, the player.
			if (BattleField.objectAt(i).type == type && index-- == 0) return BattleField.objectAt(i);
		}
		return null;
	}

	/**
	 * Adds one to skip the player.
	 */
	static Actor2 enemy(int index) { return (Actor2) find(1, index + 1); }

	static void clearStage() throws Exception {
		// Zero health lets BattleField.update move each enemy to fallen; the test then waits for
		// state 1 and confirms with FIRE.
		for (int i = 0; enemy(i) != null; i++) enemy(i).health = 0;
		waitFor(() -> state() == 1);
		keys(FIRE);
	}

	@Test
	public void a_startAsksForVibrationThenTheMenuRepeatsHeldKeys() throws Exception {
		assertEquals(3, WeaponHandler.count());
		// The first FIRE answers the start question, and the next line expects vibration enabled.
		keys(FIRE);
		assertTrue(Vibration.enabled);
		hold(DOWN);
		assertEquals(4, MenuScreen.selected);
		// Up fires only on a second press within 500.
		KeyTables.commands[2][1] = 4;
		keys(UP);
		assertEquals(4, MenuScreen.selected);
		keys(UP);
		assertEquals(3, MenuScreen.selected);
		// Restores the table so later tests see a plain single press.
		KeyTables.commands[2][1] = 3;
		assertEquals("确认键", TextFormat.getString(InputManager.getPrimaryKey(0)));
	}

	@Test
	public void b_optionsSaveAndRestoreTheSound() throws Exception {
		choose(2);
		// Sound starts at 1. The first pass steps it to 0 and takes the first button; the second
		// pass steps it to 1 and takes the second. The test expects the value from the first pass
		// back.
		keys(FIRE, DOWN, FIRE);
		choose(2);
		keys(FIRE, DOWN, DOWN, FIRE);
		assertEquals(0, HG.getOption(0));
	}

	@Test
	public void c_helpPagesTheKeysAndPauseListsTheItems() throws Exception {
		choose(3);
		assertTrue(HG.currentScene().text.startsWith("确认键, 左软键:\n确认 / 开火"));
		waitFor(() -> TextPager.lines.size() > 0);
		// The help scene is enabled, so DOWN scrolls the pager instead of moving the selection.
		keys(DOWN);
		assertTrue(TextPager.scrollY < 0);
		player.addItem(ItemTable.createItem(13));
		SmsGiftScreen.totalSpent = 6;
		keys(BACK);
		StringBuffer drawn = new StringBuffer();
		// A stub Graphics records each drawn string in order, comma-separated.
		GameLogic.paintPaused(new Graphics() {
			public void setColor(int color) {
			}

			public void setFont(Font font) {
			}

			public void fillRect(int x, int y, int w, int h) {
			}

			public void drawString(String text, int x, int y, int anchor) {
				drawn.append(text).append(',');
			}
		});
		assertEquals("暂停,道具,医药包 x1,按右软键继续,", drawn.toString());
		// The digits go in as a code input; the test then expects totalSpent reset to 0.
		keys('2', '5', '8', '0', BACK, FIRE);
		assertEquals(0, SmsGiftScreen.totalSpent);
	}

	@Test
	public void c_pagerKeepsTheLastSectionRetypesEachAndWrapsWideRests() throws Exception {
		Graphics g = Image.createImage(240, 320).getGraphics();
		Font font = Font.getDefaultFont();
		g.setFont(font);
		TextPager.reset();
		// Draws section after section until the pager reports the text fully shown.
		do TextPager.drawSection(g, "ab\n\bcd", TextPager.sectionIndex, 0, 0, 240, 320, true, 0, 20); while (!TextPager.fullyShown);
		TextPager.scroll(600, true);
		assertEquals("[ab, cd]", TextPager.lines.toString());
		TextPager.drawSection(g, "", TextPager.sectionIndex, 0, 0, 240, 320, true, 0, 20);
		assertFalse(TextPager.fullyShown);
		int width = font.stringWidth("1111111111");
		// The width of ten '1's is the limit, and every wrapped line must fit within it.
		TextPager.wrapText(g, "1111111111医院医院医院医院", width, "", font);
		for (Object line : TextPager.lines) assertTrue(line.toString(), font.stringWidth(line.toString()) <= width);
		TextPager.reset();
	}

	@Test
	public void d_messagesRewrapAndClear() throws Exception {
		HG.showMessage(45, false, false);
		// Halving the width rewraps the message into two lines.
		HG.resize(120, 320);
		assertEquals(2, ((String[]) field("messageLines").get(null)).length);
		HG.resize(240, 320);
		keys(FIRE);
		HG.showMessage(46, false, true);
		keys(FIRE, BACK);
		// State 10 is the one choose waits for before using the menu.
		assertEquals(10, state());
	}

	@Test
	public void e_unlockIsRefused() throws Exception {
		choose(0);
		keys(SEND);
		assertEquals(4, sms.screenState);
		keys(BACK);
		assertFalse(SmsGiftScreen.active);
	}

	@Test
	public void f_giftShopRefusesThenPaidGivesThePackAndAClaim() throws Exception {
		choose(1);
		// Without payment the sends are refused, leaving screenState 4 and gift one unclaimed.
		keys(RIGHT, SEND, LEFT, SEND);
		assertEquals(4, sms.screenState);
		assertFalse(SmsGiftScreen.giftOneClaimed);
		// With paid set the next send succeeds and the pack raises the player's items to 21.
		GameView.paid = true;
		keys(SEND);
		assertEquals(21, player.items.size());
		keys(SEND, SEND, RIGHT);
		GameView.paid = false;
		keys(SEND, RIGHT, SEND, BACK);
		assertTrue(SmsGiftScreen.giftOneClaimed);
		assertFalse(SmsGiftScreen.giftTwoClaimed);
	}

	@Test
	public void g_twoPaidSendsUnlockStageZero() throws Exception {
		GameView.paid = true;
		choose(0);
		keys(SEND, SEND);
		GameView.paid = false;
		waitFor(() -> HG.getLevel() == 0 && state() == 0);
	}

	@Test
	public void h_walkFireAndStrike() throws Exception {
		int x = player.posX, y = player.posY;
		player.health = 99;
		hold(RIGHT);
		hold(UP);
		keys(BACK);
		hold(DOWN);
		keys(BACK);
		// Only the walk right may move the player: x must grow and y stay the same after the up
		// and down holds.
		assertTrue(player.posX > x && player.posY == y);
		// The two enemies start with 12 health together; FIRE is repeated up to 8 times until it
		// drops, and each try must have left a type 13 shot or already done damage.
		for (int tries = 0; enemy(0).health + enemy(1).health == 12; tries++) {
			assertTrue(tries < 8);
			keys(FIRE);
			assertTrue(find(13, 0) != null || enemy(0).health + enemy(1).health < 12);
			Thread.sleep(600);
		}
		// The hit must cost no more than 3 health in total.
		assertTrue(enemy(0).health + enemy(1).health >= 9);
		enemy(0).setPosition(player.posX + 384, player.posY);
		keys('#');
		HG.handleCommand(4104, 0);
		keys('#');
		assertEquals(1, vibrations);
	}

	@Test
	public void i_enemiesClawShootAndReviveAndStagesEnd() throws Exception {
		// An enemy one cell from the player should attack, lowering the player's health.
		enemy(0).setPosition(player.posX + 384, player.posY);
		waitFor(() -> player.health < 99);
		clearStage();
		// Clearing stage 0 leads to state 3, and FIRE then moves on to level 1.
		assertEquals(3, state());
		keys(FIRE);
		waitFor(() -> HG.getLevel() == 1 && state() == 0);
		Actor2 patient = enemy(0), doctor = enemy(1);
		patient.health = 0;
		// Waits until the patient has flag bit 0 set and positive health again.
		waitFor(() -> (patient.flags & 1) != 0 && patient.health > 0);
		patient.health = 0;
		Thread.sleep(1500);
		assertTrue(BattleField.fallen.contains(patient));
		player.health = 99;
		// The doctor, two cells away, must leave a type 14 packet and damage the player.
		doctor.setPosition(player.posX + 2 * 384, player.posY);
		waitFor(() -> find(14, 0) != null && player.health < 99);
		clearStage();
		// Clearing the last stage ends in state 9.
		assertEquals(9, state());
		keys(FIRE, BACK);
	}

	@Test
	public void j_deathOffersTheReviveRefusedThenPaid() throws Exception {
		// Dies once unpaid, then once paid; the expected health of 20 is the maxHealth that
		// onLoad's mode 1 restores.
		for (boolean paid : new boolean[] { false, true }) {
			choose(0);
			waitFor(() -> state() == 0);
			GameView.paid = paid;
			player.health = 0;
			waitFor(() -> SmsGiftScreen.active);
			GameView.paid = false;
			keys(FIRE);
		}
		assertEquals(0, HG.getLevel());
		assertEquals(20, player.health);
	}

	@Test
	public void k_exitNoReturnsYesEnds() throws Exception {
		HG.changeLevel(-1);
		choose(4);
		// The first exit choice takes the second button and returns to the menu; the second takes
		// the first button and stops the game.
		keys(DOWN, FIRE);
		choose(4);
		press(FIRE);
		waitFor(() -> field("running").get(null) == Boolean.FALSE);
	}

	@Test
	public void l_aNewStartReadsTheRecordsAndAStickyMessageEndsIt() throws Exception {
		// Resets start count, options and sent count before a second instance starts.
		field("startCount").set(null, 0);
		field("options").set(null, null);
		SmsGiftScreen.sentCount = 0;
		for (int[] command : KeyTables.commands) {
			for (int k = 3; k < command.length; k++) command[k] = KeyTables.keyCodes[2 * command[k]];
		}
		HG first = HG.instance;
		Headless.main(ARGS);
		waitFor(() -> HG.instance != first && state() == 1);
		// The new instance must show values stored by earlier tests: sound 0 and a sent count of
		// 2.
		assertEquals(0, HG.getOption(0));
		assertEquals(2, SmsGiftScreen.sentCount);
		// A message shown with its second argument true ends the run on FIRE.
		HG.showMessage(46, true, false);
		press(FIRE);
		waitFor(() -> field("running").get(null) == Boolean.FALSE);
	}
}
