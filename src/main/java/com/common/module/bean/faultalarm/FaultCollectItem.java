/*
 * Read-only record of a favourite fault or alarm. It has the same device, client, type,
 * description, time and numeric status fields as FaultAlarmItem, but no fdeviceId, no status name
 * and no collected flag. It has no setters, so items stay as built.
 */
package com.common.module.bean.faultalarm;

/**
 * A fault or alarm the user keeps as a favourite, as the favourites list shows it.
 */
public class FaultCollectItem {
    private String faultAlarmId;
    private String deviceId;
    private String deviceFactoryNumber;
    private String clientName;
    private String faultAlarmType;
    private String faultAlarmDesc;
    private long faultAlarmTime;
    private int faultAlarmStatus;

    public String getFaultAlarmId() {
        return faultAlarmId;
    }

    public String getDeviceId() {
        return deviceId;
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
}
