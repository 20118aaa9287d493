package com.common.module.bean.devices;

/**
 * One row of a device's base info: a name, its value and the value's unit (may be empty).
 */
public class DeviceBaseInfoVo {
    private String name;
    private String val;
    private String unit;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }

    public String getUnit() {
        return unit;
    }
}
