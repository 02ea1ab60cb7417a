/*
 * Checks a Visa sale whose first response carries code 731 and "Error en provider.". It also
 * checks the Y41 input that the pinpad emulator recorded. The class extends
 * SendTwoRequestTestCase, but createPOSRequest fills in sale fields only for sequence 0. The
 * pinpad scenario is Mastercard contactless, although the request names VI in field 1102.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class Error_Provider_Pos_Code extends SendTwoRequestTestCase {

	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1 ,"1");
		m.addField(2 ,"1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Sequence 1, or any sequence other than 0, gets only fields 1, 2 and 25.
		switch (sequence){
		case 0:
			m.addField(12,"150099");
			m.addField(11, "Sale");
	        m.addField(1102,"VI");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		return m;
	}

	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		// A reply code of 731 is required here, even though the message text speaks of approval.
		assertEquals("La respuesta no es aprobada", "731", pos0.getResponse().getField(1027).getValue());
		assertEquals("Respueta EmvKit Erronea", "Error en provider.", pos0.getResponse().getField(1028).getValue());

		// Y41 must carry LWK "2", PMK "0" and ENC "2". These values come from the pinpad
		// emulator's recorded input, so the test covers pinpad traffic as well as the POS reply.
		PinpadMessage testY41 = pinpadEmulator.getInputData("Y41");
		assertEquals("Largo de WK incorrecto", "2", testY41.get("LWK"));
		assertEquals("PMK Incorrecto", "0", testY41.get("PMK"));
		assertEquals("error tipo encripcion", "2", testY41.get("ENC"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0809("");
	}

}
