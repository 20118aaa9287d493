package com.common.module.ui.devices.contact;

import com.common.module.ui.base.BaseView;

/**
 * Collects or un-collects a device, a fault, an alarm or a company. action 1 collects, 2 cancels.
 */
public class CollectContact {
    public interface View extends BaseView {
        /**
         * A non-empty result means the change was made.
         */
        void collectView(String result);
    }

    public interface Presenter {
        /**
         * type: 101 a fault, 102 an alarm, anything else a device of that productType.
         */
        void collect(String id, int type, int action);

        /**
         * collectType: the company's collect type (Constants.COLLECT_TYPE_COMPANY_DEVICES).
         */
        void collectCompany(String companyId, int collectType, int action);
    }
}
