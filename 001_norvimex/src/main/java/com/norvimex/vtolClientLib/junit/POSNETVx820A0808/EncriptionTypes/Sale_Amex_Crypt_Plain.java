/*
 * Drives a two-step Amex sale through an emulated pinpad and an emulated VTOL server. The first
 * request only asks for a sale. The second repeats it with the session id, card code AM, fixed
 * fields 12 to 15 and field 1103 copied from the first response. assertTestCase checks both
 * responses and that the pinpad's Y02 input carried ENC 0. The two methods at the bottom pick the
 * pinpad script and the server scenario.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes;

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

public class Sale_Amex_Crypt_Plain extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		// Fields 1, 2 and 25 go on every request, with 25 holding the current time formatted by
		// VTOL_MESSAGE_DATE_FORMAT. A sequence other than 0 or 1 gets only these three fields.
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			break;
		case 1:
			// This reads the stored response of interaction 0, so sequence 1 depends on the first
			// request having completed. Field 1103 is passed back unchanged.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			m.addField(1010, this.sessionId);
			m.addField(1102, "AM");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			m.addField(1103, pm.getField(1103).getValue());
			break;
		}
		return m;
	}
	
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "373953", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "1004", pos0.getResponse().getField(1106).getValue());
		// The masked value is field 1105, then five asterisks, then field 1106: 373953 + ***** +
		// 1004, fifteen characters in all.
		assertEquals("PAN Enmascarado errroneo", "373953*****1004", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("AM"), pos0.getResponse().getField(1102).getListValue());

		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "AMEX", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "AM", pos1.getResponse().getField(33).getValue());

		
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// This expected value and the scenario key are the only points where this class differs
		// from Sale_Amex_Crypt_RSA, which expects 3.
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
	}
	
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.AMEX_CREDIT_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_AMEX_PLAIN");
	}

}
