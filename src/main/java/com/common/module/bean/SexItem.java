/*
 * Holds one display name that a picker widget shows through getPickerViewText, and sends it
 * between Android components as a single parcelled string that the Parcel constructor and
 * readFromParcel read back.
 */
package com.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

public class SexItem implements Parcelable, IPickerViewData {
    public static final Creator<SexItem> CREATOR = new Creator<SexItem>() {
        @Override
        public SexItem createFromParcel(Parcel in) {
            return new SexItem(in);
        }

        @Override
        public SexItem[] newArray(int size) {
            return new SexItem[size];
        }
    };

    @Override
    public String getPickerViewText() {
        return name;
    }

    private String name;

    public SexItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Overwrites the name of an existing instance from the next string in the parcel, so the
     * parcel must sit where writeToParcel put that string.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
    }

    protected SexItem(Parcel in) {
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
