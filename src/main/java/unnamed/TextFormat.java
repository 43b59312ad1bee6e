package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The game's texts: /t holds one a line in UTF-8, and a text's id is its line number.
 */
public final class TextFormat {
	private static String[] texts = new String[0];

	public static void init() throws IOException {
		texts = read("/t");
	}

	/** The lines of a UTF-8 text resource. */
	public static String[] read(String name) throws IOException {
		InputStream in = TextFormat.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[512];
		for (int count; (count = in.read(chunk)) > 0; ) {
			out.write(chunk, 0, count);
		}
		in.close();
		String all = new String(out.toByteArray(), "UTF-8");
		Vector lines = new Vector();
		for (int start = 0, end; start < all.length(); start = end + 1) {
			end = all.indexOf('\n', start);
			if (end == -1) {
				end = all.length();
			}
			lines.addElement(all.substring(start, end > start && all.charAt(end - 1) == '\r' ? end - 1 : end));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static String getString(int id) {
		return texts[id];
	}

	/**
	 * Breaks the text at '\n' and before any character that would pass the width, so Chinese text
	 * wraps a character at a time.
	 */
	public static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (i > start && font.substringWidth(text, start, i - start + 1) > width) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Frees what a load leaves behind: the paged text. */
	public static void finishLoading() {
		TextPager.reset();
	}
}
