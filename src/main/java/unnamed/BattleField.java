/*
 * Keeps the current stage in static state that GameLogic, Geometry and Packet share. build parses
 * stage rows into walls and characters and resets objects, fallen and kills, so each stage starts
 * empty. Each frame, update ages packets and resolves shots against characters. It also moves
 * non-player characters whose health reached zero from objects into fallen. paint draws cells at
 * 24 pixels each, then every object.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The stage in play: its rows ('#' a wall, 384 units a cell), what stands on it, the fallen enemies and the kills. */
public final class BattleField {
	public static Actor2 player;
	public static Vector fallen = new Vector();
	public static int kills;
	static String[] rows = {};
	private static Vector objects = new Vector();

	public static int objectCount() { return objects.size(); }

	public static Packet objectAt(int index) { return (Packet) objects.elementAt(index); }

	public static void add(Packet packet) {
		// A packet already listed is not added again, so it is never listed twice.
		if (!objects.contains(packet)) objects.addElement(packet);
	}

	public static boolean canTarget(Actor2 actor) { return fallen.contains(actor) && (actor.flags & 1) == 0; }

	public static void scoreKill(Actor2 actor) {
		// Undoes a kill only when the actor was in fallen, so a second call changes nothing.
		if (fallen.removeElement(actor)) --kills;
	}

	public static void onSkillHit() { Vibration.vibrate(200); }

	public static int getWeaponOffset(int character, int weapon, int direction, int k) {
		int[] row = DrawUtil.table("/gt")[character];
		// k 0 and 1 give half the width or height along the facing axis (0 on the other axis), k 2
		// the full height, and any other k weapon property k + 9.
		return k == 0 ? Geometry.dirX(direction) * row[0] / 2 : k == 1 ? Geometry.dirY(direction) * row[1] / 2 : k == 2 ? row[1] : WeaponHandler.getProperty(weapon, k + 9);
	}

	/** Anything but a character of a's side. */
	private static boolean foe(Packet a, Packet b) { return !(b instanceof Actor2) || (a == player) != (b == player); }

	public static Vector findInPath(Actor2 attacker, int x2, int y2) {
		Vector found = new Vector();
		// Samples the segment by Manhattan length in 96-unit steps, both ends included: dx 384, dy
		// 0 gives 5 steps and checks 6 points.
		int dx = x2 - attacker.posX, dy = y2 - attacker.posY, steps = (Math.abs(dx) + Math.abs(dy)) / 96 + 1;
		for (int s = 0; s <= steps; s++) {
			for (int i = 0; i < objects.size(); i++) {
				Packet p = objectAt(i);
				// An object within 192 units (half a cell) of a sample point on both axes counts;
				// found.contains keeps each object once.
				if (foe(attacker, p) && !found.contains(p) && Math.abs(attacker.posX + dx * s / steps - p.posX) <= 192 && Math.abs(attacker.posY + dy * s / steps - p.posY) <= 192) found.addElement(p);
			}
		}
		return found;
	}

	public static void build(String[] stage) {
		objects.removeAllElements();
		fallen.removeAllElements();
		kills = 0;
		rows = stage;
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				// 'P' places the shared player, a digit d creates a new character of id d, and
				// anything else, '#' included, places nothing.
				Actor2 actor = c == 'P' ? player : Character.isDigit(c) ? new Actor2(c - '0') : null;
				if (actor != null) {
					actor.setPosition(x * 384 + 192, y * 384 + 192);
					add(actor);
				}
			}
		}
	}

	/**
	 * x < 0 is tested first because -100 / 384 is 0 in Java and would read cell 0; rows past the
	 * end and columns past a short row also count as wall.
	 */
	public static boolean isWall(int x, int y) { return x < 0 || y < 0 || y / 384 >= rows.length || x / 384 >= rows[y / 384].length() || rows[y / 384].charAt(x / 384) == '#'; }

	public static void update() {
		// Walks backwards so removing the current packet does not skip the next one.
		for (int i = objects.size(); --i >= 0; ) {
			Packet p = objectAt(i);
			Actor2 actor = p instanceof Actor2 ? (Actor2) p : null;
			// Short-circuit order: a packet whose update returns false is removed without a hit
			// test, and one with an owner is removed once hit reports a hit.
			if (actor == null && (!p.update() || p.owner != null && hit(p))) {
				objects.removeElement(p);
			} else if (actor != null && actor.lifeState == 1 && actor.health <= 0) {
				actor.setLifeState((byte) 0);
				actor.deathCounter = 0;
				// The player stays in objects with lifeState 0, which GameLogic.update reads to
				// schedule the revive.
				if (actor != player) {
					objects.removeElement(actor);
					fallen.addElement(actor);
					++kills;
				}
			}
		}
		// deathCounter counts updates since falling, for fallen characters only.
		for (int i = fallen.size(); --i >= 0; ) ++((Actor2) fallen.elementAt(i)).deathCounter;
	}

	private static boolean hit(Packet shot) {
		for (int i = objects.size(); --i >= 0; ) {
			Packet p = objectAt(i);
			// Overlap allows half a cell plus the target's half; the shot is spent only when
			// hitTarget returns something other than -1.
			if (p instanceof Actor2 && ((Actor2) p).lifeState == 1 && foe(shot.owner, p) && Math.abs(p.posX - shot.posX) <= 192 + p.half && Math.abs(p.posY - shot.posY) <= 192 + p.half
					&& WeaponHandler.hitTarget(shot.owner, p, shot, shot.refIndex) != -1) return true;
		}
		return false;
	}

	public static void paint(Graphics g, int left, int top) {
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				g.setColor(DrawUtil.getColor(rows[y].charAt(x) == '#' ? 2 : 1));
				g.fillRect(left + x * 24, top + y * 24, 24, 24);
			}
		}
		for (int i = 0; i < objects.size(); i++) {
			Packet p = objectAt(i);
			// Positions are in field units, 16 to a pixel; posZ raises the drawing and the offsets
			// shift it.
			int x = left + p.posX / 16 + p.offsetX, y = top + (p.posY - p.posZ) / 16 - p.offsetY;
			// Non-characters draw as 6 by 6 squares in colour 7 for type 11 and colour 6
			// otherwise.
			int[] row = p instanceof Actor2 ? DrawUtil.table("/gt")[((Actor2) p).characterId] : new int[] { 6, 6, p.type == 11 ? 7 : 6 };
			g.setColor(DrawUtil.getColor(row[2]));
			g.fillRect(x - row[0] / 2, y - row[1] / 2, row[0], row[1]);
			if (p instanceof Actor2) {
				g.setColor(DrawUtil.getColor(11));
				// The bar scales with health: width 12 at 10 of 20 health draws 6 pixels.
				g.fillRect(x - row[0] / 2, y - row[1] / 2 - 4, row[0] * ((Actor2) p).health / ((Actor2) p).maxHealth, 2);
			}
		}
	}
}
