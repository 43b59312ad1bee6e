package unnamed;

import hg.HG;

import javax.microedition.lcdui.Display;

/** Vibration, switched by the question after the splash (commands 4103 and 4104). */
public final class Vibration {
	public static boolean enabled = false;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void vibrate(int millis) {
		if (enabled) {
			Display.getDisplay(HG.instance).vibrate(millis);
		}
	}
}
