/*
 * Bundles a company's name, id and logo URL with four statistic items: current-month running hours
 * and current-year power, running hours and saved power. It moves them through an Android Parcel.
 * The four items are written as nested Parcelables before the three strings. The Parcel
 * constructor reached through CREATOR and readFromParcel both read in that same sequence, so all
 * three must change together. Any field may be null, since writeParcelable and writeString both
 * record null and read it back as null.
 */
package com.common.module.bean.company;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.module.bean.devices.DeviceStatisticsItem;

public class CompanyDeviceStatisticsBean implements Parcelable {

    /**
     * Each statistic is a DeviceStatisticsItem that parcels its own contents when it is passed to
     * writeParcelable.
     */
    private DeviceStatisticsItem currMonthRunHour;
    private DeviceStatisticsItem currYearPower;
    private DeviceStatisticsItem currYearRunHour;
    private DeviceStatisticsItem currYearSavingPower;
    private String name;
    private String id;
    private String logoUrl;

    public DeviceStatisticsItem getCurrMonthRunHour() {
        return currMonthRunHour;
    }

    public void setCurrMonthRunHour(DeviceStatisticsItem currMonthRunHour) {
        this.currMonthRunHour = currMonthRunHour;
    }

    public DeviceStatisticsItem getCurrYearPower() {
        return currYearPower;
    }

    public void setCurrYearPower(DeviceStatisticsItem currYearPower) {
        this.currYearPower = currYearPower;
    }

    public DeviceStatisticsItem getCurrYearRunHour() {
        return currYearRunHour;
    }

    public void setCurrYearRunHour(DeviceStatisticsItem currYearRunHour) {
        this.currYearRunHour = currYearRunHour;
    }

    public DeviceStatisticsItem getCurrYearSavingPower() {
        return currYearSavingPower;
    }

    public void setCurrYearSavingPower(DeviceStatisticsItem currYearSavingPower) {
        this.currYearSavingPower = currYearSavingPower;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Leaves all seven fields null so the setters can fill them one by one.
     */
    public CompanyDeviceStatisticsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Statistics go first, in month run hours, year power, year run hours, year saving power
     * order, then name, id and logoUrl; both readers must follow this order exactly or the values
     * shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.currMonthRunHour, flags);
        dest.writeParcelable(this.currYearPower, flags);
        dest.writeParcelable(this.currYearRunHour, flags);
        dest.writeParcelable(this.currYearSavingPower, flags);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.logoUrl);
    }

    /**
     * Refills this existing instance from a parcel, replacing all seven fields, so the read
     * position must be where writeToParcel began.
     */
    public void readFromParcel(Parcel source) {
        // Each read passes DeviceStatisticsItem's class loader so the Parcel can find that class's
        // CREATOR for the nested object.
        this.currMonthRunHour = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearPower = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearRunHour = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearSavingPower = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.name = source.readString();
        this.id = source.readString();
        this.logoUrl = source.readString();
    }

    protected CompanyDeviceStatisticsBean(Parcel in) {
        this.currMonthRunHour = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearPower = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearRunHour = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearSavingPower = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.name = in.readString();
        this.id = in.readString();
        this.logoUrl = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<CompanyDeviceStatisticsBean> CREATOR = new Creator<CompanyDeviceStatisticsBean>() {
        @Override
        public CompanyDeviceStatisticsBean createFromParcel(Parcel source) {
            return new CompanyDeviceStatisticsBean(source);
        }

        @Override
        public CompanyDeviceStatisticsBean[] newArray(int size) {
            return new CompanyDeviceStatisticsBean[size];
        }
    };
}
