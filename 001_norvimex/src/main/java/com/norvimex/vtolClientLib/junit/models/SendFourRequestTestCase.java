/*
 * Runs a four-exchange scenario for subclasses: for indexes 0 to 3 it builds a request with
 * createPOSRequest, sends it through sendMessageToClientLib, requires assertApproved to pass and
 * stores the pair in posMessageRepo, then closes the session and hands checking to assertTestCase.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

public abstract class SendFourRequestTestCase extends BaseTestCase{

	
	@Override
	public void test() {
		try{
			initSession();

			log.info("Creating POS request 0");
			Message request = createPOSRequest(0);
			Message response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);

			log.info("Creating POS request 1");
			request = createPOSRequest(1);
			response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);

			log.info("Creating POS request 2");
			request = createPOSRequest(2);
			response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);

			log.info("Creating POS request 3");
			request = createPOSRequest(3);
			response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);
			
			closeSession();
			
			log.info("Do asserts..");
			assertTestCase();
		}catch(Exception e){
			// An Exception from any step skips the remaining requests, closeSession and
			// assertTestCase; it is logged and reported through fail.
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
