/*
 * Pairs a query for operations with a view callback that receives them as strings, the same form
 * OrderListAdapter.setOperations takes.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.ui.base.BaseView;

import java.util.List;

public class WorkOperationsContact
{
    public interface Presenter
    {
        void queryOperations();


    }


    public interface View extends BaseView
    {
        void queryOperationsView(List<String> operates);

    }
}
