package com.common.module.ui.mine.contact;

import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.ui.base.BaseView;

/**
 * 设备预警: the devices whose latest readings are out of range.
 */
public class DevicesWarningContact {

    public interface Presenter {
        void deviceEarlyWarningList(String keyword, int pageNo, int pageSize);
    }

    public interface View extends BaseView {
        void deviceEarlyWarningListView(CompanyDeviceListBean data);
    }
}
