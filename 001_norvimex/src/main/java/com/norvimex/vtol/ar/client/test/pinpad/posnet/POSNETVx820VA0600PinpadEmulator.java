/*
 * Emulates the pinpad by parsing each raw request with the Posnet Vx820 field definition,
 * switching on its CID field, and answering with values taken from the current test case. Y01
 * selects the test case and stores its MDI in the session. A later Y02 reads that MDI back to pick
 * which card fields to return, so Y01 must come first. Y02 and Y03 reuse the test case that Y01
 * chose. Each reply is built by overwriting fields on the parsed request message, not on a new
 * one.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Permite emular al pinpad 
 * 
 */
public class POSNETVx820VA0600PinpadEmulator extends AbtractVX820PinpadEmulator {

    private static Logger logger = LoggerFactory.getLogger(POSNETVx820VA0600PinpadEmulator.class);

    /**
     * Sent as the APP field of the Y00 reply.
     */
    private static String PP_FMW_VERSION = "A06000"; 
    
    @Override
    public byte[] processNewRequest(byte[] request) throws Exception {
        
        // A new interpreter and field definition are built on each call, so no parsing state
        // carries over between requests; only the session and the current test case do.
        POSNETVx820VA0600PinpadInterpreter interpreter = new POSNETVx820VA0600PinpadInterpreter();
        PosnetVx820FieldDefinitionFactory factory = new PosnetVx820FieldDefinitionFactory();
        interpreter.setFieldDefinition(factory.getFieldDefinition());
        
        PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);
        // A missing CID gives null; the equals calls below are null-safe, so it falls to the last
        // else and closes the test case.
        String cid = pinpadMessage.get("CID");

        logger.debug("PosnetVx820 emulator");

        if("Y00".equals(cid)) { // GET INFO DE PINPAD
            
            pinpadMessage.put("CID", "Y00");
            pinpadMessage.put("SOP", "QT081021");
            pinpadMessage.put("APP", PP_FMW_VERSION);
            pinpadMessage.put("KRL", "VER 6.2.0");
            
            
        }else if("Y01".equals(cid)) { // LECTURA DE TARJETA
            
            // The test case is selected only here, so Y02 and Y03 depend on the Y01 that came
            // before them.
            selectTestCase();
            
            // On an ERROR card, the reply has CID Y0E, names Y01 in CRI and carries the test
            // case's COE. The test case is closed and the method returns at once, without the Y01
            // fields below.
            if("ERROR".equals(getCurrentTestCase().getParameter("TJA")) ) {
                
                String codigo = getCurrentTestCase().getParameter("COE");
                logger.info("RESPONDIENDO ERROR: "+codigo);
                pinpadMessage.put("CID", "Y0E");
                pinpadMessage.put("CRI", "Y01");
                pinpadMessage.put("COE", codigo);
                
                closeTestCase();
                
                return interpreter.createMessage(pinpadMessage);
                
            }
            
            pinpadMessage.put("CID", "Y01");
            
            pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
            // Kept in the session because Y02 takes MDI from here, not from its own request.
            putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
            pinpadMessage.put("TJA",getCurrentTestCase().getParameter("TJA"));
            pinpadMessage.put("CSE",getCurrentTestCase().getParameter("CSE"));
            pinpadMessage.put("CBC",getCurrentTestCase().getParameter("CBC"));
            
            // Fixed value, not read from the test case.
            pinpadMessage.put("REG", "123456");            
            
            pinpadMessage.put("SHA", getCurrentTestCase().getParameter("SHA"));
            
            
        }else if("Y02".equals(cid)) { // INGRESO DE DATOS
            
            // This is null when no Y01 stored it; null matches no mode below and leads to the
            // exception.
            String MDI = (String) getParameterFromSession("MDI");
            
            // Each optional field is added only when the request holds exactly "1"; a missing
            // field or any other value counts as not requested. The CVC comes in as CDSi and goes
            // back as CDSo.
            boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));
            
            
            boolean accountTypeRequested = "1".equals(pinpadMessage.get("PTC"));
            boolean track1Requested= "1".equals(pinpadMessage.get("ET1"));
            boolean pinRequested= "1".equals(pinpadMessage.get("SPI"));

            
            pinpadMessage.put("CID", "Y02");
            pinpadMessage.put("MDI", MDI);
            // Sent as six spaces, not as the card value given in the Y01 reply.
            pinpadMessage.put("TJA","      ");
            pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
            pinpadMessage.put("NSF", getCurrentTestCase().getParameter("NSF"));



            if("M".equals(MDI)) { // MANUAL

                if(cvcRequested) {
                    
                    logger.info("+CVC");
                    pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
                    
                }

            }else if("B".equals(MDI)) { // BANDA
                
                if(track1Requested) {
                    
                    logger.info("+TC1");
                    pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
                    
                }
                
                pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
                
                pinpadMessage.put("uNL", "1"); // Estos no los uso, pero para probar
                
                if(cvcRequested) {
                    
                    logger.info("+CVC");
                    pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
                    
                }
                
                pinpadMessage.put("SHA", getCurrentTestCase().getParameter("SHA"));
                pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
                
                
            }else if("C".equals(MDI)) { // LECTORA CHIP
                
                if(track1Requested) {
                    
                    logger.info("+TC1");
                    pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
                    
                }
                
                pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
                pinpadMessage.put("uNL", "1"); // Estos no los uso, pero para probar
                // The four-argument lookup is keyed by command, so CPG, CAU and CRE can hold
                // different values here and in the Y03 reply.
                pinpadMessage.put("CPG", getCurrentTestCase().getParameter("Y02", "CPG", null, true));
                pinpadMessage.put("CAU", getCurrentTestCase().getParameter("Y02", "CAU", null, true));
                pinpadMessage.put("CRE", getCurrentTestCase().getParameter("Y02", "CRE", null, true));
                pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
                pinpadMessage.put("SHA", getCurrentTestCase().getParameter("SHA"));
                pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
                pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
                pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
                
            }else {
                
                // Any MDI other than M, B or C ends here, including null, e.g. "Modo de ingreso no
                // soportado: null".
                throw new Exception("Modo de ingreso no soportado: "+MDI);
                
            }
            
            // TDC and PIN are added after the mode fields, whichever mode was used.
            if(accountTypeRequested) {
                
                logger.info("+TDC");
                pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
                
            }
           
            if(pinRequested) {
                
                logger.info("+PIN");
                pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
                
            }
             
        }else if("Y03".equals(cid)) { // CONFIRMACION DE MONTO (SOLO CHIP)
            
            // Uses the open test case without selecting or closing it.
            pinpadMessage.put("CID", "Y03");
            
            pinpadMessage.put("CAU", getCurrentTestCase().getParameter("Y03", "CAU", null, true));
            pinpadMessage.put("CRE", getCurrentTestCase().getParameter("Y03", "CRE", null, true));
            pinpadMessage.put("CPG", getCurrentTestCase().getParameter("Y03", "CPG", null, true));
             
        }else if("Y06".equals(cid)) {
            
            // No reply is built for Y06, and the test case stays open.
            return null;
            
        }//MANEJO GENERICO DE ERROR

        else{
            // No fields are set here, so the parsed request goes back through createMessage
            // unchanged, and the test case is closed.
            this.closeTestCase();
        }
        return interpreter.createMessage(pinpadMessage);
    }

    public String getTestCasePrefix() {

        return "POSNETVx820VA0600";
    }

}
