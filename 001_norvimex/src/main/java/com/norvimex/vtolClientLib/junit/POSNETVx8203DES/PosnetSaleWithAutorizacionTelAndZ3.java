/*
 * Runs a three-request POS flow against the emulated pinpad and server: a chip Sale, its
 * continuation with amount and session data, and a cancel. createPOSRequest builds each request
 * from responses already recorded, so request 1 needs response 0 and request 2 needs response 1.
 * assertTestCase then checks all three responses. It also checks that the fourth server request is
 * a RejectedEMVAdvice carrying the Y02 CPG of the single CHIP2_OK_Z3_IN_Y03 fixture.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx8203DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Arrays;
import java.util.Date;

public class PosnetSaleWithAutorizacionTelAndZ3 extends SendThreeRequestTestCase {
	
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1"); // canal default
		m.addField(2,"1"); // Terminal default
		// Field 25 is stamped with the current time when the request is built.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) 
		{
			case 0: // CHIP SALE
				m.addField(11,"Sale");
				m.addField(74, "1");
				break;
			case 1: // BANDE SALE
			{
				// Reads the first response, so interaction 0 must be recorded before this request
				// is built; its field 1103 is copied unchanged.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				
				m.addField(11,"Sale");
				m.addField(1010, sessionId);
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "38865");
				m.addField(74, "1");
				m.addField(1103, pm.getField(1103).getValue());
				
				break;
				
			}
			case 2: // CANCEL
			{
				// The cancel names the session returned in field 1010 of the second response.
				Message pm = posMessageRepo.getMessageInteraction(1).getResponse();
				
				m.addField(11,"cancel");
				m.addField(74, "1");
				m.addField(1010, pm.getField(1010).getValue());
				break;
				
			}
			// Any other sequence number gets only the common fields 1, 2 and 25.
			default:
				;
		}
		return m;
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("VISA_SALE_TIMEOUT");
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);
	
		assertEquals("La respuesta Sale no es aprobada","000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787", pos0.getResponse().getField(1106).getValue());
		// The mask keeps the first six and last four digits of 4507990000977787, with six
		// asterisks between them.
		assertEquals("PAN Enmascarado errroneo","450799******7787", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"), pos0.getResponse().getField(1102).getListValue());

		assertFieldsPresent(new int[]{1,2,1027,3,1028,4,10, 1010,1110,22,1111,1112,25,26,27,28},pos1.getResponse());
		assertEquals("La Sale no es aprobada","000", pos1.getResponse().getField(1027).getValue());
		// The second response must carry "AUTORIZACION TEL" in field 28 while still being approved
		// with 000.
		assertEquals("El pos deberia devolver AUTORIZACION TEL","AUTORIZACION TEL", pos1.getResponse().getField(28).getValue());

		assertFieldsPresent(new int[]{1027,1028},pos2.getResponse());
		assertEquals("El cancel no fue exitoso","000", pos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de respuesta de la libreria no es OK","Ok", pos2.getResponse().getField(1028).getValue());
		
		// Interaction 3 is the fourth request seen by the server; its expected field 102 is read
		// from a fresh fixture, so it follows any edit to Y02_CPG.
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(3);
		assertEquals("RejectedEMVAdvice no es enviado","RejectedEMVAdvice", vtol1.getRequest().getField(11).getValue());
		assertEquals("En el RejectedEMVAdvice no se enviaron las CPG del comando Y02",POSNETVx8203DESTestCaseFactory.CHIP2_OK_Z3_IN_Y03().getParameter("Y02_CPG"), vtol1.getRequest().getField(102).getValue());
	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx8203DESTestCaseFactory.VISA_CHIP_NOK_Z3();
	}

}
