/*
 * Swing window that drives a VTOL client through point-of-sale test flows. Each button click runs
 * on a new worker thread. That thread opens a node and a transaction, fills the request through a
 * subclass hook, sends it and hands request and response to the subclass for display. Subclasses
 * supply the card operation names, build each request and render each response, and can use the
 * card table helpers to carry card contexts between steps. The constructor only loads connection
 * settings, and startUp must then be called to build the GUI, start the client and show the frame.
 */
package com.norvimex.vtolClientLib.test.posemul;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.NodeStatus;
import ar.com.synthesis.vtol.client.StaticVtolClient;
import ar.com.synthesis.vtol.client.TransactionField;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolNode;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.GLOBALCONSTANT;
import com.norvimex.vtolClientLib.utils.LibUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own ActionListener and Runnable: actionPerformed starts a thread on this same
 * object, and run() picks the branch from the clicked action command, so all workers share this
 * instance's fields.
 */
public abstract class AbstractVisualPOSEmulator extends javax.swing.JFrame implements java.awt.event.ActionListener, Runnable {

	// Constantes ----------------------------------------------------------------------- 
	
	public final static String PARALELL_MESSAGES = "PARALELL_MESSAGES";
	/**
	 * Action commands compared in run(). ACTION_GET_CONF and ACTION_PROCESS_VTOL_MSG have no
	 * branch of their own, so like the card operation buttons they fall into the generic send
	 * path.
	 */
	public final static String ACTION_GET_CONF = "ACTION_GET_CONF";
	public final static String ACTION_CREATE_SESSION = "ACTION_CREATE_SESSION";
	/**
	 * Prepended to each name from getAllowedOperation, so an operation X produces command
	 * ACTION_READ_CARD_X, which createRequestMessage receives unchanged.
	 */
	public final static String ACTION_READ_CARD_PREFIX = "ACTION_READ_CARD_";
	public final static String ACTION_PROC_CARD = "ACTION_PROC_CARD";
	public final static String ACTION_PROCESS_VTOL_MSG = "ACTION_PROCESS_VTOL_MSG";
	public final static String ACTION_CLOSE_SESSION_OK = "ACTION_CLOSE_SESSION_OK";
	public final static String ACTION_CLOSE_SESSION_CANCEL = "ACTION_CLOSE_SESSION_CANCEL";
	public final static String ACTION_CLOSE_SESSION_FORCED = "ACTION_CLOSE_SESSION_FORCED";
	
	/**
	 * Appended to the BASE_CONF_DIR_TEST directory when the constructor is given no file name.
	 */
	protected static final String LIB_CLIENT_CONFIG_PROPERTIES = "/libClientConfig.properties";
	
    // Instancias en auto ----------------------------------------------------------------
	
	protected static Logger logger = LoggerFactory.getLogger(AbstractVisualPOSEmulator.class);
	/**
	 * SimpleDateFormat keeps internal state and workers may run at once, so run() formats only
	 * while holding this object's lock.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
		
    // Atributos -------------------------------------------------------------------------
	
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by initThinLibrary, and every action creates its node from it.
	 */
	protected StaticVtolClient vtolClient;
	private javax.swing.JButton getVTOLConfButton = null;
	private javax.swing.JButton createSessionButton = null;
	private javax.swing.JButton getAdditionalDataButton = null;
    private javax.swing.JButton cancellButton = null;
    private javax.swing.JButton genericMessageButton = null;
    private javax.swing.JButton closeSssioneButton = null;
    private javax.swing.JButton closeSssioneCancelButton = null;
    private javax.swing.JButton closeSessionForcedButton = null;
    private javax.swing.JCheckBox paralelMsgCheck = null;
    private javax.swing.JTable cardTable = null;
    private javax.swing.table.DefaultTableModel tm = null;
	/**
	 * Emptied when a create-session response carries "000" in field 1027. Subclasses reach the
	 * same list through getActualTrxIdList.
	 */
	private List<String> actualTrxIdList = new ArrayList<String>();
	
    /**
     * Maps card context id to its item. Column 1 of the table model holds the same id, which is
     * how a selected row is resolved back to its item.
     */
    private Map<String, CardsTableItem> cardTableMemory;
    
