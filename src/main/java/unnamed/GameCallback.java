/*
 * Declares one callback that switches an implementer's loader on or off.
 */
package unnamed;

public interface GameCallback {
	void setLoaderActive(boolean active);
}
