/*
 * Drives an Amex sale in two POS requests and checks that it comes back approved with host
 * "Posnet" and pinpad ENC "2". The first request only asks for a sale, which reads the card and
 * yields the session; the second sends the session, card brand, currency, amount and the field
 * 1103 value copied from the first response. assertTestCase then inspects both recorded POS
 * responses and the pinpad's Y02 input data, while getPinpadTestCase and getVTOLEmulatorProcessor
 * pick the card script and emulator the run uses.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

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

public class Sale_Amex_Ruted_Posnet_3Des extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1"); // Correspondiente al sitio origen
		m.addField(2, "1"); // Correspondiente al dispositivo número 1
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch (sequence) {
		case 0:// Leer la tarjeta y Generar el sessionId
			m.addField(11, "Sale");
			break;

		case 1:// Venta con la tarjeta leida en la primera respuesta
			// Reads the response of POS interaction 0, so the first exchange must already be
			// recorded before sequence 1 is built; its field 1103 value is echoed back unchanged.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			// sessionId is an inherited field and is not set anywhere in this class.
			m.addField(1010, sessionId);
			m.addField(1102, "AM");// "MC" "VI" "AM"
			m.addField(15, "0");// Moneda en Pesos
			// Field 14 is "2" here and the pinpad's ENC is expected to be "2"; the PrismaRSA
			// variant sets "3" in both places.
			m.addField(14, "2");
			m.addField(13, "$");
			m.addField(12, "150099");// Importe
			m.addField(1103, pm.getField(1103).getValue());

			break;
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// primer assert
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		// First response, from the card read: approved with service code "101" and the card list
		// holding only "AM".
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "373953", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "1004", pos0.getResponse().getField(1106).getValue());
		// The masked PAN joins field 1105's six leading digits, five stars and field 1106's four
		// trailing digits: "373953" + "*****" + "1004" gives 6 + 5 + 4 = 15 characters.
		assertEquals("PAN Enmascarado errroneo", "373953*****1004", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("AM"),
				pos0.getResponse().getField(1102).getListValue());

		// Segundo assert
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Second response: approved, with host "Posnet" expected in field 34 and "AM" in field 33.
		assertEquals("El host no es correcto", "Posnet", pos1.getResponse().getField(34).getValue());// Este
																										// valor
																										// es
																										// el
																										// que
																										// debe
																										// ir(proveedor)
		assertEquals("El provider no es correcto", "AM", pos1.getResponse().getField(33).getValue());// Este
																										// valor
																										// es
																										// el
																										// canal

		// Pinpad assert
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "2", testY02.get("ENC"));// El
																				// "2"
																				// indica
																				// que
																				// tiene
																				// que
																				// ser
																				// encripcion
																				// DES

		vtolServerMessageRepo.getMessageInteraction(1);

	}

	protected PinpadTestCase getPinpadTestCase() {
		// Card script comes from the factory's AMEX_3DES entry.
		return POSNETVx820A0808TestCaseFactory.AMEX_3DES();
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Built with "CROSS_HOST", the same string the Amex PrismaRSA test uses; the two tests
		// differ in field 14, pinpad script and expected host.
		return new VTOLServerProcessorA0808("CROSS_HOST");
	}

}
