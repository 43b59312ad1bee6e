package unnamed;

import java.util.Vector;

/**
 * A character: the player (character 0) or an enemy. Its row of the table /gt is width and height
 * in pixels, colour row, max health, weapon and skill (-1 none).
 */
public class Actor2 extends Packet {
	public int characterId;
	public int health;
	public int maxHealth;
	public int weapon;
	public int skill;
	/** In state 2, a weapon used without a target aims at (targetX, targetY). */
	public int state = 0;
	public int targetX = -1;
	public int targetY = -1;
	/** Frames since the character fell, -1 while it stands. */
	public int deathCounter = -1;
	/** Bit 0: revived once. */
	public int flags = 0;
	public Vector items = new Vector();
	public int action = 0;
	public int actionTime = 0;
	public int status = 0;
	/** 1 alive, 0 fallen. */
	public int lifeState = 1;
	/** Frames before an enemy acts again. */
	public int cooldown = 0;

	public Actor2(int characterId) {
		super((byte) 1);
		this.characterId = characterId;
		int[] row = DrawUtil.table("/gt")[characterId];
		half = row[0] * 8 - 1;
		maxHealth = health = row[3];
		weapon = row[4];
		skill = row[5];
		collisionFlags = 0x40;
	}

	/** Distance in whole cells. */
	public int distanceTo(Packet packet) {
		return MathUtil.sqrt(distanceSquared(packet)) / 384;
	}

	public int distanceSquared(Packet packet) {
		int dx = packet.posX - posX;
		int dy = packet.posY - posY;
		return dx * dx + dy * dy;
	}

	/** The action shows for three frames. */
	public void setAction(int action) {
		this.action = action;
		actionTime = 3;
	}

	public void stopAction() {
		action = 0;
		actionTime = 0;
	}

	public void playEffect(int id) {
		Packet effect = new Packet((byte) 11);
		effect.setAnimation(id, 300);
		effect.attachTo(this);
		BattleField.add(effect);
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setLifeState(byte lifeState) {
		this.lifeState = lifeState;
	}

	public void addItem(int[] item) {
		items.addElement(item);
	}

	/** Takes the damage off the health and returns what is left. */
	public int applyDamage(Actor2 attacker, int damage, int kind, boolean show, boolean sound) {
		health = Math.max(0, health - damage);
		return health;
	}
}
