package com.common.module.bean.order;

import java.util.List;

/**
 * One page of orders and how many there are in all.
 */
public class OrderBean {
    private int pageNo;
    private int totalCount;
    private List<Order> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Order> getData() {
        return data;
    }
}
