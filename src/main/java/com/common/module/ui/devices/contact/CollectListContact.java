/*
 * View/presenter pair for a paged collected-device list: collectList takes page number and size,
 * and the result bean comes back through collectListView.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.ui.base.BaseView;

public class CollectListContact {
    public interface View extends BaseView {

        void collectListView(CompanyDeviceResultBean result);

    }

    public interface Presenter {
        void collectList(Integer pageNum,Integer pageSize);

    }
}
