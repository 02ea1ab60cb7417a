/*
 * Runs one contactless Visa sale through to approval against the VISA_DES emulator. It checks both
 * the POS response and the encryption flag the pinpad received. createPOSRequest supplies the
 * request, the factory and emulator choices fix the scripted environment, and assertTestCase reads
 * interaction 0 and the captured Y19 input.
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
 * Compra CTLS Visa aprobada.
 *
 */
public class SaleCTLSVisaOk extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m= new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		// Field 25 takes the current time, so each built message carries the moment it was
		// created.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); 
		// Only sequence 0 adds the sale fields; other sequences get the four common fields alone.
		switch (sequence) {
		case 0:
			m.addField(11,"Sale");
			m.addField(1102,"VI");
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
		
		// 000 and Ok here, against 731 and its error message when the provider code is wrong.
		assertEquals("Código de respuesta de la librería. ", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos0.getResponse().getField(1028).getValue());
		
		assertEquals("STS",pos0.getResponse().getField(82).getValue());
		assertEquals("VI",pos0.getResponse().getField(33).getValue());
		assertEquals("Visa",pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		// APROBADA and 00, versus NO APROBADA and 98 in the host-reject case that uses the NEW_WK
		// emulator.
		assertEquals("APROBADA",pos0.getResponse().getField(28).getValue());
		assertEquals("00",pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		assertEquals("Contactless",pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY19= pinpadEmulator.getInputData("Y19");
		// ENC must be 1 here, while the Posnet-routed and wrong-provider cases expect 0; the get
		// call assumes a Y19 input was recorded.
		assertEquals("Tipo de Encripcion Incorrecto","1",testY19.get("ENC"));		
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
