/*
 * CAN bus readings for one vehicle, with helpers turning ignition and fuel values into a drawable
 * id and display text.
 */
package com.dt.fieldman.models;

import com.dt.fieldman.R;

public class VehicleCanData
{
    public String VehicleId;
    public String RegistrationNo;
    public String Intime;

    public double CanEngineCTemperature;
    public double CanFuelLevel;
    public double CanTotalFuel;
    public double CanTotalVehicleDistance;

    public int CanPTOState;
    public int IgnitionStatus;

    public int getIgnitionStatus() {
        // Only 0 counts as off (red car); any other value shows green.
        return IgnitionStatus == 0 ? R.drawable.ic_action_car_red : R.drawable.ic_action_car_green;
    }

    public String getFuel() {
        // Example: level 40.5 and total 1200.0 give "Fuel Level: 40.5" and "Total Fuel: 1200.0" on
        // two lines.
        return "Fuel Level: " + this.CanFuelLevel +
                "\nTotal Fuel: "  + this.CanTotalFuel;
    }
}
