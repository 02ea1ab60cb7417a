/*
 * Checks a chip sale that the card approves offline with Y1 while encryption is on. The pinpad
 * scenario is Y1 / 00, and the server emulator is VISA_DES built with VISA_AMEX_MASTER_ENCRIPT.
 * assertTestCase checks three things: the approved POS response, including brand fields 33 and 34,
 * the ENC flag the pinpad received in Y02, and that no Y07 reached the pinpad.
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

public class Chip_ENC1_ApprovedY1 extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// This is the same sale as the sibling cases: header fields 0 to 2 and the send time, then
		// for sequence 0 an amount of 150099 in $ under brand code VI.
		Message m = new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			m.addField(1102, "VI");

			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);

		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());

		assertEquals("STS", pos0.getResponse().getField(82).getValue());
		// Field 33 must equal the VI code sent in field 1102, and field 34 must carry the brand's
		// display name.
		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		assertEquals("Visa", pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());

		// Code 00 matches the second argument given to the pinpad scenario, and field 23 must
		// report Offline rather than onLine.
		assertEquals("APROBADA", pos0.getResponse().getField(28).getValue());
		assertEquals("00", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());
		assertEquals("Offline", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		// ENC 1 pairs with the server emulator built on VISA_AMEX_MASTER_ENCRIPT. The ENC0 cases
		// expect 0 with the NO_ENCRIPT constant.
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
		
		//No deberia estar.
		
		PinpadMessage testY07=pinpadEmulator.getInputData("Y07");
		// A Y1 approval carries no advice, so the pinpad must not have received Y07.
		assertNull("No deberia enviar Y07 porque no lleva advice", testY07);
	}

	protected PinpadTestCase getPinpadTestCase() {
		// The last argument here is 1, whereas the Y3 case passes 2.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Y1", "00", "C","1");
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_DES",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}
}
