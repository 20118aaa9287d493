/*
 * Holds one device's contract, site, status and live-reading data, and flattens it to and from an
 * Android Parcel so it can be passed between components. writeToParcel writes every field in a
 * fixed sequence, and both the Parcel constructor and readFromParcel read them back in that same
 * sequence. The nested reading type does the same for its own fields and is written and rebuilt as
 * a typed list inside the outer record. Android rebuilds instances through the static CREATOR,
 * which calls the protected Parcel constructor. A field added here must go at the same position in
 * all three places, or every later value is read from the wrong offset.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Status codes are kept as ints next to separate display strings, such as runStatus and
 * runStatusName. Nothing in this class derives one from the other, so whoever fills the object
 * must set both.
 */
public class DevicesInfo implements Parcelable {
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * Kept apart from contractId and written second in the parcel, straight after deviceId.
     */
    private String trueContractId;
    /**
     * 合同ID
     */
    private String contractId;
    /**
     * 合同名称
     */
    private String contractName;
    /**
     * 设备型号
     */
    private String deviceModel;
    /**
     * 设备厂号
     */
    private String factoryNumber;
    /**
     * 应用单位
     */
    private String applicationCompany;
    /**
     * 应用单位名称
     */
    private String applicationCompanyName;
    /**
     * 公司地址
     */
    private String companyAddress;
    /**
     * 应用领域
     */
    private String correspondingLoad;
    /**
     * 应用领域类型
     */
    private int correspondingLoadType;
    /**
     * 服务状态 1：在服， 2 动产租赁，3 转让
     */
    private int serviceStatus;
    /**
     * 服务状态描述
     */
    private String serviceStatusDesc;
    /**
     * 运送时间
     */
    private long transportTime;
    /**
     * These four strings are written right after transportTime in the order areaPic, areaPicName,
     * salesPic, salesPicName, and are read back in the same order; their content is not checked.
     */
    private String areaPic;
    private String areaPicName;
    private String salesPic;
    private String salesPicName;
    /**
     * 运行状态0：停止  1：运行
     */
    private int runStatus;
    /**
     * 通讯状态0：掉线  1：在线
     */
    private int onlineStatus;
    /**
     * 故障状态0：故障  1：正常
     */
    private int faultStatus;
    /**
     * 网关状态0：正常  1：断开
     */
    private int gatewayStatus;
    /**
     * 运行状态描述
     */
    private String runStatusName;
    /**
     * 通讯状态描述
     */
    private String onlineStatusName;
    /**
     * 故障状态描述
     */
    private String faultStatusName;
    /**
     * 网关状态描述
     */
    private String gatewayStatusName;
    /**
     * Parcelled as a typed list, so a null list is written as a count of -1 and comes back as null
     * rather than as an empty list, while an empty list comes back empty.
     */
    private List<SvgDataListBean> svgDataList;
    /**
     * 采集状态 采集状态0：未采集  1：采集
     */
    private int collectStatus;
    /**
     * 设备类型 1 输入，2 内循环，3 外循环
     */
    private int productType;
    /**
     * productTypeName and contractSn are the last two values in the parcel, after collectStatus
     * and productType.
     */
    private String productTypeName;
    private String contractSn;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getContractSn() {
        return contractSn;
    }

