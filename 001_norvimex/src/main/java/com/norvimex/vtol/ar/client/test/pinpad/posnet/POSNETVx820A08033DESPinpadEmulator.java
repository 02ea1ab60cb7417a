/*
 * Emulates a POSNET Vx820 pinpad for tests. Each raw request is parsed with the POSNET field
 * definition and dispatched on its CID command code. The answer is built by writing fields into
 * that same parsed message, which is then serialized back to bytes. Call order matters: Y01
 * selects a test case and stores the entry mode MDI in the session, and Y02 and Y03 then read card
 * data from that current test case. Test cases are closed on an error answer to Y01 and on any
 * unrecognized command.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx820A08033DESPinpadEmulator extends AbtractVX820PinpadEmulator
{
	private static Logger logger = LoggerFactory.getLogger(POSNETVx820A08033DESPinpadEmulator.class);

	/**
	 * Reported as the APP field of the Y00 answer.
	 */
	private static String PP_FMW_VERSION = "A0803";
	private static String S00   = "S00";
	private static String S01   = "S01";
	private static String S02   = "S02";
	private static String S03   = "S03";
	private static String Y00   = "Y00";
	private static String Y01   = "Y01";
	private static String Y02   = "Y02";
	private static String Y03   = "Y03";
	private static String Y06   = "Y06";
	
	/**
	 * S00 answers CRP 00 only when the request's NSF equals this value, and S02 and Y02 return it
	 * as NSF.
	 */
	private static final String PINPAD_SERIAL_NUMBER  =  "190590064789";
	private static final String PINPAD_PROTOCOL_VERSION  =  "V02";
	
	/**
	 * Holds the BRS02 list from the most recent S02 request; this class only stores it and exposes
	 * it through the getter.
	 */
	private List BrS02;
	
	/**
	 * A new interpreter is built on every call, so no parsing state carries over between requests.
	 * Only the current test case, the session parameters and BrS02 persist.
	 */
	public byte[] processNewRequest(byte[] request) throws Exception
	{
		POSNETVx820A08033DESPinpadInterpreter interpreter = new POSNETVx820A08033DESPinpadInterpreter();
		
		PosnetVx820FieldDefinitionFactory factory = new PosnetVx820FieldDefinitionFactory();
		interpreter.setFieldDefinition(factory.getFieldDefinition());
		
		// proceso el mensaje
		PinpadMessage pinpadMessage = interpreter.parseMessage(null, request);
		String cid = pinpadMessage.get("CID");

		logger.debug("POSNETVx820A08033DESPinpadEmulator");
		
		if (S00.equals(cid))
		{
			pinpadMessage.put("CID", S00);
			String NSF = pinpadMessage.get("NSF");
			// A missing NSF or one that differs from the serial number gets CRP 02.
			if (NSF!=null && NSF.equals(this.getPinpadSerialNumber()) && NSF.trim().length()!=0)
			{
				pinpadMessage.put("CRP", "00");
			}
			else
			{
				pinpadMessage.put("CRP", "02");
			}
			logger.debug(S00 + ": " + pinpadMessage.toString());
		}
		else if (S01.equals(cid))
		{
			pinpadMessage.put("CID", S01);
			List br01 = getBr01();
			pinpadMessage.put("BRS01", br01);
			// CMK is the entry count of BRS01, and getBr01 always builds exactly one entry, so CMK
			// is 1.
			pinpadMessage.put("CMK", br01.size());
			logger.debug(S01 + ": " + pinpadMessage.toString());
		}
		else if (S02.equals(cid))
		{
			// The list is kept on the emulator before the reply is built, so getBrS02 returns it
			// from then on.
			List brS02 = (List)pinpadMessage.getObject("BRS02");
			this.setBrS02(brS02);
			
			pinpadMessage.put("CID", S02);
			pinpadMessage.put("CRP", "00");
			pinpadMessage.put("NSF", getPinpadSerialNumber());
			logger.debug(S02 + ": " + pinpadMessage.toString());
		}
		else if (S03.equals(cid))
		{
			pinpadMessage.put("CID", S03);
			pinpadMessage.put("VPR", PINPAD_PROTOCOL_VERSION);			
		}
		else if (Y00.equals(cid))
		{
			pinpadMessage.put("CID", Y00);
			pinpadMessage.put("SOP", "QT081021");
			pinpadMessage.put("APP", PP_FMW_VERSION);
			pinpadMessage.put("KRL", "VER 6.2.0");
			pinpadMessage.put("KCL", "VER 6.2.0");
			pinpadMessage.put("CCL", "0");
			pinpadMessage.put("CIM", "0");
			pinpadMessage.put("KRSA", "0");
			pinpadMessage.put("PTH","0");
			pinpadMessage.put("RFU", "0");			
		}
		else if (Y01.equals(cid))
		{
			// Selecciono un caso de prueba
			selectTestCase();

			// A TJA parameter of ERROR turns the reply into a Y0E message. That message names Y01
			// as the failed command and carries COE and CEX from the test case. The test case is
			// closed before returning.
			String tja = getCurrentTestCase().getParameter("TJA");
			if ("ERROR".equals(tja))
			{
				String codigo = getCurrentTestCase().getParameter("COE");
				logger.info("RESPONDIENDO ERROR: " + codigo);
				pinpadMessage.put("CID", "Y0E");
				pinpadMessage.put("CRI", "Y01");
				pinpadMessage.put("COE", codigo);
				pinpadMessage.put("CEX", getCurrentTestCase().getParameter("CEX"));
				closeTestCase();
				return interpreter.createMessage(pinpadMessage);
			}
			else
			{
				pinpadMessage.put("CID", Y01);
				pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
				// Y02 reads the entry mode from the session and not from its own request, so the
				// mode chosen here drives the next Y02.
				putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
				pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
				pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
				pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));
				pinpadMessage.put("REG", "123456");
				pinpadMessage.put("ABR", getCurrentTestCase().getParameter("ABR"));
				pinpadMessage.put("APL", getCurrentTestCase().getParameter("APL"));
			}
		}
		else if (Y02.equals(cid))
		{
			// Every Y02 answer is delayed by two seconds.
			Thread.sleep(2000);
			String modoIngreso = (String)getParameterFromSession("MDI");

			// A field counts as requested only when it is exactly "1"; absent or any other value
			// means not requested.
			boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));

			boolean track1Requested = "1".equals(pinpadMessage.get("ET1"));
			
			boolean pinRequested = "1".equals(pinpadMessage.get("SPI"));
			
			pinpadMessage.put("CID", Y02);
			pinpadMessage.put("MDI", modoIngreso);

			// Con ENC en 1 o 2 no se devuelve la fecha de vencimiento
			boolean encrypted = "1".equals(pinpadMessage.get("ENC")) || "2".equals(pinpadMessage.get("ENC"));
			if (!encrypted)
			{
				pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
			}

			pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);			
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));
			
			// M returns CDSo if requested, plus IDE, TDE and EPT. B adds TC1 if requested, TC2,
			// uNL and NYA. C adds the chip fields. Any other value, null included, throws.
			if ("M".equals(modoIngreso))
			{
				// Manual

				if (cvcRequested)
				{
					logger.info("+CVC");
					pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
				}
				pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
				pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			}
			else if ("B".equals(modoIngreso))
			{
				// Deslizada

				if (track1Requested)
				{
					logger.info("+TC1");
					pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
				}

				pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
				pinpadMessage.put("uNL", "1");				

				if (cvcRequested)
				{
					logger.info("+CVC");
					pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
				}				

				pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
				pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
				pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));				
			}
			else if ("C".equals(modoIngreso))
			{
				// CHIP

				if (track1Requested)
				{
					logger.info("+TC1");
					pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
				}

				pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
				pinpadMessage.put("uNL", "1");				

				// These chip fields use the four-argument lookup with Y02 as the first argument,
				// unlike the single-name lookups around them.
				pinpadMessage.put("CPG", getCurrentTestCase().getParameter(Y02, "CPG", null, true));
				pinpadMessage.put("CAU", getCurrentTestCase().getParameter(Y02, "CAU", null, true));
				pinpadMessage.put("CRE", getCurrentTestCase().getParameter(Y02, "CRE", null, true));

				pinpadMessage.put("NSP", getCurrentTestCase().getParameter("NSP"));
				pinpadMessage.put("NSL", getCurrentTestCase().getParameter("NSL"));
				
				pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
				
				pinpadMessage.put("APN", getCurrentTestCase().getParameter("APN"));
				pinpadMessage.put("AID", getCurrentTestCase().getParameter("AID"));
				pinpadMessage.put("NYA", getCurrentTestCase().getParameter("NYA"));				
			}
			else 
			{
				throw new Exception("Modo de ingreso no soportado: "+ modoIngreso);
			}
			
			// Applies after all three entry modes: PIN is added whenever SPI is "1".
			if (pinRequested)
			{
				logger.info("+PIN");
				pinpadMessage.put("PIN", getCurrentTestCase().getParameter("PIN"));
			}
		}
		else if (Y03.equals(cid))
		{
			pinpadMessage.put("CID", Y03);
			pinpadMessage.put("CAU", getCurrentTestCase().getParameter(Y03, "CAU", null, true));
			pinpadMessage.put("CRE", getCurrentTestCase().getParameter(Y03, "CRE", null, true));
			// CPG is the only lookup here that passes "" rather than null as its third argument.
			pinpadMessage.put("CPG", getCurrentTestCase().getParameter(Y03, "CPG", "", true));			
		}
		else if (Y06.equals(cid))
		{
			// Y06 gets no reply at all: the caller receives null and not a serialized message.
			return null;
		}
		else
		{
			// Cierro el caso de prueba anteriormente abierto
			closeTestCase();
		}

		// Armo el mensaje de salida 
		return interpreter.createMessage(pinpadMessage);
	}

	/**
	 * Builds a new single-entry list on each call with fixed NOH, PMK and IDE values.
	 */
	private List getBr01()
	{
		List br01 = null;
		br01 = new ArrayList();		
		PinpadMessage pm = new PinpadMessage();
		String noh = "POSNET";
		String pmk = "0";
		String ide = "0259472000011061";
		pm.put("NOH", noh);
		pm.put("PMK", pmk);
		pm.put("IDE", ide);
		br01.add(pm);		
		return br01;
	}

	public String getTestCasePrefix()
	{
		return "POSNETVx820V3DESA0803";
	}

	public String getPinpadSerialNumber()
	{
		return PINPAD_SERIAL_NUMBER;
	}

	public List getBrS02()
	{
		return BrS02;
	}

	public void setBrS02(List brS02)
	{
		BrS02 = brS02;
	}

}
