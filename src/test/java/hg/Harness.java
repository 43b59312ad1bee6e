package hg;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import unnamed.Actor2;
import unnamed.BattleField;
import unnamed.GameCanvas;
import unnamed.GameView;
import unnamed.InputManager;
import unnamed.SmsGiftScreen;

/** Boots the MIDlet headless once per test class and drives it through HG.canvas. */
public abstract class Harness {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, HASH = 35;

	@BeforeClass
	public static void boot() throws Exception {
		if (HG.instance == null) {
			start();
			waitFor("the vibration question", () -> state() == 1);
		}
	}

	static void start(String... extra) {
		String[] args = new String[extra.length + 5];
		System.arraycopy(extra, 0, args, 0, extra.length);
		System.arraycopy(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "hg.HG" }, 0, args, extra.length, 5);
		Headless.main(args);
	}

	static Object get(String name) throws Exception {
		Field field = HG.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void set(String name, Object value) throws Exception {
		Field field = HG.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static int state() throws Exception {
		return (Integer) get("state");
	}

	interface Check {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + 8000; !check.holds(); Thread.sleep(20)) {
			assertTrue("waiting for " + what + " in state " + state() + ", level " + HG.getLevel() + ", SMS screen " + SmsGiftScreen.active,
					System.currentTimeMillis() < end);
		}
	}

	static GameCanvas canvas() {
		return (GameCanvas) HG.canvas;
	}

	/** A press and release, handed in together as a quick tap is. */
	static void tap(int keyCode) throws Exception {
		canvas().keyPressed(keyCode);
		canvas().keyReleased(keyCode);
		settle();
	}

	static void hold(int keyCode, long millis) throws Exception {
		canvas().keyPressed(keyCode);
		Thread.sleep(millis);
		canvas().keyReleased(keyCode);
		settle();
	}

	/** Waits until the frame loop has taken in the keys handed to it, then a little more. */
	static void settle() throws Exception {
		Field pressed = InputManager.class.getDeclaredField("pressedKeys");
		Field released = InputManager.class.getDeclaredField("releasedKeys");
		pressed.setAccessible(true);
		released.setAccessible(true);
		waitFor("the keys to be taken in", () -> pressed.getInt(null) == 0 && released.getInt(null) == 0);
		Thread.sleep(150);
	}

	/** From the vibration question (answered no) or any menu, to the menu with item 0 selected. */
	static void toMenu() throws Exception {
		if (HG.currentScene() != null) {
			tap(DOWN);
			tap(FIRE);
		}
		waitFor("the menu", () -> state() == 10);
		for (int i = 0; i < 5; i++) {
			tap(UP);
		}
	}

	/** Runs menu item: 0 start, 1 gift shop, 2 options, 3 help, 4 exit. */
	static void choose(int item) throws Exception {
		toMenu();
		for (int i = 0; i < item; i++) {
			tap(DOWN);
		}
		tap(FIRE);
	}

	/** Starts the game, paying for the unlock if it is still locked, and waits for stage 0 in play. */
	static void enterStage() throws Exception {
		GameView.paid = true;
		choose(0);
		if (SmsGiftScreen.sentCount < SmsGiftScreen.maxSends) {
			waitFor("the unlock screen", () -> SmsGiftScreen.active);
			tap(LEFT_SOFT);
			tap(LEFT_SOFT);
		}
		GameView.paid = false;
		waitFor("stage 0", () -> HG.getLevel() == 0 && state() == 0);
	}

	static Actor2 enemy(int index) {
		for (int i = 0; i < BattleField.objectCount(); i++) {
			if (BattleField.objectAt(i) instanceof Actor2 && BattleField.objectAt(i) != BattleField.player && index-- == 0) {
				return (Actor2) BattleField.objectAt(i);
			}
		}
		return null;
	}
}
