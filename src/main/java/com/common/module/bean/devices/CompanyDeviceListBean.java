/*
 * A parcelable page of Devices rows together with its page number and the total count.
 * writeToParcel writes the two ints and then the list; the Parcel constructor reads them back in
 * that same order, using Devices.CREATOR for the rows. Any new field must go into both places at
 * the same position.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of a device list: the page number, the count of all matching devices and this page's rows.
 */
public class CompanyDeviceListBean implements Parcelable {
    private int pageNo;
    private int totalCount;
    private List<Devices> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Devices> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNo);
        dest.writeInt(totalCount);
        // Each row is written through its own writeToParcel; a null list is written as a count of
        // -1.
        dest.writeTypedList(data);
    }

    protected CompanyDeviceListBean(Parcel in) {
        pageNo = in.readInt();
        totalCount = in.readInt();
        // createTypedArrayList returns null when the count is -1, so a null list stays null across
        // the parcel.
        data = in.createTypedArrayList(Devices.CREATOR);
    }

    public static final Creator<CompanyDeviceListBean> CREATOR = new Creator<CompanyDeviceListBean>() {
        @Override
        public CompanyDeviceListBean createFromParcel(Parcel source) {
            return new CompanyDeviceListBean(source);
        }

        @Override
        public CompanyDeviceListBean[] newArray(int size) {
            return new CompanyDeviceListBean[size];
        }
    };
}
