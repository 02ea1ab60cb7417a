/*
 * Sends three requests for indexes 0 to 2, requiring each response to pass assertApproved before
 * the pair is stored, then closes the session and lets the subclass verify the results in
 * assertTestCase.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

/**
 * Base TestCase model.
 * Interface is here, but complete functionality is implemented in subclass
 *
 */
public abstract class SendThreeRequestTestCase extends BaseTestCase{

	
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
			
			closeSession();
			
			log.info("Do asserts..");
			assertTestCase();
		}catch(Exception e){
			// Reached for any Exception from a step, including initSession; the remaining
			// requests, closeSession and assertTestCase are skipped and the test fails after
			// logging.
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
