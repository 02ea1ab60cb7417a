/*
 * Drives a three-step exchange against the emulated pinpad and server: a SalePEI start, a SalePEI
 * carrying card and value details, and a QueryPEI. Each later request copies a value out of the
 * previous response. createPOSRequest is called with sequence 0, 1 and 2 in that order and reads
 * earlier responses from posMessageRepo, so those interactions must already be recorded.
 * assertTestCase then checks all three responses and the Y02 input the pinpad emulator received,
 * with fixture data from SALE_PEI.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class SalePEI_PP_QueryPEI extends SendThreeRequestTestCase {
    @Override
    public Message createPOSRequest(int sequence) {

        // Fields 1, 2 and 25 go into every request. Field 25 is the current time formatted with
        // VTOL_MESSAGE_DATE_FORMAT, so it changes per run and per step.
        Message m = new Message();
        m.addField(1, "1");
        m.addField(2, "1");
        m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

        switch (sequence) {
            case 0:
                m.addField(11, "SalePEI");
                m.addField(161, "1");
                m.addField(157, "32644050");
                break;
            case 1:
                // Needs the first response to be present: its field 1103 is copied unchanged into
                // this request, which ties step two to step one.
                Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
                m.addField(11, "SalePEI");
                m.addField(1010, sessionId);
                m.addField(1102, "EL");
                m.addField(13, "$");
                m.addField(12, "38865");
                m.addField(74, "1");
                m.addField(1103, pm.getField(1103).getValue());
                // Each doubled backslash in the Java literal becomes a single character, so the
                // value sent has one backslash before every | and every comma inside the brackets.
                m.addField(201, "[trxNumber\\|valor\\,zetaNumber\\|valor\\,accountingDate\\|valor]");
                break;
            case 2:
                // The QueryPEI step points back at the second exchange by copying that response's
                // field 25 into field 173.
                Message pm2 = posMessageRepo.getMessageInteraction(1).getResponse();
                m.addField(11, "QueryPEI");
                m.addField(10, "MSR");
                m.addField(173, pm2.getField(25).getValue());
                break;
        }
        return m;
    }
    @Override
    public void assertTestCase() {
        // Indexes 0 to 2 are the same as the sequence numbers passed to createPOSRequest.
        MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
        MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
        MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);

        // SalePEI
        assertEquals("La respuesta Sale no es aprobada", "000"
            , pos0.getResponse().getField(1027).getValue());
        assertEquals("El mensaje no no fue ok", "Ok"
            , pos0.getResponse().getField(1028).getValue());
        assertEquals("Codigo de servicio erroneo", "MSR"
            , pos0.getResponse().getField(10).getValue());
        assertEquals("Lista de tarjeta no coinicide", Arrays.asList("EL")
            , pos0.getResponse().getField(1102).getListValue());
        // Worked example: the SALE_PEI card 4487790000000018 keeps its first six digits 448779 and
        // its last four 0018, and the six digits between become asterisks.
        assertEquals("PAN Enmascarado errroneo", "448779******0018"
            , pos0.getResponse().getField(1107).getValue());

        // SaleProcess
        assertEquals("El mensaje no no fue ok", "Ok"
            , pos1.getResponse().getField(1028).getValue());
        // The second and third responses are checked against the same expected values, field for
        // field, in the same order.
        assertEquals("La respuesta Sale no es aprobada", "000"
            , pos1.getResponse().getField(1027).getValue());
        assertEquals("Error codigo", "2049999999999999204"
            , pos1.getResponse().getField(153).getValue());
        assertEquals("Error codigo Caja", "SYN001"
            , pos1.getResponse().getField(172).getValue());
        assertEquals("Error codigo Tienda", "SYN1"
            , pos1.getResponse().getField(171).getValue());
        assertEquals("Error codigo Compañia", "143"
            , pos1.getResponse().getField(170).getValue());
        assertEquals("Error mensaje", "APROBADA"
            , pos1.getResponse().getField(28).getValue());
        assertEquals("Error cdigo VTOL", "00"
            , pos1.getResponse().getField(27).getValue());
        assertEquals("Error cdigo Mensajeria", "ISO8583"
            , pos1.getResponse().getField(26).getValue());

        // QueryPEI
        assertEquals("El mensaje no no fue ok", "Ok"
            , pos2.getResponse().getField(1028).getValue());
        assertEquals("La respuesta Sale no es aprobada", "000"
            , pos2.getResponse().getField(1027).getValue());
        assertEquals("Error codigo", "2049999999999999204"
            , pos2.getResponse().getField(153).getValue());
        assertEquals("Error codigo Caja", "SYN001"
            , pos2.getResponse().getField(172).getValue());
        assertEquals("Error codigo Tienda", "SYN1"
            , pos2.getResponse().getField(171).getValue());
        assertEquals("Error codigo Compañia", "143"
            , pos2.getResponse().getField(170).getValue());
        assertEquals("Error mensaje", "APROBADA"
            , pos2.getResponse().getField(28).getValue());
        assertEquals("Error cdigo VTOL", "00"
            , pos2.getResponse().getField(27).getValue());
        assertEquals("Error cdigo Mensajeria", "ISO8583"
            , pos2.getResponse().getField(26).getValue());

        // Pinpad
        PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
        assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));

    }

    protected PinpadTestCase getPinpadTestCase() {
        return POSNETVx820A0809TestCaseFactory.SALE_PEI();
    }

    protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
        // Passes the label "ELECTRON_SALE_PEI_OK" to the server emulator, where the other tests in
        // this package pass an empty string.
        return new VTOLServerProcessorA0809("ELECTRON_SALE_PEI_OK");
    }

}
