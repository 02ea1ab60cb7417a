/*
 * Builds and parses the Y05, Y0S and Y0T pinpad messages for the A0808 firmware, overriding the
 * handlers inherited from the A0805 interpreter. Each get…Msg method concatenates formatField
 * output in a fixed wire order and returns the bytes in the platform default charset. Each parse
 * method walks readField over the incoming buffer in the order the fields arrive and collects the
 * values into a fresh PinpadMessage. An UnparseableDataException during parsing is rethrown as a
 * PinpadMessageInterpreterException that names the message.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0808PinpadInterpreter
		extends POSNETVx820A0805PinpadInterpreter {
	
	private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0808PinpadInterpreter.class);
	
	/**
	 * Field order is CID, VPR, IDM and CDM, then a tail that depends on whether the request
	 * carries DAT; formatField output is appended as-is, so the order here is the order on the
	 * wire.
	 */
	@Override
	protected byte[] getY05Msg(PinpadMessage pinpadMessage) {
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("VPR", pinpadMessage);
		buffer += formatField("IDM", pinpadMessage);
		buffer += formatField("CDM", pinpadMessage);

		// With DAT present, the caller's FMT, DAT and LFD are written first. A second fixed line
		// follows: FMT "10" and a newline LFD, both passed as literals rather than looked up in
		// the message. Only that closing LFD call gets the true flag.
		if (pinpadMessage.get("DAT") != null) {
			buffer += formatField("FMT", pinpadMessage);
			buffer += formatField("DAT", pinpadMessage);
			buffer += formatField("LFD", pinpadMessage);
			
			buffer += formatField("FMT", "10");
			buffer += formatField("LFD", "\n", true);
		} else {
			buffer += formatField("FMT", pinpadMessage);
			buffer += formatField("LFD", pinpadMessage, true);
		}

		return buffer.getBytes();
	}
	
	/**
	 * Only CID and then CLI are read into the response, with CLI read as the final field (flag
	 * true).
	 */
	@Override
	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer buffer)
	throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y05");
		PinpadMessage response = new PinpadMessage();
		try {
			// Each readField call returns the buffer that the next call continues from, so
			// reassigning buffer keeps the reads sequential.
			buffer = readField("CID", buffer, response, false);
			buffer = readField("CLI", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y05", e);
		}
		return response;		
	}
	
	/**
	 * Writes CID, SEPARATOR and ACK, taking the separator value from the message like any other
	 * field.
	 */
	@Override
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) {
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("ACK", pinpadMessage);
		return buffer.getBytes();
	}
	
	@Override
	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer buffer)
	throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y0S");
		PinpadMessage response = new PinpadMessage();
		// The fifty reads must follow the reply layout exactly, because inserting, removing or
		// reordering one shifts every later field. Only the last one, VPA, is read with the true
		// flag.
		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("SEC", buffer, response, false);
			buffer = readField("FCP", buffer, response, false);
			buffer = readField("TDT2", buffer, response, false);
			buffer = readField("TDI", buffer, response, false);
			buffer = readField("TDA", buffer, response, false);
			buffer = readField("DNI", buffer, response, false);
			buffer = readField("DS1", buffer, response, false);
			buffer = readField("DS2", buffer, response, false);
			buffer = readField("DS3", buffer, response, false);
			buffer = readField("DS4", buffer, response, false);
			buffer = readField("DS5", buffer, response, false);
			buffer = readField("ISS", buffer, response, false);
			buffer = readField("NDT", buffer, response, false);
			buffer = readField("TER2", buffer, response, false);
			buffer = readField("NDL", buffer, response, false);
			buffer = readField("COM", buffer, response, false);
			buffer = readField("NDC", buffer, response, false);
			buffer = readField("TIC", buffer, response, false);
			buffer = readField("TOR", buffer, response, false);
			buffer = readField("FOR", buffer, response, false);
			buffer = readField("FDE", buffer, response, false);
			buffer = readField("FDI", buffer, response, false);
			buffer = readField("TDP", buffer, response, false);
			buffer = readField("MSP", buffer, response, false);
			buffer = readField("NDF", buffer, response, false);
			buffer = readField("AUT", buffer, response, false);
			buffer = readField("HDT", buffer, response, false);
			buffer = readField("FDT", buffer, response, false);
			buffer = readField("ENM", buffer, response, false);
			buffer = readField("CDC", buffer, response, false);
			buffer = readField("FDV_CS", buffer, response, false);
			buffer = readField("MTR", buffer, response, false);
			buffer = readField("APN", buffer, response, false);
			buffer = readField("AID", buffer, response, false);
			buffer = readField("NTH2", buffer, response, false);
			buffer = readField("CDR", buffer, response, false);
			buffer = readField("DDR", buffer, response, false);
			buffer = readField("CMD", buffer, response, false);
			buffer = readField("MT2", buffer, response, false);
			buffer = readField("MP1", buffer, response, false);
			buffer = readField("MP2", buffer, response, false);
			buffer = readField("MP3", buffer, response, false);
			buffer = readField("MP4", buffer, response, false);
			buffer = readField("MP5", buffer, response, false);
			buffer = readField("MP6", buffer, response, false);
			buffer = readField("MP7", buffer, response, false);
			buffer = readField("MTT", buffer, response, false);
			buffer = readField("VPA", buffer, response, true);
			
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y0S", e);
		}
		return response;		
	}
	
	/**
	 * Alternates data fields with SEPARATOR: CID, ACK, LTP, CDB, RFU_Y0T and DAT, with DAT last
	 * and no separator after it.
	 */
	@Override
	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) {
		logger.debug("Full Buffer getY0TMsg");
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("ACK", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("LTP", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("CDB", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("RFU_Y0T", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("DAT", pinpadMessage);
		return buffer.getBytes();
	}
	
	@Override
	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer buffer)
	throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y0T");
		PinpadMessage response = new PinpadMessage();
		try {
			// Logs the whole raw buffer before any field is consumed.
			logger.debug("Full Buffer " + buffer);
			// Reads CID, VPR and RFU_Y0T, and none of them is passed the true flag, unlike the
			// final read in the other parse methods here.
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("RFU_Y0T", buffer, response, false);			
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y0T", e);
		}
		return response;		
	}
}
