/*
 * Vibrates for the given milliseconds only while enabled is set.
 */
package unnamed;

import hg.HG;

import javax.microedition.lcdui.Display;

public final class Vibration {
	public static boolean enabled;

	public static void setEnabled(boolean on) { enabled = on; }

	public static void vibrate(int millis) {
		if (enabled) Display.getDisplay(HG.instance).vibrate(millis);
	}
}
