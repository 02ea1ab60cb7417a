/*
 * Sends a two-request Mastercard sale of 150099: first a bare Sale, then one completed with the
 * session, card type, amount and response 0's field 1103. It runs against the MASTER_CHIP_NOK
 * pinpad case and the SALE_MASTER_3DES_RSA server scenario.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;

import java.util.Date;

public class Y03_FailFD extends SendTwoRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {

		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {
			case 0: 
				m.addField(11, "Sale");
					
			break;
			case 1: 
				
				// Response 0 must be present when request 1 is built, since field 1103 is copied
				// from it.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "MC");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "150099");
				m.addField(1103, pm.getField(1103).getValue());
			break;
		}
		
		return m;
	}

	@Override
	public void assertTestCase() {
		
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_NOK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_MASTER_3DES_RSA");
	}
	
	
}
