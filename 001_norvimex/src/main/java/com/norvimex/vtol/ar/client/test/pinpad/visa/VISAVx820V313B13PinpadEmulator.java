/*
 * Emulates the replies of a terminal to test-case requests. processNewRequest parses the request
 * bytes with a new interpreter, then dispatches on the CID field. It fills the reply fields from
 * the current test case's parameters and turns the same message object back into bytes. A Y01 or
 * Y0A request selects the test case and stores the entry mode, plus any RSA modulus and exponent
 * that were sent, in the session. A later Y02 reads those session values to choose the manual, MSR
 * or chip builder and to encrypt card data, so without an earlier Y01 or Y0A, getY02 finds no MDI
 * and throws.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtol.ar.client.devices.pinpad.VisaVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtol.ar.client.test.utils.DESUtil;
import com.norvimex.vtol.ar.client.test.utils.RSAUtilFull;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VISAVx820V313B13PinpadEmulator extends AbtractVX820PinpadEmulator {
	private static Logger logger = LoggerFactory.getLogger(VISAVx820V313B13PinpadEmulator.class);
	/**
	 * Firmware version returned as VER in the Y01/Y0A reply and as SOF in the Y0I reply.
	 */
	public static final String PP_FMW_VERSION = "0313B13";
	/**
	 * Physical serial returned as NSF by both the Y02 and the Y0I replies.
	 */
	public static final String PP_NUM_SERIE_FISICO = "325-429-620";
	/**
	 * Logical serial written as NSL by every DES reply and by every chip reply.
	 */
	public static final String PP_NUM_SERIE_LOGICO = "111111";
	/**
	 * The OS, model, vendor and owner strings below are used only by the Y0I reply.
	 */
	public static final String OS_VERSION = "QT820240";
	public static final String MODEL = "VX820";
	public static final String VENDOR = "VERIFONE";
	public static final String OWNER = "PRISMA";
	
	/**
	 * Counts down the Y09 replies whose REG is "11223" plus the count; for example, 2 gives 112232
	 * and then 112231, and at zero REG is 000000. Being static, it is shared by all emulator
	 * instances.
	 */
	private static int counterY09 = 0;
	
	/**
	 * Per instance: only the first Y08 gets NO_ACK, and every later Y08 gets null, so no reply is
	 * sent.
	 */
	private boolean y08Sended = false;
		
	/**
	 * Builds a new interpreter with the VISA field definitions on each call; processNewRequest
	 * uses one instance both to parse and to build, so request and reply share a field layout.
	 */
	protected Vx820PinpadInterpreter getInterpreter() {
		VISAVx820V313B13PinpadInterpreter interpreter = new VISAVx820V313B13PinpadInterpreter();
		VisaVx820FieldDefinitionFactory factory = new VisaVx820FieldDefinitionFactory();
		interpreter.setFieldDefinition(factory.getFieldDefinition());
		return interpreter;
	}
	
	@Override
	public byte[] processNewRequest(byte[] request) throws Exception {
		Vx820PinpadInterpreter interpreter = getInterpreter();
		PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);
		String cid = pinpadMessage.get("CID");
		setInputData(cid, pinpadMessage);
		// Y01 and Y0A share the handler that selects the test case; every other command reads the
		// case chosen there.
		if (!"Y01".equals(cid) && 
			!"Y0A".equals(cid)) {			
			if ("Y02".equals(cid)) {
				pinpadMessage = getY02(pinpadMessage);
			} else if ("Y03".equals(cid)) {
				pinpadMessage = getY03(pinpadMessage);
			} else if ("Y06".equals(cid)) {
				return null;
			} else if ("Y07".equals(cid)) {
				pinpadMessage = getY07(pinpadMessage);
			} else if ("Y08".equals(cid)) {
				logger.info("Y08 creating message");
				if (!y08Sended) {
					y08Sended = true;
					return PinpadEmulator.NO_ACK;
				} else {
					return null;
				}
			} else if ("Y09".equals(cid)) {
				
				if (counterY09 > 0) {
					pinpadMessage.put("REG", "11223" + counterY09);
					counterY09--;
				} else {
					pinpadMessage.put("REG", "000000");
				}
				
			} else if ("Y16".equals(cid)) {
				
			} else if ("Y15".equals(cid)) {
				return null;
			} else if ("Y19".equals(cid)) {
				pinpadMessage =  getY19(pinpadMessage);
			} else if ("Y0I".equals(cid)) {
				pinpadMessage = getY0I(pinpadMessage);
			} else {
				// An unknown CID closes the test case, but the parsed message is still passed to
				// setOutputData and echoed back.
				closeTestCase();
			}
		} else {
			pinpadMessage = getY01Y0A(pinpadMessage,cid, interpreter);
		}
			
		setOutputData(cid, pinpadMessage);
		return interpreter.createMessage(pinpadMessage);		
	}
	
	@Override
	public String getTestCasePrefix() {
		return "VISAVx820V313B13";
	}

	@Override
	protected PinpadMessage getY01Y0A(PinpadMessage pinpadMessage, String cid, Vx820PinpadInterpreter interpreter) throws Exception {
		if ("Y0A".equals(cid)) {
			selectTestCase();
			// Y0A needs entry mode B. For any other mode the user is alerted and one more case is
			// selected, and that second case's mode is not checked.
			if(!getCurrentTestCase().getParameter("MDI").equals("B"))  {
				testCaseResolver.alert("debe seleccionar un modo de ingreso por banda");
				selectTestCase();
			}
		} else {
			selectTestCase();
			if(getCurrentTestCase().getParameter("MDI").equals("C"))  {

			}
		}

		// A TJA of ERROR turns the reply into Y0E, with CRI Y01 and the case's COE. It closes the
		// test case and returns before MDI or any key is stored in the session.
		if ("ERROR".equals(getCurrentTestCase().getParameter("TJA"))) {
			String codigo = getCurrentTestCase().getParameter("COE");
			logger.info("RESPONDIENDO ERROR: " + codigo);
			pinpadMessage.put("CID" , "Y0E");
			pinpadMessage.put("CRI" , "Y01");
			pinpadMessage.put("COE" , codigo);
				
						
			closeTestCase();
			return pinpadMessage;
		}
			
		pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
		pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
		pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
		pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));
		pinpadMessage.put("REG", "123456");
		pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
		// getY02 picks its reply builder from this session value.
		putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));

		pinpadMessage.put("VER", PP_FMW_VERSION);
		
		String modulusInHexa = pinpadMessage.get("RSA");
		String exponentInHexa = pinpadMessage.get("EXP");
		// The key goes into the session only when RSA is non-empty; an empty or absent RSA field
		// stores nothing here.
		if (modulusInHexa != null && modulusInHexa.length() > 0) {
			logger.info("NUEVA RSA");
			byte[] mudulusBytes = ByteUtils.parseHexaStringToHexa(modulusInHexa);
			byte[] exponentBytes = ByteUtils.parseHexaStringToHexa(exponentInHexa);

			// The bytes are read as an unsigned magnitude, so a leading byte of 0x80 or more still
			// yields a positive number; for example "FF" becomes 255.
			BigInteger modulus = new BigInteger(1, mudulusBytes);
			BigInteger exponent = new BigInteger(1, exponentBytes);
			
			putParameterInSession("MODULUS", modulus);
			putParameterInSession("EXPONENT", exponent);				
		}
		return pinpadMessage;
	}
	
	@Override
	protected PinpadMessage getY02(PinpadMessage pinpadMessage)	throws Exception {
		String MDI = (String)getParameterFromSession("MDI");
		boolean encrypted = "1".equals(pinpadMessage.get("ENC"));
		boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));
		boolean accountTypeRequested = "1".equals(pinpadMessage.get("PTC"));
		boolean track1Requested = "1".equals(pinpadMessage.get("ET1"));
		boolean pinRequested = "1".equals(pinpadMessage.get("SPI"));
		pinpadMessage.put("MDI", MDI);
		pinpadMessage.put("ENC", pinpadMessage.get("ENC"));
		BigInteger modulus = (BigInteger)getParameterFromSession("MODULUS");
		BigInteger exponent = (BigInteger)getParameterFromSession("EXPONENT");
		if ("M".equals(MDI)) {
			pinpadMessage = generateManualResponse(pinpadMessage, encrypted, modulus, exponent, track1Requested, cvcRequested);
		} else if ("B".equals(MDI)) {
			pinpadMessage = generateMSRResponse(pinpadMessage, encrypted, modulus, exponent, track1Requested, cvcRequested, accountTypeRequested);
		} else if ("C".equals(MDI)) {
			pinpadMessage = generateChipResponse(pinpadMessage, encrypted, modulus, exponent, track1Requested, cvcRequested);
		} else {
			throw new Exception("Modo de ingreso no soportado: " + MDI);
		}
		
		pinpadMessage.put("NSF", PP_NUM_SERIE_FISICO);
		
		if (pinRequested) {
			logger.info("+PIN");
			pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
		}
		
		return pinpadMessage;
	}
	
	@Override
	protected PinpadMessage getY03(PinpadMessage pinpadMessage) {
		pinpadMessage.put("CID" , "Y03");
		if (getCurrentTestCase().getParameter("CAU") != null && !getCurrentTestCase().getParameter("CAU").equals("")) {
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
		} 
		if (getCurrentTestCase().getParameter("CRE") != null && !getCurrentTestCase().getParameter("CRE").equals("")) {
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));
		} 
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
		
		String y03 = getCurrentTestCase().getParameter("Y03");
		if (y03 != null) {
			if ("Z3".equals(y03)) {
				pinpadMessage.put("CAU","Z3");
				pinpadMessage.put("CRE","01");
			} else if ("Y3".equals(y03)) {
				pinpadMessage.put("CAU","Y3");
				pinpadMessage.put("CRE","00");
			}
		}
		
		
		return pinpadMessage;
	}
	
	@Override
	protected PinpadMessage getY07(PinpadMessage pinpadMessage) {
		pinpadMessage.put("CID" , "Y07");
		pinpadMessage.put("REG", "123456");
		
		pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT")));
		return pinpadMessage;
	}
	
	/**
	 * Uses only class constants and no test-case data, so this reply does not depend on a selected
	 * case.
	 */
	protected PinpadMessage getY0I(PinpadMessage pinpadMessage) {
		pinpadMessage.put("OWN", OWNER);
		pinpadMessage.put("VEN", VENDOR);
		pinpadMessage.put("MOD", MODEL);
		pinpadMessage.put("VOS", OS_VERSION);
		pinpadMessage.put("SOF", PP_FMW_VERSION);
		pinpadMessage.put("NSF", PP_NUM_SERIE_FISICO);
		return pinpadMessage;
	}
	
	/**
	 * TJA is blanked to six spaces, FDV is copied, and TC2 and uNL 1 are set before the branch.
	 * Unlike the MSR builder, this one therefore puts an RSA-encrypted TC2 in the reply even on
	 * the DES path.
	 */
	protected PinpadMessage generateManualResponse(PinpadMessage pinpadMessage, boolean encrypted, BigInteger modulus, BigInteger exponent, boolean track1Requested, boolean cvcRequested) throws Exception {
		pinpadMessage.put("TJA", "      ");
		pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
		// getBytes() uses the platform default charset, so for non-ASCII text the encrypted bytes
		// depend on that charset.
		pinpadMessage.put("TC2", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC2").getBytes(),modulus,exponent)));
		pinpadMessage.put("uNL", "1");
		if (encrypted) {
			logger.info("ENCRYPTION: DES");
			pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
			pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT")));			
		} else {
			logger.info("ENCRYPTION: RSA");
			pinpadMessage.put("TC2", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC2").getBytes(),modulus,exponent)));
			// uNL is 0 only when track 1 is sent, and 1 otherwise.
			if (track1Requested) {
				logger.info("+TRACK I");
				pinpadMessage.put("TC1", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC1").getBytes(),modulus,exponent)));
				pinpadMessage.put("uNL", "0");
			} else {
				pinpadMessage.put("uNL", "1");
			}
			if (cvcRequested) {
				logger.info("+CVC");
				pinpadMessage.put("CDSo", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("CDSo").getBytes(),modulus,exponent)));
			}
		}
		return pinpadMessage;
	}
	
	/**
	 * Same DES/RSA split as the manual builder, but the DES path adds no TC2. TDC is set on both
	 * paths: 1 when an account type was requested, N otherwise.
	 */
	protected PinpadMessage generateMSRResponse(PinpadMessage pinpadMessage, boolean encrypted,	BigInteger modulus,	BigInteger exponent, boolean track1Requested, boolean cvcRequested, boolean accountTypeRequested) throws Exception {
		pinpadMessage.put("TJA", "      ");
		pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
		
		if (encrypted) {
			logger.info("ENCRYPTION: DES");
			pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
			pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT")));
		} else {
			logger.info("ENCRYPTION: RSA");
			pinpadMessage.put("TC2", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC2").getBytes(),modulus,exponent)));
			if (track1Requested) {
				logger.info("+TRACK I");
				pinpadMessage.put("TC1", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC1").getBytes(),modulus,exponent)));
				pinpadMessage.put("uNL", "0");
			} else {
				pinpadMessage.put("uNL", "1");
			}
			if (cvcRequested) {
				logger.info("+CVC");
				pinpadMessage.put("CDSo", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("CDSo").getBytes(),modulus,exponent)));
			}
		}
		if (accountTypeRequested) {
			logger.info("+TIPO DE CUENTA");

			pinpadMessage.put("TDC", "1");
		} else {
			pinpadMessage.put("TDC", "N");
		}
		return pinpadMessage;
	}
	
	/**
	 * The instance parameter decides CAU and CRE, then NSP, APN, AID and NSL are copied. DES
	 * replies also copy TDC, and they pass the first-instance flag to the EPT encryption.
	 */
	protected PinpadMessage generateChipResponse(PinpadMessage pinpadMessage, boolean encrypted, BigInteger modulus, BigInteger exponent, boolean track1Requested, boolean cvcRequested) throws Exception {
		boolean evalPrimeraInstancia = false;
		pinpadMessage.put("TJA", "      ");
		pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
		pinpadMessage.put("uNL", "1");
		pinpadMessage.put("CPG", getCurrentTestCase().getParameter("CPG"));
		
		// For example, "1" copies the case's CAU and CRE, while null or "2" blanks both. Any other
		// value, such as "3", passes the outer test but not the inner one, so CAU and CRE keep
		// whatever the request held.
		if(getCurrentTestCase().getParameter("instance") != null && !"2".equals(getCurrentTestCase().getParameter("instance"))) {
			if("1".equals(getCurrentTestCase().getParameter("instance"))){
				logger.info("EVALUACION PRIMERA INSTANCIA");
				// The flag is true only for CAU Z1. A null CAU with instance "1" throws
				// NullPointerException here.
				evalPrimeraInstancia = getCurrentTestCase().getParameter("CAU").equals("Z1");
				pinpadMessage.put("CAU", getCurrentTestCase().getParameter("CAU"));
				pinpadMessage.put("CRE", getCurrentTestCase().getParameter("CRE"));
			}
		} else {
			logger.info("EVALUACION SEGUNDA INSTANCIA");
			pinpadMessage.put("CAU", "");
			pinpadMessage.put("CRE", "");
		}
		
		pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
		pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
		pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID")); 
		pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
		if (encrypted) {
			logger.info("ENCRYPTION: DES");
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
			pinpadMessage.put("NSL", PP_NUM_SERIE_LOGICO);
			// The first-instance flag reaches DESUtil only on this path; RSA replies do not use
			// it.
			pinpadMessage.put("EPT", DESUtil.encryptEPTWithDes(pinpadMessage, getCurrentTestCase().getParameter("EPT"), evalPrimeraInstancia));
		} else {
			logger.info("ENCRYPTION: RSA");
			pinpadMessage.put("TC2", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC2").getBytes(),modulus,exponent)));
			if (track1Requested) {
				logger.info("+TRACK I");
				pinpadMessage.put("TC1", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("TC1").getBytes(),modulus,exponent)));
				pinpadMessage.put("uNL", "0");
			} else {
				pinpadMessage.put("uNL", "1");
			}
			if (cvcRequested) {
				logger.info("+CVC");
				pinpadMessage.put("CDSo", ByteUtils.toHexaString(RSAUtilFull.cryptWithPublicKey(getCurrentTestCase().getParameter("CDSo").getBytes(),modulus,exponent)));
			} 
		}
		return pinpadMessage;
	}
		
	protected PinpadMessage generateCTLSResponse(PinpadMessage pinpadMessage, boolean encrypted, BigInteger modulus, BigInteger exponent, boolean track1Requested, boolean cvcRequested) {
		return pinpadMessage;
	}
	
	@Override
	protected PinpadMessage getY19(PinpadMessage pinpadMessage) throws Exception {
		return null;
	}
}
