/*
 * Runs a pump-payment demo on a pinpad through ramAPI, backed by five FuelPumpController instances
 * that share one product list and report status changes to this listener. start loops forever and
 * reconnects the driver on each pass. It alternates between a welcome screen and a pump menu built
 * from getPumpControllersStatus. Choosing a pump with pending fuelings runs payFilling: confirm,
 * read a card, apply a 20% discount, print a voucher and close the fueling. The volatile state
 * field is shared with fuelPumpControllersChangeStatusNotification, which cancels the driver only
 * while the pump menu is open. initialize must run before start or testVoucher.
 */
package com.norvimex.vtolClientLib.test.pocAxion;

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

/**
 * POC, ingenico ram
 * 
 *
 */
public class ClienteExpress implements FuelPumpControllerListener {

	public static int STATE_CONNECTING = 0, STATE_SELECT_PUMP = 1,STATE_SELECT_PRODUCT = 2, STATE_PAYING = 3, STATE_ERROR = 4, 
			STATE_PUMP_IN_USE = 5, STATE_SELECT_MENU = 6;

	/**
	 * Written by the start loop and read in the status callback, which may run on another thread,
	 * hence volatile.
	 */
	private volatile int state = STATE_CONNECTING;

	private static Logger logger = LoggerFactory.getLogger(ClienteExpress.class);

	private IngenicoRamAPI ramAPI;

	private PinpadDriver ppDriver;

	private List<Product> products = new ArrayList<Product>();

	private List<FuelPumpController> fuelPumpControllers;

	/**
	 * Initialize
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// The default resource path applies only when the system property is not already set.
		if (null == System.getProperty("VtolClientLib.path")) {
			System.setProperty("VtolClientLib.path", "D:/svn/vtol-pos-client-lib/qa/vtol-pos-client-test/src/main/resources/AXION_POC/");
		}

		ClienteExpress poc = new ClienteExpress();
		poc.initialize();
		poc.start();

	}
	
	/**
	 * Prints a voucher with fixed sample values (150.78923 total, 20% discount) without going
	 * through a pump.
	 */
	public void testVoucher(){
		CardDataHolder chd = new CardDataHolder();
		chd.setCardHolderName("cima");
		Fueling selectedFueling = new Fueling();
		selectedFueling.setTotalAmount(150.78923);
		double newPrice = 123.12345;
		int discount = 20;
		try {
			this.connectDriverForEver(ppDriver);
			printVocuher(ramAPI, chd, selectedFueling, discount, newPrice);
		} catch (Exception e) {
			logger.error("error", e);
		} finally {
			ppDriver.close();
		}
	}

	public void initialize(){
		logger.info("initializing POC");
		//create pinpad driver
		
		ppDriver = new IngenicoRamTcpIPDriver();
		ramAPI = new IngenicoRamAPI(ppDriver);
		
		products.add(new Product("PREMIUN", 22.50));
		products.add(new Product("SUPER", 19.45));
		products.add(new Product("EURODIESEL", 22.10));
		products.add(new Product("DIESEL", 18.90));
		
		fuelPumpControllers = new ArrayList<FuelPumpController>();
		// Every controller shares the same product list and uses this object as its listener. List
		// position i appears as menu entry i+1.
		fuelPumpControllers.add(new FuelPumpController("1", products, this, 1));
		fuelPumpControllers.add(new FuelPumpController("2", products, this, 1));
		fuelPumpControllers.add(new FuelPumpController("3", products, this, 1));
		fuelPumpControllers.add(new FuelPumpController("4", products, this, 1));
		fuelPumpControllers.add(new FuelPumpController("5", products, this, 1));
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
			fuelPumpControllers.get(i).start();
			try {
				// Starts the controllers 78 ms apart. An interrupt during the pause is ignored.
				Thread.sleep(78);
			} catch (InterruptedException e) {
			}
		}

