/*
 * Paints an Actor scene and handles its events. Default options set slot 0 to 1 and the other nine
 * to 0. Closing a scene runs its closeAction with the menu's selection, and CMD_STEP_OPTION
 * advances an option item's value in place.
 */
package unnamed;

import hg.HG;

import javax.microedition.lcdui.Graphics;

public final class SceneRenderer {
	public static byte[] defaultOptions(byte[] into) {
		into = into == null ? new byte[10] : into;
		for (int i = 0; i < 10; i++) into[i] = (byte) (i == 0 ? 1 : 0);
		return into;
	}

	public static void onClose(Actor scene, int closeAction) { HG.handleCommand(closeAction, MenuScreen.selected); }

	public static void onCommand(Actor scene, int command, int arg) {
		if (scene != null && command == GameLogic.CMD_STEP_OPTION) {
			int[] item = scene.getItem(arg);
			// arg is the item's index from Actor.handleKeyPress; the value wraps at item[4], so
			// with 2 values it goes 0, 1, 0.
			item[6] = (item[6] + 1) % item[4];
		}
	}

	public static void paintBackground(Graphics g, Actor scene) { DrawUtil.clear(g, DrawUtil.getColor(0)); }

	public static void paint(Graphics g, Actor scene) {
		// Help scenes draw their items 60 pixels above the bottom, below the paged key text; other
		// scenes start at y 40.
		int line = DrawUtil.font(0).getHeight() + 4, y = scene.enabled ? DrawUtil.height - 60 : 40;
		DrawUtil.drawString(g, DrawUtil.width / 2, scene.marginY, TextFormat.getString(scene.properties[1]), -1, 17, 1, DrawUtil.getColor(9), 0);
		g.setFont(DrawUtil.font(0));
		g.setColor(DrawUtil.getColor(8));
		if (scene.enabled) TextPager.drawSection(g, scene.text, 0, scene.marginX, 30, DrawUtil.width - 2 * scene.marginX, y - 40, false, 0, line);
		// Body lines come first and advance y, so the items follow below them.
		for (int i = 0; i < scene.lines.length; i++, y += line) g.drawString(scene.lines[i], scene.x + scene.marginX, y, 20);
		for (int i = 0; i < scene.itemCount(); i++, y += line + scene.stepY) {
			int[] item = scene.getItem(i);
			// An option shows its label, then the text id item[3] + value, so an option's values
			// are consecutive text ids.
			DrawUtil.drawString(g, scene.x + scene.stepX, y, TextFormat.getString(item[1]) + (item[0] == 204 ? ": " + TextFormat.getString(item[3] + item[6]) : ""), -1, 20, 0, DrawUtil.getColor(i == scene.selected ? 9 : 8), 0);
		}
	}

	public static void paintOverlay(Graphics g, Actor scene) { DrawUtil.drawString(g, 2, DrawUtil.height - 2, TextFormat.getString(InputManager.getPrimaryKey(0)) + ": " + TextFormat.getString(54), -1, 36, 0, DrawUtil.getColor(8), 0); }
}
