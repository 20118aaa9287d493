package com.common.module.bean.devices;

import java.util.List;

/**
 * A device's remote signals by group, as the remote signalling tab shows them.
 */
public class DeviceRemoteBean {
    private List<FaultListBean> faultList;

    public List<FaultListBean> getFaultList() {
        return faultList;
    }

    /**
     * One signal group: its title and how many of its signals are abnormal.
     */
    public static class FaultListBean {
        private String title;
        private int errorNum;

        public String getTitle() {
            return title;
        }

        public int getErrorNum() {
            return errorNum;
        }
    }
}
