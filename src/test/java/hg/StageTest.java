package hg;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Actor2;
import unnamed.BattleField;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest extends Harness {
	static Actor2 character(int id) {
		for (int i = 0; enemy(i) != null; i++) {
			if (enemy(i).characterId == id) {
				return enemy(i);
			}
		}
		return null;
	}

	/** Fells every enemy and waits for the stage-clear dialog. */
	static void clearStage() throws Exception {
		BattleField.player.health = BattleField.player.maxHealth;
		for (int i = 0; enemy(i) != null; i++) {
			enemy(i).health = 0;
		}
		waitFor("the stage-clear dialog", () -> state() == 1 && HG.currentScene().type == 3);
	}

	@Test
	public void a_aClearedStageGoesOnThroughATransitionThatConfirmSkips() throws Exception {
		enterStage();
		clearStage();
		assertEquals(2, BattleField.kills);
		tap(FIRE);
		assertEquals(3, state());
		tap(FIRE);
		assertEquals(1, HG.getLevel());
		waitFor("stage 1 in play", () -> state() == 0);
	}

	@Test
	public void b_theDoctorRevivesAFallenPatientOnceAndShoots() throws Exception {
		Actor2 patient = character(1);
		Actor2 doctor = character(2);
		BattleField.player.health = BattleField.player.maxHealth;
		patient.health = 0;
		waitFor("the revive", () -> (patient.flags & 1) != 0);
		assertEquals(patient.maxHealth, patient.health);
		assertEquals(0, BattleField.kills);
		patient.health = 0;
		waitFor("the fall", () -> BattleField.fallen.contains(patient));
		Thread.sleep(1500);
		assertTrue(BattleField.fallen.contains(patient));
		assertEquals(1, BattleField.kills);

		Actor2 player = BattleField.player;
		player.health = player.maxHealth;
		doctor.setPosition(player.posX + 2 * 384, player.posY);
		waitFor("a shotgun shot", () -> BattleTest.shot(14) != null);
		waitFor("the hit", () -> player.health < player.maxHealth);
	}

	@Test
	public void c_theLastStageEndsWithTheAllClearMessageThenTheMenu() throws Exception {
		clearStage();
		tap(FIRE);
		waitFor("stage 2 in play", () -> HG.getLevel() == 2 && state() == 0);
		clearStage();
		tap(FIRE);
		assertEquals(9, state());
		assertEquals(-1, HG.getLevel());
		tap(FIRE);
		assertEquals(2, state());
		tap(RIGHT_SOFT);
		waitFor("the menu", () -> state() == 10);
	}
}
