/*
 * Emulates a Vx690 pinpad with firmware A0805. It answers Y05, Y0S and Y0T requests itself and
 * passes every other command to the Vx820 3DES emulator it extends. Each request is parsed and
 * answered with a fresh A0805 interpreter, and the answer echoes the request's fields with fixed
 * values set on top.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690A0805PinpadInterpreter;
import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690FieldDefinitionFactory;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx690A0805PinpadEmulator extends POSNETVx8203DESPinpadEmulator {

	private static Logger logger = LoggerFactory.getLogger(POSNETVx690A0805PinpadEmulator.class);

	private static String Y05 = "Y05";
	private static String Y0S = "Y0S";
	private static String Y0T = "Y0T";
	
 
	@Override
	public byte[] processNewRequest(byte[] request) throws Exception {
		// Sets the inherited firmware version on every call, before any branch, so delegated
		// requests see it too.
		PP_FMW_VERSION = "A0805";
		PosnetVx690A0805PinpadInterpreter interpreter = new PosnetVx690A0805PinpadInterpreter();				
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		interpreter.setFieldDefinition(factory.getFieldDefinition());
		PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);   
		String cid = pinpadMessage.get("CID");
		logger.debug("POSNETVx690A0805PinpadEmulator");
		if (Y05.equals(cid)) {
			pinpadMessage.put("CID", Y05);
			pinpadMessage.put("CLI", "01");
			logger.debug(Y05 + ": " + pinpadMessage.toString());
		} else if (Y0S.equals(cid)) {
			pinpadMessage.put("CID", Y0S);
			pinpadMessage.put("ACK", "1");
			logger.debug(Y0S + ": " + pinpadMessage.toString());
		} else if (Y0T.equals(cid)) {
			pinpadMessage.put("CID", Y0T);
			pinpadMessage.put("ACK", "1");
			pinpadMessage.put("LTP", "0000018");
			pinpadMessage.put("CDB", "0000001");		
			pinpadMessage.put("RFU", "00000000");
			pinpadMessage.put("DAT", "ABCDEFGHIJKLMNOPQ");		
			pinpadMessage.put("ACK", "1");
			logger.debug(Y0T + ": " + pinpadMessage.toString());
		} else {
			// The superclass gets the raw request bytes, not the message already parsed here.
			return super.processNewRequest(request);
		}
		return interpreter.createMessage(pinpadMessage);
	}
	
	public String getTestCasePrefix() {
		return " POSNETVx690A0805";
	}	
}
