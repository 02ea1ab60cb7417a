/*
 * Turns pinpad frames into PinpadMessage maps and back. parseMessage strips the optional STX and
 * ETX, reads the CID and hands the whole payload to that command's parse hook; createMessage picks
 * the get hook by the message's CID and frames the payload it returns. The hooks write and read
 * fields through formatField and readField, which both look each name up in fieldDefinition, so
 * setFieldDefinition must be called before either direction is used. Every hook here returns null,
 * so a subclass decides which commands exist: a command it does not override parses to a CID-only
 * message and builds no frame.
 */
package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds and parses the messages of the Vx820 family of pinpads. A message travels as one frame,
 * STX (0x02) + payload + ETX (0x03); the payload starts with the 3-character command id (CID)
 * and goes on with the fields of that command, each written as its definition in fieldDefinition
 * says (see Field). Each command has a pair of hooks, get&lt;CID&gt;Msg (the payload of a message)
 * and parse&lt;CID&gt; (a message from a payload, CID included); a model overrides those it speaks,
 * the others build and parse nothing.
 */
public abstract class Vx820PinpadInterpreter {

	/**
	 * parseMessage strips each of these bytes only when it is present, so a bare payload parses
	 * the same as a full frame.
	 */
	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	/** Ends a delimited field. */
	public static final char FS = 0x1C;

	/**
	 * The field definitions are keyed by field name and shared by every formatField and readField
	 * call. The field stays null until setFieldDefinition is called, and any hook that formats or
	 * reads a field before then fails with a NullPointerException.
	 */
	protected Map<String, Field> fieldDefinition;

	/**
	 * The map is kept by reference, not copied, so entries the caller adds to it later are also
	 * seen.
	 */
	public void setFieldDefinition(Map<String, Field> fieldDefinition) {
		this.fieldDefinition = fieldDefinition;
	}

	/**
	 * The message in a frame (or in a bare payload). A command whose hook parses nothing gives a
	 * message that holds only its CID.
	 */
	public PinpadMessage parseMessage(PinpadMessage requestPinpadMessage, byte[] data) throws PinpadMessageInterpreterException {
		// Skips a leading STX. Example: for the frame {02, 'S', '0', '3', 03}, start is 1.
		int start = data.length > 0 && data[0] == STX ? 1 : 0;
		// The length check keeps an empty array from being indexed at -1. In the example above,
		// end is 4, so the payload is "S03".
		int end = data.length > start && data[data.length - 1] == ETX ? data.length - 1 : data.length;
		// Bytes are decoded with the platform default charset.
		String payload = new String(data, start, end - start);
		// A frame such as {02, 03} leaves an empty payload and ends here, because a CID takes 3
		// characters.
		if (payload.length() < 3) {
			throw new PinpadMessageInterpreterException("No command id in '" + payload + "'");
		}
		String cid = payload.substring(0, 3);
		// The buffer holds the whole payload, CID included, so each parse hook reads CID first and
		// then its own fields from the same buffer.
		StringBuffer buffer = new StringBuffer(payload);
		PinpadMessage message = null;
		// An unknown CID falls to the default branch, which leaves message null, so it is answered
		// below instead of raising an error.
		switch (cid) {
		case "S00":
			message = parseS00(requestPinpadMessage, buffer);
			break;
		case "S01":
			message = parseS01(requestPinpadMessage, buffer);
			break;
		case "S02":
			message = parseS02(requestPinpadMessage, buffer);
			break;
		case "S03":
			message = parseS03(requestPinpadMessage, buffer);
			break;
		case "Y00":
			message = parseY00(requestPinpadMessage, buffer);
			break;
		case "Y01":
			message = parseY01(requestPinpadMessage, buffer);
			break;
		case "Y02":
			message = parseY02(requestPinpadMessage, buffer);
			break;
		case "Y03":
			message = parseY03(requestPinpadMessage, buffer);
			break;
		case "Y05":
			message = parseY05(requestPinpadMessage, buffer);
			break;
		case "Y06":
			message = parseY06(requestPinpadMessage, buffer);
			break;
		case "Y07":
			message = parseY07(requestPinpadMessage, buffer);
			break;
		case "Y08":
			message = parseY08(requestPinpadMessage, buffer);
			break;
		case "Y09":
			message = parseY09(requestPinpadMessage, buffer);
			break;
		case "Y0A":
			message = parseY0A(requestPinpadMessage, buffer);
			break;
		case "Y0E":
			message = parseY0E(requestPinpadMessage, buffer);
			break;
		case "Y0I":
			message = parseY0I(requestPinpadMessage, buffer);
			break;
		case "Y0S":
			message = parseY0S(requestPinpadMessage, buffer);
			break;
		case "Y0T":
			message = parseY0T(requestPinpadMessage, buffer);
			break;
		case "Y15":
			message = parseY15(requestPinpadMessage, buffer);
			break;
		case "Y16":
			message = parseY16(requestPinpadMessage, buffer);
			break;
		case "Y17":
			message = parseY17(requestPinpadMessage, buffer);
			break;
		case "Y19":
			message = parseY19(requestPinpadMessage, buffer);
			break;
		case "Y31":
			message = parseY31(requestPinpadMessage, buffer);
			break;
		case "Y41":
			message = parseY41(requestPinpadMessage, buffer);
			break;
		default:
			break;
		}
		// This covers both a hook that returned null and an unknown CID. As a result, parseMessage
		// never returns null.
		if (message == null) {
			message = new PinpadMessage();
			message.put("CID", cid);
		}
		return message;
	}

