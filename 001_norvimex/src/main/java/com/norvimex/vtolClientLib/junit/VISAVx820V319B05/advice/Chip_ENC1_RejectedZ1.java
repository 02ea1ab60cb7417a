/*
 * Checks a chip sale that the pinpad declines with Z1 while encryption is on, the encrypted
 * counterpart of Chip_ENC0_RejectedZ1. The request and pinpad scenario match that case; only the
 * server emulator changes, to VISA_DES with VISA_AMEX_MASTER_ENCRIPT. assertTestCase checks three
 * things: the pinpad decline in the POS response, ENC 1 in the pinpad's Y02 input, and a
 * RejectedEMVAdvice request at the server.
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

public class Chip_ENC1_RejectedZ1 extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// Every sequence gets fields 0 to 2 and the current time in field 25. Only sequence 0 gets
		// the sale amount 150099, currency $ and brand code VI.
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

		// The (PINPAD) prefix and code 05 mirror the Z1 / 05 arguments of the pinpad scenario.
		assertEquals("(PINPAD) RECHAZADA", pos0.getResponse().getField(28).getValue());
		assertEquals("05", pos0.getResponse().getField(27).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		// ENC 1 pairs with the encrypting server constant; Chip_ENC0_RejectedZ1 expects 0 for the
		// same pinpad scenario.
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));

		pinpadEmulator.getInputData("Y07");

		// next() throws if no RejectedEMVAdvice request was recorded, so an empty list fails the
		// test before assertNotNull is reached.
		List<MessageInteraction> vtolRejectedAdvice = vtolServerMessageRepo.getByRequestFieldMatching(11, "RejectedEMVAdvice");
		assertNotNull("No envia Commit porque es una rechazada",vtolRejectedAdvice.iterator().next());
	}

	protected PinpadTestCase getPinpadTestCase() {
		// These are the same Z1 / 05 scenario arguments as in Chip_ENC0_RejectedZ1.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Z1", "05", "C","1");
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_DES",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}
}
