package unnamed;

import hg.HG;

import javax.microedition.lcdui.Display;

/**
 * The MIDlet's one-time start, and the field's geometry. Positions are in units: 16 a pixel, 384
 * a cell. Directions are 0 right, 1 down, 2 left and 3 up.
 */
public final class Geometry {
	private final HG midlet;

	public Geometry(HG midlet) {
		this.midlet = midlet;
	}

	/** Sets the game up, shows the canvas with the loader running, then starts the frame loop. */
	public void begin() {
		midlet.initGame();
		HG.initCanvas();
		midlet.startGame();
		Display.getDisplay(midlet).callSerially(midlet);
	}

	/** Keys on the SMS screen wait until loading has finished. */
	public static boolean isLocked() {
		return !HG.loaded;
	}

	public static int dirX(int direction) {
		return direction == 0 ? 1 : direction == 2 ? -1 : 0;
	}

	public static int dirY(int direction) {
		return direction == 1 ? 1 : direction == 3 ? -1 : 0;
	}

	public static int scaleX(int pixels) {
		return pixels * 16;
	}

	public static int scaleY(int pixels) {
		return pixels * 16;
	}

	/** The direction of the larger axis from (x1, y1) to (x2, y2). */
	public static int angle(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		if (Math.abs(dx) >= Math.abs(dy)) {
			return dx >= 0 ? 0 : 2;
		}
		return dy >= 0 ? 1 : 3;
	}

	/** true when the two cells are at most 6 cells apart on both axes. */
	public static boolean isNear(int cellX1, int cellY1, int cellX2, int cellY2) {
		return Math.abs(cellX1 - cellX2) <= 6 && Math.abs(cellY1 - cellY2) <= 6;
	}

	/** true when no wall stands on the straight line, looked at every quarter cell or less. */
	public static boolean isReachable(int x1, int y1, int x2, int y2) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 96 + 1;
		for (int i = 0; i <= steps; i++) {
			if (BattleField.isWall((x1 + (x2 - x1) * i / steps) / 384, (y1 + (y2 - y1) * i / steps) / 384)) {
				return false;
			}
		}
		return true;
	}
}
