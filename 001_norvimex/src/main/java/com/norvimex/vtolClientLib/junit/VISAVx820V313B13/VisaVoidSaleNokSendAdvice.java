/*
 * Tests a VISA chip Sale followed by a VoidSale, run as a SendReceiveRejectTestCase against
 * VTOLServerProcessor with option VISA_VOIDSALE_TIMEOUT. createPOSRequest yields four steps in
 * order: bare Sale, full Sale, bare VoidSale, full VoidSale. Each full request takes field 1103
 * from the reply to the bare request just before it, and every step sets field 74 to 1.
 * assertTestCase checks the card data in both bare replies, the approval of the Sale, and that the
 * fourth server request is an UnSyncCompletion.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveRejectTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Arrays;
import java.util.Date;

public class VisaVoidSaleNokSendAdvice extends SendReceiveRejectTestCase {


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
			m.addField(74, "1");
			break;
		
		case 1:
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			//este request no posee errores.
			m.addField(11, "Sale");
	        m.addField(1010, sessionId);
	        m.addField(1102,"VI");
	        m.addField(15, "0");
	        m.addField(14, "1");
	        m.addField(13, "$");
	        m.addField(12, "7000");
	        m.addField(74, "1");
	        m.addField(1103,pm.getField(1103).getValue());
			break;
		case 2:
			//enviamos VoidSale.
			m.addField(11, "VoidSale");
			m.addField(74, "1");
			break;
		case 3:
			// Step 3 reads field 1103 from step 2's reply rather than step 0's, so it depends on
			// step 2 having completed.
			Message pm2 = posMessageRepo.getMessageInteraction(2).getResponse();
			
			
			m.addField(11, "VoidSale");
	        m.addField(1010, sessionId);
	        m.addField(1102,"VI");
	        m.addField(15, "0");
	        m.addField(14, "1");
	        m.addField(13, "$");
	        m.addField(12, "7000");
	        // Field 74 is set on the full VoidSale just as on the other three steps. Field 12
	        // repeats the Sale amount of 7000.
	        m.addField(74, "1");
	        m.addField(1103,pm2.getField(1103).getValue());
			
			break;
		
		
		}
		
		
		
		return m;
	}

	@Override
	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);
		posMessageRepo.getMessageInteraction(3);
				
		assertEquals("La respuesta Sale no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201",pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","0010",pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******0010",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		assertEquals("La Sale no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","VISA",pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto","VISA",pos1.getResponse().getField(34).getValue());
		
		// The bare VoidSale reply must show the same card data as the bare Sale reply: service
		// code 201 and masked PAN 450799******0010.
		assertEquals("La respuesta Sale es aprobada","000",pos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","201",pos2.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799",pos2.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","0010",pos2.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","450799******0010",pos2.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos2.getResponse().getField(1102).getListValue());
		
		
		//VTOL3 - posOffLine ok.
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(3);
		assertEquals("RejectedEMVAdvice no es enviado"
				,"UnSyncCompletion"
				,vtol1.getRequest().getField(11).getValue());
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.VISA_CHIP_OK_Z3(false);
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("VISA_VOIDSALE_TIMEOUT");
	}

	
	
}
