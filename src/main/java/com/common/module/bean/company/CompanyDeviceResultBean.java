/*
 * Carries a company's device counts by state together with one page of its device list, and
 * flattens them into an Android Parcel. writeToParcel writes the five counts as ints in a fixed
 * order, then the page as a nested Parcelable. The Parcel constructor, reached through CREATOR,
 * and readFromParcel read them back in exactly that order, so adding or reordering a field needs
 * the same change in all three places. When built with the no-argument constructor, the counts
 * start at 0 and pageResult starts as null.
 */
package com.common.module.bean.company;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.module.bean.devices.CompanyDeviceListBean;

public class CompanyDeviceResultBean implements Parcelable {

    /**
     * 设备总数
     */
    private int totalDeviceNum;
    /**
     * 离线设备数量
     */
    private int offlineDeviceNum;
    /**
     * 停机设备数量
     */
    private int downtimeDeviceNum;
    /**
     * 故障设备数量
     */
    private int faultDeviceNum;
    /**
     * 报警设备数量
     */
    private int alarmDeviceNum;

    /**
     * One page of company devices, written with writeParcelable, which also records null, and read
     * back with that class's own loader.
     */
    private CompanyDeviceListBean pageResult;

    public int getFaultDeviceNum() {
        return faultDeviceNum;
    }

    public void setFaultDeviceNum(int faultDeviceNum) {
        this.faultDeviceNum = faultDeviceNum;
    }

    public int getAlarmDeviceNum() {
        return alarmDeviceNum;
    }

    public void setAlarmDeviceNum(int alarmDeviceNum) {
        this.alarmDeviceNum = alarmDeviceNum;
    }

    public int getTotalDeviceNum() {
        return totalDeviceNum;
    }

    public void setTotalDeviceNum(int totalDeviceNum) {
        this.totalDeviceNum = totalDeviceNum;
    }

    public int getOfflineDeviceNum() {
        return offlineDeviceNum;
    }

    public void setOfflineDeviceNum(int offlineDeviceNum) {
        this.offlineDeviceNum = offlineDeviceNum;
    }

    public int getDowntimeDeviceNum() {
        return downtimeDeviceNum;
    }

    public void setDowntimeDeviceNum(int downtimeDeviceNum) {
        this.downtimeDeviceNum = downtimeDeviceNum;
    }

    public CompanyDeviceListBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(CompanyDeviceListBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * Leaves every count at 0 and pageResult null until the setters fill them.
     */
    public CompanyDeviceResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: a Parcel holds no field names, so readers rely on the ints
     * arriving as total, offline, downtime, fault, alarm, with the page last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalDeviceNum);
        dest.writeInt(this.offlineDeviceNum);
        dest.writeInt(this.downtimeDeviceNum);
        dest.writeInt(this.faultDeviceNum);
        dest.writeInt(this.alarmDeviceNum);
        dest.writeParcelable(this.pageResult, flags);
    }

    /**
     * Refills this existing instance from a parcel, replacing all six fields, so the read position
     * must be where writeToParcel began.
     */
    public void readFromParcel(Parcel source) {
        this.totalDeviceNum = source.readInt();
        this.offlineDeviceNum = source.readInt();
        this.downtimeDeviceNum = source.readInt();
        this.faultDeviceNum = source.readInt();
        this.alarmDeviceNum = source.readInt();
        // The loader of CompanyDeviceListBean lets the Parcel find that class's CREATOR when it
        // rebuilds the nested page.
        this.pageResult = source.readParcelable(CompanyDeviceListBean.class.getClassLoader());
    }

    protected CompanyDeviceResultBean(Parcel in) {
        this.totalDeviceNum = in.readInt();
        this.offlineDeviceNum = in.readInt();
        this.downtimeDeviceNum = in.readInt();
        this.faultDeviceNum = in.readInt();
        this.alarmDeviceNum = in.readInt();
        this.pageResult = in.readParcelable(CompanyDeviceListBean.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel, going through the
     * protected Parcel constructor.
     */
    public static final Creator<CompanyDeviceResultBean> CREATOR = new Creator<CompanyDeviceResultBean>() {
        @Override
        public CompanyDeviceResultBean createFromParcel(Parcel source) {
            return new CompanyDeviceResultBean(source);
        }

        @Override
        public CompanyDeviceResultBean[] newArray(int size) {
            return new CompanyDeviceResultBean[size];
        }
    };
}
