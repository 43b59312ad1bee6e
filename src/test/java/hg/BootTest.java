package hg;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.DrawUtil;
import unnamed.MenuScreen;
import unnamed.SkillHandler;
import unnamed.Vibration;
import unnamed.WeaponHandler;

public class BootTest extends Harness {
	@Test
	public void bootsThroughLoadingAndTheVibrationQuestionToTheMenu() throws Exception {
		assertTrue(HG.loaded);
		assertEquals(3, DrawUtil.table("/gt").length);
		assertEquals(3, HG.currentScene().type);
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		assertTrue(MenuScreen.isOpen());
		assertTrue(Vibration.enabled);
	}

	@Test
	public void theShippedTablesLoadWithTheirCountsAndValues() {
		assertEquals(3, WeaponHandler.count());
		int[][] weapons = { { 4, 1, 1, 2 }, { 2, 6, 2, 3 }, { 3, 3, 2, 4 } };
		for (int w = 0; w < 3; w++) {
			assertArrayEquals(weapons[w], new int[] { WeaponHandler.getProperty(w, 2), WeaponHandler.getProperty(w, 9), WeaponHandler.getProperty(w, 6), WeaponHandler.getProperty(w, 7) });
		}
		assertEquals(192, WeaponHandler.getProperty(1, 10));
		assertEquals(-1, WeaponHandler.getProperty(2, 12));
		assertEquals(2, SkillHandler.getSkillProperty(0, 17));
		assertArrayEquals(new int[] { 16, 20, 3, 20, 1, 0 }, DrawUtil.table("/gt")[0]);
		assertArrayEquals(new int[] { 16, 22, 5, 8, 2, 3 }, DrawUtil.table("/gt")[2]);
	}
}
