/*
 * A parcelable pair of a text label and a double value. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is what Android uses to rebuild the object
 * from a Parcel.
 */
package com.common.module.bean.chart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a device's power curve: its time and its value.
 */
public class EchartsVO implements Parcelable {
    private String name;
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, then value must match the reads in the Parcel constructor; if the orders
        // differ, a rebuilt object gets the wrong data.
        dest.writeString(name);
        dest.writeDouble(value);
    }

    protected EchartsVO(Parcel in) {
        name = in.readString();
        value = in.readDouble();
    }

    public static final Creator<EchartsVO> CREATOR = new Creator<EchartsVO>() {
        @Override
        public EchartsVO createFromParcel(Parcel source) {
            return new EchartsVO(source);
        }

        @Override
        public EchartsVO[] newArray(int size) {
            return new EchartsVO[size];
        }
    };
}
