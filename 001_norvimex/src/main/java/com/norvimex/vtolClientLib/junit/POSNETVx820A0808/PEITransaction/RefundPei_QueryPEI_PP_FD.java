/*
 * Runs three requests in order. First comes a RefundPEI carrying only reference fields, then a
 * second RefundPEI that adds the card list, amount and field 1103 taken from the first response,
 * then a QueryPEI with a fixed value in field 173. Because of the copied field, the second request
 * depends on interaction 0 having been recorded. assertTestCase reads all three interactions and
 * checks code 000 and message Ok on each. It then checks the extra fields each response must
 * carry: fields 10 and 1102 for the first and second, and PEI fields 171, 172 and 153 for the
 * later two.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;

import java.util.Arrays;
import java.util.Date;

public class RefundPei_QueryPEI_PP_FD extends SendThreeRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1,"1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Unlisted sequences return only the common fields 1, 2 and 25.
		switch(sequence){
			case 0:
				m.addField(11, "RefundPEI");
				// The request sends 1789999999999999178 here, but both later responses must return
				// 2049999999999999204 in field 153, so the checked value is not an echo of this
				// request.
				m.addField(153, "1789999999999999178");
				m.addField(157, "32644050");
				m.addField(156, "alias");
				m.addField(155, "12345678945612345879");
				break;
			case 1:
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(1103, pm.getField(1103).getValue());
				m.addField(1102, "EL");
				// The doubled backslashes are Java escapes, so the value sent has a literal
				// backslash before each bar and comma; SalePeiOk_PP_FD sends the identical string.
				m.addField(201, "[trxNumber\\|valor\\,zetaNumber\\|valor\\,accountingDate\\|valor]");
				m.addField(13, "$");
				m.addField(12, "556677");
				m.addField(11, "RefundPEI");
				break;
			// This case builds its fields without reading any earlier response.
			case 2:
				m.addField(11, "QueryPEI");
				m.addField(173, "20190122093302");
				break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);
		
		assertEquals("La respuesta Sale no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok","Ok",pos0.getResponse().getField(1028).getValue());
		assertEquals("No fue MSR","MSR",pos0.getResponse().getField(10).getValue());
		// The list must equal exactly [EL]; the masked PAN checked next is the same one
		// SalePeiOk_PP_FD expects from the same pinpad case.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("EL"), pos0.getResponse().getField(1102).getListValue());
		assertEquals("Pan no es el correcto ",  "448779******0018", pos0.getResponse().getField(1107).getValue());
		
		assertEquals("La respuesta Sale no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok","Ok",pos1.getResponse().getField(1028).getValue());
		assertEquals("No fue MSR","MSR",pos1.getResponse().getField(10).getValue());
		assertEquals("Parametro PEI Erroneo", "SYN1", pos1.getResponse().getField(171).getValue());	
		assertEquals("Parametro PEI Erroneo", "SYN001", pos1.getResponse().getField(172).getValue());
		assertEquals("Parametro PEI Erroneo", "2049999999999999204", pos1.getResponse().getField(153).getValue());
		
		assertEquals("La respuesta Sale no es aprobada","000",pos2.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok","Ok",pos2.getResponse().getField(1028).getValue());
		// Only the query response is checked for APROBADA in field 28 and for 0 in field 174.
		assertEquals("No fue Aprobada","APROBADA",pos2.getResponse().getField(28).getValue());
		assertEquals("Parametro PEI Erroneo", "SYN1", pos2.getResponse().getField(171).getValue());	
		assertEquals("Parametro PEI Erroneo", "SYN001", pos2.getResponse().getField(172).getValue());
		assertEquals("Parametro PEI Erroneo", "0", pos2.getResponse().getField(174).getValue());
		assertEquals("Parametro PEI Erroneo", "2049999999999999204", pos2.getResponse().getField(153).getValue());
		
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.ELECTRON_DEBITO_CHIP_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("REFUND_PEI_QUERY_PEI");
	}

}
