/*
 * Drives VisualPOSEmulator without a window. setUp allocates HeadlessPOS without running any
 * constructor and injects by reflection the table model, table, card memory, trx id list and image
 * label. Each case feeds responseRender a request and answer built with message, then checks the
 * table model rows, the trx id list and the texts recorded by showResponse. Cases that must send a
 * real request call connect, which starts an EMVKitStandIn on a free port. They then call click,
 * which puts an ActionEvent into the emulator and calls run.
 */
package com.norvimex.vtol.ar.client.test;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.VtolNode;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.test.posemul.CardsTableItem;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

import stubs.emvkit.EMVKitStandIn;

/**
 * The Visual POS without its window: a JFrame can not be built headless, so the emulator is made
 * without running its constructors, gets the card table and lists that renderGUI gives it, and
 * records the answers it would show. Requests that open no dialog go to the EMVKit stand-in on a
 * free port.
 */
public class VisualPOSEmulatorTest extends TestCase {

	static {
		// Set in a static block so the property is in place before any test creates a Swing
		// component.
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * Overrides showing and rendering, so tests can read what would have been shown and which
	 * request produced the last answer.
	 */
	private static class HeadlessPOS extends VisualPOSEmulator {
		private static final long serialVersionUID = 1L;
		List<String[]> shown;
		Message lastRequest;

		HeadlessPOS() {
			// setUp never calls this constructor. Field initializers are skipped too, so shown is
			// assigned in setUp.
			super(null);
		}

		/**
		 * Sets store, node and the address of the EMVKitStandIn, then calls initThinLibrary.
		 */
		void connect(int port) {
			store = "1";
			node = "1";
			remoteLibIP = "127.0.0.1";
			remoteLibPort = port;
			initThinLibrary();
		}

		VtolNode newNode() throws Exception {
			return vtolClient.createNode(node);
		}

		@Override
		protected void showResponse(String[] messages) {
			// Records each set of lines instead of opening a dialog, so an index into shown counts
			// the answers shown so far.
			shown.add(messages);
		}

		@Override
		protected void responseRender(String messageType, Message requestMessage, Message responseMessage) {
			// Kept before the real rendering, so cases can check the request that click built.
			lastRequest = requestMessage;
			super.responseRender(messageType, requestMessage, responseMessage);
		}
	}

	private HeadlessPOS pos;
	private DefaultTableModel tm;
	private JTable table;
	private List<String> trxIds = new ArrayList<String>();
	private EMVKitStandIn emvkit;

	protected void setUp() throws Exception {
		// allocateInstance, reached by reflection, makes a HeadlessPOS with no constructor run and
		// every field null or zero, so no JFrame is built.
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		pos = (HeadlessPOS) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, HeadlessPOS.class);
		pos.shown = new ArrayList<String[]>();
		// Eight columns, in the order row returns them.
		tm = new DefaultTableModel(new Object[] { "Tipo Trx", "ID Contexto", "Tarjeta", "Prefijo", "Ult.4", "M.Ingreso",
				"Excepcion?", "Otros" }, 0);
		table = new JTable(tm);
		set("tm", tm);
		set("cardTable", table);
		set("cardTableMemory", new HashMap<String, CardsTableItem>());
		set("actualTrxIdList", trxIds);
		set("imageLbl", new JLabel());
	}

	protected void tearDown() {
		if (emvkit != null) {
			emvkit.stop();
		}
		System.clearProperty("BASE_CONF_DIR_TEST");
	}

	private void set(String name, Object value) throws Exception {
		// The GUI fields are declared two classes above HeadlessPOS, in the superclass of
		// VisualPOSEmulator, so getDeclaredField must be called on that class.
		Field f = pos.getClass().getSuperclass().getSuperclass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(pos, value);
	}

