/*
 * Sends one SalePEI request with the emulated Visa credit card and expects a refusal. The response
 * must carry code 720 and the exact text "No permite operar con la tarjeta ingresada". Its request
 * fields match the first request of SalePeiOk_PP_FD, so the different outcome comes from the
 * pinpad case and server processor chosen below.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReciveErrorTestCase;

import java.util.Date;

public class SalePeiCredit_NOK_PP_FD extends SendReciveErrorTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1,"1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Any sequence other than 0 gets only fields 1, 2 and 25.
		switch(sequence){
			case 0:
				m.addField(11, "SalePEI");
				m.addField(161, "1");
				m.addField(157, "32644050");
				break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		assertEquals("La respuesta SalePEI no es la esperada","720",pos0.getResponse().getField(1027).getValue());
		// Exact string comparison, so any change in the response wording fails the test.
		assertEquals("El mensaje no es el esperado","No permite operar con la tarjeta ingresada",pos0.getResponse().getField(1028).getValue());
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.VISA_CREDIT_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("VISA_SALE_PEI_NOK");
	}

}
