/*
 * Holds one work order for both the order list and the detail screen. It carries identifiers,
 * customer and manager contacts, descriptions, times and status, plus lists of photos, dispatched
 * staff, linked faults or alarms, and devices. Data is read through getters; staffName and
 * staffPhone are the only fields with setters, so the staff contact can be replaced on an existing
 * order. Nested WorkStaffVOSBean rows describe each dispatched staff member. Lists and strings are
 * not initialised here and stay null until filled.
 */
package com.common.module.bean.order;

import com.common.module.bean.devices.Devices;
import com.common.module.bean.faultalarm.FaultAlarmLinkOrder;

import java.util.List;

/**
 * A work order: its list row and its detail.
 */
public class Order {
    private String workId;
    private String orderId;
    private String contractId;
    private String contractMainId;
    private String customer;
    private String customerPhone;
    private String companyName;
    private String areaManagerName;
    private String areaManagerPhone;
    private String workDesc;
    private String workTypeDesc;
    private String serviceTypeDesc;
    private String workStatusDesc;
    private String staffName;
    private String staffPhone;
    /**
     * Both times are longs. workStatus is an int code paired with workStatusDesc for display.
     */
    private long createTime;
    private long expectedCompleteTime;
    private int workStatus;
    /**
     * area is a boxed Integer rather than an int, so it can be null. Unboxing getArea() into an
     * int without a null check throws NullPointerException.
     */
    private Integer area;
    private boolean customEvaluationFlag;
    private List<String> photoUrls;
    /**
     * This list can hold several staff, and the one with orderLead 1 is the lead. The order's own
     * staffName and staffPhone are separate fields and are not taken from this list here.
     */
    private List<WorkStaffVOSBean> workStaffVOS;
    private List<FaultAlarmLinkOrder> workRelationVOS;
    /**
     * Holds Devices objects, one per device on the order.
     */
    private List<Devices> deviceIds;

    public String getWorkId() {
        return workId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getContractId() {
        return contractId;
    }

    public String getContractMainId() {
        return contractMainId;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAreaManagerName() {
        return areaManagerName;
    }

    public String getAreaManagerPhone() {
        return areaManagerPhone;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public String getWorkTypeDesc() {
        return workTypeDesc;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public String getWorkStatusDesc() {
        return workStatusDesc;
    }

    public String getStaffName() {
        return staffName;
    }

    /**
     * Replaces only this field, leaving workStaffVOS unchanged.
     */
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpectedCompleteTime() {
        return expectedCompleteTime;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public Integer getArea() {
        return area;
    }

    public boolean isCustomEvaluationFlag() {
        return customEvaluationFlag;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<WorkStaffVOSBean> getWorkStaffVOS() {
        return workStaffVOS;
    }

    public List<FaultAlarmLinkOrder> getWorkRelationVOS() {
        return workRelationVOS;
    }

    public List<Devices> getDeviceIds() {
        return deviceIds;
    }

    /**
     * One of the staff the order was dispatched to; orderLead 1 marks the lead.
     */
    public static class WorkStaffVOSBean {
        /**
         * orderLead is a plain int; only the value 1 marks the lead.
         */
        private int orderLead;
        private String staffName;
        private String staffPhone;

        public int getOrderLead() {
            return orderLead;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStaffPhone() {
            return staffPhone;
        }
    }
}
