/*
 * Checks the pinpad interpreters by comparing the frames they build with hand-framed payloads, and
 * by parsing frames back. Expected bytes go through frame, so both sides of each comparison carry
 * the same wrapping and only the payload can differ. Client-side interpreters build the requests
 * and answers. The emulator-side POSNETVx820A0808PinpadInterpreter reads what the client built, so
 * a mismatch of field names or order between the two sides fails here. Malformed input must throw,
 * and an unknown command is reduced to its CID.
 */
package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx690A0805PrintSignTest;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx8203DESPinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0808PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The framing and the field rules the interpreters rest on. '|' stands for FS in the payloads.
 */
public class Vx820PinpadInterpreterTest extends TestCase {

	/**
	 * Turns a readable payload into a frame: each '|' becomes FS, then wrappBuffer wraps the bytes
	 * with the same flag the interpreters use, so equal payloads give equal arrays. getBytes uses
	 * the default charset, which leaves these ASCII payloads unchanged.
	 */
	static byte[] frame(String payload) {
		return Vx820PinpadInterpreter.wrappBuffer(payload.replace('|', Vx820PinpadInterpreter.FS).getBytes(), true);
	}

	public void testPrintRequestIsFramedAsTheHandBuiltOne() throws Exception {
		PosnetVx690A0805PinpadInterpreter interpreter = new PosnetVx690A0805PinpadInterpreter();
		// The Y05 built from its fields must match, byte for byte, the captured request
		// getY05askSign framed the same way.
		byte[] built = POSNETVx690A0805PrintSignTest.buildY05(interpreter, 1, 2, null, false, true);
		byte[] raw = PosnetVx690A0805PinpadInterpreter.wrappBuffer(POSNETVx690A0805PrintSignTest.getY05askSign(), true);
		assertTrue(Arrays.equals(raw, built));
		// Built with a text and the other two flags, the Y05 payload carries the text and its line
		// breaks as given; it is compared with a literal payload.
		assertTrue(Arrays.equals(frame("Y05V01010114IMPRESION DOBLE\n10\n"),
				POSNETVx690A0805PrintSignTest.buildY05(interpreter, 1, 1, "IMPRESION DOBLE", true, false)));
	}

	public void testTicketTravelsDelimitedAndIsReadByTheEmulatorNames() throws Exception {
		POSNETVx820A0808PinpadInterpreter emulatorSide = new POSNETVx820A0808PinpadInterpreter();
		emulatorSide.setFieldDefinition(new PosnetVx690FieldDefinitionFactory().getFieldDefinition());

		// The captured Y0S is read under the emulator-side names. A field that is present but
		// empty, such as VPA, reads back as an empty string, not null.
		PinpadMessage raw = emulatorSide.parseMessage(null, POSNETVx690A0805PrintSignTest.getY0S());
		assertEquals("0000", raw.get("SEC"));
		assertEquals("NOMBRE TARJETAHABIENTE", raw.get("NTH2"));
		assertEquals("ABCDEF", raw.get("MTT"));
		assertEquals("", raw.get("VPA"));

		// A ticket built by the client interpreter must read back on the emulator side under the
		// same names, with the values buildY0S put in.
		byte[] built = POSNETVx690A0805PrintSignTest.buildY0S(new PosnetVx690A0805PinpadInterpreter());
		PinpadMessage ticket = emulatorSide.parseMessage(null, built);
		assertEquals("C", ticket.get("TDT2"));
		assertEquals("TERM0001", ticket.get("TER2"));
		assertEquals("Nombre Tarjetahabiente", ticket.get("NTH2"));
		assertEquals("6725", ticket.get("MTT"));
		// The byte before the final frame byte is FS, so the ticket payload ends with a field
		// delimiter.
		assertEquals(Vx820PinpadInterpreter.FS, (char) built[built.length - 2]);
	}

