package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the handset's SMS billing SDK, which can't be had here. It sends no message: every
 * sendSms answers at once through the callback, unpaid unless a test has set paid itself.
 */
public class GameView {
	/** False by default; only a test's own call sets it, to have every send answered as paid. */
	public static boolean paid = false;

	private final GameCallback callback;
	public int width;
	public int height;

	public GameView(MIDlet midlet, GameCallback callback) {
		this.callback = callback;
	}

	/** The SDK's start; the stand-in only keeps the screen size. */
	public void init(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void sendSms(int type) {
		callback.setLoaderActive(paid);
	}
}
