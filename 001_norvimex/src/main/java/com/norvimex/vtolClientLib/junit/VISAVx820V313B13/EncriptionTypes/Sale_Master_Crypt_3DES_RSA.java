/*
 * Runs a two-step MasterCard sale in which the pinpad scenario is MASTER_CHIP and the server
 * emulator uses the "MASTER_3DES" profile. Step 0 asks for a Sale. Step 1 adds the session id,
 * card code "MC", the amount fields and the field-1103 value from step 0's response.
 * assertTestCase first checks the card data returned by step 0, then goes through step 1's
 * response field by field, and ends with the pinpad's Y02 ENC entry.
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

public class Sale_Master_Crypt_3DES_RSA extends SendTwoRequestTestCase{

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
				// Step 0's response must exist before this step is built, since field 1103 is read
				// from it.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale" );
				m.addField(1010, sessionId);              //Obligatorio
				m.addField(1102, "MC");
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
		
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		// Six digits, six asterisks and four digits make a 16-character mask.
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"MC"}), pos0.getResponse().getField(1102).getListValue());
		
		assertEquals("La respuesta no es aprobada", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "POSNET",pos1.getResponse().getField(34).getValue());//Centro emisor
		assertEquals("El emisor no es correcto", "MC",pos1.getResponse().getField(33).getValue());//Canal por el cual se autorizo la tarjeta.

		// Response fields 1 and 2 must equal the "1" values this test puts in request fields 1 and
		// 2 at every step.
		assertEquals("Identificador del sitio originador de la transacción", "1",pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción", "1",pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos1.getResponse().getField(1028).getValue());
		// For the MASTER_CHIP scenario chosen in getPinpadTestCase, the response must report
		// "Chip" in field 10.
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip",pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación", "STS",pos1.getResponse().getField(82).getValue());
		// The authorization code, batch definition in field 42 and field 82 are compared with
		// fixed expected strings, so the server profile must return exactly these.
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345",pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización", "onLine",pos1.getResponse().getField(23).getValue());
		// Fields 24, 29 to 32 and 1010 are only null-checked, so any non-null value passes.
		assertNotNull("lastTrxId", pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583",pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00",pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA",pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción", pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción", pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción", pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta", "POSNET",pos1.getResponse().getField(34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC",pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1",pos1.getResponse().getField(42).getValue());
		// The session id returned here is not compared with the one sent in step 1, only checked
		// for presence.
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());
		// Reads what the pinpad emulator recorded for Y02 during the run; ENC must be "0", as in
		// the Amex encryption tests.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// "MASTER_3DES" is the server profile; the pinpad scenario is chosen separately in
		// getPinpadTestCase.
		return new VTOLServerProcesor313B13("MASTER_3DES");
	}
}
