/*
 * Tests an approved VISA Sale and checks both what the POS receives and what the emulated server
 * receives. Step 0 sends a bare Sale, and step 1 sends the full Sale, including field 1103 from
 * step 0's reply. Step 1 sets no field 147 or field 10. The server side runs VTOLServerProcessor
 * with option VISA.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.test.utils.RSAUtilFull;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Arrays;
import java.util.Date;

public class VisaOKSinCuenta extends SendReceiveOKTestCase {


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
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			//este request no posee errores.
			m.addField(11, "Sale");
	        m.addField(1010, sessionId);
	        m.addField(1102,"VI");
	        
	        m.addField(15, "0");
	        m.addField(14, "1");
	        m.addField(13, "$");
	        m.addField(12, "150099");
	        m.addField(1103,pm.getField(1103).getValue());
			break;
		}
		
		
		return m;
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("VISA");
	}


	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","101",pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","450799",pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","7787",pos0.getResponse().getField(1106).getValue());
		// The mask here puts three asterisks between the first six and last four digits, giving
		// 450799***7787.
		assertEquals("PAN Enmascarado errroneo","450799***7787",pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		assertEquals("La respuesta no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","VISA",pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto","VISA",pos1.getResponse().getField(34).getValue());
	
	
		
		
		
		//Validacion del lado de VTOLEMULATOR
		
		
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);
		// Server interaction 0 must be the configuration request, asking for version 108 in field
		// 139, ahead of the Sale at interaction 1.
		assertEquals("No se ha pedido la configuracion a VTOL"
				,"PosConfQuery"
				,vtol0.getRequest().getField(11).getValue());
		//La version solicitada es la correcta
		assertEquals("La version solicitada no es correcta","108",vtol0.getRequest().getField(139).getValue());
		
		//exito en el getOnline
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		assertEquals("La trx no fue una venta"
				,"Sale"
				,vtol1.getRequest().getField(11).getValue());
		
		// createPOSRequest never sets field 10, so the MSR entry mode checked here is not copied
		// from this test's request.
		assertEquals("Modo de ingreso invalido"
				,"MSR"
				,vtol1.getRequest().getField(10).getValue());
		// Every listed field must appear on the server-side Sale request. Field 74, which these
		// POS requests never set, must be absent.
		assertFieldsPresent(new int[]{
        		25,71,118,23,164,1010,66,15,14,13,107,12,11,10,9,8,147,4,3,2,1
	        	},vtol1.getRequest());
		
		assertFieldsNoPresent(new int[]{74},vtol1.getRequest());
		
		
		
		String token = vtol0.getResponse().getField(165).getValue();
		String track1 = vtol1.getRequest().getField(66).getValue();
		String track2 = vtol1.getRequest().getField(9).getValue();
				
		RSAUtilFull rsa = new RSAUtilFull();
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.VISA13_BANDA_OK();
	}

}
