package unnamed;

import javax.microedition.midlet.MIDlet;

/** Stand-in for the handset's SMS billing SDK: it sends nothing and answers unpaid, unless a test sets paid. */
public class GameView {
	public static boolean paid = false;
	public int width, height;
	private final GameCallback callback;

	public GameView(MIDlet midlet, GameCallback callback) { this.callback = callback; }

	public void init(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void sendSms(int type) { callback.setLoaderActive(paid); }
}
