/*
 * Sends four requests for indexes 0 to 3 and stores each request-response pair without calling
 * assertApproved, so responses that are not approvals still reach posMessageRepo; the subclass's
 * assertTestCase judges the stored interactions after closeSession.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

public abstract class SendReceiveRejectTestCase extends BaseTestCase{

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

			log.info("Creating POS request 2");
			request = createPOSRequest(2);
			response = sendMessageToClientLib(request, true);
			posMessageRepo.storeNewInteraction(request, response);
			
			log.info("Creating POS request 3");
			request = createPOSRequest(3);
			response = sendMessageToClientLib(request, true);
			posMessageRepo.storeNewInteraction(request, response);

			closeSession();
			
			log.info("Do asserts..");
			assertTestCase();
		}catch(Exception e){
			// Any Exception stops the sequence before closeSession and assertTestCase run; it is
			// logged and reported through fail.
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
