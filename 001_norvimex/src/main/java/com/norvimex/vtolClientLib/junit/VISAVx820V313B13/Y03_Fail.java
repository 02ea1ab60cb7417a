/*
 * Tests a VISA chip Sale using pinpad case VISA_CHIP_Y03_NOK. It is sent as two requests against
 * VTOLServerProcesor313B13 with option VISA_RSA, and step 1 reuses field 1103 from step 0's reply.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;

import java.util.Date;

public class Y03_Fail extends SendTwoRequestTestCase {



	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");	
		m.addField(2, "1");	
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		case 0:
			//este request no posee errores.
			m.addField(11, "Sale");
			break;
		
		case 1: 
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			//este request no posee errores.
			m.addField(11, "Sale");
	        m.addField(1010, sessionId);
	        m.addField(1102,"VI");
	        m.addField(15, "0");
	        m.addField(14, "1");
	        m.addField(13, "$");
	        m.addField(12, "150099");
	        m.addField(1103,pm.getField(1103).getValue());
			break;
		}
		
		
		return m;
	}

	
	
	
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.VISA_CHIP_Y03_NOK();
	}

	@Override
	public void assertTestCase() {

		// Fetches the two POS interactions and the second server interaction, but compares no
		// field values.
		posMessageRepo.getMessageInteraction(0);
		posMessageRepo.getMessageInteraction(1);
		
		vtolServerMessageRepo.getMessageInteraction(1);
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Under VISA_RSA, the emulator answers PosConfQuery with the RSA key and the
		// VISA_AMEX_MASTER_NO_ENCRIPT configuration. It answers a Sale with saleOk's approval
		// fields.
		return new VTOLServerProcesor313B13(VTOLServerProcesor313B13.VISA_RSA);
	}

}
