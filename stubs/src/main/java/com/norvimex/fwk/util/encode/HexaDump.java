/* Replacement of the framework's hex dump for logs. */
package com.norvimex.fwk.util.encode;

public class HexaDump {

	/** 16 bytes a line: the offset, the bytes in hex and their printable characters. */
	public static String toHex(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int line = 0; line < data.length; line += 16) {
			sb.append(String.format("%04X  ", line));
			StringBuilder chars = new StringBuilder();
			for (int i = line; i < line + 16; i++) {
				if (i < data.length) {
					sb.append(String.format("%02X ", data[i] & 0xff));
					chars.append(data[i] >= 0x20 && data[i] < 0x7f ? (char) data[i] : '.');
				} else {
					sb.append("   ");
				}
			}
			sb.append(' ').append(chars).append('\n');
		}
		return sb.toString();
	}
}
