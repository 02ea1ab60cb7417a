/*
 * Drives a two-step cashback sale through the POS, pinpad and VTOL server emulators and checks
 * what each of them recorded. createPOSRequest builds a first request holding only "Sale" in field
 * 11, then a second request that reuses the first response and adds the session id, card list,
 * sale amount and cashback amount. assertTestCase reads the recorded interactions: both POS
 * responses, the pinpad's Y02 input and the second request that reached the server emulator. The
 * two factory methods at the end pick the pinpad card scenario and the server processor, which
 * decide which card and encryption the exchange uses.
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

public class PinapdCashbackAmountPrisma extends SendTwoRequestTestCase 
{
	@Override
	public Message createPOSRequest(int sequence) 
	{
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch (sequence) {
			case 0:
				m.addField(11, "Sale");
				break;
				
			case 1:
				// Sequence 1 depends on interaction 0 already holding a response, because field
				// 1103 is copied from it further down.
				Message pm = this.posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Sale");
				m.addField(1010, this.sessionId);
				m.addField(1102, "MC");
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PLAN.fieldNumber(), "0");
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), "1");
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), "$");
				// Both amounts are digit strings with no decimal separator: 150099 for the sale
				// and 10000 in the additional amount field for the cashback.
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), "150099");
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), "10000");
				m.addField(1103, pm.getField(1103).getValue());
				break;
			default:
				break;
		}
		return m;
    }

	@Override
	public void assertTestCase() 
	{
		// Index 0 is the initial sale request and index 1 is the cashback sale built for sequence
		// 1.
		MessageInteraction pos0  = this.posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1  = this.posMessageRepo.getMessageInteraction(1);
		
		// The first response must carry code "000" and the card from the MASTER_CHIP pinpad
		// scenario. Its masked PAN is built from the first six and last four digits asserted just
		// before it.
		assertEquals("La respuesta no es aprobada", "000" , pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",  Arrays.asList("MC") , pos0.getResponse().getField(1102).getListValue());
		
		
		// The second response must be approved and routed through channel "MC" to issuer
		// "PrismaMC". Fields 24, 29 to 32 and 1010 are checked only for presence, not for a value.
		assertEquals("La respuesta no es aprobada", "000" , pos1.getResponse().getField(1027).getValue());

		assertEquals("El emisor no es correcto", "PrismaMC", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto","MC" , pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador del sitio originador de la transacción",
				"1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción",
				"1", pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ",
				"000", pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería",
				"Ok", pos1.getResponse().getField(1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta.",
				"Chip", pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación",
				"STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.",
				"012345", pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización",
				"onLine", pos1.getResponse().getField(23).getValue());
		assertNotNull("lastTrxId",pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores",
				"ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.",
				"00", pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27",
				"APROBADA", pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción",
				pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción",
				pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción",
				pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.",
				pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta",
				"PrismaMC", pos1.getResponse().getField(34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta",
				"MC", pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote",
				"1", pos1.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión",
			pos1.getResponse().getField(1010).getValue());
		
		// The pinpad is given the total, not the sale amount alone: 150099 + 10000 = 160099,
		// zero-padded to twelve digits as "000000160099". The cashback alone goes in ICB as
		// "000000010000".
		PinpadMessage testY02 = this.pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "1" ,  testY02.get("ENC"));
		assertEquals("Monto Incorrecto", "000000160099" ,  testY02.get("IMP"));
		assertEquals("Monto Cashback Incorrecto", "000000010000" ,  testY02.get("ICB"));

		
		// On the server side, the second request keeps the two amounts apart, unchanged from the
		// POS request, and carries the card code "MC" in field 147.
		MessageInteraction vtol1 = this.vtolServerMessageRepo.getMessageInteraction(1);
		assertEquals("no es el PosCode", "MC", vtol1.getRequest().getField(147).getValue());
		assertEquals("Monto Incorrecto", "150099" ,  
				vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber()).getValue());
		assertEquals("Monto Cashback Incorrecto", 
				"10000" ,  vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber()).getValue());
		
	}

	protected PinpadTestCase getPinpadTestCase() {
		// Selects the card scenario whose data the assertions above expect, including entry mode
		// "Chip" and prefix 512370.
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The server emulator is built with the "MASTER_3DES" key name and the cross-host
		// encryption setting from the V108 constants.
		return new VTOLServerProcesor313B13("MASTER_3DES", VTOLServerConstantV108.CROSS_HOST_ENCRIPT );
	}

}
