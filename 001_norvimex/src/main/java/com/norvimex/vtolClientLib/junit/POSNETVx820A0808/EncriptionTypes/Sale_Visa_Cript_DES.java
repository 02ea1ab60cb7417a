/*
 * Runs a two-request "VI" sale against the emulated pinpad and VTOL server, then checks the
 * card-read response, the authorization response and the pinpad's ENC value. Request 1 is built
 * from the first response in posMessageRepo and from the inherited sessionId. Its pinpad script,
 * VISA_CREDIT_Plano_impl, is the one Sale_Visa_Crypt_Plain uses, and both tests expect service
 * code "221" and ENC "0". They differ only in the server key.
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

public class Sale_Visa_Cript_DES extends SendTwoRequestTestCase {

	/**
	 * Sequence 0 sends only the common fields and "Sale". Sequence 1 adds session, provider,
	 * amount fields and field 1103 copied from the first response. Any other sequence gets only
	 * the common fields.
	 */
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			break;
		case 1:
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			m.addField(1010, sessionId);
			// "VI" matches the single-element provider list asserted for the first response's
			// field 1102.
			m.addField(1102, "VI");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			// Fails if interaction 0 has not been recorded before sequence 1 is built.
			m.addField(1103, pm.getField(1103).getValue());
			break;
		}
		return m;
	}

	/**
	 * Needs both interactions recorded. The card-read checks cover the service code and card
	 * digits, and the authorization checks cover the library code and fields 34 and 33.
	 */
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// Verificar respuesta de la Library
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());//LibResp
		//Forma de seguridad
		assertEquals("Codigo de servicio erroneo", "221", pos0.getResponse().getField(1115).getValue());//CSE
		//Tarjeta
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());//BIN
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());//PAN
		assertEquals("PAN Enmascarado errroneo", "450799******7787",pos0.getResponse().getField(1107).getValue());//PANMasked
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"VI"}) ,pos0.getResponse().getField(1102).getListValue());//prv
		// Segunda respuesta del AUT
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// The authorizer expected here is "PRISMA", whereas the Master tests expect "POSNET".
		assertEquals("El autorizador no es correcto", "PRISMA", pos1.getResponse().getField(34).getValue());
		assertEquals("El provider no es correcto", "VI", pos1.getResponse().getField(33).getValue());
		//Verificar la encription
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// This test requires ENC "0", the same value Sale_Visa_Crypt_Plain requires.
		assertEquals("Tipo de Encripcion Incorrecto","0", testY02.get("ENC"));
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_VISA_DES");
	}

	/**
	 * Sale_Visa_Crypt_DES_RSA uses VISA_CREDIT_impl instead, which goes with its service code
	 * "101".
	 */
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_Plano_impl();
	}
}
