package unnamed;

/**
 * Anything on the battlefield: a flying shot (type 13), a short-lived shot (14), an effect (11)
 * or, as Actor2, a character. Positions are in units, 16 a pixel and 384 a cell.
 */
public class Packet {
	public byte type;
	public int posX;
	public int posY;
	/** Height above the ground. */
	public int posZ;
	public int cellX;
	public int cellY;
	public int direction;
	public short velocityX;
	public short velocityY;
	/** Milliseconds, 100 a frame; type 14 shots count frames. */
	public int lifetime = 300;
	public int refType;
	/** A shot's weapon. */
	public int refIndex;
	public Actor2 owner;
	public int imageId;
	/** 0x40: can be hurt. */
	public int collisionFlags;
	/** 4: flies by its velocity. */
	public byte mode;
	public int animation;
	public int animationTime;
	/** Followed every frame, at the offset in pixels. */
	public Packet attached;
	public int offsetX;
	public int offsetY;
	/** Half the body's size in units; advance keeps the whole body off walls. */
	protected int half = 0;

	public Packet(byte type) {
		this.type = type;
	}

	/** Stands at the centre of cell (cellX, cellY). */
	public Packet(byte type, int cellX, int cellY) {
		this(type);
		setPosition(cellX * 384 + 192, cellY * 384 + 192);
	}

	/** An effect lives as long as its animation. */
	public void setAnimation(int id, int time) {
		animation = id;
		animationTime = time;
		if (type == 11) {
			lifetime = time;
		}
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

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setAngle(int direction) {
		this.direction = direction;
	}

	/** Moves by (dx, dy) unless that puts the body into a wall or out of the field. */
	public boolean advance(int dx, int dy) {
		int x = posX + dx;
		int y = posY + dy;
		for (int corner = 0; corner < 4; corner++) {
			int cornerX = (corner & 1) == 0 ? x - half : x + half;
			int cornerY = corner < 2 ? y - half : y + half;
			if (cornerX < 0 || cornerY < 0 || BattleField.isWall(cornerX / 384, cornerY / 384)) {
				return false;
			}
		}
		setPosition(x, y);
		return true;
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		cellX = x / 384;
		cellY = y / 384;
	}

	/** A packet takes no damage: -1. */
	public int applyDamage(Actor2 attacker, int damage, int kind, boolean show, boolean sound) {
		return -1;
	}

	/** One frame: follows what it is attached to, flies, ages; false once it is gone. */
	public boolean update() {
		if (attached != null) {
			setPosition(attached.posX, attached.posY);
		}
		lifetime -= type == 14 ? 1 : 100;
		return lifetime > 0 && (mode != 4 || advance(velocityX, velocityY));
	}
}
