/*
 * Replays a fixed sequence of raw commands to a serial pinpad to walk through a card transaction.
 * Each command is given as a hex string with a label. Configuration messages go first, then a
 * prompt and the wait for card insertion, then the start, data, complete and stop steps. Only the
 * display text and the beep go through named ramAPI methods.
 */
package com.norvimex.vtolClientLib.test.pinpad;

import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamSerialDriver;

public class IngenicoRamTestJermain {
    public static final char STX_CHAR = 0x02;

    public static final char ETX_CHAR = 0x03;

    public static void main(String[] args) {
        System.setProperty("VtolClientLib.path", "D:/svn/vtol-pos-client-lib-ar/src/main/resources/");
        IngenicoRamSerialDriver ppDriver = new IngenicoRamSerialDriver();
        IngenicoRamAPI ramAPI = new IngenicoRamAPI(ppDriver);
        byte[] resp = null;
        try {
            ppDriver.initialize();
            ppDriver.connect();

            // Each sendRAMMessage call takes a label, the command as hex and an expected status;
            // this call and the start, data and complete steps pass null, and every other call
            // passes IngenicoRamAPI.STATUS_OK.
            ramAPI.sendRAMMessage("Application Selection performed by PIN-Pad", "FF810501000000", null);
            ramAPI.sendRAMMessage("Configure Amount DOL", "FF81070000025A0A00", IngenicoRamAPI.STATUS_OK);
            ramAPI.sendRAMMessage("Configure Online DOL", "FF810701000A9F270195059B029F340300", IngenicoRamAPI.STATUS_OK);
            ramAPI.sendRAMMessage("Configure Response DOL", "FF810702000D9F270195059B029F3403DF310100", IngenicoRamAPI.STATUS_OK);
            ramAPI.displayText("Total $100.00");
            ramAPI.sendRAMMessage("INSERT CARD", "FF050000120104494E534552542043415244202020202000", IngenicoRamAPI.STATUS_OK);
            ramAPI.sendRAMMessage("Back Lighting On", "FF04000300", IngenicoRamAPI.STATUS_OK);
            ramAPI.generateBeep();
            ramAPI.sendRAMMessage("Wait for card insertion", "FF01010002FFFF00", IngenicoRamAPI.STATUS_OK);

            ramAPI
                    .sendRAMMessage(
                            "EMV Start Transaction",
                            "FF81100000535F2A0208269C01009F02060000000010009F03060000000000009A030305079F1A0208269F3303E0B8C89F3501229F4005F000F0A001DF15039F3704DF161459315A3159325A3259335A33303030353031303400",
                            null);
            ramAPI
                    .sendRAMMessage(
                            "EMV Transaction Data ",
                            "FF811300002E9F1B0400002710DF0305D84000A800DF04050010000000DF0505D84004F800DF070400000000DF080100DF09010000",
                            null);
            ramAPI.sendRAMMessage("EMV Complete Transaction", "FF811500001C89063132333435368A023030DF390101910A1122334455667788313000", null);
            ramAPI.sendRAMMessage("EMV Stop Transaction [Remove card]", "FF811600000000", IngenicoRamAPI.STATUS_OK);

            ppDriver.close();
        } catch (Exception e) {
            // Unlike the other pinpad tests, a failure here is only printed; nothing is sent to
            // the display.
            e.printStackTrace();
        } finally {
            ppDriver.close();
        }
    }
}
