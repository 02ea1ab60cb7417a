/*
 * Runs a three-request POS scenario against an emulated pinpad and server: a Sale, a second Sale
 * carrying the amount and a value from the first response, then a cancel. createPOSRequest builds
 * each request from the sequence index and earlier responses held in posMessageRepo, so the
 * requests must be sent in order 0, 1, 2. assertTestCase then checks the three POS responses and
 * the third request the library sent to the server. Field 102 of that request is compared with the
 * factory's Y02_CPG value.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820VA0600;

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

		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		// Fields 1, 2 and 25 go into every request; a sequence above 2 yields a message with only
		// those fields.
		switch (sequence) {
		
		case 0:
			
			m.addField(11, "Sale");
			m.addField(74, "1");
			break;

		case 1:
			
			// Needs interaction 0 to have completed; field 1103 of its response is copied below.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			
			m.addField(11, "Sale");
			m.addField(1010, this.sessionId);
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "38865");
			m.addField(74, "1");
			
			m.addField(1103, pm.getField(1103).getValue());
		
			break;
		
		//Cancellation
		case 2:
			
			// The cancel targets the session id returned in field 1010 of response 1, not
			// this.sessionId.
			Message lastResponse = posMessageRepo.getMessageInteraction(1).getResponse();
			
			m.addField(11, "cancel");
			m.addField(74, "1");
			m.addField(1010, lastResponse.getField(1010).getValue());
			break;
		
		}
		
		return m;
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
					
		return new VTOLServerProcessor("VISA_SALE_TIMEOUT");
		
	}

	@Override
	public void assertTestCase() {
		
		
		MessageInteraction pos0, pos1, pos2, vtol1;
		
		// Indexes 0 to 2 match the sequence numbers passed to createPOSRequest.
		pos0 = posMessageRepo.getMessageInteraction(0);
		pos1 = posMessageRepo.getMessageInteraction(1);
		pos2 = posMessageRepo.getMessageInteraction(2);
		
		//SE VERIFICA LA RESPUESTA AL POS DEL COMANDO Y02
		
		assertEquals("La respuesta Sale no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "201", pos0.getResponse().getField(1115).getValue());
		// These derive from the factory PAN 4507990000977787: first six 450799, last four 7787,
		// masked with six asterisks between.
		assertEquals("Primeros 6 digitos erroneos", "450799",  pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787",  pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "450799******7787",  pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", 
				Arrays.asList(new String[]{"VI"}), pos0.getResponse().getField(1102).getListValue());
		
		// In the second response these fields only need to be present; of them, only 1027 and 28
		// have their values checked below.
		assertFieldsPresent(new int[]{1, 
				2, 
				1027, 
				3, 
				1028, 
				4, 
				10, 
				1010, 
				1110, 
				22, 
				1111, 
				1112, 
				25, 
				26, 
				27, 
				28}, pos1.getResponse());
	
		assertEquals("La Sale no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Besides code 000, field 28 must carry the text AUTORIZACION TEL.
		assertEquals("El pos deberia devolver una AUTORIZACION TEL", "AUTORIZACION TEL", pos1.getResponse().getField(28).getValue());

		// SE VERIFICA EL CANCELLATION
		
		assertFieldsPresent(new int[]{1027, 1028}, pos2.getResponse());
		
		assertEquals("El cancel no fue exitoso", "000", pos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de respuesta de la libreria no es OK", "Ok", pos2.getResponse().getField(1028).getValue());
		
		//SE VERIFICA LO ENVIADO A VTOLSERVER
		
		vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		
		// Server interaction index 2 is the third request the library sent; it must be a
		// RejectedEMVAdvice.
		assertEquals("RejectedEMVAdvice no es enviado", "RejectedEMVAdvice", vtol1.getRequest().getField(11).getValue());
		// A fresh factory call returns the same Y02_CPG string, which keeps the expected value
		// tied to what the emulator was given.
		assertEquals("En el RejectedEMVAdvice no se enviaron las CPG del comando Y02" , POSNETVx820VA0600TestCaseFactory.CHIP_OK_Z3_IN_Y03().getParameter("Y02_CPG"), vtol1.getRequest().getField(102).getValue());
	
	
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		
		// Uses the wrapper holding the single CHIP_OK_Z3_IN_Y03 data set.
		return POSNETVx820VA0600TestCaseFactory.VISA_CHIP_NOK_Z3();
	}

}