	/**
	 * Holds the last click and stays non-null while a worker is busy, which makes further clicks
	 * show a wait message unless parallel mode is on.
	 */
	private ActionEvent actionEvent;
	/**
	 * Static and keyed by worker thread, so each thread started in actionPerformed takes the event
	 * it was started for, even when several workers run at once.
	 */
	private static final Map<Thread, ActionEvent> PENDING_ACTION_EVENTS = new ConcurrentHashMap<Thread, ActionEvent>();
	private javax.swing.JLabel imageLbl;
	
	/**
	 * Numbers successive voucher sets. While it is 0 no suffix is added, so the first set goes to
	 * voucher_original.txt and the second to voucher_original_1.txt.
	 */
	private int voucherCounter = 0;
	private int reprintVoucherCounter = 0;
	/**
	 * Flipped only by the MsgParalelos check box, and the flip happens inside a worker thread.
	 */
	private boolean parallelMessagesAllowed = false;
	
	// Parametros base ------------------------------------------------------------------
	protected Properties visualPOSProperties = new Properties();

	/**
	 * Defaults that apply when the properties file lacks a key or cannot be read.
	 */
	protected String store = "301";
	protected String node = "1";
	protected String company = null;
	protected String remoteLibIP = "127.0.0.1";
	protected Integer remoteLibPort = new Integer(GLOBALCONSTANT.EMVKIT_LISTENING_PORT);
	
	// Constructor ----------------------------------------------------------------------

	public AbstractVisualPOSEmulator(String propertiesFileName) {
		super();
		
		try {
			logger.info("Loading VisualPOSEmulator Properties File.");

			// Consulted only when no file name is passed. If the name is null and this property is
			// unset, the exception thrown below is caught and logged, and every field keeps its
			// default.
			String baseConf = (System.getProperty("BASE_CONF_DIR_TEST"));

			if (propertiesFileName == null) {
				if (baseConf != null) {
					propertiesFileName = LibUtils.normalizePath(baseConf, LIB_CLIENT_CONFIG_PROPERTIES);
				} else {
					throw new Exception("LA VARIABLE 'BASE_CONF_DIR_TEST' DEBE ESTAR CORRECTAMENTE CONFIGURADA PARA CARGAR EL ARCHIVO DE CONFIGURACION: " + LIB_CLIENT_CONFIG_PROPERTIES);
				}
			}
			
			// The stream is closed in finally, so it is released even when load throws.
			FileInputStream propertiesStream = new FileInputStream(propertiesFileName);
			try {
				visualPOSProperties.load(propertiesStream);
			} finally {
				propertiesStream.close();
			}
			
			logger.info("VisualPOSEmulator Properties File was load successfully.");
			
			// Each key replaces its default only when present. If a later step throws, for example
			// on a non-numeric remoteLibPort, the values already assigned stay and the remaining
			// fields keep their defaults.
			store = visualPOSProperties.getProperty("store") == null ? store : visualPOSProperties.getProperty("store");
			node = visualPOSProperties.getProperty("node") == null ? node : visualPOSProperties.getProperty("node");
			company = visualPOSProperties.getProperty("company") == null ? company : visualPOSProperties.getProperty("company");
			remoteLibIP = visualPOSProperties.getProperty("remoteLibIP") == null ? remoteLibIP : visualPOSProperties.getProperty("remoteLibIP");
			remoteLibPort = visualPOSProperties.getProperty("remoteLibPort") == null ? remoteLibPort : new Integer(visualPOSProperties.getProperty("remoteLibPort"));
			
			logger.info("Setting Store Code: " + this.store);
			logger.info("Setting Node Code: " + this.node);
			logger.info("Setting company Code: " + this.company);
			logger.info("Setting Remote Lib IP: " + this.remoteLibIP);
			logger.info("Setting Remote Lib Port: " + this.remoteLibPort);
			
		} catch (Exception e) {
			logger.error("Error loading VisualPOSEmulator Properties File. Setting default values.",e);
			// Se asignan valores por defecto
		}
	}

	/**
	 * initialize builds the components and the client before the frame becomes visible, so no
	 * click can arrive before vtolClient, the table and the progress label exist.
	 */
	public void startUp() {
		initialize();
		this.setVisible(true);
	}

	private void initialize() {
		renderGUI();
		initThinLibrary();
	}

	// Auxiliares GUI --------------------------------------------------------------------

