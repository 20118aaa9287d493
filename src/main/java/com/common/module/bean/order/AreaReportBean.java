package com.common.module.bean.order;

import java.util.List;

/**
 * The area reports that match a query, newest first.
 */
public class AreaReportBean {
    private int totalCount;
    private List<AreaReportItem> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<AreaReportItem> getData() {
        return data;
    }
}
