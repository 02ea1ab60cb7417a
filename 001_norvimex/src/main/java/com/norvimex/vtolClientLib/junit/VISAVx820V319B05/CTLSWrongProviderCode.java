/*
 * Sends a contactless sale tagged MC in field 1102 against the Visa contactless pinpad script and
 * the VISA_DES emulator, and expects the library to reject it with its own error code. Only the
 * session identifier, the library code and message, and the Y19 ENC value are checked.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

/**
 * El managerCode responde con un codigo de seguridad incorrecto de provider.
 *
 */
public class CTLSWrongProviderCode extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m= new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); 
		switch (sequence) {
		case 0:
			m.addField(11,"Sale");
			// MC here, where the other contactless cases in this package send VI.
			m.addField(1102,"MC");
			m.addField(15,"0");
			m.addField(14, "1");
			m.addField(13,"$");
			m.addField(12,"150099");
			
			break;

		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0= posMessageRepo.getMessageInteraction(0);
		
		assertNotNull("Identificador de la nueva sesión",pos0.getResponse().getField(1010).getValue());	
		
		// Library code 731 with its message replaces the 000 and Ok of the successful runs; no
		// transaction fields are checked in this case.
		assertEquals("Código de respuesta de la librería. ", "731",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Error en provider.",pos0.getResponse().getField(1028).getValue());
		
		// ENC must be 0 even on this error path, and the get call assumes a Y19 input was
		// recorded.
		PinpadMessage testY19= pinpadEmulator.getInputData("Y19");
		assertEquals("Tipo de Encripcion Incorrecto","0",testY19.get("ENC"));
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CTLS_OK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_DES",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}

}
