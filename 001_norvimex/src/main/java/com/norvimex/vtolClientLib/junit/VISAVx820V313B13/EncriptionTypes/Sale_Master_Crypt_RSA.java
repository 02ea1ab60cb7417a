/*
 * Runs a two-step sale against an emulated Mastercard chip card and a VTOL emulator keyed
 * "MASTER_RSA". createPOSRequest builds the first request as a bare "Sale". It builds the second
 * from the session id and from field 1103 of the first response, so the first exchange must be
 * recorded before step 1 is built. assertTestCase then reads both recorded exchanges from
 * posMessageRepo. It checks the card data, the approval fields and the encryption flag that the
 * pinpad emulator received in its Y02 command.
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

public class Sale_Master_Crypt_RSA extends SendTwoRequestTestCase
{
	@Override
	public Message createPOSRequest(int sequence)
	{
		// Every step starts with fields 1, 2 and 25, and field 25 is the current time formatted
		// with the inherited VTOL_MESSAGE_DATE_FORMAT.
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
				// Reads the response of exchange 0, so this case only works after the first
				// request has completed and been stored in the repository.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				
				m.addField(11, "Sale");
				// sessionId is inherited state; it goes in field 1010, the field the first
				// response is asserted to carry as the new session identifier.
				m.addField(1010, sessionId);
				m.addField(1102, "MC");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "150099");
				// Field 1103 is copied verbatim from the first response so the second request
				// refers to the same value the library returned.
				m.addField(1103, pm.getField(1103).getValue());
				break;   
			}       
			// Any sequence other than 0 or 1 yields a message with only the three common fields.
			default:break;
		}
		return m;
	}

	
	@Override
	public void assertTestCase()
	{ 
		//Obtengo las 2 iteraciones realizadas con el POS
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		// Index 0 holds the initial Sale and index 1 the Sale carrying the session and amount.
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertNotNull("Identificador de la nueva sesión",pos0.getResponse().getField(1010).getValue());	
		assertEquals("Código de respuesta de la librería. ","000",pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería","Ok",pos0.getResponse().getField(1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta. ","Chip",pos0.getResponse().getField(10).getValue());
		// getListValue is compared with a one-element list, so any extra card type in field 1102
		// fails the test.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"),pos0.getResponse().getField(1102).getListValue());
		assertEquals("Primero 6 dígitos de la tarjeta. ","512370",pos0.getResponse().getField(1105).getValue());
		assertEquals("Últimos 4 dígitos de la tarjeta. ","0992",pos0.getResponse().getField(1106).getValue());
		assertNotNull("Identificador de la nueva sesión",pos0.getResponse().getField(1010).getValue());	
		// The masked value joins the two previous checks: "512370" plus six asterisks plus "0992".
		assertEquals("Valor de la tarjeta enmascarado según PCI","512370******0992",pos0.getResponse().getField(1107).getValue());
		assertEquals("Flag que indica si se trata de un BIN de excepción (1) o si no lo es (0)","0",pos0.getResponse().getField(1108).getValue());
		assertEquals("Código de servicio devuelto por el PINPAD","101",pos0.getResponse().getField(1115).getValue());
		
		assertNotNull("Identificador de la nueva sesión",pos1.getResponse().getField(1010).getValue());	
		assertEquals("Código de respuesta de la librería. ","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería","Ok",pos1.getResponse().getField(1028).getValue());
		
		// Two-argument form: "STS" is the expected value and field 82 the actual one.
		assertEquals("STS",pos1.getResponse().getField(82).getValue());
		assertEquals("1",pos1.getResponse().getField(42).getValue());
		assertEquals("MC" , pos1.getResponse().getField(33).getValue());
		//El campo 63 se mapeo al 81
		assertEquals("Este valor va en el campo 63!!",pos1.getResponse().getField(81).getValue());
		assertEquals("POSNET" , pos1.getResponse().getField(34).getValue() );
		// Fields 32 and 31 are only checked for presence; any value passes.
		assertNotNull( pos1.getResponse().getField(32).getValue());
		assertNotNull( pos1.getResponse().getField(31).getValue());
		assertEquals("APROBADA", pos1.getResponse().getField(28).getValue());
		assertEquals("00", pos1.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("onLine", pos1.getResponse().getField(23).getValue());
		assertEquals("Chip", pos1.getResponse().getField(10).getValue());
		
		   
		//Controlando el comando Y02
	    PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
        // Reads what the pinpad emulator received for command Y02 and requires its ENC entry to be
        // "0".
        assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase()
	{      
		// The MASTER_CHIP scenario drives the pinpad emulator, which is consistent with the "Chip"
		// entry mode asserted for both responses.
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor()
	{
		// The processor key selects the emulated host answers that produce the values asserted on
		// the second response.
		return new VTOLServerProcesor313B13("MASTER_RSA");
	}	
}