	public void testAnswersOfFixedAndSeparatorFieldsReadBack() throws Exception {
		PosnetVx690A0805PinpadInterpreter interpreter = new PosnetVx690A0805PinpadInterpreter();
		interpreter.setFieldDefinition(new PosnetVx690FieldDefinitionFactory().getFieldDefinition());
		PinpadMessage answer = new PinpadMessage();
		answer.put("CID", "Y0T");
		answer.put("ACK", "1");
		answer.put("LTP", "18");
		answer.put("CDB", 1);
		answer.put("RFU_Y0T", "0");
		answer.put("DAT", "ABCDEF");
		// Fixed-width fields are zero-padded on the left to their defined width, whether they are
		// given as text or as a number: LTP "18" becomes 0000018, CDB 1 becomes 0000001 and
		// RFU_Y0T "0" becomes 00000000. DAT follows its separator unpadded.
		byte[] frame = interpreter.createMessage(answer);
		assertTrue(Arrays.equals(frame("Y0T|1|0000018|0000001|00000000|ABCDEF"), frame));

		// Parsing keeps the padded width, so LTP reads back as 0000018, not 18.
		PinpadMessage read = interpreter.parseMessage(null, frame);
		assertEquals("0000018", read.get("LTP"));
		assertEquals("0000001", read.get("CDB"));
		assertEquals("ABCDEF", read.get("DAT"));
		// a bare payload is read as well
		assertEquals("01", interpreter.parseMessage(null, "Y0501".getBytes()).get("CLI"));
	}

	public void testRepeatBlocksAreWrittenInDefinitionOrderAndReadByCount() throws Exception {
		POSNETVx8203DESPinpadInterpreter interpreter = new POSNETVx8203DESPinpadInterpreter();
		interpreter.setFieldDefinition(new PosnetVx820FieldDefinitionFactory().getFieldDefinition());
		PinpadMessage block = new PinpadMessage();
		block.put("IDE", "0259472000011061");
		block.put("NOH", "POSNET");
		PinpadMessage s01 = new PinpadMessage();
		s01.put("CID", "S01");
		s01.put("CMK", 1);
		s01.put("BRS01", Arrays.asList(block));
		// Block fields are written in the definition's order, NOH then IDE, not in the order they
		// were put, and the block ends with FS. CMK 1 is written as the two digits 01.
		assertTrue(Arrays.equals(frame("S0101POSNET|0259472000011061|"), interpreter.createMessage(s01)));

		// The count field, 2, tells the parser how many blocks follow. Each block holds only the
		// key it carries, so the first block has WKPIN and no WKDATA, and the second has WKDATA.
		PinpadMessage s02 = interpreter.parseMessage(null, frame("S02V01TERM0001|2|2|PINKEY|CHK1|1|DATAKEY|CHK2"));
		List<PinpadMessage> blocks = (List<PinpadMessage>) s02.getObject("BRS02");
		assertEquals(2, blocks.size());
		assertEquals("PINKEY", blocks.get(0).get("WKPIN"));
		assertNull(blocks.get(0).get("WKDATA"));
		assertEquals("DATAKEY", blocks.get(1).get("WKDATA"));
	}

	public void testMalformedRequests() throws Exception {
		POSNETVx8203DESPinpadInterpreter interpreter = new POSNETVx8203DESPinpadInterpreter();
		interpreter.setFieldDefinition(new PosnetVx820FieldDefinitionFactory().getFieldDefinition());
		try {
			// Two characters are too short for a three-character command id, so parsing throws.
			interpreter.parseMessage(null, frame("Y0"));
			fail("no command id");
		} catch (PinpadMessageInterpreterException e) {
		}
		try {
			// A block count that is not a number makes parsing throw.
			interpreter.parseMessage(null, frame("S02V01TERM0001|X|2|KEY|CHK"));
			fail("bad block count");
		} catch (PinpadMessageInterpreterException e) {
		}
		// An unknown command id parses to a message that holds only CID, but building a frame from
		// that message throws.
		PinpadMessage unknown = interpreter.parseMessage(null, frame("Z99V01"));
		assertEquals("Z99", unknown.get("CID"));
		assertEquals(1, unknown.size());
		try {
			interpreter.createMessage(unknown);
			fail("unknown command");
		} catch (PinpadMessageInterpreterException e) {
		}
		// a command the model does not parse gives its CID only; one it does not build, nothing
		assertEquals("Y0E", interpreter.parseMessage(null, frame("Y0EY01|20")).get("CID"));
		PinpadMessage y06 = new PinpadMessage();
		y06.put("CID", "Y06");
		assertNull(interpreter.createMessage(y06));
	}
}
