/*
 * Runs YpfPOC's private payFilling on one pump whose fueling is added by hand. The RAM API is
 * wired in through reflection, and the pinpad is reached over TCP as in IngenicoRamAPITest. pay
 * types the whole dialog in advance, with a confirmation line chosen by each test, then calls
 * payFilling once. The tests check whether the fueling left the pump and what the screen and
 * printer showed.
 */
package com.norvimex.vtolClientLib.test.pocYpf;

import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamAPITest;
import com.norvimex.vtolClientLib.devices.IngenicoRamTcpIPDriver;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import junit.framework.TestCase;
import stubs.IngenicoPinpad;

/** The YPF demo's payment of a pending fueling, on the pinpad stand-in, without the pump timers. */
public class YpfPOCTest extends TestCase {

	private PipedOutputStream keys;
	private ByteArrayOutputStream console;
	private IngenicoPinpad pinpad;
	private IngenicoRamTcpIPDriver driver;
	private YpfPOC poc;
	private FuelPumpController pump;
	private Fueling fueling;

	protected void setUp() throws Exception {
		keys = new PipedOutputStream();
		console = new ByteArrayOutputStream();
		pinpad = new IngenicoPinpad(new PipedInputStream(keys), new PrintStream(console, true));
		// Reuses IngenicoRamAPITest's connect, which sets the VtolClientLib.path property that
		// tearDown clears.
		driver = IngenicoRamAPITest.connect(pinpad);
		poc = new YpfPOC();
		set("ppDriver", driver);
		set("ramAPI", new IngenicoRamAPI(driver));
		// a pump that is never started: its fueling is made pending by hand
		pump = new FuelPumpController("1", new ArrayList<Product>(), poc);
		fueling = new Fueling();
		fueling.setProduct(new Product("INFINIA", 16.50));
		fueling.setTotalQty(40);
		fueling.setTotalAmount(660);
		pump.getFuelings().add(fueling);
	}

	protected void tearDown() throws Exception {
		driver.close();
		pinpad.close();
		System.clearProperty("VtolClientLib.path");
	}

	/**
	 * Writes a private field of poc by name; if the field is renamed in YpfPOC, getDeclaredField
	 * throws NoSuchFieldException.
	 */
	private void set(String name, Object value) throws Exception {
		Field f = YpfPOC.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(poc, value);
	}

	private void pay(String confirmKey) throws Exception {
		// The lines are consumed in order by payFilling's pinpad prompts; only the fifth, the
		// confirm key, differs between the tests.
		keys.write(("1\nB4509790112345678^PEREZ/JUAN^2512101\n5678\n123\n" + confirmKey + "\n\n").getBytes());
		keys.flush();
		// payFilling is private, so it is looked up by its FuelPumpController parameter and
		// invoked reflectively; a failure inside it surfaces wrapped in InvocationTargetException.
		Method payFilling = YpfPOC.class.getDeclaredMethod("payFilling", FuelPumpController.class);
		payFilling.setAccessible(true);
		payFilling.invoke(poc, pump);
	}

	public void testPaidWithTheCardTypedOnThePinpad() throws Exception {
		pay("");
		// An empty confirm line accepts the payment, so the fueling is removed from the pump and
		// carries the swiped card's data.
		assertTrue(pump.getFuelings().isEmpty());
		assertEquals("4509790112345678", fueling.getCardDataHolder().getPan());
		String shown = console.toString();
		// 40 litres at 16.50 give the 660 set as the total, shown as "40.0L = $660.0".
		assertTrue(shown, shown.contains("|Desp. finalizado|\n|INFINIA         |\n|40.0L = $660.0  |"));
		assertTrue(shown, shown.contains("printer |PEREZ/JUAN              | F_STANDARD"));
		assertTrue(shown, shown.contains("printer |Monto                                 $660| F_42_COLUMN_MODE"));
		assertTrue(shown, shown.contains("cut"));
	}

	public void testOtherKeyCancels() throws Exception {
		pay("x");
		// Any other key cancels, so the fueling stays pending and nothing reaches the printer.
		assertEquals(1, pump.getFuelings().size());
		String shown = console.toString();
		assertTrue(shown, shown.contains("|Cancelado       |"));
		assertFalse(shown, shown.contains("printer"));
	}
}
