package com.common.module.bean.devices;

/**
 * Where a device stands: longitude and latitude in degrees as text, and its address.
 */
public class DeviceLocation {
    private String longitude;
    private String latitude;
    private String address;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }
}