	/** The frame of the message of its CID, or null when that command has nothing to send. */
	public byte[] createMessage(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// A null message yields a null frame and no exception.
		if (pinpadMessage == null) {
			return null;
		}
		// A message with no CID gives the string "null", which no case matches, so it fails as
		// "Unknown command null".
		String cid = String.valueOf(pinpadMessage.get("CID"));
		byte[] payload;
		// Unlike parsing, building rejects an unknown CID with an exception rather than producing
		// a CID-only message.
		switch (cid) {
		case "S00":
			payload = getS00Msg(pinpadMessage);
			break;
		case "S01":
			payload = getS01Msg(pinpadMessage);
			break;
		case "S02":
			payload = getS02Msg(pinpadMessage);
			break;
		case "S03":
			payload = getS03Msg(pinpadMessage);
			break;
		case "Y00":
			payload = getY00Msg(pinpadMessage);
			break;
		case "Y01":
			payload = getY01Msg(pinpadMessage);
			break;
		case "Y02":
			payload = getY02Msg(pinpadMessage);
			break;
		case "Y03":
			payload = getY03Msg(pinpadMessage);
			break;
		case "Y05":
			payload = getY05Msg(pinpadMessage);
			break;
		case "Y06":
			payload = getY06Msg(pinpadMessage);
			break;
		case "Y07":
			payload = getY07Msg(pinpadMessage);
			break;
		case "Y08":
			payload = getY08Msg(pinpadMessage);
			break;
		case "Y09":
			payload = getY09Msg(pinpadMessage);
			break;
		case "Y0A":
			payload = getY0AMsg(pinpadMessage);
			break;
		case "Y0E":
			payload = getY0EMsg(pinpadMessage);
			break;
		case "Y0I":
			payload = getY0IMsg(pinpadMessage);
			break;
		case "Y0S":
			payload = getY0SMsg(pinpadMessage);
			break;
		case "Y0T":
			payload = getY0TMsg(pinpadMessage);
			break;
		case "Y15":
			payload = getY15Msg(pinpadMessage);
			break;
		case "Y16":
			payload = getY16Msg(pinpadMessage);
			break;
		case "Y17":
			payload = getY17Msg(pinpadMessage);
			break;
		case "Y19":
			payload = getY19Msg(pinpadMessage);
			break;
		case "Y31":
			payload = getY31Msg(pinpadMessage);
			break;
		case "Y41":
			payload = getY41Msg(pinpadMessage);
			break;
		default:
			throw new PinpadMessageInterpreterException("Unknown command " + cid);
		}
		// A null payload from a hook that is not overridden passes through as null, so the caller
		// has nothing to send. Any other payload gets both STX and ETX.
		return payload == null ? null : wrappBuffer(payload, true);
	}

