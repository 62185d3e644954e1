/*
 * Latest telemetry snapshot for a vehicle, with getters that format it for display. The getters
 * pair the analog inputs, A1 with A2, A3 with A4 and A5 with A6, each pair followed by a related
 * harsh-driving or speed value. Others give a View visibility constant or a drawable id. The
 * Dallas and LocReason helpers call methods on those strings, so both fields must be non-null
 * before they are used.
 */
package com.dt.fieldman.models;

import android.view.View;

import com.dt.fieldman.R;

public class VehicleStatus {

    public String VehicleId;
    public String DeviceId;
    public String RegistrationNo;
    public double Analog1;
    public double Analog2;
    public double Analog3;
    public double Analog4;
    public double Analog5;
    public double Analog6;

    public int IgnitionStatus;
    public double HAccSpeedDrop;
    public int HAcceleration;
    public int HBreak;
    public double LocMaxSpeed;
    public String LocReason;

    public String LocationEn;
    public double Odometer;
    public String DallasId;
    public String lastDateTIme;
    public double lat;
    public double lon;

    public VehicleStatus() {
    }

    public String getA1()
    {
        // Builds four lines: A1, then A2 through getA2, then harsh acceleration count and speed
        // drop.
        return "A1: " + this.Analog1 + "\n" + getA2() + "\nHarshAccel: " + this.HAcceleration + "\nHAccSpeedDrop: " + this.HAccSpeedDrop;
    }

    public String getA2()
    {
        return "A2: " + this.Analog2;
    }

    public String getA3()
    {
        // Three lines: A3, A4 through getA4, then harsh brake count.
        return "A3: " + this.Analog3 + "\n" + getA4()+  "\nHarshBrake: " + this.HBreak;
    }
    public String getA4()
    {
        return "A4: " + this.Analog4;
    }

    public String getA5()
    {
        return "A5: " + this.Analog5 + "\n" + getA6() + "\nMaxSpeed: " + this.LocMaxSpeed;
    }
    public String getA6()
    {
        return "A6: " + this.Analog6;
    }

    public String getOdometer() {
        // Uses the default locale, so 12345.678 shows as "Odometer: 12345.68", and the decimal
        // separator may vary by device.
        return "Odometer: " + String.format("%.2f", this.Odometer);
    }

    public String getDallas()
    {
        // An ID equal to the sixteen-zero string yields empty text; an empty ID still gives
        // "Dallas ID: ".
        return this.DallasId.contentEquals("0000000000000000") ? "" : "Dallas ID: " + DallasId;
    }
    public int isDallasVisible()
    {
        // Hides the row for both the sixteen-zero string and an empty ID, so it is hidden whenever
        // getDallas would show nothing.
        return (this.DallasId.contentEquals("0000000000000000") || this.DallasId.isEmpty()) ? View.GONE : View.VISIBLE;
    }
    public int isLocReasonVsisble()
    {
        return this.LocReason.isEmpty() ? View.GONE : View.VISIBLE;
    }
    public int getIgnitionStatus()
    {
        // 0 gives the red car icon, any other value the green one.
        return this.IgnitionStatus == 0 ?  R.drawable.ic_action_car_red : R.drawable.ic_action_car_green;
    }
    public String getLocDet()
    {
        // Example: LocationEn null, lat 24.5, lon 54.3 gives "24.5 , 54.3"; with a name, that name
        // appears on its own line first.
        String loc = "";
        if(null != this.LocationEn && !this.LocationEn.isEmpty())
            loc = this.LocationEn + "\n";


        return loc +
                this.lat +
                " , " +
                this.lon;
    }
}
