/*
 * Emulator variant that answers S01 and S02 with a Y0E error when the current test case has an
 * error code under that command's name. Otherwise it builds the normal reply.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0809PinpadEmulatorError
        extends POSNETVx820A0809PinpadEmulator {
    
    private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0809PinpadEmulatorError.class);

    /**
     * Selects the test case first. A non-null "S01" parameter becomes COE in a Y0E reply with CRI
     * "S01". Otherwise CMK holds the size of the BRS01 list that is sent.
     */
    @Override
    protected PinpadMessage getS01(PinpadMessage pinpadMessage) {
        selectTestCase();
        
        String error = getCurrentTestCase().getParameter("S01");
        if (error != null) {
            pinpadMessage.put("CID", "Y0E");
            pinpadMessage.put("CRI", "S01");
            pinpadMessage.put("COE", error);
            logger.debug("S01: " + pinpadMessage.toString());
            return pinpadMessage;
        }
        
        pinpadMessage.put("CID", "S01");
        List<PinpadMessage> brS01 = getBr01();
        pinpadMessage.put("BRS01", brS01);
        pinpadMessage.put("CMK", brS01.size());
        logger.debug("S01: " + pinpadMessage.toString());
        return pinpadMessage;
    }
    
    /**
     * Does not select a test case itself, so it uses whichever one is already current, such as the
     * one selected by a preceding getS01. On success it stores the incoming BRS02 list and replies
     * CRP "00" with the serial number.
     */
    @Override
    protected PinpadMessage getS02(PinpadMessage pinpadMessage) {
        String error = getCurrentTestCase().getParameter("S02");
        if (error != null) {
            pinpadMessage.put("CID", "Y0E");
            pinpadMessage.put("CRI", "S02");
            pinpadMessage.put("COE", error);
            logger.debug("S02: " + pinpadMessage.toString());
            return pinpadMessage;
        }

        List brS02 = (List)pinpadMessage.getObject("BRS02");
        setBrS02(brS02);
        pinpadMessage.put("CID", "S02");
        pinpadMessage.put("CRP", "00");
        pinpadMessage.put("NSF", getPinpadSerialNumber());
        logger.debug("S02: " + pinpadMessage.toString());
        return pinpadMessage;
    }
}
