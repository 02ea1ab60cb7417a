/*
 * Sends the same contactless sale as Sale_CTLS_MC_Y1 but uses the MASTER_CONTACTLESS_Z1 fixture,
 * and expects a rejection instead of an approval. Only the POS response code, its message and the
 * pinpad's Y41 input are checked; no server interaction is asserted.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class Sale_CTLS_MC_Z1 extends SendTwoRequestTestCase {
    @Override
    public Message createPOSRequest(int sequence) {

        Message m = new Message();
        m.addField(1, "1");
        m.addField(2, "1");
        m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

        // Only sequence 0 adds sale fields; any other sequence keeps just fields 1, 2 and 25.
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
        MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
        // With CAU "Z1", the sale must end with code "732" and the pinpad-rejection text in 1028.
        assertEquals("La respuesta no es aprobada", "732"
            , pos0.getResponse().getField(1027).getValue());
        assertEquals("Respueta EmvKit Erronea", "Rechazada por el pinpad"
            , pos0.getResponse().getField(1028).getValue());

        // Pinpad
        PinpadMessage testY41 = pinpadEmulator.getInputData("Y41");
        assertEquals("Largo de WK incorrecto", "2", testY41.get("LWK"));
        assertEquals("PMK Incorrecto", "0", testY41.get("PMK"));
        assertEquals("error tipo encripcion", "2", testY41.get("ENC"));
    }

    protected PinpadTestCase getPinpadTestCase() {
        return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS_Z1();
    }

    protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
        return new VTOLServerProcessorA0809("");
    }

}
