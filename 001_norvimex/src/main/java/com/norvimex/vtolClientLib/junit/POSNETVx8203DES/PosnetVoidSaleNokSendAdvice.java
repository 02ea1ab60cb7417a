/*
 * Runs a four-request POS flow: a chip Sale and its continuation for an amount of 7000, then a
 * VoidSale and its continuation. The pinpad gets CHIP_OK_1 first, then CHIP_OK_Z3_IN_Y03. Each
 * continuation copies field 1103 from the response just before it, so requests must be built in
 * sequence order. The checks expect the Sale to be approved and the VoidSale continuation to be
 * rejected with code Z3. They also expect the fifth server request to be a RejectedEMVAdvice
 * carrying the second fixture's CPG.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx8203DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveRejectTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Arrays;
import java.util.Date;

public class PosnetVoidSaleNokSendAdvice extends SendReceiveRejectTestCase {
	
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1"); // canal default
		m.addField(2,"1"); // terminal default
		// Field 25 is stamped with the current time when each request is built.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) 
		{
			case 0: // CHIP SALE
				m.addField(11,"Sale");
				m.addField(74, "1");
				break;
			case 1: // BANDE SALE
			{
				// Interaction 0 must already be recorded; field 1103 from its response is passed
				// back unchanged.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				
				m.addField(11,"Sale");
				m.addField(1010, sessionId);
				// The card list "VI" matches the list the first response is asserted to return.
				m.addField(1102, "VI");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "7000");
				m.addField(74, "1");
				m.addField(1103, pm.getField(1103).getValue());
				break;
			}
			// Starts the void the same way case 0 starts the Sale, with no amount or session
			// fields.
			case 2: // VOIDSALE
				m.addField(11,"VoidSale");
				m.addField(74, "1");
				break;
			case 3: // BANDE VOIDSALE
			{
				// Uses the response of request 2, the VoidSale start, not the earlier Sale
				// response.
				Message pm2 = posMessageRepo.getMessageInteraction(2).getResponse();

				m.addField(11,"VoidSale");
				m.addField(1010, sessionId);
				m.addField(1102, "VI");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "7000");
				m.addField(74, "1");
				m.addField(1103, pm2.getField(1103).getValue());
				break;
				
			}
			// Other sequence numbers add nothing beyond fields 1, 2 and 25.
			default:
				;
		}
		return m;
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("VISA_VOIDSALE_TIMEOUT");
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);
		MessageInteraction pos3 = posMessageRepo.getMessageInteraction(3);
		
		assertEquals("La respuesta Sale no es aprobada","000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787", pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******7787", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"), pos0.getResponse().getField(1102).getListValue());

		// The expected list is exactly the twelve fields that case 1 and the common header set, so
		// adding or removing a field there means updating this list.
		assertFieldsPresent(new int[]{1103,1102,1010,15,14,13,12,11,74,2,25,1},pos1.getRequest());
		assertEquals("La Sale no es aprobada","000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","VISA", pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto","VISA", pos1.getResponse().getField(34).getValue());
		
		// Request 2 must report the same card data as request 0.
		assertEquals("La respuesta Sale es aprobada","000", pos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201", pos2.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799", pos2.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787", pos2.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******7787", pos2.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"), pos2.getResponse().getField(1102).getListValue());
		
		// The same twelve-field check, applied to the request built in case 3.
		assertFieldsPresent(new int[]{1103,1102,1010,15,14,13,12,11,74,2,25,1},pos3.getRequest());
		// trim() lets spaces around field 22 still match "Z3".
		assertEquals("Codigo de Autorizacion no es Z3","Z3", pos3.getResponse().getField(22).getValue().trim());
		assertEquals("Campo 28 no es (PINPAD) RECHAZADA","(PINPAD) RECHAZADA", pos3.getResponse().getField(28).getValue());
		
		// Interaction 4 is the fifth request seen by the server; the expected field 102 is the
		// plain CPG of CHIP_OK_Z3_IN_Y03, read from a fresh fixture.
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(4);
		assertEquals("RejectedEMVAdvice no es enviado","RejectedEMVAdvice", vtol1.getRequest().getField(11).getValue());
		assertEquals("En el RejectedEMVAdvice no se enviaron las CPG del comando Y02",POSNETVx8203DESTestCaseFactory.CHIP_OK_Z3_IN_Y03().getParameter("CPG"), vtol1.getRequest().getField(102).getValue());
	}


	protected PinpadTestCase getPinpadTestCase() {
		// Supplies the two-fixture sequence: CHIP_OK_1, then CHIP_OK_Z3_IN_Y03.
		return POSNETVx8203DESTestCaseFactory.VISA_CHIP_OK_AND_CHIP_NOK_Z3();
	}
}
