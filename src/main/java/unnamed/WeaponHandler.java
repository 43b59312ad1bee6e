/*
 * Loads weapon records from a stream into one shared static table and turns weapon use into
 * battlefield packets. load must run before the other methods, which all read the table through
 * getProperty. useWeapon picks an aim point, spawns packets according to the type slot, then plays
 * the sound slot. hitTarget applies random damage to a packet near the attacker.
 */
package unnamed;

import hg.HG;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WeaponHandler {

	/**
	 * Weapon w's property p sits at w*15 + p; null until load runs.
	 */
	private static int weaponData[] = null;
	/**
	 * A leading short is discarded, then the count, then fifteen fields per weapon; each field
	 * width must match the stream or every later record shifts. Signed bytes give -128..127, while
	 * the speed slot is read unsigned, 0..255.
	 */
	public static final void load(DataInputStream jdis) throws IOException
	{
		jdis.readShort();
		short weaponCount = jdis.readShort();
		weaponData = new int[15*weaponCount];
		HG.logInfo("weapons: " + weaponCount);
		for (int wi=0; wi<weaponCount; ++wi) {
			int f = wi*15;
			weaponData[f+ 0] = jdis.readInt();
			weaponData[f+ 1] = jdis.readShort();
			weaponData[f+ 2] = jdis.readByte(); // index: 2 Type
			weaponData[f+ 3] = jdis.readByte();
			weaponData[f+ 4] = jdis.readShort();
			weaponData[f+ 5] = jdis.readByte();
			weaponData[f+ 6] = jdis.readByte(); // index: 6 Damage min
			weaponData[f+ 7] = jdis.readByte(); // index: 7 Damage max
			weaponData[f+ 8] = jdis.readByte();
			weaponData[f+ 9] = jdis.readByte(); // index: 9 Range
			weaponData[f+10] = jdis.readUnsignedByte(); // index:10 Speed
			weaponData[f+11] = jdis.readByte();
			weaponData[f+12] = jdis.readShort();
			weaponData[f+13] = jdis.readShort();
			weaponData[f+14] = jdis.readByte(); // index:14 Sound effect
		}
		
	}
	public static int count() {
		return weaponData.length/15;
	}
	/**
	 * An out-of-range index is caught, logged and returns -1, which matches no case when the type
	 * slot is switched on.
	 */
	public static int getProperty(int weaponIndex, int propertyIndex) {
		try {
			return weaponData[weaponIndex*15 + propertyIndex];
		}catch(Throwable tr) {
			HG.logException(tr, "WeaponHandler.getProperty(" + weaponIndex + ", " + propertyIndex + ")");
			return -1;
		}
	}
	
	public static final void useWeapon(Actor2 attacker, Actor2 target, final int weaponIndex) {
		try {
		int hitX, hitY;
		if (target == null) {
			// With no target, an attacker in state 2 with a set point aims there; otherwise five
			// steps of 384 along its facing, so a dirX of 1 gives posX + 1920.
			if (attacker.state == 2 && attacker.targetX != -1 && attacker.targetY != -1) {
				hitX = attacker.targetX;
				hitY = attacker.targetY;
			} else {
				hitX = attacker.posX + Geometry.dirX(attacker.direction)*5*384;
				hitY = attacker.posY + Geometry.dirY(attacker.direction)*5*384;
			}
		} else {
			hitX = target.posX;
			hitY = target.posY;
		}

		switch (getProperty(weaponIndex, 2)) {
		case 2: { // moving projectile
			int speed = getProperty(weaponIndex, 10) * 24 / 24;
			Packet p = new Packet((byte) 13, attacker.cellX, attacker.cellY);
			p.refType = 2;
			p.refIndex = weaponIndex;
			// Range 5 and speed 48 give a lifetime of 5*384*100/48 = 4000.
			p.lifetime = getProperty(weaponIndex, 9) * 384 * 100 / speed;
			p.posZ = Geometry.scaleY(BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 2));
			p.owner = attacker;
			p.placeAt(attacker);
			p.setMode((byte) 4);
			p.setAngle(3);

			int dx = hitX-attacker.posX;
			int dy = hitY-attacker.posY;
			int sq = MathUtil.sqrt(dx*dx + dy*dy);
			
			// Scales the aim vector to length speed: dx 300, dy 400, sq 500 and speed 50 give
			// velocities 30 and 40.
			p.velocityX = (short) (speed*dx/sq);
			p.velocityY = (short) (speed*dy/sq);
			
			p.setAngle(Geometry.angle(0,0, dx,dy));
			
			// Only weapons 1 and 9 get an image and per-direction animation here.
			switch (weaponIndex) {
			case 1: {
				p.imageId = 159;
				switch (p.direction) {
				case 0 : p.setAnimation(155, 297); break;
				case 1 : p.setAnimation(156, 300); break;
				case 2 : p.setAnimation(155, 298); break;
				case 3 : p.setAnimation(156, 299); break;
				}
				
			} break;
			case 9 : {
				p.imageId = 159;
				switch (p.direction) {
				case 0 : p.setAnimation(157, 301); break;
				case 1 : p.setAnimation(158, 304); break;
				case 2 : p.setAnimation(157, 302); break;
				case 3 : p.setAnimation(158, 303); break;
				}
				
			} break;
			
			}
			int w = Geometry.scaleX(BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 0));
			w /= 2;
			int h = Geometry.scaleY(BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 1));
			h /= 2;
			// The packet steps out by half the weapon offset twice and joins the battlefield only
			// if both steps return true; type 3 below adds it regardless.
			if (p.advance(w, h)) {
				if (p.advance(w, h)) {
					BattleField.add(p);
				}
			}
			
			final int hitEffectIndex = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 3);
			if (hitEffectIndex != -1) {
				final int hitEffectDuration = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 4);
				Packet effect = new Packet((byte) 11);
				effect.setAnimation(hitEffectIndex, hitEffectDuration);
				effect.attachTo(p);
				effect.posZ = p.posZ;
				BattleField.add(effect);
			}
		} break;
		case 3: { // short-lived projectile
			Packet p = new Packet((byte) 14, attacker.cellX, attacker.cellY);
			// 12-8 binds before the shift, so the offset is shifted left by 4.
			p.posZ = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 2) << 12-8;
			p.refType = 0;
			p.refIndex = weaponIndex;
			p.lifetime = 12;
			p.owner = attacker;
			p.placeAt(attacker);
			p.setMode((byte) 4);
			p.setAngle(3);
			int dx = hitX - p.posX;
			int dy = hitY - p.posY;
			// A twelfth of the distance per step over a lifetime of 12 ends near the aim point,
			// short by the integer-division remainder.
			p.velocityX = (short) (dx/12);
			p.velocityY = (short) (dy/12);
			p.imageId = 159;
			p.collisionFlags = 65;
			p.setAngle(Geometry.angle(0,0, dx,dy));
			
			switch (p.direction) {
			case 0 : p.setAnimation(152, 292); break;
			case 1 : p.setAnimation(153, 295); break;
			case 2 : p.setAnimation(152, 293); break;
			case 3 : p.setAnimation(153, 294); break;
			}
			int w = Geometry.scaleX(BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 0));
			w /= 2;
			int h = Geometry.scaleY(BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 1));
			h /= 2;
			p.advance(w, h);
			p.advance(w, h);
			BattleField.add(p);
		} break;
		case 4: { // instant hit along the path to the target
			// The ray runs range*384 toward the aim point whatever the aim distance: range 3
			// reaches 1152.
			int dist = 384;
			dist *= getProperty(weaponIndex, 9);
			int dx = hitX - attacker.posX;
			int dy = hitY - attacker.posY;
			int sq = MathUtil.sqrt(dx*dx + dy*dy);
			int x2, y2; {
				x2 = attacker.posX +(dx*dist/sq);
				y2 = attacker.posY +(dy*dist/sq);
			}
			Vector closest = BattleField.findInPath(attacker, x2,y2);
			// Mask 96 is 0x60. A packet with 0x20 but not 0x40 drops 0x20 from the mask, so later
			// 0x20-only packets are skipped; 0x40 packets are hit in list order until one returns
			// other than -1.
			int typeNotDone = 96;
			for (int i=0, c=closest.size(); i<c; ++i) {
				final Packet p = (Packet) closest.elementAt(i);
				if ((p.collisionFlags & typeNotDone) != 0) {
					if ((p.collisionFlags & 0x40) == 0) {
						typeNotDone &= ~0x20;
					}else{
						final int r = hitTarget(attacker, p, null, weaponIndex);
						if (r != -1) {
							break;
						}
					}
				}
			}
			final int hitEffectIndex = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 3);
			if (hitEffectIndex != -1) {
				final int hitEffectDuration = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 4);
				Packet effect = new Packet((byte) 11);
				effect.setAnimation(hitEffectIndex, hitEffectDuration);
				// The effect sits at the attacker's position plus offset slots 0 and 1, height
				// from slot 2, each shifted left by 4.
				effect.posZ = BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 2) << 12-8;
				effect.setPosition(
						attacker.posX + (BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 0) << 12-8),
						attacker.posY + (BattleField.getWeaponOffset(attacker.characterId, weaponIndex, attacker.direction, 1) << 12-8)
					);
				BattleField.add(effect);
			}
		} break;
		}
		
		SoundPlayer.play(getProperty(weaponIndex, 14)); // Sound effect
		
		} catch (Throwable tr) {
			// Any failure is logged and swallowed, and the sound is then skipped.
			HG.logException(tr, "WeaponHandler.useWeapon(" + attacker + ", " + target + ", " + weaponIndex + ")");
		}
	}
	
	
	/**
	 * Returns -1 without damage for weapon -1 or a packet not near the attacker's cell; otherwise
	 * damage is drawn between slots 6 and 7 with slot 5 passed along, and applyDamage's result is
	 * returned.
	 */
	public static final int hitTarget(Actor2 attacker, Packet packet, Packet source, final int weapon) {
		
		if (weapon == -1) return -1;
		
		if (Geometry.isNear(attacker.cellX, attacker.cellY, packet.cellX, packet.cellY) == false) return -1;
		
		int enemyHealthRemaining = packet.applyDamage(
			attacker,
			MathUtil.random(
				getProperty(weapon, 6),
				getProperty(weapon, 7)
			), 
			getProperty(weapon, 5), true, true
		);
		
		// Type 1 plays its sound here, type 3 attaches a new type-11 packet to the one hit, and
		// other types add nothing.
		switch (getProperty(weapon, 2)) {
		case 1: {
			SoundPlayer.play(getProperty(weapon, 14)); // Sound effect
		} break;
		case 3: {
			Packet p = new Packet((byte) 11, 0,0);
			p.attachTo(packet);
			BattleField.add(p);
		} break;
		}
		
		return enemyHealthRemaining;
	}
}
