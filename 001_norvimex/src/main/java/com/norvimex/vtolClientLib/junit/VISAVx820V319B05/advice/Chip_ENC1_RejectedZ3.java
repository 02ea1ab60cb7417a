package com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.test.utils.ParserUtil;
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
import java.util.Map;

/**
 * 
 * @tag Chip
 * @verificando
 *
 */
public class Chip_ENC1_RejectedZ3  extends SendOneRequestTestCase {

	protected PinpadTestCase getPinpadTestCase() {
		// The "Z3" passed here must match the pinpadAutCode checked in field 200 of the
		// UnSyncCompletion, so change both together.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Z3","05","C","2");
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The encrypting constant is why the Y02 sent to the pinpad must carry ENC "1".
		return new VTOLServerProcesor319B05("VISA_DES", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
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
		assertEquals("(PINPAD) RECHAZADA", pos0.getResponse().getField(28).getValue());

		// The library still answers "000"/"Ok"; the pinpad rejection shows only in fields 27 and
		// 28.
		assertEquals("01", pos0.getResponse().getField(27).getValue());

		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());

		assertEquals("Online", pos0.getResponse().getField(23).getValue()); 

		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		//Verifica que no se envie el RejectedEMVAdvice
		List<MessageInteraction> vtolUnsync=vtolServerMessageRepo.getByRequestFieldMatching(11,"RejectedEMVAdvice");
		// A pinpad rejection must produce no RejectedEMVAdvice request to the server.
		assertTrue("No envia Commit porque es una rechazada",vtolUnsync.isEmpty());
		
		vtolUnsync=vtolServerMessageRepo.getByRequestFieldMatching(11,"UnSyncCompletion");
		// It must still produce at least one UnSyncCompletion; only the first one is inspected
		// below.
		assertFalse("envia UnSyncCompletion porque es una rechazada popr Pinpad",vtolUnsync.isEmpty());
		
		// This runs only after the list was asserted non-empty, so next() cannot throw
		// NoSuchElementException.
		MessageInteraction unSync = vtolUnsync.iterator().next();
		// Field 200 is parsed into a key/value map.
		Map<String,String> field200 = ParserUtil.getFieldsMap(unSync.getRequest().getField(200).getValue());
		assertEquals("Z3", field200.get("pinpadAutCode"));
		
		//Verifica que el pinpad reciba el Y02 con el tipo de encripcion correcta
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
		
		//Aseguro que se envie el Y07
		PinpadMessage testY07=pinpadEmulator.getInputData("Y07"); 
		// Only this pinpad-rejected case expects Y07; the approved and host-denied cases assert it
		// is absent.
		assertNotNull("Tiene que enviar el Y07",testY07);
	}

}
