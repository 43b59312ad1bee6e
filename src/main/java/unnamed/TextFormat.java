package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** The texts of /t, one a line in UTF-8; a text's id is its line number. */
public final class TextFormat {
	private static String[] texts;

	public static void init() throws Exception { texts = read("/t"); }

	public static String[] read(String name) throws Exception {
		InputStream in = TextFormat.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time to the end of the stream.
		for (int b; (b = in.read()) != -1; ) out.write(b);
		// Splits only at line breaks.
		return wrap(new String(out.toByteArray(), "UTF-8"), null, 0);
	}

	/**
	 * A text's id is its index in /t.
	 */
	public static String getString(int id) { return texts[id]; }

	/** Breaks at '\n' and, with a font, before a character that would pass the width. */
	public static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			// The width test includes character i, and a break needs at least one character on the
			// line, so a character wider than the width still gets its own line.
			if (text.charAt(i) == '\n' || font != null && i > start && font.substringWidth(text, start, i - start + 1) > width) {
				lines.addElement(text.substring(start, i));
				// A line break is dropped, while a character that did not fit starts the next
				// line.
				start = text.charAt(i) == '\n' ? i + 1 : i;
			}
		}
		// The rest is always added: empty text gives one empty line, and a final '\n' gives a
		// trailing empty line.
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static void finishLoading() { TextPager.reset(); }
}
