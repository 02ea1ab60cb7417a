/*
 * Runs the same two-step sale as the MasterCard stripe test but for a Visa card, with the server
 * emulator in its "VISA" profile. Step 0 asks for a Sale. Step 1 adds the session id, card code
 * "VI", the amount fields and the field-1103 value copied from step 0's response. assertTestCase
 * checks the POS responses, the configuration query sent to the server and the sale request the
 * client forwarded.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.test.utils.RSAUtilFull;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Arrays;
import java.util.Date;

public class VisaBandaOK extends SendReceiveOKTestCase{

	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");    //origen
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch(sequence){
			case 0: //Preparación para venta...
			{
				m.addField(11, "Sale" );    // Obligatorio    
				break;
			}
			case 1:
			{
				// Step 0's response must already be recorded; its field 1103 passes through
				// unchanged.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();

				m.addField(11, "Sale" );
				m.addField(1010, sessionId);              //Obligatorio
				m.addField(1102, "VI");
				m.addField(15, "0");         
				m.addField(14, "1");     
				m.addField(13, "$");   
				m.addField(12, "150099");
				m.addField(1103, pm.getField(1103).getValue());
				break;
			}
		}
		return m;
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("VISA");
	}

	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
			
		
		assertEquals("La respuesta no es aprobada", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());
		// The mask is 450799, six asterisks and 7787, which gives 16 characters.
		assertEquals("PAN Enmascarado errroneo", "450799******7787", pos0.getResponse().getField(1107).getValue());
		// The response must list exactly one card code, "VI", which step 1 echoes in field 1102.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"VI"}), pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		// Here fields 33 and 34 must both read "VISA", whereas the MasterCard stripe test expects
		// two different values.
		assertEquals("El emisor no es correcto", "VISA",pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto", "VISA",pos1.getResponse().getField(34).getValue());
		

		// Unlike the MasterCard stripe test, no version in field 139 is checked for this
		// configuration query.
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);
		assertEquals("No se ha pedido la configuracion a VTOL", "PosConfQuery", vtol0.getRequest().getField(11).getValue());

		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		
		assertEquals("La trx no fue una venta", "Sale", vtol1.getRequest().getField(11).getValue());
		assertEquals("Modo de ingreso invalido", "MSR", vtol1.getRequest().getField(10).getValue());

		
		// Same presence check as the MasterCard stripe test plus field 74, which makes 22 fields.
		assertFieldsPresent(new int[]{74, 25, 71, 118, 23, 164, 1010, 66, 15, 14, 13, 107, 12, 11, 10, 9, 8, 147, 4, 3, 2, 1}, vtol1.getRequest());
		
		String token = vtol0.getResponse().getField(165).getValue();

		String track1 = vtol1.getRequest().getField(66).getValue();
		String track2 = vtol1.getRequest().getField(9).getValue();
		
		// Only the two track values are null-checked; their contents are not compared.
		assertNotNull(track1);
		assertNotNull(track2);
		new RSAUtilFull();
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.VISA_BANDA_OK();
	}
}
