/*
 * Drives a chip Visa sale whose pinpad script answers "Y3" and checks for an approved offline POS
 * result, ENC "0" in Y02 and no Y07. It then requires an UnSyncCompletion request at the VTOL
 * server emulator and inspects its field 200. With encryption off, no encryptedPackage entry is
 * expected, and pinpadAutCode must carry the pinpad's "Y3".
 */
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

public class Chip_ENC0_ApprovedY3 extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		m.addField(0, "1"); // pos Number
		m.addField(1, "1"); // cajero
		m.addField(2, "1"); // transaction number
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date())); // transaction timestamp

		// Only sequence 0 gets the sale fields, which are identical to the other cases in this
		// package.
		switch (sequence) {
		case 0:
			// sale
			m.addField(11, "Sale"); // operation type
			m.addField(1102, "VI"); // Payment Plan
			m.addField(15, "0"); // installments
			m.addField(14, "1"); // Currency
			m.addField(13, "$"); // Currency symbol
			m.addField(12, "150099"); // amount
			break;
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		// assertions pos
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",
				pos0.getResponse().getField(1028).getValue());
		assertEquals("STS", pos0.getResponse().getField(82).getValue());

		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		//EMV
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());
		assertEquals("APROBADA", pos0.getResponse().getField(28).getValue());
		assertEquals("00", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos0.getResponse().getField(26).getValue());
		// The result is approved and offline even though the server emulator below is built with
		// "SALE_REJECTED". That is the same string that yields "DENEGADA" in the contactless
		// denied case.
		assertEquals("Offline", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		// A chip sale sends ENC in Y02, as in the other chip cases.
		PinpadMessage testY02 = this.pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		PinpadMessage testY07 = this.pinpadEmulator.getInputData("Y07");
		assertNull("No deberia enviar Y07 porque no lleva advice",  testY07 );
		
		// VTOL
		List<MessageInteraction> vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "UnSyncCompletion");
		// This is asserted before iterator().next(), so an empty list fails here with a message
		// rather than throwing a NoSuchElementException.
		assertFalse("Deberia enviar el UnsyncComplation", vtolUnsync.isEmpty());
		
		MessageInteraction unsync = vtolUnsync.iterator().next();
		assertNotNull("El campo 200 lleva los datos de la tarjeta", unsync.getRequest().getField(200).getValue());
		// ParserUtil.getFieldsMap turns the field 200 string into a name-to-value map used by the
		// next two assertions.
		Map<String, String> field200 = ParserUtil.getFieldsMap(unsync.getRequest().getField(200).getValue());
		// A null from get covers both a missing key and a key mapped to null. The contactless
		// approved case instead expects the string "NONE".
		assertNull("El campo encryptedPackage debe ser Null proque no tiene la encripcion activa", field200.get("encryptedPackage"));
		// The expected value is the same "Y3" passed as the first argument to VISA_CHIP_CAU below.
		assertEquals("Envia la respuesta del pinpad ", "Y3", field200.get("pinpadAutCode"));
		
	}
	protected PinpadTestCase getPinpadTestCase() {
		// Unlike the Y1 chip case, the last argument here is "2" rather than "1".
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Y3", "00","C","2");
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("SALE_REJECTED", VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}

}
