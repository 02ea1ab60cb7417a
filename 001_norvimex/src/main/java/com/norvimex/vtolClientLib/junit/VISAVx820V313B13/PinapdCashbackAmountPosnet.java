/*
 * Runs a two-request cashback sale: a first Sale without an amount, then a second Sale carrying
 * amount 150099, additional amount 10000 and field 1103 from the first response. assertTestCase
 * checks the card data in the first response and then the second response field by field. It also
 * checks the Y02 command the pinpad emulator received and the second request the library sent to
 * the server. The amounts appear in two forms: zero-padded to twelve digits in Y02 and unchanged
 * in the server request.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class PinapdCashbackAmountPosnet extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {

		Message m = new Message();

		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {

		case 0:

			// Sequence 0 sends only the common fields and the transaction type.
			m.addField(11, "Sale");
			break;

		case 1:
			
			// Needs interaction 0 to have completed; its field 1103 is reused below.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();

			// Field numbers come from the enum's fieldNumber(), so renumbering an enum constant
			// changes which field this request fills.
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Sale");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PLAN.fieldNumber(), "0");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), "1");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), "$");
			// Amounts are plain digit strings; Y02 must show them left-padded to 12 digits, so
			// 150099 becomes 000000150099 and 10000 becomes 000000010000.
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), "150099");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), "10000");
			m.addField(1103, pm.getField(1103).getValue());
			
			break;

		}
		return m;
	}

	@Override
	public void assertTestCase() {

		
		MessageInteraction pos0, pos1, vtol1;
		
		// Index 0 is the Sale without an amount and index 1 the Sale with the amount and cashback.
		pos0 = posMessageRepo.getMessageInteraction(0);
		pos1 = posMessageRepo.getMessageInteraction(1);
		
		//SE VERIFICA LA RESPUESTA AL POS DEL COMANDO Y02
	
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		// These expect the MASTER_CHIP card: first six 512370, last four 0992, masked as
		// 512370******0992, with card list MC.
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370",  pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992",  pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992",  pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", 
				   Arrays.asList(new String[]{"MC"}), pos0.getResponse().getField(1102).getListValue());
		
		
		//SE VERIFICA LAS RESPUESTAS DEL POS
		
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Fields 34 and 33 are checked here and again below with the same expected values.
		assertEquals("El emisor no es correcto", "Posnet", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "MC", pos1.getResponse().getField(33).getValue());
		
		
		// Literal expectations such as authorization code 012345, mode onLine and ISO code 00 must
		// match what the server emulator returns for its key.
		assertEquals("Identificador del sitio originador de la transacción", "1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción", "1", pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos1.getResponse().getField(1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip", pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345", pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());
		// Fields 24, 29 to 32 and 1010 only need a non-null value; their content is not compared.
		assertNotNull("lastTrxId", pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00", pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27","APROBADA",  pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción", pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción", pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción", pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción." , pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta", "Posnet", pos1.getResponse().getField(34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", pos1.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión" , pos1.getResponse().getField(1010).getValue());
	
		//SE VERIFICA LA RESPUESTA DEL PINPAD
		
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		
		// ENC must be 0 and both amounts must be zero-padded to twelve digits.
		assertEquals("Tipo de Encripcion Incorrecto", "0", testY02.get("ENC"));
		assertEquals("Monto Incorrecto", "000000150099", testY02.get("IMP"));
		assertEquals("Monto Cashback Incorrecto", "000000010000", testY02.get("ICB"));
		
		
		//SE VERIFICA LO ENVIADO A VTOLSERVER
		
		vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		
		// Server interaction 1 is the library's second request; field 147 must carry MC, the value
		// the POS sent in field 1102.
		assertEquals("no es el PosCode", "MC", vtol1.getRequest().getField(147).getValue());
		assertEquals("Monto Incorrecto", "150099",  vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber()).getValue());
		// Amounts reach the server unpadded, exactly as the POS sent them: 150099 and 10000.
		assertEquals("Monto Cashback Incorrecto", "10000", vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber()).getValue());
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {

		// MASTER_CHIP supplies the card whose PAN fragments and MC list are asserted above.
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP();

	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {

		// The processor is built from key MASTER_3DES and the VISA_AMEX_MASTER_ENCRIPT constant;
		// the server replies asserted above depend on this pair.
		return new VTOLServerProcesor313B13("MASTER_3DES", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);

	}

}
