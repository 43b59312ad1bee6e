package unnamed;

/**
 * What the SMS billing SDK calls back with; HG implements it and hands the result to the SMS screen.
 */
public interface GameCallback {
	/** true when the send was paid. */
	void setLoaderActive(boolean active);
}
