/*
 * Tests a single Mastercard sale from the POS while the pinpad emulator plays the SYNC_ERROR
 * scenario and the server emulator gets options that match none of its scenarios. It checks that
 * the POS response carries code 809 and the pinpad-synchronization error text in fields 1027 and
 * 1028. It also checks that the pinpad answered the S02 command with a Y0E error reply carrying
 * error code 08.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class SyncErrorS02 extends SendOneRequestTestCase {

  @Override
  public Message createPOSRequest(int sequence) {
    // Every sequence gets fields 1, 2 and 25, with 25 holding the current time in
    // VTOL_MESSAGE_DATE_FORMAT; only sequence 0 adds the sale data.
    Message m = new Message();
    m.addField(1, "1");
    m.addField(2, "1");
    m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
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
    }
    return m;
  }

  @Override
  public void assertTestCase() {
    MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);
    assertEquals("La respuesta no es aprobada", "809", pos0.getResponse().getField(1027).getValue());
    assertEquals("mensaje incorrecto", "Error en la sincronizaci\u00f3n del PinPad.", pos0.getResponse().getField(
                 1028).getValue());
    PinpadMessage testS02resp = pinpadEmulator.getOutputData("S02");
    assertEquals("Comando de respuesta incorrecto", "Y0E", testS02resp.get("CID"));
    assertEquals("Comando de la respuesta", "S02", testS02resp.get("CRI"));
    assertEquals("Codigo de Error incorrecto", "08", testS02resp.get("COE"));
  }

  @Override
  protected PinpadTestCase getPinpadTestCase() {
    return POSNETVx820A0809TestCaseFactory.SYNC_ERROR();
  }

  @Override
  protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
    return new VTOLServerProcessorA0809("");
  }

}
