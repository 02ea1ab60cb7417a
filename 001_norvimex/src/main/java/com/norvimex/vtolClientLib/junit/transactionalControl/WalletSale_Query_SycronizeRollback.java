/*
 * Runs the same wallet sale, query and synchronize sequence as the commit variant, but here both
 * the sale and the query time out. Synchronize also sends a transaction id one lower than the
 * query returned, and the server must end with a Commit followed by a Rollback. Session opening
 * and closing, and request building for steps 0 and 1, match the commit variant. The steps depend
 * on earlier recorded responses, so they must be built in order. The emulator string chosen at the
 * end selects the timeout answers the assertions expect.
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

public class WalletSale_Query_SycronizeRollback extends SendThreeRequestTestCase {

    /**
     * Opaque payload passed as-is in field 270 of the sale request; the concatenation keeps the
     * CRLF breaks inside the value.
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
     * Opens a session and keeps its id from field 1010. A 101 in field 1027 leads to one close and
     * one retry with the same message, and anything but 000 afterwards fails the test.
     */
    @Override
    protected void initSession() throws TestClientLibException {
        log.info("Init session");
        // init session
        Message m = new Message();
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

        // Only code 101 triggers the close-and-retry path; this close carries no field 1009.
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
            // A failed close stops the test before the retry is attempted.
            assertEquals("No se puede cerrar session", "000", r.getField(1027).getValue());

            log.info("Trying to init session again");
            // Resends m unchanged, including the time stamped before the first attempt.
            r = sendMessageToClientLib(m, true);
        }

        assertEquals("No se puede iniciar session", r.getField(1027).getValue(), "000");
        log.info("Session opened succesfully");
        sessionId = r.getField(1010).getValue();
    }

    @Override
    protected void closeSession() throws TestClientLibException {
        // Cleared first, so it stays null even when the close assertion below fails.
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
        // The empty list means no pending transaction ids are reported on close.
        m.addField(1009, trxIds);

        Message r = sendMessageToClientLib(m, true);
        assertEquals("No se puede cerrar session", "000", r.getField(1027).getValue());
        // Waits 2000 ms after the confirmed close, so anything that follows starts at least two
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
                // The query repeats this 268 value, and the server query request is asserted to
                // carry it unchanged.
                m.addField(268, "0000000001000000000120200203040217");
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), "$");
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), "150099");
                break;

            // Query Wallet
            case 1:
                // Needs the sale's recorded response; field 24 of it is the transaction id sent
                // with the query.
                Message pm0 = posMessageRepo.getMessageInteraction(0).getResponse();
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "QuerySaleWallet");
                m.addField(269, "1");
                // The MP code in field 1102 is expected to reach the server query as field 147.
                m.addField(14, "1");
                m.addField(15, "1");
                // wallet pos code
                m.addField(1102, "MP");
                // Pos Number y pos transaccion
                m.addField(268, "0000000001000000000120200203040217");
                m.addField(24, pm0.getField(24).getValue());
                break;

            // Synchronize with the previous transaction id
            case 2:
                Message pm1 = posMessageRepo.getMessageInteraction(1).getResponse();
                m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), "Synchronize");
                // Parses the query's id as an int and subtracts one, e.g. "42" becomes "41". A
                // non-numeric or out-of-range value throws NumberFormatException. Leading zeros
                // are lost, so "007" is sent as "6".
                m.addField(24, "" + (Integer.parseInt(pm1.getField(24).getValue()) - 1));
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
        assertEquals("Mensaje incorrecto", "Tiempo expirado. Elija Consultar o Cancelar pago", pos1.getResponse().getField(28).getValue());
        assertEquals("Codigo incorrecto", "516", pos1.getResponse().getField(27).getValue());

        assertEquals("Transaction Type incorrecto", "Synchronize", pos2.getRequest().getField(11).getValue());
        assertEquals("Mensaje de respuesta erronea", "Ok", pos2.getResponse().getField(1028).getValue());
        assertEquals("Codigo de respuesta incorrecto", "000", pos2.getResponse().getField(1027).getValue());

        // Server asserts
        MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);

        // Server index 2 must be the sale carrying the amount 150099 in field 12.
        assertEquals("Transaction Type incorrecto", "SaleWallet", vtol1.getRequest().getField(11).getValue());
        assertEquals("Transaction Type incorrecto", "150099", vtol1.getRequest().getField(12).getValue());

        assertEquals("Mensaje incorrecto", "Tiempo expirado. Elija Consultar o Cancelar pago", vtol1.getResponse().getField(28).getValue());
        assertEquals("Codigo incorrecto", "514", vtol1.getResponse().getField(27).getValue());

        // Index 4 is still a Commit for the sale's id from pos0, before the rollback at index 5.
        MessageInteraction CommitVtol = vtolServerMessageRepo.getMessageInteraction(4);
        assertEquals("Transaction Type incorrecto", "UnSyncCompletion", CommitVtol.getRequest().getField(11).getValue());
        assertEquals("Accion Incorrecta", "Commit", CommitVtol.getRequest().getField(19).getValue());
        assertEquals("TrxId Incprrecto", pos0.getResponse().getField(24).getValue(), CommitVtol.getRequest().getField(24).getValue());

        MessageInteraction queryVtol = vtolServerMessageRepo.getMessageInteraction(3);
        assertEquals("Transaction Type incorrecto", "QuerySaleWallet", queryVtol.getRequest().getField(11).getValue());
        // Field 268 must reach the server exactly as the POS sent it.
        assertEquals("Codigo incorrecto", "0000000001000000000120200203040217", queryVtol.getRequest().getField(268).getValue());
        assertEquals("Wallet PosCode incorrecto", "MP", queryVtol.getRequest().getField(147).getValue());

        // The server query response must carry the same timeout text as the POS sees, with code
        // 516.
        assertEquals("Mensaje incorrecto", "Tiempo expirado. Elija Consultar o Cancelar pago", queryVtol.getResponse().getField(28).getValue());
        assertEquals("Codigo incorrecto", "516", queryVtol.getResponse().getField(27).getValue());


        // Index 5 must be an UnSyncCompletion with Rollback in field 19, again for the sale's
        // transaction id, not the decremented id sent by Synchronize.
        MessageInteraction rollbackVtol = vtolServerMessageRepo.getMessageInteraction(5);
        assertEquals("Transaction Type incorrecto", "UnSyncCompletion", rollbackVtol.getRequest().getField(11).getValue());
        assertEquals("Accion Incorrecta", "Rollback", rollbackVtol.getRequest().getField(19).getValue());
        assertEquals("TrxId Incprrecto", pos0.getResponse().getField(24).getValue(), rollbackVtol.getRequest().getField(24).getValue());
    }

    protected PinpadTestCase getPinpadTestCase() {
        return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
    }

    protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
        // The emulator is built with the string SALE_QUERY_WALLET_TO; the timeout answers for both
        // sale and query asserted above depend on what it returns.
        return new VTOLServerProcessorWallet("SALE_QUERY_WALLET_TO");
    }
}
