package unnamed;

import hg.HG;

/** Applies the stored options to the running game: slot 0 is the sound. */
public final class ResourceCache {
	public static void refresh() {
		SoundPlayer.setVolume(HG.getOption(0));
	}
}
