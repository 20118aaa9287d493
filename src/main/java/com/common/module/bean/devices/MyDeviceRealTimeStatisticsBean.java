/*
 * Groups eight headline device statistics, each held as a DeviceStatisticsItem, and moves them
 * through an Android Parcel. writeToParcel writes the eight items as nested Parcelables in a fixed
 * order, and both readFromParcel and the Parcel constructor read them back in that same order.
 * CREATOR is the entry point Android uses to rebuild the object.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field is null until it is set; the class does nothing beyond storing and parcelling the
 * eight items.
 */
public class MyDeviceRealTimeStatisticsBean implements Parcelable {

    /**
     * 在线设备
     */
    private DeviceStatisticsItem connectDeviceNum;
    /**
     * 当年节电量
     */
    private DeviceStatisticsItem currYearPower;
    /**
     * 设备总数
     */
    private DeviceStatisticsItem deviceNum;
    /**
     * 设备平均运行年限
     */
    private DeviceStatisticsItem deviceRunYear;
    /**
     * 总用电量
     */
    private DeviceStatisticsItem totalPower;
    /**
     * 总运行时长
     */
    private DeviceStatisticsItem totalRunHour;
    /**
     * 总节电量
     */
    private DeviceStatisticsItem totalSavingPower;
    /**
     * 总设计容量
     */
    private DeviceStatisticsItem deviceCapacity;

    /**
     * Returns the stored item itself, not a copy.
     */
    public DeviceStatisticsItem getConnectDeviceNum() {
        return connectDeviceNum;
    }

    public void setConnectDeviceNum(DeviceStatisticsItem connectDeviceNum) {
        this.connectDeviceNum = connectDeviceNum;
    }

    public DeviceStatisticsItem getCurrYearPower() {
        return currYearPower;
    }

    public void setCurrYearPower(DeviceStatisticsItem currYearPower) {
        this.currYearPower = currYearPower;
    }

    public DeviceStatisticsItem getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(DeviceStatisticsItem deviceNum) {
        this.deviceNum = deviceNum;
    }

    public DeviceStatisticsItem getDeviceRunYear() {
        return deviceRunYear;
    }

    public void setDeviceRunYear(DeviceStatisticsItem deviceRunYear) {
        this.deviceRunYear = deviceRunYear;
    }

    public DeviceStatisticsItem getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(DeviceStatisticsItem totalPower) {
        this.totalPower = totalPower;
    }

    public DeviceStatisticsItem getTotalRunHour() {
        return totalRunHour;
    }

    public void setTotalRunHour(DeviceStatisticsItem totalRunHour) {
        this.totalRunHour = totalRunHour;
    }

    public DeviceStatisticsItem getTotalSavingPower() {
        return totalSavingPower;
    }

    public void setTotalSavingPower(DeviceStatisticsItem totalSavingPower) {
        this.totalSavingPower = totalSavingPower;
    }

    public DeviceStatisticsItem getDeviceCapacity() {
        return deviceCapacity;
    }

    public void setDeviceCapacity(DeviceStatisticsItem deviceCapacity) {
        this.deviceCapacity = deviceCapacity;
    }

    /**
     * Leaves all eight items null. They still parcel, because writeParcelable records a null
     * marker for each one.
     */
    public MyDeviceRealTimeStatisticsBean() {

    }

    /**
     * describeContents() 方法 它快被设计用来表示 Parcel封装对象描述， 文件描述符或其他IPC对象上的特殊对象。这个对象在序列化中可以很好用途，
     * 但是目前不需要，只需要返回0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 存储数据
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable call writes the item's class name before its contents, or a null
        // marker, so the reader can find the right CREATOR. flags is passed on to each item.
        dest.writeParcelable(this.connectDeviceNum, flags);
        dest.writeParcelable(this.currYearPower, flags);
        dest.writeParcelable(this.deviceNum, flags);
        dest.writeParcelable(this.deviceRunYear, flags);
        dest.writeParcelable(this.totalPower, flags);
        dest.writeParcelable(this.totalRunHour, flags);
        dest.writeParcelable(this.totalSavingPower, flags);
        dest.writeParcelable(this.deviceCapacity, flags);
    }

    /**
     * 读取数据流并保存到相应的变量，此方法必须在writeToParcel方法中存储数据的顺序相同
     */
    public void readFromParcel(Parcel source) {
        // Each item is rebuilt from the class name stored in the stream, resolved with the class
        // loader of DeviceStatisticsItem; a field that was written as null comes back as null.
        this.connectDeviceNum = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearPower = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceNum = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceRunYear = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalPower = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalRunHour = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalSavingPower = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceCapacity = source.readParcelable(DeviceStatisticsItem.class.getClassLoader());
    }

    /**
     * Mirrors readFromParcel for CREATOR. All eight fields share one type, so moving a field in
     * writeToParcel without moving it here and in readFromParcel raises no error. It silently
     * swaps values, for example putting totalPower into deviceRunYear.
     */
    protected MyDeviceRealTimeStatisticsBean(Parcel in) {
        this.connectDeviceNum = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.currYearPower = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceNum = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceRunYear = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalPower = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalRunHour = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.totalSavingPower = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
        this.deviceCapacity = in.readParcelable(DeviceStatisticsItem.class.getClassLoader());
    }

    /**
     * Found by name through Android's Parcelable lookup; createFromParcel hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<MyDeviceRealTimeStatisticsBean> CREATOR = new Creator<MyDeviceRealTimeStatisticsBean>() {
        @Override
        public MyDeviceRealTimeStatisticsBean createFromParcel(Parcel source) {
            return new MyDeviceRealTimeStatisticsBean(source);
        }

        @Override
        public MyDeviceRealTimeStatisticsBean[] newArray(int size) {
            return new MyDeviceRealTimeStatisticsBean[size];
        }
    };
}
