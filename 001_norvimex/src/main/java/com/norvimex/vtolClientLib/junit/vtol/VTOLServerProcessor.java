/*
 * Emulates server replies to VTOL client requests for tests. processRequest builds a fresh
 * Message, echoes request fields 1 to 4 and 25 into it, then picks the rest of the reply from the
 * event name in field 11 and the options string given to the constructor. Options equal to one of
 * the class constants force a timeout-style or PEI reply, while a VISA or POSNET prefix selects
 * the brand fields and any other options get the placeholder "cambiar". UnSyncCompletion gets
 * null, and an event with no branch gets only the echoed fields.
 */
package com.norvimex.vtolClientLib.junit.vtol;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

import java.util.HashMap;
import java.util.Map;

public class VTOLServerProcessor extends VTOLEmulatorProcessor {


	/**
	 * The options string is handed to VTOLEmulatorProcessor and read back with getOptions on each
	 * request.
	 */
	public VTOLServerProcessor(String options) {
		super(options);
	}

	
	/**
	 * These values are compared with equals, so they must match in full. Both timeout values also
	 * start with VISA, so the timeout of one event leaves the other event approved with VISA brand
	 * fields. For example, with options VISA_SALE_TIMEOUT a Sale gets code 01, but a VoidSale gets
	 * 00 with fields 33 and 34 set to VISA.
	 */
	public static final String VISA_SALE_TIMEOUT = "VISA_SALE_TIMEOUT";
	public static final String VISA_VOIDSALE_TIMEOUT = "VISA_VOIDSALE_TIMEOUT";
	public static final String ELECTRON_SALE_PEI_OK = "ELECTRON_SALE_PEI_OK";

