/*
 * Checks a single chip sale where the server emulator runs in its NOT_CRIPTOGRAM mode, so the
 * issuer reply carries no cryptogram. The class fills in hooks: createPOSRequest builds the
 * message for a sequence number, the two getters pick the pinpad card script and the server
 * emulator, and assertTestCase reads what posMessageRepo and pinpadEmulator recorded. The checks
 * require the sale to be approved online and read by chip. They also require the cryptogram field
 * that the client forwards to the pinpad to be empty.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class AmexChipNoCriptogramResponse extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		
		// com inicial
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		// fecha
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Only sequence 0 gets the sale fields; any other sequence returns just the three header
		// fields and the date.
		switch (sequence) {
			case 0:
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
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue() );
		assertEquals("Código de respuesta de la librería. ",
		"000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería",
		"Ok", pos0.getResponse().getField(1028).getValue());
		
		// Field 82 is checked here and not in AmexChipResponseFieldTest, although both send the
		// same request and use the same card script.
		assertEquals("STS", pos0.getResponse().getField(82).getValue());
	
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
		PinpadMessage testY03 = pinpadEmulator.getInputData("Y03");
		// assertEquals with "" fails if RCP is null or missing, so the client must send the tag
		// with an empty value, not drop it.
		assertEquals("Cuando no devuelve criptograma tiene que ir vacio",
				"", testY03.get("RCP"));

	}

	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V318B06TestCaseFactory.AMEX_CHIP_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The mode string is what separates this test from the other two, which use the same
		// request and the same card script.
		return new VTOLServerProcesor318B06("NOT_CRIPTOGRAM");
	}

}
