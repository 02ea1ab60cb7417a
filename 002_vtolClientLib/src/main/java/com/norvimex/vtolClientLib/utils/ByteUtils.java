package com.norvimex.vtolClientLib.utils;

public class ByteUtils {

	/** "0A1b" gives {0x0A, 0x1B}: each pair of hex digits, either case, is one byte. */
	public static byte[] parseHexaStringToHexa(String hexa) {
		if (hexa.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd number of hex digits: " + hexa);
		}
		byte[] ret = new byte[hexa.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
		}
		return ret;
	}

	/** Two upper-case hex digits per byte. */
	public static String toHexaString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
