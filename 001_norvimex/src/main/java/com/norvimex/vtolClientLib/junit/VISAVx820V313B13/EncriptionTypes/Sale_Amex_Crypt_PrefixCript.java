/*
 * Runs a two-step American Express sale with the server emulator in its "AMEX_ENC" profile. It
 * checks the POS responses and the encryption type the pinpad emulator received. Step 0 asks for a
 * Sale. Step 1 adds the session id, card code "AM", the amount fields and the field-1103 value
 * from step 0's response. At the end, assertTestCase reads the pinpad's Y02 input and expects its
 * ENC entry to be "0".
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VTOLServerProcesor313B13;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class Sale_Amex_Crypt_PrefixCript extends SendTwoRequestTestCase{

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
				// Step 0's response has to be recorded before this step is built, because field
				// 1103 is copied from it.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();

				m.addField(11, "Sale" );
				m.addField(1010, sessionId);              //Obligatorio
				m.addField(1102, "AM");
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

	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
			
		
		assertEquals("La respuesta no es aprobada", "000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		
		assertEquals("Primeros 6 digitos erroneos", "373953", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "1004", pos0.getResponse().getField(1106).getValue());
		// This card's mask is 15 characters: six leading digits, five asterisks and four trailing
		// digits, one asterisk fewer than the MasterCard and Visa masks.
		assertEquals("PAN Enmascarado errroneo", "373953*****1004", pos0.getResponse().getField(1107).getValue());
		// The response must offer only "AM", the code step 1 sends back in field 1102.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"AM"}), pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "AMEX",pos1.getResponse().getField(34).getValue());//Centro emisor de la tarjeta.
		assertEquals("El emisor no es correcto", "AM",pos1.getResponse().getField(33).getValue());//Canal por el cual se autorizo la tarjeta.
		
		// Reads what the pinpad emulator recorded for Y02 during the run and compares its ENC
		// entry as a string.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.AMEX_OK();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor313B13("AMEX_ENC");
	}
}
