/*
 * Drives a contactless Visa sale in which the scripted pinpad answers with "Z1" and "05". It
 * checks that the POS gets a pinpad rejection while the library still reports "000"/"Ok". The
 * request builder is the same as in the approved case. What differs is the pinpad script and the
 * assertions, which also look at requests the VTOL server emulator received.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VISAVx820V319B05TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VTOLServerProcesor319B05;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;
import java.util.List;

public class CTLS_ENC1_RejectedZ1 extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		m.addField(0, "1"); // pos Number
		m.addField(1, "1"); // cajero
		m.addField(2, "1"); // transaction number
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); // transaction timestamp

		// Only sequence 0 adds the sale fields. Other indexes leave the message with the header
		// fields alone.
		switch (sequence) {
		case 0:
			// sale
			m.addField(11, "Sale"); // operation type
			m.addField(1102, "VI"); // Payment Plan
			m.addField(15, "0"); // installments
			m.addField(14, "1"); // Currency
			m.addField(13, "$"); // Currency symbol
			m.addField(12, "150099"); // amount
			break;
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		// assertions pos
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",
				pos0.getResponse().getField(1028).getValue());
		// The library result stays "000"/"Ok" while the transaction text and code show the
		// rejection, so the two layers are checked separately.
		assertEquals("(PINPAD) RECHAZADA", pos0.getResponse().getField(28).getValue());
		assertEquals("05", pos0.getResponse().getField(27).getValue());
		assertEquals("Contactless", pos0.getResponse().getField(10).getValue());
		

		PinpadMessage testY19 = this.pinpadEmulator.getInputData("Y19");
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY19.get("ENC"));
		
		// va con CAU No enviar
		PinpadMessage testY07 = this.pinpadEmulator.getInputData("Y07");
		assertNull("No deberia enviar Y07 porque no lleva advice",  testY07 );

		// VTOL
		List<MessageInteraction> vtolRejectedAdvice = vtolServerMessageRepo.getByRequestFieldMatching(11, "RejectedEMVAdvice");
		// Collects VTOL server interactions whose request field 11 is "RejectedEMVAdvice". On an
		// empty list next() throws NoSuchElementException, so this line in effect requires at
		// least one such request.
		assertNotNull("No envia Commit porque es una rechazada", vtolRejectedAdvice.iterator().next());

	}

	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Z1","05","L","1");
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_DES", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}

}
