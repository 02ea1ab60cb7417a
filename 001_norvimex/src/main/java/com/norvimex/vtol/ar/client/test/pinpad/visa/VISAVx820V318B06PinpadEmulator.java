/*
 * Emulates a pinpad in tests by filling outgoing response messages from the current test case's
 * parameters. generateChipResponse builds the chip-read reply. It puts the shared fields first,
 * then adds either a DES-encrypted EPT block or RSA-encrypted track fields under the public key
 * passed in. getY03 adjusts the CAU and CRE pair of a Y03 reply. getInterpreter supplies the
 * interpreter that turns these messages into text, so the fields put here must be ones that
 * interpreter's layout writes.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtol.ar.client.devices.pinpad.VisaVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.utils.DESUtil;
import com.norvimex.vtol.ar.client.test.utils.RSAUtilFull;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VISAVx820V318B06PinpadEmulator extends VISAVx820V313B13PinpadEmulator {

	private static Logger logger = LoggerFactory.getLogger(VISAVx820V318B06PinpadEmulator.class);
	
	public static final String PP_FMW_VERSION = "0318B06";
	public static final String PP_NUM_SERIE_FISICO = "325-429-620";
	public static final String PP_NUM_SERIE_LOGICO = "111111";
	public static final String OS_VERSION = "QT820240";
	public static final String MODEL = "VX820";
	public static final String VENDOR = "VERIFONE";
	public static final String OWNER = "PRISMA";
	private static int counterY09 = 0;
	private boolean y08Sended = false;

	@Override
	protected PinpadMessage generateChipResponse(PinpadMessage pinpadMessage, boolean encrypted, BigInteger modulus, BigInteger exponent, boolean track1Requested, boolean cvcRequested) throws Exception {
		boolean evalPrimeraInstancia = false;
		pinpadMessage.put("TJA","      ");
		pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));		
		// Starts as "1"; only the RSA branch below can change it, to "0" when track 1 is actually
		// sent.
		pinpadMessage.put("uNL", "1");
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
		// A missing instance or "2" blanks CAU and CRE. Any value other than "1" or "2" takes
		// neither branch and leaves whatever CAU and CRE the message already holds.
		if(getCurrentTestCase().getParameter("instance") == null || "2".equals(getCurrentTestCase().getParameter("instance"))){
			logger.info("EVALUACION SEGUNDA INSTANCIA");
			pinpadMessage.put("CAU","");
			pinpadMessage.put("CRE","");
		}else if("1".equals(getCurrentTestCase().getParameter("instance"))){
			logger.info("EVALUACION PRIMERA INSTANCIA");
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));			
		}
		pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
		// Put only when present, so an absent APN leaves any existing entry in the message
		// untouched.
		if(getCurrentTestCase().getParameter("APN") != null){
			pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));	
		}
		pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
		pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
		if(encrypted){
			logger.info("ENCRYPTION: DES");
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
			pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
			// Runs after TDC and NSL are set, since the whole message is handed to the DES helper
			// along with the test case's EPT value.
			pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT"),evalPrimeraInstancia)); 			
		}else{
			logger.info("ENCRYPTION: RSA");
			// TC2 must be present in the test case. Its bytes, in the platform default charset,
			// are encrypted with the given modulus and exponent and sent as hex.
			pinpadMessage.put("TC2",ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(
					getCurrentTestCase().getParameter("TC2").getBytes(), modulus,exponent)));
			// Track 1 goes out only when it is both requested and configured. For example, if it
			// is requested but there is no TC1 parameter, uNL stays "1" and no TC1 is sent.
			if(track1Requested && getCurrentTestCase().getParameter("TC1") != null){
				logger.info("+TRACK I");
				pinpadMessage.put("TC1",ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(
						getCurrentTestCase().getParameter("TC1").getBytes(), modulus,exponent)));
				pinpadMessage.put("uNL", "0");		
			}else{
				pinpadMessage.put("uNL", "1");		
			}
			if(cvcRequested && getCurrentTestCase().getParameter("CDSo") != null){
				logger.info("+CVC");
				pinpadMessage.put("CDSo",ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(
						getCurrentTestCase().getParameter("CDSo").getBytes(), modulus,exponent)));
			}
		}
		// Set again after both branches so the RSA path also carries TDC.
		pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
		pinpadMessage.put("PVF", getCurrentTestCase().getParameter("PVF"));
		if(getCurrentTestCase().getParameter("PIN")!=null){
			pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
		}
		return pinpadMessage;		
	}

	
	
	/**
	 * A Y03 test parameter of "Z3" or "Y3" forces the CAU/CRE pair to Z3/01 or Y3/00; any other
	 * non-null value changes nothing. With no parameter, only an incoming CRE of "02" is
	 * rewritten, to Z3/05.
	 */
	@Override
	protected PinpadMessage getY03(PinpadMessage pinpadMessage){
		pinpadMessage.put("CID", "Y03");
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
		String y03 = getCurrentTestCase().getParameter("Y03");		
		if(y03 != null){
			if("Z3".equals(y03)){
				pinpadMessage.put("CAU", "Z3");
				pinpadMessage.put("CRE", "01");				
			}else if("Y3".equals(y03)){
				pinpadMessage.put("CAU", "Y3");
				pinpadMessage.put("CRE", "00");				
			}
		}else{	
			if("02".equals(pinpadMessage.get("CRE"))){
				pinpadMessage.put("CAU", "Z3");
				pinpadMessage.put("CRE", "05");
			}
		}
		return pinpadMessage;
	}
	
	/**
	 * Creates a fresh interpreter on each call and loads it with the factory's field definitions
	 * before returning it.
	 */
	@Override
	protected Vx820PinpadInterpreter getInterpreter() {		
		VISAVx820V318B06PinpadInterpreter interpreter = new VISAVx820V318B06PinpadInterpreter();
		VisaVx820FieldDefinitionFactory factory = new VisaVx820FieldDefinitionFactory();
        interpreter.setFieldDefinition(factory.getFieldDefinition());
	    return interpreter;		
	}

	@Override
	public String getTestCasePrefix() {
		return "VISAVx820V318B06";
	}	
	
}
