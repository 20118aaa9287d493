/*
 * Describes one area report with its text fields, photo list and handling state, plus two nested
 * objects for the linked fault or alarm and for the device. All fields are exposed only through
 * getters, so a report is read-only once built. status is an int code with statusDesc as its
 * display text. photos and processTime are strings the caller must split or parse itself; for
 * example, "a.jpg,b.jpg" split on commas gives two URLs.
 */
package com.common.module.bean.order;

/**
 * An area report: what was reported, by whom, and how it was dealt with.
 * status: 0 待处理, 1 已完工, 9 已关单.
 */
public class AreaReportItem {
    private String id;
    private String title;
    private String productTypeDesc;
    private String workTypeDesc;
    private String contractId;
    private String companyName;
    private String priorityLevelDesc;
    private String workDesc;
    /**
     * The photo URLs, comma-separated.
     */
    private String photos;
    private int status;
    private String statusDesc;
    /**
     * When it was dealt with, epoch ms as text.
     */
    private String processTime;
    private String processRemark;
    private String workId;
    /**
     * modifiedAt is a long, unlike processTime, which is text, and neither is converted into the
     * other here.
     */
    private long modifiedAt;
    /**
     * These nested objects are not initialised here and stay null unless supplied, so check them
     * before reading their fields.
     */
    private FaultAlarmInfo faultAlarmInfo;
    private DeviceInfo deviceInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getProductTypeDesc() {
        return productTypeDesc;
    }

    public String getWorkTypeDesc() {
        return workTypeDesc;
    }

    public String getContractId() {
        return contractId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPriorityLevelDesc() {
        return priorityLevelDesc;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public String getPhotos() {
        return photos;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getProcessTime() {
        return processTime;
    }

    public String getProcessRemark() {
        return processRemark;
    }

    public String getWorkId() {
        return workId;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public FaultAlarmInfo getFaultAlarmInfo() {
        return faultAlarmInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The fault or alarm the report is about.
     */
    public static class FaultAlarmInfo {
        /**
         * The nested fault or alarm keeps its own deviceId, separate from the report's DeviceInfo.
         */
        private String faId;
        private boolean faultFlag;
        private String deviceId;
        private String reportError;
        private long time;

        public String getFaId() {
            return faId;
        }

        public boolean isFaultFlag() {
            return faultFlag;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getReportError() {
            return reportError;
        }

        public long getTime() {
            return time;
        }
    }

    /**
     * The device the report is about.
     */
    public static class DeviceInfo {
        /**
         * Only the device's model and factory number are carried here.
         */
        private String deviceModel;
        private String factoryNumber;

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getFactoryNumber() {
            return factoryNumber;
        }
    }
}
