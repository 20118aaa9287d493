package com.common.module.bean.devices;

import java.util.List;

/**
 * A device's base info as device/v1/devices/findByDeviceId answers it: its rows in display order.
 */
public class DevicesBaseInfoBean {
    private String deviceId;
    private List<DeviceBaseInfoVo> baseInfoList;

    public String getDeviceId() {
        return deviceId;
    }

    public List<DeviceBaseInfoVo> getBaseInfoList() {
        return baseInfoList;
    }
}
