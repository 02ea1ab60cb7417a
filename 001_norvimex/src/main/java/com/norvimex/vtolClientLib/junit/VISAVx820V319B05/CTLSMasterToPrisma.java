/*
 * Runs one contactless sale sent with card code "MC" and checks that the reply carries a
 * cross-host label in field 34. createPOSRequest builds the request for sequence 0. The pinpad
 * scenario and host emulator that serve it come from the two factory methods at the end.
 * assertTestCase then checks the library's result fields, the approved online contactless data and
 * the encryption type the pinpad emulator received.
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

public class CTLSMasterToPrisma extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int seq) {
		// Fields 0, 1 and 2 and the current timestamp in field 25 go into every sequence; only seq
		// 0 adds sale data, and any other seq returns just these.
		Message m = new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch (seq) {
			case 0:
				//Estrategia de venta online
				m.addField(11, "Sale");
				m.addField(1102, "MC");
				m.addField(15,"0");
				m.addField(14,"1");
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
		// Fields 1010, 1027 and 1028 hold the session id, the library response code and its text,
		// as the assertion messages state.
		assertNotNull("Identificador de la nueva sesión",pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());
		assertEquals("STS",pos0.getResponse().getField(82).getValue());
		assertEquals("MC",pos0.getResponse().getField(33).getValue());
		
		// Expects the combined host label here rather than the plain "MC" code, which appears in
		// field 33.
		assertEquals("PrismaMC",pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		assertEquals("APROBADA",pos0.getResponse().getField(28).getValue());
		assertEquals("00",pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		assertEquals("Online",pos0.getResponse().getField(23).getValue());
		assertEquals("Contactless",pos0.getResponse().getField(10).getValue());
		assertEquals("550568******2258",pos0.getResponse().getField(1107).getValue());

		// Reads back the Y19 input that the pinpad emulator received and requires its ENC value to
		// be 1.
		PinpadMessage testY19 = pinpadEmulator.getInputData("Y19");
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY19.get("ENC"));
	}


	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.MASTERCARD_CTLS_OK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Unlike CTLSRejectedZ1, this passes the cross-host encrypted configuration constant to
		// the host emulator.
		return new VTOLServerProcesor319B05("VISA_DES",VTOLServerConstantV108.CROSS_HOST_ENCRIPT);
	}
}
