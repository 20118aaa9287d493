package com.common.module.ui.devices.contact;

import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.ui.base.BaseView;

public class HomeCompanyDeviceContact {
    public interface View extends BaseView {


        void queryDeviceListByCompanyIdView(CompanyDeviceResultBean result);
    }

    public interface Presenter {
        /**
         * Pages through the user's device list, filtered by run, fault and online status and a
         * search term.
         */
        void queryDeviceListByCompanyId(String runStatus, String faultStatus, String online, Integer pageNo, Integer pageSize, String search);

    }
}
