/*
 * A Parcelable bean that carries one device record: contract identifiers, location and company,
 * configuration modes, status codes with their display names, real-time readings kept as strings,
 * and a list of EchartsVO chart points. Callers fill it through the no-argument constructor and
 * setters, or it is rebuilt from a Parcel. writeToParcel, readFromParcel and the Parcel
 * constructor all walk the same fixed field order, and each must match the others slot for slot.
 * CREATOR rebuilds instances through the protected constructor, while readFromParcel refills an
 * instance that already exists.
 */
package com.common.module.bean.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.module.bean.chart.EchartsVO;

import java.util.List;

/**
 * 描述：设备客户信息
 */

public class Devices implements Parcelable {
    /**
     * Backs two accessor pairs, getContractSn/setContractSn and getContractNo/setContractNo, so a
     * write through either pair is seen by both getters.
     */
    private String contractSn;
    /**
     * Many fields come in pairs: an int code and a matching String name, such as province and
     * provinceName. Each half is stored and parceled on its own, and nothing in this class keeps
     * the name in step with the code.
     */
    private int province;
    private String provinceName;
    private String applicationCompany;
    private String applicationCompanyName;
    private String deviceName;
    private String motorCapacity;
    private int coolingDownMode;
    private String coolingDownModeName;
    private int bypassMode;
    private String bypassModeName;
    private int invertControlMode;
    private String invertControlModeName;
    private int originalRegulateMode;
    private String originalRegulateModeName;
    /**
     * Both times are held as longs and travel through the parcel with writeLong/readLong, unlike
     * the int codes around them.
     */
    private long deliveryTime;
    private long transportTime;
    private int deviceType;
    private String deviceTypeName;
    private int deviceStatus;
    private String deviceStatusName;
    private int gatewayStatus;
    private String gatewayStatusName;


    /**
     * Like the other int codes, this field defaults to 0 on a bean built with the no-argument
     * constructor, so 0 cannot be told apart from a value that was never set.
     */
    private int afterSaleArea;
    private String afterSaleAreaName;
    private String productTypeName;
    /**
     * The accessors getProviceDesc/setProviceDesc share this spelling. Renaming the field alone
     * leaves them pointing at nothing, so rename all three together.
     */
    private String proviceDesc;

    private int correspondingLoadType;
    private String correspondingLoadTypeName;
    private int faultStatus;

    private String faultStatusName;
    /**
     * The real-time readings are kept as text, not numbers, so any parsing or unit handling is up
     * to the caller. Parcel.writeString accepts null and readString gives null back, so an unset
     * reading stays null after a round trip.
     */
    private String realTimePower;

    private String realTimeFrequency;

    private String realTimeVoltage;


    private String realTimeCurrent;


    private String contractName;

    private int productType;


    private String correspondingLoad;


    private String produceSchedulingProducts;


    private String contractualProduct;


    private String deviceModel;


    private String deviceId;


    private String contractId;


    private String factoryNumber;


    private int onlineStatus;


    private String onlineStatusName;


    private int runStatus;

    private String runStatusName;

    /**
     * Parceled with writeTypedList and read back with createTypedArrayList(EchartsVO.CREATOR), so
     * every element must be an EchartsVO that can rebuild itself from that CREATOR. A null list is
     * written as length -1 and comes back as null, not as an empty list.
     */
    private List<EchartsVO> powerData;


    /**
     * Parceled between contractualProduct and correspondingLoadType. Like every field, it keeps
     * its place in that sequence only if all three parcel methods list it at the same position.
     */
    private int itemType;

    public String getRealTimeCurrent() {
        return realTimeCurrent;
    }

    public void setRealTimeCurrent(String realTimeCurrent) {
        this.realTimeCurrent = realTimeCurrent;
    }

    public String getContractSn() {
        return contractSn;
    }

    public void setContractSn(String contractSn) {
        this.contractSn = contractSn;
    }

    public int getCorrespondingLoadType() {
        return correspondingLoadType;
    }

    public void setCorrespondingLoadType(int correspondingLoadType) {
        this.correspondingLoadType = correspondingLoadType;
    }

    public String getCorrespondingLoadTypeName() {
        return correspondingLoadTypeName;
    }

