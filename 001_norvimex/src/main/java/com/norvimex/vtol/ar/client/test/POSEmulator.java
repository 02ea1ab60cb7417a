/*
 * Runs an endless test loop of card-reading sessions against IntegrationApi. main sets
 * BASE_CONF_DIR, and start reads it back to build and initialize the API. Each pass creates a
 * session, sends loadConfiguration with a configuration read from a text file, and asks for
 * getCardData. When the code is "000", it then asks for getAdditionalCardData with the returned
 * CARD_CONTEXT_ID. Every response map is printed to standard error as sorted "key = value" lines.
 * A RequestTimeoutException skips the rest of that pass; any other exception leaves start and is
 * logged by main.
 */
package com.norvimex.vtol.ar.client.test;

import com.norvimex.fwk.util.io.FileUtilities;
import com.norvimex.vtolClientLib.IntegrationApi;
import com.norvimex.vtolClientLib.RequestTimeoutException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSEmulator {

	private static Logger logger = LoggerFactory.getLogger(POSEmulator.class);
	
	public static void main(String[] args) {
		
		// Must be set before start runs, because start reads this property to locate the
		// configuration handed to IntegrationApi.
		System.setProperty("BASE_CONF_DIR","d:/svn/vtol-client-ar/src/main/resources/");
		
		POSEmulator p = new POSEmulator();
		
		try
		{
			p.start();
		}
		catch (Exception e)
		{
			logger.error("Error en PosEmulator", e);
		}
		
	}
	
	@SuppressWarnings({ "unchecked", "unused", "rawtypes" })
	public void start() throws Exception {
		
		Map getDataResponse;
		Map response;
		HashMap<String,Object> params;
		
		// Set before the IntegrationApi is created and initialized, so the property is already in
		// place for them.
		System.setProperty("VtolActivity","com.norvimex.vtol.ar.client.ProcessMessagePosActivityImpl");
		
	
		logger.info("Arrancando Emulador de POS");

		IntegrationApi iAPI = new IntegrationApi(System.getProperty("BASE_CONF_DIR"));
		
		iAPI.initialize();
				
		// Each pass is one full session; the loop only ends when an exception other than
		// RequestTimeoutException escapes.
		for (;;) {
			

			// Sits outside the try below, so a timeout while opening the session is not caught
			// here and ends start.
			iAPI.createSession(null, 10 * 1000);

			
			try {
				params = new HashMap<String,Object>();
				params.put("VTOL_CONFIGURATION", loadVTOLConfigurationFromFile("d:/svn/vtol-client-ar/src/test/resources/posConfQueryResponse.txt"));
				response = iAPI.sendMessage("crdb", "loadConfiguration", params, 150 * 1000);

				printResponse(response);
				
				params = new HashMap<String,Object>();
				

				getDataResponse = null;
				
				getDataResponse = iAPI.sendMessage("crdb", "getCardData", params, 300 * 1000);
				
				printResponse(getDataResponse);
				
				// Only a "000" code leads to the additional-data request; any other code goes
				// straight to closing the session.
				if ("000".equals(getDataResponse.get("RESPONSE_CODE"))) {		
					
					String isExceptionBin = (String) getDataResponse.get("IS_EXCEPTION_BIN");
					
					// IS_EXCEPTION_BIN "0" adds a fixed AMOUNT of 1099 to the card context; any
					// other value, including an absent one, takes the else branch without an
					// amount.
					if ("0".equals(isExceptionBin)) {
						
						logger.info("Es una tarjeta de cr/db!");
						
						params = new HashMap<String,Object>();
						params.put("CARD_CONTEXT_ID", (String)getDataResponse.get("CARD_CONTEXT_ID"));
						params.put("AMOUNT", "1099");
						Map getAdditionalCardDataResponse = iAPI.sendMessage("crdb", "getAdditionalCardData", params, 300 * 1000);
						printResponse(getAdditionalCardDataResponse);
						
						
					} else {
						
						logger.info("Es un bin de excepcion!");
						
						params = new HashMap<String,Object>();
						params.put("CARD_CONTEXT_ID", (String)getDataResponse.get("CARD_CONTEXT_ID"));						
						Map getAdditionalCardDataResponse = iAPI.sendMessage("crdb", "getAdditionalCardData", params, 300 * 1000);
						printResponse(getAdditionalCardDataResponse);
						
						
					}

				}
				
				iAPI.closeSession("CloseSession", new HashMap<String,Object>(), 10 * 1000);
				 
				// Spaces consecutive sessions one second apart; a timeout jumps past both the
				// close and this pause.
				Thread.sleep(1000);

			} catch (RequestTimeoutException e) {
				logger.error("TIMEOUT!!!");
			}

		} //end infinite for

	} //end start

	protected String loadVTOLConfigurationFromFile(String file) throws Exception
	{
		return FileUtilities.getStringFromFile(file);
	}
	
	
	private void printResponse(Map response) {
		
		String[] strings = buildResponse(response);
		for (int i=0; i<strings.length; i++) {

			System.err.println(strings[i]);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private String[] buildResponse(Map response) 
	{
		// Sized to the map, and every entry fills exactly one slot, so the sort below sees no
		// empty slots.
		String[] messages = new String[response.size()];
		int messageIdx = 0;
		Iterator it = response.entrySet().iterator();
		while (it.hasNext()) {
			// Assumes every value in the response map is a String.
			Map.Entry<String,String> field = (java.util.Map.Entry<String, String>) it.next();
			
			String key = field.getKey();
			String val = field.getValue();
			// Long values are cut to their first and last 16 characters plus the length: a
			// 100-character value prints as characters 0-15, "  ...  ", characters 84-99, then "
			// /  length(100)".
			if (val.length() > 80) {
				val = val.substring(0, 16) + "  ...  " + val.substring(val.length() - 16) + "  /  length(" + val.length() + ")"; 				
			}
			
			messages[messageIdx++] = (key + " = " + val);
		}
		
		// Lines start with the key, so sorting them orders the output by key whatever order the
		// map iterates in.
		Arrays.sort(messages);
		
		return messages;		

	}	
	
	
}
