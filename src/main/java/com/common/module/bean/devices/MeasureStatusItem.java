package com.common.module.bean.devices;

import java.util.List;

/**
 * A measured quantity (fid, name, unit) and, for a curve, its points; resColorId is the R.color
 * the screen draws it in.
 */
public class MeasureStatusItem {
    private String fid;
    private String fname;
    private String unit;
    private int resColorId;
    private List<DevicePowerItem> dataList;

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getUnit() {
        return unit;
    }

    public int getResColorId() {
        return resColorId;
    }

    public void setResColorId(int resColorId) {
        this.resColorId = resColorId;
    }

    public List<DevicePowerItem> getDataList() {
        return dataList;
    }
}
