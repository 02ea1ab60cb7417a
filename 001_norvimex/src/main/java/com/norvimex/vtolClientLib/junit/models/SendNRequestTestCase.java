/*
 * Sends a subclass-defined number of requests, each approved and stored, then closes the session
 * and runs assertTestCase.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

public abstract class SendNRequestTestCase extends BaseTestCase{

	@Override
	public void test() {
		try{
			initSession();
			int sec = 0;
			while (true) {

				log.info("Creating POS request "+sec);
				Message request = createPOSRequest(sec++);
				// A null from createPOSRequest is the only way out of the loop; if indexes 0 to 2
				// yield requests and 3 yields null, three exchanges are sent.
				if (request==null) {
					break;
				}
				Message response = sendMessageToClientLib(request, true);
				assertApproved(response);
				posMessageRepo.storeNewInteraction(request, response);

			}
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
