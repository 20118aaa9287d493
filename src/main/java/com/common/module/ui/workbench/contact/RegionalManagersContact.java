/*
 * Pairs queries for regional managers by type and for maintenance personnel by region and person
 * type with a single view callback taking a list of RegionalManagers.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.RegionalManagers;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class RegionalManagersContact
{
    public interface Presenter
    {
        void queryRegionalManagers(Integer type);

        void queryMaintenancePersonnels(Integer regionCode, Integer personType);


    }


    public interface View extends BaseView
    {
        void queryRegionalManagersView(List<RegionalManagers> managers);

    }
}
