package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The stage being played: its walls, the packets and characters on it, the fallen enemies and
 * the kill count.
 */
public final class BattleField {
	public static Actor2 player = null;
	private static Vector objects = new Vector();
	/** Enemies that fell, in the order they fell. */
	public static Vector fallen = new Vector();
	public static int kills = 0;
	/** The stage's rows, '#' a wall; none when no stage is built. */
	private static String[] rows = new String[0];

	public static int objectCount() {
		return objects.size();
	}

	public static Packet objectAt(int index) {
		return (Packet) objects.elementAt(index);
	}

	public static void add(Packet packet) {
		if (!objects.contains(packet)) {
			objects.addElement(packet);
		}
	}

	/** A fallen enemy that was not revived before. */
	public static boolean canTarget(Actor2 actor) {
		return fallen.contains(actor) && (actor.flags & 1) == 0;
	}

	/** Takes a revived enemy off the fallen list and its kill off the count. */
	public static void scoreKill(Actor2 actor) {
		if (fallen.removeElement(actor)) {
			--kills;
		}
	}

	public static void onSkillHit() {
		Vibration.vibrate(200);
	}

	/**
	 * k 0 and 1: the muzzle's offset in pixels, half the character's size along the direction; 2:
	 * the character's height; 3 and 4: the weapon's hit effect and its time.
	 */
	public static int getWeaponOffset(int character, int weapon, int direction, int k) {
		int[] row = DrawUtil.table("/gt")[character];
		switch (k) {
		case 0:
			return Geometry.dirX(direction) * row[0] / 2;
		case 1:
			return Geometry.dirY(direction) * row[1] / 2;
		case 2:
			return row[1];
		default:
			return WeaponHandler.getProperty(weapon, k + 9);
		}
	}

	/** Characters of the same side don't hit each other. */
	private static boolean sameSide(Packet a, Packet b) {
		return (a == player) == (b == player);
	}

	/**
	 * The packets within half a cell of the segment from the attacker to (x2, y2), nearest first,
	 * leaving out the attacker and its side.
	 */
	public static Vector findInPath(Actor2 attacker, int x2, int y2) {
		Vector found = new Vector();
		long dx = x2 - attacker.posX;
		long dy = y2 - attacker.posY;
		long length = dx * dx + dy * dy;
		for (int i = 0; i < objects.size(); i++) {
			Packet packet = objectAt(i);
			if (packet instanceof Actor2 && sameSide(attacker, packet)) {
				continue;
			}
			long t = length == 0 ? 0 : Math.max(0, Math.min(1024, ((packet.posX - attacker.posX) * dx + (packet.posY - attacker.posY) * dy) * 1024 / length));
			long nx = attacker.posX + dx * t / 1024 - packet.posX;
			long ny = attacker.posY + dy * t / 1024 - packet.posY;
			if (nx * nx + ny * ny <= 192 * 192) {
				int at = found.size();
				while (at > 0 && attacker.distanceSquared((Packet) found.elementAt(at - 1)) > attacker.distanceSquared(packet)) {
					--at;
				}
				found.insertElementAt(packet, at);
			}
		}
		return found;
	}

