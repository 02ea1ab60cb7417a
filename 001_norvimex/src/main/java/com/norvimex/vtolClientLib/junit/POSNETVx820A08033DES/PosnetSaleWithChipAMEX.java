/*
 * Sends a chip sale and then a closeSession request through the POS library, using the
 * AMEX_CHIP_NOK card data and a VTOLServerProcessorA0803 emulator set up with "POSNET". The sale
 * is expected to fail with code 005 "Error Chip" while still returning a session id in field 1010.
 * The close is expected to answer 000 "Ok". Neither request reads an earlier response, so the two
 * steps are built independently.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessorA0803;

import java.util.Date;

public class PosnetSaleWithChipAMEX extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		/********** MENSAJES COMUNES **********/
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {

		case 0:
			m.addField(11, "Sale");
			break;
			
		case 1:
			// The close carries no session id field; only 1008 and 11 are added beyond the common
			// fields.
			m.addField(1008, "CLOSE");
			m.addField(11, "closeSession");
			break;

		}

		return m;
	}

	@Override
	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);

		// Even the failed sale must return a session id.
		assertNotNull("", pos0.getResponse().getField(1010).getValue());
		assertEquals("", "005", pos0.getResponse().getField(1027).getValue());
		assertEquals("", "Error Chip", pos0.getResponse().getField(1028).getValue());
		
		assertNotNull("", pos1.getResponse().getField(1010).getValue());
		assertEquals("", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("", "Ok", pos1.getResponse().getField(1028).getValue());
		
		
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);

	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A08033DESTestCaseFactory.AMEX_CHIP_NOK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0803("POSNET");
	}

}
