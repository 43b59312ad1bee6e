package hg;

import static org.junit.Assert.*;

import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.InputManager;
import unnamed.KeyTables;
import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.TextFormat;
import unnamed.TextPager;

public class InputRulesTest extends Harness {
	@Test
	public void heldKeysRepeatANewPressReleasesThemAndDoublePressesCount() throws Exception {
		toMenu();
		hold(DOWN, 450);
		assertEquals(4, MenuScreen.selected);
		canvas().keyPressed(UP);
		Thread.sleep(120);
		canvas().keyPressed(HASH);
		Thread.sleep(150);
		int selected = MenuScreen.selected;
		assertTrue(selected < 4);
		Thread.sleep(300);
		assertEquals(selected, MenuScreen.selected);
		canvas().keyReleased(UP);
		canvas().keyReleased(HASH);

		KeyTables.commands[3][1] = 4;
		Thread.sleep(600);
		toMenu();
		tap(DOWN);
		assertEquals(0, MenuScreen.selected);
		tap(DOWN);
		assertEquals(1, MenuScreen.selected);
		KeyTables.commands[3][1] = 3;
		assertEquals("确认键", TextFormat.getString(InputManager.getPrimaryKey(0)));
	}

	@Test
	public void textPagerWrapsToTheWidthSplitsSectionsAndScrollsWithinTheText() throws Exception {
		Graphics g = Image.createImage(240, 320).getGraphics();
		Font font = Font.getDefaultFont();
		g.setFont(font);
		int height = font.getHeight();
		TextPager.reset();
		TextPager.drawSection(g, "aaa bbb ccc ddd eee fff ggg\nhh\n\biii\n\b", 0, 0, 0, font.stringWidth("aaa bbb "), 2 * height, false, 0, height);
		assertEquals(2, TextPager.sectionCount);
		assertEquals("aaa bbb ", TextPager.lines.elementAt(0));
		assertEquals("hh", TextPager.lines.elementAt(4));
		assertEquals("iii", TextPager.lines.lastElement());
		assertFalse(TextPager.fullyShown);
		TextPager.scroll(100, false);
		assertEquals(0, TextPager.scrollY);
		for (int i = 0; i < 10; i++) {
			TextPager.scroll(200, false);
			TextPager.drawSection(g, "", 0, 0, 0, 100, 2 * height, false, 0, height);
		}
		assertEquals(-3 * height, TextPager.scrollY);
		TextPager.scroll(400, false);
		assertEquals(1, TextPager.sectionIndex);
	}

	@Test
	public void recordSlotsAreRecordsOfOneStore() throws Exception {
		DataOutputStream out = RecordStorage.openOutput(3);
		out.writeInt(1234);
		RecordStorage.commit();
		assertTrue(RecordStorage.exists(3));
		assertFalse(RecordStorage.exists(4));
		assertEquals(1234, RecordStorage.openInput(3).readInt());
	}
}