	/** STX + payload, closed by ETX when etx is true. */
	public static byte[] wrappBuffer(byte[] payload, boolean etx) {
		// There is one extra byte for STX and one more for ETX when it is wanted. Example: a
		// 3-byte payload with etx set makes a 5-byte frame.
		byte[] frame = new byte[payload.length + (etx ? 2 : 1)];
		frame[0] = STX;
		// The payload starts at index 1, right after STX, and the ETX slot (if any) is the last
		// byte.
		System.arraycopy(payload, 0, frame, 1, payload.length);
		if (etx) {
			frame[frame.length - 1] = ETX;
		}
		return frame;
	}

	/**
	 * These overloads take the value stored under the field's own name, or a value given directly,
	 * as in the literal "10" a subclass sends for FMT. last defaults to false.
	 */
	protected String formatField(String name, PinpadMessage pinpadMessage) {
		return formatField(name, pinpadMessage.get(name), false);
	}

	protected String formatField(String name, PinpadMessage pinpadMessage, boolean last) {
		return formatField(name, pinpadMessage.get(name), last);
	}

	protected String formatField(String name, String value) {
		return formatField(name, value, false);
	}

	/**
	 * The field as it travels; a missing value travels empty (blank or zeros when fixed). last:
	 * the field closes the message, so a delimited one goes without its FS.
	 */
	protected String formatField(String name, String value, boolean last) {
		// An undefined name is a programming error here and is thrown unchecked, whereas readField
		// reports the same case as UnparseableDataException.
		Field field = fieldDefinition.get(name);
		if (field == null) {
			throw new IllegalStateException("No definition for field " + name);
		}
		// A missing value is formatted as an empty string.
		String text = value == null ? "" : value;
		switch (field.getType()) {
		// A fixed field is padded with spaces on the right and cut when too long. Example: "AB" at
		// length 3 gives "AB ".
		case FIXED:
			return pad(text, field.getLength(), ' ', false);
		// A numeric field is padded with zeros on the left. Example: "5" at length 2 gives "05",
		// and "123" is cut to "12".
		case NUMERIC:
			return pad(text, field.getLength(), '0', true);
		case DELIMITED:
			// When last is true the FS is left off, so it does not end the frame.
			return last ? text : text + FS;
		// A separator ignores its value and is always a single FS.
		case SEPARATOR:
			return String.valueOf(FS);
		// TEXT and any other type go out as given with nothing after them, so a caller must add
		// its own line feed field, as the Y05 builder does with LFD.
		default:
			return text;
		}
	}

	/**
	 * Text that is already long enough is cut to its first length characters, so a length of 0
	 * always gives "". Example: "7", length 2, '0', left gives "07".
	 */
	private static String pad(String text, int length, char padding, boolean left) {
		if (text.length() >= length) {
			return text.substring(0, length);
		}
		StringBuilder filler = new StringBuilder();
		while (filler.length() + text.length() < length) {
			filler.append(padding);
		}
		return left ? filler + text : text + filler;
	}

