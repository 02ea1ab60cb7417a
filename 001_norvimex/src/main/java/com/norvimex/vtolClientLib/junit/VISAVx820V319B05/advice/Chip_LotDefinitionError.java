/*
 * Sends one VISA chip sale of 150099 in one installment from the POS, with the emulated VTOL
 * server built from the "VISA_RSA" scenario and the VISA_AMEX_MASTER_NO_ENCRIPT constant, then
 * checks that the library answers with its own error code 725 and a configuration error message
 * instead of a sale result.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VISAVx820V319B05TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VTOLServerProcesor319B05;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;

import java.util.Date;

public class Chip_LotDefinitionError extends SendOneRequestTestCase {

	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("VISA_RSA", VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(0, "1"); // POS ID
		m.addField(1, "1"); //LPTA
		m.addField(2, "1"); // Transmit Number ID
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format((new Date())));  //Fecha de transaccion

		// Only sequence 0 adds the sale fields; any other sequence gets just the four header
		// fields.
		switch(sequence){
		case 0: // VISA
			m.addField(11, "Sale"); //tipo de transaccion
			m.addField(1102,"VI");
			m.addField(15,"0"); // tipo de entrada
			m.addField(14,"1"); //cantidad de cuotas
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		return m;
	}

	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);

		// Only library fields are checked here: code 725 in 1027 and its text in 1028, with no
		// card, host or pinpad assertions.
		assertEquals("725", pos0.getResponse().getField(1027).getValue());

		assertEquals("Error en la configuracion del sistema",pos0.getResponse().getField(1028).getValue());	

		// A session identifier is still expected even though the request ended in an error.
		assertNotNull(pos0.getResponse().getField(1010).getValue());

	}

}
