package com.common.module.bean.company;

/**
 * A customer company: where it is, its trade, how many devices it has, and whether the user keeps
 * it as a favourite (collectStatus 0 no, 1 yes). The area manager is filled in by the client.
 */
public class Company {
    private String id;
    private String name;
    private String address;
    private int area;
    private String areaName;
    private String industryDesc;
    private int deviceNum;
    private int collectStatus;
    private String areaManagerName;
    private String areaManagerPhone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getIndustryDesc() {
        return industryDesc;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getAreaManagerName() {
        return areaManagerName;
    }

    public void setAreaManagerName(String areaManagerName) {
        this.areaManagerName = areaManagerName;
    }

    public String getAreaManagerPhone() {
        return areaManagerPhone;
    }

    public void setAreaManagerPhone(String areaManagerPhone) {
        this.areaManagerPhone = areaManagerPhone;
    }
}
