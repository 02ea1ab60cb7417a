/*
 * Adds Y05, Y0S and Y0T handling to the Vx820 A0803 3DES interpreter it extends. Each getXxxMsg
 * concatenates the inherited formatField output in a fixed field order and returns it as bytes in
 * the platform default charset. Each parseXxx consumes the buffer field by field through readField
 * into a new PinpadMessage, and wraps UnparseableDataException in a
 * PinpadMessageInterpreterException named after the command. The built and the parsed layouts
 * differ for each command, so changing one side does not change the other.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx690A0805PinpadInterpreter extends POSNETVx820A08033DESPinpadInterpreter {

	private static Logger logger = LoggerFactory.getLogger(POSNETVx690A0805PinpadInterpreter.class);

	protected byte[] getY05Msg(PinpadMessage pinpadMessage) {
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("VPR", pinpadMessage);
		buffer += formatField("IDM", pinpadMessage);
		buffer += formatField("CDM", pinpadMessage);
		// With DAT present, FMT and LFD are written again after it, the second pair from fixed
		// literals rather than from the message.
		if (pinpadMessage.get("DAT") != null) {
			buffer += formatField("FMT", pinpadMessage);
			buffer += formatField("DAT", pinpadMessage);
			buffer += formatField("LFD", pinpadMessage);			
			buffer += formatField("FMT", "10");			
			buffer += formatField("LFD", "\n", true);//LA ULTIMA LDS			
		} else {
			// Without DAT only FMT and LFD follow the header fields, and the LFD call carries the
			// true flag.
			buffer += formatField("FMT", pinpadMessage);
			buffer += formatField("LFD", pinpadMessage, true);
		}
		
		return buffer.getBytes();		
	}
	
	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		if (logger.isDebugEnabled()) {
			logger.debug("Parsing message Y05");
		}		
		PinpadMessage response = new PinpadMessage();
		try {			
			// readField returns the remaining buffer, so each call must receive the previous
			// result; CLI is read with true and CID with false.
			buffer = readField("CID", buffer, response, false);
			buffer = readField("CLI", buffer, response, true);			
		} catch (UnparseableDataException e) {
			 
			throw new PinpadMessageInterpreterException("Can not parse message Y05", e);
		}
		
		return response;
	}	
	
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) {
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("SEPARATOR", pinpadMessage);
		buffer += formatField("ACK", pinpadMessage);		
		return buffer.getBytes();
	}

	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		if (logger.isDebugEnabled()) {
			logger.debug("Parsing message Y0S");
		}		
		PinpadMessage response = new PinpadMessage();
		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("ACK", buffer, response, true);			
		} catch (UnparseableDataException e) {			 
			throw new PinpadMessageInterpreterException("Can not parse message Y0S", e);
		}
		
		return response;
	}
	
	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) {
		logger.debug("Full Buffer getY0TMsg");
		String buffer = ""; 
		buffer += formatField("CID", pinpadMessage);
		// A SEPARATOR field goes between every pair of data fields, five in all, with none after
		// DAT.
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

	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		if (logger.isDebugEnabled()) {
			logger.debug("Parsing message Y0T");
		}		
		PinpadMessage response = new PinpadMessage();
		try {
			logger.debug("Full Buffer " + buffer);
			// Reads CID, VPR and RFU_Y0T, a different layout from the CID, ACK, LTP, CDB, RFU_Y0T
			// and DAT that getY0TMsg writes.
			buffer = readField("CID", buffer, response, false);			
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("RFU_Y0T", buffer, response, false);
		} catch (UnparseableDataException e) {			 
			throw new PinpadMessageInterpreterException("Can not parse message Y0T", e);
		}
		return response;
	}	
	
}
