package unnamed;

/** The SMS billing SDK's callback: true when a send was paid. */
public interface GameCallback {
	void setLoaderActive(boolean active);
}
