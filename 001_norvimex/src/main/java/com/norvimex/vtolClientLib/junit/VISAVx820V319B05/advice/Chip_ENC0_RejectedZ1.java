/*
 * Runs one chip sale through the emulated pinpad and server with encryption off and checks that a
 * Z1 decline from the pinpad is reported back to the POS. The overridden hooks supply three
 * things: the POS request, the Z1 / 05 pinpad scenario, and a VISA_RSA server emulator built with
 * VISA_AMEX_MASTER_NO_ENCRIPT. assertTestCase only reads traffic already recorded in
 * posMessageRepo, pinpadEmulator and vtolServerMessageRepo, so it depends on the exchange having
 * run first.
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

public class Chip_ENC0_RejectedZ1 extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// Fields 0, 1, 2 and the current time in field 25 are set for every sequence. Only
		// sequence 0 adds the sale fields, so any other index yields a header-only message.
		Message m = new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		case 0:
			// A sale of 150099 in field 12, with currency symbol $ in field 13 and brand code VI
			// in field 1102.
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
	public void  assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);

		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());

		// The (PINPAD) prefix with code 05 matches the Z1 / 05 pinpad scenario. It differs from
		// the DENEGADA text that Chip_ENC0_SaleNOk expects for a server-side decline.
		assertEquals("(PINPAD) RECHAZADA", pos0.getResponse().getField(28).getValue());
		assertEquals("05", pos0.getResponse().getField(27).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		// ENC 0 in the pinpad's Y02 input pairs with the NO_ENCRIPT constant given to the server
		// emulator.
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));

		PinpadMessage testY07=pinpadEmulator.getInputData("Y07");
		assertNull("No deberia enviar Y07 porque no lleva advice", testY07);

		// The rejected chip sale must still reach the server as a RejectedEMVAdvice request. If
		// none was recorded, next() throws and the test fails before assertNotNull runs.
		List<MessageInteraction> vtolRejectedAdvice = vtolServerMessageRepo.getByRequestFieldMatching(11, "RejectedEMVAdvice");
		assertNotNull("No envia Commit porque es una rechazada",vtolRejectedAdvice.iterator().next());
	}

	protected PinpadTestCase getPinpadTestCase() {
		// These are the same pinpad scenario arguments as in Chip_ENC1_RejectedZ1; only the server
		// setup differs.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Z1", "05", "C","1");
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_RSA",VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}
}
