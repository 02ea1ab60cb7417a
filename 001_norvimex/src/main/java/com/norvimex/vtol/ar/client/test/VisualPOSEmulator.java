/*
 * Swing test emulator of a point-of-sale client: createRequestMessage fills an outgoing Message
 * for each UI action, and responseRender reads the matching response back into the cards table and
 * a running list of transaction ids. Request fields start as FieldDescriptor defaults taken from
 * literals, from requestMessageOperation.properties, from files under BASE_CONF_DIR_TEST or from
 * the selected row's otherData. They pass through a RequestVTOLFieldsScreen, and addAll copies
 * what it collects into the message. The list from getActualTrxIdList is shared state: session
 * creation and successful responses append to it, a close-OK request sends it in field 1009, and a
 * successful close clears it. main loads the operation properties after building the emulator but
 * before startUp, so baseConf is set before any wallet or Print request is built.
 */
package com.norvimex.vtol.ar.client.test;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.TransactionField;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.fwk.util.file4690.util.StringUtilities;
import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR.VTOLServerCrDbRequestField;
import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR.VTOLServerCrDbResponseField;
import com.norvimex.vtol.ar.client.model.PrefixData;
import com.norvimex.vtol.ar.client.test.utils.FileUtils;
import com.norvimex.vtolClientLib.constant.VtolClientLibConstant.VTOLServerRequestField;
import com.norvimex.vtolClientLib.constant.VtolClientLibConstant.VTOLServerResponseField;
import com.norvimex.vtolClientLib.test.posemul.AbstractVisualPOSEmulator;
import com.norvimex.vtolClientLib.test.posemul.CardsTableItem;
import com.norvimex.vtolClientLib.test.posemul.FieldDescriptor;
import com.norvimex.vtolClientLib.test.posemul.RequestVTOLFieldsScreen;
import com.norvimex.vtolClientLib.utils.LibUtils;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTextArea;

/**
 * Implements ProviderSelectorListener so that the provider dialog opened in responseRender can
 * hand the operator's choice back through providerSelected.
 */
