package hg;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameView;
import unnamed.SmsGiftScreen;

public class RestartTest extends Harness {
	@BeforeClass
	public static void boot() throws Exception {
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		start("--rms", "file");
		waitFor("the vibration question", () -> state() == 1);
	}

	static void delete(File file) {
		File[] inside = file.listFiles();
		for (int i = 0; inside != null && i < inside.length; i++) {
			delete(inside[i]);
		}
		file.delete();
	}

	@Test
	public void optionsAndTheSmsRecordAreReadBackByANewStart() throws Exception {
		choose(2);
		tap(FIRE);
		tap(DOWN);
		tap(FIRE);
		GameView.paid = true;
		choose(1);
		tap(LEFT_SOFT);
		GameView.paid = false;
		tap(RIGHT_SOFT);
		assertEquals(2, SmsGiftScreen.totalSpent);

		HG.instance.destroyApp(true);
		// A new start in this JVM finds HG's statics as the last one left them.
		set("startCount", 0);
		set("options", null);
		SmsGiftScreen.totalSpent = 0;
		HG first = HG.instance;
		start("--rms", "file");
		waitFor("the new start", () -> HG.instance != first && HG.loaded);
		assertEquals(0, HG.getOption(0));
		assertEquals(2, SmsGiftScreen.totalSpent);
	}
}
