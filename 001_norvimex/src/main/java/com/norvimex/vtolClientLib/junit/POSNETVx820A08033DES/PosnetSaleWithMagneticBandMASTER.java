/*
 * Runs a sale test whose card data is read from the magnetic stripe, talking to a pinpad scenario
 * and an emulated VTOL server supplied by the two factory methods at the end. createPOSRequest
 * builds one message per sequence index: it opens a sale, then completes it with amount and
 * payment data, then closes the session. The second request copies the AcquirerID from the first
 * response, so each request can only be built after the previous response is stored in
 * posMessageRepo. assertTestCase then checks the session, the response code and the card data
 * returned in the first two responses.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessorA0803;

import java.util.Date;

public class PosnetSaleWithMagneticBandMASTER extends SendThreeRequestTestCase{

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		// Store, node and date_time are added before the switch, so every request carries them
		// whatever the sequence.
		m.addField(1, "1");//store
		m.addField(2, "1");//node
		// The timestamp is taken when the request is built, not when the test starts, so each step
		// gets its own time.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));//date_time
		// Only sequences 0 to 2 add fields; any other index returns a message with just the three
		// header fields.
		switch (sequence) {
		case 0:
		{
			m.addField(11, "Sale");//TRX_TYPE
			break;
		}
		case 1:
		{
			// Reads the response of interaction 0, so this case fails if the first exchange has
			// not completed and been stored yet.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			
			// The AcquirerID is not fixed in the test; it is taken from field 1103 of the first
			// response.
			m.addField(1103, pm.getField(1103).getValue());//AcquirerID
			m.addField(1102, "MC");//PosCode
			m.addField(15, "0");//PLAN
			m.addField(14, "1");//PAYMENTS
			m.addField(13, "$");//CURRENCY_POS_CODE
			// The amount is a bare digit string with no separator, sent exactly as written.
			m.addField(12, "556677");//AMOUNT
			m.addField(11, "Sale");//TRX_TYPE
			break;
		}
		case 2:
		{
			Message pm = posMessageRepo.getMessageInteraction(1).getResponse();
			m.addField(1009, "{17}");
			// The third request carries no amount or card data, only the close code and the
			// closeSession type.
			m.addField(1008, "CLOSE");//CloseCode
			m.addField(11, "closeSession");//TRX_TYPE
			
			break;
		}
		default:
			break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
		// Interactions are read by index: 0 is the opening sale and 1 is the completed sale, which
		// carries the card data checked below.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// The third interaction is fetched, but none of the assertions that follow read it.
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);
		
		//POSNetField.SESSION_ID
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		//POSNetField.RESPONSE_CODE
		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue());
		//POSNetField.RESPONSE_MESSAGE
		assertEquals("Mensaje descriptivo del código de respuesta de la librería" , "Ok", pos0.getResponse().getField(1028).getValue());
			
		//POSNetField.RESPONSE_MESSAGE
		assertEquals("Mensaje descriptivo del código de respuesta de la librería" , "Ok", pos1.getResponse().getField(1028).getValue());
		//POSNetField.RESPONSE_CODE
		assertEquals("Código de respuesta de la librería. ", "000", pos1.getResponse().getField(1027).getValue());
		//POSNetField.ENTRY_MODE
		assertEquals("Forma en que se ingresó/leyó la tarjeta. ", "MSR", pos1.getResponse().getField(10).getValue());
		//POSNetField.AVAILABLE_PROVIDERS
		assertEquals("Lista de proveedores/tarjetas que coinciden con la tarjeta ingresada en el PINPAD", "MC", pos1.getResponse().getField(1102).getValue());
		//POSNetField.CARD_PREFIX
		assertEquals("Primero 6 dígitos de la tarjeta. ", "512370",pos1.getResponse().getField(1105).getValue());
		//POSNetField.CARD_SUFFIX
		assertEquals("Últimos 4 dígitos de la tarjeta. ", "0992", pos1.getResponse().getField(1106).getValue());
		//POSNetField.SESSION_ID
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());
		//POSNetField.PCI_CARD_DATA
		assertEquals("Valor de la tarjeta enmascarado según PCI", "512370******0992" , pos1.getResponse().getField(1107).getValue());
		//POSNetField.EXCEPTION_BIN
		assertEquals("Flag que indica si se trata de un BIN de excepción (1) o si no lo es (0)", "0",pos1.getResponse().getField(1108).getValue());
		//POSNetField.DEBIT_CARD
		assertEquals("[Opcional] Si existe un único provider. Flag que indica si es una tarjeta de débito (1) o de crédito (0 o no viaja). ", "0",pos1.getResponse().getField(1113).getValue());
		//POSNetField.BIN_TYPE
		assertEquals("Código de banco si es una tarjeta Master", "000",pos1.getResponse().getField(1114).getValue());
		//POSNetField.CARD_TYPE
		assertEquals("Código de servicio devuelto por el PINPAD", "101",pos1.getResponse().getField(1115).getValue());
		//POSNetField.REGISTRATION_NUMBER
		assertEquals("Número de registro donde se almacena la transacción en el PINPAD. ", "12345",pos1.getResponse().getField(1116).getValue());
	}
	/**
	 * Chooses the pinpad scenario this test runs against; the card values asserted in
	 * assertTestCase are the expectations for it.
	 */
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A08033DESTestCaseFactory.MASTER_BANDA_OK();
	}

	/**
	 * A new processor is built on each call, with the "POSNET" argument.
	 */
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0803("POSNET");
	}

}
