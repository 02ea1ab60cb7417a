/*
 * Serializes and parses the Y19 exchange for this firmware. getY19Msg writes the reply as one
 * string of formatted fields in a fixed order and returns its bytes. parseY19 reads the incoming
 * fields in order into a new message, among them RSA, EXP and ENC, which the emulator's getY19
 * reads.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VISAVx820V319B05PinpadInterpreter extends VISAVx820V318B06PinpadInterpreter {

	private static Logger logger = LoggerFactory.getLogger(VISAVx820V319B05PinpadInterpreter.class);

	/**
	 * The eight header fields are always written. Chip fields follow only when MDI is "L". ENC "1"
	 * chooses the DES layout, with NSF, NSL and EPT after FDV, over the clear layout with TC2 and
	 * uNL. Neither layout here writes PVF, unlike getChipInput.
	 */
	@Override
	protected byte[] getY19Msg(PinpadMessage pinpadMessage) {
		boolean encrypted = "1".equals(pinpadMessage.get("ENC"));
		String buffer = "" ;
		buffer = buffer + formatField("CID" , pinpadMessage);
		buffer = buffer + formatField("TJA" , pinpadMessage);
		buffer = buffer + formatField("CSE" , pinpadMessage);
		buffer = buffer + formatField("CBC" , pinpadMessage);		
		buffer = buffer + formatField("NYA" , pinpadMessage);
		buffer = buffer + formatField("REG" , pinpadMessage);
		buffer = buffer + formatField("MDI" , pinpadMessage);
		buffer = buffer + formatField("VER" , pinpadMessage);
		if("L".equals(pinpadMessage.get("MDI"))){
			if(!encrypted){
				buffer = buffer + formatField("FDV" , pinpadMessage);
				buffer = buffer + formatField("TC2" , pinpadMessage);
				buffer = buffer + formatField("uNL" , pinpadMessage);
				buffer = buffer + formatField("NSF" , pinpadMessage);
				buffer = buffer + formatField("CPG" , pinpadMessage);
				buffer = buffer + formatField("CAU" , pinpadMessage);
				buffer = buffer + formatField("CRE" , pinpadMessage);
				buffer = buffer + formatField("NSP" , pinpadMessage);
				buffer = buffer + formatField("APN" , pinpadMessage);
				buffer = buffer + formatField("AID" , pinpadMessage);
				buffer = buffer + formatField("TDC" , pinpadMessage);
				buffer = buffer + formatField("PIN" , pinpadMessage);
				buffer = buffer + formatField("NSL" , pinpadMessage);			
			}else{		
				buffer = buffer + formatField("FDV" , pinpadMessage);			
				buffer = buffer + formatField("NSF" , pinpadMessage);			
				buffer = buffer + formatField("NSL" , pinpadMessage);			
				buffer = buffer + formatField("EPT" , pinpadMessage);
				buffer = buffer + formatField("CPG" , pinpadMessage);
				buffer = buffer + formatField("CAU" , pinpadMessage);
				buffer = buffer + formatField("CRE" , pinpadMessage);
				buffer = buffer + formatField("NSP" , pinpadMessage);
				buffer = buffer + formatField("APN" , pinpadMessage);
				buffer = buffer + formatField("AID" , pinpadMessage);
				buffer = buffer + formatField("TDC" , pinpadMessage);
				buffer = buffer + formatField("PIN" , pinpadMessage);
			}
		}
		// String.getBytes uses the platform default charset to produce the bytes.
		return buffer.getBytes();
	}

	
	/**
	 * Each readField call consumes one field and returns the rest of the buffer, so the call order
	 * must match the incoming field order; only TTY is read with the flag set to true. Any
	 * UnparseableDataException is rethrown wrapped, and the partly filled response is dropped.
	 */
	@Override
	protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer buffer) throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y01");

		PinpadMessage response = new PinpadMessage();
		try {
			buffer = readField("CID", buffer, response, false);
			buffer = readField("RSA", buffer, response, false);
			buffer = readField("EXP", buffer, response, false);

			buffer = readField("TEC", buffer, response, false);
			buffer = readField("ET1", buffer, response, false);
			buffer = readField("PMK", buffer, response, false);
			buffer = readField("WRK", buffer, response, false);
			buffer = readField("ENC", buffer, response, false);
			buffer = readField("IMP", buffer, response, false);
			buffer = readField("ICB", buffer, response, false);
			buffer = readField("TTY", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message " + "Y01", e);
		}
		return response;
	}	
	
}
