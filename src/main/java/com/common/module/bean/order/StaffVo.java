package com.common.module.bean.order;

/**
 * A staff member an order is dispatched to, as the dispatch request sends it; orderLead 1 marks
 * the lead.
 */
public class StaffVo {
    private String staffId;
    private String staffName;
    private String staffPhone;
    private int orderLead;

    public StaffVo(String staffId, String staffName, String staffPhone, int orderLead) {
        this.staffId = staffId;
        this.staffName = staffName;
        this.staffPhone = staffPhone;
        this.orderLead = orderLead;
    }
}
