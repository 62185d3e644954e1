/*
 * Vehicle record that can travel between Android components as a Parcelable. writeToParcel writes
 * all seventeen fields in a fixed order, and the Parcel constructor reads them back in exactly
 * that order. CREATOR hands incoming parcels to that constructor. Adding, removing or reordering a
 * field means changing both methods in step, or values end up in the wrong fields. The public
 * six-argument constructor fills only the ids, names and device/board strings; other ints stay 0
 * and strings stay null.
 */
package com.dt.fieldman.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Vehicle implements Parcelable {
    /**
     * Required by the Parcelable contract; Android uses it to rebuild Vehicle objects and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {

        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
    public int VehicleUno;
    public int ServerVehicleUno;
    public String VehicleId;
    public String DynamicStatusTime;
    public int Active;
    public String BoardId;
    public int CompanyUno;
    public String VehicleName;
    public int AppUno;
    public String DeviceId;
    public String ManualStatusName;
    public int ManualStatusUno;
    public String VehicleTypeName;
    public String RegistrationNo;
    public String LocationDateTime;
    public int CustomerUno;
    public int DynamicVehicleStatus;

    /**
     * Sets only six fields, so ServerVehicleUno, Active and the status fields stay 0 and the
     * remaining strings stay null.
     */
    public Vehicle(int uno, int app, int customer, String name, String device, String board) {
        this.VehicleUno = uno;
        this.CustomerUno = customer;
        this.AppUno = app;
        this.VehicleName = name;
        this.DeviceId = device;
        this.BoardId = board;
    }

    /**
     * Must read the same types in the same order as writeToParcel; an int read where a string was
     * written would shift every later field.
     */
    protected Vehicle(Parcel in) {
        AppUno = in.readInt();
        Active = in.readInt();
        BoardId = in.readString();
        CompanyUno = in.readInt();
        DeviceId = in.readString();
        CustomerUno = in.readInt();
        DynamicStatusTime = in.readString();
        DynamicVehicleStatus = in.readInt();
        LocationDateTime = in.readString();
        ManualStatusName = in.readString();
        ManualStatusUno = in.readInt();
        RegistrationNo = in.readString();
        ServerVehicleUno = in.readInt();
        VehicleId = in.readString();
        VehicleName = in.readString();
        VehicleTypeName = in.readString();
        VehicleUno = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout; keep it identical to the reads in the Parcel
        // constructor.
        dest.writeInt(AppUno);
        dest.writeInt(Active);
        dest.writeString(BoardId);
        dest.writeInt(CompanyUno);
        dest.writeString(DeviceId);
        dest.writeInt(CustomerUno);
        dest.writeString(DynamicStatusTime);
        dest.writeInt(DynamicVehicleStatus);
        dest.writeString(LocationDateTime);
        dest.writeString(ManualStatusName);
        dest.writeInt(ManualStatusUno);
        dest.writeString(RegistrationNo);
        dest.writeInt(ServerVehicleUno);
        dest.writeString(VehicleId);
        dest.writeString(VehicleName);
        dest.writeString(VehicleTypeName);
        dest.writeInt(VehicleUno);
    }
}
