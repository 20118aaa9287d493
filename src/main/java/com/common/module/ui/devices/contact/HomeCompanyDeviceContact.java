package com.common.module.ui.devices.contact;

import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.ui.base.BaseView;

public class HomeCompanyDeviceContact {
    public interface View extends BaseView {


        void queryDeviceListByCompanyIdView(CompanyDeviceResultBean result);
    }

    public interface Presenter {
        /**
         * Filters a company's device list by name, status, device type, trouble flag and province
         * code.
         */
        void queryDeviceListByCompanyId(String companyId, String deviceName, String status, Integer deviceType, Integer isTrouble, String provinceCode);

    }
}
