package unnamed;

/** InputManager's tables; text ids are lines of /t. */
public final class KeyTables {
	/** Device key code, text id of its name. */
	public static int[] keyCodes = { -1, 0, -2, 1, -3, 2, -4, 3, -5, 4, -6, 5, -7, 6, 48, 7, 49, 8, 50, 9, 51, 10, 52, 11, 53, 12, 54, 13, 55, 14, 56, 15, 57, 16, 42, 17, 35, 18 };

	/** Command, conf bits (1 press, 2 repeat while held, 4 double press), last press, key codes. */
	public static int[][] commands = { { 0, 1, 0, -5, -6 }, { 1, 1, 0, -7 }, { 2, 3, 0, -1 }, { 3, 3, 0, -2 }, { 4, 3, 0, -3 }, { 5, 3, 0, -4 }, { 6, 1, 0, 35 },
			{ 11, 1, 0, 48 }, { 12, 1, 0, 49 }, { 13, 1, 0, 50 }, { 14, 1, 0, 51 }, { 15, 1, 0, 52 }, { 16, 1, 0, 53 }, { 17, 1, 0, 54 }, { 18, 1, 0, 55 },
			{ 19, 1, 0, 56 }, { 20, 1, 0, 57 } };

	public static int[][] configTexts = { { 19, 20 }, { 21, 22 }, { 23 }, { 24 }, { 25 }, { 26 }, { 27 } };
}
