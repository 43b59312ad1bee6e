package unnamed;

/**
 * Items 8 to 15, the gift pack's contents; their names are the lines 56 to 63 of /t.
 */
public final class ItemTable {
	/** The item's record: its id and the text id of its name. */
	public static int[] createItem(int id) {
		return new int[] { id, 56 + id - 8 };
	}
}
