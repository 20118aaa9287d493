package com.common.module.ui.devices.contact;

import com.common.module.bean.order.OrderBean;
import com.common.module.ui.base.BaseView;

/**
 * The orders linked to one device, a page at a time.
 */
public class DevicesLinkOrderContact {
    public interface View extends BaseView {
        void queryDevicesLinkOrderView(OrderBean bean);
    }

    public interface Presenter {
        void queryDevicesLinkOrder(Integer pageNo, Integer pageSize, String deviceId);
    }
}
