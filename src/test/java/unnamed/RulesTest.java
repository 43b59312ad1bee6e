package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The battle's rules on fields built here, without the emulator. */
public class RulesTest {
	@BeforeClass
	public static void load() throws Exception {
		DrawUtil.load("/gt");
		WeaponHandler.load(new DataInputStream(RulesTest.class.getResourceAsStream("/w")));
		BattleField.player = new Actor2(0);
	}

	static Actor2 at(int character, int cellX, int cellY, int dx) {
		Actor2 actor = character == 0 ? BattleField.player : new Actor2(character);
		actor.setPosition(cellX * 384 + 192 + dx, cellY * 384 + 192);
		BattleField.add(actor);
		return actor;
	}

	@Test
	public void geometryAndMath() {
		assertEquals(0, Geometry.angle(0, 0, 10, -3));
		assertEquals(2, Geometry.angle(0, 0, -10, 3));
		assertEquals(1, Geometry.angle(0, 0, 3, 10));
		assertEquals(3, Geometry.angle(0, 0, 3, -10));
		assertTrue(Geometry.isNear(0, 0, 6, -6));
		assertFalse(Geometry.isNear(0, 0, 7, 0));
		BattleField.build(new String[] { "#####", "#...#", "#.#.#", "#...#", "#####" });
		assertTrue(Geometry.isReachable(576, 576, 1344, 576));
		assertFalse(Geometry.isReachable(576, 576, 1344, 1344));
		assertEquals(9, MathUtil.sqrt(99));
		assertEquals(0, MathUtil.sqrt(0));
		boolean[] seen = new boolean[5];
		for (int i = 0; i < 200; i++) {
			seen[MathUtil.random(2, 4)] = true;
		}
		assertArrayEquals(new boolean[] { false, false, true, true, true }, seen);
	}

	@Test
	public void clawsStopAtTheFirstCharacterHitAndPassPacketsThatTakeNoDamage() {
		BattleField.build(new String[] { "######", "#....#", "######" });
		Actor2 player = at(0, 1, 1, 0);
		Packet shot = new Packet((byte) 14, 1, 1);
		shot.setPosition(player.posX + 100, player.posY);
		shot.collisionFlags = 0x41;
		BattleField.add(shot);
		Actor2 first = at(1, 1, 1, 300);
		Actor2 second = at(1, 1, 1, 380);
		assertSame(shot, BattleField.findInPath(player, player.posX + 384, player.posY).elementAt(0));
		WeaponHandler.useWeapon(player, first, 0);
		assertTrue(first.health >= first.maxHealth - 2 && first.health < first.maxHealth);
		assertEquals(second.maxHealth, second.health);
		assertEquals(-1, shot.applyDamage(player, 5, 0, true, true));
		// No weapon, or a target more than 6 cells away: no hit.
		assertEquals(-1, WeaponHandler.hitTarget(player, second, null, -1));
		second.setPosition(second.posX + 7 * 384, second.posY);
		assertEquals(-1, WeaponHandler.hitTarget(player, second, null, 0));
	}

	@Test
	public void shotsLiveTheirLifetimeAndFallenEnemiesLeaveTheField() {
		BattleField.build(new String[] { "############", "#..........#", "############" });
		Actor2 player = at(0, 1, 1, 0);
		WeaponHandler.useWeapon(player, null, 1);
		Packet pistol = BattleField.objectAt(1);
		assertEquals(13, pistol.type);
		assertEquals(1200, pistol.lifetime);
		for (int i = 0; i < 11; i++) {
			BattleField.update();
		}
		assertEquals(2, BattleField.objectCount());
		BattleField.update();
		assertEquals(1, BattleField.objectCount());

		// A shotgun shot counts frames, not milliseconds.
		Actor2 doctor = at(2, 10, 1, 0);
		doctor.setAngle(2);
		WeaponHandler.useWeapon(doctor, null, 2);
		assertEquals(12, BattleField.objectAt(2).lifetime);
		for (int i = 0; i < 11; i++) {
			BattleField.update();
		}
		assertEquals(3, BattleField.objectCount());
		BattleField.update();
		assertEquals(2, BattleField.objectCount());
		doctor.health = 0;
		BattleField.update();
		assertEquals(1, BattleField.objectCount());
		assertTrue(BattleField.canTarget(doctor));
		assertEquals(1, BattleField.kills);
	}
}
