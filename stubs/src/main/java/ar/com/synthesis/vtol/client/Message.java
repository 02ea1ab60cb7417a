/*
 * Replacement of the VTOL thin client's Message (the real library is not available here).
 * A message is a set of numbered fields, each holding a String, a List<String> or a
 * Map<String,String>. writeTo/readFrom are this replacement's own wire format, shared by the
 * thin client, the EMVKit stand-in and the VTOL server emulator.
 */
package ar.com.synthesis.vtol.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Message {

	private static final byte SINGLE = 'S';
	private static final byte LIST = 'L';
	private static final byte MAP = 'M';

	private final Map<Integer, TransactionField> fields = new TreeMap<Integer, TransactionField>();

	public void addField(int id, String value) {
		fields.put(id, new TransactionField(id, value, null, null));
	}

	public void addField(int id, List<String> value) {
		fields.put(id, new TransactionField(id, null, value, null));
	}

	public void addField(int id, Map<String, String> value) {
		fields.put(id, new TransactionField(id, null, null, value));
	}

	/** The live field, or null when the message does not hold it. */
	public TransactionField getField(int id) {
		return fields.get(id);
	}

	public int size() {
		return fields.size();
	}

	public Enumeration<TransactionField> getFields() {
		return Collections.enumeration(new ArrayList<TransactionField>(fields.values()));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TransactionField tf : fields.values()) {
			sb.append(tf.getId()).append(" = ").append(tf.getListValue() != null ? tf.getListValue()
					: tf.getMapValue() != null ? tf.getMapValue() : tf.getValue()).append('\n');
		}
		return sb.toString();
	}

	/** Writes the message as one frame: the field count, then id, kind and value of each field. */
	public void writeTo(OutputStream out) throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(fields.size());
		for (TransactionField tf : fields.values()) {
			dos.writeInt(tf.getId());
			if (tf.getListValue() != null) {
				dos.writeByte(LIST);
				dos.writeInt(tf.getListValue().size());
				for (String v : tf.getListValue()) {
					writeString(dos, v);
				}
			} else if (tf.getMapValue() != null) {
				dos.writeByte(MAP);
				dos.writeInt(tf.getMapValue().size());
				for (Map.Entry<String, String> e : tf.getMapValue().entrySet()) {
					writeString(dos, e.getKey());
					writeString(dos, e.getValue());
				}
			} else {
				dos.writeByte(SINGLE);
				writeString(dos, tf.getValue());
			}
		}
		dos.flush();
	}

	/** Reads one frame written by writeTo; null when the stream ends before a new frame. */
	public static Message readFrom(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int count;
		try {
			count = dis.readInt();
		} catch (EOFException e) {
			return null;
		}
		Message m = new Message();
		for (int i = 0; i < count; i++) {
			int id = dis.readInt();
			byte kind = dis.readByte();
			if (kind == LIST) {
				int n = dis.readInt();
				List<String> list = new ArrayList<String>();
				for (int j = 0; j < n; j++) {
					list.add(readString(dis));
				}
				m.addField(id, list);
			} else if (kind == MAP) {
				int n = dis.readInt();
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (int j = 0; j < n; j++) {
					map.put(readString(dis), readString(dis));
				}
				m.addField(id, map);
			} else if (kind == SINGLE) {
				m.addField(id, readString(dis));
			} else {
				throw new IOException("Unknown field kind " + kind + " in field " + id);
			}
		}
		return m;
	}

	private static void writeString(DataOutputStream dos, String s) throws IOException {
		if (s == null) {
			dos.writeInt(-1);
		} else {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			dos.writeInt(b.length);
			dos.write(b);
		}
	}

	private static String readString(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		if (len < 0) {
			return null;
		}
		byte[] b = new byte[len];
		dis.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
