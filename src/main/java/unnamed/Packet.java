/*
 * A field object whose position keeps its cell in step, which may follow another packet and whose
 * lifetime update counts down. advance moves it only when none of its four hit-box corners lands
 * in a wall. BattleField removes any non-character whose update returns false.
 */
package unnamed;

/** On the field: a shot (type 13 flies, 14 lives some frames), an effect (11) or an Actor2; 16 units a pixel. */
public class Packet {
	public byte type, mode;
	public int posX, posY, posZ, cellX, cellY, direction, refType, refIndex, imageId, collisionFlags, offsetX, offsetY, half, lifetime = 300;
	public short velocityX, velocityY;
	public Actor2 owner;
	public Packet attached;

	public Packet(byte type) { this.type = type; }

	public Packet(byte type, int cellX, int cellY) {
		this(type);
		// Centre of the cell: cell (1, 0) is at (576, 192).
		setPosition(cellX * 384 + 192, cellY * 384 + 192);
	}

	public void setAnimation(int id, int time) {
		if (type == 11) lifetime = time;
	}

	public void attachTo(Packet packet) {
		attached = packet;
		setPosition(packet.posX, packet.posY);
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void placeAt(Actor2 actor) {
		setPosition(actor.posX, actor.posY);
		direction = actor.direction;
	}

	public void setMode(byte mode) { this.mode = mode; }

	public void setAngle(int direction) { this.direction = direction; }

	public boolean advance(int dx, int dy) {
		for (int corner = 0; corner < 4; corner++) {
			// corner % 2 picks the x side and corner / 2 the y side, so corners 0 to 3 are (-,-),
			// (+,-), (-,+) and (+,+).
			if (BattleField.isWall(posX + dx + (corner % 2 * 2 - 1) * half, posY + dy + (corner / 2 * 2 - 1) * half)) return false;
		}
		setPosition(posX + dx, posY + dy);
		return true;
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		cellX = x / 384;
		cellY = y / 384;
	}

	public int applyDamage(Actor2 attacker, int damage, int kind, boolean show, boolean sound) { return -1; }

	public boolean update() {
		if (attached != null) setPosition(attached.posX, attached.posY);
		// Type 14 loses 1 a call and others 100, so an effect given 300 is removed on its third
		// update, while type 14 at 300 lasts 300 updates.
		lifetime -= type == 14 ? 1 : 100;
		// Mode 4 moves by its velocity each update and ends when it would enter a wall.
		return lifetime > 0 && (mode != 4 || advance(velocityX, velocityY));
	}
}
