/*
 * Runs POSEmulator.start, an endless loop, for a bounded number of loops: its configuration load
 * is overridden to throw the private Stop exception once enough loops have run. Everything start
 * writes to System.err is captured, echoed to the real stream and then counted line by line. Each
 * case asserts how many times a given output line appears over the run.
 */
package com.norvimex.vtol.ar.client.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * Runs POSEmulator.start() through the IntegrationApi stand-in and the shipped settings
 * (src/main/resources/posemul), reading its d:/ files from that folder; the configuration load
 * of the loop after the last one ends the endless loop.
 */
public class POSEmulatorTest extends TestCase {

	private static final String CONF = "src/main/resources/posemul/";

	private static class Stop extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * The anonymous subclass counts loads. With loops 3, loads 0, 1 and 2 return a configuration,
	 * and the fourth, with loaded at 3, throws Stop. A null configuration reads the file of the
	 * same name from CONF, dropping the directory of the path that start asks for.
	 */
	private String run(final int loops, final String configuration) throws Exception {
		POSEmulator emulator = new POSEmulator() {
			private int loaded;

			@Override
			protected String loadVTOLConfigurationFromFile(String file) throws Exception {
				if (loaded++ == loops) {
					throw new Stop();
				}
				return configuration != null ? configuration : super.loadVTOLConfigurationFromFile(CONF + new File(file).getName());
			}
		};
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// BASE_CONF_DIR is cleared and System.err restored in finally, so later tests see neither
		// change.
		System.setProperty("BASE_CONF_DIR", CONF);
		System.setErr(new PrintStream(out, true));
		try {
			emulator.start();
			fail("start() ends only on an exception");
		} catch (Stop e) {
			// the bounded run is over
		} finally {
			System.setErr(err);
			System.clearProperty("BASE_CONF_DIR");
		}
		// The captured output is echoed to the real stderr, so a failing run can still be read.
		err.print(out);
		return out.toString();
	}

	/**
	 * Counts whole lines equal to line. Splitting on \r?\n handles both line-end styles.
	 */
	private static int count(String text, String line) {
		int n = 0;
		for (String l : text.split("\r?\n")) {
			if (l.equals(line)) {
				n++;
			}
		}
		return n;
	}

	public void testLoopsReadNormalAndExceptionBinCardsAndTheirAdditionalData() throws Exception {
		String out = run(3, null);

		assertEquals(2, count(out, "IS_EXCEPTION_BIN = 0"));
		assertEquals(1, count(out, "IS_EXCEPTION_BIN = 1"));
		assertEquals(2, count(out, "PCI_CARD_DATA = 512370******0992"));
		assertEquals(1, count(out, "PCI_CARD_DATA = 333300******0001"));
		assertEquals("AMOUNT only for the cr/db card", 2, count(out, "AMOUNT = 1099"));
		// Three responses per loop (configuration, card data and additional data) over three loops
		// gives 9.
		assertEquals("configuration, card data and additional data, 3 loops", 9, count(out, "RESPONSE_CODE = 000"));
	}

	public void testRefusedCardReadAsksNoAdditionalData() throws Exception {
		String out = run(1, "");

		assertEquals(2, count(out, "RESPONSE_CODE = 725"));
		// Splitting with limit -1 keeps trailing parts, so the part count minus one is exactly the
		// number of occurrences. Two are expected here, because no additional data is asked after
		// the 725 answers.
		assertEquals("configuration and card data only", 2, out.split("RESPONSE_CODE = ", -1).length - 1);
	}
}
