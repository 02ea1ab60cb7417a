/*
 * Runs a Visa sale scenario it inherits from Sale_Visa_Crypt_RSA, but clears resource files first
 * and points the emulated VTOL server at the CONFIG_CRIPT scenario. It then checks that the first
 * response identifies the Visa card and that the second one carries 100 and a retry text. The
 * pinpad must still have received ENC 3.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;

public class Change_RSA_Configuration extends Sale_Visa_Crypt_RSA {

	@Override
	protected void setUp() throws Exception {
		// The parent setup runs first, so cleanResourcesFiles acts on whatever the parent has
		// already prepared. Only the first of its four boolean flags is set.
		super.setUp();
		cleanResourcesFiles(true, false, false, false, null);
	}
	
	
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		//VENTA
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "450799******7787", pos0.getResponse().getField(1107).getValue());
		
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("VI"), pos0.getResponse().getField(1102).getListValue());

		// Field 1027 still reads 000 on the second response, so the distinct outcome of this
		// scenario is checked through fields 27 and 28, not through the library code.
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "Reintente operación", pos1.getResponse().getField(28).getValue());
		assertEquals("El codigo de error no es correcto", "100", pos1.getResponse().getField(27).getValue());
		
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));
	}
	
	/**
	 * createPOSRequest is not overridden here, so both requests come from the inherited class and
	 * only the server scenario key changes.
	 */
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("CONFIG_CRIPT");
	}	
	
}
