/*
 * Runs a two-step Visa sale: a bare "Sale" request, then a second one carrying the session id,
 * card type "VI", amount and field 1103 copied from the first response. The pinpad emulator uses
 * the VISA_BANDA_OK scenario and the VTOL emulator the "VISA_DES" key. assertTestCase checks the
 * card data of the first response and the approval and issuer fields of the second.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VTOLServerProcesor313B13;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;

import java.util.Arrays;
import java.util.Date;

public class Sale_Visa_Crypt_Des_RSA extends SendTwoRequestTestCase
{
	@Override
	public Message createPOSRequest(int sequence)
	{
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence)
		{
			case 0:
			{
				m.addField(11, "Sale");
				break;
			}
			case 1:
			{
				// Depends on exchange 0 already being stored, since field 1103 is taken from its
				// response.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "VI");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "150099");
				m.addField(1103, pm.getField(1103).getValue());
				break;   
			}       
			default:break;
		}
		return m;
	}
	
	@Override
	public void assertTestCase()
	{
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// "000" in field 1027 is the code the first exchange must return before the card fields
		// are meaningful.
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "450799", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "7787", pos0.getResponse().getField(1106).getValue());
		// Must equal the first six digits, six asterisks and the last four checked just above.
		assertEquals("PAN Enmascarado errroneo", "450799******7787", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("VI"),pos0.getResponse().getField(1102).getListValue());
		
		// The second exchange is checked only for its response code and fields 34 and 33.
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "PRISMA", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(33).getValue());
	}       
	
	@Override
	protected PinpadTestCase getPinpadTestCase()
	{      
		return VISAVx820V313B13TestCaseFactory.VISA_BANDA_OK();
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor()
	{
		// The only difference from the otherwise matching RSA Visa case is this processor key.
		return new VTOLServerProcesor313B13("VISA_DES");
	}
}
