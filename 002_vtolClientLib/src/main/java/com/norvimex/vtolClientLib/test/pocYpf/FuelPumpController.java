/*
 * Simulates one fuel pump on its own thread: run() loops forever, idling a random 40 to 90 s, then
 * dispensing a random product for 35 to 55 s and queuing the finished Fueling as unpaid. Every
 * status change goes through changeStatus, which calls the listener on whichever thread made the
 * change. Paid fuelings are removed from outside through closeFueling, which returns the pump to
 * READY once the queue empties. The fuelings list is synchronized because this thread appends to
 * it while the payment side reads and removes entries.
 */
package com.norvimex.vtolClientLib.test.pocYpf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuelPumpController extends Thread {

	private static Logger logger = LoggerFactory.getLogger(FuelPumpController.class);
	
	public static String STATUS_READY = "READY";
	public static String STATUS_IN_USE = "IN_USE";
	public static String STATUS_PENDING_FUELINGS = "PENDING_FUELINGS";
    public static String STATUS_ERROR = "ERROR";

	
	private static  int TIME_BETWEEN_FILLS_MIN = 40;
	private static  int TIME_BETWEEN_FILLS_MAX = 90;
	
	private static  int TIME_OF_A_FILL_MIN = 35;
	private static  int TIME_OF_A_FILL_MAX = 55;
	
	private static  int LITERS_OF_A_FILL_MIN = 20;
	private static  int LITERS_OF_A_FILL_MAX = 60;
    private static  int MAX_FILL_ALLOWED = 5;

	/**
	 * Caps how many unpaid fuelings may queue; while the cap is reached, run() skips starting new
	 * fills.
	 */
	private int maxFillAllowed = MAX_FILL_ALLOWED;

	private String id;

	private String status;
	
	private FuelPumpControllerListener listener;
	private List<Fueling> fuelings;
	private List<Product> supportedProducts;
    private Fueling currentFueling;

    public FuelPumpController(String id, List<Product> supportedProducts, FuelPumpControllerListener listener){
    	this.id = id;
    	this.listener = listener;
    	this.supportedProducts =supportedProducts;
        reset();
    }
    /**
     * Sets the cap after the delegated constructor has run reset(), which leaves this field alone.
     */
    public FuelPumpController(String id, List<Product> supportedProducts, FuelPumpControllerListener listener, int maxFillAllowed){
    	this(id, supportedProducts, listener);
    	this.maxFillAllowed = maxFillAllowed;
    }

    public List<Fueling> getFuelings(){
    	return fuelings;
    }


	/**
	 * Throws IndexOutOfBoundsException when no fueling is queued.
	 */
	public Fueling getLastFueling() {
		return fuelings.get(fuelings.size()-1);
	}
	
	/**
	 * Returns null outside IN_USE, so callers must check for null even after seeing IN_USE, since
	 * the fill may finish in between.
	 */
	public Fueling getCurrentFueling() {
		if(this.status.equals(STATUS_IN_USE)){
			return currentFueling;
		}
		return null;
	}

    /**
     * Matches with equals, which Fueling inherits from Object, so only the same instance is
     * removed, and only its first occurrence.
     */
    public void closeFueling(Fueling toClose){
		for(int i=0; i<fuelings.size(); i++){
			if(fuelings.get(i).equals(toClose)){
				fuelings.remove(i);
				if(this.status==STATUS_PENDING_FUELINGS && fuelings.size()==0){
					changeStatus(STATUS_READY);
				}
				break;
			}
		}
	}

	@Override
	public void run() {
		logger.info("FuelPumpController "+id +" started.");
		changeStatus(STATUS_READY);
		while(true) {
			try {
				Random r = new Random(new Date().getTime());
				// nextInt's bound is exclusive, so the wait is 40000 to 89999 ms.
				Thread.sleep(1000*TIME_BETWEEN_FILLS_MIN +r.nextInt(1000*TIME_BETWEEN_FILLS_MAX - 1000*TIME_BETWEEN_FILLS_MIN));
				// The status stays PENDING_FUELINGS here, so no notification is sent until a
				// fueling is closed.
				if(fuelings.size()>=maxFillAllowed){
					logger.info("max fueling reach, waiting to be paid.");
					continue;
				}

				changeStatus(STATUS_IN_USE);
                Product productInUse = supportedProducts.get(r.nextInt(supportedProducts.size()));

                currentFueling = new Fueling();
                currentFueling.setProduct(productInUse);

				logger.info("Filling "+productInUse.getName()+" in pump "+id );
				
				Thread.sleep(1000*TIME_OF_A_FILL_MIN +r.nextInt(1000*TIME_OF_A_FILL_MAX - 1000*TIME_OF_A_FILL_MIN));

				// With MIN 20 and MAX 60 the quantity is 20 to 59 liters.
				double totalQty = Math.round((LITERS_OF_A_FILL_MIN + r.nextInt(LITERS_OF_A_FILL_MAX - LITERS_OF_A_FILL_MIN))*100)/100;
				// The amount is price times quantity rounded to cents, e.g. 14.20 at 30 liters
				// gives 426.0.
				double totalAmount  = Math.round(productInUse.getPrice()*totalQty*100)/100.0;

                currentFueling.setTotalAmount(totalAmount);
                currentFueling.setTotalQty(totalQty);
				fuelings.add(currentFueling);
				currentFueling = null;
				changeStatus(STATUS_PENDING_FUELINGS);
			} catch (Exception e) {
				logger.error("FuelPumpController error", e);
				changeStatus(STATUS_ERROR);
			}
		}
    }

    private void changeStatus(String newStatus)  {
        status = newStatus;
        listener.fuelPumpControllersChangeStatusNotification(this, newStatus);
    }


	/**
	 * Sets READY without notifying the listener, and replaces the list, dropping any queued
	 * fuelings.
	 */
	public void reset() {
        status = STATUS_READY;
        fuelings = Collections.synchronizedList(new ArrayList<Fueling>());
        currentFueling = null;
	}

	public String getStatus() {
		return status;
	}


}
