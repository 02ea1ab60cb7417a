/*
 * Runs a pinpad-driven fuel payment terminal: five pump controllers report status changes back to
 * this class, and the main loop on the pinpad lets the operator pick a pump and a pending fueling,
 * identify a loyalty customer, read a card, confirm the amount and print vouchers. The promotion
 * engine is driven through messages: each send records promoMessageType first, and the observer
 * registered in initialize dispatches each reply on that type. The observer chains init, add item,
 * finish and commit, then prints and closes the fueling itself. The payment path and the observer
 * share promoCustomerInfo, promoBenefits, promoCoupons, selectedFueling and
 * paidFuelPumpController. initialize must run before start or the callPromo methods, because it
 * creates the pinpad objects, the properties and promoSender.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import com.norvimex.fwk.util.file4690.util.StringUtilities;
import com.norvimex.vtolClientLib.deviceAdapters.PinpadDriver;
import com.norvimex.vtolClientLib.devices.FormatedText;
import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamTcpIPDriver;
import com.norvimex.vtolClientLib.entities.CardDataHolder;
import com.norvimex.vtolClientLib.test.pocYpf.FuelPumpController;
import com.norvimex.vtolClientLib.test.pocYpf.FuelPumpControllerListener;
import com.norvimex.vtolClientLib.test.pocYpf.Fueling;
import com.norvimex.vtolClientLib.test.pocYpf.Product;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartPOC implements FuelPumpControllerListener {
	
	/**
	 * Codes stored in state; the numbers do not follow flow order. Only STATE_CONNECTING, tested
	 * at the top of the main loop, and STATE_SELECT_PUMP, tested in the status callback, change
	 * behaviour in this class.
	 */
	public static int STATE_CONNECTING = 0;
	public static int STATE_INITIALIZED = 6;
	public static int STATE_SELECT_PUMP = 1;
	public static int STATE_SELECT_PRODUCT = 2;
	public static int STATE_PAYING = 3;
	public static int STATE_ERROR = 4;
	public static int STATE_PUMP_IN_USE = 5;
	
	private static Logger logger = LoggerFactory.getLogger(StartPOC.class);

	private List<FuelPumpController> fuelPumpControllers;
	private IngenicoRamAPI ramAPI;
	private PinpadDriver ppDriver;
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Volatile so that a write in the main loop is visible to whichever thread calls
	 * fuelPumpControllersChangeStatusNotification.
	 */
	private volatile int state = STATE_CONNECTING;
	Properties pocProperties;
	/**
	 * Set once in initialize and sent as messageId in every promo message of the run.
	 */
	int msgId  = 0;
	PromoSender promoSender;
	/**
	 * Holds either the keys built by customerInf (cust_name, cust_lastName, cust_code,
	 * card_amount, card_id, card_type, ...) or the single emptyData marker from identifyCustomer.
	 * Null means no reply has arrived yet, and askForCustomer polls for exactly that.
	 */
	public Map<String, String> promoCustomerInfo = null;	
	public List<Map<String, String>> promoBenefits = null;	
	/**
	 * Milliseconds. The 5000 default stays when promoEngine.connectTimeout is missing or not an
	 * integer.
	 */
	int timeoutPromo = 5 * 1000;
	/**
	 * When true, the reply observer prints to stdout and ends the process after the first reply it
	 * handles.
	 */
	public boolean isTestPromo = false;

	/**
	 * With "cust:<code>", sends one identify-by-id request. With "cust:<code> item:<code>", builds
	 * a fixed customer map and starts the item sequence. Example: args {"cust:20408"} split on ':'
	 * gives {"cust","20408"}, so callPromoIdentifyCustomer("20408", false) is called. start()
	 * still runs afterwards, but in test mode the first reply exits the JVM.
	 */
	public static void main(String[] args) {
		String currentPath = "";
		System.out.println("current path: " + currentPath);
		// Only set when absent, so a -D value given on the command line is kept.
		if(System.getProperty("VtolClientLib.path") == null)
			System.setProperty("VtolClientLib.path", currentPath);

		StartPOC poc = new StartPOC();
		poc.initialize();
		if(args!= null && args.length >0) {
			// A single argument must start with "cust" and contain ':'; anything after the second
			// ':' is ignored, because only ss[1] is used.
			if(args.length == 1 && args[0].startsWith("cust")&&args[0].contains(":")) {
				String[] ss = args[0].split(":");
				if(ss.length>1) {
					poc.isTestPromo = true;
					try {
						poc.callPromoIdentifyCustomer(ss[1],false);
					}catch(Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			if(args.length == 2) {
				String[] sc = null;
				if(args[0].startsWith("cust")&&args[0].contains(":")) sc = args[0].split(":");
				String[] si = null;
				if(args[1].startsWith("item")&&args[1].contains(":")) si = args[1].split(":");
				if(sc != null && si != null && sc.length>1 && si.length>1) {
					poc.isTestPromo = true;
					try {
						// No identify reply exists on this path, so the card fields that
						// callPromoInitAddItem reads are filled in directly.
						poc.promoCustomerInfo = new HashMap<String, String>();
						poc.promoCustomerInfo.put("cust_code", sc[1]);
						poc.promoCustomerInfo.put("card_id", "5310000000000006");
						poc.promoCustomerInfo.put("card_type", "6");
						
						poc.callPromoInitAddItem(si[1], "8000","8000" , "1");
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		poc.start();
	}

	/**
	 * Order matters: the pinpad objects, properties, products and pumps, promo timeout, msgId, and
	 * finally the reply observer that uses all of them.
	 */
	public void initialize() {	
		ppDriver = new IngenicoRamTcpIPDriver();
		ramAPI = new IngenicoRamAPI(ppDriver);

		// The file is looked up in the VtolClientLib.path directory. If it is absent or fails to
		// load, pocProperties stays empty and every later getProperty returns null.
		File devPropFile = new File(System.getProperty("VtolClientLib.path"),"tcpipPinPad.properties");
		pocProperties = new Properties();
		if(devPropFile.exists()) {
			try (FileInputStream propIn = new FileInputStream(devPropFile)) {
				pocProperties.load(propIn);
			} catch (Exception e) {
				System.out.println("   *** no pudo cargar archivo de configuracion tcpipPinPad.properties ***");
				e.printStackTrace();
			}
		}
		// All three products receive the same fuel.itemCode value.
		String fuelItem = pocProperties.getProperty("fuel.itemCode");
		
		products.add(new Product("GASOLINA REGULAR",19.50, "GAS.REG", fuelItem));
		products.add(new Product("GASOLINA PREMIUM",21.00, "GAS.PREM", fuelItem));
		products.add(new Product("DIESEL",18.70, "DIESEL", fuelItem));
		fuelPumpControllers = new ArrayList<FuelPumpController>();
		// Every controller shares the products list and reports to this object. The pump at list
		// index i has id i+1, which start() relies on when it maps a menu choice back with pcs -
		// 1.
		fuelPumpControllers.add(new FuelPumpController("1", products, this));
		fuelPumpControllers.add(new FuelPumpController("2", products, this));
		fuelPumpControllers.add(new FuelPumpController("3", products, this));
		fuelPumpControllers.add(new FuelPumpController("4", products, this));
		fuelPumpControllers.add(new FuelPumpController("5", products, this));
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
			fuelPumpControllers.get(i).start();
			try {
				Thread.sleep(78);
			}catch(InterruptedException e) {
				
			}
		}
		
		try {
			// Integer.parseInt(null) throws on a missing property; the catch then keeps the
			// default.
			timeoutPromo =  Integer.parseInt(pocProperties.getProperty("promoEngine.connectTimeout"));
		}catch(Exception e) {
			
		}
		// Date.getDate() returns the day of the month, so msgId falls between 1 and 31.
		msgId = (new Date()).getDate();

		promoSender = new PromoSender();
		// Handles each promo engine reply as the message string. The reply kinds it expects depend
		// on the value that the last sender stored in promoMessageType.
		promoSender.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				String rcvMsg = (String)arg;
				if(isTestPromo) {
					System.out.println("promo msg received: \n"+ rcvMsg);
				}else {
					logger.info("promo msg received: \n"+ rcvMsg);
				}
				// typeRollback has no case, so a reply under that type only reaches the test-mode
				// printout below.
				switch(promoMessageType) {
				case typeAskCustomer:{
					// Success is detected by a plain text search for ack="0" in the raw XML, not
					// by parsing.
					if(rcvMsg.contains("ack=\"0\"") && rcvMsg.contains("<customer")) {
						promoCustomerInfo = customerInf(rcvMsg);
						try {
							// After a card lookup succeeds, a second lookup is sent using the
							// returned cust_code as a non-card id. That request switches the type
							// to typeAskCustomerById, and its reply overwrites promoCustomerInfo.
							callPromoIdentifyCustomer(promoCustomerInfo.get("cust_code"),false);		
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case typeInitTrx:{
					// When the engine accepts the init, the prepared add-item message goes next.
					// If it refuses, the sale finishes without promotions: vouchers are printed
					// and the fueling is closed here, because payFilling left that step to the
					// observer.
					if(rcvMsg.contains("ack=\"0\"")) {
						promoMessageType = typeAddItem;
						sendToPRomo(promoMsgAddItem);
					}else {
						try {
							printVouchers(selectedFueling);
							paidFuelPumpController.closeFueling(selectedFueling);
							ramAPI.readKeyPad(3000);
						}catch(Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case typeAddItem:{
					if(rcvMsg.contains("ack=\"0\"")) {
						promoBenefits = itemPromoInf(rcvMsg);
						promoMessageType = typeFinish;
						// Finish and commit reuse the add-item message, with only the status
						// placeholder changed: status="ITEMENT" becomes status="finish", and later
						// status="commit".
						String msgFinish = promoMsgAddItem.replace("ITEMENT", "finish");
						sendToPRomo(msgFinish);
					}
					break;
				}
				case typeFinish:{
					if(rcvMsg.contains("ack=\"0\"")){
						promoCoupons = itemPromoApplied(rcvMsg);
						promoMessageType = typeCommit;
						String msgCommit = promoMsgAddItem.replace("ITEMENT", "commit");
						sendToPRomo(msgCommit);
					}
					break;
				}
				// The commit reply ends the sale whatever its ack, printing vouchers with any
				// benefits and coupons collected so far.
				case typeCommit:{
					try {
						printVouchers(selectedFueling);
						paidFuelPumpController.closeFueling(selectedFueling);
						ramAPI.readKeyPad(3000);
					}catch(Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case typeAskCustomerById:{
					if(rcvMsg.contains("ack=\"0\"") && rcvMsg.contains("<customer")) {
						promoCustomerInfo = customerInf(rcvMsg);
					}
					break;
				}

				}
				// Test mode dumps whatever customer and benefit data is held, then exits with
				// status 0.
				if(isTestPromo) {
					if(promoCustomerInfo!= null) {
						System.out.println("promo CustomerInfo");
						for(String key:promoCustomerInfo.keySet()) {
							System.out.println("promo info [" + key + "] : " + promoCustomerInfo.get(key) );
						}
					}
					if(promoBenefits != null) {
						System.out.println("promo Benefits");
						for(Map<String, String> map : promoBenefits) {
							System.out.println("benefits");
							for(String key:map.keySet()) {
								System.out.println("promo benefits [" + key + "] : " + map.get(key) );
							}
						}
					}
					System.exit(0);
				}

			}
		});
	}

	/**
	 * Shows the banner and waits up to 40 s for a key. Any exception from the pinpad is only
	 * logged, so start() continues.
	 */
	public void welcome() {
		try {
			ramAPI.displayText("     ACME                           DEMO-POC    ");
			ramAPI.readKeyPad(40000);
		} catch(Exception e) {
			logger.error("error on welcomer screen", e);
			
		}
		
	}

	/**
	 * Never returns. Each pass reconnects the pinpad, shows the pump menu, handles one pump and
	 * closes the driver.
	 */
	public void start() {
		int pcs;
		byte[] resp = null;
		ppDriver.initialize();
		
		// A failure to configure EMV is ignored, and the loop starts anyway.
		try {
			ramAPI.configureEMVPinpad();
		}catch(Exception e) {
			
		}
		while (true) {
			// Blocks until the pinpad accepts a connection. The driver is closed at the end of
			// every pass, so each pass reconnects.
			connectDriverForEver(ppDriver);
			try {

				// state only begins as STATE_CONNECTING and is never set back to it, so the
				// welcome screen appears only on the first pass.
				if (STATE_CONNECTING == state) {
					ramAPI.setDisplayMode(0);
					ramAPI.clearDisplay();
					ramAPI.turnBackLight(true);
					welcome();
					state = STATE_INITIALIZED;
				}
				

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				// While the menu is up, a pump status change makes the callback cancel the pinpad.
				// If that makes menuSelection throw, the catch below logs it and the next pass
				// redraws the menu with fresh statuses.
				state = STATE_SELECT_PUMP;
				try {
					pcs = ramAPI.menuSelection("Surtidor " + sdf.format(new Date()),
							getPumpControllersStatus(), 10000);
				} finally {
					// Synchronized with the callback, so state cannot leave STATE_SELECT_PUMP
					// between the callback's check and its cancel. The finally resets state even
					// on a timeout or an exception.
					synchronized (this) {
						state = STATE_INITIALIZED;
					}
				}
				
				logger.info("Pump selected: " + pcs);

				// pcs is the 1-based menu row. A value outside 1..5 throws
				// IndexOutOfBoundsException, which the outer catch logs.
				FuelPumpController fuelPumpController = fuelPumpControllers.get(pcs - 1);
				if (FuelPumpController.STATUS_ERROR.equals(fuelPumpController.getStatus())) {
					state = STATE_ERROR;
					ramAPI.displayText("Surtidor con ERROR, contacte supervisor");
					ramAPI.readKeyPad(2000);
				} else if (FuelPumpController.STATUS_PENDING_FUELINGS.equals(fuelPumpController.getStatus())) {
					state = STATE_PAYING;
					// demo amounts: random totals within a range per pump
					if(pcs == 1) {
						int fx = 1;
						for (Fueling f : fuelPumpController.getFuelings()) {
							Random r = new Random((new Date()).getTime() * fx++);
			                int rangeMin = 500;
			                int rangeMax = 1000;
			                double randomValue = rangeMin + (rangeMax - rangeMin) * r.nextDouble();
			                double totalAmount = Math.round(randomValue * 100.0) / 100.0;
			                double totalQty = Math.round((totalAmount / f.getProduct().getPrice()) * 100) / 100.0;
			                f.setTotalAmount(totalAmount);
			                f.setTotalQty(totalQty);
						}
					}else if(pcs == 2) {
						int fx = 1;
						for (Fueling f : fuelPumpController.getFuelings()) {
							Random r = new Random((new Date()).getTime() * fx++);
			                int rangeMin = 1210;
			                int rangeMax = 1490;
			                double randomValue = rangeMin + (rangeMax - rangeMin) * r.nextDouble();
			                double totalAmount = Math.round(randomValue * 100.0) / 100.0;
			                double totalQty = Math.round((totalAmount / f.getProduct().getPrice()) * 100) / 100.0;
			                f.setTotalAmount(totalAmount);
			                f.setTotalQty(totalQty);
						}
					}else if(pcs == 3) {
						int fx = 1;
						for (Fueling f : fuelPumpController.getFuelings()) {
							Random r = new Random((new Date()).getTime() * fx++);
			                int rangeMin = 1510;
			                int rangeMax = 1900;
			                double randomValue = rangeMin + (rangeMax - rangeMin) * r.nextDouble();
			                double totalAmount = Math.round(randomValue * 100.0) / 100.0;
			                double totalQty = Math.round((totalAmount / f.getProduct().getPrice()) * 100) / 100.0;
			                f.setTotalAmount(totalAmount);
			                f.setTotalQty(totalQty);
						}
					}
					payFilling(fuelPumpController);
				} else if(FuelPumpController.STATUS_READY.equals(fuelPumpController.getStatus())) {
					state = STATE_SELECT_PRODUCT;
					ramAPI.displayText(" No hay cargas     pendientes       de cobro    ");
					ramAPI.readKeyPad(2000);
				} else if (FuelPumpController.STATUS_IN_USE.equals(fuelPumpController.getStatus())) {
					state = STATE_SELECT_PRODUCT;
					ramAPI.displayText("   Surtidor       despachando   ");
					ramAPI.readKeyPad(2000);
				}

				// The finally closes the driver again, so connectDriverForEver reconnects on the
				// next pass even after an exception.
				ppDriver.close();
			} catch (Exception e) {
				logger.error("", e);
			} finally {
				ppDriver.close();
			}
		}
	}

	Fueling selectedFueling;
	FuelPumpController paidFuelPumpController;
	
	/**
	 * Lists the pump's fuelings, with each row built from an 8-wide short name and an 8-wide
	 * amount, then runs customer identification and the card read. After a confirm key, it either
	 * hands off to the promo chain or prints and closes the fueling directly.
	 */
	private void payFilling(FuelPumpController fuelPumpController) throws Exception {

		List<Fueling> f = fuelPumpController.getFuelings();
		if (f.size() == 0)
			return;
		String[] opt = new String[f.size()];
		for (int i = 0; i < f.size(); i++) {
			String o = StringUtilities.fillRight(f.get(i).getProduct().getShortName(), ' ', 8)
					+ StringUtilities.fillLeft(" $" + f.get(i).getTotalAmount(), ' ', 8);
			opt[i] = o;
		}
		int sel = ramAPI.menuSelection("Cargas", opt, 15000);

		// sel is a 1-based menu row; selectedFueling is read later by the reply observer.
		selectedFueling = f.get(sel - 1);

		selectedFueling.setHasCardData(false);
		
		askForCustomer();
		
		if (selectedFueling.isHasCardData() == false) {
			ramAPI.clearDisplay();
			// mdi is fixed to "MSR", so the last-four and CVC prompts always follow the swipe.
			String mdi = "MSR";
			ramAPI.displayText("     Pago                           Ingrese        la tarjeta   ");		
			CardDataHolder chd = ramAPI.swipCard();
			selectedFueling.setHasCardData(chd);
			if("MSR".equals(mdi)) {
				ramAPI.readLast4Digit(20000, false);
				ramAPI.readCVC(20000, false);
			}
		}
		
		// Four 16-character display lines: a header, the product name, quantity and amount, and
		// the prompt.
		String show = "Desp. finalizado"
		+ StringUtilities.fillRight(selectedFueling.getProduct().getName(), ' ', 16)
		+ StringUtilities.fillLeft("" + selectedFueling.getTotalQty(), ' ', 4) + "L = $"
		+ StringUtilities.fillRight("" + selectedFueling.getTotalAmount(), ' ', 7) + 
		"Confirme Importe";

		ramAPI.displayText(show);
		
		String key = ramAPI.readKeyPad(32000);
		// "0D" is the key code compared against to confirm. Any other key cancels, and nothing is
		// printed or closed.
		if (key.equals("0D")) {
			ramAPI.clearDisplay();
			// The approval screen follows a fixed 2-second pause; no reply is checked.
			ramAPI.displayText("Autorizando VTOL      ...");
			Thread.sleep(2000);
			ramAPI.displayText("   APROBADA                         Gracias     ");
			logger.info("vtol authorized ");
			// With customer data, printing and closing move to the promo observer. The pump is
			// saved in paidFuelPumpController for it, and the total is passed as both unit price
			// and extended price.
			if(promoCustomerInfo != null && promoCustomerInfo.size()> 0) {
				logger.info("promoCustomerInfo has data, going to update promo");
				key = ramAPI.readKeyPad(32000);

				ramAPI.displayText("Actualizando    Cliente");
				paidFuelPumpController = fuelPumpController;
				callPromoInitAddItem(selectedFueling.getProduct().getCode(), ""+selectedFueling.getTotalAmount(),""+selectedFueling.getTotalAmount() , "1");
			}else {
				logger.info("going to printVouchers");
				printVouchers(selectedFueling);
				fuelPumpController.closeFueling(selectedFueling);
				ramAPI.readKeyPad(3000);
			}			

		} else {
			ramAPI.displayText("Cancelado");
			Thread.sleep(2000);
		}
	}
	
	/**
	 * Clears the previous customer's promo data, reads a customer id for up to 60 s, sends the
	 * lookup, then polls for a reply. An empty-data marker shows nothing; a named customer gets a
	 * four-line screen; no reply shows "not found".
	 */
	private void askForCustomer() throws Exception {
		// each payment starts without the previous customer's promo data
		promoCustomerInfo = null;
		promoCoupons = null;
		promoBenefits = null;
		CardDataHolder customer = ramAPI.readCustomerId(60000, false);
		System.out.println("datos leidos customer: " + customer);
		identifyCustomer(customer);
		// wait for the promo engine reply, up to the configured timeout
		int tout = 0, delta = 200;
		while(tout < timeoutPromo + 300) {
			tout += delta; 
			if(promoCustomerInfo != null)tout = timeoutPromo + 500;
			Thread.sleep(delta);
		}
		// Removing the marker leaves an empty map. Later size() > 0 checks in payFilling and
		// printVouchers then treat the sale as having no customer.
		if(promoCustomerInfo != null && promoCustomerInfo.containsKey("emptyData")) {
			promoCustomerInfo.remove("emptyData");
		}else if(promoCustomerInfo != null && promoCustomerInfo.size()>0) {
			String lastName = promoCustomerInfo.get("cust_lastName");
			String name = promoCustomerInfo.get("cust_name");
			String amount = promoCustomerInfo.get("card_amount");
			if(lastName != null && name != null) {
				String l1,l2,l3,l4;
				String sp = "                  ";
				// Each line is padded with 18 spaces and cut to 16 characters. fullName always has
				// at least 18 characters, so substring(16) cannot fail. Example: "ANA PEREZ" fills
				// line two, and line three is blank. Characters past 32 are not shown.
				l1 = (("Cliente:" + sp)).substring(0, 16);
				String fullName = (name + " " + lastName).trim() + sp;
				l2 = ((fullName.substring(0, 16) + sp)).substring(0,16);
				l3 = ((fullName.substring(16) + sp)).substring(0,16);
				l4 = (("Saldo: " + (amount != null?amount:"0") + sp)).substring(0,16);
				ramAPI.displayText(l1 + l2 + l3 + l4);
				ramAPI.readKeyPad(30000);
			}		
		}else {			
			ramAPI.displayText(" No se encontró   el cliente     ");
			try {
				ramAPI.readKeyPad(2000);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * A customer with no number gets the emptyData marker, so askForCustomer stops waiting at
	 * once. Otherwise the number is sent, as a card or as an id depending on isCard().
	 */
	private void identifyCustomer(CardDataHolder customerCardData) throws Exception {
		CustomerData customerData = new CustomerData();
		customerData.procCardData(customerCardData);
		logger.info("customer: "+customerData);
		boolean ok = true;
		if(customerData.getNumber() == null|| customerData.getNumber().length() == 0) {
			promoCustomerInfo = new HashMap<String, String>();
			promoCustomerInfo.put("emptyData", "emptyData");
			ok = false;
		}
		if(ok) {
			ramAPI.displayText("    Validando        Cliente           ... ");			

			callPromoIdentifyCustomer(customerData.getNumber(),customerData.isCard());
		}
	}

	/**
	 * Builds one loyaltyvalidation message, a loyaltycard-add element for cards or a customer-add
	 * element for ids, and records the matching reply type before sending. Some fixed input
	 * numbers are replaced by fixed account ids and forced to the card form.
	 */
	public void callPromoIdentifyCustomer(String customerNumber,boolean byCard) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setLenient(false);

		Date dateTrxn = new Date();
		String strTrxnDateTime = sdf.format(dateTrxn);
		String promoTemplate = byCard ? 
				"<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n<loyaltycard-add seq=\"1\" id=\"%s\" %s />\r\n</message>\r\n"
				: "<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n<customer-add seq=\"1\" id=\"%s\" %s />\r\n</message>\r\n";
		// Fills the last %s of the template: a type attribute for cards, a single space for ids.
		String loyaltyCardType = byCard ? "type=\"" + pocProperties.getProperty("promo.loyaltycardType") + "\"" : " ";
		 // Must be set before sendToPRomo, because the observer dispatches the reply on this
		 // value.
		 if(byCard) {
			 promoMessageType = typeAskCustomer;
		 }else {
			 promoMessageType = typeAskCustomerById;
		 }
		String promoMsg;
		String customer = customerNumber;
		// demo numbers mapped to fixed loyalty accounts
		if(customerNumber.equalsIgnoreCase("53100")) {
			customer = "5310000000000006";
		}
		if(customerNumber.equalsIgnoreCase("373953192351004") || customerNumber.equalsIgnoreCase("20408")) {
			customer = "2040000000008";
			promoTemplate = "<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n<loyaltycard-add seq=\"1\" id=\"%s\" %s />\r\n</message>\r\n";
			loyaltyCardType = "type=\"" + pocProperties.getProperty("promo.loyaltycardType") + "\"";
			promoMessageType = typeAskCustomer;
		}
		if(customerNumber.equalsIgnoreCase("5118490000000001") || customerNumber.equalsIgnoreCase("20407")) {
			customer = "2040000000007";
			promoTemplate = "<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"loyaltyvalidation\" evaluate=\"true\" suggest=\"false\">\r\n<loyaltycard-add seq=\"1\" id=\"%s\" %s />\r\n</message>\r\n";
			loyaltyCardType = "type=\"" + pocProperties.getProperty("promo.loyaltycardType") + "\"";
			promoMessageType = typeAskCustomer;
		}

		// Argument order matches the template: company, store, terminal, date-time, messageId, id,
		// type attribute.
		promoMsg = String.format(promoTemplate,pocProperties.getProperty("promo.company"), 
				pocProperties.getProperty("promo.store"), 
				pocProperties.getProperty("promo.terminal"), 
				strTrxnDateTime, 
				msgId, 
				customer, 
				loyaltyCardType);
		sendToPRomo(promoMsg);
	}
	
	/**
	 * Opens a new connection for each message, using the address, port and timeout from the
	 * properties, sends it and closes. Replies come back through the observer, not as a return
	 * value.
	 */
	private void sendToPRomo(String promoMsg) {
		logger.info("promo msg send: \n"+ promoMsg);
		promoSender.connect(pocProperties.getProperty("promoEngine.ip"), 
						pocProperties.getProperty("promoEngine.port"), 
						pocProperties.getProperty("promoEngine.connectTimeout"));
		promoSender.sendMessage(promoMsg);
		
		try {
			promoSender.close();
		} catch (IOException e) {

			e.printStackTrace();
		}		
	}

	/**
	 * Values stored in promoMessageType to tell the observer which reply it is handling.
	 */
	public static final int typeAskCustomer = 0;
	public static final int typeAskCustomerById = 10;
	public static final int typeInitTrx = 1;
	public static final int typeAddItem = 2;
	public static final int typeFinish = 3;
	public static final int typeCommit = 4;
	public static final int typeRollback = 5;
	int promoMessageType;
	/**
	 * Kept so that the finish and commit messages can be derived from it by replacing ITEMENT.
	 */
	String promoMsgAddItem = null;
	/**
	 * Requires promoCustomerInfo to be non-null, because card_type and card_id are read from it.
	 * Sends only the init message now, with no items and status xxxx. The add-item message is
	 * prepared and sent by the observer once init is acknowledged. quantity fills the magnitude
	 * attribute, while qty is written as 1.
	 */
	public void callPromoInitAddItem(String itemCode,String unitPrice, String xprice, String quantity) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setLenient(false);

		Date dateTrxn = new Date();
		String strTrxnDateTime = sdf.format(dateTrxn);
		String promoMsgIntTrx = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"true\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"xxxx\" evaluate=\"true\" offline=\"false\"/>\r\n",
				pocProperties.getProperty("promo.company"), 
				pocProperties.getProperty("promo.store"), 
				pocProperties.getProperty("promo.terminal"),  
				strTrxnDateTime, 
				msgId);
		
		promoMsgAddItem = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<message companyId=\"%s\" store=\"%s\" terminal=\"%s\" date-time=\"%s\" init-tck=\"false\" messageId=\"%d\" void-trx=\"false\" response=\"true\" status=\"ITEMENT\" evaluate=\"true\" offline=\"false\" suggest=\"true\">\r\n"
				+ "<item-add seq=\"3\" code=\"%s\" unitprice=\"%s\" xprice=\"%s\" qty=\"1\" level2=\"GO50\" level1=\"COMB\" magnitude=\"%s\" discountable=\"true\" unitCostPrice=\"0.0000\" supplier=\"3054668997\"/>\r\n"
				+ "<loyaltycard-add seq=\"5\" type=\"%s\" id=\"%s\" contract=\"\" />\r\n"
				+ "</message>\r\n",
				pocProperties.getProperty("promo.company"), 
				pocProperties.getProperty("promo.store"), 
				pocProperties.getProperty("promo.terminal"),  
				strTrxnDateTime, 
				msgId, 
				itemCode, 
				unitPrice, 
				xprice, 
				quantity, 
				promoCustomerInfo.get("card_type"), 
				promoCustomerInfo.get("card_id"));
		promoMessageType = typeInitTrx;
		sendToPRomo(promoMsgIntTrx);
	}

	/**
	 * Coupon text lines taken from the finish reply by itemPromoApplied. Reset by askForCustomer
	 * before each sale.
	 */
	List<String> promoCoupons = null;
	/**
	 * Printed after fixed prefixes as both the voucher number and the authorization number, and
	 * incremented once per payment voucher. Example: the first voucher of a run prints
	 * Comprobante: 42327480 and Autorizacion: 11327480. The value restarts with each run.
	 */
	long nroComprobante = 327480;
	
	/**
	 * Always prints the payment voucher. A non-empty customer map adds a key wait and the loyalty
	 * receipt, and any coupons get their own slip.
	 */
	private void printVouchers(Fueling selectedFueling) throws Exception {
		printVoucher(selectedFueling);
		if(promoCustomerInfo != null && promoCustomerInfo.size()>0) {
			ramAPI.displayText("Retirar voucher");
			ramAPI.readKeyPad(32000);
			printCustomerReceipt(selectedFueling);
		}
		if(promoCoupons != null && promoCoupons.size()>0) {
			printCoupons(promoCoupons);
		}		
		
	}

	/**
	 * lf is a one-space line, reused as a blank separator between sections.
	 */
	private void printVoucher(Fueling selectedFueling) throws Exception {	
		FormatedText header = new FormatedText(0);
	    header.bold().center().write("ACME");
	    ramAPI.printText(header);
	    FormatedText lf = new FormatedText(6);
	    lf.write(" "); 
	    ramAPI.printText(lf);
	    
		FormatedText line = new FormatedText(6);
		line.center().write("Comprobante de Pago");
		ramAPI.printText(line);

		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dd = new SimpleDateFormat("dd-MM-yyyy");
		line = new FormatedText(6);
		line.write("Fecha: " + dd.format(new Date()) + "           Hora: " + hh.format(new Date()));
		ramAPI.printText(line);
		
		ramAPI.printText(lf);
		line = new FormatedText(6);
		line.write("Comprobante: 42" + nroComprobante);
		ramAPI.printText(line);
		line = new FormatedText(6);
		line.write("Autorizacion: 11" + nroComprobante);
		nroComprobante += 1;
		ramAPI.printText(line);
		
		ramAPI.printText(lf);
		
		if(selectedFueling.getCardDataHolder() != null) {
			line = new FormatedText(0);
			line.write(selectedFueling.getCardDataHolder().getCardHolderName().trim());
			ramAPI.printText(line);
			String pan = selectedFueling.getCardDataHolder().getPan();
			
			// masked PAN: first and last 4 digits visible
			if(pan != null && pan.length()>10) {
				line = new FormatedText(6);
				char[] cc = new char[pan.length()-8];
				for(int c=0;c<cc.length;c++) cc[c]='*';
				String mpan = pan.substring(0, 4) + (new String(cc)) + pan.substring(pan.length()-4); 
				line.center().write(mpan);
				ramAPI.printText(line);
			}
			ramAPI.printText(lf);
		}
		
		line = new FormatedText(6);
		// In an English locale, 1234.5 prints as $1,234.50.
		DecimalFormat dm = new DecimalFormat("###,##0.00");
		line.write("Monto").right().write("$"+dm.format(selectedFueling.getTotalAmount()));
		ramAPI.printText(line);
		
		ramAPI.printText(lf);
		FormatedText footer = new FormatedText(6);
		footer.bold().center().write("GRACIAS POR LA COMPRA");
		ramAPI.printText(footer);
		footer = new FormatedText(0);
		footer.center().write("---------------------");
		ramAPI.printText(footer);
		ramAPI.paperFeedToCutLine();
		
	}	

	/**
	 * Prints the loyalty slip: customer name with accents replaced by plain letters, the card
	 * balance as points, the sale amount and any benefits with their point total.
	 */
	private void printCustomerReceipt(Fueling selectedFueling) throws Exception {	
		FormatedText header = new FormatedText(0);
	    header.bold().center().write("ACME");
	    ramAPI.printText(header);
	    FormatedText lf = new FormatedText(6);
	    lf.write(" "); 
	    ramAPI.printText(lf);
	    
		FormatedText line = new FormatedText(6);
		line.center().write("Comprobante de Fidelidad");
		ramAPI.printText(line);

		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dd = new SimpleDateFormat("dd-MM-yyyy");
		line = new FormatedText(6);
		line.write("Fecha: " + dd.format(new Date()) + "           Hora: " + hh.format(new Date()));
		ramAPI.printText(line);
		
		ramAPI.printText(lf);
		if(promoCustomerInfo != null) {
			String lastName = promoCustomerInfo.get("cust_lastName");
			String name = promoCustomerInfo.get("cust_name");
			String amount = promoCustomerInfo.get("card_amount");
			String fname = (name + " " + lastName).trim();
			fname = fname.replaceAll("á" ,"a")
					.replaceAll("é" ,"e")
					.replaceAll("í" ,"i")
					.replaceAll("ó" ,"o")
					.replaceAll("ú" ,"u")
					.replaceAll("ñ" ,"n");
			fname = fname.replaceAll("Á" ,"A")
					.replaceAll("É" ,"E")
					.replaceAll("Í" ,"I")
					.replaceAll("Ó" ,"O")
					.replaceAll("Ú" ,"U")
					.replaceAll("Ñ" ,"N");
			if(lastName != null && name != null) {
				line = new FormatedText(6);
				line.write("Cliente:").right().write(fname);
				ramAPI.printText(line);
			}
			line = new FormatedText(6);
			// A missing or non-numeric card_amount makes parseDouble throw, and the caught
			// exception leaves 0.00.
			double dAmount = 0.0;
			try {
				dAmount = Double.parseDouble(amount);
			}catch(Exception e) {
				
			}
			line.write("Puntos:").right().write(String.format("%.2f", dAmount));
			ramAPI.printText(line);
		}
		line = new FormatedText(6);
		DecimalFormat dm = new DecimalFormat("###,##0.00");
		line.write("Monto").right().write("$"+dm.format(selectedFueling.getTotalAmount()));
		ramAPI.printText(line);		
		// Each benefit prints its promo code and display message, and its points are summed. An
		// unparseable value counts as 0. Example: "12.5" and "7.5" print Puntos Obtenidos: 20.00.
		if(promoBenefits != null && promoBenefits.size()>0) {
			line = new FormatedText(6);
			line.write("beneficios:");
			ramAPI.printText(line);		
			double totalPoints = 0.0;
			for(Map<String, String> map:promoBenefits) {
				line = new FormatedText(6);
				line.write(map.get("promo_code")).right().write(map.get("displayMessage"));
				ramAPI.printText(line);		
				String strPoints = map.get("benefitTotalPoints");
				double points = 0.0;
				try {
					points = Double.parseDouble(strPoints);
				}catch(Exception e) {
					
				}
				totalPoints += points;
			}
			line = new FormatedText(6);
			line.write("Puntos Obtenidos:").right().write(String.format("%.2f", totalPoints));
			ramAPI.printText(line);
		}
		ramAPI.printText(lf);
		
		FormatedText footer = new FormatedText(0);
		footer.center().write("---------------------");
		ramAPI.printText(footer);
		ramAPI.paperFeedToCutLine();
		
	}	

	/**
	 * Prints each coupon line centred, between a header and a paper cut.
	 */
	private void printCoupons(List<String> couponLines) throws Exception {	
		FormatedText header = new FormatedText(0);
	    header.bold().center().write("ACME");
	    ramAPI.printText(header);
	    FormatedText lf = new FormatedText(6);
	    lf.write(" "); 
	    ramAPI.printText(lf);
	    
		FormatedText line = new FormatedText(6);
		line.center().write("Cupones");
		ramAPI.printText(line);

		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dd = new SimpleDateFormat("dd-MM-yyyy");
		line = new FormatedText(6);
		line.write("Fecha: " + dd.format(new Date()) + "           Hora: " + hh.format(new Date()));
		ramAPI.printText(line);		
		ramAPI.printText(lf);
		for(String coupon:couponLines) {
			line = new FormatedText(0);
			line.center().write(coupon);
			ramAPI.printText(line);
		}
		ramAPI.printText(lf);		
		ramAPI.paperFeedToCutLine();
		
	}	
	
	/**
	 * Retries once a second until connect succeeds; an interrupt during the pause is ignored and
	 * the retries go on.
	 */
	private void connectDriverForEver(PinpadDriver ppDriver) {
		boolean connected = false;
		while (!connected) {
			try {
				ppDriver.connect();
				connected = true;
			} catch (Exception e) {
				connected = false;
				System.out.println("CAN NOT CONNECT. TRYING AGAIN");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			}
		}
	}

	@Override
	public void fuelPumpControllersChangeStatusNotification(FuelPumpController fuelPumpController, String newStatus) {
		synchronized (this) {
			if (state == STATE_SELECT_PUMP) {
				ppDriver.cancel();
			}
		}
	}

	/**
	 * Labels follow list order, so a menu row n maps back to controller n-1. Example: a ready
	 * first pump shows "1-Disponible", and a status with no match shows "- CALL".
	 */
	public String[] getPumpControllersStatus() {

		String[] ret = new String[fuelPumpControllers.size()];
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
			String currentStatus = fuelPumpControllers.get(i).getStatus();
			if (FuelPumpController.STATUS_ERROR.equals(currentStatus)) {
				ret[i] = (i + 1) + "-Error";
			} else if (FuelPumpController.STATUS_PENDING_FUELINGS.equals(currentStatus)) {
				ret[i] = (i + 1) + "-Pend cobro #" + fuelPumpControllers.get(i).getFuelings().size();
			} else if (FuelPumpController.STATUS_IN_USE.equals(currentStatus)) {
				ret[i] = (i + 1) + "-En uso";
			} else if (FuelPumpController.STATUS_READY.equals(currentStatus)) {
				ret[i] = (i + 1) + "-Disponible";
			} else {
				ret[i] = (i + 1) + "- CALL";
			}

		}

		return ret;
	}

	public String[] getProductNames() {
		String[] ret = new String[products.size()];
		for (int i = 0; i < products.size(); i++) {
			ret[i] = products.get(i).getName();
		}
		return ret;
	}

	/**
	 * Converts the reply XML to JSON and reads message.loyalty in one of two shapes. A
	 * customers.customer shape gives names, plus card fields if loyaltycard is present. A
	 * loyaltycards.loyaltycard shape gives only card fields and blank names. If name or lastName
	 * is absent, getString throws, the outer catch ends parsing, and the map may be empty.
	 */
	Map<String, String> customerInf(String rcvMsg){
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jo = XML.toJSONObject(rcvMsg);
			JSONObject jm = jo.getJSONObject("message");
			JSONObject jl = jm.getJSONObject("loyalty");
			JSONObject js = null;
			try {
				js = jl.getJSONObject("customers");
			}catch(Exception e) {				
			}
			if (js != null) {
				JSONObject jc = js.getJSONObject("customer");
				String cust_name = jc.getString("name");
				String cust_lastName = jc.getString("lastName");
				String cust_identifier = jc.optString("identifier");
				String cust_code = jc.optString("code");
				JSONObject jcl = null;
				try {
					jcl = jc.getJSONObject("loyaltycard");
					String card_amount = jcl.optString("amount");
					String card_id = jcl.optString("id");
					String card_type = jcl.optString("type");
					String card_status = jcl.optString("status");

					map.put("card_amount", card_amount);
					map.put("card_id", card_id);
					map.put("card_type", card_type);
					map.put("card_status", card_status);
				}catch(Exception e) {
				}
				map.put("cust_name", cust_name);
				map.put("cust_lastName", cust_lastName);
				map.put("cust_identifier", cust_identifier);
				map.put("cust_code", cust_code);
			}
			JSONObject jc = null;
			try {
				jc = jl.getJSONObject("loyaltycards");
			}catch(Exception e) {				
			}
			
			// If both shapes are present, this block overwrites every key written by the customer
			// block.
			if(jc != null) {
				JSONObject jcl = jc.getJSONObject("loyaltycard");
				String card_amount = jcl.optString("amount");
				String card_id = jcl.optString("id");
				String card_type = jcl.optString("type");
				String cust_code = jcl.optString("customer");
				// read the customer attribute from the raw XML, it may be lost as a number in the JSON conversion
				int ini = rcvMsg.indexOf("<loyaltycard ");
				int end = -1;
				if(ini>-1) end = rcvMsg.indexOf(">",ini+10);
				if(ini>-1 && end>-1) {
					String ltyStr = rcvMsg.substring(ini+10, end);
					String cust_code_2 = getAttrVal(ltyStr, "customer=\"");
					if(cust_code_2 != null) cust_code = cust_code_2; 					
				}
				map.put("cust_name", "");
				map.put("cust_lastName", "");
				map.put("cust_identifier", "");
				map.put("cust_code", cust_code);
				map.put("card_amount", card_amount);
				map.put("card_id", card_id);
				map.put("card_type", card_type);
				map.put("card_status", "");
			}
		} catch (Exception e) {
			System.out.println("error: " + e.getMessage());
			e.printStackTrace();
		}	
		return map;
	}

	/**
	 * Returns one map per benefit with displayMessage, giftType, promo_code, promo_id and
	 * benefitTotalPoints. message.optional.promo may be one object or an array: getJSONObject
	 * throws on an array and getJSONArray throws on an object, so exactly one of jp and js is set.
	 */
	public List<Map<String, String>> itemPromoInf(String rcvMsg){
		List<Map<String, String>> benefits = new ArrayList<Map<String, String>>();
		try {
			JSONObject jo = XML.toJSONObject(rcvMsg);
			JSONObject jm = jo.getJSONObject("message");
			JSONObject jl = jm.getJSONObject("optional");
			// "promo" is an object for a single promo and an array for several
			JSONObject jp = null;
			try {
				jp = jl.getJSONObject("promo");
			}catch(Exception e) {
			}
			JSONArray js = null;
			try {
				js = jl.getJSONArray("promo");
			}catch(Exception e) {
			}
			// The single promo's benefit may itself be an object or an array; each of the two
			// tries handles one form and the other simply fails.
			if(jp != null) {
				JSONObject o = jp;
					String promoCode = o.optString("code");
					String promoId = o.optString("id");
					try {
						Map<String, String> benefit = new HashMap<String, String>();
						JSONObject ben = null;
							ben = o.optJSONObject("benefit");
						String benDispMsg = ben.optString("displayMessage");
						String benGiftType = ben.optString("giftType");
						String benTotalPoints = ben.optString("totalpoints");
						// An empty totalpoints becomes "0.0", so printCustomerReceipt can sum it
						// without a parse failure.
						benTotalPoints = benTotalPoints==null?"0.0":(benTotalPoints.length() == 0?"0.0":benTotalPoints);
						benefit.put("displayMessage", benDispMsg);
						benefit.put("giftType", benGiftType);
						benefit.put("promo_code",promoCode);
						benefit.put("promo_id",promoId);
						benefit.put("benefitTotalPoints",benTotalPoints);
						benefits.add(benefit);
					}catch(Exception e) {
					}
					try {
						JSONArray bens = o.getJSONArray("benefit");
						for(int i=0;i<bens.length();i++) {
							Map<String, String> benefit = new HashMap<String, String>();
							JSONObject ben = bens.getJSONObject(i);
							String benDispMsg = ben.optString("displayMessage");
							String benGiftType = ben.optString("giftType");
							String benTotalPoints = ben.optString("totalpoints");
							benTotalPoints = benTotalPoints==null?"0.0":(benTotalPoints.length() == 0?"0.0":benTotalPoints);
							benefit.put("displayMessage", benDispMsg);
							benefit.put("giftType", benGiftType);
							benefit.put("promo_code",promoCode);
							benefit.put("promo_id",promoId);
							benefit.put("benefitTotalPoints",benTotalPoints);
							benefits.add(benefit);
						}
					}catch(Exception e) {
					}
					
			}
			if(js != null) {
				for(int i=0;i<js.length();i++) {
					Map<String, String> benefit = new HashMap<String, String>();
					JSONObject o = js.getJSONObject(i);
					String promoCode = o.optString("code");
					String promoId = o.optString("id");
					// In this branch a promo without a benefit object gives null here. The
					// resulting exception stops the loop, and the benefits collected so far are
					// still returned.
					JSONObject ben = o.optJSONObject("benefit");
					String benDispMsg = ben.optString("displayMessage");
					String benGiftType = ben.optString("giftType");
					String benTotalPoints = ben.optString("totalpoints");
					benTotalPoints = benTotalPoints==null?"0.0":(benTotalPoints.length() == 0?"0.0":benTotalPoints);
					benefit.put("displayMessage", benDispMsg);
					benefit.put("giftType", benGiftType);
					benefit.put("promo_code",promoCode);
					benefit.put("promo_id",promoId);
					benefit.put("benefitTotalPoints",benTotalPoints);
					benefits.add(benefit);
				}				
			}
			
		} catch (Exception e) {
			System.out.println("error: " + e.getMessage());
			e.printStackTrace();
		}	
			
		return benefits;
		
	}

	/**
	 * Reads only the first coupon element. It splits the coupon body on the platform line
	 * separator and keeps the first quoted value of each line starting with "text". Example: the
	 * line text="10% OFF" adds "10% OFF".
	 */
	public List<String> itemPromoApplied(String rcvMsg){
		List<String> ret = new ArrayList<String>();
		int ini = rcvMsg.indexOf("<coupon ");
		int end = -1;
		if(ini>-1) end = rcvMsg.indexOf("</coupon>",ini+10);
		if(ini>-1 && end>-1) {
			String couponStr = rcvMsg.substring(ini+10, end);
			String[] ss = couponStr.split(System.getProperty("line.separator"));
			if(ss != null) {
				for(String s:ss) {
					if(s.trim().startsWith("text")) {
						int idx = s.indexOf("\"");
						if(idx>-1) {
							end = s.indexOf("\"",idx+1);
							if(end>-1) {
								ret.add(s.substring(idx+1, end));
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the text between key and the next quote, or null if either is missing. Example: key
	 * customer=" in id="9" customer="123" gives "123".
	 */
	String getAttrVal(String rcvMsg, String key) {
		String val = null;
		try {
			int ini = rcvMsg.indexOf(key);
			if(ini>-1) {
				int end = rcvMsg.indexOf("\"",ini+key.length());
				if(end>-1) {
					val = rcvMsg.substring(ini+key.length(), end);
					
				}
			}
		}catch(Exception e) {
			
		}
		
		return val;
	}
}
