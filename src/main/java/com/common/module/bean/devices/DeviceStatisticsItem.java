/*
 * Carries one statistics tile as three strings through Parcels. writeToParcel and the Parcel
 * constructor move name, value and unit in the same order, and CREATOR rebuilds an item by calling
 * that constructor. Any new field must be written and read at the same position in both, or every
 * later value shifts.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One statistics tile: its name, its value and the value's unit, as text.
 */
public class DeviceStatisticsItem implements Parcelable {
    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(unit);
    }

    /**
     * This protected constructor is the only one declared, and there are no setters, so in this
     * class the fields are assigned only here.
     */
    protected DeviceStatisticsItem(Parcel in) {
        name = in.readString();
        value = in.readString();
        unit = in.readString();
    }

    public static final Creator<DeviceStatisticsItem> CREATOR = new Creator<DeviceStatisticsItem>() {
        @Override
        public DeviceStatisticsItem createFromParcel(Parcel source) {
            return new DeviceStatisticsItem(source);
        }

        @Override
        public DeviceStatisticsItem[] newArray(int size) {
            return new DeviceStatisticsItem[size];
        }
    };
}
