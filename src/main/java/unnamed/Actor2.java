/*
 * A field character built from its row in the /gt table, which gives its hit-box half size,
 * health, weapon and skill. applyDamage only lowers health, clamped at zero, and
 * BattleField.update notices the zero.
 */
package unnamed;

import java.util.Vector;

/** A character; its /gt row: width, height (px), colour, health, weapon, skill. */
public class Actor2 extends Packet {
	public int characterId, health, maxHealth, weapon, skill, state, targetX, targetY, deathCounter = -1, action, status, cooldown, flags, lifeState = 1;
	public Vector items = new Vector();

	public Actor2(int characterId) {
		super((byte) 1);
		this.characterId = characterId;
		int[] row = DrawUtil.table("/gt")[characterId];
		// Field units are 16 a pixel, so half is half the width less one: a 6-pixel row gives 6 *
		// 8 - 1 = 47.
		half = row[0] * 8 - 1;
		maxHealth = health = row[3];
		weapon = row[4];
		skill = row[5];
		collisionFlags = 0x40;
	}

	/**
	 * Whole cells apart, since a cell is 384 units: 800 units apart gives 2.
	 */
	public int distanceTo(Packet packet) { return MathUtil.sqrt(distanceSquared(packet)) / 384; }

	public int distanceSquared(Packet packet) { return (packet.posX - posX) * (packet.posX - posX) + (packet.posY - posY) * (packet.posY - posY); }

	public void setAction(int action) { this.action = action; }

	public void stopAction() { action = 0; }

	public void playEffect(int id) {
		Packet effect = new Packet((byte) 11);
		effect.setAnimation(id, 300);
		effect.attachTo(this);
		BattleField.add(effect);
	}

	public void setStatus(byte status) { this.status = status; }

	public void setLifeState(byte lifeState) { this.lifeState = lifeState; }

	public void addItem(int[] item) { items.addElement(item); }

	public int applyDamage(Actor2 attacker, int damage, int kind, boolean show, boolean sound) { return health = Math.max(0, health - damage); }
}
