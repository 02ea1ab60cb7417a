/*
 * Checks a chip sale approved offline with Y3 while encryption is on; here the approval must be
 * followed by an advice. The pinpad scenario is Y3 / 00, and the server emulator runs in
 * SALE_REJECTED mode with encryption enabled. The sale itself matches the other cases.
 * assertTestCase checks four things: the approved POS response, the ENC flag in Y02, that a Y07
 * reached the pinpad, and that the server received an UnSyncCompletion whose field 200 is parsed
 * with ParserUtil into named entries.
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

public class Chip_ENC1_ApprovedY3 extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		// The common header is set for every sequence; the sale fields are added only for sequence
		// 0.
		Message m = new Message();
		m.addField(0, "1");
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			m.addField(1102, "VI");

			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);

		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());

		assertEquals("STS", pos0.getResponse().getField(82).getValue());
		assertEquals("VI", pos0.getResponse().getField(33).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());

		// The POS must see APROBADA with code 00 and Offline in field 23, even though the server
		// emulator is set to SALE_REJECTED.
		assertEquals("APROBADA", pos0.getResponse().getField(28).getValue());
		assertEquals("00", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());
		assertEquals("Offline", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		// ENC 1 in Y02 pairs with VISA_AMEX_MASTER_ENCRIPT in the server emulator.
		assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
		
		PinpadMessage testY07=pinpadEmulator.getInputData("Y07");
		// Y07 is required here because a Y3 approval carries an advice with an encrypted package.
		assertNotNull("deberia enviar Y07 porque lleva advice con paquete encriptado", testY07);

		List<MessageInteraction> vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "UnSyncCompletion");
		// The advice must also reach the server as an UnSyncCompletion. Checking isEmpty first
		// keeps the next() call below from throwing on an empty list.
		assertFalse("Deberia enviar el UnsyncComplation",vtolUnsync.isEmpty());
		
		MessageInteraction unsync = vtolUnsync.iterator().next();
		assertNotNull("El campo 200 lleva los datos de la tarjeta", unsync.getRequest().getField(200).getValue());
		// getFieldsMap turns the text of request field 200 into a name-to-value map, so single
		// entries such as encryptedPackage can be looked up.
		Map<String, String> field200=ParserUtil.getFieldsMap(unsync.getRequest().getField(200).getValue());
		assertNotNull("El campo encryptedPackage debe ser Null proque no tiene la encripcion activa",field200.get("encryptedPackage"));
	}

	protected PinpadTestCase getPinpadTestCase() {
		// The Y3 scenario also differs from Y1 in its last argument, 2 instead of 1.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Y3", "00", "C","2");
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor319B05("SALE_REJECTED",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}
}
