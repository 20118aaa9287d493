/*
 * Carries a picked time range between screens as a Parcelable: two time strings plus four ints
 * that record where the start and end were chosen. Callers fill it through the no-argument
 * constructor and the setters, then pass it on, and the receiving side gets a copy through CREATOR
 * and the Parcel constructor. Both the Parcel constructor and writeToParcel keep the order of two
 * strings, then startGroup, startChild, endGroup and endChild, so they must change together.
 */
package com.common.module.bean.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time range picked in DateTimeSelectDialogActivity: start and end as yyyy-MM-dd HH:mm:ss, and
 * where each was picked in the dialog (-1 for none).
 */
public class DialogHistoryDayBean implements Parcelable {
    public static final Creator<DialogHistoryDayBean> CREATOR = new Creator<DialogHistoryDayBean>() {
        @Override
        public DialogHistoryDayBean createFromParcel(Parcel in) {
            return new DialogHistoryDayBean(in);
        }

        @Override
        public DialogHistoryDayBean[] newArray(int size) {
            return new DialogHistoryDayBean[size];
        }
    };

    private String startTime;
    private String endTime;
    /**
     * All four positions start at -1, so a bean whose positions were never set still parcels and
     * reads back -1 for each. For example, if only setStartTime was called, endGroupPosition still
     * arrives as -1.
     */
    private int startGroupPosition = -1;
    private int startChildPosition = -1;
    private int endGroupPosition = -1;
    private int endChildPosition = -1;

    public DialogHistoryDayBean() {
    }

    /**
     * These reads overwrite the -1 defaults with whatever was written, so a parcelled -1 stays -1.
     */
    protected DialogHistoryDayBean(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
        startGroupPosition = in.readInt();
        startChildPosition = in.readInt();
        endGroupPosition = in.readInt();
        endChildPosition = in.readInt();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartGroupPosition(int startGroupPosition) {
        this.startGroupPosition = startGroupPosition;
    }

    public void setStartChildPosition(int startChildPosition) {
        this.startChildPosition = startChildPosition;
    }

    public void setEndGroupPosition(int endGroupPosition) {
        this.endGroupPosition = endGroupPosition;
    }

    public void setEndChildPosition(int endChildPosition) {
        this.endChildPosition = endChildPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(startGroupPosition);
        dest.writeInt(startChildPosition);
        dest.writeInt(endGroupPosition);
        dest.writeInt(endChildPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
