/*
 * Emulates a pinpad for tests. Each raw request is parsed into a PinpadMessage, branched on its
 * CID code, filled with fixed values or parameters of the current test case, and encoded back into
 * reply bytes. The reply reuses the parsed message, so request fields that are not overwritten
 * stay in what gets encoded. Y01 selects the test case and saves MDI in the session. Y02 later
 * reads that saved MDI, and Y02 and Y03 both read the current case.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx820FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.test.pinpad.AbtractVX820PinpadEmulator;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSNETVx8203DESPinpadEmulator extends AbtractVX820PinpadEmulator
{
	private static Logger logger = LoggerFactory.getLogger(POSNETVx8203DESPinpadEmulator.class);

	/**
	 * Sent as APP in the Y00 reply; being protected static and not final, it can be changed from
	 * outside this class.
	 */
	protected static String PP_FMW_VERSION = "A0700";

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
	 * Sent as NSF in S02 and Y02 replies, and S00 requests must match it; Y00 replies send a
	 * different NSF literal instead.
	 */
	private static final String PINPAD_SERIAL_NUMBER = "190590064789";

	private static final String PINPAD_PROTOCOL_VERSION = "V02";

	/**
	 * Holds the list from the last S02 request; no reply built here reads it.
	 */
	private List BrS02;

	/**
	 * A new interpreter and field definition are built on each call, so parsing keeps no state
	 * between requests. Returns null for Y06 instead of reply bytes.
	 */
	public byte[] processNewRequest(byte[] request) throws Exception
	{
		POSNETVx8203DESPinpadInterpreter interpreter = new POSNETVx8203DESPinpadInterpreter();
		PosnetVx820FieldDefinitionFactory factory = new PosnetVx820FieldDefinitionFactory();
		interpreter.setFieldDefinition(factory.getFieldDefinition());
		PinpadMessage pinpadMessage;
		pinpadMessage = interpreter.parseMessage(null, request);
		String cid = pinpadMessage.get("CID");
		logger.debug("POSNETVx8203DESPinpadEmulator");
		if (S00.equals(cid))
		{
			pinpadMessage.put("CID", S00);
			String NSF = pinpadMessage.get("NSF");
			// Only an exact, non-blank match with the serial gives CRP "00"; a missing, blank or
			// different NSF gives "02".
			if (NSF != null && (NSF.equals(getPinpadSerialNumber()) && NSF.trim().length() != 0))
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
			List<PinpadMessage> brS01 = getBr01();
			pinpadMessage.put("BRS01", brS01);
			// CMK carries the entry count, which is 2 for the list from getBr01.
			pinpadMessage.put("CMK", brS01.size());

			logger.debug(S01 + ": " + pinpadMessage.toString());

		}
		else if (S02.equals(cid))
		{
			// The list is kept through setBrS02 so it can be read back with getBrS02; the reply
			// itself only confirms with CRP "00" and the serial.
			List brS02 = (List) pinpadMessage.getObject("BRS02");
			setBrS02(brS02);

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
			pinpadMessage.put("KCL", "KLS 1.0.0");
			pinpadMessage.put("CCL", "1");
			pinpadMessage.put("CIM", "0");

			String rsaPub = pinpadMessage.get("RSA_PUB");
			// KRSA is "1" only when the request had an RSA_PUB longer than one character,
			// otherwise "0".
			if (rsaPub != null && rsaPub.length() > 1)
			{
				pinpadMessage.put("KRSA", "1");
			}
			else
			{
				pinpadMessage.put("KRSA", "0");
			}
			pinpadMessage.put("PTH", "1");
			pinpadMessage.put("RFU", "000000000");
			pinpadMessage.put("NSF", "12345678912");
		}
		else if (Y01.equals(cid))
		{
			// A case must be selected before getCurrentTestCase is used; Y02 and Y03 do not select
			// one, so they use whatever case is current.
			selectTestCase();
			// A TJA of "ERROR" makes a Y0E reply with CRI "Y01" and COE, which defaults to "20"
			// when the case gives none. The case is closed and the reply is returned at once.
			if ("ERROR".equals(getCurrentTestCase().getParameter("TJA")))
			{
				// {@CID}{@CRI}{@COE}
				String codigo = getCurrentTestCase().getParameter("COE");
				if (codigo == null)
				{
					codigo = "20";
				}
				logger.info("RESPONDIENDO ERROR: " + codigo);
				pinpadMessage.put("CID", "Y0E");
				pinpadMessage.put("CRI", "Y01");
				pinpadMessage.put("COE", codigo);
				closeTestCase();
				return interpreter.createMessage(pinpadMessage);
			}

			pinpadMessage.put("CID", Y01);
			pinpadMessage.put("MDI", getCurrentTestCase().getParameter("MDI"));
			// Y02 takes the entry mode from this session value rather than from its own request.
			putParameterInSession("MDI", getCurrentTestCase().getParameter("MDI"));
			pinpadMessage.put("TJA", getCurrentTestCase().getParameter("TJA"));
			pinpadMessage.put("CSE", getCurrentTestCase().getParameter("CSE"));
			pinpadMessage.put("CBC", getCurrentTestCase().getParameter("CBC"));

			pinpadMessage.put("REG", "123456");
		}
		else if (Y02.equals(cid))
		{
			// Blocks the calling thread for 2000 ms before the reply is built.
			Thread.sleep(2000);
			String MDI = (String) getParameterFromSession("MDI");
			// Each request flag counts as set only for the exact value "1".
			boolean cvcRequested = "1".equals(pinpadMessage.get("CDSi"));
			boolean track1Requested = "1".equals(pinpadMessage.get("ET1"));
			boolean pinRequested = "1".equals(pinpadMessage.get("SPI"));

			pinpadMessage.put("CID", Y02);
			pinpadMessage.put("MDI", MDI);
			pinpadMessage.put("TJA", "      ");

			// When ENC is "1" or "2", FDV is not added to the reply.
			boolean encrypted = "1".equals(pinpadMessage.get("ENC")) || "2".equals(pinpadMessage.get("ENC"));
			if (!encrypted)
			{
				pinpadMessage.put("FDV", getCurrentTestCase().getParameter("FDV"));
			}
			pinpadMessage.put("NSF", PINPAD_SERIAL_NUMBER);
			pinpadMessage.put("TDC", getCurrentTestCase().getParameter("TDC"));

			// Mode "M" returns IDE, TDE and EPT, with CDSo if asked. "B" adds track data, uNL and
			// NYA. "C" returns track data plus CPG, CAU, CRE and more. Any other MDI throws,
			// including null when no Y01 stored one.
			if ("M".equals(MDI))
			{
				if (cvcRequested)
				{
					logger.info("+CVC");
					pinpadMessage.put("CDSo", getCurrentTestCase().getParameter("CDSo"));
				}

				pinpadMessage.put("IDE", getCurrentTestCase().getParameter("IDE"));
				pinpadMessage.put("TDE", getCurrentTestCase().getParameter("TDE"));
				pinpadMessage.put("EPT", getCurrentTestCase().getParameter("EPT"));
			}
			else if ("B".equals(MDI))
			{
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
			else if ("C".equals(MDI))
			{
				if (track1Requested)
				{
					logger.info("+TC1");
					pinpadMessage.put("TC1", getCurrentTestCase().getParameter("TC1"));
				}
				pinpadMessage.put("TC2", getCurrentTestCase().getParameter("TC2"));
				pinpadMessage.put("uNL", "1");
				// These three are looked up with Y02 passed as the first argument, unlike the
				// plain lookups around them.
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
				throw new Exception("Modo de ingreso no soportado: " + MDI);
			}

			// PIN is added for any supported mode when SPI was "1".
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
			// Unlike CAU and CRE, CPG passes an empty string instead of null as the third
			// argument.
			pinpadMessage.put("CPG", getCurrentTestCase().getParameter(Y03, "CPG", "", true));

		}
		else if (Y06.equals(cid))
		{
			return null;
		}
		else
		{
			// An unknown CID closes the current test case, and the parsed message is then encoded
			// back with nothing added.
			closeTestCase();
		}
		return interpreter.createMessage(pinpadMessage);
	}

	/**
	 * Builds a fixed list of two messages, each with NOH, PMK and IDE. Both share the same IDE and
	 * differ in NOH, with PMK "0" and "1".
	 */
	private List<PinpadMessage> getBr01()
	{
		List<PinpadMessage> brS01List = null;
		brS01List = new ArrayList<>();

		PinpadMessage brS01 = new PinpadMessage();
		String noh = "POSNET";
		String pmk = "0";
		String ide = "0259472000011061";

		brS01.put("NOH",noh);
		brS01.put("PMK",pmk);
		brS01.put("IDE",ide);

		brS01List.add(brS01);

		PinpadMessage brS01a = new PinpadMessage();
		noh = "VISA";
		pmk = "1";
		ide = "0259472000011061";

		brS01a.put("NOH",noh);
		brS01a.put("PMK",pmk);
		brS01a.put("IDE",ide);
		brS01List.add(brS01a);
		return brS01List;
	}

	public String getTestCasePrefix()
	{
		return "POSNETVx820V3DES";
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