	/**
	 * Takes pairs of id and value. The value's type picks the addField overload for a list, a map
	 * or a text, so message(1027, "000") adds one text field. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Message message(Object... idValue) {
		Message m = new Message();
		for (int i = 0; i < idValue.length; i += 2) {
			if (idValue[i + 1] instanceof List) {
				m.addField((Integer) idValue[i], (List<String>) idValue[i + 1]);
			} else if (idValue[i + 1] instanceof Map) {
				m.addField((Integer) idValue[i], (Map<String, String>) idValue[i + 1]);
			} else {
				m.addField((Integer) idValue[i], (String) idValue[i + 1]);
			}
		}
		return m;
	}

	private List<Object> row(int i) {
		List<Object> r = new ArrayList<Object>();
		for (int c = 0; c < tm.getColumnCount(); c++) {
			r.add(tm.getValueAt(i, c));
		}
		return r;
	}

	private void connect() throws Exception {
		Properties settings = new Properties();
		settings.load(EMVKitStandIn.class.getResourceAsStream(EMVKitStandIn.SETTINGS_RESOURCE));
		// Port 0 lets the system pick a free port. start returns the port it bound, and connect
		// passes that port to the emulator.
		settings.setProperty("listenPort", "0");
		emvkit = new EMVKitStandIn(settings);
		pos.connect(emvkit.start());
	}

	private void click(String command) throws Exception {
		set("actionEvent", new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
		pos.run();
	}

	public void testCardReadAndCloseSessionThroughTheEMVKit() throws Exception {
		connect();
		VtolNode node = pos.newNode();
		node.createTransaction();
		node.addField(11, "Sale");
		node.sendTransaction();
		Message read = node.getCurrentTransaction().getResponseMessage();
		// The card-read answer is rendered with the request and response the node holds, which
		// gives row 0 from fields 1103 and 1102.
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_CD, node.getCurrentTransaction().getRequestMessage(), read);
		assertEquals(Arrays.asList("Sale", read.getField(1103).getValue(), "VI", "450799", "7787", "N/A", "NO", null), row(0));
		assertTrue(Arrays.asList(pos.shown.get(0)).contains("1102 = [VI]"));
		// Added here so the close below can be seen to empty the list.
		trxIds.add("900");

		File dir = Files.createTempDirectory("vouchers").toFile();
		// Vouchers are written under the BASE_CONF_DIR_TEST folder. The first print writes the
		// original and duplicate files, and the second writes the RePrint ones.
		System.setProperty("BASE_CONF_DIR_TEST", dir.getPath());
		for (int print = 0; print < 2; print++) {
			node.createTransaction();
			node.addField(11, "PrintTrxVoucher");
			node.addField(1103, read.getField(1103).getValue());
			node.addField(1118, "[copyCount|2]");
			node.addField(1131, "[header1|  DEMOS,header2|-----]");
			node.addField(1133, "1235456");
			node.addField(1134, "[promotional1|Gracias]");
			node.sendTransaction();
			pos.responseRender("ACTION_READ_CARD_PrintTrxVoucher", node.getCurrentTransaction().getRequestMessage(),
					node.getCurrentTransaction().getResponseMessage());
		}
		String[] files = dir.list();
		Arrays.sort(files);
		assertEquals("[voucher_duplicate.txt, voucher_duplicate_RePrint.txt, voucher_original.txt, voucher_original_RePrint.txt]",
				Arrays.toString(files));
		// The 1131 header lines come first, then the 1133 number after Factura:, then the 1134
		// line, each ending in \n.
		assertEquals("  DEMOS\n-----\nFactura: 1235456\nGracias\n",
				new String(Files.readAllBytes(new File(dir, "voucher_duplicate_RePrint.txt").toPath())));
		for (String f : files) {
			new File(dir, f).delete();
		}
		dir.delete();

		click(VisualPOSEmulator.ACTION_CLOSE_SESSION_OK);
		assertEquals("closeSession", pos.lastRequest.getField(11).getValue());
		assertEquals("CLOSE", pos.lastRequest.getField(1008).getValue());
		// shown holds one entry per answer shown: the card read, the two prints, and then the
		// close at index 3, answered 000.
		assertEquals("[1027 = 000]", Arrays.toString(pos.shown.get(3)));
		assertEquals(0, tm.getRowCount());
		assertTrue(trxIds.isEmpty());
	}

	public void testProcessingWithNoRowSelectedSendsNothing() throws Exception {
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_CD, message(11, "Sale"),
				message(1027, "000", 1102, Arrays.asList("VI"), 1103, "c1", 1108, "0"));
		connect();
		click(VisualPOSEmulator.ACTION_PROC_CARD);
		// Row 0 exists, but no row is selected in the JTable, so processing shows this message and
		// sends nothing. shown holds only the read and this message.
		assertEquals("[Debe seleccionar una fila/tarjeta]", Arrays.toString(pos.shown.get(1)));
		assertEquals(2, pos.shown.size());
	}

	public void testExceptionBinRowTakesTheLabelOf1109() {
		pos.responseRender("ACTION_READ_CARD_Synchronize", message(11, "Synchronize"),
				message(1027, "000", 1103, "c1", 1105, "601672", 1106, "0010", 1108, "1", 1109, "CABAL EXC"));
		// 1108 set to 1 marks an exception BIN: the flag column reads SI and the card column takes
		// the label from 1109, with the prefix from 1105 and the last 4 from 1106.
		assertEquals(Arrays.asList("Synchronize", "c1", "CABAL EXC", "601672", "0010", "N/A", "SI", null), row(0));
	}

	public void testApprovedAnswerAddsATicketRowAndItsTrxIdGoesWithTheClose() {
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_FULL,
				message(11, "Sale", 9, "4509790040211132=19121012060000000000"),
				message(1027, "000", 27, "00", 28, "APROBADA", 32, "4711", 24, "900", 10, "Contactless"));
		// With no card id, the prefix is the first six digits of the field 9 track, and the last
		// column shows Tck= plus field 32. The trx id from field 24 is kept for the close.
		assertEquals(Arrays.asList("Sale", null, null, "450979", null, "Contactless", "NO", "Tck=4711"), row(0));
		pos.responseRender("ACTION_PROCESS_VTOL_MSG", message(11, "Sale", 6, "4507990000007787", 9, "x", 10, "MSR"),
				message(1027, "000", 24, "901"));
		// With a PAN in field 6, the prefix comes from that PAN. With no field 32, the last column
		// stays null.
		assertEquals(Arrays.asList("Sale", null, null, "450799", null, "MSR", "NO", null), row(1));

		Message close = new Message();
		pos.createRequestMessage("ACTION_CLOSE_SESSION_OK", close, null);
		assertEquals("closeSession", close.getField(11).getValue());
		// Both kept trx ids go in field 1009 of the close, in the order their answers came.
		assertEquals(Arrays.asList("900", "901"), close.getField(1009).getListValue());
		assertEquals("CLOSE", close.getField(1008).getValue());
	}

	public void testOnlyAnAnswer000ChangesTheTableAndTheTrxIds() {
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_CD, message(11, "Sale"),
				message(1027, "107", 1103, "c1"));
		// An answer other than 000 adds no row, but it is still shown once.
		assertEquals(0, tm.getRowCount());
		assertEquals(1, pos.shown.size());

		pos.responseRender("ACTION_CREATE_SESSION", message(11, "createSession"),
				message(1027, "000", 1009, Arrays.asList("7", "8")));
		assertEquals(Arrays.asList("7", "8"), trxIds);
		Message cancel = new Message();
		pos.createRequestMessage("ACTION_CLOSE_SESSION_CANCEL", cancel, null);
		assertEquals("CANCEL", cancel.getField(1008).getValue());
		pos.responseRender("ACTION_CLOSE_SESSION_CANCEL", cancel, message(1027, "705"));
		// A cancel answered 705 keeps the ids, and so does a forced close answered 000. A cancel
		// answered 000 empties the list.
		assertEquals(Arrays.asList("7", "8"), trxIds);
		pos.responseRender("ACTION_CLOSE_SESSION_FORCED", message(11, "closeSession"), message(1027, "000"));
		assertEquals(Arrays.asList("7", "8"), trxIds);
		pos.responseRender("ACTION_CLOSE_SESSION_CANCEL", cancel, message(1027, "000"));
		assertTrue(trxIds.isEmpty());
	}

	public void testProcessedCardUpdatesTheSelectedRow() {
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_CD, message(11, "Sale"),
				message(1027, "000", 1102, Arrays.asList("VI"), 1103, "c1", 1108, "0"));
		pos.responseRender("ACTION_READ_CARD_" + VisualPOSEmulator.TRX_CD, message(11, "Refund"),
				message(1027, "000", 1102, Arrays.asList("MC"), 1103, "c2", 1108, "0"));
		table.setRowSelectionInterval(1, 1);
		// Row 1 is selected, so the processing answer goes to the Refund row. The 005 answer
		// leaves its last column unset.
		pos.responseRender("ACTION_PROC_CARD", message(11, "Refund", 1103, "c2"), message(1027, "005", 32, "1"));
		assertNull(tm.getValueAt(1, 7));
		pos.responseRender("ACTION_PROC_CARD", message(11, "Refund", 1103, "c2"), message(1027, "000", 32, "55", 24, "77"));
		// The 000 answer writes Tck=55 to row 1 only, and field 24 becomes the only trx id.
		assertEquals(Arrays.asList("Refund", "c2", "MC", null, null, "N/A", "NO", "Tck=55"), row(1));
		assertNull(tm.getValueAt(0, 7));
		assertEquals(Arrays.asList("77"), trxIds);
	}

	public void testWalletSaleRowKeepsWhatItsRefundAndQueryNeed() {
		Message request = message(11, "SaleWallet", 12, "1500", 13, "$", 268, "00000000010000000001x");
		pos.responseRender("ACTION_READ_CARD_SaleWallet", request,
				message(1027, "000", 271, "pay1", 25, "20240102030405", 24, "5"));
		CardsTableItem cti = pos.getCardsTableItem(0);
		// For a wallet sale, the context column holds field 268 of the request. The row's other
		// data keeps what the test name says a later refund or query needs.
		assertEquals("00000000010000000001x", tm.getValueAt(0, 1));
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("amount", "1500");
		expected.put("currencyPosCode", "$");
		expected.put("walletPaymentId", "pay1");
		expected.put("originalDate", "20240102030405");
		expected.put("walletType", "1");
		expected.put("walletPosTrxId", "00000000010000000001x");
		assertEquals(expected, cti.getOtherData());
		assertEquals(Arrays.asList("5"), trxIds);

		Message proc = new Message();
		pos.createRequestMessage("ACTION_PROC_CARD", proc, cti);
		// A wallet row builds no processing request, so the message stays empty.
		assertEquals(0, proc.size());
	}

	public void testPrintRowsTakeTheirContextFromTheAnswer() {
		pos.responseRender("ACTION_READ_CARD_Print", message(11, "Print"), message(1027, "000", 1010, "s1", 1103, "x"));
		pos.responseRender("ACTION_READ_CARD_PrintTrxVoucher", message(11, "PrintTrxVoucher"),
				message(1027, "000", 1103, "c9", 1009, "44"));
		// A Print row takes its context from 1010 of the answer, a PrintTrxVoucher row takes it
		// from 1103, and the 1009 text is kept as one trx id.
		assertEquals(Arrays.asList("Print", "s1", null, null, null, null, "NO", null), row(0));
		assertEquals(Arrays.asList("PrintTrxVoucher", "c9", null, null, null, null, "NO", null), row(1));
		assertEquals(Arrays.asList("44"), trxIds);
	}

	public void testConfigurationIsShownDecodedAndLongValuesShortened() {
		Message request = new Message();
		pos.createRequestMessage("ACTION_GET_CONF", request, null);
		assertEquals("getConfiguration", request.getField(11).getValue());
		StringBuilder conf = new StringBuilder("HD:0000000001;");
		while (conf.length() < 86) {
			conf.append('9');
		}
		conf.append(";LIVERPOOL");
		pos.responseRender("ACTION_GET_CONF", request,
				message(1027, "000", 138, Base64.encodeBytes(conf.toString().getBytes()), 27, "00"));
		// Field 138 is shown Base64-decoded. A long value keeps its first and last 16 characters,
		// joined by '  ...  ', followed by its length. Here 14 leading characters plus 72 nines
		// make 86, and the ten appended characters make 96, so the shown ends are HD:0000000001;99
		// and 999999 with those ten.
		assertEquals("[1027 = 000, 138 = HD:0000000001;99  ...  999999;LIVERPOOL  /  length(96), 27 = 00]",
				Arrays.toString(pos.shown.get(0)));
	}

	public void testVoucherMapsWriteNumberedFiles() throws Exception {
		File dir = Files.createTempDirectory("vouchers").toFile();
		System.setProperty("BASE_CONF_DIR_TEST", dir.getPath());
		Map<String, String> vouchers = new LinkedHashMap<String, String>();
		vouchers.put("outputType", "txt");
		vouchers.put("original", Base64.encodeBytes("ORIGINAL".getBytes()));
		vouchers.put("duplicate", Base64.encodeBytes("DUPLICADO".getBytes()));
		pos.responseRender("cancel", null, message(1027, "000", 1123, vouchers));
		// The first 1123 map wrote original and duplicate. This one finds them and adds _1 files,
		// and 1129 writes the RePrint ones. The pdf round that follows adds nothing to the
		// listing.
		pos.responseRender("cancel", null, message(1027, "000", 1123, vouchers, 1129, vouchers));
		vouchers.put("outputType", "pdf");
		pos.responseRender("cancel", null, message(1027, "000", 1123, vouchers, 1129, vouchers));

		String[] files = dir.list();
		Arrays.sort(files);
		assertEquals("[voucher_duplicate.txt, voucher_duplicate_1.txt, voucher_duplicate_RePrint.txt, voucher_original.txt, "
				+ "voucher_original_1.txt, voucher_original_RePrint.txt]", Arrays.toString(files));
		assertEquals("ORIGINAL", new String(Files.readAllBytes(new File(dir, "voucher_original_RePrint.txt").toPath())));
		assertEquals("DUPLICADO", new String(Files.readAllBytes(new File(dir, "voucher_duplicate_1.txt").toPath())));
		for (String f : files) {
			new File(dir, f).delete();
		}
		dir.delete();
	}
}
