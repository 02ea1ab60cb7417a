/*
 * Drives two sales through the POS library against a VTOL emulator set up with "BE", using the
 * exception-BIN card from POSNETVx820A08033DESTestCaseFactory.BINES_DE_EXCEPCION_OK.
 * createPOSRequest is called once per sequence number. The second request copies field 1103 from
 * the first response and adds sessionId, so the first exchange must already be stored in
 * posMessageRepo. assertTestCase then reads both POS exchanges and three VTOL server exchanges by
 * index.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.util.Date;

public class BinesExcepcionOK extends SendReceiveOKTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		/********** MENSAJES COMUNES **********/
		m.addField(1, "1");
		m.addField(2, "1");
		// Field 25 is stamped with the current time through the shared VTOL_MESSAGE_DATE_FORMAT.
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		// A sequence other than 0 or 1 falls through the switch and is sent with only fields 1, 2
		// and 25.
		switch (sequence) {

		case 0:
			m.addField(11, "Sale");
			break;

		case 1:
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			// sessionId is not declared here; it comes from the base class and links the second
			// sale to the session opened by the first.
			m.addField(1010, sessionId);
			m.addField(1103, pm.getField(1103).getValue());
			break;

		}

		return m;

	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessor("BE");
	}

	@Override
	public void assertTestCase() {
		// Indices 0 and 1 match the sequence numbers passed to createPOSRequest.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);

		/*
		 * Sale 1
		 */
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Primeros 6 digitos erroneos", "600000", pos0.getResponse().getField(1105).getValue());
		assertEquals("Es bin de excepcion", "1", pos0.getResponse().getField(1108).getValue());
		assertEquals("ExceptionBinName", "LIVEPOOL", pos0.getResponse().getField(1109).getValue());
		
		/*
		 * Sale 2
		 */
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El nombre del bin de excepcion no es correcto", "LIVERPOOL", pos1.getResponse().getField(145).getValue());
		assertEquals("La tarjeta no es igual", "6000000000534501", pos1.getResponse().getField(6).getValue());
		assertFieldsPresent(new int[] { 6,9,66 ,145}, pos1.getResponse());
		
		
		/*
		 * VTOL SERVER ASSERTS
		 */
		
		MessageInteraction vtol0 = vtolServerMessageRepo.getMessageInteraction(0);
		// The server side is checked in order: exchange 0 must be a PosConfQuery asking for
		// version 108, exchange 1 a SyncQuery, and exchange 2 the CardInfoService lookup.
		assertEquals("No se ha pedido la configuracion a VTOL", "PosConfQuery", vtol0.getRequest().getField(11).getValue());
		assertEquals("La version solicitada no es correcta", "108", vtol0.getRequest().getField(139).getValue());
		
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		assertEquals("La trx no fue una SyncQuery", "SyncQuery", vtol1.getRequest().getField(11).getValue());
		
		
		MessageInteraction vtol2 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("La trx no fue una CardInfoService", "CardInfoService", vtol2.getRequest().getField(11).getValue());
		assertEquals("Modo de ingreso invalido", "MSR", vtol2.getRequest().getField(10).getValue());
		assertFieldsPresent(new int[] { 66,11,10,9,4,3,164,25,2,71,1}, vtol2.getRequest());
		// The expected tracks are the TC1 and TC2 values set in BINES_DE_EXCEPCION_OK, so editing
		// that card data means editing these checks.
		assertEquals("CardInfoService Track1 invalido", "B6000000000534501^JUL*O P*REZ L*PEZ/^9912501", vtol2.getResponse().getField(66).getValue());
		assertEquals("CardInfoService Track2 invalido", "6000000000534501=9912501", vtol2.getResponse().getField(9).getValue());
		
		
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A08033DESTestCaseFactory.BINES_DE_EXCEPCION_OK();
	}

}
