/*
 * Builds the outgoing byte payloads and parses the incoming responses for one pinpad message set,
 * by overriding the per-message hooks of Vx820PinpadInterpreter. Each getXXXMsg method appends the
 * formatField result for a fixed list of keys from the given PinpadMessage and turns the text into
 * bytes. Each parseXXX method fills a new PinpadMessage by calling readField once per key,
 * reassigning the StringBuffer after every call. Y02 is the one request whose field list depends
 * on the message itself: MDI picks the input-mode helper and ENC picks its branch. Parse failures
 * reported as UnparseableDataException are rethrown as PinpadMessageInterpreterException, with the
 * message code in the text.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The inherited formatField and readField decide how a single field is encoded or decoded. This
 * class only decides which fields go into each message and in what order.
 */
public class VISAVx820V313B13PinpadInterpreter extends Vx820PinpadInterpreter {
	/**
	 * Static and shared by all instances; it is used only for the debug line written when a parse
	 * method starts.
	 */
	private static Logger logger = LoggerFactory.getLogger(VISAVx820V313B13PinpadInterpreter.class);
	
	protected byte[] getY00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Not implemented
		return null;
	}

	/**
	 * The Y01 request is CID, TJA, CSE, CBC, NYA, REG, MDI and VER, in that order. The order is
	 * the payload layout, so moving a line changes the bytes sent. getY0AMsg delegates here, so
	 * Y0A requests get the same layout.
	 */
	protected byte[] getY01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("TJA", pinpadMessage);
		data += formatField("CSE", pinpadMessage);
		data += formatField("CBC", pinpadMessage);
		data += formatField("NYA", pinpadMessage);
		data += formatField("REG", pinpadMessage);
		data += formatField("MDI", pinpadMessage);
		data += formatField("VER", pinpadMessage);				
		// String.getBytes() with no argument uses the JVM's default charset. Field text that is
		// not plain ASCII can therefore encode differently from one platform to another.
		return data.getBytes();
	}

	/**
	 * Builds the common CID and TJA prefix, then hands it to one input-mode helper, which appends
	 * the rest. For example, with ENC="1" and MDI="B" the payload is CID, TJA, FDV, NSF, NSL, TDC,
	 * EPT, PIN.
	 */
	protected byte[] getY02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Only the exact string "1" selects the encrypted layouts. A missing or null ENC, "0" or
		// any other value selects the plain ones.
		boolean encrypted = "1".equals(pinpadMessage.get("ENC"));
		String inputMode = pinpadMessage.get("MDI");
		String data = "";
		try {
			// Campos
			data += formatField("CID", pinpadMessage);
			data += formatField("TJA", pinpadMessage);
			// The match is exact and case-sensitive. A null or unknown MDI reaches the final else
			// branch, and the exception text then shows that value, for example InputMode='null'.
			if("M".equals(inputMode)) {
				// Strings are immutable, so each helper returns the extended text and the result
				// must be assigned back to data; otherwise only the prefix would be sent.
				data = getManualInput(data, pinpadMessage, encrypted);
			} else if("B".equals(inputMode)) {
				data = getMSRInput(data, pinpadMessage, encrypted);
			} else if("C".equals(inputMode)) {
				data = getChipInput(data, pinpadMessage, encrypted);
			} else {
				throw new UnparseableDataException("InputMode='"+inputMode+"' is not implemented");
			}
			
			return data.getBytes();
		} catch (UnparseableDataException e) {
			// The original exception is kept as the cause, so the caller sees which field or mode
			// failed beneath the Y02 message.
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}				
	}
	
	/**
	 * Appends to the CID and TJA prefix. The plain layout adds five fields: FDV, CDSo, NSF, TDC,
	 * PIN. The encrypted layout adds six: it drops CDSo and adds NSL and EPT between NSF and PIN.
	 * PIN is always last.
	 */
	protected String getManualInput(String data, PinpadMessage pinpadMessage, boolean encrypted) {
		if(!encrypted) {
			data += formatField("FDV", pinpadMessage);
			data += formatField("CDSo", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("TDC", pinpadMessage);
			data += formatField("PIN", pinpadMessage);
		} else {
			data += formatField("FDV", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("NSL", pinpadMessage);
			data += formatField("TDC", pinpadMessage);
			data += formatField("EPT", pinpadMessage);
			data += formatField("PIN", pinpadMessage);
		} 		

		return data;
	}
	
	/**
	 * The plain layout carries TC1, TC2, uNL and CDSo between FDV and NSF, so it has eight fields.
	 * The encrypted layout leaves all four out and uses the same six fields as the encrypted
	 * manual layout.
	 */
	protected String getMSRInput(String data, PinpadMessage pinpadMessage, boolean encrypted) {
		if(!encrypted) {
			data += formatField("FDV", pinpadMessage);
			data += formatField("TC1", pinpadMessage);
			data += formatField("TC2", pinpadMessage);
			data += formatField("uNL", pinpadMessage);
			data += formatField("CDSo", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("TDC", pinpadMessage);
			data += formatField("PIN", pinpadMessage);
		} else {
			data += formatField("FDV", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("NSL", pinpadMessage);
			data += formatField("TDC", pinpadMessage);
			data += formatField("EPT", pinpadMessage);
			data += formatField("PIN", pinpadMessage);
		}
		return data;
	}
	
	/**
	 * The plain layout has eleven fields: TC2 and uNL follow FDV, and TDC is absent. The encrypted
	 * layout has twelve: it drops TC2 and uNL and adds NSL, TDC and EPT after NSF.
	 */
	protected String getChipInput(String data, PinpadMessage pinpadMessage, boolean encrypted) {
		if(!encrypted) {
			data += formatField("FDV", pinpadMessage);
			data += formatField("TC2", pinpadMessage);
			data += formatField("uNL", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("CPG", pinpadMessage);
			data += formatField("CAU", pinpadMessage);
			data += formatField("CRE", pinpadMessage);
			data += formatField("NSP", pinpadMessage);
			data += formatField("APN", pinpadMessage);
			data += formatField("AID", pinpadMessage);
			data += formatField("PIN", pinpadMessage);
		}
		else {
			data += formatField("FDV", pinpadMessage);
			data += formatField("NSF", pinpadMessage);
			data += formatField("NSL", pinpadMessage);
			data += formatField("TDC", pinpadMessage);
			data += formatField("EPT", pinpadMessage);

			// CPG through PIN is the same tail as in the plain branch. Both chip layouts therefore
			// end with CPG, CAU, CRE, NSP, APN, AID and PIN, in that order.
			data += formatField("CPG", pinpadMessage);
			data += formatField("CAU", pinpadMessage);
			data += formatField("CRE", pinpadMessage);
			data += formatField("NSP", pinpadMessage);
			data += formatField("APN", pinpadMessage);
			data += formatField("AID", pinpadMessage);
			data += formatField("PIN", pinpadMessage);

		} 
		return data;
	}

		

	/**
	 * Sends CID, CAU, CRE and CPG. parseY03 reads back CID, CAU and CRE in the same order,
	 * followed by RCP.
	 */
	protected byte[] getY03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("CAU", pinpadMessage);
		data += formatField("CRE", pinpadMessage);
		data += formatField("CPG", pinpadMessage);
		return data.getBytes();
	}

	protected byte[] getY06Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// No implementado
		return null;
	}

	/**
	 * The Y0E request is three fields: CID, CRI and COE.
	 */
	protected byte[] getY0EMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("CRI", pinpadMessage);
		data += formatField("COE", pinpadMessage);		
		return data.getBytes();
	}

	
	protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		// Not implemented
		return null;
	}
	
	/**
	 * requestPinpadMessage is not consulted. The response depends only on the bytes in data, and a
	 * new PinpadMessage is returned on each call. parseY0A delegates here, so Y0A responses use
	 * the same layout.
	 */
	protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y01");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			// readField returns the buffer that the next read works on, so each result replaces
			// data. Reading from the old reference would make every field start at the same place.
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("RSA", data, responsePinpadMessage, false);
			data = readField("EXP", data, responsePinpadMessage, false);
			// The final argument is true only on this last read, TEC, and false on the three
			// before it.
			data = readField("TEC", data, responsePinpadMessage, true);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y01", e);
		}		
	}
	
	/**
	 * Reads eleven fields in a fixed order, from CID to ICB. The ENC and WRK values read here come
	 * from the device response, not from the request.
	 */
	protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y02");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("U4D", data, responsePinpadMessage, false);
			data = readField("CDSi", data, responsePinpadMessage, false);
			data = readField("ET1", data, responsePinpadMessage, false);
			data = readField("SPI", data, responsePinpadMessage, false);
			data = readField("PTC", data, responsePinpadMessage, false);
			data = readField("PMK", data, responsePinpadMessage, false);
			data = readField("WRK", data, responsePinpadMessage, false);
			data = readField("ENC", data, responsePinpadMessage, false);
			data = readField("IMP", data, responsePinpadMessage, false);
			// As in parseY01 and parseY03, only the final field passes true.
			data = readField("ICB", data, responsePinpadMessage, true);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}		
	}

	/**
	 * Reads four fields. Three of them, CID, CAU and CRE, match the start of the getY03Msg
	 * request.
	 */
	protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y03");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("CAU", data, responsePinpadMessage, false);
			data = readField("CRE", data, responsePinpadMessage, false);
			// RCP is the one field here that the request does not send. It is read last and is the
			// only read with true.
			data = readField("RCP", data, responsePinpadMessage, true);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y03", e);
		}		
	}

	protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		// No implementado
		return null;
	}

	/**
	 * Reads CID then TOM. Both reads pass false, unlike the parsers that pass true for their final
	 * field.
	 */
	protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y06");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("TOM", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y06", e);
		}
	}

	protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("S00 Not implemented yet");
	}

	protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("S01 Not implemented yet");
	}

	protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("S02 Not implemented yet");
	}

	protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("S03 Not implemented yet");
	}

	protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method nos implemented");
	}

	protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method nos implemented");
	}

	protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method nos implemented");
	}

	protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method nos implemented");
	}
	
	/**
	 * Y0A responses have exactly the Y01 layout, so any change to parseY01 also changes how Y0A is
	 * parsed.
	 */
	protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return parseY01(requestPinpadMessage,data);
	}

	/**
	 * Y0A requests have exactly the Y01 layout, with the same eight fields in the same order.
	 */
	protected byte[] getY0AMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return this.getY01Msg(pinpadMessage);
	}

	
	/**
	 * Reads CID then REG, both with false.
	 */
	protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y08");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("REG", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y08", e);
		}
	}
		
	protected byte[] getY08Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// No implementado
		return null;
	}

	/**
	 * Reads only CID. Anything left in data after it is not read into the response.
	 */
	protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y09");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y09", e);
		}
	}
		
	/**
	 * Follows getY01Msg field for field, except that the second field is REG rather than TJA.
	 */
	protected byte[] getY09Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("REG", pinpadMessage);
		data += formatField("CSE", pinpadMessage);
		data += formatField("CBC", pinpadMessage);
		data += formatField("NYA", pinpadMessage);
		data += formatField("REG", pinpadMessage);
		data += formatField("MDI", pinpadMessage);
		data += formatField("VER", pinpadMessage);				
		return data.getBytes();
	}
	
	/**
	 * Reads CID, REG and WRK in that order. getY07Msg sends a different list: CID and EPT.
	 */
	protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y07");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("REG", data, responsePinpadMessage, false);
			data = readField("WRK", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y07", e);
		}
	}
		
	/**
	 * Two fields, CID then EPT, in that order.
	 */
	protected byte[] getY07Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("EPT", pinpadMessage);
		return data.getBytes();
	}
	
	/**
	 * Reads seven fields, from CID to NSF, all with false.
	 */
	protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y0I");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("OWN", data, responsePinpadMessage, false);
			data = readField("VEN", data, responsePinpadMessage, false);
			data = readField("MOD", data, responsePinpadMessage, false);
			data = readField("VOS", data, responsePinpadMessage, false);
			data = readField("SOF", data, responsePinpadMessage, false);
			data = readField("NSF", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y0I", e);
		}
	}
		
	/**
	 * Writes the same seven keys in the same order that parseY0I reads them. Keeping the two lists
	 * aligned means a message built here can be read back by parseY0I.
	 */
	protected byte[] getY0IMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("OWN", pinpadMessage);
		data += formatField("VEN", pinpadMessage);
		data += formatField("MOD", pinpadMessage);
		data += formatField("VOS", pinpadMessage);
		data += formatField("SOF", pinpadMessage);
		data += formatField("NSF", pinpadMessage);
		return data.getBytes();
	}

	protected byte[] getY05Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}
	
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	/**
	 * Reads CID then TMO, the same two keys and order that getY16Msg writes.
	 */
	protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y16");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("TMO", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y16", e);
		}
	}

	/**
	 * Two fields, CID then TMO, matching what parseY16 reads.
	 */
	protected byte[] getY16Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String data = "";
		// Campos
		data += formatField("CID", pinpadMessage);
		data += formatField("TMO", pinpadMessage);
		return data.getBytes();
	}

	protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected byte[] getY41Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected byte[] getY17Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}
	
	/**
	 * Reads CID then TTY, both with false.
	 */
	protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y15");
		PinpadMessage responsePinpadMessage = new PinpadMessage();
		try {
			data = readField("CID", data, responsePinpadMessage, false);
			data = readField("TTY", data, responsePinpadMessage, false);
			return responsePinpadMessage;
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y15", e);
		}
	}
		
	protected byte[] getY15Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected byte[] getY19Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}
	
	@Override
	protected byte[] getY31Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	
	@Override
	protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage, StringBuffer data) throws PinpadMessageInterpreterException {
		return null;
	}
	
}
