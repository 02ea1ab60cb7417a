/*
 * Drives a wallet sale through the client library against an emulated server, then queries the
 * sale and synchronizes, and checks that the library sends Commit completions for the sale to the
 * server. The base-class hooks are overridden here: initSession opens a session for store 1 and
 * POS 1, and createPOSRequest builds the request for each sequence step. assertTestCase then
 * inspects both recorded message sequences. Steps 1 and 2 read the transaction id from earlier
 * recorded responses, so requests must be built in sequence order. The emulator processor and
 * pinpad case chosen at the end decide the responses the assertions expect.
 */
package com.norvimex.vtolClientLib.junit.transactionalControl;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.TestClientLibException;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletSale_Query_SycronizeCommit extends SendThreeRequestTestCase {

    /**
     * Opaque payload passed as-is in field 270 of the sale request; the concatenation keeps the
     * CRLF breaks inside the single string value.
     */
    private String saleWalletMessage = "PG1lc3NhZ2UgY29tcGFueUlkPSJzdHMiIHN0b3JlPSIwMDAwMSIgdGVybWluYWw9IjAxMCIKCWRh\r\n"
            + "dGUtdGltZT0iMjAxNy0xMi0wNCAxMjozMDowMDoiIG1lc3NhZ2VJZD0iMDAxMCIgdm9pZC10cng9\r\n"
            + "ImZhbHNlIgoJcmVzcG9uc2U9InRydWUiIGluaXQtdGNrPSJ0cnVlIiBldmFsdWF0ZT0idHJ1ZSIg\r\n"
            + "c3RhdHVzPSJwYXltZW50IgoJbXNnLXZlcnNpb249IjIuMCIgbWFwLXZlcnNpb249IjE1Ij4KCTxp\r\n"
            + "dGVtLWFkZCBzZXE9IjEiIGNvZGU9IjAwMDEiIGRpc2NvdW50YWJsZT0idHJ1ZSIgdW5pdHByaWNl\r\n"
            + "PSIyNS4wIgoJCXF0eT0iMS4wIiBsZXZlbDE9Ik1FTiIgbGV2ZWwyPSJDQVNVQUwiIHN1cHBsaWVy\r\n"
            + "PSIiIGJyYW5kPSJMRVZJUyIKCQl4cHJpY2U9IjI1LjAiIG1hZ25pdHVkZT0iMS4wIiBkZXNjcmlw\r\n"
            + "dGlvbj0iSmVhbiBjYXN1YWwiIGN1cnJlbmN5PSIkIiAvPgoJPGl0ZW0tYWRkIHNlcT0iMiIgY29k\r\n"
            + "ZT0iMDAwMiIgZGlzY291bnRhYmxlPSJ0cnVlIiB1bml0cHJpY2U9IjI4LjAiCgkJcXR5PSIyLjAi\r\n"
            + "IGxldmVsMT0iTUVOIiBsZXZlbDI9IkNBU1VBTCIgc3VwcGxpZXI9IiIgYnJhbmQ9IkxFVklTIgoJ\r\n"
            + "CXhwcmljZT0iNDguMCIgbWFnbml0dWRlPSIxLjAiIGRlc2NyaXB0aW9uPSJKZWFuIGNhc3VhbCIg\r\n"
            + "Y3VycmVuY3k9IiQiIC8+CjwvbWVzc2FnZT4K";

    /**
     * Opens a session and stores its id from field 1010. If field 1027 returns 101, it sends a
     * close request and retries the same create message once. Any code other than 000 after that
     * fails the test, so there is no second retry.
     */
    @Override
    protected void initSession() throws TestClientLibException {
        log.info("Init session");
        // init session
        Message m = new Message();
        // Field 25 carries the current time formatted by VTOL_MESSAGE_DATE_FORMAT; store, POS and
        // client below are all fixed at 1.
        m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
        // store
        m.addField(1, "1");
        // pos
        m.addField(2, "1");
        // transaction type
        m.addField(11, "createSession");
        // cliente
        m.addField(1025, "1");

        Message r = sendMessageToClientLib(m, true);

        // Code 101 is the only result handled by closing and retrying; this close sends no field
        // 1009, unlike closeSession.
        if ("101".equals(r.getField(1027).getValue())) {
            log.info("Session is already open, closing it.");

            Message close = new Message();
            close.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
            // store
            close.addField(1, "1");
            // pos
            close.addField(2, "1");
            // transaction type
            close.addField(11, "closeSession");
            // operation
            close.addField(1008, "CLOSE");

            r = sendMessageToClientLib(close, true);
            // The close must answer 000, otherwise the test stops here before the retry.
            assertEquals("No se puede cerrar session", "000", r.getField(1027).getValue());

            log.info("Trying to init session again");
            // The same message m is resent, so its field 25 keeps the time set before the first
            // attempt.
            r = sendMessageToClientLib(m, true);
        }

        assertEquals("No se puede iniciar session", r.getField(1027).getValue(), "000");
        log.info("Session opened succesfully");
        // sessionId is inherited from the base class; closeSession sets it back to null.
        sessionId = r.getField(1010).getValue();
    }

    @Override
    protected void closeSession() throws TestClientLibException {
        // Cleared before the close is sent, so it is null even if the close assertion below fails.
        sessionId = null;
        log.info("Close session");
        // close session
        Message m = new Message();
        m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
        // store
        m.addField(1, "1");
        // pos
        m.addField(2, "1");
        // transaction type
        m.addField(11, "closeSession");
        // operation
        m.addField(1008, "CLOSE");
        // pending transactions
        List<String> trxIds = new ArrayList<String>();
        // An empty list is sent as field 1009, so the close names no pending transaction ids.
        m.addField(1009, trxIds);

        Message r = sendMessageToClientLib(m, true);
        assertEquals("No se puede cerrar session", "000", r.getField(1027).getValue());
        // Pauses 2000 ms after a confirmed close, so whatever runs next starts at least two
        // seconds later.
        waitTime(2000L);
    }

    @Override
    public Message createPOSRequest(int sequence) {
        Message m = new Message();
        m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.STORE.fieldNumber(), "1");
        m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.NODE.fieldNumber(), "1");
        m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.DATE_TIME.fieldNumber(), VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

        switch (sequence) {
            // Sale Wallet
            case 0:
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "SaleWallet");
                m.addField(270, saleWalletMessage);
                m.addField(269, "1");
                // The same 268 value is sent again by the query, and the assertions expect the
                // server query request to carry it unchanged.
                m.addField(268, "0000000001000000000120200203040217");
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), "$");
                // The amount is a plain digit string; the assertions expect the server sale
                // request to carry 150099 in field 12.
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), "150099");
                break;

            // Query Wallet
            case 1:
                // Reads the sale's recorded response, so step 0 must already be recorded; its
                // field 24 is the transaction id copied below.
                Message pm0 = posMessageRepo.getMessageInteraction(0).getResponse();
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "QuerySaleWallet");
                m.addField(269, "1");
                // Fields 14 and 15 are fixed at 1; the MP code sent in field 1102 is expected on
                // the server query request as field 147.
                m.addField(14, "1");
                m.addField(15, "1");
                // wallet pos code
                m.addField(1102, "MP");
                // Pos Number y pos transaccion
                m.addField(268, "0000000001000000000120200203040217");
                m.addField(24, pm0.getField(24).getValue());
                break;

            // Synchronize
            case 2:
                // Synchronize takes the transaction id from the query response (step 1), not from
                // the sale, so step 1 must already be recorded.
                Message pm1 = posMessageRepo.getMessageInteraction(1).getResponse();
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Synchronize");
                m.addField(24, pm1.getField(24).getValue());
                break;
        }
        return m;
    }

    @Override
    public void assertTestCase() {
        MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
        MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
        MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);


        assertEquals("Transaction Type incorrecto", "SaleWallet", pos0.getRequest().getField(11).getValue());
        assertEquals("Mensaje incorrecto", "Tiempo expirado. Elija Consultar o Cancelar pago", pos0.getResponse().getField(28).getValue());
        assertEquals("Codigo incorrecto", "514", pos0.getResponse().getField(27).getValue());

        assertEquals("Transaction Type incorrecto", "QuerySaleWallet", pos1.getRequest().getField(11).getValue());
        assertEquals("Mensaje de respuesta erronea", "APROBADA", pos1.getResponse().getField(28).getValue());
        assertEquals("Codigo de respuesta incorrecto", "00", pos1.getResponse().getField(27).getValue());
        assertEquals("Codigo de respuesta incorrecto", "3919999999999999391", pos1.getResponse().getField(271).getValue());
        assertEquals("TrxRefNumber incorrecto", "3032016022300000101", pos1.getResponse().getField(166).getValue());

        assertEquals("Transaction Type incorrecto", "Synchronize", pos2.getRequest().getField(11).getValue());
        assertEquals("Mensaje de respuesta erronea", "Ok", pos2.getResponse().getField(1028).getValue());
        assertEquals("Codigo de respuesta incorrecto", "000", pos2.getResponse().getField(1027).getValue());

        // Server asserts
        MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);

        // Server index 2 must be the sale with the same amount; indexes 3 to 5 are read below out
        // of index order.
        assertEquals("Transaction Type incorrecto", "SaleWallet", vtol1.getRequest().getField(11).getValue());
        assertEquals("Transaction Type incorrecto", "150099", vtol1.getRequest().getField(12).getValue());

        assertEquals("Mensaje incorrecto", "Tiempo expirado. Elija Consultar o Cancelar pago", vtol1.getResponse().getField(28).getValue());
        assertEquals("Codigo incorrecto", "514", vtol1.getResponse().getField(27).getValue());

        // Index 4 must be an UnSyncCompletion with action Commit in field 19, carrying the sale's
        // transaction id from pos0.
        MessageInteraction CommitVtol = vtolServerMessageRepo.getMessageInteraction(4);
        assertEquals("Transaction Type incorrecto", "UnSyncCompletion", CommitVtol.getRequest().getField(11).getValue());
        assertEquals("Accion Incorrecta", "Commit", CommitVtol.getRequest().getField(19).getValue());
        assertEquals("TrxId Incprrecto", pos0.getResponse().getField(24).getValue(), CommitVtol.getRequest().getField(24).getValue());

        MessageInteraction queryVtol = vtolServerMessageRepo.getMessageInteraction(3);
        assertEquals("Transaction Type incorrecto", "QuerySaleWallet", queryVtol.getRequest().getField(11).getValue());
        // Field 268 must arrive exactly as the POS sent it in both sale and query.
        assertEquals("Codigo incorrecto", "0000000001000000000120200203040217", queryVtol.getRequest().getField(268).getValue());
        assertEquals("Wallet PosCode incorrecto", "MP", queryVtol.getRequest().getField(147).getValue());

        assertEquals("Mensaje Incorrecto", "APROBADA", queryVtol.getResponse().getField(28).getValue());
        assertEquals("Mensaje Incorrecto", "00", queryVtol.getResponse().getField(27).getValue());
        assertEquals("codigo Incorrecto", "3919999999999999391", queryVtol.getResponse().getField(271).getValue());
        // The server query response is expected to hold a track of sixteen x characters in field
        // 6.
        assertEquals("Track Incorrecto", "xxxxxxxxxxxxxxxx", queryVtol.getResponse().getField(6).getValue());


        // A second Commit at index 5 must carry the same sale id, so this flow expects two commits
        // for one sale.
        MessageInteraction CommitVtol2 = vtolServerMessageRepo.getMessageInteraction(5);
        assertEquals("Transaction Type incorrecto", "UnSyncCompletion", CommitVtol2.getRequest().getField(11).getValue());
        assertEquals("Accion Incorrecta", "Commit", CommitVtol2.getRequest().getField(19).getValue());
        assertEquals("TrxId Incprrecto", pos0.getResponse().getField(24).getValue(), CommitVtol2.getRequest().getField(24).getValue());
    }

    protected PinpadTestCase getPinpadTestCase() {
        return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
    }

    protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
        // The emulator is built with the string SALE_WALLET_TO; the 514 sale answer and approved
        // query asserted above depend on what it returns.
        return new VTOLServerProcessorWallet("SALE_WALLET_TO");
    }
}
