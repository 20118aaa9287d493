package com.common.module.bean.devices;

/**
 * A sales contract of a company: its number and name, the factory the devices went to, when it
 * was signed (ms) and how many devices it covers.
 */
public class Contract {
    private String id;
    private String contractSn;
    private String contractName;
    private String companyName;
    private String factoryAddress;
    private long signTime;
    private int deviceNum;

    public String getId() {
        return id;
    }

    public String getContractSn() {
        return contractSn;
    }

    public String getContractName() {
        return contractName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFactoryAddress() {
        return factoryAddress;
    }

    public long getSignTime() {
        return signTime;
    }

    public int getDeviceNum() {
        return deviceNum;
    }
}
