/*
 * Emulates the A0810 firmware by wiring in the A0810 interpreter with the Posnet Vx690 field
 * definitions, naming its test cases with the POSNETVx820VA0810 prefix, and replacing the Y41
 * reply. getY41 fills the incoming message in place from the current test case. It chooses between
 * a full reply, a short reply and a Y0E error according to the test case's MDI and TJA parameters.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0810PinpadEmulator
        extends POSNETVx820A0809PinpadEmulator {

    private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0810PinpadEmulator.class);
    
    protected static String PP_FMW_VERSION = "A0810";
    
    /**
     * Builds a fresh interpreter on every call and gives it the field definitions from a new
     * PosnetVx690FieldDefinitionFactory before returning it.
     */
    @Override
    protected Vx820PinpadInterpreter getPinpadInterpreter() {
        logger.debug("processNewRequest  A0810");
        POSNETVx820A0810PinpadInterpreter interpreter = new POSNETVx820A0810PinpadInterpreter();
        logger.debug("factory  A0810");
        PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
        logger.debug("setFieldDefinition  A0810");
        interpreter.setFieldDefinition(factory.getFieldDefinition());
        return interpreter;
    }
    
    @Override
    public String getTestCasePrefix() {
        return "POSNETVx820VA0810";
    } 
    
    /**
     * Waits 500 ms before answering and then selects the test case. The request map is reused as
     * the reply, so fields that are not overwritten, such as ENC, still hold the request's values.
     */
    @Override
    protected PinpadMessage getY41 (PinpadMessage pinpadMessage) throws Exception {
        Thread.sleep(500);
        selectTestCase();
        
        logger.debug("setting response for CID Y41");
        
        logger.debug("Hash code: " + this.hashCode());
        
        pinpadMessage.put("CID", Y41);
        
        // MDI "L" yields the full reply, which takes most fields from the test case and fixes TDC
        // to "N".
        if ("L".equals(getCurrentTestCase().getParameter("MDI"))) {
           
            pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
            pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
            pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
            pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
            pinpadMessage.put("REG", getCurrentTestCase().getParameter("REG"));
            pinpadMessage.put("NSF", getCurrentTestCase().getParameter("NSF"));
            pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
            // ENC is read from the request. A value of "2" gives TDE "T" with EPT from the test
            // case; any other value, or none, gives TDE "R" with EPT from getEtp().
            if (("2").equals(pinpadMessage.get("ENC"))){
                 
                 pinpadMessage.put("TDE", "T");
                 pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
            } else {
                 pinpadMessage.put("TDE", "R");
                 pinpadMessage.put("EPT",  this.getEtp());
            }
            pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
            pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
            pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));
            pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
            pinpadMessage.put("TDC", "N");
            pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
            pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
            pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
            pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
            pinpadMessage.put("CST", getCurrentTestCase().getParameter("CST"));
            pinpadMessage.put("SFT", getCurrentTestCase().getParameter("SFT"));
            pinpadMessage.put("DPE", getCurrentTestCase().getParameter("DPE"));
        } else {
        
            // #VERIFICAR EL ERROR DEL TIPO DE JOURNAL 
            if ("ERROR".equals(getCurrentTestCase().getParameter("TJA"))) {
                // A TJA of "ERROR" ends the exchange with a Y0E reply carrying CRI "Y41" and the
                // test case's COE and CEX. The test case is closed before returning.
                String codigo = getCurrentTestCase().getParameter("COE");
                logger.info("RESPONDIENDO ERROR: " + codigo);
                pinpadMessage.put("CID", "Y0E");
                pinpadMessage.put("CRI", "Y41");
                pinpadMessage.put("COE", codigo);
                pinpadMessage.put("CEX", this.getCurrentTestCase().getParameter("CEX"));
                closeTestCase();
                return pinpadMessage;
            }    
            // Otherwise the reply is short, with MDI, TJA, CSE, CBC, REG, ABR and APL, and MDI is
            // also saved in the session.
            pinpadMessage.put("CID", Y41);
            pinpadMessage.put("MDI",    getCurrentTestCase().getParameter("MDI"));
            this.putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
            pinpadMessage.put("TJA",    getCurrentTestCase().getParameter("TJA"));
            pinpadMessage.put("CSE",    getCurrentTestCase().getParameter("CSE"));
            pinpadMessage.put("CBC",    getCurrentTestCase().getParameter("CBC"));
            pinpadMessage.put("REG",    getCurrentTestCase().getParameter("REG"));
            pinpadMessage.put("ABR",    getCurrentTestCase().getParameter("ABR"));
            pinpadMessage.put("APL",    getCurrentTestCase().getParameter("APL"));
        }
        return (pinpadMessage);
    }
}
