/*
 * Holds one page of fault or alarm items, with the page number and the total count across all
 * pages. data is not initialised here, so getData returns null unless it was filled.
 */
package com.common.module.bean.faultalarm;

import java.util.ArrayList;

/**
 * One page of faults or alarms.
 */
public class FaultAlarmBean {
    private int pageNo;
    private int totalCount;
    private ArrayList<FaultAlarmItem> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<FaultAlarmItem> getData() {
        return data;
    }
}
