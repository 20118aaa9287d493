package com.common.module.bean.devices;

/**
 * One point of a curve: name is its time in epoch milliseconds as text, value the reading (may be
 * empty).
 */
public class DevicePowerItem {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
