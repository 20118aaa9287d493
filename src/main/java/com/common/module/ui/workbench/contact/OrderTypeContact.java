/*
 * Pairs a request for work types with a view callback that gets them as a list of TypeItem.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.TypeItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class OrderTypeContact
{
    public interface Presenter
    {
        void getWorkType();


    }


    public interface View extends BaseView
    {
        void getWorkTypeView(List<TypeItem> types);

    }
}