	/** Builds a stage from its rows: '#' wall, 'P' the player, a digit an enemy of that character. */
	public static void build(String[] stage) {
		clear();
		rows = stage;
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				if (c == 'P' || c >= '0' && c <= '9') {
					Actor2 actor = c == 'P' ? player : new Actor2(c - '0');
					actor.setPosition(x * 384 + 192, y * 384 + 192);
					actor.setAngle(c == 'P' ? 0 : 2);
					add(actor);
				}
			}
		}
	}

	public static void clear() {
		objects.removeAllElements();
		fallen.removeAllElements();
		kills = 0;
		rows = new String[0];
	}

	public static int columns() {
		return rows.length == 0 ? 0 : rows[0].length();
	}

	public static int rowCount() {
		return rows.length;
	}

	/** Walls, and everything outside the field. */
	public static boolean isWall(int cellX, int cellY) {
		return cellY < 0 || cellY >= rows.length || cellX < 0 || cellX >= rows[cellY].length() || rows[cellY].charAt(cellX) == '#';
	}

	/**
	 * One frame: packets move and age, shots that reach a character of the other side hit it, and
	 * enemies whose health ran out leave the field for the fallen list.
	 */
	public static void update() {
		for (int i = objects.size(); --i >= 0; ) {
			Packet packet = objectAt(i);
			if (packet instanceof Actor2) {
				Actor2 actor = (Actor2) packet;
				if (actor.actionTime > 0 && --actor.actionTime == 0) {
					actor.stopAction();
				}
				if (actor.lifeState == 1 && actor.health <= 0) {
					actor.setLifeState((byte) 0);
					actor.deathCounter = 0;
					if (actor != player) {
						objects.removeElement(actor);
						fallen.addElement(actor);
						++kills;
					}
				}
			} else if (!packet.update() || packet.owner != null && hit(packet)) {
				objects.removeElement(packet);
			}
		}
		for (int i = fallen.size(); --i >= 0; ) {
			++((Actor2) fallen.elementAt(i)).deathCounter;
		}
	}

	/** A shot that reaches a standing character of the other side hits it; true when it stops there. */
	private static boolean hit(Packet shot) {
		for (int i = objects.size(); --i >= 0; ) {
			Packet packet = objectAt(i);
			if (packet instanceof Actor2 && ((Actor2) packet).lifeState == 1 && !sameSide(shot.owner, packet)
					&& Math.abs(packet.posX - shot.posX) <= 192 + packet.half && Math.abs(packet.posY - shot.posY) <= 192 + packet.half
					&& WeaponHandler.hitTarget(shot.owner, packet, shot, shot.refIndex) != -1) {
				return true;
			}
		}
		return false;
	}

	/** Draws the field with its top left corner at (left, top) pixels. */
	public static void paint(Graphics g, int left, int top) {
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				g.setColor(DrawUtil.getColor(isWall(x, y) ? 2 : 1));
				g.fillRect(left + x * 24, top + y * 24, 24, 24);
			}
		}
		g.setColor(DrawUtil.getColor(2));
		for (int i = fallen.size(); --i >= 0; ) {
			Packet body = (Packet) fallen.elementAt(i);
			int x = left + body.posX / 16;
			int y = top + body.posY / 16;
			g.drawLine(x - 6, y - 6, x + 6, y + 6);
			g.drawLine(x - 6, y + 6, x + 6, y - 6);
		}
		for (int i = 0; i < objects.size(); i++) {
			Packet packet = objectAt(i);
			int x = left + packet.posX / 16 + packet.offsetX;
			int y = top + (packet.posY - packet.posZ) / 16 - packet.offsetY;
			if (packet instanceof Actor2) {
				Actor2 actor = (Actor2) packet;
				int[] row = DrawUtil.table("/gt")[actor.characterId];
				// A character is a box in its colour, lit up while it acts and grey once fallen.
				g.setColor(actor.lifeState == 0 ? DrawUtil.getColor(2) : actor.action != 0 ? DrawUtil.getColor(8) : DrawUtil.getColor(row[2]));
				g.fillRect(x - row[0] / 2, y - row[1] / 2, row[0], row[1]);
				g.setColor(DrawUtil.getColor(0));
				g.fillRect(x + Geometry.dirX(actor.direction) * 4 - 2, y + Geometry.dirY(actor.direction) * 4 - 2, 4, 4);
				if (actor.status == 3) {
					g.setColor(DrawUtil.getColor(6));
					g.drawRect(x - row[0] / 2 - 2, y - row[1] / 2 - 2, row[0] + 3, row[1] + 3);
				}
				g.setColor(DrawUtil.getColor(11));
				g.fillRect(x - row[0] / 2, y - row[1] / 2 - 4, row[0] * actor.health / actor.maxHealth, 2);
			} else if (packet.type == 11) {
				g.setColor(DrawUtil.getColor(7));
				g.drawArc(x - 6, y - 6, 12, 12, 0, 360);
			} else {
				g.setColor(DrawUtil.getColor(6));
				g.fillArc(x - 3, y - 3, 6, 6, 0, 360);
			}
		}
	}
}
