/*
 * Sends two requests for indexes 0 and 1, storing each pair as received without calling
 * assertApproved, then closes the session and runs assertTestCase so the subclass decides what the
 * responses should be.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

/**
 * Base TestCase model.
 * Interface is here, but complete functionality is implemented in subclass
 *
 */
public abstract class SendTwoRequestTestCase extends BaseTestCase{

	@Override
	public void test() {
		try{
			initSession();

			log.info("Creating POS request 0");
			Message request = createPOSRequest(0);
			Message response = sendMessageToClientLib(request, true);
			posMessageRepo.storeNewInteraction(request, response);

			log.info("Creating POS request 1");
			request = createPOSRequest(1);
			response = sendMessageToClientLib(request, true);
			posMessageRepo.storeNewInteraction(request, response);

			closeSession();
			
			log.info("Do asserts..");
			assertTestCase();
		}catch(Exception e){
			// Any Exception ends the test here: it is logged and fail is called, with closeSession
			// not reached.
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
