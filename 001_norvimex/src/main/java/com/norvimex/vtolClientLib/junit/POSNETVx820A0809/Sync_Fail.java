/*
 * Sends two Mastercard sale requests that differ only in field 12, while the pinpad emulator plays
 * the MASTER_CONTACTLESS scenario. The server emulator runs in its encryption-required scenario,
 * so each Sale that reaches it gets the 97 encryption error instead of an approval. assertTestCase
 * looks up both POS interactions, the pinpad's Y41 input and the server's third interaction, at
 * index 2.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;

import java.util.Date;

public class Sync_Fail extends SendTwoRequestTestCase  {

  @Override
  public Message createPOSRequest(int sequence) {
    Message m = new Message();
    m.addField(1, "1");
    m.addField(2, "1");
    m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
    switch (sequence) {
      case 0:
        m.addField(11, "Sale");
        m.addField(12, "150099");
        m.addField(1102, "MC");
        m.addField(15, "0");
        m.addField(14, "1");
        m.addField(13, "$");
      break;

      // The second sale puts 160099 in field 12, where the first uses 150099.
      case 1:
        m.addField(11, "Sale");
        m.addField(12, "160099");
        m.addField(1102, "MC");
        m.addField(15, "0");
        m.addField(14, "1");
        m.addField(13, "$");
      break;
    }
    return m;
  }

  @Override
  public void assertTestCase() {
    this.posMessageRepo.getMessageInteraction(0);
    this.posMessageRepo.getMessageInteraction(1);

    pinpadEmulator.getInputData("Y41");
    this.vtolServerMessageRepo.getMessageInteraction(2);
  }

  @Override
  protected PinpadTestCase getPinpadTestCase() {
    return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
  }

  @Override
  protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
    return new VTOLServerProcessorA0809(VTOLServerProcessorA0809.ENCRIPTION_REQUIRE);
  }

}
