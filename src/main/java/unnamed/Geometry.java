/*
 * Starts the MIDlet in a fixed order (game, canvas, start, then a serial call on the display) and
 * supplies direction and line-of-sight helpers for the field. Field units are 16 a pixel and 384 a
 * cell.
 */
package unnamed;

import hg.HG;

import javax.microedition.lcdui.Display;

/** The MIDlet's start, and the field's geometry; directions 0 right, 1 down, 2 left, 3 up. */
public final class Geometry {
	private final HG midlet;

	public Geometry(HG midlet) { this.midlet = midlet; }

	public void begin() {
		midlet.initGame();
		HG.initCanvas();
		midlet.startGame();
		Display.getDisplay(midlet).callSerially(midlet);
	}

	public static boolean isLocked() { return !HG.loaded; }

	public static int dirX(int direction) { return direction == 0 ? 1 : direction == 2 ? -1 : 0; }

	/**
	 * Reuses dirX shifted by one: direction 1 gives dirX(0) = 1 (down) and 3 gives dirX(2) = -1
	 * (up).
	 */
	public static int dirY(int direction) { return dirX(direction - 1); }

	public static int scaleX(int pixels) { return pixels * 16; }

	public static int scaleY(int pixels) { return pixels * 16; }

	/**
	 * The larger distance picks the axis, and a tie goes horizontal: dx 3, dy -3 gives 0.
	 */
	public static int angle(int x1, int y1, int x2, int y2) { return Math.abs(x2 - x1) >= Math.abs(y2 - y1) ? (x2 >= x1 ? 0 : 2) : y2 >= y1 ? 1 : 3; }

	public static boolean isNear(int cellX1, int cellY1, int cellX2, int cellY2) { return Math.abs(cellX1 - cellX2) <= 6 && Math.abs(cellY1 - cellY2) <= 6; }

	public static boolean isReachable(int x1, int y1, int x2, int y2) {
		// Samples every 96 units along the longer axis with both ends included: 384 apart gives 5
		// steps and 6 samples.
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 96 + 1;
		for (int i = 0; i <= steps; i++) {
			if (BattleField.isWall(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps)) return false;
		}
		return true;
	}
}
