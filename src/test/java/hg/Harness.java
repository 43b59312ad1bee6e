package hg;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import unnamed.GameCanvas;
import unnamed.GameView;
import unnamed.SmsGiftScreen;

/** Boots the MIDlet headless once per test class and drives it through HG.canvas. */
public abstract class Harness {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, HASH = 35;

	@BeforeClass
	public static void boot() throws Exception {
		if (HG.instance == null) {
			start();
			waitFor("the vibration question", () -> HG.currentScene() != null);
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
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	/** A press and release, handed in together as a quick tap is. */
	static void tap(int keyCode) throws Exception {
		((GameCanvas) HG.canvas).keyPressed(keyCode);
		((GameCanvas) HG.canvas).keyReleased(keyCode);
		Thread.sleep(350);
	}

	static void hold(int keyCode, long millis) throws Exception {
		((GameCanvas) HG.canvas).keyPressed(keyCode);
		Thread.sleep(millis);
		((GameCanvas) HG.canvas).keyReleased(keyCode);
		Thread.sleep(250);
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

	static void pay(boolean paid) {
		GameView.paid = paid;
	}

	static boolean smsActive() {
		return SmsGiftScreen.active;
	}
}
