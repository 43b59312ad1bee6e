package unnamed;

/** On the field: a flying shot (type 13), a short-lived shot (14), an effect (11), or an Actor2. */
public class Packet {
	public byte type, mode;
	public int posX, posY, posZ, cellX, cellY, direction, refType, refIndex, imageId, collisionFlags, animation, animationTime, offsetX, offsetY;
	public short velocityX, velocityY;
	/** Milliseconds, 100 a frame; type 14 counts frames. */
	public int lifetime = 300;
	public Actor2 owner;
	public Packet attached;
	/** Half the body's size in units. */
	protected int half;

	public Packet(byte type) { this.type = type; }

	public Packet(byte type, int cellX, int cellY) {
		this(type);
		setPosition(cellX * 384 + 192, cellY * 384 + 192);
	}

	public void setAnimation(int id, int time) {
		animation = id;
		animationTime = time;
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

	/** false when a corner of the body would be in a wall. */
	public boolean advance(int dx, int dy) {
		for (int corner = 0; corner < 4; corner++) {
			if (BattleField.isWall(posX + dx + (corner % 2 * 2 - 1) * half, posY + dy + (corner / 2 * 2 - 1) * half)) return false;
		}
		setPosition(posX + dx, posY + dy);
		return true;
	}

	public void setPosition(int x, int y) {
		cellX = (posX = x) / 384;
		cellY = (posY = y) / 384;
	}

	public int applyDamage(Actor2 attacker, int damage, int kind, boolean show, boolean sound) { return -1; }

	/** A frame: follows, ages, flies; false once gone. */
	public boolean update() {
		if (attached != null) setPosition(attached.posX, attached.posY);
		lifetime -= type == 14 ? 1 : 100;
		return lifetime > 0 && (mode != 4 || advance(velocityX, velocityY));
	}
}