    public void setCorrespondingLoadTypeName(String correspondingLoadTypeName) {
        this.correspondingLoadTypeName = correspondingLoadTypeName;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMotorCapacity() {
        return motorCapacity;
    }

    public void setMotorCapacity(String motorCapacity) {
        this.motorCapacity = motorCapacity;
    }

    public int getCoolingDownMode() {
        return coolingDownMode;
    }

    public void setCoolingDownMode(int coolingDownMode) {
        this.coolingDownMode = coolingDownMode;
    }

    public String getCoolingDownModeName() {
        return coolingDownModeName;
    }

    public void setCoolingDownModeName(String coolingDownModeName) {
        this.coolingDownModeName = coolingDownModeName;
    }

    public int getBypassMode() {
        return bypassMode;
    }

    public void setBypassMode(int bypassMode) {
        this.bypassMode = bypassMode;
    }

    public String getBypassModeName() {
        return bypassModeName;
    }

    public void setBypassModeName(String bypassModeName) {
        this.bypassModeName = bypassModeName;
    }

    public int getInvertControlMode() {
        return invertControlMode;
    }

    public void setInvertControlMode(int invertControlMode) {
        this.invertControlMode = invertControlMode;
    }

    public String getInvertControlModeName() {
        return invertControlModeName;
    }

    public void setInvertControlModeName(String invertControlModeName) {
        this.invertControlModeName = invertControlModeName;
    }

    public int getOriginalRegulateMode() {
        return originalRegulateMode;
    }

    public void setOriginalRegulateMode(int originalRegulateMode) {
        this.originalRegulateMode = originalRegulateMode;
    }

    public String getOriginalRegulateModeName() {
        return originalRegulateModeName;
    }

    public void setOriginalRegulateModeName(String originalRegulateModeName) {
        this.originalRegulateModeName = originalRegulateModeName;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public long getTransportTime() {
        return transportTime;
    }

    public void setTransportTime(long transportTime) {
        this.transportTime = transportTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceStatusName() {
        return deviceStatusName;
    }

    public void setDeviceStatusName(String deviceStatusName) {
        this.deviceStatusName = deviceStatusName;
    }

    public int getGatewayStatus() {
        return gatewayStatus;
    }

    public void setGatewayStatus(int gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getGatewayStatusName() {
        return gatewayStatusName;
    }

    public void setGatewayStatusName(String gatewayStatusName) {
        this.gatewayStatusName = gatewayStatusName;
    }

    public int getAfterSaleArea() {
        return afterSaleArea;
    }

    public void setAfterSaleArea(int afterSaleArea) {
        this.afterSaleArea = afterSaleArea;
    }

    public String getAfterSaleAreaName() {
        return afterSaleAreaName;
    }

    public void setAfterSaleAreaName(String afterSaleAreaName) {
        this.afterSaleAreaName = afterSaleAreaName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProviceDesc() {
        return proviceDesc;
    }

    public void setProviceDesc(String proviceDesc) {
        this.proviceDesc = proviceDesc;
    }

    /**
     * Returns the same static CREATOR instance that the Parcelable machinery reads through the
     * field.
     */
    public static Creator<Devices> getCREATOR() {
        return CREATOR;
    }

    public String getCorrespondingLoad() {
        return correspondingLoad;
    }

    public void setCorrespondingLoad(String correspondingLoad) {
        this.correspondingLoad = correspondingLoad;
    }

    /**
     * Reads contractSn, the same field getContractSn returns, not a separate contract number.
     */
    public String getContractNo() {
        return contractSn;
    }

    /**
     * Overwrites contractSn, so it also changes what getContractSn returns.
     */
    public void setContractNo(String contractSn) {
        this.contractSn = contractSn;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }


    public String getProduceSchedulingProducts() {
        return produceSchedulingProducts;
    }

    public void setProduceSchedulingProducts(String produceSchedulingProducts) {
        this.produceSchedulingProducts = produceSchedulingProducts;
    }

    public String getContractualProduct() {
        return contractualProduct;
    }

    public void setContractualProduct(String contractualProduct) {
        this.contractualProduct = contractualProduct;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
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

    public String getFactoryNumber() {
        return factoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        this.factoryNumber = factoryNumber;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineStatusName() {
        return onlineStatusName;
    }

    public void setOnlineStatusName(String onlineStatusName) {
        this.onlineStatusName = onlineStatusName;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public String getRunStatusName() {
        return runStatusName;
    }

    public void setRunStatusName(String runStatusName) {
        this.runStatusName = runStatusName;
    }

    public int getFaultStatus() {
        return faultStatus;
    }

    public void setFaultStatus(int faultStatus) {
        this.faultStatus = faultStatus;
    }

    public String getFaultStatusName() {
        return faultStatusName;
    }

    public void setFaultStatusName(String faultStatusName) {
        this.faultStatusName = faultStatusName;
    }

    public String getRealTimePower() {
        return realTimePower;
    }

    public void setRealTimePower(String realTimePower) {
        this.realTimePower = realTimePower;
    }

    public String getRealTimeFrequency() {
        return realTimeFrequency;
    }

    public void setRealTimeFrequency(String realTimeFrequency) {
        this.realTimeFrequency = realTimeFrequency;
    }

    public String getRealTimeVoltage() {
        return realTimeVoltage;
    }

    public void setRealTimeVoltage(String realTimeVoltage) {
        this.realTimeVoltage = realTimeVoltage;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to the list show up in
     * this object.
     */
    public List<EchartsVO> getPowerData() {
        return powerData;
    }

    /**
     * Stores the given reference without copying it. Later changes to the caller's list are
     * visible here, and null is accepted.
     */
    public void setPowerData(List<EchartsVO> powerData) {
        this.powerData = powerData;
    }

    @Override
    public int describeContents() {
        // 0 means no field here holds a file descriptor, which fits since all fields are
        // primitives, strings or a typed list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel format is just this order of typed writes, with no field names or tags. Both
        // readers must read the same types in the same order. For example, productType goes in as
        // the first int and deviceModel as the first string, so a new field has to be added at the
        // same position in this method, in readFromParcel and in the Parcel constructor.
        dest.writeInt(this.productType);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceId);
        dest.writeString(this.contractId);
        dest.writeString(this.contractSn);
        dest.writeString(this.factoryNumber);
        dest.writeInt(this.onlineStatus);
        dest.writeString(this.onlineStatusName);
        dest.writeInt(this.runStatus);
        dest.writeString(this.runStatusName);
        dest.writeInt(this.faultStatus);
        dest.writeString(this.faultStatusName);
        dest.writeString(this.realTimePower);
        dest.writeString(this.realTimeFrequency);
        dest.writeString(this.realTimeVoltage);
        dest.writeString(this.realTimeCurrent);
        // The typed list sits between realTimeCurrent and contractName. Its length prefix and
        // elements must be read back at exactly this point, or every later string and int shifts.
        dest.writeTypedList(this.powerData);
        dest.writeString(this.contractName);
        dest.writeString(this.produceSchedulingProducts);
        dest.writeString(this.contractualProduct);
        // itemType is parceled here even though it is declared last among the fields, so
        // declaration order is no guide to parcel order.
        dest.writeInt(this.itemType);
        dest.writeInt(this.correspondingLoadType);
        dest.writeString(this.correspondingLoadTypeName);
        dest.writeString(this.correspondingLoad);
        dest.writeInt(this.province);
        dest.writeString(this.provinceName);
        dest.writeString(this.applicationCompany);
        dest.writeString(this.applicationCompanyName);
        dest.writeString(this.deviceName);
        dest.writeString(this.motorCapacity);
        dest.writeInt(this.coolingDownMode);
        dest.writeString(this.coolingDownModeName);
        dest.writeInt(this.bypassMode);
        dest.writeString(this.bypassModeName);
        dest.writeInt(this.invertControlMode);
        dest.writeString(this.invertControlModeName);
        dest.writeInt(this.originalRegulateMode);
        dest.writeString(this.originalRegulateModeName);
        // Each long takes eight bytes in the parcel. Reading either time back with readInt would
        // leave every later field misaligned.
        dest.writeLong(this.deliveryTime);
        dest.writeLong(this.transportTime);
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceTypeName);
        dest.writeInt(this.deviceStatus);
        dest.writeString(this.deviceStatusName);
        dest.writeInt(this.gatewayStatus);
        dest.writeString(this.gatewayStatusName);
        dest.writeInt(this.afterSaleArea);
        dest.writeString(this.afterSaleAreaName);
        dest.writeString(this.productTypeName);
        // This is the last write, so it must also be the last read in both readers. Any field
        // added after it must be read after proviceDesc too.
        dest.writeString(this.proviceDesc);
    }

    /**
     * Refills this existing instance from a parcel written by writeToParcel, in exactly the same
     * order as the Parcel constructor. It is not part of the Parcelable interface, and its body
     * duplicates the constructor's, so any change to the parcel layout must be made in both
     * places.
     */
    public void readFromParcel(Parcel source) {
        this.productType = source.readInt();
        this.deviceModel = source.readString();
        this.deviceId = source.readString();
        this.contractId = source.readString();
        this.contractSn = source.readString();
        this.factoryNumber = source.readString();
        this.onlineStatus = source.readInt();
        this.onlineStatusName = source.readString();
        this.runStatus = source.readInt();
        this.runStatusName = source.readString();
        this.faultStatus = source.readInt();
        this.faultStatusName = source.readString();
        this.realTimePower = source.readString();
        this.realTimeFrequency = source.readString();
        this.realTimeVoltage = source.readString();
        this.realTimeCurrent = source.readString();
        // createTypedArrayList builds a new list, so after this call powerData no longer points to
        // any list the bean held before.
        this.powerData = source.createTypedArrayList(EchartsVO.CREATOR);
        this.contractName = source.readString();
        this.produceSchedulingProducts = source.readString();
        this.contractualProduct = source.readString();
        this.itemType = source.readInt();
        this.correspondingLoadType = source.readInt();
        this.correspondingLoadTypeName = source.readString();
        this.correspondingLoad = source.readString();
        this.province = source.readInt();
        this.provinceName = source.readString();
        this.applicationCompany = source.readString();
        this.applicationCompanyName = source.readString();
        this.deviceName = source.readString();
        this.motorCapacity = source.readString();
        this.coolingDownMode = source.readInt();
        this.coolingDownModeName = source.readString();
        this.bypassMode = source.readInt();
        this.bypassModeName = source.readString();
        this.invertControlMode = source.readInt();
        this.invertControlModeName = source.readString();
        this.originalRegulateMode = source.readInt();
        this.originalRegulateModeName = source.readString();
        this.deliveryTime = source.readLong();
        this.transportTime = source.readLong();
        this.deviceType = source.readInt();
        this.deviceTypeName = source.readString();
        this.deviceStatus = source.readInt();
        this.deviceStatusName = source.readString();
        this.gatewayStatus = source.readInt();
        this.gatewayStatusName = source.readString();
        this.afterSaleArea = source.readInt();
        this.afterSaleAreaName = source.readString();
        this.productTypeName = source.readString();
        this.proviceDesc = source.readString();
    }

    /**
     * Leaves every int and long at 0 and every String and the list at null until setters run.
     * Callers must handle those defaults.
     */
    public Devices() {
    }

    /**
     * Called only through CREATOR.createFromParcel. It reads the fields in the order writeToParcel
     * wrote them, so the two methods must change together.
     */
    protected Devices(Parcel in) {
        this.productType = in.readInt();
        this.deviceModel = in.readString();
        this.deviceId = in.readString();
        this.contractId = in.readString();
        this.contractSn = in.readString();
        this.factoryNumber = in.readString();
        this.onlineStatus = in.readInt();
        this.onlineStatusName = in.readString();
        this.runStatus = in.readInt();
        this.runStatusName = in.readString();
        this.faultStatus = in.readInt();
        this.faultStatusName = in.readString();
        this.realTimePower = in.readString();
        this.realTimeFrequency = in.readString();
        this.realTimeVoltage = in.readString();
        this.realTimeCurrent = in.readString();
        // The list is rebuilt from its element count and each element's own parcel data, using
        // EchartsVO.CREATOR.
        this.powerData = in.createTypedArrayList(EchartsVO.CREATOR);
        this.contractName = in.readString();
        this.produceSchedulingProducts = in.readString();
        this.contractualProduct = in.readString();
        this.itemType = in.readInt();
        this.correspondingLoadType = in.readInt();
        this.correspondingLoadTypeName = in.readString();
        this.correspondingLoad = in.readString();
        this.province = in.readInt();
        this.provinceName = in.readString();
        this.applicationCompany = in.readString();
        this.applicationCompanyName = in.readString();
        this.deviceName = in.readString();
        this.motorCapacity = in.readString();
        this.coolingDownMode = in.readInt();
        this.coolingDownModeName = in.readString();
        this.bypassMode = in.readInt();
        this.bypassModeName = in.readString();
        this.invertControlMode = in.readInt();
        this.invertControlModeName = in.readString();
        this.originalRegulateMode = in.readInt();
        this.originalRegulateModeName = in.readString();
        this.deliveryTime = in.readLong();
        this.transportTime = in.readLong();
        this.deviceType = in.readInt();
        this.deviceTypeName = in.readString();
        this.deviceStatus = in.readInt();
        this.deviceStatusName = in.readString();
        this.gatewayStatus = in.readInt();
        this.gatewayStatusName = in.readString();
        this.afterSaleArea = in.readInt();
        this.afterSaleAreaName = in.readString();
        this.productTypeName = in.readString();
        this.proviceDesc = in.readString();
    }

    /**
     * The Parcelable contract needs this public static field so the framework can rebuild Devices
     * objects from a parcel.
     */
    public static final Creator<Devices> CREATOR = new Creator<Devices>() {
        @Override
        public Devices createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which reads every field in
            // writeToParcel's order.
            return new Devices(source);
        }

        @Override
        public Devices[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The framework fills
            // them afterward.
            return new Devices[size];
        }
    };
}
