/*
 * Drives the same two-step Amex sale as the Posnet variant but expects it to come back approved
 * with host "PrismaMC" and pinpad ENC "3". Sequence 0 reads the card; sequence 1 reuses sessionId
 * and the field 1103 value from the first response to request the sale. Besides the POS responses
 * and the pinpad Y02 data, the checks read interaction 2 from the VTOL server repository to
 * confirm the host named in the request the emulator received.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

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

public class Sale_Amex_Ruted_PrismaRSA extends SendTwoRequestTestCase  {

	@Override
	public Message createPOSRequest(int sequence){
		Message m = new Message();
		m.addField(1, "1");	// Correspondiente al sitio origen
		m.addField(2, "1");	// Correspondiente al dispositivo número 1
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		switch(sequence){	
			case 0:// Leer la tarjeta y Generar el sessionId
				m.addField(11, "Sale");
				break;
				
			case 1:// Venta con la tarjeta leida en la primera respuesta
				// Needs POS interaction 0's response already recorded; its field 1103 value is
				// copied into this request.
				Message pm=posMessageRepo.getMessageInteraction(0).getResponse();	
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "AM");//"MC" "VI" "AM"
				m.addField(15, "0");//Moneda en Pesos
				// "3" here pairs with the ENC "3" expected from the pinpad, where the Posnet
				// variant uses "2" for both.
				m.addField(14, "3");
				m.addField(13, "$");			
				m.addField(12, "150099");//Importe
				m.addField(1103, pm.getField(1103).getValue());
				
				break;
			default:
				break;
			}
	return m;
		
	}
	
	
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// primer assert
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "373953", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "1004", pos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "373953*****1004", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("AM"),
				pos0.getResponse().getField(1102).getListValue());

		// Segundo assert
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Host field 34 must be "PrismaMC" even though the card list is "AM"; field 33 stays "AM".
		assertEquals("El host no es correcto", "PrismaMC", pos1.getResponse().getField(34).getValue());
		assertEquals("El provider no es correcto", "AM", pos1.getResponse().getField(33).getValue());// Este
																										// valor
																										// es
																										// el
																										// canal

		// Pinpad assert
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));

		// MESSAGE INTERACTION
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		// Index 2 of the server repository is read, not 1; the request it holds must name
		// "PrismaMC" in field 34, matching the POS response.
		assertEquals("El host no es correcto", "PrismaMC", vtol1.getRequest().getField(34).getValue());
		

	}
	
	
protected PinpadTestCase getPinpadTestCase() {
	// Card script comes from the factory's AMEX_CREDIT_impl entry rather than AMEX_3DES as in the
	// Posnet variant.
	return POSNETVx820A0808TestCaseFactory.AMEX_CREDIT_impl();
}

protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
	return new VTOLServerProcessorA0808("CROSS_HOST");
}

}
