package unnamed;

public final class ItemTable {
	/** Items 8 to 15: the id and its name, lines 56 to 63 of /t. */
	public static int[] createItem(int id) { return new int[] { id, 48 + id }; }
}
