/*
 * Lets a person pick an emulator test case from a window. The cases are read from a properties
 * file in the directory named by the BASE_CONF_DIR_TEST system property and handed to a freshly
 * built PinpadGUI. The calling thread then waits on a shared monitor until it is released or a
 * minute passes. Property keys carry the suite prefix, or DEFAULT when the prefix is empty or
 * null.
 */
package com.norvimex.vtolClientLib.test.pinpad.emul;

import com.norvimex.vtolClientLib.utils.LibUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public class GUITestCaseResolver extends TestCaseResolver {

	private PinpadGUI pinpadGUI = null;

	public GUITestCaseResolver() {

	}

	@Override
	public TestCaseData selectTestCase(final String instruction) {

		try {
			pinpadGUI = new PinpadGUI();
			pinpadGUI.setTestCaseSuite(getTestCasePrefix());

			pinpadGUI.initialize();

			pinpadGUI.loadTestCase(getTestCaseDataList());
			pinpadGUI.setVisible(true);
			pinpadGUI.requestFocusInWindow();
			pinpadGUI.setInstructionText(instruction);

			/*
			 * Wait to select test case
			 */
			final Object testCaseSelectSemaphore = new Object();
			// The lock is held while the monitor is handed to the window, and wait releases it, so
			// whatever wakes this thread must synchronize on the same object and call notify.
			synchronized (testCaseSelectSemaphore) {
				pinpadGUI.setTestCaseSelectSemaphore(testCaseSelectSemaphore);
				try {
					testCaseSelectSemaphore.wait(60000);
				} catch (final InterruptedException e) {
					return null;
				}
			}

			// Reached after a notify and after the 60000 ms timeout alike, so a timeout returns
			// whatever the window holds as its selection at that moment.
			return pinpadGUI.getSelectedTestCase();

		} catch (final Exception e) {
			logger.error("", e);
		} finally {
			if (pinpadGUI != null) {
				pinpadGUI.setVisible(false);
				pinpadGUI.dispose();
			}

			pinpadGUI = null;
		}

		return null;
	}

	/**
	 * Builds one TestCaseData per listed id, in list order. For id T1 under DEFAULT, the key
	 * DEFAULT.testCase.T1.data.pin splits into five parts and adds pin with its value; a sixth
	 * part passes both names. Other part counts are skipped, as is any id without shortName. A
	 * failure while loading keeps the cases built so far.
	 */
	public List<TestCaseData> getTestCaseDataList() {

		final List<TestCaseData> testCaseDataList = new ArrayList<TestCaseData>();
		final Properties testCasePropertyFile = new Properties();

		final String baseConf = System.getProperty("BASE_CONF_DIR_TEST");

		if (baseConf == null) {
			logger.error("LA VARIABLE 'BASE_CONF_DIR_TEST' DEBE ESTAR CORRECTAMENTE CONFIGURADA PARA CARGAR EL ARCHIVO DE CASO DE PRUEBAS 'CasosDePrueba.properties'");
			return testCaseDataList;
		}

		try {

			final FileInputStream testCaseStream = new FileInputStream(LibUtils.normalizePath(baseConf, "/CasosDePrueba.properties"));
			try {
				testCasePropertyFile.load(testCaseStream);
			} finally {
				testCaseStream.close();
			}
			final String testCasesList = testCasePropertyFile.getProperty(normalizePropertyKey("testCase.list"), "");

			final String[] testCases = testCasesList.split(",");
			for (int i = 0; i < testCases.length; i++) {

				final String testCase = testCases[i].trim();
				final String shortName = testCasePropertyFile.getProperty(normalizePropertyKey("testCase." + testCase + ".shortName"));
				if (shortName != null) {

					final String longName = testCasePropertyFile.getProperty(normalizePropertyKey("testCase." + testCase + ".longName"));
					final String pan = testCasePropertyFile.getProperty(normalizePropertyKey("testCase." + testCase + ".pan"));
					final String cardBrand = testCasePropertyFile.getProperty(normalizePropertyKey("testCase." + testCase + ".cardBrand"));

					final TestCaseData tc = new TestCaseData(shortName, longName, pan, cardBrand);

					final Enumeration<Object> keys = testCasePropertyFile.keys();
					while (keys.hasMoreElements()) {

						final String oneKey = (String) keys.nextElement();

						if (oneKey.startsWith(normalizePropertyKey("testCase." + testCase + ".data."))) {
							final String value = (String) testCasePropertyFile.get(oneKey);
							final String[] keyParts = oneKey.split("\\.");

							if (keyParts.length == 5) {
								tc.addParameters(keyParts[4], value);
							} else if (keyParts.length == 6) {
								tc.addParameters(keyParts[4], keyParts[5], value);
							}

						}
					}

					testCaseDataList.add(tc);
				} else {
					logger.error("Test case not found ID: " + testCase);
				}
			}

		} catch (final Exception e) {
			logger.error("No se puede cargar casos de pruebas. Verifique configuracion del sistema.", e);
		}

		return testCaseDataList;
	}

	private String normalizePropertyKey(final String key) {
		if ((getTestCasePrefix() != null) && (getTestCasePrefix().length() > 0)) {
			return getTestCasePrefix() + "." + key;
		} else {
			return "DEFAULT." + key;
		}

	}

	@Override
	public void alert(final String msg) {
		JOptionPane.showMessageDialog(null, msg);
	}

}
