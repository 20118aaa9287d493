package com.common.module.bean.devices;

/**
 * One device type of the dictionary device/v1/dicts/deviceTypes; no screen reads its fields yet.
 */
public class DevicesTypeBean {
}
