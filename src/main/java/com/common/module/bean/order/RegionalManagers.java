/*
 * Holds one manager or worker record and passes it through Parcels, either alone or inside
 * RegionalManagersBean's list. writeToParcel writes id, name and phone as strings and then area
 * and first as ints, and the Parcel constructor reads them back in the same order. A mismatch
 * would shift every later value. Fields have getters only.
 */
package com.common.module.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A regional manager or maintenance worker: who, how to call them, their area, and whether they
 * are the area's first contact (first == 1).
 */
public class RegionalManagers implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private int area;
    private int first;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getArea() {
        return area;
    }

    /**
     * Returns the raw int. Only 1 marks the first contact; any other value, including 0, does not.
     */
    public int getFirst() {
        return first;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeInt(area);
        dest.writeInt(first);
    }

    protected RegionalManagers(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        area = in.readInt();
        first = in.readInt();
    }

    public static final Creator<RegionalManagers> CREATOR = new Creator<RegionalManagers>() {
        @Override
        public RegionalManagers createFromParcel(Parcel source) {
            return new RegionalManagers(source);
        }

        @Override
        public RegionalManagers[] newArray(int size) {
            return new RegionalManagers[size];
        }
    };
}
