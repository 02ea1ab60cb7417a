/*
 * Runs six exchanges in order for subclasses: indexes 0 to 5 are each turned into a request by
 * createPOSRequest, sent with sendMessageToClientLib, passed through assertApproved and then
 * stored in posMessageRepo. After the sixth, closeSession runs and assertTestCase inspects the
 * stored interactions.
 */
package com.norvimex.vtolClientLib.junit.models;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;

public abstract class SendSixRequestTestCase extends BaseTestCase{

	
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

			log.info("Creating POS request 4");
			request = createPOSRequest(4);
			response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);

			log.info("Creating POS request 5");
			request = createPOSRequest(5);
			response = sendMessageToClientLib(request, true);
			assertApproved(response);
			posMessageRepo.storeNewInteraction(request, response);

			// closeSession is reached only after all six requests were sent and stored, so
			// assertTestCase runs against the full sequence.
			closeSession();
			
			log.info("Do asserts..");
			assertTestCase();
		}catch(Exception e){
			// The catch logs the Exception and fails the test, skipping closeSession and
			// assertTestCase.
			String error = "";
			log.error(error, e);
			fail(error);
		}
	}


	abstract public Message createPOSRequest(int index);
	abstract public void assertTestCase();
}
