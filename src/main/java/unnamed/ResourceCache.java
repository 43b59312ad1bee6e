/*
 * Applies option 0 as the sound volume.
 */
package unnamed;

import hg.HG;

public final class ResourceCache {
	public static void refresh() { SoundPlayer.setVolume(HG.getOption(0)); }
}
