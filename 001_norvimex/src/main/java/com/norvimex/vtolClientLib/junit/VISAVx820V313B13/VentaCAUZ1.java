/*
 * Tests a chip Sale that ends in a pinpad rejection. Step 0 sends a bare Sale, and step 1 sends
 * the full Sale, including field 1103 from step 0's reply. The emulator runs with VISA_RSA, so any
 * Sale it receives is answered with saleOk's approval fields.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;

import java.util.Arrays;
import java.util.Date;

public class VentaCAUZ1 extends SendReceiveOKTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");	
		m.addField(2, "1");	
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		case 0:
			//este request no posee errores.
			m.addField(11, "Sale");
			break;
		
		case 1: 
			// Step 1 can only run after step 0, because field 1103 is taken from step 0's reply
			// and sent back.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			//este request no posee errores.
			m.addField(11, "Sale");
			m.addField(10, "Chip");
	        m.addField(1010, sessionId);
	        m.addField(1102,"VI");
	        m.addField(15, "0");
	        m.addField(14, "1");
	        m.addField(13, "$");
	        m.addField(12, "150099");
	        m.addField(1103,pm.getField(1103).getValue());
	        // 201 is the same value asserted for field 1115 in step 0's reply.
	        m.addField(137,"201");
			m.addField(147,"VI");
			break;
		}
		
		
		return m;
	}

	@Override
	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		
		
		// Step 0's reply must describe the card. Field 1107 is field 1105 and field 1106 joined by
		// six asterisks, giving 450799******7787.
		assertEquals("La respuesta Sale no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201",pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787",pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******7787",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		
		
		assertEquals("La Sale no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		
		
		// Field 1027 of step 1 still reads 000, while fields 22, 27 and 28 carry Z1, 01 and the
		// pinpad rejection text. The exchange outcome and the decline are therefore checked
		// separately.
		assertEquals("El campo de respuesta no fue el esperado","Z1",pos1.getResponse().getField(22).getValue());
		assertEquals("no fue ok","Ok",pos1.getResponse().getField(1028).getValue());
		assertEquals("no fue rechazado por el pinpad","(PINPAD) RECHAZADA",pos1.getResponse().getField(28).getValue());
		assertEquals("El codigo devuelto por el pinpad no fue el esperado","01",pos1.getResponse().getField(27).getValue());
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.VISA_CHIP_NOK_Z1();
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor313B13(VTOLServerProcesor313B13.VISA_RSA);
	}

	
	
}
