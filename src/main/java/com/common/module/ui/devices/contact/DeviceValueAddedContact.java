/*
 * View/presenter pair: valueAdded takes no arguments, and the list of value-added items it
 * produces comes back through valueAddedView.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DeviceValueAddedItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class DeviceValueAddedContact {
    public interface View extends BaseView{

        void valueAddedView(List<DeviceValueAddedItem> items);
    }

    public interface Presenter{
        void valueAdded();
    }
}
