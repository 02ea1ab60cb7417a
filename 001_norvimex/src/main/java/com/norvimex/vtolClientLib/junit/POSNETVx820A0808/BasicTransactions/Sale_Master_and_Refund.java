/*
 * Runs a Mastercard chip sale followed by a refund of that sale as four POS requests. It uses the
 * MASTER_CHIP_OK_impl pinpad case and the HOST_FULLENCRIPT server scenario. Requests 0 and 2 open
 * a Sale and a Refund. Requests 1 and 3 complete them with the session, card type, amount and the
 * field 1103 value from the preceding response, and request 3 also carries the sale's date and
 * ticket. assertTestCase checks all four POS responses, the pinpad's Y02 input, and what the
 * server emulator received for the sale and the refund.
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

public class Sale_Master_and_Refund extends SendFourRequestTestCase{

	
	@Override
	public Message createPOSRequest(int sequence) {
		// Store, register and timestamp fields are shared by all four requests; the server-side
		// checks in assertTestCase expect "1" in both fields 1 and 2.
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {
			case 0: 
				m.addField(11, "Sale");
			
			break;
			case 1: 
				// Field 1103 comes from response 0, so this step depends on request 0 having been
				// answered first.
				Message pm0 = posMessageRepo.getMessageInteraction(0).getResponse();
				m.addField(11, "Sale");
				m.addField(1010, sessionId);
				m.addField(1102, "MC");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				// The same 199900 is sent again in the refund and asserted as field 12 on both
				// server requests, so the refund covers the full sale amount.
				m.addField(12, "199900");
				m.addField(1103, pm0.getField(1103).getValue());

			break;
			case 2:
				// The refund opens with its own bare request, so the 1103 value used in request 3
				// comes from response 2 rather than from the sale's response 0.
				m.addField(11, "Refund");
			break;

			case 3:
				// Request 3 needs responses 1 and 2 already stored: 1 is the approved sale, 2 is
				// the opened refund.
				Message pm1 = posMessageRepo.getMessageInteraction(1).getResponse();
				Message pm2 = posMessageRepo.getMessageInteraction(2).getResponse();

				
				m.addField(11, "Refund");
				m.addField(1010, sessionId);
				m.addField(1102, "MC");
				m.addField(15, "0");
				m.addField(14, "1");
				m.addField(13, "$");
				m.addField(12, "199900");
				m.addField(1103, pm2.getField(1103).getValue());
				// Sale response fields 25 and 32 become refund fields 16 and 17, the original date
				// and ticket that assertTestCase later reads back from the server side.
				m.addField(16, pm1.getField(25).getValue());
				m.addField(17, pm1.getField(32).getValue());
			break;
		}
		
		return m;
	}

	@Override
	public void assertTestCase() {

		MessageInteraction libToPos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction libToPos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction libToPos2 = posMessageRepo.getMessageInteraction(2);
		MessageInteraction libToPos3 = posMessageRepo.getMessageInteraction(3);

		// Responses 0 and 2 both report the same card: first six 512370, last four 0992, masked as
		// 512370 plus six asterisks plus 0992, 16 characters in all.
		assertEquals("La respuesta no es aprobada","000",libToPos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","101",libToPos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","512370",libToPos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","0992",libToPos0.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","512370******0992",libToPos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("MC"),libToPos0.getResponse().getField(1102).getListValue());


		assertEquals("La respuesta no es aprobada","000",libToPos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","Posnet",libToPos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto","MC",libToPos1.getResponse().getField(33).getValue());
		
		assertEquals("Código de respuesta de la librería. ", "000", libToPos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok"	, libToPos1.getResponse().getField(1028).getValue());
		// The ticket number and the new session id are only checked for presence, not for a fixed
		// value; field 32 of this response is the one request 3 sends as the original ticket.
		assertNotNull("Número de Ticket correspondiente a la transacción.", libToPos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", libToPos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", libToPos1.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", libToPos1.getResponse().getField(1010).getValue());
		assertEquals("Identificador de la Aplicación del PINPAD.", "", libToPos1.getResponse().getField(1110).getValue());


		assertEquals("La respuesta no es aprobada","000",libToPos2.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo","101",libToPos2.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos","512370",libToPos2.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos","0992",libToPos2.getResponse().getField(1106).getValue());
		assertEquals("PAN Enmascarado errroneo","512370******0992",libToPos2.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("MC"),libToPos2.getResponse().getField(1102).getListValue());


		assertEquals("La respuesta no es aprobada","000",libToPos3.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto","Posnet",libToPos3.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto","MC",libToPos3.getResponse().getField(33).getValue());
		
		assertEquals("Código de respuesta de la librería. ", "000", libToPos3.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok"	, libToPos3.getResponse().getField(1028).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", libToPos3.getResponse().getField(32).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", libToPos3.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", libToPos3.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", libToPos3.getResponse().getField(1010).getValue());
		
		

		// Only the encryption type from the pinpad's Y02 input is checked here; no PIN value is
		// compared.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto","2",testY02.get("ENC"));
		

		// The server emulator's log is searched by request field 11, and get(0) takes the first
		// matching Sale and the first matching Refund.
		MessageInteraction vtolSale = vtolServerMessageRepo.getByRequestFieldMatching(11, "Sale").get(0);
		MessageInteraction vtolRefund = vtolServerMessageRepo.getByRequestFieldMatching(11, "Refund").get(0);


		// These two checks confirm that the date and ticket copied from sale response 1 into
		// request 3 reached the server unchanged as refund fields 16 and 17.
		assertEquals("OriginalDate incorrecto", libToPos1.getResponse().getField(25).getValue(), vtolRefund.getRequest().getField(16).getValue());
		assertEquals("Ticket original incorrecto", libToPos1.getResponse().getField(32).getValue(), vtolRefund.getRequest().getField(17).getValue());

		// Sale and refund requests at the server must agree in every field checked here except
		// field 11. Both need the same store and register, Chip entry, 199900 in $, 1 installment,
		// plan 0, Online, host Posnet, T in field 103 and provider MC. These match what the POS
		// sent in fields 1, 2, 12 to 15 and 1102.
		assertEquals("Tienda incorrecta","1",vtolSale.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta","1",vtolSale.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto","Chip",vtolSale.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta","Sale",vtolSale.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto","199900",vtolSale.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta","$",vtolSale.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta","1",vtolSale.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto","0",vtolSale.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto","Online",vtolSale.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto","Posnet",vtolSale.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des","T",vtolSale.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto","MC",vtolSale.getRequest().getField(147).getValue());


		assertEquals("Tienda incorrecta","1",vtolRefund.getRequest().getField(1).getValue());
		assertEquals("Caja incorrecta","1",vtolRefund.getRequest().getField(2).getValue());
		assertEquals("Modo ingreso incorrecto","Chip",vtolRefund.getRequest().getField(10).getValue());
		assertEquals("Tipo Transaccion incorrecta","Refund",vtolRefund.getRequest().getField(11).getValue());
		assertEquals("Monto incorrecto","199900",vtolRefund.getRequest().getField(12).getValue());
		assertEquals("Moneda incorrecta","$",vtolRefund.getRequest().getField(13).getValue());
		assertEquals("Cuota incorrecta","1",vtolRefund.getRequest().getField(14).getValue());
		assertEquals("Plan incorrecto","0",vtolRefund.getRequest().getField(15).getValue());
		assertEquals("Modo de autorizacion incorrecto","Online",vtolRefund.getRequest().getField(23).getValue());
		assertEquals("Host incorrecto","Posnet",vtolRefund.getRequest().getField(34).getValue());
		assertEquals("La encripcion no es 3Des","T",vtolRefund.getRequest().getField(103).getValue());
		assertEquals("Provider incorrecto","MC",vtolRefund.getRequest().getField(147).getValue());

	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("HOST_FULLENCRIPT");
	}

}
