/*
 * Converts between PinpadMessage field maps and the character frames exchanged with a Vx820
 * pinpad, extending Vx820PinpadInterpreter and using its inherited formatField, readField and
 * fieldDefinition. The builders that produce a frame append formatted fields to a String in a
 * fixed order and return its bytes in the platform default charset. The parsers that read a reply
 * create a new PinpadMessage and pass the StringBuffer returned by each readField call into the
 * next, so the call order is the order in which fields are taken. getY02Msg chooses its fields
 * from the input mode and the ENC flag, getS01Msg expands a repeat block from the field
 * definition, and parseS02 renames keys inside the repeat block it reads. Where a method catches
 * UnparseableDataException, it rethrows it wrapped in PinpadMessageInterpreterException.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A08033DESPinpadInterpreter extends Vx820PinpadInterpreter {

	/**
	 * A single static logger is shared by every instance; the builders log a debug line on entry,
	 * and getY00Msg also logs its whole frame.
	 */
	private static Logger logger = LoggerFactory.getLogger(POSNETVx820A08033DESPinpadInterpreter.class);

	/**
	 * Builds the Y00 frame from ten fields, CID first and RFU last, joined with no separator; any
	 * padding or length handling is left to formatField.
	 */
	@Override
	protected byte[] getY00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message Y00");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("SOP", pinpadMessage);
		buffer += formatField("APP", pinpadMessage);
		buffer += formatField("KRL", pinpadMessage);
		buffer += formatField("KCL", pinpadMessage);
		buffer += formatField("CCL", pinpadMessage);
		buffer += formatField("CIM", pinpadMessage);
		buffer += formatField("KRSA", pinpadMessage);
		buffer += formatField("PTH", pinpadMessage);
		buffer += formatField("RFU", pinpadMessage);
		
		// The whole frame is logged at info level, which the other builders here do not do.
		logger.info("getY00Msg buffer: " + buffer);

		return buffer.getBytes();
	}

	/**
	 * Unlike getY02Msg, this method passes MDI through formatField instead of appending the raw
	 * value.
	 */
	@Override
	protected byte[] getY01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message Y01");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("MDI", pinpadMessage);
		buffer += formatField("TJA", pinpadMessage);
		buffer += formatField("CSE", pinpadMessage);
		buffer += formatField("CBC", pinpadMessage);
		
		buffer += formatField("REG", pinpadMessage);
		buffer += formatField("ABR", pinpadMessage);
		buffer += formatField("APL", pinpadMessage);

		return buffer.getBytes();
	}

	/**
	 * The frame starts with CID, the raw input mode and TJA, followed by a body chosen by the mode
	 * ("M", "B" or "C") and by whether ENC marks the data as encrypted. Example: ENC "2" and MDI
	 * "B" give CID, B, TJA, NSF, IDE, TDC, TDE, EPT, PIN, NYA. Any other mode raises
	 * UnparseableDataException, which is rethrown as PinpadMessageInterpreterException.
	 */
	@Override
	protected byte[] getY02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message Y02");
		// ENC values "1", "2" and "3" select the encrypted layout; any other value, or no ENC
		// entry at all, selects the plain layout.
		boolean encrypted = "1".equals(pinpadMessage.get("ENC")) || "2".equals(pinpadMessage.get("ENC")) || "3".equals(pinpadMessage.get("ENC"));
		String inputMode = pinpadMessage.get("MDI");

		String buffer = "";

		try {
			buffer += formatField("CID", pinpadMessage);
			// The input mode is appended exactly as stored, with no formatField call; a null MDI
			// appends the text "null" and is then rejected by the final else branch.
			buffer += inputMode;
			buffer += formatField("TJA", pinpadMessage);

			// In mode "M", the encrypted layout replaces FDV and CDSo with IDE, adds TDE and EPT
			// after TDC, and puts NSF first; both layouts end with PIN.
			if ("M".equals(inputMode)) {
				if (!encrypted) {
					buffer += formatField("FDV", pinpadMessage);
					buffer += formatField("CDSo", pinpadMessage);
					buffer += formatField("NSF", pinpadMessage);
					buffer += formatField("TDC", pinpadMessage);
				} else {
					buffer += formatField("NSF", pinpadMessage);
					buffer += formatField("IDE", pinpadMessage);
					buffer += formatField("TDC", pinpadMessage);
					buffer += formatField("TDE", pinpadMessage);
					buffer += formatField("EPT", pinpadMessage);
				}

				buffer += formatField("PIN", pinpadMessage);
			} else if ("B".equals(inputMode)) {
				if (!encrypted) {
					buffer += formatField("FDV", pinpadMessage);
					buffer += formatField("TC1", pinpadMessage);
					buffer += formatField("TC2", pinpadMessage);
					buffer += formatField("uNL", pinpadMessage);
					buffer += formatField("CDSo", pinpadMessage);
					buffer += formatField("NSF", pinpadMessage);
					buffer += formatField("TDC", pinpadMessage);
				} else {
					buffer += formatField("NSF", pinpadMessage);
					buffer += formatField("IDE", pinpadMessage);
					buffer += formatField("TDC", pinpadMessage);
					buffer += formatField("TDE", pinpadMessage);
					buffer += formatField("EPT", pinpadMessage);
				}

				buffer += formatField("PIN", pinpadMessage);
				buffer += formatField("NYA", pinpadMessage);
			} else if ("C".equals(inputMode)) {
				if (!encrypted) {
					buffer += formatField("FDV", pinpadMessage);
					buffer += formatField("TC1", pinpadMessage);
					buffer += formatField("TC2", pinpadMessage);
					buffer += formatField("uNL", pinpadMessage);
					buffer += formatField("NSF", pinpadMessage);
				} else {
					buffer += formatField("NSF", pinpadMessage);
					buffer += formatField("IDE", pinpadMessage);
					buffer += formatField("TDE", pinpadMessage);
					buffer += formatField("EPT", pinpadMessage);
				}

				buffer += formatField("CPG", pinpadMessage);
				buffer += formatField("CAU", pinpadMessage);
				buffer += formatField("CRE", pinpadMessage);
				buffer += formatField("NSP", pinpadMessage);
				buffer += formatField("TDC", pinpadMessage);
				buffer += formatField("PIN", pinpadMessage);
				buffer += formatField("APN", pinpadMessage);
				buffer += formatField("AID", pinpadMessage);
				buffer += formatField("NYA", pinpadMessage);
			} else {
				throw new UnparseableDataException("InputMode='" + inputMode + "' is not implemented");
			}

			return buffer.getBytes();

		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}
	}

	/**
	 * The Y03 frame sends CAU and CRE before CPG, while the mode "C" tail of getY02Msg sends CPG
	 * first.
	 */
	@Override
	protected byte[] getY03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message Y03");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("CAU", pinpadMessage);
		buffer += formatField("CRE", pinpadMessage);
		buffer += formatField("CPG", pinpadMessage);

		return buffer.getBytes();
	}

	@Override
	protected byte[] getY06Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * Builds CID, CRI, COE and CEX, and is the only frame builder here that logs nothing on entry.
	 */
	@Override
	protected byte[] getY0EMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("CRI", pinpadMessage);
		buffer += formatField("COE", pinpadMessage);
		buffer += formatField("CEX", pinpadMessage);

		return buffer.getBytes();
	}

	/**
	 * The S00 frame is CID followed by CRP; getS02Msg sends the same two fields and then NSF.
	 */
	@Override
	protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message S00");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("CRP", pinpadMessage);

		return buffer.getBytes();
	}

	/**
	 * Builds CID and CMK, then one group for each entry of the BRS01 list held in the request,
	 * with each group's keys taken in the order the BRS01 definition lists its children. Example:
	 * children K1 and K2 and two entries, where the second lacks K2, give CID, CMK, K1, K2, K1.
	 */
	@Override
	protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message S01");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);

		buffer += formatField("CMK", pinpadMessage);

		try {
			// The cast to List is checked at once, but the element type is not, so an element of
			// another type fails only when the loop reads it.
			List<PinpadMessage> brS01List = (List<PinpadMessage>) pinpadMessage.getObject("BRS01");

			// The inherited BRS01 definition supplies the ordered child key names; a missing
			// definition, or one with no children, raises UnparseableDataException before any
			// repeat data is written.
			Field field = fieldDefinition.get("BRS01");

			List<String> brS01Childs = null;
			if (field != null && field.getChilds().size() != 0) {
				brS01Childs = field.getChilds();
			} else {
				throw new UnparseableDataException("Cant get the field definition.");
			}

			if (brS01Childs == null || brS01Childs.size() == 0) {
				throw new UnparseableDataException("Cant get the S01 repeat block.");
			}

			String key = null;

			String value = null;

			for (PinpadMessage brS01 : brS01List) {
				for (int i = 0; i < brS01Childs.size(); i++) {
					key = brS01Childs.get(i).toString();
					value = brS01.get(key);

					// Keys with a null value are left out entirely, so an entry that lacks a key
					// produces a shorter group with no placeholder.
					if (value != null) {
						buffer += formatField(key, value);
					}
				}
			}

			return buffer.getBytes();
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not get the S02 message", e);
		}

	}

	@Override
	protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message S02");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("CRP", pinpadMessage);
		buffer += formatField("NSF", pinpadMessage);

		return buffer.getBytes();
	}

	/**
	 * Sends CID then VPR; VPR is also the second field read back by most of the parsers here.
	 */
	@Override
	protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		logger.debug("Getting message S03");
		String buffer = "";

		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("VPR", pinpadMessage);

		return buffer.getBytes();
	}

	/**
	 * Reads CID, VPR, INI, CFG and RSA_PUB into a new message; requestPinpadMessage is not read by
	 * this parser or by any other shown here.
	 */
	@Override
	protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y00");

		// Each call builds its own response, so nothing from an earlier reply carries over.
		PinpadMessage response = new PinpadMessage();

		try {
			// The returned buffer is reassigned and passed to the next call, so the order of these
			// lines is the order the fields are taken; only the last call, for RSA_PUB, passes
			// true.
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("INI", buffer, response, false);
			buffer = readField("CFG", buffer, response, false);
			buffer = readField("RSA_PUB", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y00", e);
		}

		return response;
	}

	/**
	 * Reads eight fields from CID to SHP; only SHP, the last, is read with the flag true.
	 */
	@Override
	protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y01");

		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TEC", buffer, response, false);
			buffer = readField("TDT", buffer, response, false);
			buffer = readField("EMC", buffer, response, false);
			buffer = readField("IFE", buffer, response, false);
			buffer = readField("SFP", buffer, response, false);
			buffer = readField("SHP", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y01", e);
		}

		return response;
	}

	/**
	 * Reads fourteen fields from CID to ICB; ENC is among them, the same key getY02Msg checks to
	 * choose its layout.
	 */
	@Override
	protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y02");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("U4D", buffer, response, false);
			buffer = readField("CDSi", buffer, response, false);
			buffer = readField("ET1", buffer, response, false);
			buffer = readField("SPI", buffer, response, false);
			buffer = readField("PTC", buffer, response, false);
			buffer = readField("PMK", buffer, response, false);
			buffer = readField("LWK", buffer, response, false);
			buffer = readField("WKPIN", buffer, response, false);
			buffer = readField("WKDATA", buffer, response, false);
			buffer = readField("ENC", buffer, response, false);
			buffer = readField("IMP", buffer, response, false);
			buffer = readField("ICB", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}

		return response;
	}

	/**
	 * Reads CID, VPR, CAU, CRE, ORH and RCP; CAU and CRE are the same keys that getY03Msg sends.
	 */
	@Override
	protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y03");

		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("CAU", buffer, response, false);
			buffer = readField("CRE", buffer, response, false);
			buffer = readField("ORH", buffer, response, false);
			buffer = readField("RCP", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y03", e);
		}

		return response;
	}

	@Override
	protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * Reads only CID, VPR and TOM, each with the flag false.
	 */
	@Override
	protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y06");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TOM", buffer, response, false);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y06", e);
		}

		return response;
	}

	/**
	 * Reads CID, VPR, TER and NSF, with NSF as the final field flagged true; parseS01 reads the
	 * same opening fields but stops at TER.
	 */
	@Override
	protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message S00");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TER", buffer, response, false);
			buffer = readField("NSF", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message S00", e);
		}

		return response;
	}

	@Override
	protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message S01");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TER", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message S01", e);
		}

		return response;
	}

	/**
	 * HWK must be read before BRS02 because its value is passed to the six-argument readField for
	 * the repeat block; afterwards, matching entries in the block are renamed.
	 */
	@Override
	protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message S02");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TER", buffer, response, false);
			buffer = readField("HWK", buffer, response, false);

			// BR dependent on HWK (MK_QTY)
			buffer = readField("BRS02", buffer, response, true, true, response.get("HWK"));

		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not get the S02 message", e);
		}

		// This runs after the try block, so any exception raised from here on is not wrapped in
		// PinpadMessageInterpreterException.
		List<PinpadMessage> brS02List = (List<PinpadMessage>) response.getObject("BRS02");

		PinpadMessage brS02;

		for (int i = 0; i < brS02List.size(); i++) {
			brS02 = brS02List.get(i);

			// Example: an entry {TWKDATA=2, WKDATA=w, CTLDATA=c} becomes {TWKPIN=2, WKPIN=w,
			// CTLPIN=c}; entries with any other TWKDATA value keep their original keys.
			if (brS02.get("TWKDATA").equals("2")) {
				brS02.put("TWKPIN", "2");
				brS02.put("WKPIN", brS02.get("WKDATA".toString()));
				brS02.put("CTLPIN", brS02.get("CTLDATA".toString()));

				brS02.remove("TWKDATA");
				brS02.remove("WKDATA");
				brS02.remove("CTLDATA");

				// The entry was changed in place, so this stores the same object back at index i
				// and leaves the rest of the list as it was.
				brS02List.set(i, brS02);
			}
		}

		return response;
	}

	/**
	 * The reply is read as a single CID field, passed the flag true.
	 */
	@Override
	protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message S03");
		PinpadMessage response = new PinpadMessage();

		try {
			buffer = readField("CID", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message S01", e);
		}

		return response;
	}

	@Override
	protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY0AMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY08Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY09Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY07Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY07(PinpadMessage pinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY05Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY0IMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY16Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY41Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY17Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected byte[] getY15Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer msg) {
		return null;
	}

	@Override
	protected byte[] getY19Msg(PinpadMessage pinpadMessage) {
		return null;
	}

	@Override
	protected byte[] getY31Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}

	@Override
	protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		throw new PinpadMessageInterpreterException("Method not implemented");
	}
}
