/*
 * Runs one contactless Visa sale that the emulator routes across hosts, and expects an approval
 * reported under Posnet. The request is built exactly as in the other contactless Visa cases. What
 * differs is the emulator, created with VISA_DES and CROSS_HOST_ENCRIPT, and the response fields
 * that assertTestCase expects.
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
 * Compra CTLS Visa enrutada a Posnet.
 *
 */
public class CTLSVisaToPosnet extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m= new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); 
		// Any sequence other than 0 yields only the common fields 0, 1, 2 and 25.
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
		
		assertEquals("Código de respuesta de la librería. ", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos0.getResponse().getField(1028).getValue());
		
		assertEquals("STS",pos0.getResponse().getField(82).getValue());
		assertEquals("VI",pos0.getResponse().getField(33).getValue());
		// Field 33 stays VI, but field 34 must read Posnet where the direct Visa sale expects
		// Visa.
		assertEquals("Posnet",pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		assertEquals("APROBADA",pos0.getResponse().getField(28).getValue());
		assertEquals("00",pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		// Exact string match: Online here, while the host-reject case expects onLine.
		assertEquals("Online",pos0.getResponse().getField(23).getValue());
		assertEquals("Contactless",pos0.getResponse().getField(10).getValue());
		// The card number must match exactly, with its middle digits replaced by asterisks.
		assertEquals("476173******0027",pos0.getResponse().getField(1107).getValue());
		
		// This assumes the pinpad emulator recorded a Y19 input; its ENC entry must be 0 on this
		// cross-host path, against 1 in the approved direct Visa sale.
		PinpadMessage testY19= pinpadEmulator.getInputData("Y19");
		assertEquals("Tipo de Encripcion Incorrecto","0",testY19.get("ENC"));
		
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CTLS_OK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_DES",VTOLServerConstantV108.CROSS_HOST_ENCRIPT);
	}

}
