package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

/**
 * The POSNET Vx690 (firmware A0805) print commands as the client sends them, with the parsing of
 * their answers: print a line or ask for a signature (Y05), print a ticket (Y0S), recover the
 * signed ticket (Y0T) and ask the protocol version (S03). A request carries the protocol version
 * (VPR) right after its CID, an answer does not; so the same class also parses requests and
 * builds the answer of a message that holds the answer's status (CLI for Y05, ACK for Y0S and
 * Y0T), which is how an emulated pinpad uses it. Other commands give their CID only.
 */
public class PosnetVx690A0805PinpadInterpreter extends Vx820PinpadInterpreter {

	/** The fields of a Y0S request after CID: VPR, then the ticket's, in wire order, each followed by FS. */
	private static final String[] Y0S_REQUEST = { "VPR", "SEC", "FCP", "TDT", "TDI", "TDA", "DNI", "DS1", "DS2", "DS3", "DS4", "DS5",
			"ISS", "NDT", "TER", "NDL", "COM", "NDC", "TIC", "TOR", "FOR", "FDE", "FDI", "TDP", "MSP", "NDF", "AUT", "HDT",
			"FDT", "ENM", "CDC", "FDV", "MTR", "APN", "AID", "NTH", "CDR", "DDR", "CMD", "MT2", "MP1", "MP2", "MP3", "MP4",
			"MP5", "MP6", "MP7", "MTT", "VPA" };

	private static boolean isRequest(StringBuffer data) {
		return data.length() > 3 && data.charAt(3) == 'V';
	}

	/** Reads CID, then the fields of a request or, when no VPR follows CID, those of an answer. */
	private PinpadMessage parse(String cid, StringBuffer data, String[] requestFields, String[] answerFields)
			throws PinpadMessageInterpreterException {
		PinpadMessage message = new PinpadMessage();
		try {
			String[] fields = isRequest(data) ? requestFields : answerFields;
			data = readField("CID", data, message, false);
			for (String field : fields) {
				data = readField(field, data, message, false);
			}
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message " + cid, e);
		}
		return message;
	}

	/** Y05 request: CID VPR IDM CDM, then FMT [DAT LFD FMT "10"] LFD; answer: CID CLI. */
	@Override
	protected byte[] getY05Msg(PinpadMessage pinpadMessage) {
		String buffer = formatField("CID", pinpadMessage);
		if (pinpadMessage.get("CLI") != null) {
			return (buffer + formatField("CLI", pinpadMessage)).getBytes();
		}
		buffer += formatField("VPR", pinpadMessage) + formatField("IDM", pinpadMessage) + formatField("CDM", pinpadMessage);
		if (pinpadMessage.get("DAT") != null) {
			buffer += formatField("FMT", pinpadMessage) + formatField("DAT", pinpadMessage) + formatField("LFD", pinpadMessage);
			buffer += formatField("FMT", "10") + formatField("LFD", "\n", true);
		} else {
			buffer += formatField("FMT", pinpadMessage) + formatField("LFD", pinpadMessage, true);
		}
		return buffer.getBytes();
	}

	@Override
	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return parse("Y05", data, new String[] { "VPR", "IDM", "CDM", "FMT", "DAT", "LFD" }, new String[] { "CLI" });
	}

	/** Y0S request: CID VPR and the ticket; answer: CID FS ACK. */
	@Override
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) {
		String buffer = formatField("CID", pinpadMessage);
		if (pinpadMessage.get("ACK") != null) {
			return (buffer + formatField("SEPARATOR", pinpadMessage) + formatField("ACK", pinpadMessage)).getBytes();
		}
		for (String field : Y0S_REQUEST) {
			buffer += formatField(field, pinpadMessage);
		}
		return buffer.getBytes();
	}

	@Override
	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return parse("Y0S", data, Y0S_REQUEST, new String[] { "SEPARATOR", "ACK" });
	}

	/**
	 * Y0T request: CID VPR RFU; answer: CID FS ACK FS LTP FS CDB FS RFU FS DAT (LTP the length of
	 * the whole ticket, CDB the chunks left, DAT this chunk). RFU is taken as given, else as read.
	 */
	@Override
	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) {
		String rfu = pinpadMessage.get("RFU") != null ? pinpadMessage.get("RFU") : pinpadMessage.get("RFU_Y0T");
		String buffer = formatField("CID", pinpadMessage);
		if (pinpadMessage.get("ACK") == null) {
			return (buffer + formatField("VPR", pinpadMessage) + formatField("RFU_Y0T", rfu)).getBytes();
		}
		buffer += formatField("SEPARATOR", pinpadMessage) + formatField("ACK", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage) + formatField("LTP", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage) + formatField("CDB", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage) + formatField("RFU_Y0T", rfu);
		buffer += formatField("SEPARATOR", pinpadMessage) + formatField("DAT", pinpadMessage);
		return buffer.getBytes();
	}

	@Override
	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return parse("Y0T", data, new String[] { "VPR", "RFU_Y0T" },
				new String[] { "SEPARATOR", "ACK", "SEPARATOR", "LTP", "SEPARATOR", "CDB", "SEPARATOR", "RFU_Y0T", "SEPARATOR", "DAT" });
	}

	/** S03 request: CID; answer: CID VPR. */
	@Override
	protected byte[] getS03Msg(PinpadMessage pinpadMessage) {
		String vpr = pinpadMessage.get("VPR") != null ? formatField("VPR", pinpadMessage) : "";
		return (formatField("CID", pinpadMessage) + vpr).getBytes();
	}

	@Override
	protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return parse("S03", data, new String[] { "VPR" }, new String[] { "VPR" });
	}
}