		ppDriver.initialize();

	}


	public void start() {
		
		// Starting in STATE_SELECT_MENU makes the first pass show the welcome screen.
		this.state = STATE_SELECT_MENU;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		byte[] resp = null;

		try {
			// A configuration failure is ignored and the loop still runs.
			ramAPI.configureEMVPinpad();
		} catch (Exception e1) {
		}

		while (true) {
			// connect
			this.connectDriverForEver(ppDriver);

			try {

				ramAPI.setDisplayMode(0);
				ramAPI.clearDisplay();
				ramAPI.turnBackLight(true);
				if(this.state == STATE_SELECT_MENU){
					ramAPI.displayText("     AXION                      Cliente Express ");
					String key = ramAPI.readKeyPad(40000);
					// Only key code "0D" moves the next pass to the pump menu. Any other value
					// returned keeps the welcome screen.
					if ("0D".equals(key)) {
						this.state = STATE_CONNECTING;
					}else{
						this.state = STATE_SELECT_MENU;
					}
				} else {
					// Set before menuSelection so a pump status change cancels the open menu, and
					// left once it returns. The exception ends this pass, and the next one redraws
					// the menu with current statuses.
					this.state = STATE_SELECT_PUMP;
					int pcs;
					try {
						// pcs is treated as 1-based. For example, picking the third entry gives 3,
						// and index 2 is used below.
						pcs = ramAPI.menuSelection("Surtidor " + sdf.format(new Date()),
								this.getPumpControllersStatus(), 10000);
					} finally {
						// Locking here matches the lock in the status callback, so its
						// check-and-cancel cannot interleave with leaving STATE_SELECT_PUMP.
						synchronized (this) {
							this.state = STATE_CONNECTING;
						}
					}
					logger.info("Pump selected: " + pcs);
					FuelPumpController fuelPumpController = fuelPumpControllers.get(pcs - 1);
					// A status that matches none of the four branches leaves state at
					// STATE_CONNECTING, so the next pass shows the pump menu again.
					if (FuelPumpController.STATUS_ERROR.equals(fuelPumpController.getStatus())) {
						ramAPI.displayText("Surtidor con ERROR, contacte supervisor");
						ramAPI.readKeyPad(2000);
						this.state = STATE_SELECT_MENU;
					} else if (FuelPumpController.STATUS_PENDING_FUELINGS.equals(fuelPumpController.getStatus())) {
						this.state = STATE_PAYING;
						// After payment, state returns to STATE_CONNECTING, so the next pass
						// reopens the pump menu rather than the welcome screen.
						this.payFilling(fuelPumpController);
						this.state = STATE_CONNECTING;
					} else if (FuelPumpController.STATUS_IN_USE.equals(fuelPumpController.getStatus())) {
						ramAPI.displayText("Surtidor en uso");
						ramAPI.readKeyPad(2000);
						this.state = STATE_SELECT_MENU;
					} else if (FuelPumpController.STATUS_READY.equals(fuelPumpController.getStatus())) {
						ramAPI.displayText("No hay cargas pendientes de cobro");
						ramAPI.readKeyPad(2000);
						this.state = STATE_SELECT_MENU;
					}
					// disconnect
					ppDriver.close();
				}

			} catch (Exception e) {
				logger.error("", e);
			} finally {
				// Runs on every pass, including the welcome branch and any exception, so each pass
				// starts a fresh connection.
				ppDriver.close();
			}
		}
	}
	
	/**
	 * Pays only the first pending fueling for each call. With none pending it returns at once.
	 */
	private void payFilling(FuelPumpController fuelPumpController) throws Exception{
		List<Fueling> f = fuelPumpController.getFuelings();
		if(f.size()==0){
			return;
		}
		Fueling selectedFueling = f.get(0);
		
		// Builds the screen from padded segments. "Desp. finalizado" is itself 16 characters long,
		// the product name is padded to 16, the quantity to 4 and the amount to 7.
		String show = "Desp. finalizado" + StringUtilities.fillRight(selectedFueling.getProduct().getName(), ' ', 16) + StringUtilities.fillLeft("" + selectedFueling.getTotalQty(), ' ', 4) + "L = $" + StringUtilities.fillRight("" + selectedFueling.getTotalAmount(), ' ', 7) + "Continuar?";
		ramAPI.displayText(show);
		String key = ramAPI.readKeyPad(32000);
		// Only "0D" continues. Any other key shows "Cancelado" for two seconds and leaves the
		// fueling pending.
		if (key.equals("0D")) {

		} else {
			ramAPI.displayText("Cancelado");
			Thread.sleep(2000);
			return;
		}

		String text = StringUtilities.fillRight("Ingrese tarjeta", ' ', 16);
		text += StringUtilities.fillRight("cliente Express", ' ', 16);
		ramAPI.displayText(text);
		CardDataHolder chd = ramAPI.swipCard();
		ramAPI.readLast4Digit(20000, false);

		ramAPI.displayText("Validando VTOL.. ");
		Thread.sleep(2000);
		
		
		int discount = 20;
		// Discount arithmetic is in double. For example, a total of 150.0 at 20 gives 150 -
		// 3000/100 = 120.0.
		double newPrice = selectedFueling.getTotalAmount() - selectedFueling.getTotalAmount() * discount / 100;
		
		text = StringUtilities.fillRight("Bienvenido", ' ', 16);
		text += StringUtilities.fillRight(chd.getCardHolderName(), ' ', 16);
		text += StringUtilities.fillRight("Promo " + discount+ "%" , ' ', 16);
		text += StringUtilities.fillRight("Precio $"+newPrice, ' ', 16);
		ramAPI.displayText(text);

		ramAPI.readKeyPad(300000);
		
		
		printVocuher(ramAPI, chd, selectedFueling, discount, newPrice);
		
		// The fueling is closed only after the voucher printed without an exception. A failure
		// earlier leaves it pending.
		fuelPumpController.closeFueling(selectedFueling);

	}
	
	/**
	 * Prints a fixed receipt layout. Amounts use the default locale's NumberFormat, and Descuento
	 * is the total minus newPrice, for example 150 - 120 = 30.
	 */
	private void printVocuher(IngenicoRamAPI ramAPI, CardDataHolder chd, Fueling selectedFueling, int discount, double newPrice) throws Exception{
		FormatedText header = new FormatedText(2);
		header.bold().center().write("AXION");
		ramAPI.printText(header);
		FormatedText header2 = new FormatedText(0);
		header2.bold().center().write("CLIENTE EXPRESS");
		ramAPI.printText(header2);

		FormatedText line = new FormatedText(6);
		line.write("Nro: 12345678").right().write("COMR: 12345678");
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		line.write("Cliente Express").right().write("15987");
		ramAPI.printText(line);
		
		// A null card holder name skips this line instead of failing on trim.
		if(chd.getCardHolderName()!=null){
			line = new FormatedText(0);
			line.write(chd.getCardHolderName().trim());
			ramAPI.printText(line);
		}
		
		line = new FormatedText(6);
		line.write("Promo").right().write(discount+"%");
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		line.write("Precio:").right().write("$"+NumberFormat.getInstance().format(selectedFueling.getTotalAmount()));
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		line.write("Descuento:").right().write("$"+NumberFormat.getInstance().format((selectedFueling.getTotalAmount()-newPrice)));
		ramAPI.printText(line);
		
		line = new FormatedText(6);
		line.write("Total:").right().write("$"+NumberFormat.getInstance().format(newPrice));
		ramAPI.printText(line);
		
		FormatedText footer = new FormatedText(2);
		footer.bold().center().write("GRACIAS POR LA COMPRA");
		ramAPI.printText(footer);
		footer = new FormatedText(0);
		footer.bold().center().write("---------------------");
		ramAPI.printText(footer);
		ramAPI.paperFeedToCutLine();
	}

	/**
	 * Never gives up. Each failed connect is followed by a one-second pause, and interrupts are
	 * ignored.
	 */
	private void connectDriverForEver(PinpadDriver ppDriver) {
		// connect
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
				} catch (InterruptedException e1) {}
			}
		}
	}

	/**
	 * Cancels the pending pinpad operation only while the pump menu is open, which makes
	 * menuSelection end with an exception. The loop then redraws the menu with fresh statuses.
	 */
	public void fuelPumpControllersChangeStatusNotification(FuelPumpController fuelPumpController, String newStatus) {
		synchronized (this) {
			if(this.state== STATE_SELECT_PUMP){
				ppDriver.cancel();
			}
		}
	}

	
	/**
	 * One label per controller, numbered from 1. For example, pump 2 with three pending fuelings
	 * gives "2-Pend cobro #3".
	 */
	public String[] getPumpControllersStatus(){
		String[]ret = new String[fuelPumpControllers.size()];
		for (int i = 0; i < fuelPumpControllers.size(); i++) {
			String currentStatus = fuelPumpControllers.get(i).getStatus();
			if (FuelPumpController.STATUS_ERROR.equals(currentStatus)){
				ret[i] = (i+1)+"-Error";
			} else if (FuelPumpController.STATUS_PENDING_FUELINGS.equals(currentStatus)) {
				ret[i] = (i+1)+"-Pend cobro #"+fuelPumpControllers.get(i).getFuelings().size();
			} else if (FuelPumpController.STATUS_IN_USE.equals(currentStatus)) {
				ret[i] = (i+1)+"-En uso";
			} else if (FuelPumpController.STATUS_READY.equals(currentStatus)) {
				ret[i] = (i+1)+"-Disponible";
			}else{
				ret[i] = (i+1)+"- CALL";
			}
	}
		return ret;
	}

	/**
	 * Returns product names in list order, one for each entry added in initialize.
	 */
	public String[] getProductNames(){
		String[]ret = new String[products.size()];
		for (int i = 0; i < products.size(); i++) {
			ret[i] = products.get(i).getName();
		}
		return ret;
	}

}
