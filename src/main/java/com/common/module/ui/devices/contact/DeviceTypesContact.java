package com.common.module.ui.devices.contact;

import com.common.module.bean.Province;
import com.common.module.bean.TypeItem;
import com.common.module.bean.devices.DevicesTypeBean;
import com.common.module.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's dictionaries of device states. The view takes every list a device screen may
 * show; the presenter asks for the three status lists of the device filter.
 */
public class DeviceTypesContact {
    public interface View extends BaseView {
        void runStatusTypesView(ArrayList<TypeItem> items);

        void faultStatusTypesView(ArrayList<TypeItem> items);

        void onlineStatusTypesView(ArrayList<TypeItem> items);

        void lifeStatusTypesView(ArrayList<TypeItem> items);

        void provincesView(ArrayList<Province> provinces);

        void queryDeviceTypesView(List<DevicesTypeBean> devicesTypeBeans);
    }

    public interface Presenter {
        void runStatusTypes();

        void faultStatusTypes();

        void onlineStatusTypes();
    }
}
