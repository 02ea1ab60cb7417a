/*
 * Reads the last four card digits from a serial-connected pinpad with ramAPI, prints them to the
 * console, then shows a follow-up message; on failure it prints the stack trace and tries to show
 * an error on the display.
 */
package com.norvimex.vtolClientLib.test.pinpad;

import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamSerialDriver;

public class IngenicoRamSecurePrompTest {
    public static final char STX_CHAR = 0x02;

    public static final char ETX_CHAR = 0x03;

    public static void main(String[] args) {
        System.setProperty("VtolClientLib.path", "D:/TEMP/Ingenico/CLIENT-POC/conf/");
        IngenicoRamSerialDriver ppDriver = new IngenicoRamSerialDriver();
        IngenicoRamAPI ramAPI = new IngenicoRamAPI(ppDriver);

        byte[] resp = null;

        try {
            ppDriver.initialize();

            ppDriver.connect();
            ramAPI.clearDisplay();

            // 15000 is the first argument and false the second; the returned string is printed as
            // is, so a null result prints as "null".
            String ret = ramAPI.readLast4Digit(15000, false);
            System.out.println("LAST 4 DIGIT: " + ret);
            ramAPI.displayText("Te gusta?");

            ppDriver.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ramAPI.displayText("Error!");
            } catch (Exception e2) {
            }

        } finally {
            ppDriver.close();
        }
    }
}
