/*
 * Asks a pinpad reached over TCP/IP to identify a customer. The display is cleared, switched to
 * Spanish and given a prompt before readCustomerId runs, and the resulting CardDataHolder is
 * printed through its toString.
 */
package com.norvimex.vtolClientLib.test.pinpad;

import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamTcpIPDriver;
import com.norvimex.vtolClientLib.entities.CardDataHolder;

public class IngenicoRamTest {
    public static final char STX_CHAR = 0x02;

    public static final char ETX_CHAR = 0x03;

    public static void main(String[] args) {
        System.setProperty("VtolClientLib.path", "F:\\Client\\pocMx\\repo\\vtol-client\\TRUNK\\vtol-pos-client-lib\\qa\\vtol-pos-client-test\\src\\main\\resources\\CLIENT_POC");
        IngenicoRamTcpIPDriver ppDriver = new IngenicoRamTcpIPDriver();
        IngenicoRamAPI ramAPI = new IngenicoRamAPI(ppDriver);

        byte[] resp = null;

        try {
            ppDriver.initialize();

            ppDriver.connect();

            ramAPI.clearDisplay();
            ramAPI.setLanguajeSpanish();
            ramAPI.displayText("Identifique usuario");

            // 60000 is the first argument, four times the value the last-four-digit test passes,
            // and the second argument is false there too.
            CardDataHolder customer = ramAPI.readCustomerId(60000, false);
            System.out.println("datos leidos customer: " + customer);
            ramAPI.displayText("Finalizado");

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
