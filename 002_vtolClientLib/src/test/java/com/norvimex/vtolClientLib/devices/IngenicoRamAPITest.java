/*
 * Drives IngenicoRamAPI through the real TCP driver against an IngenicoPinpad whose keyboard is a
 * pipe and whose console is a byte buffer. Each test types its answers into the pipe up front. It
 * then makes API calls that consume those lines in order, and checks the returned values and the
 * text captured on the console. setUp builds a fresh pinpad, driver and API for each test, and
 * tearDown closes both ends and clears the property the driver was pointed at.
 */
package com.norvimex.vtolClientLib.devices;

import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.entities.CardDataHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.TestCase;
import stubs.IngenicoPinpad;

/** The RAM commands over TCP to the pinpad stand-in, with lines typed on its keyboard. */
public class IngenicoRamAPITest extends TestCase {

	private PipedOutputStream keys;
	private ByteArrayOutputStream console;
	private IngenicoPinpad pinpad;
	private IngenicoRamTcpIPDriver driver;
	private IngenicoRamAPI api;

	protected void setUp() throws Exception {
		keys = new PipedOutputStream();
		console = new ByteArrayOutputStream();
		// The write end of the pipe stays with the test, so what type writes becomes the pinpad's
		// key input; autoflush makes console output visible in the buffer at once.
		pinpad = new IngenicoPinpad(new PipedInputStream(keys), new PrintStream(console, true));
		driver = connect(pinpad);
		api = new IngenicoRamAPI(driver);
	}

	/** The TCP driver, connected to the pinpad stand-in through a tcpipPinPad.properties naming its port. */
	public static IngenicoRamTcpIPDriver connect(IngenicoPinpad pinpad) throws Exception {
		// A new temporary folder on each call, so every test gets its own settings file.
		File dir = Files.createTempDirectory("pinpad").toFile();
		FileWriter settings = new FileWriter(new File(dir, "tcpipPinPad.properties"));
		// The port number returned by listen(0) becomes pinpad.port, so the driver connects to
		// this pinpad on loopback.
		settings.write("pinpad.ip=127.0.0.1\npinpad.port=" + pinpad.listen(0) + "\n");
		settings.close();
		// Set before initialize and connect, which follow, so the driver finds this folder.
		System.setProperty("VtolClientLib.path", dir.getPath());
		IngenicoRamTcpIPDriver driver = new IngenicoRamTcpIPDriver();
		driver.initialize();
		driver.connect();
		return driver;
	}

	protected void tearDown() throws Exception {
		driver.close();
		pinpad.close();
		System.clearProperty("VtolClientLib.path");
	}

	private void type(String... lines) throws Exception {
		for (String line : lines) {
			keys.write((line + "\n").getBytes());
		}
		keys.flush();
	}

	public void testScreenKeysCardAndPrinter() throws Exception {
		// The lines answer, in order, the menu, the swipe, the last four digits, the key read (the
		// empty line, returned as "0D") and the customer number; displayText and printText read
		// nothing.
		type("2", "B4509790112345678^PEREZ/JUAN^2512101", "1234", "", "20407");
		api.displayText("Desp. finalizadoINFINIA");
		assertEquals(2, api.menuSelection("Cargas", new String[] { "INFINIA $10.0", "SUPER $20.0" }, 10000));
		CardDataHolder card = api.swipCard();
		assertEquals("4509790112345678", card.getPan());
		assertEquals("PEREZ/JUAN", card.getCardHolderName());
		assertEquals("4509790112345678=2512101", card.getTrack2());
		assertEquals("1234", api.readLast4Digit(10000, false));
		assertEquals("0D", api.readKeyPad(10000));
		CardDataHolder customer = api.readCustomerId(10000, false);
		assertEquals("20407", customer.getTrack5());
		assertNull(customer.getTrack2());
		api.printText(new FormatedText(6).write("Monto").right().write("$1,234.50"));
		String shown = console.toString();
		// The console shows each 16-character display row between bars, so the text wraps after
		// "Desp. finalizado" onto a second row.
		assertTrue(shown, shown.contains("|Desp. finalizado|\n|INFINIA         |"));
		assertTrue(shown, shown.contains("|Monto                            $1,234.50| F_42_COLUMN_MODE"));
	}

	public void testNothingTypedInTime() throws Exception {
		// Nothing is typed, so each call waits out its 1000 ms; an empty key, menu choice 0 and a
		// null CVC are the expected results of a timeout.
		assertEquals("", api.readKeyPad(1000));
		assertEquals(0, api.menuSelection("Surtidor", new String[] { "1-Disponible" }, 1000));
		assertNull(api.readCVC(1000, false));
	}

	public void testWrongStatusWordRefused() throws Exception {
		try {
			// A status word other than the expected "9000" raises a DeviceException whose message
			// names the status that came back.
			api.sendRAMMessage("unknown command", "FF7F000000", "9000");
			fail("status 6D00 taken");
		} catch (DeviceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("6D00"));
		}
		// With null as the expected status, the same reply is returned instead of refused.
		assertEquals("6D00", api.sendRAMMessage("unchecked", "FF7F000000", null));
		try {
			// printText applies the same check, so the pinpad's refusal of format 9 surfaces as an
			// exception carrying 6A80.
			api.printText(new FormatedText(9).write("no such format"));
			fail("status 6A80 taken");
		} catch (DeviceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("6A80"));
		}
	}

	public void testCancelFromAnotherThreadEndsTheWait() throws Exception {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				// Runs on a second thread while the main thread is blocked in menuSelection's
				// 30000 ms wait.
				driver.cancel();
			}
		}.start();
		long start = System.currentTimeMillis();
		try {
			api.menuSelection("Surtidor", new String[] { "1-Disponible" }, 30000);
			fail("the wait was not cancelled");
		} catch (DeviceException e) {
			// Far below the 30000 ms timeout, so the wait ended through cancel, not by timing out.
			assertTrue(System.currentTimeMillis() - start < 5000);
		}
		// the pinpad drops the cancelled wait and serves the next command
		api.displayText("Cancelado");
		assertTrue(console.toString().contains("|Cancelado       |"));
	}
}
