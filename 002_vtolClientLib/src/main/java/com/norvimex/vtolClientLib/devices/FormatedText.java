package com.norvimex.vtolClientLib.devices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One block for the pinpad's printer: a font format and pieces of text, each with the bold and
 * alignment attributes set before it was written. The printer lays the pieces out on its line:
 * left pieces first, centred pieces in the middle, right pieces at the end.
 */
public class FormatedText {

	/** Attribute bits sent before each piece. */
	private static final int BOLD = 0x01;
	private static final int CENTER = 0x02;
	private static final int RIGHT = 0x04;

	private final int format;
	private int attributes = 0;
	private final ByteArrayOutputStream pieces = new ByteArrayOutputStream();

	/**
	 * Formats: 0 standard, 1 double width, 2 double height, 3 double size, 4 quadruple size,
	 * 5 48-column mode, 6 42-column mode.
	 */
	public FormatedText(int format) {
		this.format = format;
	}

	/** Appends text with the current attributes: attribute byte, length byte, ISO-8859-1 text. */
	public FormatedText write(String text) {
		byte[] bytes = String.valueOf(text).getBytes(StandardCharsets.ISO_8859_1);
		pieces.write(attributes);
		pieces.write(bytes.length);
		pieces.write(bytes, 0, bytes.length);
		return this;
	}

	/** The text written from now on is bold. */
	public FormatedText bold() {
		attributes |= BOLD;
		return this;
	}

	/** The text written from now on is centred on the line. */
	public FormatedText center() {
		attributes = (attributes & BOLD) | CENTER;
		return this;
	}

	/** The text written from now on goes to the right end of the line. */
	public FormatedText right() {
		attributes = (attributes & BOLD) | RIGHT;
		return this;
	}

	public int getFormat() {
		return format;
	}

	/** The pieces as the print command carries them; the block can be printed again. */
	public byte[] getBytes() {
		return pieces.toByteArray();
	}
}
