package hg;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.DrawUtil;
import unnamed.MenuScreen;
import unnamed.Vibration;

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
}
