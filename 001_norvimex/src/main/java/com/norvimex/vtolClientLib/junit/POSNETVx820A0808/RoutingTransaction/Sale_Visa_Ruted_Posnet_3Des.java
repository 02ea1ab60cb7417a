/*
 * Runs the inherited Visa sale against a "CROSS_HOST" emulator and checks that it comes back
 * approved with host "Posnet" and pinpad ENC "2". Only the emulator and the assertions are
 * overridden here, and ChangeConfigRoute extends this class with another emulator string and its
 * own checks. The card read, the sale response, the pinpad Y02 data and the emulator's recorded
 * request at index 2 are all checked.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Crypt_DES_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;

public class Sale_Visa_Ruted_Posnet_3Des extends Sale_Visa_Crypt_DES_RSA {

	

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// ChangeConfigRoute overrides this with "CROSS_HOST_NEW_CONFIG".
		return new VTOLServerProcessorA0808("CROSS_HOST");
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// primer assert
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());
		// Masked PAN: "450799" + six stars + "7787", 16 characters; the card list must be exactly
		// ["VI"].
		assertEquals("PAN Enmascarado errroneo", "450799******7787", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("VI"),
				pos0.getResponse().getField(1102).getListValue());

		// Segundo assert
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Sale response must be approved with host "Posnet" in field 34 and "VI" in field 33.
		assertEquals("El emisor no es correcto", "Posnet", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(33).getValue());// Este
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

		// MESSAGE INTERACTION
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		// The emulator's request at index 2 must name "Posnet" in field 34 and PosCode "VI" in
		// field 147, the same pair ChangeConfigRoute checks under its other configuration.
		assertEquals("no es el canal esperado", "Posnet",vtol1.getRequest().getField(34).getValue());
		assertEquals("no es el PosCode", "VI", vtol1.getRequest().getField(147).getValue());

	}

}
