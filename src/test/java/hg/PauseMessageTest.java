package hg;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BattleField;
import unnamed.GameLogic;
import unnamed.ItemTable;
import unnamed.SmsGiftScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseMessageTest extends Harness {
	/** Keeps the strings drawn on it. */
	static class Recorder extends Graphics {
		StringBuffer drawn = new StringBuffer();

		public void setColor(int color) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawString(String text, int x, int y, int anchor) {
			drawn.append(text).append('\n');
		}
	}

	@Test
	public void a_pauseInASceneListsTheItemsTakesTheCodeAndResumes() throws Exception {
		choose(3);
		SmsGiftScreen.totalSpent = 6;
		SmsGiftScreen.giftOneClaimed = true;
		BattleField.player.addItem(ItemTable.createItem(13));
		BattleField.player.addItem(ItemTable.createItem(13));
		BattleField.player.addItem(ItemTable.createItem(8));
		tap(RIGHT_SOFT);
		assertEquals(2, state());
		Recorder screen = new Recorder();
		GameLogic.paintPaused(screen);
		assertEquals("暂停\n道具\n类固醇 x1\n医药包 x2\n按右软键继续\n", screen.drawn.toString());
		tap('2');
		tap('5');
		tap('8');
		tap('0');
		assertEquals(0, SmsGiftScreen.totalSpent);
		assertFalse(SmsGiftScreen.giftOneClaimed);
		tap(RIGHT_SOFT);
		assertEquals(1, state());
	}

	@Test
	public void b_messagesWrapToTheWidthClearOnConfirmAndRewrapOnResize() throws Exception {
		tap(FIRE);
		waitFor("the menu", () -> state() == 10);
		HG.showMessage(45, false, false);
		assertEquals(9, state());
		int lines = ((String[]) get("messageLines")).length;
		HG.resize(120, 320);
		assertTrue(((String[]) get("messageLines")).length > lines);
		tap(FIRE);
		assertEquals(9, state());
		HG.resize(240, 320);

		HG.showMessage(46, false, true);
		tap(FIRE);
		assertEquals(-1, get("messageId"));
		assertEquals(2, state());
		tap(RIGHT_SOFT);
		assertEquals(10, state());
	}

	@Test
	public void c_aStickyMessageEndsTheMidletOnConfirm() throws Exception {
		HG.showMessage(46, true, false);
		HG.showMessage(45, false, true);
		assertEquals(46, get("messageId"));
		canvas().keyPressed(FIRE);
		canvas().keyReleased(FIRE);
		waitFor("the MIDlet to end", () -> get("running") == Boolean.FALSE);
	}
}
