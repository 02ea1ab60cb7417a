package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

/**
 * Base TestCase model for an operation in two POS steps: request 0 reads the card and request 1,
 * built from the stored response 0, is the authorization.
 * Interface is here, but complete functionality is implemented in subclass
 */
public abstract class SendReceiveOKTestCase extends BaseTestCase{

	/**
	 * Requests 0 and 1 are stored without an approval check, so assertTestCase judges both
	 * responses. Interaction 0 is stored before request 1 is built, since request 1 reads it.
	 */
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
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
