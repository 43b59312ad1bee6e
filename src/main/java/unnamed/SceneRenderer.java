package unnamed;

import hg.HG;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the scenes on HG's stack and carries out what they ask of the game.
 */
public final class SceneRenderer {
	/** The 10 option bytes of a first start: slot 0, the sound, is on. */
	public static byte[] defaultOptions(byte[] into) {
		if (into == null) {
			into = new byte[10];
		}
		for (int i = 0; i < 10; i++) {
			into[i] = 0;
		}
		into[0] = 1;
		return into;
	}

	/** Runs a closing scene's closeAction; the menu it may open selects the item it left on. */
	public static void onClose(Actor scene, int closeAction) {
		HG.handleCommand(closeAction, MenuScreen.selected);
	}

	/** A game command that reached the top scene: the option step changes item arg's value. */
	public static void onCommand(Actor scene, int command, int arg) {
		if (scene != null && command == GameLogic.CMD_STEP_OPTION) {
			int[] item = scene.getItem(arg);
			item[6] = (item[6] + 1) % item[4];
		}
	}

	public static void paintBackground(Graphics g, Actor scene) {
		DrawUtil.clear(g, DrawUtil.getColor(0));
	}

	public static void paint(Graphics g, Actor scene) {
		Font font = DrawUtil.font(0);
		int lineHeight = font.getHeight();
		int center = DrawUtil.width / 2;
		if (scene.type == 3) {
			int boxWidth = DrawUtil.width - 2 * scene.x;
			int boxHeight = 2 * scene.marginY + (scene.lines.length + 1) * lineHeight + scene.stepY;
			int top = (DrawUtil.height - boxHeight) / 2;
			g.setColor(DrawUtil.getColor(10));
			g.fillRect(scene.x, top, boxWidth, boxHeight);
			g.setColor(DrawUtil.getColor(8));
			g.drawRect(scene.x, top, boxWidth - 1, boxHeight - 1);
			DrawUtil.drawString(g, center, top + scene.marginY, TextFormat.getString(scene.properties[1]), -1, Graphics.TOP | Graphics.HCENTER, 0, DrawUtil.getColor(9), 0);
			for (int i = 0; i < scene.lines.length; i++) {
				DrawUtil.drawString(g, scene.x + scene.marginX, top + scene.marginY + (i + 1) * lineHeight, scene.lines[i], -1, Graphics.TOP | Graphics.LEFT, 0, DrawUtil.getColor(8), 0);
			}
			for (int i = 0; i < scene.itemCount(); i++) {
				DrawUtil.drawString(g, center + (2 * i - 1) * scene.stepX, top + boxHeight - (scene.stepY + lineHeight) / 2, TextFormat.getString(scene.getItem(i)[1]), -1, Graphics.TOP | Graphics.HCENTER, 0, DrawUtil.getColor(i == scene.selected ? 9 : 8), 0);
			}
			return;
		}
		DrawUtil.drawString(g, center, 4, TextFormat.getString(scene.properties[1]), -1, Graphics.TOP | Graphics.HCENTER, 1, DrawUtil.getColor(9), 0);
		int y = 40;
		if (scene.enabled) {
			g.setFont(font);
			g.setColor(DrawUtil.getColor(8));
			y = DrawUtil.height - 2 * lineHeight - 16;
			TextPager.drawSection(g, scene.text, 0, 8, 30, DrawUtil.width - 16, y - 34, false, 0, lineHeight);
		}
		for (int i = 0; i < scene.itemCount(); i++, y += lineHeight + 8) {
			int[] item = scene.getItem(i);
			String label = TextFormat.getString(item[1]);
			if (item[0] == 204) {
				label = label + ": " + TextFormat.getString(item[3] + item[6]);
			}
			DrawUtil.drawString(g, center, y, label, -1, Graphics.TOP | Graphics.HCENTER, 0, DrawUtil.getColor(i == scene.selected ? 9 : 8), 0);
		}
	}

	/** The hint line: the confirm key's name. */
	public static void paintOverlay(Graphics g, Actor scene) {
		DrawUtil.drawString(g, 2, DrawUtil.height - 2, TextFormat.getString(InputManager.getPrimaryKey(0)) + ": " + TextFormat.getString(54), -1, Graphics.BOTTOM | Graphics.LEFT, 0, DrawUtil.getColor(8), 0);
	}
}
