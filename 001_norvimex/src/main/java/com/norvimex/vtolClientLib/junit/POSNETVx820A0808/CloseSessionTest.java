/*
 * Checks that closing a session on its own succeeds. Sequence 0 sends store, node, date_time, the
 * CLOSE code and the closeSession type. assertTestCase expects code "000" and message "Ok" in that
 * first response. The pinpad scenario and the emulated server come from the two factory methods.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReciveErrorTestCase;

import java.util.Date;

public class CloseSessionTest extends SendReciveErrorTestCase {
	@Override
	public Message createPOSRequest(int sequence) {
		
		Message m = new Message();
		m.addField(1, "1");//store
		m.addField(2, "1");//node
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));//date_time
		switch (sequence) {
		case 0:
		{
			m.addField(1008, "CLOSE");//CloseCode
			m.addField(11, "closeSession");//TRX_TYPE
			break;
		}
		// Any other sequence gets only the three header fields.
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		assertEquals("Cerro Exitosamente la sesion", "000", pos0.getResponse().getField(1027).getValue());//Codigo de Respuesta General
		assertEquals("El mensaje no es el esperado", "Ok", pos0.getResponse().getField(1028).getValue());//Mensaje
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("VISA_SALE_PEI_NOK");
	}
	

}
