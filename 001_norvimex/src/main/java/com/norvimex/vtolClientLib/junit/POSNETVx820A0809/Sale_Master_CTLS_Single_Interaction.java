/*
 * Runs the base approved contactless sale with the MASTER_CONTACTLESS fixture, which sets neither
 * CAU nor CRE. It checks the POS response fields, the Y41 input the pinpad emulator received, and
 * the response of the third interaction recorded by the server emulator. The POS request for
 * sequence 0 is the same one the Y1 and Z1 tests send.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class Sale_Master_CTLS_Single_Interaction extends SendTwoRequestTestCase {
    @Override
    public Message createPOSRequest(int sequence) {

        Message m = new Message();
        m.addField(1, "1");
        m.addField(2, "1");
        m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

        // Only sequence 0 adds sale fields; other sequences keep just the three common fields.
        switch (sequence) {
            case 0:
                m.addField(12, "150099");
                m.addField(11, "Sale");
                m.addField(1102, "MC");
                m.addField(15, "0");
                m.addField(14, "1");
                m.addField(13, "$");
                m.addField(12, "150099");
                break;
            default:
                break;
        }
        return m;
    }
    @Override
    public void assertTestCase() {
        // These are the same approval checks as in Sale_CTLS_MC_Y1: 1027 "000", 27 "00", 28
        // "APROBADA" and 1028 "Ok".
        MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
        assertEquals("La respuesta no es aprobada", "000"
            , pos0.getResponse().getField(1027).getValue());
        assertEquals("El emisor no es correcto", "Posnet"
            , pos0.getResponse().getField(34).getValue());
        assertEquals("El emisor no es correcto", "MC"
            , pos0.getResponse().getField(33).getValue());
        assertEquals("La tarjeta no es la correcta", "MasterCard"
            , pos0.getResponse().getField(1111).getValue());
        assertEquals("La respuesta no es la esperada", "APROBADA"
            , pos0.getResponse().getField(28).getValue());
        assertEquals("IsoCode aerroneo", "00"
            , pos0.getResponse().getField(27).getValue());
        assertEquals("Respueta EmvKit Erronea", "Ok"
            , pos0.getResponse().getField(1028).getValue());

        // Pinpad
        PinpadMessage testY41 = pinpadEmulator.getInputData("Y41");
        assertEquals("Largo de WK incorrecto", "2", testY41.get("LWK"));
        assertEquals("PMK Incorrecto", "0", testY41.get("PMK"));
        assertEquals("error tipo encripcion", "2", testY41.get("ENC"));

        // Server
        MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
        assertEquals("Host Erroneo", "Posnet", vtol1.getResponse().getField(34).getValue());
        assertEquals("Provider erroneo", "MC", vtol1.getResponse().getField(33).getValue());

    }

    protected PinpadTestCase getPinpadTestCase() {
        return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
    }

    /**
     * Like the Y1 and Z1 tests, this passes an empty label to the server emulator.
     */
    protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
        return new VTOLServerProcessorA0809("");
    }

}