    public void setContractSn(String contractSn) {
        this.contractSn = contractSn;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Any int is stored and parcelled unchanged; there is no check against the 1, 2 or 3 listed on
     * the field.
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getTrueContractId() {
        return trueContractId;
    }

    public void setTrueContractId(String trueContractId) {
        this.trueContractId = trueContractId;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public String getApplicationCompany() {
        return applicationCompany;
    }

    public void setApplicationCompany(String applicationCompany) {
        this.applicationCompany = applicationCompany;
    }

    public String getApplicationCompanyName() {
        return applicationCompanyName;
    }

    public void setApplicationCompanyName(String applicationCompanyName) {
        this.applicationCompanyName = applicationCompanyName;
    }

    public String getCorrespondingLoad() {
        return correspondingLoad;
    }

    public void setCorrespondingLoad(String correspondingLoad) {
        this.correspondingLoad = correspondingLoad;
    }

    public int getCorrespondingLoadType() {
        return correspondingLoadType;
    }

    public void setCorrespondingLoadType(int correspondingLoadType) {
        this.correspondingLoadType = correspondingLoadType;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceStatusDesc() {
        return serviceStatusDesc;
    }

    public void setServiceStatusDesc(String serviceStatusDesc) {
        this.serviceStatusDesc = serviceStatusDesc;
    }

    public long getTransportTime() {
        return transportTime;
    }

    public void setTransportTime(long transportTime) {
        this.transportTime = transportTime;
    }

    public String getAreaPic() {
        return areaPic;
    }

    public void setAreaPic(String areaPic) {
        this.areaPic = areaPic;
    }

    public String getAreaPicName() {
        return areaPicName;
    }

    public void setAreaPicName(String areaPicName) {
        this.areaPicName = areaPicName;
    }

    public String getSalesPic() {
        return salesPic;
    }

    public void setSalesPic(String salesPic) {
        this.salesPic = salesPic;
    }

    public String getSalesPicName() {
        return salesPicName;
    }

    public void setSalesPicName(String salesPicName) {
        this.salesPicName = salesPicName;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getFaultStatus() {
        return faultStatus;
    }

    public void setFaultStatus(int faultStatus) {
        this.faultStatus = faultStatus;
    }

    public int getGatewayStatus() {
        return gatewayStatus;
    }

    public void setGatewayStatus(int gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getRunStatusName() {
        return runStatusName;
    }

    public void setRunStatusName(String runStatusName) {
        this.runStatusName = runStatusName;
    }

    public String getOnlineStatusName() {
        return onlineStatusName;
    }

    public void setOnlineStatusName(String onlineStatusName) {
        this.onlineStatusName = onlineStatusName;
    }

    public String getFaultStatusName() {
        return faultStatusName;
    }

    public void setFaultStatusName(String faultStatusName) {
        this.faultStatusName = faultStatusName;
    }

    public String getGatewayStatusName() {
        return gatewayStatusName;
    }

    public void setGatewayStatusName(String gatewayStatusName) {
        this.gatewayStatusName = gatewayStatusName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object; it is null if
     * nothing was set or the parcel carried a null list.
     */
    public List<SvgDataListBean> getSvgDataList() {
        return svgDataList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits by the caller show up
     * here and in the next writeToParcel.
     */
    public void setSvgDataList(List<SvgDataListBean> svgDataList) {
        this.svgDataList = svgDataList;
    }

    /**
     * One reading in svgDataList. It parcels its ten fields in declaration order, and the outer
     * class hands its CREATOR to createTypedArrayList to rebuild each element.
     */
    public static class SvgDataListBean implements Parcelable {
        /**
         * pid
         */
        private String pid;
        /**
         * 排序号
         */
        private int sn;
        /**
         * 数据时间戳
         */
        private long time;
        /**
         * 数据质量码（1：数据正常，0：数据不可信，例如通信中断等）
         */
        private int dqf;
        /**
         * 当前值
         */
        private String val;
        /**
         * 单位
         */
        private String unit;
        /**
         * 备注
         */
        private String remark;
        /**
         * 设备Id
         */
        private String deviceCode;
        /**
         * 应用设备
         */
        private String appDeviceCode;
        /**
         * 采集时间
         */
        private long gmtCreate;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getDqf() {
            return dqf;
        }

        public void setDqf(int dqf) {
            this.dqf = dqf;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getAppDeviceCode() {
            return appDeviceCode;
        }

        public void setAppDeviceCode(String appDeviceCode) {
            this.appDeviceCode = appDeviceCode;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        /**
         * Passed by the outer readFromParcel and Parcel constructor to createTypedArrayList, which
         * calls createFromParcel once for each list element.
         */
        public static final Creator<SvgDataListBean> CREATOR = new Creator<SvgDataListBean>() {
            @Override
            public SvgDataListBean createFromParcel(Parcel in) {
                return new SvgDataListBean(in);
            }

            @Override
            public SvgDataListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the caller fills.
                return new SvgDataListBean[size];
            }
        };

        /**
         * Builds a reading to be filled field by field. Numbers start at 0 and strings at null, so
         * dqf starts at 0, the value the field comment marks as not trustworthy.
         */
        public SvgDataListBean() {

        }

        /**
         * Reads in exactly the order writeToParcel writes: string, int, long, int, five strings,
         * long. Changing one side alone shifts every later value, for example turning gmtCreate
         * into garbage.
         */
        protected SvgDataListBean(Parcel in) {
            this.pid = in.readString();
            this.sn = in.readInt();
            this.time = in.readLong();
            this.dqf = in.readInt();
            this.val = in.readString();
            this.unit = in.readString();
            this.remark = in.readString();
            this.deviceCode = in.readString();
            this.appDeviceCode = in.readString();
            this.gmtCreate = in.readLong();
        }

        /**
         * Returns 0 because none of the ten fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pid);
            dest.writeInt(this.sn);
            dest.writeLong(this.time);
            dest.writeInt(this.dqf);
            dest.writeString(this.val);
            dest.writeString(this.unit);
            dest.writeString(this.remark);
            dest.writeString(this.deviceCode);
            dest.writeString(this.appDeviceCode);
            dest.writeLong(this.gmtCreate);
        }
    }

    /**
     * Leaves every field at its default: null for the strings and the list, and 0 for each status
     * code, type code and transportTime.
     */
    public DevicesInfo() {

    }

    /**
     * describeContents() 方法 它快被设计用来表示 Parcel封装对象描述， 文件描述符或其他IPC对象上的特殊对象。这个对象在序列化中可以很好用途，
     * 但是目前不需要，只需要返回0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 31 values in a fixed order: ten strings, two ints, a string, a long, four strings,
     * four ints, four strings, the reading list, two ints and two strings. flags is not forwarded
     * to the list or to anything else.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.trueContractId);
        dest.writeString(this.contractId);
        dest.writeString(this.contractName);
        dest.writeString(this.deviceModel);
        dest.writeString(this.factoryNumber);
        dest.writeString(this.applicationCompany);
        dest.writeString(this.applicationCompanyName);
        dest.writeString(this.companyAddress);
        dest.writeString(this.correspondingLoad);
        dest.writeInt(this.correspondingLoadType);
        dest.writeInt(this.serviceStatus);
        dest.writeString(this.serviceStatusDesc);
        dest.writeLong(this.transportTime);
        dest.writeString(this.areaPic);
        dest.writeString(this.areaPicName);
        dest.writeString(this.salesPic);
        dest.writeString(this.salesPicName);
        dest.writeInt(this.runStatus);
        dest.writeInt(this.onlineStatus);
        dest.writeInt(this.faultStatus);
        dest.writeInt(this.gatewayStatus);
        dest.writeString(this.runStatusName);
        dest.writeString(this.onlineStatusName);
        dest.writeString(this.faultStatusName);
        dest.writeString(this.gatewayStatusName);
        // Writes the list size, then each reading through its own writeToParcel. The reader must
        // use SvgDataListBean.CREATOR at this same position.
        dest.writeTypedList(this.svgDataList);
        dest.writeInt(this.collectStatus);
        dest.writeInt(this.productType);
        dest.writeString(this.productTypeName);
        dest.writeString(this.contractSn);
    }

    /**
     * 读取数据流并保存到相应的变量，此方法必须在writeToParcel方法中存储数据的顺序相同
     */
    public void readFromParcel(Parcel source) {
        // Overwrites every field of an existing instance in place, whereas the constructor builds
        // a new one. The Parcel must be positioned at the start of a record written by
        // writeToParcel.
        this.deviceId = source.readString();
        this.trueContractId = source.readString();
        this.contractId = source.readString();
        this.contractName = source.readString();
        this.deviceModel = source.readString();
        this.factoryNumber = source.readString();
        this.applicationCompany = source.readString();
        this.applicationCompanyName = source.readString();
        this.companyAddress = source.readString();
        this.correspondingLoad = source.readString();
        this.correspondingLoadType = source.readInt();
        this.serviceStatus = source.readInt();
        this.serviceStatusDesc = source.readString();
        this.transportTime = source.readLong();
        this.areaPic = source.readString();
        this.areaPicName = source.readString();
        this.salesPic = source.readString();
        this.salesPicName = source.readString();
        this.runStatus = source.readInt();
        this.onlineStatus = source.readInt();
        this.faultStatus = source.readInt();
        this.gatewayStatus = source.readInt();
        this.runStatusName = source.readString();
        this.onlineStatusName = source.readString();
        this.faultStatusName = source.readString();
        this.gatewayStatusName = source.readString();
        // Returns a new ArrayList, or null when the writer had a null list.
        this.svgDataList = source.createTypedArrayList(SvgDataListBean.CREATOR);
        this.collectStatus = source.readInt();
        this.productType = source.readInt();
        this.productTypeName = source.readString();
        this.contractSn = source.readString();
    }

    /**
     * Repeats the readFromParcel sequence so that CREATOR can build a fresh object. The two
     * readers must stay identical to each other and to writeToParcel.
     */
    protected DevicesInfo(Parcel in) {
        this.deviceId = in.readString();
        this.trueContractId = in.readString();
        this.contractId = in.readString();
        this.contractName = in.readString();
        this.deviceModel = in.readString();
        this.factoryNumber = in.readString();
        this.applicationCompany = in.readString();
        this.applicationCompanyName = in.readString();
        this.companyAddress = in.readString();
        this.correspondingLoad = in.readString();
        this.correspondingLoadType = in.readInt();
        this.serviceStatus = in.readInt();
        this.serviceStatusDesc = in.readString();
        this.transportTime = in.readLong();
        this.areaPic = in.readString();
        this.areaPicName = in.readString();
        this.salesPic = in.readString();
        this.salesPicName = in.readString();
        this.runStatus = in.readInt();
        this.onlineStatus = in.readInt();
        this.faultStatus = in.readInt();
        this.gatewayStatus = in.readInt();
        this.runStatusName = in.readString();
        this.onlineStatusName = in.readString();
        this.faultStatusName = in.readString();
        this.gatewayStatusName = in.readString();
        this.svgDataList = in.createTypedArrayList(SvgDataListBean.CREATOR);
        this.collectStatus = in.readInt();
        this.productType = in.readInt();
        this.productTypeName = in.readString();
        this.contractSn = in.readString();
    }

    /**
     * Android finds this field by name to rebuild DevicesInfo from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<DevicesInfo> CREATOR = new Creator<DevicesInfo>() {
        @Override
        public DevicesInfo createFromParcel(Parcel in) {
            return new DevicesInfo(in);
        }

        @Override
        public DevicesInfo[] newArray(int size) {
            return new DevicesInfo[size];
        }
    };
}
