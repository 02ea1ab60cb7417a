package com.norvimex.vtolClientLib.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class LibUtils {

	/**
	 * Joins a folder and a file name that starts with a separator; doubled separators at the join
	 * are collapsed, so the folder may end with "/" or "\".
	 */
	public static String normalizePath(String baseDir, String fileName) {
		String base = baseDir == null ? "" : baseDir;
		while (base.endsWith("/") || base.endsWith("\\")) {
			base = base.substring(0, base.length() - 1);
		}
		String name = fileName;
		while (name.startsWith("/") || name.startsWith("\\")) {
			name = name.substring(1);
		}
		return base + "/" + name;
	}

	/** Writes the content to the file, creating it or replacing what it held. */
	public static void updateFile(String fileName, String content) throws IOException {
		Files.write(Paths.get(fileName), content.getBytes());
	}

	/**
	 * True when the value is digits with, when decimals is above 0, an optional dot or comma
	 * followed by up to that many digits, and it is no longer than maxLength characters.
	 */
	public static boolean validateNumberFormat(String value, int maxLength, int decimals) {
		if (value == null || value.length() > maxLength) {
			return false;
		}
		String regex = decimals > 0 ? "\\d+([.,]\\d{1," + decimals + "})?" : "\\d+";
		return Pattern.matches(regex, value);
	}
}
