/*
 * Drives a four-step test against an emulated pinpad and an emulated VTOL server: a sale on card
 * channel MC, then a void of that sale, each preceded by a card-read step of the same type.
 * createPOSRequest builds each step's request, and odd steps copy field 1103 from the card-read
 * response stored just before, so the steps must run in order from 0 to 3. assertTestCase then
 * checks the four library responses, the pinpad's Y02 input and the Sale and VoidSale requests the
 * emulated server received.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendFourRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

/**
 * Inherits the four-request flow along with posMessageRepo, vtolServerMessageRepo, pinpadEmulator,
 * sessionId and VTOL_MESSAGE_DATE_FORMAT.
 */
public class Sale_Master_and_VoidSale extends SendFourRequestTestCase {

	/**
	 * Builds the request for one step. Every step carries store 1, register 1 and a fresh
	 * timestamp. Odd steps also carry the session, card list, plan, installments, currency and
	 * amount.
	 */
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		// store, cash register and date
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// even steps read the card, odd steps send the transaction with the card data read before
		switch (sequence) {
		case 0:
			m.addField(11, "Sale");
			break;
		case 1:
			// Step 1 needs step 0's response already stored, and it takes field 1103 from it
			// unchanged.
			Message pm = this.posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			// Plan "0", installments "1", currency "$" and amount "199900" must match the
			// server-side assertions, and step 3 repeats the same values.
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "199900");
			m.addField(1103, pm.getField(1103).getValue());
			break;
		case 2:
			// The card read for the void. Unlike the refund flow, the void sends no original date
			// or ticket of the sale.
			m.addField(11, "VoidSale");
			break;
		case 3:
			// Field 1103 comes from the void's own card read at index 2, not from the sale's read.
			Message pm2 = this.posMessageRepo.getMessageInteraction(2).getResponse();
			m.addField(11, "VoidSale");
			m.addField(1010, this.sessionId);
			m.addField(1102, "MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "199900");
			m.addField(1103, pm2.getField(1103).getValue());
			break;
		// Any other index yields only store, register and date.
		default:
			break;
		}
		return m;
	}
	
	/**
	 * Interaction indexes match the sequence numbers given to createPOSRequest, and assertions
	 * stop at the first failure.
	 */
	@Override
	public void assertTestCase() {
		MessageInteraction libToPos0 = this.posMessageRepo.getMessageInteraction(0);
		MessageInteraction libToPos1 = this.posMessageRepo.getMessageInteraction(1);
		MessageInteraction libToPos2 = this.posMessageRepo.getMessageInteraction(2);
		MessageInteraction libToPos3 = this.posMessageRepo.getMessageInteraction(3);



		// Card reads 0 and 2 must show approval "000", service code "101", prefix "512370", suffix
		// "0992", and a 16-character masked PAN made of 6 digits, 6 asterisks and 4 digits.
		assertEquals("La respuesta no es aprobada", "000", libToPos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", libToPos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", libToPos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", libToPos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo", "512370******0992", libToPos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[] { "MC" }), libToPos0.getResponse().getField(1102).getListValue());

		// Transactions 1 and 3 must be approved through host "Posnet" on channel "MC", with "Ok",
		// batch "1", a non-null ticket and a new session in field 1010.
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
		
		// The pinpad emulator's recorded Y02 input must carry encryption type "2".
		PinpadMessage testY02 = this.pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto", "2", testY02.get("ENC"));

		// Each lookup takes the first server request whose field 11 equals the given type.
		MessageInteraction vtolSale = this.vtolServerMessageRepo.getByRequestFieldMatching(11, "Sale").get(0);
		MessageInteraction vtolVoidSale = this.vtolServerMessageRepo.getByRequestFieldMatching(11, "VoidSale").get(0);

		// Entry mode "Chip" (field 10) and "Online" (field 23) are never set by createPOSRequest,
		// so they must be added before the request reaches the server. Field 103 "T" marks 3DES.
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
		
		// The void request gets the same checks as the sale, expecting type "VoidSale" and the
		// same amount.
		assertEquals("Tienda incorrecta", "1", vtolVoidSale.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta", "1", vtolVoidSale.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto", "Chip", vtolVoidSale.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta", "VoidSale", vtolVoidSale.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto", "199900", vtolVoidSale.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta", "$", vtolVoidSale.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta", "1", vtolVoidSale.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto", "0", vtolVoidSale.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto", "Online", vtolVoidSale.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto", "Posnet", vtolVoidSale.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des", "T", vtolVoidSale.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto", "MC", vtolVoidSale.getRequest().getField(147).getValue());
	}
	
	/**
	 * The card-read assertions are written against the card this factory configuration supplies to
	 * the pinpad emulator.
	 */
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	/**
	 * The encryption assertions on Y02 ENC and field 103 are written against the server emulator's
	 * "HOST_FULLENCRIPT" mode.
	 */
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("HOST_FULLENCRIPT");
	}
}
