package com.common.module.bean.order;

/**
 * The last return visit to a customer about an order.
 */
public class OrderVisit {
    private long reviewTime;
    private int satisfaction;
    private String remark;

    public long getReviewTime() {
        return reviewTime;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public String getRemark() {
        return remark;
    }
}
