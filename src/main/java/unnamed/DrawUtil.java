package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen size, the number tables and drawing helpers. A table is a text resource with one row a
 * line of integers separated by spaces: /c colours (red green blue), /f fonts (face style size),
 * /gt characters.
 */
public final class DrawUtil {
	public static int width = 240;
	public static int height = 320;
	/** Set once a load has finished; the field is not painted before. */
	public static boolean ready = false;
	private static Hashtable tables = new Hashtable();

	public static void load(String name) throws IOException {
		String[] lines = TextFormat.read(name);
		int[][] rows = new int[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			int[] row = new int[line.length()];
			int count = 0;
			for (int k = 0, start = -1; k <= line.length(); k++) {
				if (k == line.length() || line.charAt(k) == ' ') {
					if (start != -1) {
						row[count++] = Integer.parseInt(line.substring(start, k));
						start = -1;
					}
				} else if (start == -1) {
					start = k;
				}
			}
			rows[i] = new int[count];
			System.arraycopy(row, 0, rows[i], 0, count);
		}
		tables.put(name, rows);
	}

	public static int[][] table(String name) {
		return (int[][]) tables.get(name);
	}

	public static void setReady(boolean value) {
		ready = value;
	}

	public static void clear(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	public static int getColor(int index) {
		int[] rgb = table("/c")[index];
		return rgb[0] << 16 | rgb[1] << 8 | rgb[2];
	}

	public static Font font(int index) {
		int[] row = table("/f")[index];
		return Font.getFont(row[0], row[1], row[2]);
	}

	/**
	 * Draws the first length characters (-1: all) in font row font; a shadow colour other than 0
	 * is drawn one pixel down and right first.
	 */
	public static void drawString(Graphics g, int x, int y, String text, int length, int anchor, int font, int color, int shadow) {
		if (length != -1) {
			text = text.substring(0, length);
		}
		g.setFont(font(font));
		if (shadow != 0) {
			g.setColor(shadow);
			g.drawString(text, x + 1, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