	@Override
	public Message processRequest(Message msg) {
		Message resp = new Message();
		
		//echo the request fields
		copyFromRequest(1, msg, resp);
		// The echo runs before the event branches, so fields 1 to 4 and 25 appear in every
		// non-null reply, including replies to events that no branch handles.
		copyFromRequest(2, msg, resp);
		copyFromRequest(3, msg, resp);
		copyFromRequest(4, msg, resp);
		copyFromRequest(25, msg, resp);
		
		String event = msg.getField(11).getValue();
		
		// This check runs before every other event check, and it returns null instead of a reply
		// object.
		if(event.equals("UnSyncCompletion")){
			return null;
		}

		// The reply puts the public key from VTOLServerConstants in field 165. Field 138 holds
		// DEFAULT_CONF, Base64-encoded from its bytes in the platform default charset.
		if(event.equals("PosConfQuery")){	
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(165, VTOLServerConstants.RSAPublic_1024_1);
			resp.addField(26, "ISO8583");
			resp.addField(138, Base64.encodeBytes(VTOLServerConstants.DEFAULT_CONF.getBytes()));
			
		} else if(event.equals("Sale")){
			
			if(VISA_SALE_TIMEOUT.equals(getOptions())) {
				resp.addField(27, "01");
				resp.addField(28, "AUTORIZACION TEL");
				resp.addField(26, "ISO8583");
				
			} else {
			
				resp.addField(27, "00");
				resp.addField(28, "APROBADA");
				resp.addField(68, "000000111111");
				resp.addField(22, "012345");
				resp.addField(42, "1");

				// The brand is chosen by options prefix. Options "VISA_SALE_TIMEOUT" give VISA for
				// a VoidSale, and the empty options passed by StartVTOLServerEmulator fall through
				// to "cambiar".
				if(getOptions().startsWith("VISA")){
					resp.addField(34, "VISA");
					resp.addField(33, "VISA");
					resp.addField(81, "Este valor va en el campo 63!!");
				}
				else if(getOptions().startsWith("POSNET")){
					resp.addField(34, "MC");
					resp.addField(33, "POSNET");
				}
				else{
					resp.addField(34, "cambiar");
					resp.addField(33, "cambiar");
				}
				// Fields 32, 31 and 24 come from the base class's getRandomInt rather than from
				// fixed text.
				resp.addField(32, getRandomInt());
				resp.addField(31, getRandomInt());			
				resp.addField(30, "12345678");
				resp.addField(29, "79999001"); 
				resp.addField(26, "ISO8583");
				resp.addField(24, getRandomInt());
				resp.addField(23, "onLine");
				resp.addField(102, "910A8A1E40145784AB2B3030");
				resp.addField(82, "STS");
			}
			
		} else if(event.equals("VoidSale")){

			if(VISA_VOIDSALE_TIMEOUT.equals(getOptions())) {
				resp.addField(27, "01");
				resp.addField(28, "AUTORIZACION TEL");
				resp.addField(26, "ISO8583");
				
			} else {
			
				resp.addField(27, "00");
				resp.addField(28, "APROBADA");
				resp.addField(68, "000000111111");
				resp.addField(22, "012345");
				resp.addField(42, "1");
				if(getOptions().startsWith("VISA")){
					resp.addField(34, "VISA");
					resp.addField(33, "VISA");
					resp.addField(81, "Este valor va en el campo 63!!");
				}
				else if(getOptions().startsWith("POSNET")){
					resp.addField(34, "MC");
					resp.addField(33, "POSNET");
				}
				else{
					resp.addField(34, "cambiar");
					resp.addField(33, "cambiar");
				}
				resp.addField(32, getRandomInt());
				resp.addField(31, getRandomInt());			
				resp.addField(30, "12345678");
				resp.addField(29, "79999001"); 
				resp.addField(26, "ISO8583");
				resp.addField(24, getRandomInt());
				resp.addField(23, "onLine");
			}
		} else if(event.equals("RejectedEMVAdvice")){
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(68, "000000111111");
			resp.addField(22, "012345");
			resp.addField(42, "1");
			if(getOptions().startsWith("VISA")){
				resp.addField(34, "VISA");
				resp.addField(33, "VISA");
				resp.addField(81, "Este valor va en el campo 63!!");
			}
			else if(getOptions().startsWith("POSNET")){
				resp.addField(34, "MC");
				resp.addField(33, "POSNET");
			}
			else{
				resp.addField(34, "cambiar");
				resp.addField(33, "cambiar");
			}
			resp.addField(32, getRandomInt());
			resp.addField(31, getRandomInt());			
			resp.addField(30, "12345678");
			resp.addField(29, "79999001"); 
			resp.addField(26, "ISO8583");
			resp.addField(24, getRandomInt());
			resp.addField(23, "onLine");
		} else
			if(event.endsWith("SyncQuery")){
				// This branch matches by suffix, so any event name ending in SyncQuery takes it.
				// It sits after the exact-name checks, so those events are unaffected.
				resp.addField(27, "00");
				resp.addField(28, "APROBADA");
			    Map<String, String> comandos = new HashMap<String, String>();
				// Fixed text kept under the key POSNET. The same map content goes into field 259
				// for every SyncQuery reply.
				String encriptedOK = "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw";
				comandos.put("POSNET",encriptedOK);
				resp.addField(259, comandos);
				resp.addField(26, "ISO8583");
				
			} else if (event.equals("CardInfoService")){
				
				// Fields 1, 2 and 25 are added again here with fixed values after the echo step
				// has already set them from the request; the SalePEI branch does the same.
				resp.addField(1, "1");
				resp.addField(2, "1");
				resp.addField(6, "6000000000534501");
				resp.addField(9, "6000000000534501=9912501");
				resp.addField(25, "20180406091519");
				resp.addField(26, "ISO8583");
				resp.addField(27, "00");
				resp.addField(28, "APROBADA");
				resp.addField(66, "B6000000000534501^CL*ENTE D* PRUEB*/^9912501");
				resp.addField(145, "LIVERPOOL");
				
			} else if (event.equals("SalePEI")){
				
				// Only options exactly equal to ELECTRON_SALE_PEI_OK fill the reply. Any other
				// options leave a SalePEI reply with only the echoed fields.
				if(ELECTRON_SALE_PEI_OK.equals(getOptions())) {
					resp.addField(1, "1");
					resp.addField(2, "1");
					resp.addField(25, "20190129144301");
					resp.addField(153, "2049999999999999204");
					resp.addField(172, "SYN001");
					resp.addField(171, "SYN1");
					resp.addField(170, "143");
					resp.addField(28, "APROBADA");
					resp.addField(27, "00");
					resp.addField(26, "ISO8583");
				}
			} else if (event.equalsIgnoreCase("SaveTrxVoucher")){
					resp.addField(1, "1");
					resp.addField(2, "1");
					resp.addField(25, "20190129144301");
					resp.addField(28, "APROBADA");
					resp.addField(27, "00");
					resp.addField(26, "ISO8583");
					}
		
		// Events that match no branch reach this point with only the echoed fields 1 to 4 and 25.
		return resp;
	}
}
