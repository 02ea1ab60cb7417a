package com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VISAVx820V319B05TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.VTOLServerProcesor319B05;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;
import java.util.List;

/**
 * 
 * @tag Chip
 * @verificando
 *
 */
public class Chip_ENC1_SaleNOk extends SendOneRequestTestCase {

	protected PinpadTestCase getPinpadTestCase() {
		// This is the same pinpad scenario as the approved sale; the denial comes only from the
		// emulator's "SALE_REJECTED" mode.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// "SALE_REJECTED" is what makes the assertions expect "DENEGADA" and code "05".
		return new VTOLServerProcesor319B05("SALE_REJECTED", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(0, "1"); // POS ID
		m.addField(1, "1"); //LPTA
		m.addField(2, "1"); // Transmit Number ID
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format((new Date())));  //Fecha de transaccion

		// Only sequence 0 adds the sale fields; any other sequence returns just the header fields.
		switch(sequence){
		case 0: // VISA Sale
			m.addField(11, "Sale"); //tipo de transaccion
			m.addField(1102,"VI");
			m.addField(15,"0"); // tipo de entrada
			m.addField(14,"1"); //cantidad de cuotas
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		return m;
	}

	public void assertTestCase() {

		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);

		// id de operacion
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());

		// codigo de respuesta de la libreria
		assertEquals("Código de respuesta de la librería. ", "000",pos0.getResponse().getField(1027).getValue());

		// mensaje de respuesta de la libreria
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos0.getResponse().getField(1028).getValue());


		//Respuesta del host
		assertEquals("STS", pos0.getResponse().getField(82).getValue());

		// Validar los Datos del tarjeta
		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		
		assertEquals("Visa", pos0.getResponse().getField(34).getValue());

		assertNotNull(pos0.getResponse().getField(32).getValue());

		assertNotNull(pos0.getResponse().getField(31).getValue());

		//Verifica el resultado de la respuesta de la transaccion de venta
		assertEquals("DENEGADA", pos0.getResponse().getField(28).getValue());

		// A host denial still leaves the library result at "000"/"Ok"; only fields 27 and 28 carry
		// the outcome.
		assertEquals("05", pos0.getResponse().getField(27).getValue());

		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());

		// assertEquals compares exactly, so the lower-case "o" in "onLine" is part of the
		// expectation.
		assertEquals("onLine", pos0.getResponse().getField(23).getValue()); 

		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		//Verifica que el pinpad reciba el Y02 con el tipo de encripcion correcta
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
		
		//Verifica que no se envie el UnsyncCompletion
		List<MessageInteraction> vtolUnsync=vtolServerMessageRepo.getByRequestFieldMatching(11,"UnSyncCompletion");
		// On a host denial no UnSyncCompletion reaches the server at all.
		assertTrue("No envia Commit porque es una rechazada",vtolUnsync.isEmpty());
		
		//No te debio enviar el Y07
		PinpadMessage testY07=pinpadEmulator.getInputData("Y07"); 
		// Y07 must not reach the pinpad when the host denies the sale.
		assertNull("No deberia enviar Y07 porque no lleva advice",testY07);
	}

}
