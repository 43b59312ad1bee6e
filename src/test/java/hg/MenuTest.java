package hg;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.TextPager;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Harness {
	@Test
	public void a_upAndDownMoveTheSelectionWithinTheItems() throws Exception {
		toMenu();
		tap(DOWN);
		tap(DOWN);
		assertEquals(2, MenuScreen.selected);
		tap(UP);
		assertEquals(1, MenuScreen.selected);
		for (int i = 0; i < 5; i++) {
			tap(DOWN);
		}
		assertEquals(4, MenuScreen.selected);
	}

	@Test
	public void b_optionsStepTheSoundOkSavesItAndBackRestores() throws Exception {
		choose(2);
		assertEquals(0x6000, HG.currentScene().closeAction);
		assertEquals(1, HG.currentScene().getItem(0)[6]);
		tap(FIRE);
		assertEquals(0, HG.currentScene().getItem(0)[6]);
		tap(DOWN);
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		assertEquals(2, MenuScreen.selected);
		assertEquals(0, HG.getOption(0));
		java.io.DataInputStream record = RecordStorage.openInput(0);
		assertEquals(10, record.readByte());
		assertEquals(0, record.readByte());

		tap(FIRE);
		tap(FIRE);
		assertEquals(1, HG.currentScene().getItem(0)[6]);
		tap(DOWN);
		tap(DOWN);
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		assertEquals(0, HG.getOption(0));
	}

	@Test
	public void c_helpListsTheKeysAndScrollsThem() throws Exception {
		choose(3);
		String text = HG.currentScene().text;
		assertTrue(text, text.startsWith("确认键, 左软键:\n确认 / 开火 \n\n右软键:\n暂停 / 继续"));
		assertTrue(text, text.endsWith("#:\n近身攻击 \n\n"));
		waitFor("the help text drawn", () -> TextPager.lines.size() > 0);
		tap(DOWN);
		assertTrue(TextPager.scrollY < 0);
		tap(UP);
		assertEquals(0, TextPager.scrollY);
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		assertEquals(3, MenuScreen.selected);
	}

	@Test
	public void d_exitQuestionNoReturnsYesEndsTheMidlet() throws Exception {
		choose(4);
		assertEquals(3, HG.currentScene().type);
		tap(DOWN);
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		assertEquals(4, MenuScreen.selected);
		assertEquals(Boolean.TRUE, get("running"));
		tap(FIRE);
		canvas().keyPressed(FIRE);
		canvas().keyReleased(FIRE);
		waitFor("the MIDlet to end", () -> get("running") == Boolean.FALSE);
	}
}
