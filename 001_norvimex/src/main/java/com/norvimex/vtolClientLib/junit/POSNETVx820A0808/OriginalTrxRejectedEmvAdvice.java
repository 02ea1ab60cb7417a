/*
 * Tests a sale with PosCode MC and an additional amount against a server emulator built with the
 * SALE_NOK scenario, and checks that a RejectedEMVAdvice request follows. The first request opens
 * a sale. The second completes it with the amounts, the session ID and the AcquirerID copied from
 * the first response, so it can only be built once that response is stored. assertTestCase checks
 * the same flow three ways: the POS responses, the Y02 data the pinpad emulator received, and the
 * requests the VTOL server emulator recorded.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR.VTOLServerCrDbRequestField;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class OriginalTrxRejectedEmvAdvice extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		// The header field numbers come from VTOLServerCrDbRequestField.fieldNumber() instead of
		// literals, while 1010, 1102 and 1103 are still written as numbers.
		m.addField(VTOLServerCrDbRequestField.STORE.fieldNumber(), "1");//store
		m.addField(VTOLServerCrDbRequestField.NODE.fieldNumber(), "1");//node
		m.addField(VTOLServerCrDbRequestField.DATE_TIME.fieldNumber(), VTOL_MESSAGE_DATE_FORMAT.format(new Date()));//date_time
		switch (sequence) {
		case 0:
		{
			m.addField(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Sale");//TRX_TYPE
			break;
		}
		case 1:
		{
			// Depends on interaction 0's response being stored; only its field 1103 is used.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			
			m.addField(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Sale");//TRX_TYPE
			// sessionId is not declared in this class, so the value sent is whatever the
			// superclass holds when this case runs.
			m.addField(1010, sessionId);//sessionId
			m.addField(1102, "MC");//PosCode
			m.addField(VTOLServerCrDbRequestField.PLAN.fieldNumber(), "0");//PLAN
			m.addField(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), "1");//PAYMENTS
			m.addField(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), "$");//CURRENCY_POS_CODE
			// Amounts are bare digit strings; the pinpad later receives them zero-padded to 12
			// digits, as the Y02 checks show.
			m.addField(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), "150099");//AMOUNT
			// The additional amount must reappear in three places: in the pinpad ICB value, in the
			// VTOL request and in the RejectedEMVAdvice.
			m.addField(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), "10000");//ADDITIONAL_AMOUNT
			
			m.addField(1103, pm.getField(1103).getValue());//AcquirerID
			break;
		}
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		//Validacion Ciclo Pos
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());//Codigo de Respuesta General
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());//ServiceCode=101
		//POSNetField.CARD_PREFIX
		assertEquals("Primeros 6 digitos erroneos", "512370",pos0.getResponse().getField(1105).getValue());
		//POSNetField.CARD_SUFFIX
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		//POSNetField.PCI_CARD_DATA
		assertEquals("PAN Enmascarado errroneo", "512370******0992" , pos0.getResponse().getField(1107).getValue());
		// List equality compares elements in order, so the response must list exactly one
		// provider, "MC".
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"), pos0.getResponse().getField(1102).getListValue());
		
		// Only the response code is checked on the second exchange; the card data is checked on
		// the first.
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());//Codigo de Respuesta General
		
		//Validacion Ciclo Pinpad
		PinpadMessage testY02= pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto","2",testY02.get("ENC"));
		// Expected as the POS amount left-padded with zeros to 12 digits: "150099" becomes
		// "000000150099".
		assertEquals("Monto Incorrecto","000000150099",testY02.get("IMP"));
		// Same padding for the cashback: "10000" becomes "000000010000".
		assertEquals("Monto Cashback Incorrecto","000000010000",testY02.get("ICB"));
		
		//Validacion Ciclo VTOL (Crypt)
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		// The VTOL request carries the PosCode in field 147, not in 1102 where the POS sent it.
		assertEquals("no es el PosCode","MC",vtol1.getRequest().getField(147).getValue());
		// The amounts reach the server unpadded, exactly as the POS request sent them, unlike the
		// pinpad values.
		assertEquals("Monto Incorrecto","150099",vtol1.getRequest().getField(VTOLServerCrDbRequestField.AMOUNT.fieldNumber()).getValue());
		assertEquals("Monto Cashback Incorrecto","10000",vtol1.getRequest().getField(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber()).getValue());
		
		//Validacion RejectedEMVAdvice
		MessageInteraction vtol2 = vtolServerMessageRepo.getMessageInteraction(3);
		// The recorded request at index 3 is the advice that follows the sale request at index 2;
		// its field 11 holds the advice type.
		assertEquals("Tipo de transaccion incorrecto", "RejectedEMVAdvice", vtol2.getRequest().getField(11).getValue());
		// Field 309 carries the type of the original transaction that the advice refers to.
		assertEquals("El tipo de transaccion original incorrecto", "Sale",  vtol2.getRequest().getField(309).getValue());
		// The cashback amount is carried unchanged from the sale into the advice.
		assertEquals("Monto Cashback en rejected incorrecto", "10000",  vtol2.getRequest().getField(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber()).getValue());
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		// Pinpad scenario whose card data must match the prefix, suffix and service code asserted
		// for the first response.
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_Z3();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The emulator gets both a scenario name and an encryption constant; its requests are what
		// vtolServerMessageRepo holds for the checks above.
		return new VTOLServerProcessorA0808("SALE_NOK", VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
	}
}
