/*
 * Every sound call is accepted and does nothing: all methods have empty bodies and getPlaying
 * always returns 0, so callers such as WeaponHandler run silently.
 */
package unnamed;

public final class SoundPlayer {

	public static final void reset() {}
	public static void pause() {}
	public static void stop(int index) {}
	public static int getPlaying() {return 0;}
	public static final void play(int index) {}
	public static final void release(int index) {}
	public static final void resume() {}
	public static final void mute() {}
	public static final void unmute() {}
	public static void setVolume(int volume) {}
	public static void close() {}
	public static void clear() {}
	public static void playAt(int typeResult, int loopCount) {}
	public static void tick() {}
	
}
