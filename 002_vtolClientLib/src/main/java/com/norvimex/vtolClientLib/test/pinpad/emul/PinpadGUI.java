/*
 * A Swing window lists test cases in a table under an instruction text area and hands the chosen
 * one to another thread. loadTestCase fills the table model and an ID-keyed map. When ACEPTAR is
 * pressed with exactly one row selected, actionPerformed finds that row's TestCaseData through the
 * ID in column 0 and stores it. It then notifies the shared semaphore object, so a thread waiting
 * on it can call getSelectedTestCase. Call setTestCaseSuite before initialize, because the title
 * is built then. initialize must run before loadTestCase or setInstructionText, and the semaphore
 * must be set before a selection is accepted.
 */
package com.norvimex.vtolClientLib.test.pinpad.emul;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component for selecting a TestCaseData <br>
 * Displays an alpha-numeric text instructions and a table for selection of one
 * row only
 * 
 */
public class PinpadGUI extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(PinpadGUI.class);

	private JTable testCaseTable = null;

	private DefaultTableModel tm = null;

	/**
	 * Lock object supplied from outside through setTestCaseSelectSemaphore. A thread waits on it,
	 * and actionPerformed notifies it once selectedTestCase has been assigned.
	 */
	private Object testCaseSelectSemaphore;

	/**
	 * Replaced on each loadTestCase call. It maps the ID shown in column 0 back to the full
	 * TestCaseData.
	 */
	private Map<String, TestCaseData> testCaseMap;

	/**
	 * Stays null until the first accepted selection, and keeps the last accepted case until
	 * another is accepted.
	 */
	private TestCaseData selectedTestCase;
	
	private JTextArea instruction;
	
	private String testCaseSuite;

	/**
	 * Constructor
	 */
	public PinpadGUI() {
	}

	/**
	 * Builds the whole window, including tm and instruction, so the other setters and loaders
	 * depend on this call.
	 */
	public void initialize() {
		this.renderGUI();
	}

	/**
	 * Load a list of TestCaseData. The table displays this information.
	 * 
	 * @param testCaseList
	 */

	public void loadTestCase(List<TestCaseData> testCaseList) {
		// A fresh map and an emptied model mean each call replaces the previous list rather than
		// appending to it. If two cases share an ID, the later one wins in the map, though both
		// rows stay visible.
		testCaseMap = new HashMap<String, TestCaseData>();
		tm.getDataVector().clear();

		for (int i = 0; i < testCaseList.size(); i++) {
			TestCaseData testCaseData = testCaseList.get(i);
			Object newRow[] = new Object[7];
			newRow[0] = testCaseData.getId();
			newRow[1] = testCaseData.getShortName();
			newRow[2] = testCaseData.getCardBrand();
			newRow[3] = testCaseData.getPan();
			newRow[4] = testCaseData.getLongName();
			tm.addRow(newRow);
			testCaseMap.put(testCaseData.getId(), testCaseData);
		}
		// Tells the table the whole data set changed, which also covers the rows removed by
		// clearing the data vector.
		tm.fireTableDataChanged();
	}

	/**
	 * Render the graphical user interface
	 */
	private void renderGUI() {
		// String concatenation shows "null" in the title if setTestCaseSuite was not called first.
		this.setTitle("EMULADOR DE PINPAD: " + this.getTestCaseSuite());
		this.setSize(1000, 300);
		this.setResizable(true);
		this.setLocationRelativeTo(null);
		// Closing this window ends the whole JVM, including any thread still waiting for a
		// selection.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// elements
		JButton accept = new JButton("ACEPTAR");
		// A JButton's action command defaults to its label, which is why actionPerformed compares
		// against "ACEPTAR".
		accept.addActionListener(this);
		// panels
		instruction = new JTextArea();
		testCaseTable = new JTable();
		JScrollPane jsp = new JScrollPane(testCaseTable);
		// prepare data
		tm = new DefaultTableModel();
		tm.addColumn("ID");
		tm.addColumn("Nombre");
		tm.addColumn("Marca");
		tm.addColumn("PAN");
		tm.addColumn("Descripcion");

		testCaseTable.setModel(tm);
		testCaseTable.setFillsViewportHeight(true);

		// layout: instruction on top, table in the middle, accept button at the bottom
		JPanel principal = new JPanel(new BorderLayout());
		JPanel arriba = new JPanel(new GridLayout());
		arriba.add(instruction);
		principal.add(arriba, BorderLayout.NORTH);

		JPanel medio = new JPanel(new GridLayout());
		medio.add(jsp);
		principal.add(medio, BorderLayout.CENTER);

		JPanel abajo = new JPanel(new BorderLayout());
		abajo.add(accept, BorderLayout.CENTER);
		principal.add(abajo, BorderLayout.SOUTH);

		this.add(principal);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		logger.debug("ActionEvent: " + e.getActionCommand());
		try {
			if (e.getActionCommand().equals("ACEPTAR")) {
				// Exactly one selected row is required. Zero or several rows only show a message,
				// and the waiting thread is not woken.
				if (testCaseTable.getSelectedRowCount() == 0) {
					this.showResponse(new String[] { "Debe seleccionar un CASO DE PRUEBA" });
				} else if (testCaseTable.getSelectedRowCount() > 1) {
					this.showResponse(new String[] { "Debe seleccionar un SOLO CASO DE PRUEBAS" });
				} else {
					int selectedRow = testCaseTable.getSelectedRow();
					// Column 0 holds the value of getId, so it is the key into testCaseMap.
					String cardId = (String) tm.getValueAt(selectedRow, 0);
					this.selectedTestCase = this.testCaseMap.get(cardId);
					// notify must be called while holding the object's monitor. The result is
					// assigned first so the woken thread reads the new case, and a notify with no
					// waiter is not remembered.
					synchronized (this.testCaseSelectSemaphore) {
						this.testCaseSelectSemaphore.notify();
					}
				}
			} else {
				logger.debug("Discarded event");
			}
		} catch (Exception exception) {
			// Any failure in handling is only logged, for example a semaphore that was never set,
			// and the window stays open.
			logger.error("Error: ", exception);
		}
	}

	/**
	 * Show an informational message using a dialog
	 * 
	 * @param messages
	 */
	private void showResponse(String[] messages) {
		// Each message is prefixed with a line break inside an HTML label. For example, {"A","B"}
		// becomes "<html><br>A<br>B".
		String msg = "<html>";
		for (int i = 0; i < messages.length; i++) {
			logger.info(messages[i]);
			msg = msg + "<br>" + messages[i];
		}
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		// The null parent centres the dialog on screen. The dialog is modal, so setVisible blocks
		// until the user closes it.
		JDialog dialog = optionPane.createDialog(null, "Mensaje pinpad");
		dialog.setVisible(true);
	}

	/**
	 * @return the selectedTestCase
	 */
	public TestCaseData getSelectedTestCase() {
		return selectedTestCase;
	}

	/**
	 * @return the testCaseSelectSemaphore
	 */
	public Object getTestCaseSelectSemaphore() {
		return testCaseSelectSemaphore;
	}

	/**
	 * @param testCaseSelectSemaphore
	 *            the testCaseSelectSemaphore to set
	 */
	public void setTestCaseSelectSemaphore(Object testCaseSelectSemaphore) {
		this.testCaseSelectSemaphore = testCaseSelectSemaphore;
	}
	
	/**
	 * Display an alpha-numeric text instruction
	 * @param instruction
	 */
	public void setInstructionText(String instruction){
		// Restyles the text area on every call: 25-point plain font on a green background.
		this.instruction.setText(instruction);
		this.instruction.setFont(new Font(null, Font.PLAIN, 25));
		this.instruction.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		this.instruction.setBackground(Color.GREEN);
	}

	/**
	 * @return the testCaseSuite
	 */
	public String getTestCaseSuite() {
		return testCaseSuite;
	}

	/**
	 * @param testCaseSuite the testCaseSuite to set
	 */
	public void setTestCaseSuite(String testCaseSuite) {
		this.testCaseSuite = testCaseSuite;
	}

}
