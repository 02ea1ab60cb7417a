/*
 * Runs a two-step MasterCard sale through a pinpad emulator and a VTOL server emulator, then
 * checks the recorded traffic. createPOSRequest builds each step: step 0 is a bare Sale, and step
 * 1 completes it with the session id and the field-1103 value from step 0's response. Because of
 * that, step 0 must be answered before step 1 is built. getPinpadTestCase and
 * getVTOLEmulatorProcessor choose the card scenario and the server profile. assertTestCase then
 * reads both message repositories by index.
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

public class MasterCardMSROK extends SendReceiveOKTestCase{
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");    //origen
		m.addField(2, "1");
		// Every step carries fields 1 and 2 set to "1", plus a timestamp formatted from the time
		// the message is built.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		// A sequence other than 0 or 1 matches no case and returns a message with only the three
		// common fields.
		switch(sequence){
			case 0: //Preparación para venta...
			{
				m.addField(11, "Sale" );    // Obligatorio    
				break;
			}
			case 1:
			{
				// Interaction 0 must already hold a response here, or this case fails; its field
				// 1103 is sent back unchanged below.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();

				m.addField(11, "Sale" );
				m.addField(1010, sessionId);              //Obligatorio
				m.addField(1102, "MC");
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
		// A new server emulator with the "POSNET" profile is built on each call.
		return new VTOLServerProcessor("POSNET");
	}

	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
			
		
		assertEquals("La respuesta no es aprobada", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		// The mask is the six digits of field 1105, six asterisks and the four digits of field
		// 1106: 6 + 6 + 4 = 16 characters.
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107).getValue());
		// Compared with a one-element list, so the response must offer exactly "MC", the code step
		// 1 then sends in field 1102.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"MC"}), pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "POSNET",pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto", "MC",pos1.getResponse().getField(34).getValue());
		

		// Server interaction 0 is the configuration query; the sale the client forwarded is
		// interaction 1.
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);
		assertEquals("No se ha pedido la configuracion a VTOL", "PosConfQuery", vtol0.getRequest().getField(11).getValue());
		assertEquals("La version solicitada no es correcta", "108", vtol0.getRequest().getField(139).getValue());

		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		
		assertEquals("La trx no fue una venta", "Sale", vtol1.getRequest().getField(11).getValue());
		assertEquals("Modo de ingreso invalido", "MSR", vtol1.getRequest().getField(10).getValue());
		
		// Checks only that these 21 fields exist in the forwarded sale request, not their values.
		assertFieldsPresent(new int[]{25, 71, 118, 23, 164, 1010, 66, 15, 14, 13, 107, 12, 11, 10, 9, 8, 147, 4, 3, 2, 1}, vtol1.getRequest());
		
		// Token and tracks are only read; a missing field fails the test
		vtol0.getResponse().getField(165).getValue();
		vtol1.getRequest().getField(66).getValue();
		vtol1.getRequest().getField(9).getValue();
		new RSAUtilFull();
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.MASTERCARD_BANDA_OK();
	}
}
