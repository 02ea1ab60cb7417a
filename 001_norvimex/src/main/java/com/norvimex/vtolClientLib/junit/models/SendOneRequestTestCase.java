/*
 * Sends one request built for index 0 and stores the request and response without an approval
 * check, then closes the session and leaves all checking to the subclass's assertTestCase; an
 * Exception at any step is logged and fails the test.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

public abstract class SendOneRequestTestCase extends BaseTestCase{

	@Override
	public void test() {
		try{
				initSession();

				log.info("Creating POS request 0");
				Message request = createPOSRequest(0);
				Message response = sendMessageToClientLib(request, true);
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
