/*
 * Adds Y41 and Y07 handling on top of the A0808 interpreter. The request builders getY41Msg and
 * getY07Msg concatenate formatField output in wire order. parseY41 and parseY07 consume the buffer
 * field by field into a new PinpadMessage and wrap UnparseableDataException in
 * PinpadMessageInterpreterException. Y07 is the reply whose length varies, because its COUNT field
 * decides how many message fields follow.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0809PinpadInterpreter
		extends POSNETVx820A0808PinpadInterpreter {
	
	private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0809PinpadInterpreter.class);
	
	/**
	 * Reads fifteen fields in fixed order from CID to ICB and flags only ICB as the final read, so
	 * any change in the reply layout must be mirrored here.
	 */
	@Override
	protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer buffer)
	throws PinpadMessageInterpreterException {
		logger.debug("Parsing message Y41");
		PinpadMessage response = new PinpadMessage();
		try {
			logger.debug("Full Buffer " + buffer);
			buffer = readField("CID", buffer, response, false);
			buffer = readField("VPR", buffer, response, false);
			buffer = readField("TEC", buffer, response, false);
			buffer = readField("TDT", buffer, response, false);
			buffer = readField("EMC", buffer, response, false);
			buffer = readField("IFE", buffer, response, false);
			buffer = readField("SFP", buffer, response, false);
			buffer = readField("SHP", buffer, response, false);
			buffer = readField("PMK", buffer, response, false);
			buffer = readField("LWK", buffer, response, false);
			buffer = readField("WKP", buffer, response, false);
			buffer = readField("WKD", buffer, response, false);
			buffer = readField("ENC", buffer, response, false);
			buffer = readField("IMP", buffer, response, false);
			buffer = readField("ICB", buffer, response, true);
		} catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y41", e);
		}
		return response;		
	}
	
	/**
	 * Writes twenty-two fields, CID through DPE, in this fixed order with no separators; this is
	 * the same set the A0810 emulator fills for MDI "L".
	 */
	@Override
	protected byte[] getY41Msg(PinpadMessage pinpadMessage) {
		logger.debug("Full Buffer getY41Msg");
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("MDI", pinpadMessage);
		buffer += formatField("TJA", pinpadMessage);
		buffer += formatField("CSE", pinpadMessage);
		buffer += formatField("CBC", pinpadMessage);
		buffer += formatField("REG", pinpadMessage);
		buffer += formatField("NSF", pinpadMessage);
		buffer += formatField("IDE", pinpadMessage);
		buffer += formatField("TDE", pinpadMessage);
		buffer += formatField("EPT", pinpadMessage);
		buffer += formatField("CPG", pinpadMessage);
		buffer += formatField("CAU", pinpadMessage);
		buffer += formatField("CRE", pinpadMessage);
		buffer += formatField("NSP", pinpadMessage);
		buffer += formatField("TDC", pinpadMessage);
		buffer += formatField("PIN", pinpadMessage);
		buffer += formatField("APN", pinpadMessage);
		buffer += formatField("AID", pinpadMessage);
		buffer += formatField("NYA", pinpadMessage);
		buffer += formatField("CST", pinpadMessage);
		buffer += formatField("SFT", pinpadMessage);
		buffer += formatField("DPE", pinpadMessage);
		return buffer.getBytes();
	}
	
	/**
	 * Reads the fixed header CID, VPR, TOUT and COUNT, then COUNT fields named MSG_1, MSG_2 and so
	 * on.
	 */
	@Override
    protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer buffer)
    throws PinpadMessageInterpreterException {
        logger.debug("Parsing message Y07");
        PinpadMessage response = new PinpadMessage();
        try {
            logger.debug("Full Buffer " + buffer);
            buffer = readField("CID", buffer, response, false);
            buffer = readField("VPR", buffer, response, false);
            buffer = readField("TOUT", buffer, response, false);
            buffer = readField("COUNT", buffer, response, false);
            
            // COUNT is parsed as a decimal int. A null or non-numeric value throws
            // NumberFormatException, which the catch below does not wrap.
            int count = Integer.parseInt(response.get("COUNT"));
            // The final-field flag is true only on the last iteration. For COUNT "3", MSG_1 and
            // MSG_2 are read with false and MSG_3 with true. For COUNT "0", no message field is
            // read.
            for(int i = 0; i < count; i++) {
                buffer = readField("MSG_" + (i+1), buffer, response, ((i+1) == count));
            }
            
        } catch (UnparseableDataException e) {
            throw new PinpadMessageInterpreterException("Can not parse message Y07", e);
        }
        return response;        
    }
	
	/**
	 * Writes only CID followed by KEY.
	 */
	@Override
	protected byte[] getY07Msg(PinpadMessage pinpadMessage) {
		logger.debug("Full Buffer getY07Msg");
		String buffer = "";
		buffer += formatField("CID", pinpadMessage);
		buffer += formatField("KEY", pinpadMessage);
		return buffer.getBytes();
	}
}
