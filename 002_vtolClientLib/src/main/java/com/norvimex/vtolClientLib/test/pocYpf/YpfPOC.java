/*
 * Proof-of-concept payment terminal: initialize() builds five simulated pumps sharing one product
 * list, and start() loops forever driving a pinpad through the Ingenico RAM API. Each pass
 * connects, shows a pump menu labelled by getPumpControllersStatus, and branches on the chosen
 * pump's status to report an error, attach a card to a running fill, or pay a queued fill through
 * payFilling and printVocuher. The volatile state field is shared with the pump threads: while the
 * pump menu is showing, any pump status change cancels the driver so the menu can be redrawn with
 * fresh labels.
 */
package com.norvimex.vtolClientLib.test.pocYpf;

import com.norvimex.fwk.util.file4690.util.StringUtilities;
import com.norvimex.vtolClientLib.deviceAdapters.PinpadDriver;
import com.norvimex.vtolClientLib.devices.FormatedText;
import com.norvimex.vtolClientLib.devices.IngenicoRamAPI;
import com.norvimex.vtolClientLib.devices.IngenicoRamTcpIPDriver;
import com.norvimex.vtolClientLib.entities.CardDataHolder;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YpfPOC implements FuelPumpControllerListener  {

	public static int STATE_CONNECTING = 0;
    public static int STATE_SELECT_PUMP = 1;
    public static int STATE_SELECT_PRODUCT = 2;
    public static int STATE_PAYING = 3;
    public static int STATE_ERROR = 4;
    public static int STATE_PUMP_IN_USE = 5;


	private static Logger logger = LoggerFactory.getLogger(YpfPOC.class);

    private List<FuelPumpController> fuelPumpControllers;
	private IngenicoRamAPI ramAPI;
	private PinpadDriver ppDriver;
    private List<Product> products = new ArrayList<Product>();
	/**
	 * Written by the UI thread and read in the listener callback from the pump threads.
	 */
	private volatile int state = STATE_CONNECTING;

	public static void main(String[] args)  {

		// Only sets a default library path when none was passed as a system property.
		if(System.getProperty("VtolClientLib.path")==null)  {
            System.setProperty("VtolClientLib.path",  "D:/svn/vtol-pos-client-lib/qa/vtol-pos-client-test/src/main/resources/YPF_POC/");
        }
		YpfPOC main = new YpfPOC();
        main.initialize();
        main.start();

	}


	public void initialize(){
        ppDriver = new IngenicoRamTcpIPDriver();
        ramAPI = new IngenicoRamAPI(ppDriver);

        products.add(new Product("INFINIA" ,16.50));
        products.add(new Product("SUPER" ,14.20));
        products.add(new Product("EURODIESEL" ,14.50));
        products.add(new Product("ULTRADIESEL" ,13.50));
        products.add(new Product("DIESEL 500" ,12.80));


        fuelPumpControllers = new ArrayList<FuelPumpController>();
        fuelPumpControllers.add(new FuelPumpController("1", products, this));
        fuelPumpControllers.add(new FuelPumpController("2", products, this));
        fuelPumpControllers.add(new FuelPumpController("3", products, this));
        fuelPumpControllers.add(new FuelPumpController("4", products, this));
        fuelPumpControllers.add(new FuelPumpController("5", products, this));
        // Each pump seeds its Random from the millisecond clock, so staggered starts keep the
        // pumps from sharing seeds.
        for(int i=0; i<fuelPumpControllers.size(); i++) {
        	fuelPumpControllers.get(i).start();
			try {
				Thread.sleep(78); //to generate simulation values
			} catch (InterruptedException e) {}
        }

	}

	public void start(){
		byte[] resp = null;
		ppDriver.initialize();
		// A setup failure is ignored so the terminal still reaches the main loop.
		try{
			ramAPI.configureEMVPinpad();
		}catch (Exception e) {
		}
        while (true){
        state = STATE_CONNECTING;

            // Blocks until the pinpad accepts a connection.
            connectDriverForEver(ppDriver);
			try {
				ramAPI.setDisplayMode(0);
				ramAPI.clearDisplay();
				ramAPI.turnBackLight(true);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				state = STATE_SELECT_PUMP;
				int pcs;
				try {
					// The menu choice is 1-based, matching the i+1 labels, hence the pcs-1 lookup
					// below.
					pcs = ramAPI.menuSelection("Surtidor "+sdf.format(new Date()), getPumpControllersStatus(), 10000);
				} finally {
					// Reset under the same lock the listener uses, so once the menu returns, a
					// late status change cannot cancel the next pinpad operation.
					synchronized (this) {
						state = STATE_CONNECTING;
					}
				}
				logger.info("Pump selected: "+pcs);

				FuelPumpController fuelPumpController = fuelPumpControllers.get(pcs-1);

				if(FuelPumpController.STATUS_ERROR.equals(fuelPumpController.getStatus())){

					state = STATE_ERROR;
					ramAPI.displayText("Surtidor con ERROR, contacte supervisor");
					ramAPI.readKeyPad(2000);

				}else if(FuelPumpController.STATUS_PENDING_FUELINGS.equals(fuelPumpController.getStatus())){
				
					
					state = STATE_PAYING;
					payFilling(fuelPumpController);
					
				}else if(FuelPumpController.STATUS_IN_USE.equals(fuelPumpController.getStatus())){
					
					state = STATE_PUMP_IN_USE;
					// The pump thread may finish the fill after the status check, so this can
					// return null, and the branch is then skipped.
					Fueling cFueling = fuelPumpController.getCurrentFueling();
					if(cFueling!=null){
						if(!cFueling.isHasCardData()){
							
							ramAPI.displayText(StringUtilities.fillRight("Cargando" ,' ',16)+
											   StringUtilities.fillRight(cFueling.getProduct().getName() ,' ',16)+
											   StringUtilities.fillRight("Confirma?" ,' ',16));
							
							String key = ramAPI.readKeyPad(40000);
							// Key code 0D attaches a card to the running fill; any other key goes
							// to payment of already queued fuelings instead.
							if("0D".equals(key)){

                                String mdi="MSR";

								ramAPI.displayText("Deslice la tarjeta");
								CardDataHolder cdh = ramAPI.swipCard();
                                cFueling.setHasCardData(cdh);


								if("MSR".equals(mdi)){
									ramAPI.readLast4Digit(20000, false);
									ramAPI.readCVC(20000, false);
								}

								cFueling.setHasCardData(true);

								ramAPI.clearDisplay();
								ramAPI.displayText("Tarjeta asociadaa la carga");
								ramAPI.readKeyPad(2000);

							}else{
								// For a pump still IN_USE this pays an earlier queued fueling, or
								// returns at once if none is queued.
								payFilling(fuelPumpController);
							}

						}else{

							ramAPI.displayText(StringUtilities.fillRight("Datos ya " ,' ',16)+
											   "asociados");
							ramAPI.readKeyPad(2000);

						}

					} 

				}else if(FuelPumpController.STATUS_READY.equals(fuelPumpController.getStatus())){
					
					state = STATE_SELECT_PRODUCT;
					ramAPI.displayText("No hay cargas pendientes de cobro");
					ramAPI.readKeyPad(2000);

				}

				ppDriver.close();
				
			}catch (Exception e) {
				logger.error("", e);
			}finally{
				ppDriver.close();
			}

		}
    }

	/**
	 * Lists every queued fueling of the pump, lets the user pick one, asks for a swipe if it has
	 * no card data, and on confirmation simulates approval, prints the voucher and closes the
	 * fueling. Does nothing when the queue is empty.
	 */
	private void payFilling(FuelPumpController fuelPumpController) throws Exception {

		List<Fueling> f = fuelPumpController.getFuelings();
	
		if(f.size()==0){
			return;
		}
		String[] opt = new String[f.size()];
		for(int i=0; i<f.size(); i++){
			// Name padded to 8 and amount to 8 columns, giving one 16-column menu line.
			String o = StringUtilities.fillRight(f.get(i).getProduct().getName() ,' ',8)+
								StringUtilities.fillLeft(" $"+f.get(i).getTotalAmount() ,' ',8);
			opt[i] = o;
		}

		int sel = ramAPI.menuSelection("Cargas", opt, 15000);

		// The pump thread only appends and only closeFueling removes, so the 1-based choice still
		// points at the listed entry.
		Fueling selectedFueling = f.get(sel-1);
		if(!selectedFueling.isHasCardData()){

			ramAPI.clearDisplay();
			String mdi="MSR";

			ramAPI.displayText("Deslice la tarjeta");
			CardDataHolder chd = ramAPI.swipCard();
			selectedFueling.setHasCardData(chd);

			if("MSR".equals(mdi)){
				ramAPI.readLast4Digit(20000, false);
				ramAPI.readCVC(20000, false);
			}
		}

		// Built from 16-character segments so each part fills one display line; e.g. 30.0 liters
		// at 426.0 gives "30.0L = $426.0  " on the third line.
		String show = "Desp. finalizado"+
					           StringUtilities.fillRight(selectedFueling.getProduct().getName(),' ',16) +
					           StringUtilities.fillLeft(""+selectedFueling.getTotalQty(),' ',4)+
					           "L"+
				               " = $"+StringUtilities.fillRight(selectedFueling.getTotalAmount()+"", ' ', 7)+
				               "Confirme Importe";
		
		ramAPI.displayText(show);
		String key = ramAPI.readKeyPad(32000);
		// Only the 0D key pays; any other key cancels and leaves the fueling queued.
		if(key.equals("0D")){
			ramAPI.clearDisplay();
			ramAPI.displayText("Autorizando VTOL...");
			Thread.sleep(2000);

			ramAPI.displayText("APROBADA                        Gracias         ");

			printVocuher(selectedFueling);

			// May move the pump back to READY, which calls this object's listener method on this
			// UI thread, where state is not STATE_SELECT_PUMP, so nothing is cancelled.
			fuelPumpController.closeFueling(selectedFueling);
			ramAPI.readKeyPad(3000);
		}else{
			//cancelar
			ramAPI.displayText("Cancelado");
			Thread.sleep(2000);
		}
		
	}

	/**
	 * Prints the voucher line by line: header, date and time, fixed numbers, the cardholder name
	 * when a card was swiped, and the amount formatted for the default locale, then feeds paper to
	 * the cut line.
	 */
	private void printVocuher(Fueling selectedFueling)  throws Exception {



		FormatedText header = new FormatedText(0);
		header.bold().center().write("YPF");
		ramAPI.printText(header);

		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dd = new SimpleDateFormat("MM-yyyy");
		FormatedText line = new FormatedText(6);
		line.write(dd.format(new Date())).right().write(hh.format(new Date()));
		ramAPI.printText(line);

		line = new FormatedText(6);
		line.write("Nro: 12345678").right().write("COMR: 12345678");
		ramAPI.printText(line);

		if(selectedFueling.getCardDataHolder()!=null){
			line = new FormatedText(0);
			line.write(selectedFueling.getCardDataHolder().getCardHolderName().trim());
			ramAPI.printText(line);
		}

        line = new FormatedText(6);
        line.write("ServiClub").right().write("15987");
        ramAPI.printText(line);

        line = new FormatedText(6);
        line.write("Monto").right().write( "$" + NumberFormat.getInstance().format(selectedFueling.getTotalAmount()) );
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
	 * Retries every second without limit; failures are only printed to standard output.
	 */
	private void connectDriverForEver(PinpadDriver ppDriver) {
        boolean connected = false;
        while(!connected){
            try {
                ppDriver.connect();
                connected=true;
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
	 * Runs on a pump thread; cancelling only while the pump menu is up lets start() redraw it with
	 * the new status.
	 */
	@Override
    public void fuelPumpControllersChangeStatusNotification(FuelPumpController fuelPumpController, String newStatus){
       synchronized (this) {
           if(this.state==STATE_SELECT_PUMP){
        	   ppDriver.cancel();
           }
       }
    }

    /**
     * Builds 1-based menu labels, adding the queue size for pumps with pending fuelings; any
     * unrecognised status shows as CALL.
     */
    public String[] getPumpControllersStatus(){
        String[] ret = new String[fuelPumpControllers.size()];
        for(int i=0; i<fuelPumpControllers.size(); i++){
        	String currentStatus = fuelPumpControllers.get(i).getStatus();
        	if(FuelPumpController.STATUS_ERROR.equals(currentStatus)){
				ret[i] = (i+1)+"-Error";
			}else if(FuelPumpController.STATUS_PENDING_FUELINGS.equals(currentStatus)){
				ret[i] = (i+1)+"-Pend cobro #"+fuelPumpControllers.get(i).getFuelings().size();
			}else if(FuelPumpController.STATUS_IN_USE.equals(currentStatus)){
				ret[i] = (i+1)+"-En uso";
			}else if(FuelPumpController.STATUS_READY.equals(currentStatus)){
				ret[i] = (i+1)+"-Disponible";
			}else{
        		ret[i] = (i+1)+"- CALL";
        	}
        }

        return ret;
              
    }
    /**
     * Returns product names in the order initialize added them.
     */
    public String[] getProductNames(){
        String[] ret = new String[products.size()];
        for(int i=0; i<products.size(); i++){
        	ret[i] = products.get(i).getName();
        }

        return ret;
    }


}
