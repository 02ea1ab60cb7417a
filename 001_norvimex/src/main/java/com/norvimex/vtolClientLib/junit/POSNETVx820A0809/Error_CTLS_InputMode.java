/*
 * Sends one Mastercard sale request under the contactless pinpad scenario. It expects the client
 * library to answer with code 729 and the text "Reintente otro modo de ingreso". The server
 * emulator is built from "VISA_SALE_CONTACTLESS". Only the first POS response is inspected.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;

import java.util.Date;

public class Error_CTLS_InputMode extends SendOneRequestTestCase {

	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1 ,"1");
		m.addField(2 ,"1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Only sequence 0 is filled with the sale fields. Other sequence numbers yield a message
		// with just fields 1, 2 and 25.
		switch (sequence){
		case 0:
			m.addField(11, "Sale");
	        m.addField(1102,"MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		return m;
	}

	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		// Index 0 is the single sale response, and both its code and its field 1028 text must
		// match exactly.
		assertEquals("Codigo incorrecto", "729", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje incorrecto", "Reintente otro modo de ingreso", pos0.getResponse().getField(1028).getValue());
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0809("VISA_SALE_CONTACTLESS");
	}

}
