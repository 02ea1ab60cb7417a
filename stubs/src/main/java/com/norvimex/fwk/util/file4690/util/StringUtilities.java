/* Replacement of the framework's string padding helpers. */
package com.norvimex.fwk.util.file4690.util;

public class StringUtilities {

	/** Pads on the left with the character up to the length; a longer text keeps its last characters. */
	public static String fillLeft(String s, char c, int length) {
		String text = s == null ? "" : s;
		if (text.length() >= length) {
			return text.substring(text.length() - length);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = text.length(); i < length; i++) {
			sb.append(c);
		}
		return sb.append(text).toString();
	}

	/** Pads on the right with the character up to the length; a longer text is cut to it. */
	public static String fillRight(String s, char c, int length) {
		String text = s == null ? "" : s;
		if (text.length() >= length) {
			return text.substring(0, length);
		}
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < length) {
			sb.append(c);
		}
		return sb.toString();
	}
}
