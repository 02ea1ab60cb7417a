/*
 * Checks every response field of an approved chip sale, and checks the encryption type that the
 * client tells the pinpad to use. createPOSRequest builds the sale for sequence 0,
 * getPinpadTestCase supplies the scripted chip card, and getVTOLEmulatorProcessor sets up a server
 * emulator with an explicit encryption configuration. assertTestCase then reads the first POS
 * exchange from posMessageRepo and the Y02 input captured by pinpadEmulator. The ENC check ties
 * the client's pinpad command to the encryption setting that the server emulator was given.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

/**
 * Prueba de los campos de respuesta de una venta Amex leida por chip
 *
 */
public class AmexChipResponseFieldTest extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		
		// com inicial
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		// fecha
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Sequence numbers other than 0 produce a message with only the header and date fields and
		// no operation in field 11.
		switch (sequence) {
			case (0):
				// venta en plan de cuotas
				m.addField( 11, "Sale" );
				m.addField( 15, "0" );
				m.addField( 14, "1" );
				m.addField( 13, "$" );
				m.addField( 12, "150099" );// $1500.99				
				m.addField( 1102, "AM" );
		
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		// Fields 31, 32 and 1010 are only checked for presence, because their values are generated
		// per run.
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue() );
		assertEquals("Código de respuesta de la librería. ",
		"000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería",
		"Ok", pos0.getResponse().getField(1028).getValue());
	
		assertEquals("1", pos0.getResponse().getField(42).getValue());
		assertEquals("AM", pos0.getResponse().getField(33).getValue());
		assertEquals("AMEX", pos0.getResponse().getField(34).getValue());
	
	
		assertNotNull( pos0.getResponse().getField(32).getValue());
		assertNotNull( pos0.getResponse().getField(31).getValue());
		assertEquals("APROBADA", pos0.getResponse().getField(28).getValue());
		assertEquals("00", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());
		assertEquals("onLine", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		assertEquals("AEIPS 20/VER 2.0", 
				pos0.getResponse().getField(1112).getValue());
		assertEquals("1", pos0.getResponse().getField(59).getValue());
		
//		Recuperar los indsumos
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// ENC must be "0" because the server emulator below is built with the no-encryption
		// constant. Changing that constant should change this expectation.
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));

	}

	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V318B06TestCaseFactory.AMEX_CHIP_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The second argument is the encryption configuration that drives the ENC value checked in
		// assertTestCase; the other tests pass only a mode name.
		return new VTOLServerProcesor318B06(
				"VISA_DES", VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);
	}

}
