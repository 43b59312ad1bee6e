/*
 * Holds the screen size and a cache of integer tables read from resources. It also turns table
 * rows into colours and fonts and draws text with an optional shadow. load must have stored a
 * table before table, getColor or font read it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Screen size, drawing, and the number tables (a row a line): /c colours, /f fonts, /gt characters. */
public final class DrawUtil {
	public static int width = 240, height = 320;
	public static boolean ready;
	private static Hashtable tables = new Hashtable();

	public static void load(String name) throws Exception {
		String[] lines = TextFormat.read(name);
		int[][] rows = new int[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			// Spaces become line breaks so a fontless wrap splits the line into cells; an empty
			// cell stops parsing and leaves the rest 0, so "1  2" gives {1, 0, 0}.
			String[] cells = TextFormat.wrap(lines[i].replace(' ', '\n'), null, 0);
			rows[i] = new int[cells.length];
			for (int k = 0; k < cells.length && cells[k].length() > 0; k++) rows[i][k] = Integer.parseInt(cells[k]);
		}
		tables.put(name, rows);
	}

	public static int[][] table(String name) { return (int[][]) tables.get(name); }

	public static void setReady(boolean value) { ready = value; }

	public static void clear(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	public static int getColor(int index) {
		int[] rgb = table("/c")[index];
		// A row {255, 128, 0} gives 0xFF8000.
		return rgb[0] << 16 | rgb[1] << 8 | rgb[2];
	}

	public static Font font(int index) {
		int[] row = table("/f")[index];
		return Font.getFont(row[0], row[1], row[2]);
	}

	public static void drawString(Graphics g, int x, int y, String text, int length, int anchor, int font, int color, int shadow) {
		// length -1 draws the whole text; any other length draws only that many leading
		// characters.
		text = length == -1 ? text : text.substring(0, length);
		g.setFont(font(font));
		// A shadow of 0 means no shadow, so a black shadow cannot be drawn.
		if (shadow != 0) {
			g.setColor(shadow);
			g.drawString(text, x + 1, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
