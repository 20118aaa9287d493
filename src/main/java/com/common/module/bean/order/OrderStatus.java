/*
 * Carries a status code, its display text and a count between components as a Parcelable. The only
 * constructor is the protected Parcel one, which reads an int, a string and an int in the order
 * writeToParcel writes them, so the two must change together. There are no setters, so a status
 * stays as built.
 */
package com.common.module.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One work-order status and how many of the user's orders are in it.
 */
public class OrderStatus implements Parcelable {
    public static final Creator<OrderStatus> CREATOR = new Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };

    private int workStatus;
    private String workStatusDesc;
    private int count;

    protected OrderStatus(Parcel in) {
        workStatus = in.readInt();
        workStatusDesc = in.readString();
        count = in.readInt();
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getWorkStatusDesc() {
        return workStatusDesc;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(workStatus);
        dest.writeString(workStatusDesc);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
