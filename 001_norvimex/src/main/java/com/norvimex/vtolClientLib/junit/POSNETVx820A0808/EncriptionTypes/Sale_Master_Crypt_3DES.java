/*
 * Exercises a two-step Mastercard sale with the emulated server in the SALE_MASTER_3DES scenario
 * and the pinpad following MASTER_CHIP_OK_impl. Request 0 is a bare sale, and its response must
 * identify the card and return field 1103. Request 1 echoes 1103 with the session id, card code MC
 * and fixed fields 12 to 15. The checks then cover the full second response, the ENC value in the
 * pinpad's Y02 input, and field 147 of the server's third recorded request.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class Sale_Master_Crypt_3DES extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		// Both steps share fields 1, 2 and 25, and 25 carries the time at which the request is
		// built. Sequence numbers outside 0 and 1 fall through the switch, leaving only these.
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			break;
		case 1:
			// Sequence 1 reads the response stored for interaction 0, so it must follow a
			// completed first step. The 1103 value is copied as is.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			m.addField(1103, pm.getField(1103).getValue());
			break;
		}
		return m;
	}
	
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		
		//VENTA
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		// The expected mask joins field 1105, six asterisks and field 1106, giving
		// 512370******0992, sixteen characters long.
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107).getValue());
		
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"), pos0.getResponse().getField(1102).getListValue());
		

		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El autorizador no es correcto", "POSNET", pos1.getResponse().getField(34).getValue());
		assertEquals("El provider no es correcto", "MC", pos1.getResponse().getField(33).getValue());
		
		// Each field of the second response is asserted separately. Run-dependent fields 24, 29 to
		// 32 and 1010 only need a non-null value, while the rest must equal the fixed text
		// produced by the scenario.
		assertEquals("Identificador del sitio originador de la transacción", "1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción", "1"	, pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos1.getResponse().getField(1028).getValue());
		// Chip is the entry mode expected from the MASTER_CHIP_OK_impl script selected below.
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip", pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345", pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());
		assertNotNull("lastTrxId", pos1.getResponse().getField(24).getValue());
		assertEquals("Nombre del titular de la tarjeta si el track I está presente y la lectura fue por banda", "NOMBRE APELLIDO", pos1.getResponse().getField(1112).getValue());
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00", pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA", pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción", pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción", pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción", pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", pos1.getResponse().getField(42).getValue());
		// Only the presence of a new session id in 1010 is checked, not its value.
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());
		
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// Sale_Master_Cript_3DES_RSA expects the same 2, so this check passes for either
		// Mastercard scenario.
		assertEquals("Tipo de Encripcion Incorrecto", "2", testY02.get("ENC"));

		// Index 2 refers to the server-side repository, meaning its third recorded interaction.
		// Its request field 147 must be MC, matching field 1102 of the POS request.
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("no es el PosCode", "MC", vtol1.getRequest().getField(147).getValue());
	}
	
	protected PinpadTestCase getPinpadTestCase() {
		// This script supplies the card data asserted in the first block: 512370, 0992 and the MC
		// card list.
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The SALE_MASTER_3DES key is the only setting that distinguishes this test from
		// Sale_Master_Cript_3DES_RSA. The requests and assertions otherwise match.
		return new VTOLServerProcessorA0808("SALE_MASTER_3DES");
	}

}
