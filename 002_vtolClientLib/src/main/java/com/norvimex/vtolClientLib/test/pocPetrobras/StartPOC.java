/*
 * Runs a pinpad kiosk for paying fuel pumps. initialize starts five pump controllers that share
 * one product list. start then loops forever: it reconnects the pinpad, shows a pump menu, and
 * acts on the chosen pump's status by showing an error, taking payment for a pending fueling,
 * linking card data to a fueling in progress, or reporting that nothing is pending. The state
 * field records the current screen, and the pump status callback reads it to cancel the pinpad
 * only while the pump menu is up.
 */
package com.norvimex.vtolClientLib.test.pocPetrobras;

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

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartPOC implements FuelPumpControllerListener {

	public static int STATE_CONNECTING = 0;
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
	 * The start loop writes this field and fuelPumpControllersChangeStatusNotification reads it.
	 * volatile makes each write visible to the callback if it runs on another thread.
	 */
	private volatile int state = STATE_CONNECTING;
	
	public static void main(String []args) {
		// The property is set only when it is absent, so a value given on the command line takes
		// precedence.
		if (System.getProperty("VtolClientLib.path")==null) {
			System.setProperty("VtolClientLib.path", "D:/svn/vtol-pos-client-lib/qa/vtol-pos-client-test/src/main/resources/PETROBRAS_POC/");
		}
		StartPOC poc = new StartPOC();
		poc.initialize();
		poc.start();
	}
	
	public void initialize() {
	
		ppDriver = new IngenicoRamTcpIPDriver();
		
		ramAPI = new IngenicoRamAPI(ppDriver);
		
		products.add(new Product("P.SUPER", 21.30));
		products.add(new Product("SUPER+", 19.23));
		products.add(new Product("P.DIESEL", 19.78));
		products.add(new Product("DIESEL+", 16.87));
	
		fuelPumpControllers = new ArrayList<FuelPumpController>();
		fuelPumpControllers.add(new FuelPumpController("1", products, this));
		fuelPumpControllers.add(new FuelPumpController("2", products, this));
		fuelPumpControllers.add(new FuelPumpController("3", products, this));
		fuelPumpControllers.add(new FuelPumpController("4", products, this));
		fuelPumpControllers.add(new FuelPumpController("5", products, this));
		
		// Controllers are started one after another with a 78 ms pause between starts. An
		// interrupt during the pause is ignored.
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
				
				fuelPumpControllers.get(i).start();
				try {
					Thread.sleep(78);
				} catch (InterruptedException e) {
				}
		}

	}
	
	public void start() {
		byte []resp = null;
		ppDriver.initialize();
		try {
			ramAPI.configureEMVPinpad();
		} catch (Exception e1) {
		}
		
		while(true) {
			state = STATE_CONNECTING;
			// This call blocks until the pinpad connects. Every pass of the loop reconnects, and
			// the finally block closes the driver again.
			connectDriverForEver(ppDriver);
			try {
				
				ramAPI.setDisplayMode(0);
				ramAPI.clearDisplay();
				ramAPI.turnBackLight(true);
				
				SimpleDateFormat sdf =new SimpleDateFormat("HH:mm");
				
				state = STATE_SELECT_PUMP;
				//SELECT PUMP
				int pcs;
				try {
					// Returns a 1-based choice among the labels built by getPumpControllersStatus.
					pcs = ramAPI.menuSelection("Surtidor " + sdf.format(new Date()), getPumpControllersStatus(), 10000); 
				} finally {
					// state is reset under the same lock the callback uses. A status change that
					// arrives after the menu returns therefore cannot cancel a later pinpad
					// operation.
					synchronized (this) {
						state = STATE_CONNECTING;
					}
				}
				logger.info("Pump selected: " + pcs);
				
				// Choice 1 maps to index 0, and pumps were added in order "1" to "5", so choice n
				// selects pump n.
				FuelPumpController fuelPumpController = fuelPumpControllers.get(pcs - 1);
				
				// Statuses are checked in the order error, pending, in use, ready. Any other
				// status matches no branch, and the driver is simply closed.
				if (FuelPumpController.STATUS_ERROR. equals(fuelPumpController.getStatus())) {
					
					state = STATE_ERROR;
					
					//ERROR SCREEN.
					ramAPI.displayText("Surtidor con ERROR, contacte supervisor");
					ramAPI.readKeyPad(2000);
					
				} else if (FuelPumpController.STATUS_PENDING_FUELINGS. equals(fuelPumpController.getStatus())) {
					
					state = STATE_PAYING;
					payFilling(fuelPumpController);
					
				} else if (FuelPumpController.STATUS_IN_USE. equals(fuelPumpController.getStatus())) {
					
					state = STATE_PUMP_IN_USE;
					
					//Buscar Filing en curso...
					Fueling cFueling = fuelPumpController.getCurrentFueling();
					if (cFueling!=null) {
						
						// Card data is requested only while the fueling has none; otherwise the
						// screen only reports that it is already linked.
						if (!cFueling.isHasCardData()) {
							
							//SCREEN
							//Cargando
							//producto en carga
							//Confirma?
							ramAPI.displayText(StringUtilities.fillRight("Cargando", ' ', 16) + 
											   StringUtilities.fillRight(cFueling.getProduct().getName(), ' ', 16) +
											   StringUtilities.fillRight("Confirma?", ' ', 16));
							String key = ramAPI.readKeyPad(40000);
							
							// Only the "0D" key string links a card here. Any other key goes to
							// payFilling for this pump.
							if ("0D".equals(key)) {
								
								String mdi = "MSR";
								
								//PIDO DATOS DE TARJETA
								ramAPI.displayText("Deslice la tarjeta");
								CardDataHolder cdh = ramAPI.swipCard();
								// setHasCardData is called first with the swiped data and later
								// with true. isHasCardData is what the check above reads on the
								// next visit.
								cFueling.setHasCardData(cdh);

								// mdi is fixed to "MSR", so the last-four-digit and CVC prompts
								// run every time.
								if ("MSR".equals(mdi)) {
									ramAPI.readLast4Digit(20000, false);
									ramAPI.readCVC(20000, false);
								}
								cFueling.setHasCardData(true);
								
								//SCREEN
								ramAPI.clearDisplay();
								ramAPI.displayText("Tarjeta asociadaa la carga");
								ramAPI.readKeyPad(2000);
								
							} else {
								// PAY
								payFilling(fuelPumpController);
							}
						} else {

							//Datos de tarjeta ya ASOCIADOS
							ramAPI.displayText( StringUtilities.fillRight("Datos ya ", ' ', 16) + "asociados");
							ramAPI.readKeyPad(2000);
						}
					}
					
				} else if (FuelPumpController.STATUS_READY. equals(fuelPumpController.getStatus())) {
					
					state = STATE_SELECT_PRODUCT;

					//NO PENDING FUELINGS SCREEN.
					ramAPI.displayText("No hay cargas pendientes de cobro");
					ramAPI.readKeyPad(2000);
				}
				
				ppDriver.close();
				
			} catch (Exception e) {
				// Any failure during this pass, including a menu choice outside the pump list, is
				// logged, and the loop starts over from reconnecting.
				logger.error("",e);
			} finally {
				ppDriver.close();
			}
		}
	}
	
	private void payFilling(FuelPumpController fuelPumpController) throws Exception {
	
		// When there are no fuelings, this returns at once without touching the display.
		List<Fueling> f = fuelPumpController.getFuelings();
		if (f.size()==0) {
			return;
		}
		
		String opt[] = new String[f.size()];
		
		for (int i = 0; i < f.size(); i++) {
			// Each option is 16 characters: the product name filled to 8, followed by " $" and the
			// amount left-filled to 8.
			String o = StringUtilities.fillRight(f.get(i).getProduct().getName(), ' ',8);
			o += StringUtilities.fillLeft(" $" + f.get(i).getTotalAmount(), ' ',8);
			opt[i] = o;
		}
		
		int sel = ramAPI.menuSelection("Cargas", opt, 15000);
		
		Fueling selectedFueling = f.get(sel -1);
		
		if (!selectedFueling.isHasCardData()) {
			ramAPI.clearDisplay();
			
			String mdi = "MSR";
			
			//PIDO DATOS DE TARJETA
			ramAPI.displayText("Deslice la tarjeta");
			CardDataHolder chd = ramAPI.swipCard();
			selectedFueling.setHasCardData(chd);
			
			if ("MSR".equals(mdi)) {
				ramAPI.readLast4Digit(20000, false);
				ramAPI.readCVC(20000, false);
			}
		}

		//Producto
		//qty
		//Importe
		//Confirmar importe
		
		String show = "Desp. finalizado" + StringUtilities.fillRight(selectedFueling.getProduct().getName(), ' ',16);
		
		show += StringUtilities.fillLeft("" + selectedFueling.getTotalQty(), ' ',4) + "L = $" + StringUtilities.fillRight("" + selectedFueling.getTotalAmount(), ' ', 7);
		show += "Confirme Importe";
		
		ramAPI.displayText(show);
		String key = ramAPI.readKeyPad(32000);
		
		// Only "0D" confirms payment. The receipt prints before closeFueling, so a printing
		// failure leaves the fueling open. Any other key shows "Cancelado" and leaves the fueling
		// pending.
		if (key.equals("0D")) {
			
			//AUTH: VTOL (simulated)
			ramAPI.clearDisplay();
			ramAPI.displayText("Autorizando VTOL...");
			Thread.sleep(2000);
			// Eight letters plus 24 spaces put "Gracias" at the start of the third 16-character
			// row.
			ramAPI.displayText("APROBADA" + "                        " + "Gracias         ");
			
			printVocuher(selectedFueling);
			
			fuelPumpController.closeFueling(selectedFueling);
			
			ramAPI.readKeyPad(3000);
		} else {
			ramAPI.displayText("Cancelado");
			Thread.sleep(2000);
		}
	}

	/**
	 * Prints the receipt block by block: header, date and time, fixed number fields, the
	 * cardholder name when card data exists, loyalty and amount lines, and the footer, then feeds
	 * paper to the cut line.
	 */
	private void printVocuher(Fueling selectedFueling) throws Exception {
		
		FormatedText header = new FormatedText(2);
		header.bold().center().write("PETROBRAS");
		ramAPI.printText(header);
		
		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dd = new SimpleDateFormat("dd-MM-yyyy");
		
		FormatedText line = new FormatedText(0);
		line.write(dd.format(new Date())).right().write(hh.format(new Date()));
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		line.write("Nro: 12345678").right().write("COMR: 12345678");
		ramAPI.printText(line);
		
		
		if (selectedFueling.getCardDataHolder() != null) {
			line = new FormatedText(0);
			line.write(selectedFueling.getCardDataHolder().getCardHolderName().trim());
			ramAPI.printText(line);
		}
		
		
		line = new FormatedText(6);
		line.write("Fidelidad").right().write("15987");
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		// NumberFormat.getInstance uses the default locale, so decimal and grouping separators
		// follow the machine's settings.
		line.write("Monto").right().write("$" + NumberFormat.getInstance().format(selectedFueling.getTotalAmount()));
		ramAPI.printText(line);
		
		
		FormatedText footer = new FormatedText(2);
		footer.bold().center().write("GRACIAS POR LA COMPRA");
		ramAPI.printText(footer);
		
		footer = new FormatedText(0);
		footer.bold().center().write("---------------------");
		ramAPI.printText(footer);
		
		ramAPI.paperFeedToCutLine();
	}

	private void connectDriverForEver(PinpadDriver ppDriver) {
		boolean connected = false;
		// Retries every second until connect succeeds and never gives up. Interrupts during the
		// wait are swallowed.
		while(!connected) {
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
			// Status changes cancel the pinpad only while the pump menu is up; on other screens
			// they are ignored.
			if (state == STATE_SELECT_PUMP) {
				ppDriver.cancel();
			}
		}
		
	}
	
	public String[] getPumpControllersStatus() {
		String []ret =  new String[fuelPumpControllers.size()];
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
			
			String currentStatus = fuelPumpControllers.get(i).getStatus();
			
			if (FuelPumpController.STATUS_ERROR. equals(currentStatus)) {
				// Labels are 1-based; for example, pump 2 with three pending fuelings shows
				// "2-Pend cobro #3".
				ret[i] = (i+1) + "-Error";
			} else if (FuelPumpController.STATUS_PENDING_FUELINGS. equals(currentStatus)) { 
				ret[i] = (i+1) + "-Pend cobro #" + fuelPumpControllers.get(i).getFuelings().size();
			} else if (FuelPumpController.STATUS_IN_USE. equals(currentStatus)) {
				ret[i] = (i+1) + "-En uso";
			} else if (FuelPumpController.STATUS_READY. equals(currentStatus)) {
				ret[i] = (i+1) + "-Disponible";
			} else {
				ret[i] = (i+1) + "- CALL";
			}
		}
		
		return ret;
		
	}
	
	public String[] getProductNames () {
		String ret[] = new String[products.size()]; 
				
		for (int i = 0; i < products.size(); i++) {
			ret[i] = products.get(i).getName();
		}
		
		return ret;
	}

}
