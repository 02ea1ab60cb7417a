/*
 * Drives a chip Visa sale with encryption off and checks for an approved offline result reported
 * as "PRISMA" in field 34. The server emulator is built with VISA_AMEX_MASTER_NO_ENCRIPT. The test
 * expects ENC "0" in the pinpad's Y02 input, whereas the contactless cases read ENC from Y19.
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

public class Chip_ENC0_ApprovedY1 extends SendOneRequestTestCase {

	/**
	 * Fields 0, 1, 2 and 25 go into every message, and sale fields are added only for sequence 0.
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
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",
				pos0.getResponse().getField(1028).getValue());
		assertEquals("STS", pos0.getResponse().getField(82).getValue());

		// In field 34 below, the contactless cases expect "Visa", while this chip case expects
		// "PRISMA".
		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		//EMV
		assertEquals("PRISMA", pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		assertEquals("APROBADA", pos0.getResponse().getField(28).getValue());
		assertEquals("00", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		assertEquals("Offline", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		// If no Y02 input was recorded, testY02 is null and get throws, which JUnit reports as an
		// error rather than a failure.
		PinpadMessage testY02 = this.pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		
		
		// This expects null, meaning no Y07 input was recorded during this run.
		PinpadMessage testY07 = this.pinpadEmulator.getInputData("Y07");
		assertNull("No deberia enviar Y07 porque no lleva advice",  testY07 );
			
	}
	protected PinpadTestCase getPinpadTestCase() {
		// The third argument is "C" here and "L" in the contactless approved and rejected cases.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Y1","00","C","1");
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The first argument is "VISA_RSA" here, unlike the "VISA_DES" used by the encrypted
		// cases.
		return new VTOLServerProcesor319B05("VISA_RSA", VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}

}