public class VisualPOSEmulator extends AbstractVisualPOSEmulator implements
		ActionListener, ProviderSelectorListener {

	private static final long serialVersionUID = 1L;

	private JTextArea rsaTextArea = null;
	/**
	 * Pre-fills the original transaction date-time field on the QueryPEI screen.
	 */
	private String peiOriginalDateTime = "";
	/**
	 * Formats today's date as yyyyMMdd, eight digits, for the original-date defaults of refunds
	 * and wallet queries; one static instance is shared by every call that needs it.
	 */
	private static SimpleDateFormat originalDateSDP = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Resource names resolved against baseConf: the properties file through
	 * LibUtils.normalizePath, the three wallet files by plain string concatenation, where the
	 * leading slash supplies the path separator.
	 */
	protected static final String REQUEST_MESSAGE_OPERATION_PROPERTIES = "/requestMessageOperation.properties";
	protected static final String DEFAULT_WALLET_MP_POS_TICKET = "/walletMpPOSTicket.xml";
	protected static final String DEFAULT_WALLET_QR_PAYMENT_METHODS = "/walletQRpaymentMethods.json";
	protected static final String DEFAULT_WALLET_QR_BENEFITS = "/walletQRbenefits.json";

	/**
	 * Filled by loadRequestMessageOperation and read by the wallet and CardQuery branches with
	 * keys built as operation plus a dot plus title or a field name, for example SaleWallet.title;
	 * a key that was never loaded yields null, and that null becomes the field's default.
	 */
	protected static Properties requestMessageOperationProperties = new Properties();
	/**
	 * Directory taken from the BASE_CONF_DIR_TEST system property; it is set only by
	 * loadRequestMessageOperation and reused for the wallet files and for free-voucher-print.txt.
	 */
	private static String baseConf;

	/**
	 * The first argument, when given, is passed on as the properties path; otherwise the
	 * constructor receives null.
	 */
	public static void main(String[] args) {
		String path = null;
		if (args.length > 0 && args[0] != null) {
			path = args[0];
		}

		VisualPOSEmulator vpe = new VisualPOSEmulator(path);
		// Runs after construction and before startUp, so requests built once the window is up
		// already see baseConf and the operation defaults.
		loadRequestMessageOperation();
		vpe.startUp();
	}

	/**
	 * Resolves requestMessageOperation.properties under BASE_CONF_DIR_TEST and loads it into the
	 * shared Properties. Every failure, including a missing system property, ends in the catch
	 * below and is only logged, so the method never throws and the emulator starts with whatever
	 * was loaded.
	 */
	public static void loadRequestMessageOperation() {
		String propertiesFileName = "";

		try {
			logger.info("Loading "+VisualPOSEmulator.class.getSimpleName()+" Request Message Operation.");
			// The property is read again on every call, so baseConf always reflects the current
			// system property, or null when it is unset.
			baseConf = System.getProperty("BASE_CONF_DIR_TEST");

			if (baseConf == null) {
				throw new Exception("LA VARIABLE 'BASE_CONF_DIR_TEST' DEBE ESTAR CORRECTAMENTE CONFIGURADA PARA CARGAR EL ARCHIVO DE CONFIGURACION: /libClientConfig.properties");
			}

			// The missing-directory case has already been turned into an exception above, so
			// normalizePath only ever receives a non-null base.
			propertiesFileName = LibUtils.normalizePath(baseConf, REQUEST_MESSAGE_OPERATION_PROPERTIES);
			FileInputStream propertiesStream = new FileInputStream(propertiesFileName);
			// The finally block closes the stream whether load succeeds or not; an exception from
			// load still reaches the outer catch.
			try {
				requestMessageOperationProperties.load(propertiesStream);
			} finally {
				propertiesStream.close();
			}
			logger.info(VisualPOSEmulator.class.getSimpleName()+" Request Message Operation File was load successfully.");

		} catch (Exception e) {
			// Nothing is assigned here: keys that did not load simply stay absent, and the
			// getProperty calls in createRequestMessage return null for them.
			logger.error("Error loading "+VisualPOSEmulator.class.getSimpleName()+" Properties File. Setting default values.", e);
		}
	}

	/**
	 * Operation names compared with the text after ACTION_READ_CARD_ in createRequestMessage; they
	 * contain spaces and slashes and are matched as exact strings, so ACTION_READ_CARD_Trx PEI
	 * C/PP gives the operation Trx PEI C/PP.
	 */
	public static final String TRX_PEI_PP = "Trx PEI C/PP";
	public static final String REFUND_PEI_DNI = "Refund_DNI";
	public static final String TRX_PEI_DNI = "TrxPEI_DNI";
	public static final String PROMO_DNI = "Promo_DNI";
	public static final String SALE_CTLS = "Sale_CTLS";
	public static final String TRX_FULL = "TRX CD Full";
	public static final String TRX_PEI = "Trx PEI S/PP";
	public static final String TRX_CD = "Trx CD";
	
	/**
	 * Passes the optional properties path straight to the superclass; the static operation
	 * properties are loaded separately by loadRequestMessageOperation.
	 */
	public VisualPOSEmulator(String propertiesFileName) {
		super(propertiesFileName);
	}
	
	/**
	 * Fills requestMessage for the action named by msgType. Most branches build a FieldDescriptor
	 * list, show it in a new RequestVTOLFieldsScreen and copy the collected fields in with addAll;
	 * the session and configuration branches set fields directly. Branch order matters: read-card
	 * actions whose name contains Print are left to the print branches, and PrintTrxVoucher is
	 * tested before the wider Print check because its name contains Print. An msgType matching no
	 * branch leaves the message unchanged, and msgType must not be null.
	 */
	public void createRequestMessage(String msgType, Message requestMessage, CardsTableItem cti) {
		// Field 11 carries the operation name that responseRender later reads from the request;
		// here it is set before the dialog, which only offers field 1025.
		if ("ACTION_CREATE_SESSION".equals(msgType)) {
			requestMessage.addField(11, "createSession");
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			list.add(new FieldDescriptor(1025, "Transactional Control", "1"));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "Create Session Request");
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
			
		} else if ("ACTION_PROCESS_VTOL_MSG".equals(msgType)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			// CVC and TRACK2 carry sample values while CARD_NUMBER and EXPIRATION start empty, so
			// by default track 2 is the card data the dialog offers, alongside the MSR input mode.
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CVC.fieldNumber(), VTOLServerCrDbRequestField.CVC.fieldName(), "321"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CARD_NUMBER.fieldNumber(), VTOLServerCrDbRequestField.CARD_NUMBER.fieldName(), ""));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.EXPIRATION.fieldNumber(), VTOLServerCrDbRequestField.EXPIRATION.fieldName(), ""));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRACK2.fieldNumber(), VTOLServerCrDbRequestField.TRACK2.fieldName(), "4509790040211132=19121012060000000000"));
			
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber(), VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldName(), "MSR"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), "Sale"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), "556677"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), "$"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS.fieldName(), "1"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PLAN.fieldNumber(), VTOLServerCrDbRequestField.PLAN.fieldName(), "0"));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.DATE_TIME.fieldNumber(), VTOLServerCrDbRequestField.DATE_TIME.fieldName(), dateFormat.format(new Date())));
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldNumber(), VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldName(), ""));
			// Keeps the ADDITIONAL_AMOUNT field number but shows a custom label instead of the
			// enum's field name.
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), "Monto cashback", ""));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields 1");
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
			
		}else if ("ACTION_GET_CONF".equals(msgType)) {
			// The configuration request needs no dialog; its response is decoded in the
			// ACTION_GET_CONF branch of responseRender.
			requestMessage.addField(11, "getConfiguration");
			
		} else if (msgType.startsWith("ACTION_READ_CARD_") &&
				!msgType.contains("PrintTrxVoucher") &&
				!msgType.contains("Print")) {
			new FileUtils();
			// Read-card actions: each operation adds its own defaults to this one list, and every
			// variant then gets LAST_TRX_ID, a dialog using title, and a fallback value for field
			// 11.
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			SimpleDateFormat formateador = new SimpleDateFormat("yyyyMMddHHmmss");
			// Set Message Name
			String title = "";
			
			// Example: ACTION_READ_CARD_QueryPEI gives the operation QueryPEI, which is also
			// written to field 11 at the end if the dialog leaves that field unset.
			String operation = msgType.substring("ACTION_READ_CARD_".length());
			
			// Synchronize sends only its transaction type; title stays empty here and in the Trx
			// CD branch, so those dialogs get an empty title.
			if ("Synchronize".equals(operation)) {
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), "Synchronize"));
			} else if (TRX_CD.equals(operation)) {

				// These strings become the choices of a JComboBox for the transaction type instead
				// of a single text default.
				String[] trxType = {
						"Sale",				"VoidSale",
						"Refund",			"VoidRefund",
						"SaleCashBack",		"CashBack",
						"VoidCashBack",		"ServicePayment",
						"VoidServicePayment"
						};
			
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
			
			} else if (TRX_PEI.equals(operation)) {
				// PEI without pinpad: sale and refund share one dialog, and the label suffixes
				// mark the fields used only for Sale or only for Refund.
				title = "Transacciones PEI sin Pinpad";
				
				String[] trxType = {
						"SalePEI",
						"RefundPEI"
					};

				// Card track, CVC, last four digits and amount come prefilled for a sale, while
				// the refund identifiers start empty for the operator to fill.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldNumber(), VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName(), "30111222"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldNumber(), VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldName()+" (Sale)", "1"));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.LAST_FOUR_DIGIT.fieldNumber(), VTOLServerCrDbRequestField.LAST_FOUR_DIGIT.fieldName(), "5759"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CVC.fieldNumber(), VTOLServerCrDbRequestField.CVC.fieldName(), "523"));

				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRACK2.fieldNumber(), VTOLServerCrDbRequestField.TRACK2.fieldName(), "778899000000049002=371212000000000840"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber(), VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldName(), "MSR"));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), "1500"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), "$"));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRACK1.fieldNumber(), VTOLServerCrDbRequestField.TRACK1.fieldName(), "%b778899000000049002^apellido24/nombre24      ^371212000000000840"));

				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldNumber(), VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldName()+" (Refund)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU.fieldNumber(), VTOLServerCrDbRequestField.CBU.fieldName()+" (Refund)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU_ALIAS.fieldNumber(), VTOLServerCrDbRequestField.CBU_ALIAS.fieldName()+" (Refund)", ""));
				
			} else if (TRX_PEI_PP.equals(operation)) {
				// The pinpad variant offers the same transaction types, document, concept and
				// refund identifiers as the branch above, but no card track, CVC or amount
				// defaults.
				title = "Refund PEI con Pinpad";
				
				String[] trxType = {
						"SalePEI",
						"RefundPEI"
					};

				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldNumber(), VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName(), "30111222"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldNumber(), VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldName()+" (Sale)", "1"));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldNumber(), VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldName()+" (Refund)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU.fieldNumber(), VTOLServerCrDbRequestField.CBU.fieldName()+" (Refund)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU_ALIAS.fieldNumber(), VTOLServerCrDbRequestField.CBU_ALIAS.fieldName()+" (Refund)", ""));
			
			} else if ("QueryPEI".equals(operation)) {
				// Supplies both card tracks, MSR input mode, an empty SERVER and the original
				// transaction date-time from peiOriginalDateTime.
				title = "Query PEI";
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRACK1.fieldNumber(), VTOLServerCrDbRequestField.TRACK1.fieldName(), "%b778899000000049002^apellido24/nombre24      ^371212000000000840"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRACK2.fieldNumber(), VTOLServerCrDbRequestField.TRACK2.fieldName(), "778899000000049002=371212000000000840"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber(), VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldName(), "MSR"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.SERVER.fieldNumber(), VTOLServerCrDbRequestField.SERVER.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.DATE_TIME_ORIGINAL_TRX.fieldNumber(), VTOLServerCrDbRequestField.DATE_TIME_ORIGINAL_TRX.fieldName(), peiOriginalDateTime));

			} else if ("SaleWallet".equals(operation)) {
				// Title, amount, currency and wallet type come from SaleWallet.* keys in the
				// properties file, so a missing key leaves that default null.
				title = requestMessageOperationProperties.getProperty(operation+".title");
				String amount = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.AMOUNT.fieldName());
				String currencyPosCode = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName());
				//Armado de un ID unico con tienda, terminal y fecha
				String walletPosTrxId = StringUtilities.fillLeft(getStoreCode(), '0', 10)+StringUtilities.fillLeft(getTerminalCode(), '0', 10)+formateador.format(new Date());
				// walletPosTrxId, built just above, joins the store and terminal codes, each run
				// through fillLeft with '0' and 10, and the current time as yyyyMMddHHmmss, so a
				// later build on the same terminal gets a new id; responseRender stores it as the
				// row's card context id for later refunds and queries.
				String walletType = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.WALLET_TYPE.fieldName());
				
				// The ticket and both JSON payloads are read from baseConf each time this action
				// is built, so edits to those files apply to the next request without a restart.
				String walletPosTicket = FileUtils.getContentXML(baseConf+DEFAULT_WALLET_MP_POS_TICKET);
				String paymentMethodsData = FileUtils.getContentXML(baseConf+DEFAULT_WALLET_QR_PAYMENT_METHODS);
				String walletBenefits = FileUtils.getContentXML(baseConf+DEFAULT_WALLET_QR_BENEFITS);
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), amount));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), currencyPosCode));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber(), VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType));
				
				// Unlike the payment-method and benefit descriptors below, which pass an empty
				// string in that position, the ticket descriptor passes Base64.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_POS_TICKET.fieldNumber(), VTOLServerCrDbRequestField.WALLET_POS_TICKET.fieldName(), walletPosTicket, "JTextArea", "Base64", 85));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PURCHASE_TITLE.fieldNumber(), VTOLServerCrDbRequestField.PURCHASE_TITLE.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PURCHASE_DESCRIPTION.fieldNumber(), VTOLServerCrDbRequestField.PURCHASE_DESCRIPTION.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS_METHODS_DATA.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS_METHODS_DATA.fieldName(), paymentMethodsData, "JTextArea", "", 85));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_BENEFITS.fieldNumber(), VTOLServerCrDbRequestField.WALLET_BENEFITS.fieldName(), walletBenefits, "JTextArea", "", 85));
				
			} else if (TRX_PEI_DNI.equals(operation)) {
				// PEI for the DNI account: one dialog serves SalePEI, RefundPEI and PromoPEI, with
				// label suffixes marking which fields each type uses.
				title = "Sale PEI Para Cuenta DNI";
				
				String[] trxType = {
						"SalePEI",
						"RefundPEI",
						"PromoPEI" };
				
				// The trailing null gives the input-mode combo an empty choice, which the field's
				// label asks for on Promo.
				String[] posInputMode = { 
						"SoftToken",
						"BarCode",
						null};
		
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber(), VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldName()+" (Vacio en Promo)", posInputMode, "JComboBox"));				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), "1000"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), "$"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldNumber(), VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.SERVER.fieldNumber(), VTOLServerCrDbRequestField.SERVER.fieldName(), "VTOL"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.SOFT_TOKEN.fieldNumber(), VTOLServerCrDbRequestField.SOFT_TOKEN.fieldName()+" (Sale)", "123456"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.BAR_CODE.fieldNumber(), VTOLServerCrDbRequestField.BAR_CODE.fieldName()+" (Sale)", "1234567896321"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldNumber(), VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldName()+" (Refund/Promo)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PROMO_AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.PROMO_AMOUNT.fieldName()+" (Promo)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.BANKING_REF_NUMBER.fieldNumber(), VTOLServerCrDbRequestField.BANKING_REF_NUMBER.fieldName()+" (Promo)", ""));
				// The label lists the accepted original-type codes, 1 for Sale and 2 for Refund;
				// the field itself starts empty.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_TRX_TYPE.fieldName()+" (Promo 1=Sale / 2=Refund)", ""));
				
			} else if ("RefundWallet".equals(operation)) {
				// Defaults for a refund typed by hand: today's date, the $ currency and a fresh
				// walletPosTrxId built as for SaleWallet, with the amount from RefundWallet.*
				// properties.
				title = requestMessageOperationProperties.getProperty(operation+".title");
				String amount = "";
				String walletType = "";
				String originalDate = null;
				String walletPosTrxId = null;
				String currencyPosCode = null;
				String walletPaymentId = "";
				String additionalAmount = "";
				
				// These defaults are set first so that the selected-row block below can overwrite
				// them.
				originalDate = originalDateSDP.format(new Date());
				currencyPosCode = "$";
				walletPosTrxId = StringUtilities.fillLeft(getStoreCode(), '0', 10)+StringUtilities.fillLeft(getTerminalCode(), '0', 10)+formateador.format(new Date());
				
				// Datos de la transaccion original guardados en la fila seleccionada
				if (cti != null && cti.getOtherData() != null) {
					// With a selected row, its otherData replaces every default, and a key missing
					// from the map becomes null rather than keeping the default. The original date
					// keeps its first eight characters, the yyyyMMdd part of a yyyyMMddHHmmss
					// value, so a stored date must have at least eight characters.
					walletType = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()).toString();
					originalDate = cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()).toString().substring(0, 8);
					currencyPosCode = cti.getOtherData().get(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName()).toString();
					amount = cti.getOtherData().get(VTOLServerCrDbRequestField.AMOUNT.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.AMOUNT.fieldName()).toString();
					walletPosTrxId = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()).toString();
					walletPaymentId = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName()).toString();
					additionalAmount = cti.getOtherData().get(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldName()).toString();
				} else {
					// Without a row only the amount is read from properties; wallet type, payment
					// id and additional amount stay empty strings.
					amount = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.AMOUNT.fieldName());
				}
				
				// Each value, including a null taken from the row, becomes the default of its
				// field in the dialog.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), amount));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), currencyPosCode));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName(), walletPaymentId));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber(), VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldName(), additionalAmount));
				
			}  else if ("QuerySaleWallet".equals(operation)) {
				// Uses the selected row's wallet data like RefundWallet; without a row the wallet
				// type comes from QuerySaleWallet.* properties, the date is today and
				// walletPosTrxId stays empty.
				title = requestMessageOperationProperties.getProperty(operation+".title");
				String walletType = "";
				String originalDate = "";
				String walletPosTrxId = "";

				if (cti != null && cti.getOtherData() != null) {
					walletType = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()).toString();
					originalDate = cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()).toString().substring(0, 8);
					walletPosTrxId = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()).toString();
				} else {
					walletType = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.WALLET_TYPE.fieldName());
					originalDate = originalDateSDP.format(new Date());
				}
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber(), VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType));

				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS.fieldName(), "1"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PLAN.fieldNumber(), VTOLServerCrDbRequestField.PLAN.fieldName(), "0"));
				// Field number 1102 is given literally under the PROVIDER_POS_CODE label; the same
				// number carries the row's card in ACTION_PROC_CARD requests.
				list.add(new FieldDescriptor(1102, VTOLServerCrDbRequestField.PROVIDER_POS_CODE.fieldName(), "TP"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENT_CONDITION.fieldNumber(), VTOLServerCrDbRequestField.PAYMENT_CONDITION.fieldName(), ""));
				
			} else if ("QueryWallet".equals(operation)) {
				// Same data sources as QuerySaleWallet, with an extra empty wallet payment id for
				// the operator to fill.
				title = requestMessageOperationProperties.getProperty(operation+".title");
				String walletType = "";
				String originalDate = "";
				String walletPosTrxId = "";

				if (cti != null && cti.getOtherData() != null) {
					walletType = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName()).toString();
					originalDate = cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()).toString().substring(0, 8);
					walletPosTrxId = cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()) == null ? null : cti.getOtherData().get(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName()).toString();
				} else {
					walletType = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.WALLET_TYPE.fieldName());
					originalDate = originalDateSDP.format(new Date());
				}
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber(), VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType));
				
				// The payment id starts empty even when a row is selected, since this branch does
				// not read it from otherData.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber(), VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS.fieldName(), "1"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PLAN.fieldNumber(), VTOLServerCrDbRequestField.PLAN.fieldName(), "0"));
				list.add(new FieldDescriptor(1102, VTOLServerCrDbRequestField.PROVIDER_POS_CODE.fieldName(), "TP"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENT_CONDITION.fieldNumber(), VTOLServerCrDbRequestField.PAYMENT_CONDITION.fieldName(), ""));

			} else if (TRX_FULL.equals(operation)) {
				// Offers every card and PEI transaction type in one dialog; label suffixes mark
				// the fields that apply only to refunds, SalePEI or RefundPEI.
				title = "Transacciones de una unica interaccion";
				
				String[] trxType = {
						"Sale",					"VoidSale",
						"Refund",				"VoidRefund",
						"SaleCashBack",			"CashBack",	
						"VoidCashBack",			"ServicePayment",
						"VoidServicePayment",	"SalePEI",
						"RefundPEI"
						};

				String[] afApplicationCondOptions = {
						"RECURRING",
						"SUBSCRIPTION",
						""
						};
		
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(), VTOLServerCrDbRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), "1500"));
				list.add(new FieldDescriptor(1102, VTOLServerCrDbRequestField.PROVIDER_POS_CODE.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), "$"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS.fieldName(), "1"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PLAN.fieldNumber(), VTOLServerCrDbRequestField.PLAN.fieldName(), "0"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldName(), ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldNumber(), VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldName(), ""));
				// The default shows the expected layout, comma-separated key|value pairs in
				// brackets, with valor as the value placeholder.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_MESSAGE_DATA.fieldNumber(), "AdditionalMessageData", "[trxNumber|valor,zetaNumber|valor,accountingDate|valor]"));
				// The original date defaults to today as yyyyMMdd, and both refund-only fields
				// pass FieldDescriptor.FORMAT_CONSTANT_BOLD.
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()+" (yyyyMMdd) (Refund)", originalDateSDP.format(new Date()), FieldDescriptor.FORMAT_CONSTANT_BOLD));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldName()+" (Refund)", "", FieldDescriptor.FORMAT_CONSTANT_BOLD));
				
				// Leading null entries give these combos an empty choice for transaction types
				// other than SalePEI.
				String[] dniCustomer = {null, "30111222", "11223344"};
				String[] operationConcept = {null, "1", "2", "3", "4", "5", "6"};
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldNumber(), VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName()+" (SalePEI)", dniCustomer, "JComboBox"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldNumber(), VTOLServerCrDbRequestField.OPERATION_CONCEPT.fieldName()+" (SalePEI)", operationConcept, "JComboBox"));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldNumber(), VTOLServerCrDbRequestField.ID_OPERATION_PEI.fieldName()+" (RefundPEI)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU.fieldNumber(), VTOLServerCrDbRequestField.CBU.fieldName()+" (RefundPEI)", ""));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CBU_ALIAS.fieldNumber(), VTOLServerCrDbRequestField.CBU_ALIAS.fieldName()+" (RefundPEI)", ""));
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber(), VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldName(),"Contactless", FieldDescriptor.FORMAT_CONSTANT_BOLD));
				
			}else if ("CardQuery".equals(operation)) {
				// The title and all three defaults come from CardQuery.* properties.
				title = requestMessageOperationProperties.getProperty(operation+".title");
				String walletType = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.WALLET_TYPE.fieldName());
				String customerDoc = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName());
				String loyaltyCard = requestMessageOperationProperties.getProperty(operation+"."+VTOLServerCrDbRequestField.LOYALTY_CARD.fieldName());
				
				String trxType = operation;
				
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldNumber(), VTOLServerCrDbRequestField.CUSTOMER_DOC.fieldName(), customerDoc));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber(), VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType));
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.LOYALTY_CARD.fieldNumber(), VTOLServerCrDbRequestField.LOYALTY_CARD.fieldName(), loyaltyCard));

			} else {
				// title is still the empty string when this branch runs, so any operation not
				// listed above always gets the ReadCard Request title.
				if (title == null || title.equals("")) {
					title = "ReadCard Request";
				}
				list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldNumber(), VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldName(), ""));
			}
			// Every read-card variant gets LAST_TRX_ID, starting empty.
			list.add(new FieldDescriptor(VTOLServerCrDbRequestField.LAST_TRX_ID.fieldNumber(), VTOLServerCrDbRequestField.LAST_TRX_ID.fieldName(), ""));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", title);
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
			// Field 11 gets the operation suffix only when the collected fields did not set it, so
			// any value the dialog put there is kept.
			if (requestMessage.getField(11) == null) {
				requestMessage.addField(11, msgType.substring("ACTION_READ_CARD_".length()));
			}
		} else if ("ACTION_CLOSE_SESSION_CANCEL".equals(msgType)) {
			// The close-session variants differ in field 1008: CANCEL, CLOSE or FORCED_CLOSE.
			requestMessage.addField(11, "closeSession");
			requestMessage.addField(1008, "CANCEL");
			
		} else if ("ACTION_CLOSE_SESSION_OK".equals(msgType)) {
			requestMessage.addField(11, "closeSession");
			// Only the normal close sends the accumulated ids, the same list that responseRender
			// appends to and clears after a successful close.
			requestMessage.addField(1009, getActualTrxIdList());
			requestMessage.addField(1008, "CLOSE");
			
		} else if ("ACTION_CLOSE_SESSION_FORCED".equals(msgType)) {
			requestMessage.addField(11, "closeSession");
			requestMessage.addField(1008, "FORCED_CLOSE");
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			// A forced close also asks for fields 250 and 251 through the dialog, prefilled with a
			// sample action code and note.
			list.add(new FieldDescriptor(250, "Action Code", "02"));
			list.add(new FieldDescriptor(251, "Action Note", "El Supervisor cancela la operacion por LaPOS. Ticket 123456"));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields");
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
			
		} else if ("ACTION_PROC_CARD".equals(msgType)) {
			// Needs a selected row: cti and its trxType are dereferenced without null checks.
			// Wallet rows skip this block, so their message leaves here unchanged.
			if(!cti.getTrxType().equals("SaleWallet") && 
					!cti.getTrxType().equals("QuerySaleWallet") && 
					!cti.getTrxType().equals("RefundWallet") && 
					!cti.getTrxType().equals("SaleWalletProcessedOperation")) {
				// Exception-BIN rows, flagged in responseRender when field 1108 is not 0, send no
				// card in 1102 and get no amount defaults; other rows send the provider chosen
				// earlier.
				if(!cti.isExceptionBin()){
					requestMessage.addField(1102, cti.getCard());
				}
				// 1103 carries back the card context id that responseRender stored in the row.
				requestMessage.addField(1103, cti.getCardContextId());

				List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
				// The transaction type recorded in the row is offered again as a dialog default,
				// here under the VTOLServerRequestField numbering.
				list.add(new FieldDescriptor(VTOLServerRequestField.TRX_TYPE.fieldNumber(), VTOLServerRequestField.TRX_TYPE.fieldName(), cti.getTrxType()));
				if(!cti.isExceptionBin()){
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AMOUNT.fieldNumber(), VTOLServerCrDbRequestField.AMOUNT.fieldName(), "10000"));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(), VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldName(), "$"));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(), VTOLServerCrDbRequestField.PAYMENTS.fieldName(), "1"));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.PLAN.fieldNumber(), VTOLServerCrDbRequestField.PLAN.fieldName(), "0"));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldNumber(), VTOLServerCrDbRequestField.AUTHORIZATION_CODE.fieldName(), ""));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(), "Monto cashback", ""));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ADDITIONAL_MESSAGE_DATA.fieldNumber(), "AdditionalMessageData", "[trxNumber|valor,zetaNumber|valor,accountingDate|valor]"));
				}
				// Refund also asks for the original date, today as yyyyMMdd, and the original
				// ticket number; VoidSale asks only for the ticket.
				if ("Refund".equals(cti.getTrxType())) {
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName()+" (yyyyMMdd)", originalDateSDP.format(new Date()), FieldDescriptor.FORMAT_CONSTANT_BOLD));
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldName(), "", FieldDescriptor.FORMAT_CONSTANT_BOLD));
				}
				if("VoidSale".equals(cti.getTrxType())) {
					list.add(new FieldDescriptor(VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldNumber(), VTOLServerCrDbRequestField.ORIGINAL_TRX_TICKET_NR.fieldName(), ""));
				}
				RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields");
				addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
			}
		} else if (msgType.contains("PrintTrxVoucher")) {
			// The row's card context id goes into 1103 both directly and as a dialog default; the
			// other defaults are sample voucher texts in the bracketed key|value layout.
			requestMessage.addField(1103, cti.getCardContextId());
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			list.add(new FieldDescriptor(1118, "Voucher Parameters", "[copyCount|1]"));
			list.add(new FieldDescriptor(1103, "CardContextId", cti.getCardContextId()));
			list.add(new FieldDescriptor(11, "TrxType", "PrintTrxVoucher"));
			list.add(new FieldDescriptor(1133, "Bill Number", "1235456"));
			list.add(new FieldDescriptor(1136, "Bill Type", "B"));
			list.add(new FieldDescriptor(1131, "Voucher Header", "[header1|    ******************************,header2|    **            DEMOS         **,header3|    ******************************,header4|Conectate con la evolucion del Retail,header5|-------------------------------------]"));
			list.add(new FieldDescriptor(1132, "Client DNI", "123456789"));
			list.add(new FieldDescriptor(1135, "Promotional Line", "Vale Otro!"));
			list.add(new FieldDescriptor(1134, "Promotional lines", "[promotional1|**************************,promotional2|   Gracias por utilizar,promotional3|     nuestros Servicios,promotional4|    Esperamos su regreso,promotional5|     El presente voucher,promotional6|     no contiene premios,promotional7|**************************]"));
			list.add(new FieldDescriptor(1130, "Request Signature", "1"));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields");
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
		} else if (msgType.contains("Print")) {
			// Any msgType containing Print but not PrintTrxVoucher ends here, read-card Print
			// actions included, because the read-card branch passes them on. The file
			// free-voucher-print.txt under baseConf is Base64-encoded into field 1137.
			String message = Base64.encodeFromFile(new File(baseConf,"free-voucher-print.txt").getAbsolutePath());
		
			List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
			// The value Print in field 11 is what responseRender checks to take the card context
			// id from field 1010.
			list.add(new FieldDescriptor(11, "TrxType", "Print"));
			list.add(new FieldDescriptor(1137, "printContent", message));
			RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields");
			addAll(requestMessage, requestVTOLFieldsScreen.collectFields(list));
		}
	}

	/**
	 * Processes the response elements of a message.
	 * <p>
	 * It identifies the different message responses to perform the
	 * correspondent logic.
	 * 
	 * @param messageType
	 *            the request message's action
	 * @param requestMessage
	 *            request message sent
	 * @param responseMessage
	 *            the response message received
	 */
	protected void responseRender(String messageType, Message requestMessage, Message responseMessage) {
		// rc is read from field 1027 without a null check, so every response must carry that
		// field; several branches below test it against 000.
		String rc = responseMessage.getField(1027).getValue();
		
		// Read-card responses are always shown first; a table row is built only when rc is 000,
		// and what goes into it depends on the operation name the request carried in field 11.
		if (messageType.startsWith("ACTION_READ_CARD_")) {
			showResponse(buildResponse(responseMessage));
			// The JSON check runs only at debug level, so field 1104 is parsed only then.
			if (logger.isDebugEnabled()) {
				validateJsonData(responseMessage);
			}
			if ("000".equals(rc)) {
				CardsTableItem newRow = new CardsTableItem();
				// This context id is a default that the Print, wallet and two-step branches below
				// may replace.
				if (responseMessage.getField(1103) != null) {
					newRow.setCardContextId(responseMessage.getField(1103).getValue());
				}
				// Print: the context id comes from field 1010, replacing any value taken from 1103
				// above.
				if("Print".equals(requestMessage.getField(11).getValue())) {
					newRow.setTrxType(requestMessage.getField(11).getValue());
					newRow.setCardContextId(responseMessage.getField(1010).getValue());
				} else if ("SaleWallet".equals(requestMessage.getField(11).getValue())) {
					newRow.setTrxType(requestMessage.getField(11).getValue());
					Map<String, Object> otherData = new HashMap<String, Object>();
					String walletPosTrxId = null;
					if (requestMessage.getField(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber()) != null) {
						walletPosTrxId = requestMessage.getField(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber()).getValue();
						newRow.setCardContextId(walletPosTrxId);
					}
					String walletPaymentId = null;
					if (responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()) != null) {
						walletPaymentId = responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()).getValue();
					}
					String originalDate = null;
					if (responseMessage.getField(VTOLServerCrDbRequestField.DATE_TIME.fieldNumber()) != null) {
						originalDate = responseMessage.getField(VTOLServerCrDbRequestField.DATE_TIME.fieldNumber()).getValue();
					}
					String walletType = "1";

					// AMOUNT and CURRENCY_POS_CODE are read from the request without null checks,
					// so both must have been sent.
					String amount = requestMessage.getField(VTOLServerCrDbRequestField.AMOUNT.fieldNumber()).getValue();
					String currencyPosCode = requestMessage.getField(VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber()).getValue();
					
					otherData.put("amount", amount);
					otherData.put("currencyPosCode", currencyPosCode);
					otherData.put(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName(), walletPaymentId);
					otherData.put(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate);
					otherData.put(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType);
					otherData.put(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId);

					newRow.setOtherData(otherData);
					// otherPrinteable receives a one-line text of the same values for display in
					// the table.
					String stringOtherData = "walletPaymentId: "+walletPaymentId+" | walletPosId: "+walletPosTrxId+" | originalDate: "+originalDate+" | walletType: "+walletType;
					newRow.setOtherPrinteable(stringOtherData);
					
					// Apart from this id, the common step after the branches also appends field
					// 1009 when present.
					TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
					if (field != null && field.getValue() != null) {
						String lastTrxId = field.getValue();
						getActualTrxIdList().add(lastTrxId);
					}
				} else if("QuerySaleWallet".equals(requestMessage.getField(11).getValue())) {
					// QuerySaleWallet keeps the request's walletPosTrxId but takes payment id,
					// original date and wallet type from the response, so a later refund from this
					// row uses the values the query returned.
					newRow.setTrxType(requestMessage.getField(11).getValue());
					Map<String, Object> otherData = new HashMap<String, Object>();
					String walletPosTrxId = null;
					if (requestMessage.getField(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber()) != null) {
						walletPosTrxId = requestMessage.getField(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldNumber()).getValue();
						newRow.setCardContextId(walletPosTrxId);
					}
					// Each response value falls back to null when its field is absent, and that
					// null is stored in otherData as is.
					String walletPaymentId = responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()).getValue();
					String originalDate = responseMessage.getField(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber()).getValue();
					String walletType = responseMessage.getField(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber()).getValue();

					otherData.put(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName(), walletPaymentId);
					otherData.put(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate);
					otherData.put(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType);
					otherData.put(VTOLServerCrDbRequestField.WALLET_POS_TRX_ID.fieldName(), walletPosTrxId);

					newRow.setOtherData(otherData);
					String stringOtherData = "walletPaymentId: "+walletPaymentId+" | walletPosId"+walletPosTrxId+" | originalDate: "+originalDate+" | walletType: "+walletType;
					newRow.setOtherPrinteable(stringOtherData);

					TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
					if (field != null && field.getValue() != null) {
						String lastTrxId = field.getValue();
						getActualTrxIdList().add(lastTrxId);
					}
				} else if("RefundWallet".equals(requestMessage.getField(11).getValue())) {
					// The row's context id becomes the response's payment id; walletPosTrxId is
					// not stored, so a query or refund started from this row gets null for it.
					newRow.setTrxType(requestMessage.getField(11).getValue());
					if (responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()) != null) {
						newRow.setCardContextId(responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()).getValue());
					}

					Map<String, Object> otherData = new HashMap<String, Object>();
					String walletPaymentId = responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldNumber()).getValue();
					String originalDate = responseMessage.getField(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldNumber()).getValue();
					String walletType = responseMessage.getField(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.WALLET_TYPE.fieldNumber()).getValue();

					otherData.put(VTOLServerCrDbRequestField.WALLET_PAYMENT_ID.fieldName(), walletPaymentId);
					otherData.put(VTOLServerCrDbRequestField.ORIGINAL_DATE.fieldName(), originalDate);
					otherData.put(VTOLServerCrDbRequestField.WALLET_TYPE.fieldName(), walletType);
					newRow.setOtherData(otherData);
					String stringOtherData = "walletPaymentId: "+walletPaymentId+" | walletPosId | originalDate: "+originalDate+" | walletType: "+walletType;
					newRow.setOtherPrinteable(stringOtherData);

					TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
					if (field != null && field.getValue() != null) {
						String lastTrxId = field.getValue();
						getActualTrxIdList().add(lastTrxId);
					}
				} else if (!"PrintTrxVoucher".equals(requestMessage.getField(11).getValue())) {
					// Agregar nueva línea a tabla
					String responseCode = responseMessage.getField(VTOLServerCrDbRequestField.RESPONSE_CODE.fieldNumber()) != null ? responseMessage.getField(VTOLServerCrDbRequestField.RESPONSE_CODE.fieldNumber()).getValue() : null;
					String responseMsg = responseMessage.getField(VTOLServerCrDbRequestField.RESPONSE_MESSAGE.fieldNumber()) != null ? responseMessage.getField(VTOLServerCrDbRequestField.RESPONSE_MESSAGE.fieldNumber()).getValue() : null;
					// A response with code 00 and message APROBADA is taken as a completed
					// single-step transaction: the row gets the ticket, the transaction id, the
					// input mode and the card digits, and the method returns at once, skipping the
					// field-1009 step at the end.
					if(responseCode != null && responseMsg != null && responseCode.equals("00") && responseMsg.equals("APROBADA")) {
						newRow.setTrxType(requestMessage.getField(11).getValue());

						if (responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()) != null) {
							newRow.setOtherPrinteable("Tck="+responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()).getValue());
						}
						TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
						if (field != null && field.getValue() != null) {
							String lastTrxId = field.getValue();
							getActualTrxIdList().add(lastTrxId);
						}
						String cardNumber = null;
						if (requestMessage.getField(VTOLServerCrDbRequestField.CARD_NUMBER.fieldNumber()) != null) {
							cardNumber = requestMessage.getField(VTOLServerCrDbRequestField.CARD_NUMBER.fieldNumber()).getValue();
						}
						if (cardNumber == null && requestMessage.getField(VTOLServerCrDbRequestField.TRACK2.fieldNumber()) != null) {
							cardNumber = requestMessage.getField(VTOLServerCrDbRequestField.TRACK2.fieldNumber()).getValue();
						}		
						// Here the input mode comes from the response, whereas the
						// ACTION_PROCESS_VTOL_MSG branch reads it from the request.
						String inputMode = responseMessage.getField(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber()) == null ? null : responseMessage.getField(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber()).getValue();
						newRow.setInputMode(inputMode);
						if (cardNumber != null) {
							// substring(0, 6) needs at least six characters in the card number, or
							// in track 2 when no CARD_NUMBER field was sent.
							newRow.setPanFirstDigit(cardNumber.substring(0, 6));
						}
						addNewCardsTableItem(newRow);
						
						return;
					}

					// Otherwise the row represents a read card awaiting ACTION_PROC_CARD: first
					// and last digits from 1105 and 1106, context id from 1103, input mode N/A.
					newRow.setTrxType(requestMessage.getField(11).getValue());
					if (responseMessage.getField(1105) != null) {
						newRow.setPanFirstDigit(responseMessage.getField(1105).getValue());
					}
					if (responseMessage.getField(1106) != null) {
						newRow.setPanLastDigit(responseMessage.getField(1106).getValue());
					}
					newRow.setInputMode("N/A");
					if (responseMessage.getField(1103) != null) {
						newRow.setCardContextId(responseMessage.getField(1103).getValue());
					}
					// When 1108 is 0 the card comes from the provider list in 1102, which must
					// hold at least one entry because get(0) is used; any other value, or no 1108,
					// marks the row as exception BIN with the text from 1109 or an empty string.
					if (responseMessage.getField(1108) != null && "0".equals(responseMessage.getField(1108).getValue())) {
						List<String> providers = responseMessage.getField(1102).getListValue();
						// With several providers a ProviderSelector is shown and the row keeps the
						// placeholder -- until providerSelected writes the choice; a single
						// provider is used directly.
						if (providers.size() > 1) {
							ProviderSelector ps = new ProviderSelector();
							ps.showProviders(providers, newRow, this);
							newRow.setCard("--");
						} else {
							String selectedProvider = providers.get(0);
							newRow.setCard(selectedProvider);
						}
						newRow.setExceptionBin(false);
					} else {
						// The exception-BIN flag makes the next ACTION_PROC_CARD request omit 1102
						// and the amount defaults.
						newRow.setCard(responseMessage.getField(1109) != null ? responseMessage.getField(1109).getValue() : "");
						newRow.setExceptionBin(true);
					}
				} else {
					// PrintTrxVoucher rows record only the context id, read from 1103 without a
					// null check, and the transaction type.
					newRow.setCardContextId(responseMessage.getField(1103).getValue());
					newRow.setTrxType(requestMessage.getField(11).getValue());
				}
				// Common to every branch that did not return: field 1009, when present, joins the
				// shared id list before the row is added to the table.
				TransactionField field = responseMessage.getField(1009);
				if (field != null && field.getValue() != null) {
					String lastTrxId = field.getValue();
					getActualTrxIdList().add(lastTrxId);
				}
				addNewCardsTableItem(newRow);
			}
		} else if (messageType.equals("ACTION_PROCESS_VTOL_MSG")) {
			// A row is added for every response of this action, with no rc check.
			showResponse(buildResponse(responseMessage));
			CardsTableItem newRow = new CardsTableItem();
			newRow.setTrxType(requestMessage.getField(11).getValue());
			if (responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()) != null) {
				newRow.setOtherPrinteable("Tck="+responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()).getValue());
			}
			TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
			if (field != null && field.getValue() != null) {
				String lastTrxId = field.getValue();
				getActualTrxIdList().add(lastTrxId);
			}
			
			String cardNumber = null;
			if (requestMessage.getField(VTOLServerCrDbRequestField.CARD_NUMBER.fieldNumber()) != null) {
				cardNumber = requestMessage.getField(VTOLServerCrDbRequestField.CARD_NUMBER.fieldNumber()).getValue();
			}
			// The fallback to TRACK2 happens only when the request has no CARD_NUMBER field at
			// all; TRACK2 and POS_INPUT_MODE are then read without null checks.
			if (cardNumber == null) {
				cardNumber = requestMessage.getField(VTOLServerCrDbRequestField.TRACK2.fieldNumber()).getValue();
			}
			String inputMode = requestMessage.getField(VTOLServerCrDbRequestField.POS_INPUT_MODE.fieldNumber()).getValue();
			newRow.setInputMode(inputMode);
			// The first six characters become the PAN first digits, so the chosen value needs at
			// least six characters.
			newRow.setPanFirstDigit(cardNumber.substring(0, 6));
			
			addNewCardsTableItem(newRow);
		} else if (messageType.equals("ACTION_GET_CONF")) {
			try {
				// Field 138 is Base64-decoded in place before display, so the shown response holds
				// the plain text; if decoding fails the error is logged and the field is shown as
				// received.
				TransactionField field = responseMessage.getField(138);

				if (field != null && field.getValue() != null) {
					String value = field.getValue();
					// new String(byte[]) decodes with the platform default charset.
					value = new String(Base64.decode(value));
					field.setValue(value);
				}
			}catch (Exception exception) {
				logger.error("Impossible read de POS Configuration Field", exception);
			}
			showResponse(buildResponse(responseMessage));
		} else if (messageType.equals("ACTION_PROC_CARD")) {
			if ("000".equals(rc)) {
				// On success the selected row gets the ticket number and is refreshed, and the
				// last transaction id joins the shared list; the response is shown whether or not
				// rc is 000.
				CardsTableItem updateRow = getSelectedCardsTableItem();

				if (responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()) != null) {
					updateRow.setOtherPrinteable("Tck="+responseMessage.getField(VTOLServerCrDbResponseField.TICKET.fieldNumber()).getValue());
				}
				updateCardsTableItem(updateRow);
				
				TransactionField field = responseMessage.getField(VTOLServerResponseField.LAST_TRX_ID.fieldNumber());
				if (field != null && field.getValue() != null) {
					String lastTrxId = field.getValue();
					getActualTrxIdList().add(lastTrxId);
				}
			}
			showResponse(buildResponse(responseMessage));
		} else if (messageType.equals("ACTION_CLOSE_SESSION_OK") ||
				messageType.equals("ACTION_CLOSE_SESSION_CANCEL")){
			// Only a successful close empties the list, so after a failed close the same ids are
			// sent again by the next close-OK.
			if ("000".equals(rc)) {
				getActualTrxIdList().clear();
			}
			showResponse(buildResponse(responseMessage));
		} else if (messageType.equals("ACTION_CREATE_SESSION")) {
			// Every value of the 1009 list is appended to the shared list, so a later close-OK
			// sends them back.
			TransactionField field = responseMessage.getField(1009);
			if (field != null && field.getListValue() != null) {
				for (String value : field.getListValue()) {
					getActualTrxIdList().add(value);
				}
			}
			showResponse(buildResponse(responseMessage));
		} else {
			// Any other action, the forced close among them, is only displayed.
			showResponse(buildResponse(responseMessage));
		}
	}

	/**
	 * Parses field 1104 as JSON into a list of PrefixData and logs it; without that field nothing
	 * happens.
	 */
	private void validateJsonData(Message responseMessage) {
		if (responseMessage.getField(1104) != null) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<PrefixData> type, which Gson
			// needs to build PrefixData elements rather than generic maps.
			List<PrefixData> list = gson.fromJson(responseMessage.getField(1104).getValue(), new TypeToken<List<PrefixData>>() {
			}.getType());
			logger.debug(list.toString());
		}
	}

	/**
	 * Callback from the ProviderSelector opened in responseRender: replaces the -- placeholder on
	 * that row with the chosen provider and refreshes it, so a later ACTION_PROC_CARD sends that
	 * value in 1102.
	 */
	@Override
	public void providerSelected(String provider, CardsTableItem cardsTableItem) {
		logger.debug("Updating provider to "+provider);
		cardsTableItem.setCard(provider);
		updateCardsTableItem(cardsTableItem);
	}
	
	/**
	 * Operaciones permitidas por el emulador
	 * @return String[]
	 */
	@Override
	protected String[] getAllowedOperation() {

		// These names match the strings createRequestMessage compares against, either as a
		// read-card operation suffix or, for PrintTrxVoucher and Print, through its contains
		// checks.
		String operations[] = {
				TRX_CD,
				TRX_FULL,
				TRX_PEI,
				TRX_PEI_PP,
				TRX_PEI_DNI,
				"QueryPEI",
				"PrintTrxVoucher",
				"Print",
				"SaleWallet",
				"RefundWallet",
				"QuerySaleWallet",
				"Synchronize",
				"QueryWallet",
				"CardQuery"
		};
		return operations;
	}

	/**
	 * Obtiene el Store Code configurado
	 */
	@Override
	protected String getStoreCode() {
		// The inherited store value also supplies the first part of every walletPosTrxId.
		return store;
	}

	/**
	 * Obtiene el Terminal Code configurado
	 */
	@Override
	protected String getTerminalCode() {
		// The inherited node value supplies the terminal part of every walletPosTrxId.
		return node;
	}

	/**
	 * Obtiene el Remote Lib IP
	 */
	@Override
	protected String getRemoteLibIP() {
		// Returns the inherited remoteLibIP unchanged; the port getter below does the same with
		// remoteLibPort.
		return remoteLibIP;
	}

	/**
	 * Obtiene el Remote Lib Port
	 */
	@Override
	protected int getRemoteLibPort() {
		return remoteLibPort;
	}

}
