/*
 * Extends the previous emulator with its own Y19 reply and interpreter. getY19 selects the test
 * case and then takes one of two paths. On an error case it answers with a Y0E error and closes
 * the test case. Otherwise it fills the card fields, parses the RSA public key from the incoming
 * message and stores the key and MDI in the session. Only when MDI is "L" does it add chip fields,
 * sending EPT under DES or TC2 under the parsed RSA key.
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

public class VISAVx820V319B05PinpadEmulator extends VISAVx820V318B06PinpadEmulator {

	private static Logger logger = LoggerFactory.getLogger(VISAVx820V319B05PinpadEmulator.class);
	/**
	 * Hides the parent's constant of the same name. getY19 here sends this value as VER, while
	 * parent code that reads PP_FMW_VERSION still gets the parent's value.
	 */
	protected static final String PP_FMW_VERSION = "0319B05";

	@Override
	protected Vx820PinpadInterpreter getInterpreter() {		
		VISAVx820V319B05PinpadInterpreter interpreter = new VISAVx820V319B05PinpadInterpreter();
		VisaVx820FieldDefinitionFactory factory = new VisaVx820FieldDefinitionFactory();
        interpreter.setFieldDefinition(factory.getFieldDefinition());
	    return interpreter;		
	}
	
	
	@Override
	protected PinpadMessage getY19(PinpadMessage pinpadMessage) throws Exception {
		// ENC "1" selects the DES path further down; any other value, or none, selects RSA.
		boolean encrypted = "1".equals(pinpadMessage.get("ENC")); 
		boolean evalPrimeraInstancia = false;		
		// Must run before any getCurrentTestCase call in this method.
		selectTestCase();
		String mdi = getCurrentTestCase().getParameter("MDI");
		
		// An ERROR test case skips key parsing and closes the test case before the error reply is
		// returned.
		if("ERROR".equals(getCurrentTestCase().getParameter("TJA"))){
			String codigo = getCurrentTestCase().getParameter("COE");
			logger.info("RESPONDIENDO ERROR: " + codigo);
			pinpadMessage.put("CID", "Y0E");
			pinpadMessage.put("CRI", "Y01");
			pinpadMessage.put("COE", codigo);
			closeTestCase();
			return pinpadMessage;
		}
		
		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
		pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
		pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
		pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
		pinpadMessage.put("REG", "123456");
		pinpadMessage.put("MDI", mdi );
		putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
		pinpadMessage.put("VER", PP_FMW_VERSION);
		String modulusInHexa = pinpadMessage.get("RSA");
		String exponentInHexa = pinpadMessage.get("EXP");
		logger.info("NUEVA RSA");
		byte[] mudulusBytes = ByteUtils.parseHexaStringToHexa(modulusInHexa);
		byte[] exponentBytes = ByteUtils.parseHexaStringToHexa(exponentInHexa);
		// Signum 1 reads the bytes as an unsigned magnitude, so the byte array {0x80} becomes 128,
		// not -128, and the modulus is never negative.
		BigInteger modulus = new BigInteger(1, mudulusBytes);
		BigInteger exponent = new BigInteger(1, exponentBytes);
		putParameterInSession("MODULUS", modulus);
		putParameterInSession("EXPONENT", exponent);
		if("L".equals(mdi)){    		
			pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));		
			pinpadMessage.put("uNL", "1");
			pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
			pinpadMessage.put("NSF", PP_NUM_SERIE_FISICO);
			pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
			pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
			pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));		
			pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
			if(getCurrentTestCase().getParameter("instance") == null || "2".equals(getCurrentTestCase().getParameter("instance"))){
				logger.info("EVALUACION SEGUNDA INSTANCIA");
				pinpadMessage.put("CAU","");
				pinpadMessage.put("CRE","");
			}else if("1".equals(getCurrentTestCase().getParameter("instance"))){				
				logger.info("EVALUACION PRIMERA INSTANCIA");
				// True only when instance is "1" and CAU is "Z1". In that case CAU must be
				// present, since equals is called on it. The flag is passed to the DES helper
				// below.
				evalPrimeraInstancia = getCurrentTestCase().getParameter("CAU").equals("Z1");
				pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
				pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));			
			}
			if(getCurrentTestCase().getParameter("PIN")!=null){
				pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
			}
			if(encrypted){
				pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT"),evalPrimeraInstancia)); 			
			}else{
				pinpadMessage.put("TC2",ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(
						getCurrentTestCase().getParameter("TC2").getBytes(), modulus,exponent)));
			}     		    		   
		}
		return pinpadMessage;
	}

	@Override
	public String getTestCasePrefix() {
		return "VISAVx820V319B05";
	}

}
