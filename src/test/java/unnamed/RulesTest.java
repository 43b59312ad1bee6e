/*
 * Checks the battle rules against the shared static BattleField, WeaponHandler and DrawUtil state,
 * building small maps from strings. The first test loads the tables, then checks geometry,
 * reachability and random ranges. The second test calls the first for that loading, then places
 * actors in a corridor to check melee damage, shot lifetime and the kill count.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

/** The battle's rules and the shipped tables, on fields built here without the emulator. */
public class RulesTest {
	/**
	 * With cellX 1 and dx 300, the actor lands at x 876, y 576.
	 */
	static Actor2 at(int character, int cellX, int dx) {
		// Character 0 reuses the shared player instead of creating an actor.
		Actor2 actor = character == 0 ? BattleField.player : new Actor2(character);
		actor.setPosition(cellX * 384 + 192 + dx, 576);
		BattleField.add(actor);
		return actor;
	}

	@Test
	public void tablesGeometryAndMath() throws Exception {
		DrawUtil.load("/gt");
		WeaponHandler.load(new DataInputStream(getClass().getResourceAsStream("/w")));
		assertEquals(3, WeaponHandler.count());
		assertEquals(192, WeaponHandler.getProperty(1, 10));
		assertEquals("[16, 22, 5, 8, 2, 3]", Arrays.toString(DrawUtil.table("/gt")[2]));
		assertEquals(2, Geometry.angle(0, 0, -10, 3));
		assertEquals(3, Geometry.angle(0, 0, 3, -10));
		assertEquals(-1, Geometry.dirY(3));
		assertTrue(Geometry.isNear(0, 0, 6, -6));
		assertFalse(Geometry.isNear(0, 0, 7, 0));
		BattleField.build(new String[] { "#####", "#...#", "#.#.#", "#...#", "#####" });
		// 576 and 1344 are cells 1 and 3 under the at() formula.
		assertTrue(Geometry.isReachable(576, 576, 1344, 576));
		assertFalse(Geometry.isReachable(576, 576, 1344, 1344));
		assertEquals(9, MathUtil.sqrt(99));
		int seen = 0;
		for (int i = 0; i < 100; i++) seen |= 1 << MathUtil.random(2, 4);
		// 28 is bits 2, 3 and 4, so every value from 2 to 4 appeared and no other.
		assertEquals(28, seen);
	}

	@Test
	public void clawsStopAtTheFirstCharacterAndShotsLiveTheirLifetime() throws Exception {
		// The tables must be loaded before this test can run.
		tablesGeometryAndMath();
		BattleField.player = new Actor2(0);
		BattleField.build(new String[] { "############", "#..........#", "############" });
		Actor2 player = at(0, 1, 0);
		Packet shot = new Packet((byte) 14, 1, 1);
		shot.posX += 100;
		shot.collisionFlags = 0x41;
		BattleField.add(shot);
		Actor2 first = at(1, 1, 300), second = at(1, 1, 380);
		WeaponHandler.useWeapon(player, first, 0);
		assertTrue(first.health >= 4 && first.health < 6);
		assertEquals(6, second.health);
		assertEquals(-1, shot.applyDamage(player, 5, 0, true, true));
		BattleField.build(new String[] { "############", "#..........#", "############" });
		WeaponHandler.useWeapon(at(0, 1, 0), null, 1);
		Packet pistol = BattleField.objectAt(1);
		assertEquals(1200, pistol.lifetime);
		// The pistol survives eleven updates and is gone after the twelfth.
		for (int i = 0; i < 11; i++) BattleField.update();
		assertSame(pistol, BattleField.objectAt(1));
		BattleField.update();
		assertEquals(1, BattleField.objectCount());
		Actor2 doctor = at(2, 10, 0);
		doctor.health = 0;
		BattleField.update();
		assertEquals(1, BattleField.objectCount());
		assertTrue(BattleField.canTarget(doctor));
		assertEquals(1, BattleField.kills);
	}
}
