/*
 * Runs a PEI sale in three requests with the emulated Electron debit chip card. An opening SalePEI
 * comes first. A second SalePEI follows, adding the session id, card list, amount, field 74 and
 * field 1103 copied from the first response. A closeSession request with field 1008 set to CLOSE
 * ends the run. assertTestCase checks only the first response and the ENC value that the pinpad
 * emulator received under Y02.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class SalePeiOk_PP_FD extends SendThreeRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1,"1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch(sequence){
			// Same fields as the only request of SalePeiCredit_NOK_PP_FD; with this card the
			// response is expected to be approved.
			case 0:
				m.addField(11, "SalePEI");
				m.addField(161, "1");
				m.addField(157, "32644050");
				break;
			case 1:
				// Needs interaction 0 to be recorded already; forwards its field 1103 together
				// with the inherited sessionId.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "SalePEI");
				m.addField(1010, sessionId);
				m.addField(1102, "EL");
				m.addField(13, "$");
				m.addField(12, "38865");
				m.addField(74, "1");
				m.addField(1103, pm.getField(1103).getValue());
				m.addField(201, "[trxNumber\\|valor\\,zetaNumber\\|valor\\,accountingDate\\|valor]");
				break;
			case 2:
				posMessageRepo.getMessageInteraction(1).getResponse();
				// Unlike case 1, the close request sends no field 1010 and no field 1103.
				m.addField(11, "closeSession");
				m.addField(74, "1");
				m.addField(1008, "CLOSE");
				break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		posMessageRepo.getMessageInteraction(1);
		posMessageRepo.getMessageInteraction(2);
		// Code 000 and message Ok are both required, and the service field 10 must read MSR.
		assertEquals("La respuesta Sale no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok","Ok",pos0.getResponse().getField(1028).getValue());
		assertEquals("Codigo de servicio erroneo", "MSR", pos0.getResponse().getField(10).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("EL"), pos0.getResponse().getField(1102).getListValue());
		assertEquals("PAN Enmascarado errroneo", "448779******0018", pos0.getResponse().getField(1107).getValue());
		
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// ENC must be 3, the same value Sale_Visa_Crypt_RSA expects for its Visa card.
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));
		
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.ELECTRON_DEBITO_CHIP_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("ELECTRON_SALE_PEI_OK");
	}

}
