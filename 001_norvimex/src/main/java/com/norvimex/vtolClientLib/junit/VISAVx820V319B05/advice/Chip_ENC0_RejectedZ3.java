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
 * Single Sale declined by the pinpad with an Online response; the client reports it with an
 * UnSyncCompletion, not a RejectedEMVAdvice.
 */
public class Chip_ENC0_RejectedZ3 extends SendOneRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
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
		assertEquals("PRISMA", pos0.getResponse().getField(34).getValue());
		assertNotNull(pos0.getResponse().getField(32).getValue());
		assertNotNull(pos0.getResponse().getField(31).getValue());

		assertEquals("(PINPAD) RECHAZADA", pos0.getResponse().getField(28).getValue());
		assertEquals("01", pos0.getResponse().getField(27).getValue());
		assertEquals("ISO8583", pos0.getResponse().getField(26).getValue());
		// assertEquals is case-sensitive; other cases in this package expect "onLine" and
		// "Offline".
		assertEquals("Online", pos0.getResponse().getField(23).getValue());
		assertEquals("Chip", pos0.getResponse().getField(10).getValue());
		
		List<MessageInteraction> vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "RejectedEMVAdvice");
		// Z3 must take only the UnSyncCompletion path, so no RejectedEMVAdvice may be recorded.
		assertTrue("No envia Commit porque es una rechazada",vtolUnsync.isEmpty());
		

		vtolUnsync = vtolServerMessageRepo.getByRequestFieldMatching(11, "UnSyncCompletion");
		assertFalse("envia UnSyncCompletion porque es una rechazada popr Pinpad",vtolUnsync.isEmpty());
		// Runs only after the isEmpty check above; only the first recorded UnSyncCompletion is
		// inspected.
		MessageInteraction unSync = vtolUnsync.iterator().next();
		// ParserUtil turns field 200 into a map keyed by name.
		Map<String, String> field200=ParserUtil.getFieldsMap(unSync.getRequest().getField(200).getValue());
		// Must equal the first argument given to VISA_CHIP_CAU below; changing one means changing
		// the other.
		assertEquals("Z3", field200.get("pinpadAutCode"));
		
		PinpadMessage testY02=pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
	}

	protected PinpadTestCase getPinpadTestCase() {
		// Differs from the Z1 case in the code and the last argument, and this case expects an
		// UnSyncCompletion instead of a RejectedEMVAdvice.
		return VISAVx820V319B05TestCaseFactory.VISA_CHIP_CAU("Z3", "05", "C","2");
	}
	
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// NO_ENCRIPT pairs with the ENC value "0" asserted on Y02.
		return new VTOLServerProcesor319B05("VISA_RSA",VTOLServerConstantV108.VISA_AMEX_MASTER_NO_ENCRIPT);
	}
}
