package com.common.module.ui.devices.contact;

import com.common.module.bean.Province;
import com.common.module.bean.TypeItem;
import com.common.module.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Region lookups. queryProvinces takes a city code and queryArea takes none. Results come back
 * through the three view callbacks.
 */
public class ProvinceContact {
    public interface View extends BaseView {

        void queryCitiesView(ArrayList<Province> item);

        void queryProvincesView(ArrayList<Province> item);

        void queryAreaView(ArrayList<TypeItem> item);
    }

    public interface Presenter{
        void queryProvinces(String cityCode);
        void queryArea();
    }
}
