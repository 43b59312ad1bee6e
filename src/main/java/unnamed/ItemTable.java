/*
 * An item is {id, text id}, where the text id is 48 + id.
 */
package unnamed;

public final class ItemTable {
	public static int[] createItem(int id) { return new int[] { id, 48 + id }; }
}
