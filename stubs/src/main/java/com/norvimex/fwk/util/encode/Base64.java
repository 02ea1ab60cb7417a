/* Replacement of the framework's Base64 helper, backed by java.util.Base64. */
package com.norvimex.fwk.util.encode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/** Decodes Base64 text; line breaks inside it are skipped. */
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	/** The Base64 text of the whole file, or null when it can not be read. */
	public static String encodeFromFile(String filename) {
		try {
			return encodeBytes(Files.readAllBytes(Paths.get(filename)));
		} catch (IOException e) {
			return null;
		}
	}
}
