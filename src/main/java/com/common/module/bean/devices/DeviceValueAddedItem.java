/*
 * Holds one article's id, title, link and icon as strings and passes it between components as a
 * Parcelable. The Parcel constructor reads id, title, url and icon in exactly the order
 * writeToParcel writes them. CREATOR builds items through that constructor, and newArray gives the
 * typed array a Parcel needs for arrays of items.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value-added service article of the discover tab.
 */
public class DeviceValueAddedItem implements Parcelable {
    private String id;
    private String title;
    private String url;
    private String icon;

    /**
     * The read order must match writeToParcel. A null string that was written comes back as null.
     */
    protected DeviceValueAddedItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceValueAddedItem> CREATOR = new Creator<DeviceValueAddedItem>() {
        @Override
        public DeviceValueAddedItem createFromParcel(Parcel in) {
            return new DeviceValueAddedItem(in);
        }

        @Override
        public DeviceValueAddedItem[] newArray(int size) {
            return new DeviceValueAddedItem[size];
        }
    };
}