	/**
	 * Reads the field at the start of data into pinpadMessage and returns what follows it. A
	 * delimited field ends at FS or at the end of data, a text field at a line feed or the end;
	 * a field past the end of data is left out of the message. last is the formatting flag and
	 * changes nothing here, since a closing FS is optional.
	 */
	protected StringBuffer readField(String name, StringBuffer data, PinpadMessage pinpadMessage, boolean last) throws UnparseableDataException {
		// Unlike formatField, an unknown name here comes back as the checked parse exception.
		Field field = fieldDefinition.get(name);
		if (field == null) {
			throw new UnparseableDataException("No definition for field " + name);
		}
		// An exhausted buffer leaves this and every later field out of the message. That is how a
		// parser can list optional trailing fields and how an answer is read with the request's
		// field list cut short.
		if (data.length() == 0) {
			return data;
		}
		int end;
		int skip = 0;
		switch (field.getType()) {
		case FIXED:
		case NUMERIC:
			// A fixed or numeric field takes up to length characters, and fewer when data is
			// shorter; padding is kept in the value. Example: NUMERIC 2 on "05ABC" stores "05" and
			// leaves "ABC".
			end = Math.min(field.getLength(), data.length());
			break;
		case SEPARATOR:
			// The first character is removed and nothing is stored, which is why the answer field
			// lists put SEPARATOR between the fields.
			return data.deleteCharAt(0);
		case TEXT:
			// The line feed is not consumed, because skip stays 0, so the field read next (for
			// Y05, LFD of length 1) picks it up.
			end = data.indexOf("\n") < 0 ? data.length() : data.indexOf("\n");
			break;
		case BLOCK:
			// A repeat block cannot be read alone, since the number of blocks comes from another
			// field; the overload with repeat does that.
			throw new UnparseableDataException(name + " is a repeat block and needs a count");
		default:
			// A delimited field consumes its FS without storing it; with no FS, the rest of the
			// buffer is the value. Example: "ABC" FS "DEF" stores "ABC" and leaves "DEF".
			end = data.indexOf(String.valueOf(FS));
			if (end < 0) {
				end = data.length();
			} else {
				skip = 1;
			}
		}
		// The same StringBuffer is cut in place and returned, so the caller's buffer and the
		// returned one are the same object.
		pinpadMessage.put(name, data.substring(0, end));
		return data.delete(0, end + skip);
	}

	/**
	 * With repeat, reads count blocks of the repeat block name (its child fields in order) into a
	 * List of PinpadMessage under name; without, a plain readField.
	 */
	protected StringBuffer readField(String name, StringBuffer data, PinpadMessage pinpadMessage, boolean last, boolean repeat, String count) throws UnparseableDataException {
		// Without repeat, count is ignored and may be null.
		if (!repeat) {
			return readField(name, data, pinpadMessage, last);
		}
		Field field = fieldDefinition.get(name);
		if (field == null) {
			throw new UnparseableDataException("No definition for field " + name);
		}
		int times;
		try {
			// Leading and trailing blanks are trimmed, so " 2" reads 2. A null or non-numeric
			// count raises a RuntimeException that is turned into a parse error; a zero or
			// negative count stores an empty list.
			times = Integer.parseInt(count.trim());
		} catch (RuntimeException e) {
			throw new UnparseableDataException("Bad count '" + count + "' for " + name);
		}
		List<PinpadMessage> blocks = new ArrayList<PinpadMessage>();
		for (int i = 0; i < times; i++) {
			PinpadMessage block = new PinpadMessage();
			// Each block reads the parent's child fields in definition order with the single-field
			// readField, so each child needs its own definition and must not itself be a block.
			for (String child : field.getChilds()) {
				data = readField(child, data, block, false);
			}
			blocks.add(block);
		}
		// The list goes under the block's own name, one PinpadMessage per block, with children
		// keyed by their field names.
		pinpadMessage.put(name, blocks);
		return data;
	}

	/**
	 * The default hooks below return null: a get hook makes createMessage return no frame, and a
	 * parse hook makes parseMessage fall back to a message holding only the CID.
	 */
	protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * A parse hook receives the request that led to this message, plus the payload buffer
	 * positioned at the CID.
	 */
	protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * Y05, Y0S, Y0T and S03 are among the hooks the Vx690 interpreter in this package overrides;
	 * it tells a request from an answer by the V after the CID.
	 */
	protected byte[] getY05Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY06Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY07Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY08Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY09Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY0AMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY0EMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY0IMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY15Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY16Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY17Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY19Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY31Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY41Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * Like the others, this Y41 hook stays null here, so until a subclass overrides it a Y41 frame
	 * parses to its CID alone.
	 */
	protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}
}
