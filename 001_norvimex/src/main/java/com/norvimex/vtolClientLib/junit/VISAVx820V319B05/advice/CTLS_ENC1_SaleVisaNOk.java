/*
 * Drives a contactless Visa sale in which the pinpad script succeeds but the VTOL server emulator,
 * built with "SALE_REJECTED", turns it down. assertTestCase expects the library call to succeed
 * with a "DENEGADA"/"05" online result and ENC "1" in the Y19 input. It also expects no
 * UnSyncCompletion request reaching the server and no Y07 input from the pinpad.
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

public class CTLS_ENC1_SaleVisaNOk extends SendOneRequestTestCase {

	/**
	 * Only sequence 0 carries the sale fields. The amount is sent as a plain digit string without
	 * separators.
	 */
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		m.addField(0, "1"); // pos Number
		m.addField(1, "1"); // cajero
		m.addField(2, "1"); // transaction number
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); // transaction timestamp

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
		// Interaction 0 is the response to the single sale request built in createPOSRequest.
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",
				pos0.getResponse().getField(1028).getValue());
		assertEquals("STS", pos0.getResponse().getField(82).getValue());

		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		assertEquals("Visa", pos0.getResponse().getField(34).getValue());

		//EMV
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		// The pinpad rejection case expects "(PINPAD) RECHAZADA" in this field, while this case
		// expects "DENEGADA". Both expect code "05".
		assertEquals("DENEGADA", pos0.getResponse().getField(28).getValue());
		assertEquals("05", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		assertEquals("onLine", pos0.getResponse().getField(23).getValue());
		assertEquals("Contactless", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY19 = this.pinpadEmulator.getInputData("Y19");
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY19.get("ENC"));
		
		// VTOL
		List<MessageInteraction> vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "UnSyncCompletion");
		assertTrue("No envia Commit porque es una rechazada", vtolUnsync.isEmpty());
		
		PinpadMessage testY07 = this.pinpadEmulator.getInputData("Y07");
		assertNull("No deberia enviar Y07 porque no lleva advice",  testY07 );
			

	}

	/**
	 * This is the same pinpad script as the approved contactless sale, and the request is
	 * identical too. The difference in outcome comes only from the server emulator built below.
	 */
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CTLS_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("SALE_REJECTED", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}

}
