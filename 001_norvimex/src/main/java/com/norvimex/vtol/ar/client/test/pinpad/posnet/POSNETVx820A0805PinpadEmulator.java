/*
 * Emulates a Vx820 pinpad for tests by answering requests one at a time. processNewRequest parses
 * each raw request with the POSNET field definition, branches on its CID command code, and
 * overwrites the same PinpadMessage with reply fields. It re-encodes that message as the response.
 * Reply values come from constants, from the session, or from the current test case. State carries
 * across calls: Y00 stores the RSA public key that getEtp uses during Y02, and Y01 saves MDI in
 * the session for Y02. The test case selected in S03 or Y01 stays current for the Y02 and Y03
 * requests that follow.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtol.ar.client.utils.RSAUtils;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A0805PinpadEmulator extends AbtractVX820PinpadEmulator {
    
    private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0805PinpadEmulator.class);
    
    /**
     * Reported to the host as APP in the Y00 reply.
     */
    private static String PP_FMW_VERSION = "A0805";
    
    /**
     * Public key text from the most recent Y00 request, replaced on every Y00 even when the field
     * is absent; getEtp encrypts with it.
     */
    private String rsa;
    
    /**
     * Command codes compared with the request's CID; each reply reuses its request's code, except
     * a Y01 error, which answers Y0E.
     */
    private static String S00 = "S00";
    private static String S01 = "S01";
    private static String S02 = "S02";
    private static String S03 = "S03";
    
    private static String Y00 = "Y00";
    private static String Y01 = "Y01";
    private static String Y02 = "Y02";
    private static String Y03 = "Y03";
    private static String Y06 = "Y06";
    
    /**
     * Compared with NSF in S00 and returned as NSF in S02 and Y02 replies.
     */
    private static final String PINPAD_SERIAL_NUMBER = "190590064789";
    private static final String PINPAD_PROTOCOL_VERSION = "V01";
    
    /**
     * The BRS02 list from the last S02 request, kept as the parser produced it.
     */
    private List BrS02;
    
    @Override
    public byte[] processNewRequest(byte[] request) throws Exception {
        POSNETVx820A0805PinpadInterpreter interpreter = new POSNETVx820A0805PinpadInterpreter();
        PosnetVx820FieldDefinitionFactory factory = new PosnetVx820FieldDefinitionFactory();
        interpreter.setFieldDefinition(factory.getFieldDefinition());
        PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);
        String cid = pinpadMessage.get("CID");
        logger.debug("POSNETVx820A0805PinpadEmulator");
        // Check para S00
        if (S00.equals(cid)) {
            pinpadMessage.put("CID", S00);
            String NSF = pinpadMessage.get("NSF");
            // S00 replies CRP 02 when NSF is missing, blank or different from the serial, else 00;
            // for example NSF "190590064789" gives 00 and "   " gives 02.
            if (NSF == null || !NSF.equals(getPinpadSerialNumber())
                    || NSF.trim().length() == 0) {
                pinpadMessage.put("CRP", "02");
            } else {
                pinpadMessage.put("CRP", "00");
            }
            logger.debug(S00 + ": " + pinpadMessage.toString());
            // Respuesta para S01
        } else if (S01.equals(cid)) {
            pinpadMessage.put("CID", S01);
            // The reply carries the card list and its size as CMK, which is 2 for the two fixed
            // entries.
            List<PinpadMessage> brS01 = getBr01();
            pinpadMessage.put("BRS01", brS01);
            pinpadMessage.put("CMK", brS01.size());
            logger.debug(S01 + ": " + pinpadMessage.toString());
        } else if (S02.equals(cid)) {
            List brS02 = (List) pinpadMessage.getObject("BRS02");
            setBrS02(brS02);
            pinpadMessage.put("CID", S02);
            pinpadMessage.put("CRP", "00"); // OK
            pinpadMessage.put("NSF", getPinpadSerialNumber());
            logger.debug(S02 + ": " + pinpadMessage.toString());
        } else if (S03.equals(cid)) {
            pinpadMessage.put("CID", S03);
            // S03 selects the test case that later Y commands read, then returns its VPR
            // parameter.
            selectTestCase();
            String versionDeProtocolo = getCurrentTestCase().getParameter(
                    "VPR");
            pinpadMessage.put("VPR", versionDeProtocolo);

        } else if (Y00.equals(cid)) {
            pinpadMessage.put("CID", Y00);
            pinpadMessage.put("SOP", "QT081021");
            pinpadMessage.put("APP", PP_FMW_VERSION);
            pinpadMessage.put("KRL", "VER 6.2.0");
            pinpadMessage.put("KCL", "VER 6.2.0");
            pinpadMessage.put("CCL", "0");
            pinpadMessage.put("CIM", "0");
            pinpadMessage.put("RFU", "0");
            
            // Only a non-empty key is copied to the session, while the rsa field below takes
            // whatever value arrived, including null.
            String rsaString = pinpadMessage.get("RSA_PUB");
            if (rsaString != null && rsaString.length() > 0) {
                logger.info("NUEVA RSA");
                putParameterInSession("RSASTRING", rsaString);
            }
            rsa = pinpadMessage.get("RSA_PUB");

        } else if (Y01.equals(cid)) {
            // A TJA of "ERROR" in the selected test case turns the reply into Y0E with CRI Y01 and
            // COE (default "20"). It closes the test case and returns at once, so no MDI is saved
            // for a following Y02.
            selectTestCase();
            if ("ERROR".equals(getCurrentTestCase().getParameter("TJA"))) {
                String codigo = getCurrentTestCase().getParameter("COE");
                if (codigo == null) {
                    codigo = "20";
                }
                logger.info("RESPONDIENDO ERROR: " + codigo);
                pinpadMessage.put("CID", "Y0E");
                pinpadMessage.put("CRI", Y01);
                pinpadMessage.put("COE", codigo);
                closeTestCase();
                return interpreter.createMessage(pinpadMessage);
            }
            pinpadMessage.put("CID", Y01);
            pinpadMessage.put("MDI", getCurrentTestCase().getParameter(
                    "MDI"));
            // Y02 reads this session value to decide which card fields to return.
            putParameterInSession("MDI",
                    getCurrentTestCase().getParameter("MDI"));
            pinpadMessage.put("TJA", getCurrentTestCase().getParameter(
                    "TJA"));
            pinpadMessage.put("CSE", getCurrentTestCase().getParameter(
                    "CSE"));
            pinpadMessage.put("CBC", getCurrentTestCase().getParameter(
                    "CBC"));
            pinpadMessage.put("REG", "123456");
            pinpadMessage.put("ABR", "NN");
            pinpadMessage.put("APL", "123456");
            
        } else if (Y02.equals(cid)) {
            
            // espera 2 segundos antes de responder
            Thread.sleep(2000);

            // If no Y01 stored MDI, this is null and falls through to the unsupported-mode
            // exception below.
            String MDI = (String) getParameterFromSession("MDI");

            // Each request flag enables its optional reply field only when it equals "1"; absent
            // or any other value leaves the field out.
            boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));
            boolean track1Requested = "1".equals(pinpadMessage.get("ET1"));
            boolean pinRequested = "1".equals(pinpadMessage.get("SPI"));
            
            pinpadMessage.put("CID", Y02);
            pinpadMessage.put("MDI", MDI);
            
            // ENC values 0, 1 and 2 all select the encrypted layout, and anything else, including
            // absent, selects the clear layout.
            boolean encrypted = "1".equals(pinpadMessage.get("ENC")) ||
                    "2".equals(pinpadMessage.get("ENC")) ||
                    "0".equals(pinpadMessage.get("ENC"));

            // Mode M returns clear FDV, TDC and an optional CDSo, or, when encrypted, IDE, TDC,
            // TDE and EPT.
            if ("M".equals(MDI)) {
                
                pinpadMessage.put("TJA", getCurrentTestCase().getParameter(
                        "TJA"));
                pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);

                if (!encrypted) {

                    pinpadMessage.put("FDV", getCurrentTestCase().getParameter(
                            "FDV"));
                    
                    if (cvcRequested) {
                        logger.info("+CVC");
                        pinpadMessage.put("CDSo",
                                getCurrentTestCase().getParameter("CDSo"));
                    }
                    
                    pinpadMessage.put("TDC", getCurrentTestCase().getParameter(
                            "TDC"));
                } else {
                    
                    pinpadMessage.put("IDE", getCurrentTestCase().getParameter(
                            "IDE"));
                    
                    pinpadMessage.put("TDC", getCurrentTestCase().getParameter(
                            "TDC"));
                    
                    pinpadMessage.put("TDE", getCurrentTestCase().getParameter(
                            "TDE"));
                    
                    String encryptionType = getCurrentTestCase().getParameter(
                            "TDE");
                    
                    // TDE null or "R" makes getEtp encrypt the card data with the Y00 key; any
                    // other TDE sends the scenario's stored EPT unchanged.
                    if (encryptionType == null || encryptionType.equals("R")) {//TOMAR EL VALOR GENERADO
                        
                        pinpadMessage.put("EPT", getEtp());
                        
                    } else {//TOMAR EL VALOR CARGADO EN EL ESCENARIOS
                        
                        pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
                    }
                    
                }
                
            } else if ("B".equals(MDI)) {
                
                pinpadMessage.put("NTH", getCurrentTestCase().getParameter(
                        "NTH"));
                
                pinpadMessage.put("TDC", getCurrentTestCase().getParameter(
                        "TDC"));
                
                pinpadMessage.put("IDE", getCurrentTestCase().getParameter(
                        "IDE"));
                
                pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);
                
                pinpadMessage.put("TJA", getCurrentTestCase().getParameter(
                        "TJA"));
                
                if (!encrypted) {
                    
                    pinpadMessage.put("FDV", getCurrentTestCase().getParameter(
                            "FDV"));
                    
                    if (track1Requested) {
                        logger.info("+TC1");
                        pinpadMessage.put("TC1",
                                getCurrentTestCase().getParameter("TC1"));
                    }
                    
                    pinpadMessage.put("TC2", getCurrentTestCase().getParameter(
                            "TC2"));
                    
                    pinpadMessage.put("uNL", getCurrentTestCase().getParameter(
                            "uNL"));
                    
                    if (cvcRequested) {
                        logger.info("+CVC");
                        pinpadMessage.put("CDSo",
                                getCurrentTestCase().getParameter("CDSo"));
                    }
                    
                } else {
                    
                    String encryptionType = getCurrentTestCase().getParameter(
                            "TDE");
                    
                    pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
                    
                    if (encryptionType == null|| encryptionType.equals("R")) {//TOMAR EL VALOR GENERADO
                        
                        pinpadMessage.put("EPT", getEtp());
                        
                    } else {//TOMAR EL VALOR CARGADO EN EL ESCENARIOS
                        
                        pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
                    }
                }
                
            } else if ("C".equals(MDI)) {
                pinpadMessage.put("TJA", getCurrentTestCase().getParameter(
                        "TJA"));

                if (track1Requested) {
                    logger.info("+TC1");
                    pinpadMessage.put("TC1",
                            getCurrentTestCase().getParameter("TC1"));
                }
                pinpadMessage.put("TC2", getCurrentTestCase().getParameter(
                        "TC2"));
                pinpadMessage.put("uNL", getCurrentTestCase().getParameter(
                        "uNL"));

                pinpadMessage.put("CPG", getCurrentTestCase().getParameter(
                        "CPG"));
                pinpadMessage.put("CAU", getCurrentTestCase().getParameter(
                        "CAU"));
                pinpadMessage.put("CRE", getCurrentTestCase().getParameter(
                        "CRE"));
                pinpadMessage.put("NSP", getCurrentTestCase().getParameter(
                        "NSP"));
                pinpadMessage.put("TDC", getCurrentTestCase().getParameter(
                        "TDC"));
                pinpadMessage.put("APN", getCurrentTestCase().getParameter(
                        "APN"));
                pinpadMessage.put("AID", getCurrentTestCase().getParameter(
                        "AID"));
                
                pinpadMessage.put("NTH", getCurrentTestCase().getParameter(
                        "NTH"));
                
                if (!encrypted) {
                    
                    pinpadMessage.put("FDV", getCurrentTestCase().getParameter(
                            "FDV"));
                    pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);
                    
                } else {
                    
                    pinpadMessage.put("IDE", getCurrentTestCase().getParameter(
                            "IDE"));
                    
                    String encryptionType = getCurrentTestCase().getParameter(
                            "TDE");
                    
                    pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
                    
                    if (encryptionType == null || encryptionType.equals("R")) {//TOMAR EL VALOR GENERADO
                        
                        pinpadMessage.put("EPT", getEtp());
                        
                    } else {//TOMAR EL VALOR CARGADO EN EL ESCENARIOS
                        
                        pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
                    }
                }
            } else {
                // Any other MDI aborts the request with an exception instead of a reply.
                throw new Exception("Modo de ingreso no soportado: " + MDI);
            }

            // PIN is appended for every supported entry mode whenever SPI is "1".
            if (pinRequested) {
                logger.info("+PIN");
                pinpadMessage.put("PIN", getCurrentTestCase().getParameter(
                        "PIN"));
            }
        } else if (Y03.equals(cid)) {
            pinpadMessage.put("CID", Y03);

            // CAU2 and CRE2 override CAU and CRE only when the test case defines them; otherwise
            // the request's own values are echoed.
            if (getCurrentTestCase().getParameter("CAU2") != null) {
                pinpadMessage.put("CAU", getCurrentTestCase().getParameter(
                        "CAU2"));
            }

            if (getCurrentTestCase().getParameter("CRE2") != null) {
                pinpadMessage.put("CRE", getCurrentTestCase().getParameter(
                        "CRE2"));
            }
            
            pinpadMessage.put("CPG", getCurrentTestCase().getParameter(Y03,
                    "CPG", "", true));

        } else if (Y06.equals(cid)) {
            return null;
        } else {
            // An unknown CID closes the current test case, and the parsed request is echoed back
            // re-encoded.
            this.closeTestCase();
        }
        return interpreter.createMessage(pinpadMessage);
    }
    
    // Arma los datos de tarjeta y los cifra con la clave RSA publica recibida en Y00
    private String getEtp() throws Exception {
        
        String nsf = getCurrentTestCase().getParameter(
                "NSF");
        
        String tja = getCurrentTestCase().getParameter(
                "TJA");
        
        String fdv = getCurrentTestCase().getParameter(
                "FDV");
        
        String tc1 = getCurrentTestCase().getParameter(
                "TC1");
        
        String tc2 = getCurrentTestCase().getParameter(
                "TC2");
        
        String unl = getCurrentTestCase().getParameter(
                "uNL");
        
        String cds = getCurrentTestCase().getParameter(
                "CDSo");
        char file_separator = Vx820PinpadInterpreter.FS;
        
        StringBuffer etpStb = new StringBuffer(nsf);
        etpStb.append(file_separator);
        etpStb.append(tja);
        etpStb.append(file_separator);
        etpStb.append(fdv);
        etpStb.append(file_separator);
        etpStb.append(tc1);
        etpStb.append(file_separator);
        etpStb.append(tc2);
        etpStb.append(file_separator);
        etpStb.append(unl);
        etpStb.append(file_separator);
        etpStb.append(cds);
        // "RSA" follows CDSo directly, with no separator between them.
        etpStb.append("RSA");
        etpStb.append(file_separator);
        
        String rsaString = rsa;
        
        try {
            RSAPublicKey pk = RSAUtils.getRSAPublicKey(rsaString);
            // getBytes uses the platform default charset, so the plaintext bytes depend on the
            // JVM's encoding.
            return ByteUtils.toHexaString(RSAUtils.cryptWithPublicKey(etpStb.toString().getBytes(), pk.getModulus(), pk.getPublicExponent()));
        } catch (Exception e) {
            // Any failure in key parsing or encryption returns the stored key text itself as EPT.
            return rsa;
        }
        
    }

    /**
     * Returns the last entry whose NOH equals cardBrand, or null when none matches. Each getBr01
     * call builds a new list, so matches are fresh objects.
     */
    private PinpadMessage obtenerBr01(String cardBrand) {
        PinpadMessage pinpadMessage = null;

        getBr01();

        for (PinpadMessage pinpadMessageIt : getBr01()) {
            if (pinpadMessageIt.get("NOH").equals(cardBrand)) {
                pinpadMessage = pinpadMessageIt;
            }
        }

        return pinpadMessage;
    }

    /**
     * Builds a new two-entry list on each call, POSNET with PMK 7 followed by VISA with PMK 1,
     * both with the same IDE. Callers can change the entries without affecting later calls.
     */
    private List<PinpadMessage> getBr01() {
        String noh = null;
        String pmk = null;
        String ide = null;
        List<PinpadMessage> brS01List = null;

        brS01List = new ArrayList<PinpadMessage>();
        PinpadMessage brS01 = new PinpadMessage();
        
        noh  = "POSNET";
        pmk = "7";
        ide = "0259472000011061";
        brS01.put("NOH", noh);
        brS01.put("PMK", pmk);
        brS01.put("IDE", ide);
        brS01List.add(brS01);

        
        PinpadMessage brS01a = new PinpadMessage();

        noh  = "VISA";
        pmk = "1";
        ide = "0259472000011061";
        
        brS01a.put("NOH", noh);
        brS01a.put("PMK", pmk);
        brS01a.put("IDE", ide);
        brS01List.add(brS01a);

        
        return brS01List;

    }

    public String getTestCasePrefix() {
        return "POSNETVx820V3DESA0805";
    }

    @Override
    public String getPinpadSerialNumber() {
        return PINPAD_SERIAL_NUMBER;
    }

    public List getBrS02() {
        return BrS02;
    }

    public void setBrS02(List brS02) {
        BrS02 = brS02;
    }

}
