/*
 * Booking record with pickup and drop-off places, coordinates, times and status, plus display
 * helpers. Both taskStatus overloads compare BookingStatusUno with OrderStatus.Started. One picks
 * a presence icon and the other an optional blinking animation, so a list row can show both
 * consistently.
 */
package com.dt.fieldman.models;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dt.fieldman.R;

@SuppressWarnings("UnusedDeclaration")
public class Orders {
    public long OrderUno;
    public long OrderId;
    public String VehicleId;
    public String DriverId;
    public String DropOffPoint;
    public String PickUpPoint;
    public double PickUpLatitude;
    public double PickupLongitude;
    public double DropoffLatitude;
    public double DropOffLongitude;
    public String PickUpTime;
    public String DropOffTime;
    public String CustomerName;
    public String PhoneNumber;
    public String ContactPerson;
    public String Remarks;
    public String Purpose;
    public int BookingTypeUno;
    public String BookingStatusName;
    public int BookingStatusUno;
    public int VehicleUno;
    public int DriverUno;

    public int taskStatus() {
        // Started bookings get the system busy icon; any other code, including 0 when the field is
        // unset, gets the online icon.
        return (BookingStatusUno == OrderStatus.Started.getValue()) ? android.R.drawable.presence_busy : android.R.drawable.presence_online;
    }

    /**
     * Returns a repeating fade animation only for started bookings and null otherwise, so callers
     * must check before applying it.
     */
    public Animation taskStatus(Context context) {
        return (BookingStatusUno == OrderStatus.Started.getValue()) ?
                AnimationUtils.loadAnimation(context, R.anim.fadein_out_repeat)
                : null;
    }
}
