/*
 * Drives a two-request Maestro chip sale. The pinpad emulator is set up by MAESTRO_CHIP, and the
 * VTOL server emulator runs the SALE_MAESTRO_3DES_PIN scenario. createPOSRequest builds request 0
 * as a bare Sale. Request 1 completes that sale with the session, card type, amount and the value
 * returned in field 1103 of response 0. assertTestCase then checks both POS responses and the PIN
 * block the pinpad emulator received in its Y02 input.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class SaleMaestroPin3Des extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		// Fields 1, 2 and 25 go on every request in the sequence; 25 is the current time formatted
		// with the inherited VTOL_MESSAGE_DATE_FORMAT.
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {
			case 0:
				m.addField(11, "Sale");
			break;
			case 1:
				// Request 1 reads response 0, so it can only be built after request 0 has been
				// answered; field 1103 is echoed back from that response unchanged.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "MA");

				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "10000");

				m.addField(1103, pm.getField(1103).getValue());
			break;

		}
		return m;
	}

	@Override
	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);

		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","101",pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","501063",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7007",pos0.getResponse().getField(1106).getValue());
		// The masked PAN is the 1105 prefix, eight asterisks and the 1106 suffix: 6 + 8 + 4 = 18
		// characters.
		assertEquals("PAN Enmascarado errroneo","501063********7007",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("MA"),pos0.getResponse().getField(1102).getListValue());


		assertEquals("La respuesta no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","POSNET",pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto","MA",pos1.getResponse().getField(33).getValue());

		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto","2",testY02.get("ENC"));
		assertEquals("Pin Incorrecto","569DD31C0198C5A0",testY02.get("PIN"));
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MAESTRO_CHIP();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_MAESTRO_3DES_PIN");
	}
    
}
