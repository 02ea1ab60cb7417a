/*
 * Callback a FuelPumpController invokes after each of its status changes.
 */
package com.norvimex.vtolClientLib.test.pocYpf;

public interface FuelPumpControllerListener {
    public void fuelPumpControllersChangeStatusNotification(FuelPumpController fuelPumpController, String newStatus);

}
