/*
 * Holds one mileage record of a vehicle and carries it between activities as a Parcelable. The
 * record has start and end places, start and end mileages, times in epoch milliseconds and the
 * distance driven, plus unit fields. writeToParcel writes eleven fields, and the Parcel
 * constructor reads them back in the same order with matching types. CREATOR is what the framework
 * uses to rebuild beans, for example from the "LC_List" extra that LCActivity reads.
 */
package com.manager.etrans.activity.home.baobiao;

import android.os.Parcel;
import android.os.Parcelable;

public class LCBean implements Parcelable {


    /*	"startposition":"始发地",
            "startmileage":里程,
            "endmileage": 里程,
            "endposition":"目的地",
            "registrationNo":"车牌号",
            "endtime":结束时间,
            "mileageSum":行驶里程,
            "vehicleId":车辆id,
            "starttime":开始时时间,*/
    private String startposition;
    /**
     * Mileage readings at start and end, which LCXQActivity shows as plain decimals.
     */
    private double startmileage;
    private double endmileage;
    private String endposition;
    private String unitName;
    private String registrationNo;
    private int unitId;
    /**
     * Epoch milliseconds, like starttime; the activities turn both into text with new Date.
     */
    private long endtime;
    /**
     * Distance for the record. It is the chart's y value and the text of each list row.
     */
    private double mileageSum;
    private int vehicleId;
    private long starttime;

    /**
     * Leaves every field at its default: null, 0 or 0.0.
     */
    public LCBean() {
        super();
    }

    public String getStartposition() {
        return startposition;
    }

    public void setStartposition(String startposition) {
        this.startposition = startposition;
    }

    public double getStartmileage() {
        return startmileage;
    }

    public void setStartmileage(double startmileage) {
        this.startmileage = startmileage;
    }

    public double getEndmileage() {
        return endmileage;
    }

    public void setEndmileage(double endmileage) {
        this.endmileage = endmileage;
    }

    public String getEndposition() {
        return endposition;
    }

    public void setEndposition(String endposition) {
        this.endposition = endposition;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public double getMileageSum() {
        return mileageSum;
    }

    public void setMileageSum(double mileageSum) {
        this.mileageSum = mileageSum;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    /**
     * createFromParcel hands the parcel to the Parcel constructor, and newArray only sizes an
     * empty array.
     */
    public static final Creator<LCBean> CREATOR = new Creator<LCBean>() {

        @Override
        public LCBean[] newArray(int size) {
            return new LCBean[size];
        }

        @Override
        public LCBean createFromParcel(Parcel source) {
            return new LCBean(source);
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types written here are the parcel layout. A field added or moved must
        // change the Parcel constructor the same way, or every later field reads the wrong bytes.
        dest.writeString(startposition);
        dest.writeDouble(startmileage);
        dest.writeDouble(endmileage);
        dest.writeString(endposition);
        dest.writeString(unitName);
        dest.writeString(registrationNo);
        dest.writeInt(unitId);
        dest.writeLong(endtime);
        dest.writeDouble(mileageSum);
        dest.writeInt(vehicleId);
        dest.writeLong(starttime);


    }

    /**
     * Mirrors writeToParcel step for step; a missed or reordered read shifts all the fields after
     * it.
     */
    public LCBean(Parcel in) {
        this.startposition = in.readString();
        this.startmileage = in.readDouble();
        this.endmileage = in.readDouble();
        this.endposition = in.readString();
        this.unitName = in.readString();
        this.registrationNo = in.readString();
        this.unitId = in.readInt();
        this.endtime = in.readLong();
        this.mileageSum = in.readDouble();
        this.vehicleId = in.readInt();
        this.starttime = in.readLong();
    }

}
