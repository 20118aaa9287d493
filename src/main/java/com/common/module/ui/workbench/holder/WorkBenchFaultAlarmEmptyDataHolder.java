/*
 * Holds the fixed row shown in the workbench fault popup when there are no alarms. Neither
 * initView nor bindData changes the view, so the row appears exactly as its layout defines it.
 */
package com.common.module.ui.workbench.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.ui.base.BaseAdapter;

/**
 * 工作台首页 故障弹窗 没有警告
 */
public class WorkBenchFaultAlarmEmptyDataHolder extends BaseAdapter.WrapperHolder<FaultAlarmItem> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public WorkBenchFaultAlarmEmptyDataHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView(view);
    }
    


    private void initView(View rootView) {

    }

    public void bindData(FaultAlarmItem item, int position) {

    }


}
