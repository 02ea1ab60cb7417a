/*
 * Runs a two-request Visa sale against an emulated pinpad and VTOL server, then checks the
 * results. The first request carries only the operation name. The second repeats it and adds the
 * session id, card list, amount and currency, plus field 1103 copied from the first response. That
 * copy means the second request can only be built after the first round trip is recorded in
 * posMessageRepo. assertTestCase checks both responses, then the ENC value that the pinpad
 * emulator received under Y02.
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

public class Sale_Visa_Crypt_RSA extends SendTwoRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1,"1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Any sequence other than 0 or 1 falls through and returns a message holding only fields
		// 1, 2 and 25.
		switch(sequence){
			case 0:
				m.addField(11, "Sale");
				break;
			case 1:
				// Reads interaction 0's response, so this case can only be built once request 0
				// has been answered; its field 1103 value is sent back unchanged.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "VI");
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
		
		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "450799******7787", pos0.getResponse().getField(1107).getValue());
		// Compared by List equality, so the response's card list must hold exactly one entry, VI.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("VI"), pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "PRISMA", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(33).getValue());
		
		
		// Checks what the pinpad emulator received rather than a VTOL response: its Y02 input must
		// carry ENC equal to 3.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));
		
	}

	protected PinpadTestCase getPinpadTestCase() {
		// SalePeiCredit_NOK_PP_FD uses the same factory method but expects a rejection.
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_VISA_RSA");
	}
}
