package unnamed;

import hg.HG;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu, HG's state 10. Releasing confirm closes it and runs the selected item's command.
 */
public final class MenuScreen {
	/** Pairs of text id and command: start, gift shop, options, help, exit. */
	private static final int[] items = { 28, 0x2001, 29, GameLogic.CMD_GIFT_SHOP, 30, 0x4000, 31, 0x4001, 32, GameLogic.CMD_EXIT };
	private static boolean open = false;
	public static int selected = 0;
	private static int frame = 0;
	/** Set by a press of confirm in the menu, so a release left over from another state runs nothing. */
	private static boolean confirming = false;

	public static void init() {
		open = false;
		selected = 0;
		frame = 0;
	}

	/** Opens the menu with item arg selected, -1 for the first. */
	public static void open(int menu, int arg) {
		open = true;
		confirming = false;
		selected = arg < 0 ? 0 : arg;
	}

	public static boolean isOpen() {
		return open;
	}

	public static void update() {
		++frame;
	}

	public static void paint(Graphics g) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
		int lineHeight = DrawUtil.font(1).getHeight() + 12;
		int y = (DrawUtil.height - lineHeight * items.length / 2) / 2;
		for (int i = 0; i < items.length / 2; i++, y += lineHeight) {
			// The selected item blinks between two colours.
			int color = DrawUtil.getColor(i == selected && (frame & 4) == 0 ? 9 : 8);
			DrawUtil.drawString(g, DrawUtil.width / 2, y, TextFormat.getString(items[2 * i]), -1, Graphics.TOP | Graphics.HCENTER, 1, color, i == selected ? DrawUtil.getColor(11) : 0);
		}
	}

	public static boolean onKeyPress(int key, boolean repeated) {
		if (key == 0) {
			confirming = true;
		} else if (key == 2 && selected > 0) {
			--selected;
		} else if (key == 3 && selected < items.length / 2 - 1) {
			++selected;
		}
		return false;
	}

	public static boolean onKeyRelease(int key) {
		if (key != 0 || !confirming) {
			return false;
		}
		open = false;
		HG.handleCommand(items[2 * selected + 1], selected);
		return true;
	}
}
