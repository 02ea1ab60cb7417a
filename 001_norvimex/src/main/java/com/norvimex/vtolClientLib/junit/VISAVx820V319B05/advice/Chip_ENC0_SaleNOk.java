/*
 * Sends one chip sale that the pinpad accepts but the emulated server rejects, with encryption
 * off. It checks that the decline comes back as an online ISO8583 response. The request is the
 * same sale as in the other cases in this package. The difference lies in the approving
 * VISA_CHIP_OK pinpad scenario and the SALE_REJECTED server mode. assertTestCase then inspects the
 * POS response, the pinpad's Y02 input, the server request log and the absence of Y07.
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

public class Chip_ENC0_SaleNOk extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// Sequence values other than 0 produce only the four header fields. Sequence 0 also gets
		// the amount 150099 in $ and brand code VI.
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

		// Fields 31 and 32 are only checked for presence, since their values are not fixed by this
		// scenario.
		assertEquals("STS", pos0.getResponse().getField(82).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());

		// DENEGADA with code 05, ISO8583 and onLine shows the decline came from the server
		// emulator. This differs from the (PINPAD) RECHAZADA text expected in the Z1 cases.
		assertEquals("DENEGADA", pos0.getResponse().getField(28).getValue());
		assertEquals("05", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());
		assertEquals("onLine", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		// ENC 0 pairs with the VISA_AMEX_MASTER_NO_ENCRIPT constant passed to the server emulator.
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		
		// A rejected online sale must produce no UnSyncCompletion request at the server, so the
		// filtered list has to be empty.
		List<MessageInteraction> vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "UnSyncCompletion");
		assertTrue("No envia Commit porque es una rechazada",vtolUnsync.isEmpty());

		
		PinpadMessage testY07=pinpadEmulator.getInputData("Y07");
		// No Y07 may reach the pinpad either, because this flow carries no advice.
		assertNull("No deberia enviar Y07 porque no lleva advice", testY07);
	}

	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_OK();
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("SALE_REJECTED",VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}
}
