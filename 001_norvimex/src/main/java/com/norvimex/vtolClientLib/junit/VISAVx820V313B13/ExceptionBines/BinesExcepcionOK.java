/*
 * Runs a sale with an exception-BIN card against a VTOL emulator keyed "BE". Step 1 sends only the
 * session id and field 1103, with no card type or amount. assertTestCase checks the exception-BIN
 * flags in the first response and the card number in the second. It also checks the two requests
 * the library sent to the VTOL emulator: a PosConfQuery first, then a CardInfoService whose
 * response carries the track data.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.ExceptionBines;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Date;

public class BinesExcepcionOK extends SendReceiveOKTestCase
{
	@Override
	public Message createPOSRequest(int sequence)
	{
		// Fields 1, 2 and 25 are set for every sequence, with 25 holding the current time.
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
				// Unlike the sale cases with an explicit card type, step 1 here adds no card type
				// or amount fields.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1103, pm.getField(1103).getValue());
				break;   
			}       
			default:break;
		}
		return m;
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor()
	{
		// Uses the generic VTOLServerProcessor rather than a version-specific one; "BE" selects
		// its scenario.
		return new VTOLServerProcessor("BE");
	}
	
	
	/* La Librería le pide un CardInfoService para obtener los datos de los Tracks
	 * (Simular la solicitud de este servicio)
	 */
	@Override
	public void assertTestCase()
	{
		// Exchanges with the POS are read by index: 0 is the first Sale and 1 is the follow-up.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		assertEquals("La respuesta no es aprobada","000", pos0.getResponse().getField(1027).getValue());	 
	    //La transacción se completo OK	
		assertEquals("Primeros 6 digitos erroneos","600000",pos0.getResponse().getField(1105).getValue());            
		//El BIN es de excepcion
		assertEquals("Es bin de excepcion","1",pos0.getResponse().getField(1108).getValue());
		//Tiene un nombre ExceptionBinName
		assertEquals("ExceptionBinName","LIVEPOOL",pos0.getResponse().getField(1109).getValue());
		
		assertEquals("La respuesta no es aprobada","000", pos1.getResponse().getField(1027).getValue());	               
		//La transacción se autorizó OK
		assertEquals("El nombre del bin de excepcion no es correcto", "LIVERPOOL" , pos1.getResponse().getField(145).getValue());
		// The full card number is expected in field 6 of the second response.
		assertEquals("La tarjeta no es igual", "6000000000534501", pos1.getResponse().getField(6).getValue());
					
		//Es un bin de excepcion, todos los datos llegan por la request con un "track2 falso" ********************************
		assertFieldsPresent(new int[]{6, 9, 66,145 }, pos1.getResponse());   
		
		// Completo la 1er iteracion con VTOL()	-- PosConfQuery -- 
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);
		// The first request the library sends to the VTOL emulator must be the configuration
		// query, so its type in field 11 is checked.
		assertEquals("No se ha pedido la configuracion a VTOL","PosConfQuery",vtol0.getRequest().getField(11).getValue());
		
		// Completo la 2da iteracion con VTOL() -- TRACKS ---
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		// The second request to the emulator is where the library asks for the track data of the
		// exception-BIN card.
		assertEquals("La trx no fue una CardInfoService","CardInfoService", vtol1.getRequest().getField(11).getValue());
		assertEquals("Modo de ingreso invalido","MSR", vtol1.getRequest().getField(10).getValue());                        
		
		// Only presence is checked for these request fields; their values are not compared.
		assertFieldsPresent( new int[]{66, 11, 10, 9, 4, 3, 164, 25, 2, 71, 1}, vtol1.getRequest());                
		// Track 1 returned by CardInfoService must match this fixed value for the card in field 6.
		assertEquals("CardInfoService Track1 invalido","B6000000000534501^TITULAR PRUEBA/^9912501",vtol1.getResponse().getField(66).getValue());
		assertEquals("CardInfoService Track2 invalido","6000000000534501=9912501",vtol1.getResponse().getField(9).getValue());
		

		}

	
	
	@Override
	protected PinpadTestCase getPinpadTestCase()
	{      
		// The BINES_DE_EXCEPCION_OK scenario feeds the pinpad emulator the exception-BIN card
		// whose digits are asserted above.
		return VISAVx820V313B13TestCaseFactory.BINES_DE_EXCEPCION_OK();
	}
}
