/*
 * Drives one contactless Visa sale and expects the host to decline it. createPOSRequest builds the
 * POS message, and the pinpad factory and emulator choices fix the scripted environment.
 * assertTestCase then checks the response stored for interaction 0 and the inputs the pinpad
 * emulator captured.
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
 * Compra CTLS Visa rechazada por el host.
 *
 */
public class CTLSSaleVisaHostReject extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// Fields 0, 1, 2 and 25 go on every message whatever the sequence; field 25 takes the
		// current time through the inherited VTOL_MESSAGE_DATE_FORMAT, so each built message
		// carries the moment it was made.
		Message m= new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); 
		// Only sequence 0 gets the sale fields; any other sequence returns the four common fields
		// alone.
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
		
		// The library result must still be 000 and Ok; the decline shows only in fields 28 and 27,
		// which must read NO APROBADA and 98.
		assertEquals("Código de respuesta de la librería. ", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos0.getResponse().getField(1028).getValue());
		
		assertEquals("STS",pos0.getResponse().getField(82).getValue());
		assertEquals("VI",pos0.getResponse().getField(33).getValue());
		assertEquals("Visa",pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		assertEquals("NO APROBADA",pos0.getResponse().getField(28).getValue());
		assertEquals("98",pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		assertEquals("onLine",pos0.getResponse().getField(23).getValue());
		assertEquals("Contactless",pos0.getResponse().getField(10).getValue());
		// A null result means no Y07 input was recorded, and that null is the passing case.
		PinpadMessage testY07= pinpadEmulator.getInputData("Y07");
		assertNull("El comando Y07 no se tiene que disparar",testY07 );		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CTLS_OK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// NEW_WK takes the place of the VISA_DES used by the approved contactless sale, with the
		// same VISA_AMEX_MASTER_ENCRIPT constant.
		return new VTOLServerProcesor319B05("NEW_WK",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}

}
