/*
 * Checks a Visa credit sale routed to the Posnet channel when the emulated VTOL server is built
 * with "PLAIN_HOST". It keeps the flow inherited from Sale_Visa_Crypt_DES_RSA and replaces only
 * the pinpad scenario, the server emulator and the assertions. After the run, assertTestCase reads
 * recorded traffic: the first two POS responses, the pinpad's Y02 input and one request seen by
 * the server emulator. Only the host label and the expected Y02 encryption type "0" set it apart
 * from the RSA variant.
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

public class Sale_Visa_Ruted_Posnet_Plain extends Sale_Visa_Crypt_DES_RSA{

	public void assertTestCase() {
		// Index 0 holds the card-reading step and index 1 the sale, judging by the fields each
		// block checks below.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","221",pos0.getResponse().getField(1115).getValue());
		// Together with the next line, the masked PAN in 1107 must be the 1105 prefix, six
		// asterisks and the 1106 suffix: "450799" + "******" + "7787".
		assertEquals("Primeros 6 digitos erroneos","450799",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787",pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******7787",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027) .getValue());
		// Field 34 must name the Posnet channel, and field 33 must carry VI, the same card code as
		// the list in field 1102.
		assertEquals("El emisor no es correcto", "Posnet", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(33).getValue());

		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// Under the same pinpad scenario, "0" is what separates this plain-host case from the RSA
		// variant, which expects "3".
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		
    	// CHENAR SI VTOL SERVER SE USO O NO (MENSAJES CON REPOSITORIO.)
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("no es el canal esperado","Posnet",vtol1.getRequest().getField(34).getValue());
		// The routed request keeps the channel in field 34 and carries the card code in field 147.
		assertEquals("no es el PosCode","VI",vtol1.getRequest().getField(147).getValue());
	}
	
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_Plano_impl();
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The host label is the only server-side input that differs from
		// Sale_Visa_Ruted_Posnet_RSA.
		return new VTOLServerProcessorA0808( "PLAIN_HOST" );
	}
}
