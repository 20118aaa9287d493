package com.common.module.ui.devices.contact;

import com.common.module.bean.Province;
import com.common.module.bean.TypeItem;
import com.common.module.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Region lookups. queryProvinces takes an area code and queryArea takes none. Results come back
 * through the three view callbacks.
 */
public class ProvinceContact {
    public interface View extends BaseView {

        void queryCitiesView(ArrayList<Province> cities);

        void queryProvincesView(ArrayList<Province> provinces);

        void queryAreaView(ArrayList<TypeItem> areas);
    }

    public interface Presenter{
        void queryProvinces(String areaCode);
        void queryArea();
    }
}
