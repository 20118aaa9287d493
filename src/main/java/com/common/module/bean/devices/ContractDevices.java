package com.common.module.bean.devices;

/**
 * A device under a contract. productType 1 is a device with a monitored detail page; other types
 * have the plainer other-device page.
 */
public class ContractDevices {
    private String deviceId;
    private String deviceModel;
    private String factoryNumber;
    private int productType;
    private String productTypeName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductTypeName() {
        return productTypeName;
    }
}
