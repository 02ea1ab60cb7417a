/*
 * Sends one bare Sale request, with only the transaction type added to the common header fields,
 * while the pinpad emulator plays the TIMEOUT scenario and the server emulator gets options that
 * match none of its scenarios. The test expects the POS response to carry code 007 and the text
 * Error TimeOut in fields 1027 and 1028. It also expects the pinpad's Y01 entry to be a Y0E error
 * with code 07.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class TimeoutPinpad extends SendOneRequestTestCase {

  @Override
  public Message createPOSRequest(int sequence) {
    Message m = new Message();
    m.addField(1, "1");
    m.addField(2, "1");
    m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
    switch (sequence) {
      case 0:
      m.addField(11, "Sale");
      break;
    }
    return m;
  }

  @Override
  public void assertTestCase() {
    final MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);

    assertEquals("El codigo no es el esperado", "007", pos0.getResponse().getField(1027).getValue());
    assertEquals("Error mensaje", "Error TimeOut", pos0.getResponse().getField(1028).getValue());

    PinpadMessage testY01 = this.pinpadEmulator.getInputData("Y01");

    assertEquals("Respuesta equivocada", "Y0E", testY01.get("CID"));
    assertEquals("Codigo incorrecto", "07", testY01.get("COE"));
  }

  @Override
  protected PinpadTestCase getPinpadTestCase() {
    return POSNETVx820A0809TestCaseFactory.TIMEOUT();
  }

  @Override
  protected VTOLEmulatorProcessor getVTOLEmulatorProcessor(){
    return new VTOLServerProcessorA0809("");
  }

}
