/*
 * Drives a pinpad printer over TCP/IP through ramAPI. It prints a sample voucher, then one
 * labelled line for each format number, and shows progress messages on the display along the way.
 * The driver is initialized, then connected, then used, and it is closed both at the end of the
 * try block and in the finally block.
 */
package com.norvimex.vtolClientLib.test.pinpad;

import com.norvimex.vtolClientLib.devices.FormatedText;
import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamTcpIPDriver;

public class IngenicoRamPrinterVoucherTest {
    public static final char STX_CHAR = 0x02;

    public static final char ETX_CHAR = 0x03;

    public static void main(String[] args) {
        // Set first, so the configuration directory is in place before the driver is created and
        // initialized.
        System.setProperty("VtolClientLib.path", "D:/TEMP/Ingenico/CLIENT-POC/conf/");
        IngenicoRamTcpIPDriver ppDriver = new IngenicoRamTcpIPDriver();
        IngenicoRamAPI ramAPI = new IngenicoRamAPI(ppDriver);

        try {
            ppDriver.initialize();

            ppDriver.connect();

            ramAPI.turnBackLight(true);

            ramAPI.displayText("Imprimiendo...");

            ramAPI.setPrintJustification(0);
            // The constructor number selects a print format; the block after the first paper feed
            // prints a label alongside each number from 0 to 6.
            FormatedText ft = new FormatedText(2);
            ft.bold().center().write("DEBITO");
            ramAPI.printText(ft);
            ft = new FormatedText(6);
            ft.write("Nro: 12345678").right().write("COMR: 12345678");
            ramAPI.printText(ft);
            ft = new FormatedText(6);
            ft.write("IZQUIERDA").right().write("DERECHA");
            ramAPI.printText(ft);
            ft = new FormatedText(2);
            ft.bold().center().write("GRACIAS POR LA COMPRA");
            ramAPI.printText(ft);
            ft = new FormatedText(0);
            ft.bold().center().write("---------------------");
            ramAPI.printText(ft);

            ramAPI.displayText("Finalizado");
            // Separates the voucher from the format samples that follow; a second feed ends the
            // run before the backlight is turned off.
            ramAPI.paperFeedToCutLine();
            ft = new FormatedText(0);
            ramAPI.printText(ft.write("F_STANDARD"));
            ft = new FormatedText(6);
            ramAPI.printText(ft.write("F_42_COLUMN_MODE"));
            ft = new FormatedText(5);
            ramAPI.printText(ft.write("F_48_COLUMN_MODE"));
            ft = new FormatedText(2);
            ramAPI.printText(ft.write("F_DOUBLE_HEIGHT"));
            ft = new FormatedText(1);
            ramAPI.printText(ft.write("F_DOUBLE_W"));
            ft = new FormatedText(3);
            ramAPI.printText(ft.write("F_DOUBLE_S"));
            ft = new FormatedText(4);
            ramAPI.printText(ft.write("QUAD"));

            ramAPI.paperFeedToCutLine();
            ramAPI.turnBackLight(false);

            ppDriver.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The error message is sent in its own try, so a second failure on the device is
            // swallowed and the original stack trace stays the only report.
            try {
                ramAPI.displayText("Error!");
            } catch (Exception e2) {
            }

        } finally {
            ppDriver.close();
        }
    }
}
