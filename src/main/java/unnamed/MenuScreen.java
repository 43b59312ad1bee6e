/*
 * The main menu pairs five text ids with the commands HG runs. A press moves the clamped selection
 * and arms confirming on key 0, and releasing key 0 closes the menu and runs the selected command.
 */
package unnamed;

import hg.HG;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
	private static final int[] items = { 28, 0x2001, 29, GameLogic.CMD_GIFT_SHOP, 30, 0x4000, 31, 0x4001, 32, GameLogic.CMD_EXIT };
	public static int selected;
	private static int frame;
	/** Confirm was pressed in the menu: a release left from another state runs nothing. */
	private static boolean open, confirming;

	public static void init() {
		open = false;
		selected = 0;
	}

	public static void open(int menu, int arg) {
		open = true;
		confirming = false;
		selected = Math.max(0, arg);
	}

	public static boolean isOpen() { return open; }

	public static void update() { ++frame; }

	public static void paint(Graphics g) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
		// The selected entry switches between colours 9 and 8 every 4 frames.
		for (int i = 0; i < 5; i++) DrawUtil.drawString(g, DrawUtil.width / 2, 70 + 36 * i, TextFormat.getString(items[2 * i]), -1, 17, 1, DrawUtil.getColor(i == selected && (frame & 4) == 0 ? 9 : 8), 0);
	}

	public static boolean onKeyPress(int key, boolean repeated) {
		confirming |= key == 0;
		// Clamped to 0..4 without wrapping.
		selected = Math.max(0, Math.min(4, selected + (key == 2 ? -1 : key == 3 ? 1 : 0)));
		return false;
	}

	public static boolean onKeyRelease(int key) {
		if (key != 0 || !confirming) return false;
		open = false;
		HG.handleCommand(items[2 * selected + 1], selected);
		return true;
	}
}
