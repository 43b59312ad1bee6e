/*
 * Integer square root (0 for non-positive input) and a random int from min to max inclusive.
 */
package unnamed;

import java.util.Random;

public final class MathUtil {
	private static final Random random = new Random();

	public static int sqrt(int value) { return value <= 0 ? 0 : (int) Math.sqrt(value); }

	public static int random(int min, int max) { return min + random.nextInt(max - min + 1); }
}
