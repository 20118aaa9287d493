/*
 * Holds one fault or alarm record that is read through getters. collected is the only field with a
 * setter, so callers can change the favourite mark on an existing item while every other field
 * stays as received. deviceId and fdeviceId are kept as separate strings, and faultAlarmStatusName
 * carries display text beside the numeric status.
 */
package com.common.module.bean.faultalarm;

/**
 * One fault or alarm as the lists, the detail, the home ticker and the order detail read it.
 * faultAlarmStatus: 0 expired, 2 pending, 3 dispatched, 4 in progress, 5 done, 6 not handled.
 */
public class FaultAlarmItem {
    private String faultAlarmId;
    private String deviceId;
    private String fdeviceId;
    private String deviceFactoryNumber;
    private String clientName;
    private String faultAlarmType;
    private String faultAlarmDesc;
    private long faultAlarmTime;
    private int faultAlarmStatus;
    private String faultAlarmStatusName;
    private boolean collected;

    public String getFaultAlarmId() {
        return faultAlarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFdeviceId() {
        return fdeviceId;
    }

    public String getDeviceFactoryNumber() {
        return deviceFactoryNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public String getFaultAlarmType() {
        return faultAlarmType;
    }

    public String getFaultAlarmDesc() {
        return faultAlarmDesc;
    }

    public long getFaultAlarmTime() {
        return faultAlarmTime;
    }

    public int getFaultAlarmStatus() {
        return faultAlarmStatus;
    }

    public String getFaultAlarmStatusName() {
        return faultAlarmStatusName;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
