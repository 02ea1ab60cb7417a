/*
 * Runs a client-library scenario where a wallet sale is followed by a Synchronize whose trx id is
 * one less than the sale's, and expects the emulated server to receive an approved SaleWallet and
 * then an UnSyncCompletion with action Rollback. initSession opens a session and keeps its id in
 * the inherited sessionId field; closeSession ends it. createPOSRequest builds the two POS
 * requests by sequence number, and sequence 1 reads the recorded response of sequence 0.
 * assertTestCase then checks the server-side interactions 2 and 3 against that sale response.
 */
package com.norvimex.vtolClientLib.junit.transactionalControl;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.TestClientLibException;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletSaleOk_Rollback extends SendTwoRequestTestCase {

	/**
	 * Encoded sale payload in CRLF-separated chunks, sent unchanged in field 270 of the sequence 0
	 * request; nothing in this class parses it.
	 */
	private String messageData="PG1lc3NhZ2UgY29tcGFueUlkPSJzdHMiIHN0b3JlPSIwMDAwMSIgdGVybWluYWw9IjAxMCIKCWRh\r\n" + 
	"dGUtdGltZT0iMjAxNy0xMi0wNCAxMjozMDowMDoiIG1lc3NhZ2VJZD0iMDAxMCIgdm9pZC10cng9\r\n" + 
	"ImZhbHNlIgoJcmVzcG9uc2U9InRydWUiIGluaXQtdGNrPSJ0cnVlIiBldmFsdWF0ZT0idHJ1ZSIg\r\n" + 
	"c3RhdHVzPSJwYXltZW50IgoJbXNnLXZlcnNpb249IjIuMCIgbWFwLXZlcnNpb249IjE1Ij4KCTxp\r\n" + 
	"dGVtLWFkZCBzZXE9IjEiIGNvZGU9IjAwMDEiIGRpc2NvdW50YWJsZT0idHJ1ZSIgdW5pdHByaWNl\r\n" + 
	"PSIyNS4wIgoJCXF0eT0iMS4wIiBsZXZlbDE9Ik1FTiIgbGV2ZWwyPSJDQVNVQUwiIHN1cHBsaWVy\r\n" + 
	"PSIiIGJyYW5kPSJMRVZJUyIKCQl4cHJpY2U9IjI1LjAiIG1hZ25pdHVkZT0iMS4wIiBkZXNjcmlw\r\n" + 
	"dGlvbj0iSmVhbiBjYXN1YWwiIGN1cnJlbmN5PSIkIiAvPgoJPGl0ZW0tYWRkIHNlcT0iMiIgY29k\r\n" + 
	"ZT0iMDAwMiIgZGlzY291bnRhYmxlPSJ0cnVlIiB1bml0cHJpY2U9IjI4LjAiCgkJcXR5PSIyLjAi\r\n" + 
	"IGxldmVsMT0iTUVOIiBsZXZlbDI9IkNBU1VBTCIgc3VwcGxpZXI9IiIgYnJhbmQ9IkxFVklTIgoJ\r\n" + 
	"CXhwcmljZT0iNDguMCIgbWFnbml0dWRlPSIxLjAiIGRlc2NyaXB0aW9uPSJKZWFuIGNhc3VhbCIg\r\n" + 
	"Y3VycmVuY3k9IiQiIC8+CjwvbWVzc2FnZT4K";
	
	/**
	 * Sends createSession with the current timestamp in field 25, fields 1 and 2 set to "1" and
	 * field 1025 set to "1", then reads the status in field 1027.
	 */
	@Override
	protected void initSession() throws TestClientLibException
	{
		log.info("Init session");
		
		Message m=new Message();
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(11, "createSession");
		m.addField(1025,"1");
		Message r = sendMessageToClientLib(m,true);
		// A "101" status is handled as a session already open: that session is closed, the close
		// must answer "000", and the same createSession message m is sent once more, with no
		// further retry.
		if ("101".equals(r.getField(1027).getValue())) 
		{
			log.info("Session is already open, closing it.");
			Message close =new Message();
			close.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
			close.addField(1, "1");
			close.addField(2, "1");
			close.addField(11, "closeSession");
			close.addField(1008, "CLOSE");
			r = sendMessageToClientLib(close,true);
			assertEquals("No se puede cerrar session", "000" , r.getField(1027).getValue());
			log.info("Trying to init session again");
			r = sendMessageToClientLib(m,true);
		}
		// Whichever response came last, first try or retry, must carry "000"; only then is field
		// 1010 stored as the session id.
		assertEquals("No se puede iniciar session", r.getField(1027).getValue(), "000");
		log.info("Session opened succesfully");
		sessionId = r.getField(1010).getValue();
	}
	@Override
	protected void closeSession() throws TestClientLibException {
		// sessionId is cleared before the close is sent, so it stays null even if the close
		// assertion below fails.
		sessionId = null;
		log.info("Close session");
		
		Message m = new Message();
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(11, "closeSession");
		m.addField(1008, "CLOSE");
		
		List<String> trxIds = new ArrayList<String>();
		// Field 1009 carries an empty list of trx ids.
		m.addField(1009, trxIds);
		Message r = sendMessageToClientLib(m,true);
		assertEquals("No se puede cerrar session", "000" , r.getField(1027).getValue());
		// The 2000 ms pause is reached only when the close returned "000".
		waitTime(2000);
	}
	/** 
	 * Send the POS Msg
	 * 0. Send SaleWallet
	 * 1. Send Synchronize with a trx id that does not match the sale
	 */
	@Override
	public Message createPOSRequest(int sequence) {

		// Store, node and date-time go into every request; a sequence other than 0 or 1 returns a
		// message with only these three fields.
		Message m = new Message();

		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.STORE.fieldNumber(), "1");
		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.NODE.fieldNumber(),"1");
		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.DATE_TIME.fieldNumber(), VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
			case (0):
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(),"SaleWallet");
				m.addField(270, messageData );
				m.addField(269, "1");
				m.addField(268, "0000000001000000000120200203040217;13");
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(),"$");
				// Amount "150099" must reappear in field 12 of the SaleWallet request the server
				// receives, as asserted in assertTestCase.
				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(),"150099");
				break;
			case(1):
				// Uses the POS response recorded for sequence 0, so this request can only be built
				// after the sale's response is stored.
				Message pm = posMessageRepo.getMessageInteraction(0).getResponse();

				m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(),"Synchronize");
				// The sale's trx id is parsed and decremented so the Synchronize does not match
				// it: a sale id of "57" is sent as "56". A non-numeric id makes parseInt throw
				// NumberFormatException.
				m.addField(24,(Integer.parseInt(pm.getField(24).getValue()) - 1) + "");
				break;
		}

		return m;
	}
	/**
	 * Verify:
	 *  1. Approved SaleWallet request to Vtol
	 *  2. Completion sent to Vtol as Rollback
	 */
	@Override
	public void assertTestCase() {
		
		// Field 24 of this response is the sale's own trx id, used in the last assertion.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		
		// 1. Verify SaleWallet request to Vtol
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("Transaction Type incorrecto", "SaleWallet", vtol1.getRequest().getField(11).getValue());
		assertEquals("Transaction Type incorrecto", "150099", vtol1.getRequest().getField(12).getValue());
		assertEquals("Mensaje Incorrecto", "APROBADA",vtol1.getResponse().getField(28).getValue()); 
		assertEquals("Mensaje Incorrecto", "00", vtol1.getResponse().getField(27).getValue());
		assertEquals("codigo Incorrecto", "3919999999999999391", vtol1.getResponse().getField(271).getValue());								
		assertEquals("Track Incorrecto", "xxxxxxxxxxxxxxxx",vtol1.getResponse().getField(6).getValue()); 
		// 2. Verify Rollback
		MessageInteraction rollbackVtol = vtolServerMessageRepo.getMessageInteraction(3);
		assertEquals("Transaction Type incorrecto", "UnSyncCompletion", rollbackVtol.getRequest().getField(11).getValue());
		assertEquals("Accion Incorrecta","Rollback", rollbackVtol.getRequest().getField(19).getValue());
		// The Rollback must name the original sale id, not the decremented value that the
		// Synchronize sent.
		assertEquals("TrxId Incprrecto", pos0.getResponse().getField(24).getValue(), rollbackVtol.getRequest().getField(24).getValue());
	}

	protected PinpadTestCase getPinpadTestCase() {
		// Pinpad behaviour for this run comes from the MASTER_CHIP_OK_impl factory scenario.
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Server emulation uses VTOLServerProcessorWallet, built here with a null argument.
		return new VTOLServerProcessorWallet(null);
	}

}