	private void renderGUI() {
		this.setTitle("Emulador de POS Visual");
		this.setSize(1200, 300);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// Closing the window ends the whole JVM, not just this frame.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		
		paralelMsgCheck = new javax.swing.JCheckBox("MsgParalelos");
		paralelMsgCheck.setActionCommand(PARALELL_MESSAGES);
		paralelMsgCheck.addActionListener(this);
		
		getVTOLConfButton = new javax.swing.JButton("Obtener Configuracion");
		getVTOLConfButton.setActionCommand(ACTION_GET_CONF);
		getVTOLConfButton.addActionListener(this);

		createSessionButton = new javax.swing.JButton("Paso 1) Crear Sesión");
		createSessionButton.setActionCommand(ACTION_CREATE_SESSION);
		createSessionButton.addActionListener(this);

		JPanel operations1 = new JPanel();
		operations1.setLayout(new BoxLayout(operations1, BoxLayout.X_AXIS));
		operations1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		JPanel operations2 = new JPanel();
		operations2.setLayout(new BoxLayout(operations2, BoxLayout.X_AXIS));
		operations2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		JPanel operations3 = new JPanel();
		operations3.setLayout(new BoxLayout(operations3, BoxLayout.X_AXIS));
		operations3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Operation buttons are spread over three rows: indexes 0 to 8 go in the first, 9 to 18 in
		// the second and the rest in the third. With 25 operations that gives rows of 9, 10 and 6
		// buttons.
		String[] ap = getAllowedOperation();
		for (int i=0; i<ap.length; i++) {

			JButton btn = new JButton(ap[i]);
			btn.setActionCommand(ACTION_READ_CARD_PREFIX + ap[i]);
			btn.addActionListener(this);
			
			if (i < 9) {
				operations1.add(btn);
			} else if (i < 19) {
				operations2.add(btn);
			} else {
				operations3.add(btn);
			}
		}

		// Seleccionar final
		getAdditionalDataButton = new javax.swing.JButton("Paso 3) Procesar Tarjeta");
		getAdditionalDataButton.setActionCommand(ACTION_PROC_CARD);
		getAdditionalDataButton.addActionListener(this);
		
		genericMessageButton = new javax.swing.JButton("MSG VTOL Sin usar PINPAD");
		genericMessageButton.setActionCommand(ACTION_PROCESS_VTOL_MSG);
		genericMessageButton.addActionListener(this);
		
        cancellButton = new javax.swing.JButton("Cancelar");
        // This button uses the literal "CANCEL" rather than a constant, and run() matches that
        // same literal.
        cancellButton.setActionCommand("CANCEL");
        cancellButton.addActionListener(this);
        
        closeSssioneButton = new javax.swing.JButton("Cerrar Sesion (OK)");
        closeSssioneButton.setActionCommand(ACTION_CLOSE_SESSION_OK);
        closeSssioneButton.addActionListener(this);

        closeSssioneCancelButton = new javax.swing.JButton("Cerrar Sesion (CANCEL)");
        closeSssioneCancelButton.setActionCommand(ACTION_CLOSE_SESSION_CANCEL);
        closeSssioneCancelButton.addActionListener(this);

        closeSessionForcedButton = new javax.swing.JButton("Cerrar Sesion (FORCED)");
        closeSessionForcedButton.setActionCommand(ACTION_CLOSE_SESSION_FORCED);
        closeSessionForcedButton.addActionListener(this);
        
        cardTable = new javax.swing.JTable();
        JScrollPane jsp = new JScrollPane(cardTable);
		
		// Eight columns, written by index 0 to 7 in this order by addNewCardsTableItem and
		// updateCardsTableItem. Column 1 holds the context id that serves as the key of
		// cardTableMemory.
		tm = new javax.swing.table.DefaultTableModel();
		tm.addColumn("Tipo Trx");
		tm.addColumn("ID Contexto");
		tm.addColumn("Tarjeta");
		tm.addColumn("Prefijo");
		tm.addColumn("Ult.4");
		tm.addColumn("M.Ingreso");
		tm.addColumn("Excepcion?");
		tm.addColumn("Otros");

		cardTableMemory = new HashMap<String, CardsTableItem>();
		
		cardTable.setModel(tm);
        
		JPanel principal = new JPanel(new BorderLayout());

		JPanel arriba = new JPanel(new BorderLayout());
		arriba.add(createSessionButton, BorderLayout.NORTH);
		
		JPanel jPanelOperations = new JPanel(new BorderLayout());
		jPanelOperations.add(operations1, BorderLayout.NORTH);
		jPanelOperations.add(operations2, BorderLayout.CENTER);
		jPanelOperations.add(operations3, BorderLayout.SOUTH);
		
		arriba.add(jPanelOperations, BorderLayout.CENTER);
		
		principal.add(arriba, BorderLayout.NORTH);
        

		JPanel centro = new JPanel(new BorderLayout());
		centro.add(jsp, BorderLayout.CENTER);
		
		JPanel additionalControls = new JPanel();
		additionalControls.setLayout(new BorderLayout());
		additionalControls.add(getAdditionalDataButton);
		
		centro.add(additionalControls, BorderLayout.EAST);
		
		principal.add(centro, BorderLayout.CENTER);
		
		
		// Progress image shown while a worker runs. The resource must be on the classpath, because
		// the icon is built straight from the returned URL.
		URL gif = getClass().getResource("/progress.gif");			
		ImageIcon myImgIcon = new ImageIcon(gif); 
		imageLbl = new JLabel(myImgIcon);
		
		JPanel abajo = new JPanel();
        abajo.setLayout(new BoxLayout(abajo, BoxLayout.X_AXIS));
        abajo.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        
        abajo.add(imageLbl);
        imageLbl.setVisible(false);

        abajo.add(javax.swing.Box.createHorizontalGlue());
        
        abajo.add(paralelMsgCheck);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));

        abajo.add(getVTOLConfButton);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));
        abajo.add(genericMessageButton);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));
        abajo.add(cancellButton);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));
        abajo.add(closeSssioneButton);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));
        abajo.add(closeSssioneCancelButton);
        abajo.add(Box.createRigidArea(new Dimension(10, 0)));
        abajo.add(closeSessionForcedButton);
        
        principal.add(abajo, BorderLayout.SOUTH);
        
		this.add(principal);
	}

	// ActionListener --------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		// Only one action runs at a time unless parallel mode is on. actionEvent stays non-null
		// while a worker thread is busy, and run() resets it to null in its finally block. In
		// parallel mode each click starts another thread that receives its own event.
		if (!parallelMessagesAllowed && (actionEvent != null)) {
			showResponse("Aguarde, aun en proceso...");
		} else {
			actionEvent = e;
			Thread t = new Thread(this, "OwnActionPerformedThread");
			PENDING_ACTION_EVENTS.put(t, e);
			t.start();
		}
	}

	public void run() {
		// Shown before any work and hidden again in the finally block, whatever the outcome.
		imageLbl.setVisible(true);

		// A worker started by a click takes that click's event; a direct call takes the last one.
		ActionEvent actionEvent = PENDING_ACTION_EVENTS.remove(Thread.currentThread());
		if (actionEvent == null) {
			actionEvent = this.actionEvent;
		}

		logger.debug("ActionEvent: " + actionEvent.getActionCommand());

		VtolNode vtolNode = null;

		try {
			// Each action gets a fresh node for the terminal code and a new transaction. The node
			// is marked in use here and set back to AVAILABLE in the finally block, even when
			// sending fails.
			vtolNode = vtolClient.createNode(getTerminalCode());
			vtolNode.setStatus(NodeStatus.INUSE);
			vtolNode.createTransaction();
			// Fields 25 and 0 are added before any subclass fields, so every request carries the
			// 14-digit yyyyMMddHHmmss timestamp and the company, even when company is null.
			synchronized (DATE_FORMAT) {
				vtolNode.addField(25, DATE_FORMAT.format(new Date()));	// Date
			}
			vtolNode.addField(0, company);					// Company
			
			if (actionEvent.getActionCommand().equals(ACTION_CREATE_SESSION)) {
				
				createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), null);
				
				// sendTransaction returns before the response is read, and the response message is
				// then taken from the same transaction.
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();

				TransactionField field = responseMessage.getField(1027);
				
				// Only the exact value "000" in field 1027 empties the transaction id list; any
				// other value leaves the list as it was.
				if ("000".equals(field.getValue())) {
					actualTrxIdList.clear();
				}
				
				responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				
			} else if (actionEvent.getActionCommand().equals(ACTION_PROC_CARD)) {
				
				// Processing a card needs exactly one selected row. Zero rows or several rows only
				// show a dialog and send nothing, although the node and transaction above were
				// already created.
				if (cardTable.getSelectedRowCount() == 0) {
					showResponse(new String[] {"Debe seleccionar una fila/tarjeta"});
				} else if (cardTable.getSelectedRowCount() > 1) {
					showResponse(new String[] {"Debe seleccionar una SOLO fila/tarjeta"});
				} else {
					createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), getSelectedCardsTableItem());
					
					vtolNode.sendTransaction();											// Emviar solicitud
					Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
					
					responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				}
				
			} else if (actionEvent.getActionCommand().equals(PARALELL_MESSAGES)) {
				// Only flips the flag, and the transaction prepared above is never sent. The check
				// box click is itself queued under the current mode, so with a worker busy and
				// parallel mode off the toggle is refused.
				parallelMessagesAllowed = !parallelMessagesAllowed;
			} else if (actionEvent.getActionCommand().equals("CANCEL")) {		// Cancelacion
				// Cancel skips createRequestMessage, so the request holds only the timestamp, the
				// company and field 11. responseRender receives the lowercase "cancel", not the
				// "CANCEL" command.
				vtolNode.addField(11, "cancel");
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				
				responseRender("cancel", vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				
			} else if (actionEvent.getActionCommand().equals(ACTION_CLOSE_SESSION_OK)) {
				
				// Close session -------------------------------------------------------
				createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), null);
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				
				responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				
				
				try {
					// Pauses one second after the response is rendered and before the table is
					// cleared. The CANCEL and FORCED closes below repeat the same steps.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// Sacar las filas de la tabla -----------------------------------------
				cleanCardDataTable();
				
			} else if (actionEvent.getActionCommand().equals(ACTION_CLOSE_SESSION_CANCEL)) {
				
				// Close session -------------------------------------------------------
				createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), null);
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				
				responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// Sacar las filas de la tabla -----------------------------------------
				cleanCardDataTable();
				
			} else if (actionEvent.getActionCommand().equals(ACTION_CLOSE_SESSION_FORCED)) {
				
				// Close session -------------------------------------------------------
				createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), null);
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				
				responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
				
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// Sacar las filas de la tabla -----------------------------------------
				cleanCardDataTable();
				
			} else {							// Operacion normal
				// Covers the card operation buttons and every command without a branch of its own.
				// A card is optional here: with no row selected, getSelectedRow gives -1, the
				// model lookup throws and the request is built with a null item.
				CardsTableItem cti = null;
				
				try {
					cti = getSelectedCardsTableItem();
				} catch (Exception e) {
					// Sin tarjeta seleccionada
				}
				
				createRequestMessage(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), cti);
				
				vtolNode.sendTransaction();										// Emviar solicitud
				Message responseMessage = vtolNode.getCurrentTransaction().getResponseMessage();
				
				responseRender(actionEvent.getActionCommand(), vtolNode.getCurrentTransaction().getRequestMessage(), responseMessage);
			}
			
		} catch (Exception exception) {
			// Any failure, send errors included, is logged and reported only by its exception
			// class. The modal dialog holds this worker, and with it the busy guard, until the
			// user dismisses it.
			logger.error("Error: ", exception);
			showResponse("Error: " + exception.getClass());
		} finally {
			if (vtolNode != null) {
				vtolNode.setStatus(NodeStatus.AVAILABLE);
			}

			imageLbl.setVisible(false);
			// Clearing the field lets the next click start a worker when parallel mode is off.
			this.actionEvent = null;
		}
	}
	
	// Metodos helper --------------------------------------------------------------------
	
	public static void addAll(Message requestMessage, Map<Integer, String> vtolRequestFields) {
		// A null message or a null map makes the call do nothing. Entries are added in the map's
		// iteration order, and each value goes to addField as it is.
		if (requestMessage == null || vtolRequestFields == null) {
			return;
		}
		
		Iterator<Integer> iter = vtolRequestFields.keySet().iterator();

		while(iter.hasNext()) {
			Integer fieldKey =  iter.next();
			String value = vtolRequestFields.get(fieldKey);
			
			requestMessage.addField(fieldKey.intValue(), value);
		}
	}

	/**
	 * Builds one "id = value" line per response field, using the list or map form when the field
	 * has one. Map fields 1123 and 1129 also write voucher files, so each call on the same
	 * response writes another numbered set.
	 */
	protected String[] buildResponse(Message response) {
		String[] messages = new String[response.size()];
		Enumeration fenum = response.getFields();
		int messageIdx = 0;
		
		while(fenum.hasMoreElements()) {
			TransactionField tf = (TransactionField) fenum.nextElement();
			String val;
			
			if (tf.getListValue() != null) {
				val = tf.getListValue().toString();
			} else if(tf.getMapValue() != null) {
				val = tf.getMapValue().toString();
				if (1123 == tf.getId()) {
					createVoucher(tf.getMapValue());
				} else if (1129 == tf.getId()) {
					createVoucherRePrint(tf.getMapValue());
				}
			} else {
				val = tf.getValue();
			}
			
			// Values longer than 80 characters are cut down to their first and last 16 characters
			// plus the length. A 100-character value becomes characters 0-15, "  ...  ",
			// characters 84-99 and "  /  length(100)".
			if (val.length() > 80) {
				val = val.substring(0, 16) + "  ...  " + val.substring(val.length()-16) + "  /  length(" + val.length() + ")";
			}
			
			messages[messageIdx++] = tf.getId() + " = " + val;
		}
		
		// Sorting compares strings, not numeric ids, so "1027 = ..." comes before "25 = ..." and
		// "0 = ..." comes first.
		Arrays.sort(messages);

		return messages;
	}

	/**
	 * Writes each Base64-encoded copy in the map (original, duplicate, triplicate, special) to its
	 * own text file under BASE_CONF_DIR_TEST. Nothing is written unless outputType is exactly
	 * "txt".
	 */
	protected void createVoucher(Map map) {
		String baseConf = (System.getProperty("BASE_CONF_DIR_TEST"));
		String suffix = "";
		String original = "original";
		String duplicate = "duplicate";
		String triplicate = "triplicate";
		String special = "special";
		String outputType = "outputType";
		
		// Sale si no se pideron voucher o no fueron construidos como TXT
		if (!"txt".equals(map.get(outputType))) {
			return;
		}
		
		if (voucherCounter > 0) {
			suffix = "_" + voucherCounter;
		}
		
		try {
			if (map.get(original) != null) {
				String fileName = baseConf + "/" + "voucher_" + original + suffix + ".txt"; 
				logger.info("Create original voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(original).toString();
				// new String(byte[]) decodes the decoded bytes with the platform default charset.
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(duplicate) != null) {
				String fileName = baseConf + "/" + "voucher_" + duplicate + suffix + ".txt"; 
				logger.info("Create duplicate voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(duplicate).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(triplicate) != null) {
				String fileName = baseConf + "/" + "voucher_" + triplicate + suffix + ".txt"; 
				logger.info("Create triplicate voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(triplicate).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(special) != null) {
				String fileName = baseConf + "/" + "voucher_" + special + suffix + ".txt"; 
				logger.info("Create special voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(special).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}
			
			// Advances once per call that gets this far, however many copies were present. An
			// exception before this line leaves the suffix unchanged for the next call, even if
			// some files were already written.
			voucherCounter++;
			
		} catch (Exception e) {
			logger.error("Impossible create voucher files.", e);
		}
	}
	
	/**
	 * Same steps as createVoucher, but with its own counter and a _RePrint ending, so the second
	 * reprint original lands in voucher_original_1_RePrint.txt.
	 */
	protected void createVoucherRePrint(Map map) {
		String baseConf = (System.getProperty("BASE_CONF_DIR_TEST"));
		String suffix = "";
		String original = "original";
		String duplicate = "duplicate";
		String triplicate = "triplicate";
		String special = "special";
		String outputType = "outputType";
		
		// Sale si no se pideron lo voucher o no fueron construidos como TXT
		if (!"txt".equals(map.get(outputType))) {
			return;
		}
		
		if (reprintVoucherCounter > 0) {
			suffix = "_" + reprintVoucherCounter;
		}
		
		try {
			if (map.get(original) != null) {
				String fileName = baseConf + "/" + "voucher_" + original + suffix + "_RePrint.txt";
				logger.info("Create original voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(original).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(duplicate) != null) {
				String fileName = baseConf + "/" + "voucher_" + duplicate + suffix + "_RePrint.txt";
				logger.info("Create duplicate voucher in file [" + fileName + "]");

				String encodedValue = map.get(duplicate).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(triplicate) != null) {
				String fileName = baseConf + "/" + "voucher_" + triplicate + suffix + "_RePrint.txt";
				logger.info("Create triplicate voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(triplicate).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			if (map.get(special) != null) {
				String fileName = baseConf + "/" + "voucher_" + special + suffix + "_RePrint.txt";
				logger.info("Create special voucher in file [" + fileName + "]");
				
				String encodedValue = map.get(special).toString();
				String value = new String(Base64.decode(encodedValue));
				
				LibUtils.updateFile(fileName, value);
			}

			// Separate from voucherCounter, so original and reprint numbering advance
			// independently.
			reprintVoucherCounter++;
			
		} catch (Exception e) {
			logger.error("Impossible create reprint voucher files.", e);
		}
	}
	
	protected void showResponse(String message) {
		showResponse(new String[] { message });
	}
	
	/**
	 * Logs each message and joins them into HTML, putting a <br> before every line. The dialog is
	 * modal and has no parent, so setVisible blocks the calling thread until it is closed.
	 */
	protected void showResponse(String[] messages) {
		String msg = "<html>";
		for (int i = 0; i < messages.length; i++) {
			logger.info(messages[i]);
			msg += "<br>" + messages[i];
		}
		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		JDialog dialog = optionPane.createDialog(null, "Mensaje Librería");
		dialog.setVisible(true);
	}

	// Auxiliares Librerias --------------------------------------------------------------

	protected void initThinLibrary() {
		// Inicializar la libreria cliente VTOL
		try {
			// Host and port come from the loaded properties or from the defaults, and every
			// parameter is set before init(). Any failure ends the process with status 1, since no
			// action can run without a client.
			vtolClient = (StaticVtolClient) VtolClient.getStaticVtolClient(getStoreCode());
			vtolClient.setParameter("HOSTIP", getRemoteLibIP());
			vtolClient.setParameter("HOSTPORT", "" + getRemoteLibPort());
			vtolClient.setParameter("RESPONSETIMEOUT", "50000");
			vtolClient.setParameter("TIMEOUTCONNECTIONHOST", "0");
			vtolClient.setParameter("USEVTOLCLIENTFINDER", "False");
			vtolClient.setParameter("CLIENTFINDER", "C");
			vtolClient.setParameter("USEENCRYPTEDDATA", "False");			// True / False
			vtolClient.setParameter("ENCRYPT_KEY", "<ENCRYPT_KEY>");
			vtolClient.setParameter("ENCRYPTER", "DESede");
			vtolClient.init();
		} catch (Exception e) {
			logger.error("No se puede inicializar la libreria cliente VTOL", e);
			System.exit(1);
		}
	}

	// Getters / Setters -----------------------------------------------------------------
	
	/**
	 * Devuelve el item de tabla seleccionado
	 * @return
	 */
	public CardsTableItem getSelectedCardsTableItem() {
		// With no selection getSelectedRow gives -1, and the lookup in getCardsTableItem then
		// throws from the table model.
		return getCardsTableItem(cardTable.getSelectedRow());
	}
	
	/**
	 * Devuelve el item de tabla recibido por parametro 
	 * @param selectedRow
	 * @return
	 */
	public CardsTableItem getCardsTableItem(int selectedRow) {
		CardsTableItem ret = new CardsTableItem();
		ret.setRowNumber(selectedRow);
		
		// Resolves the row through the id in column 1, so the map returns the stored item, or null
		// if that id is not in it.
		String cardContextId = (String) tm.getValueAt(selectedRow, 1);
		
		return cardTableMemory.get(cardContextId); 
	}
	
	protected void updateCardsTableItem(CardsTableItem updatedCardsTableItem) {
		// The item's row number must point at its existing row. All eight cells are overwritten
		// and the map entry under its context id is replaced.
		tm.setValueAt(updatedCardsTableItem.getTrxType(), updatedCardsTableItem.getRowNumber(), 0);
		tm.setValueAt(updatedCardsTableItem.getCardContextId(), updatedCardsTableItem.getRowNumber(), 1);
		tm.setValueAt(updatedCardsTableItem.getCard(), updatedCardsTableItem.getRowNumber(), 2);
		tm.setValueAt(updatedCardsTableItem.getPanFirstDigit(), updatedCardsTableItem.getRowNumber(), 3);
		tm.setValueAt(updatedCardsTableItem.getPanLastDigit(), updatedCardsTableItem.getRowNumber(), 4);
		tm.setValueAt(updatedCardsTableItem.getInputMode(), updatedCardsTableItem.getRowNumber(), 5);
		tm.setValueAt(updatedCardsTableItem.isExceptionBin() ? "SI" : "NO", updatedCardsTableItem.getRowNumber(), 6);
		tm.setValueAt(updatedCardsTableItem.getOtherPrinteable(), updatedCardsTableItem.getRowNumber(), 7);
		
		cardTableMemory.put(updatedCardsTableItem.getCardContextId(), updatedCardsTableItem);
	}

	/**
	 * Agrega un nuevo item a la tabla, y devuelve el numero de fila alojado
	 * @param newCardsTableItem
	 * @return Numero de la fila en la que se aloja el nuevo item
	 */
	protected int addNewCardsTableItem(CardsTableItem newCardsTableItem) {
		Object newRow[] = new Object[8];
		newRow[0] = newCardsTableItem.getTrxType();
		newRow[1] = newCardsTableItem.getCardContextId();
		newRow[2] = newCardsTableItem.getCard();
		newRow[3] = newCardsTableItem.getPanFirstDigit();
		newRow[4] = newCardsTableItem.getPanLastDigit();
		newRow[5] = newCardsTableItem.getInputMode();
		newRow[6] = newCardsTableItem.isExceptionBin() ? "SI" : "NO";
		newRow[7] = newCardsTableItem.getOtherPrinteable();
		
		cardTableMemory.put(newCardsTableItem.getCardContextId(), newCardsTableItem);
		
		// The row number is the count before insertion, so the first item gets 0 and the nth gets
		// n-1. These numbers are reset only when cleanCardDataTable removes every row.
		newCardsTableItem.setRowNumber(tm.getRowCount());
		tm.addRow(newRow);
		tm.fireTableDataChanged();
		
		return newCardsTableItem.getRowNumber();
	}

	// Abstractos ------------------------------------------------------------------------

	/** 
	 * List of allowed operation
	 * @return
	 */
	protected abstract String[] getAllowedOperation();
	
	/**
	 * Creacion del mensaje a enviar al servicio VTOL
	 * @param actionCommand
	 * @param requestMessage
	 * @param cardsTableItem 
	 */
	protected abstract void createRequestMessage(String actionCommand, Message requestMessage, CardsTableItem cardsTableItem);

	/**
	 * Presentacion de la respuesta
	 * @param actionCommand
	 * @param requestMessage
	 * @param responseMessage
	 */
	protected abstract void responseRender(String actionCommand, Message requestMessage, Message responseMessage);

	// Getters / Setters -----------------------------------------------------------------

	protected List<String> getActualTrxIdList() {
		// Returns the field itself, so changes made by a subclass and the clearing in run() act on
		// the same list.
		return actualTrxIdList;
	}
	
	protected void cleanCardDataTable() {
		// Rows are removed from last to first so the indexes still to visit do not shift. The map
		// is then replaced, dropping every remembered card context.
		for (int i=tm.getRowCount()-1; i >= 0; i--) {
			tm.removeRow(i);
		}
		
		cardTableMemory = new HashMap<String, CardsTableItem>();
		
		tm.fireTableDataChanged();
	}

	public Properties getVisualPOSProperties() {
		return visualPOSProperties;
	}

	public void setVisualPOSProperties(Properties visualPOSProperties) {
		this.visualPOSProperties = visualPOSProperties;
	}

	
    protected String getStoreCode() {
		return store;
	}

	protected String getTerminalCode() {
		return node;
	}

	protected String getRemoteLibIP() {
		return remoteLibIP;
	}

	/**
	 * Unboxes remoteLibPort. Both the default and the properties override assign a built Integer,
	 * so the shown code never leaves it null.
	 */
	protected int getRemoteLibPort() {
		return remoteLibPort;
	}
}
