/*
 * Checks a Visa credit sale routed to Posnet when the emulated VTOL server is built with
 * "RSA_HOST". The sale flow comes from Sale_Visa_Crypt_DES_RSA, and this class supplies only the
 * pinpad scenario, the server emulator and the checks. assertTestCase inspects the first two POS
 * responses, the Y02 data the pinpad received and the third interaction recorded by the server
 * emulator. Its assertions match Sale_Visa_Ruted_Posnet_Plain except for encryption type "3" on
 * Y02.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Crypt_DES_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;

public class Sale_Visa_Ruted_Posnet_RSA extends Sale_Visa_Crypt_DES_RSA {

	public void assertTestCase() {
		// Interaction 0 carries the card data (BIN, last digits, masked PAN), and interaction 1
		// carries the approved sale.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","221",pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787",pos0.getResponse().getField(1106).getValue());
		// The expected mask joins "450799", six asterisks and "7787", the two values asserted just
		// above.
		assertEquals("PAN Enmascarado errroneo","450799******7787",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027) .getValue());
		assertEquals("El emisor no es correcto", "Posnet", pos1.getResponse().getField(34).getValue());
		// Both field 34 and field 33 are checked under the same message text, but they expect
		// different values: the channel "Posnet" and the card code "VI".
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(33).getValue());

		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// Expects "3" where the plain-host variant expects "0". The pinpad scenario is the same,
		// so only the host label passed to the server emulator drives this difference.
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));
		
    	// CHENAR SI VTOL SERVER SE USO O NO (MENSAJES CON REPOSITORIO.)
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("no es el canal esperado","Posnet",vtol1.getRequest().getField(34).getValue());
		// The server side must see the request addressed to Posnet with VI in field 147.
		assertEquals("no es el PosCode","VI",vtol1.getRequest().getField(147).getValue());
	}
	
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		// It uses the same plain pinpad scenario as the plain-host variant, so the encryption type
		// is not taken from the card scenario.
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_Plano_impl();
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808( "RSA_HOST" );
	}
}
