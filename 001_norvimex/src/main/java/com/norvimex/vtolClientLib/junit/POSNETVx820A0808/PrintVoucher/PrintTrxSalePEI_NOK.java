/*
 * Runs a three-step exchange in which steps 0 and 1 succeed with code "000" and "Ok", and step 2,
 * a PrintTrxVoucher request, must be refused with code "813". Each request shares fields 1, 2 and
 * a current timestamp in field 25. Step 1 reuses field 1103 from step 0's stored response, so step
 * 0's response must be in posMessageRepo before step 1 is built. The pinpad scenario and emulator
 * processor come from the two protected factory methods.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PrintVoucher;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;

import java.util.Arrays;
import java.util.Date;

public class PrintTrxSalePEI_NOK extends SendThreeRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch (sequence) {
		// Step 0 is the only step sent without session field 1010.
		case 0:
			m.addField(11, "SalePEI");
			m.addField(161,"1");
			m.addField(157,"32644050");
			break;
		case 1:
			// Step 0's response is read here because its field 1103 is copied into this request
			// below.
			Message pm = this.posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "SalePEI");
			m.addField(1010, sessionId);
			m.addField(1102, "EL");
			m.addField(13,"$");
			m.addField(12,"38865");
			m.addField(74,"1");
			m.addField(1103,pm.getField(1103).getValue());
			// The doubled backslashes put literal backslashes before each | and , in the value,
			// unlike the unescaped pipe in field 1118 of step 2.
			m.addField(201,"[trxNumber\\|valor\\,zetaNumber\\|valor\\,accountingDate\\|valor]"); break;
		// Unlike step 2 of PrintTrxVoucherOK, this print request carries no field 1103.
		case 2:
			m.addField(1010, sessionId);
			m.addField(1118,"[copyCount|1]");
			m.addField(11, "PrintTrxVoucher");
			m.addField(1133,"1235456");
			m.addField(1132,"123456789");
			m.addField(1130,"1"); 
			break;

		// Sequences past 2 get only the three common fields.
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		// Interactions are read by the same indices 0 to 2 used as sequence numbers in
		// createPOSRequest.
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = this.posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = this.posMessageRepo.getMessageInteraction(2);
				
		assertEquals("La respuesta Sale no es aprobada", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok", "Ok",pos0.getResponse().getField(1028).getValue());
		assertEquals("Codigo de servicio erroneo", "MSR", pos0.getResponse().getField(10).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("EL"), pos0.getResponse().getField(1102).getListValue());
		assertEquals("PAN Enmascarado errroneo", "448779******0018", pos0.getResponse().getField(1107).getValue());
		
		assertEquals("La respuesta Sale no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El mensaje no no fue ok", "Ok",pos1.getResponse().getField(1028).getValue());
		assertEquals("Transaccion no fue aprobada", "APROBADA",pos1.getResponse().getField(28).getValue());
		assertEquals("Terminal PEI invalida", "SYN001",pos1.getResponse().getField(172).getValue());
		assertEquals("ID Commerce PEI incorrecto", "143",pos1.getResponse().getField(170).getValue());
		
		// The refusal is checked by both the code and the exact description text, so a different
		// wording fails the test.
		assertEquals("Error no esperado", "813",pos2.getResponse().getField(1027).getValue());
		assertEquals("Descripcion no es la correcta","No se permite la impresion de la corriente transaccion",pos2.getResponse().getField(1028).getValue());
	
	}
	

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.ELECTRON_DEBITO_CHIP_impl();
	}
	
	/**
	 * The emulator is built with the scenario key "ELECTRON_SALE_PEI_OK", even though this test
	 * expects step 2 to be refused.
	 */
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("ELECTRON_SALE_PEI_OK");
	}
	
	/**
	 * This checks only that a response and its field 1027 exist, so the "813" error of step 2 also
	 * passes.
	 */
	@Override
	public void assertApproved(Message response) {
		assertNotNull("respuesta no presente", response );
		assertNotNull("Codigo de repsuesta no presente", response.getField(1027) );
	
	}
}
