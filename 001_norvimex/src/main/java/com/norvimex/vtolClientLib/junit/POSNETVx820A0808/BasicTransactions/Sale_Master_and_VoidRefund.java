/*
 * Drives a four-step test against an emulated pinpad and an emulated VTOL server: a sale on card
 * channel MC, then a void of that sale, each preceded by a card-read step of the same type.
 * createPOSRequest builds the request for each sequence index and pulls values from responses
 * already stored in posMessageRepo, so the steps must run in order from 0 to 5. assertTestCase
 * then checks all six library responses, the pinpad's Y02 input and the three requests the
 * emulated server received. It also checks that the refund carried the sale's date and ticket.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendSixRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

/**
 * Inherits the six-request flow along with the members used below: posMessageRepo,
 * vtolServerMessageRepo, pinpadEmulator, sessionId and VTOL_MESSAGE_DATE_FORMAT.
 */
public class Sale_Master_and_VoidRefund extends SendSixRequestTestCase {

	/**
	 * Builds the request for one step. Every step shares store 1, register 1 and a timestamp. Only
	 * odd steps add the session, the card list, plan, installments, currency and amount.
	 */
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		// store, cash register and date
		m.addField(1, "1");
		m.addField(2, "1");
		// The timestamp is taken fresh on each call, so a card read and the transaction that
		// follows it can carry different values.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// even steps read the card, odd steps send the transaction with the card data read before
		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			break;
		case 1:
			// Step 1 reads the stored response of step 0, so that response must already be
			// recorded when this step is built. Its field 1103 is copied unchanged into the sale.
			Message pm0 = this.posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			// Each odd step sends the current sessionId, and assertTestCase expects each
			// transaction response to return a new session identifier in field 1010.
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			// Plan "0", installments "1", currency "$" and amount "199900" must match what
			// assertTestCase expects the server to receive. The same values repeat in steps 3 and
			// 5.
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "199900");
			m.addField(1103, pm0.getField(1103).getValue());
			break;
		case 2:
			// The refund card read has the same shape as step 0; only the transaction type
			// differs.
			m.addField(11, "Refund");
			break;
		case 3:
			// pm1 is the approved sale response and pm2 is the refund card read. Swapping them
			// would send the wrong field 1103, date and ticket.
			Message pm1 = this.posMessageRepo.getMessageInteraction(1).getResponse();
			Message pm2 = this.posMessageRepo.getMessageInteraction(2).getResponse();
			m.addField(11, "Refund");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "199900");
			// Field 1103 comes from the refund's own card read at index 2, not from the sale's
			// read at index 0.
			m.addField(1103, pm2.getField(1103).getValue());
			// original date and ticket of the sale
			m.addField(16, pm1.getField(25).getValue());
			m.addField(17, pm1.getField(32).getValue());
			break;
		case 4:
			// The card read for the void of the refund.
			m.addField(11, "VoidRefund");
			break;
		case 5:
			// The void of the refund takes only field 1103, from its card read at index 4. Unlike
			// the refund, it sends no original date or ticket.
			Message pm4 = this.posMessageRepo.getMessageInteraction(4).getResponse();
			m.addField(11, "VoidRefund");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "199900");
			m.addField(1103, pm4.getField(1103).getValue());
			break;
		// Any index outside 0 to 5 yields a message with only store, register and date.
		default:
			break;
		}
		return m;
	}

	/**
	 * Each getMessageInteraction index equals the sequence number passed to createPOSRequest.
	 * Assertions run in order and stop at the first failure.
	 */
	@Override
	public void assertTestCase() {
		MessageInteraction libToPos0 = this.posMessageRepo.getMessageInteraction(0);
		MessageInteraction libToPos1 = this.posMessageRepo.getMessageInteraction(1);
		MessageInteraction libToPos2 = this.posMessageRepo.getMessageInteraction(2);
		MessageInteraction libToPos3 = this.posMessageRepo.getMessageInteraction(3);
		MessageInteraction libToPos4 = this.posMessageRepo.getMessageInteraction(4);
		MessageInteraction libToPos5 = this.posMessageRepo.getMessageInteraction(5);

		// Card-read responses 0, 2 and 4 must show approval "000", service code "101", first six
		// digits "512370" and last four "0992". The masked PAN is 6 digits, 6 asterisks and 4
		// digits, 16 characters in all.
		assertEquals("La respuesta no es aprobada", "000", libToPos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", libToPos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", libToPos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", libToPos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992", libToPos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[] { "MC" }), libToPos0.getResponse().getField(1102).getListValue());

		// Transaction responses 1, 3 and 5 must be approved through host "Posnet" on channel "MC",
		// with message "Ok", batch "1", a non-null ticket and a new session.
		assertEquals("La respuesta no es aprobada", "000", libToPos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "Posnet", libToPos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "MC", libToPos1.getResponse().getField(33).getValue());

		assertEquals("Código de respuesta de la librería. ", "000", libToPos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", libToPos1.getResponse().getField(1028).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", libToPos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", libToPos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", libToPos1.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", libToPos1.getResponse().getField(1010).getValue());

		assertEquals("La respuesta no es aprobada", "000", libToPos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", libToPos2.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", libToPos2.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", libToPos2.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992", libToPos2.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[] { "MC" }), libToPos2.getResponse().getField(1102).getListValue());

		assertEquals("La respuesta no es aprobada", "000", libToPos3.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "Posnet", libToPos3.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "MC", libToPos3.getResponse().getField(33).getValue());

		assertEquals("Código de respuesta de la librería. ", "000", libToPos3.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", libToPos3.getResponse().getField(1028).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", libToPos3.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", libToPos3.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", libToPos3.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", libToPos3.getResponse().getField(1010).getValue());

		assertEquals("La respuesta no es aprobada", "000", libToPos4.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", libToPos4.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", libToPos4.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", libToPos4.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992", libToPos4.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[] { "MC" }), libToPos4.getResponse().getField(1102).getListValue());

		assertEquals("La respuesta no es aprobada", "000", libToPos5.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "Posnet", libToPos5.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "MC", libToPos5.getResponse().getField(33).getValue());

		assertEquals("Código de respuesta de la librería. ", "000", libToPos5.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", libToPos5.getResponse().getField(1028).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", libToPos5.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", libToPos5.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", libToPos5.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", libToPos5.getResponse().getField(1010).getValue());
		
		// The pinpad emulator's recorded input for Y02 must carry encryption type "2".
		PinpadMessage testY02 = this.pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "2", testY02.get("ENC"));

		// Each lookup takes the first server request whose field 11 matches the given type.
		MessageInteraction vtolSale = this.vtolServerMessageRepo.getByRequestFieldMatching(11, "Sale").get(0);
		MessageInteraction vtolRefund = this.vtolServerMessageRepo.getByRequestFieldMatching(11, "Refund").get(0);
		MessageInteraction vtolVoidRefund = this.vtolServerMessageRepo.getByRequestFieldMatching(11, "VoidRefund").get(0);
		
		// Ties the refund to the sale: fields 16 and 17 of the refund that reached the server must
		// equal the date and ticket the sale response returned, which step 3 copied.
		assertEquals("OriginalDate incorrecto", libToPos1.getResponse().getField(25).getValue(), vtolRefund.getRequest().getField(16).getValue());
		assertEquals("Ticket original incorrecto", libToPos1.getResponse().getField(32).getValue(), vtolRefund.getRequest().getField(17).getValue());

		// The POS never sets entry mode "Chip" (field 10) or authorization mode "Online" (field
		// 23), so these values must be added before the request reaches the server. Field 103 "T"
		// marks 3DES, per the assertion message.
		assertEquals("Tienda incorrecta", "1", vtolSale.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta", "1", vtolSale.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto", "Chip", vtolSale.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta", "Sale", vtolSale.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto", "199900", vtolSale.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta", "$", vtolSale.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta", "1", vtolSale.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto", "0", vtolSale.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto", "Online", vtolSale.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto", "Posnet", vtolSale.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des", "T", vtolSale.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto", "MC", vtolSale.getRequest().getField(147).getValue());
		
		// The refund request gets the same checks as the sale; only the expected transaction type
		// changes.
		assertEquals("Tienda incorrecta", "1", vtolRefund.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta", "1", vtolRefund.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto", "Chip", vtolRefund.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta", "Refund", vtolRefund.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto", "199900", vtolRefund.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta", "$", vtolRefund.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta", "1", vtolRefund.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto", "0", vtolRefund.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto", "Online", vtolRefund.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto", "Posnet", vtolRefund.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des", "T", vtolRefund.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto", "MC", vtolRefund.getRequest().getField(147).getValue());
		
		// The void-of-refund request gets the same checks again, expecting type "VoidRefund".
		assertEquals("Tienda incorrecta", "1", vtolVoidRefund.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta", "1", vtolVoidRefund.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto", "Chip", vtolVoidRefund.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta", "VoidRefund", vtolVoidRefund.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto", "199900", vtolVoidRefund.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta", "$", vtolVoidRefund.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta", "1", vtolVoidRefund.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto", "0", vtolVoidRefund.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto", "Online", vtolVoidRefund.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto", "Posnet", vtolVoidRefund.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des", "T", vtolVoidRefund.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto", "MC", vtolVoidRefund.getRequest().getField(147).getValue());
	}

	/**
	 * The card-read assertions (prefix, suffix, masked PAN, service code) are written against the
	 * card this factory configuration supplies to the pinpad emulator.
	 */
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	/**
	 * The server emulator runs in "HOST_FULLENCRIPT" mode, and the encryption assertions on Y02
	 * ENC and field 103 are written against that mode.
	 */
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("HOST_FULLENCRIPT");
	}

}
