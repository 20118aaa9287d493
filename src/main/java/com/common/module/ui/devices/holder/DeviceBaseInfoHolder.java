/*
 * Shows one entry of a device's basic info in two text views: the value, and a label made of the
 * name plus the unit if there is one. Missing parts show as "--". For a fixed set of names, a flag
 * value is replaced by a yes/no word.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.ui.base.BaseAdapter;

public class DeviceBaseInfoHolder extends BaseAdapter.WrapperHolder<DeviceBaseInfoVo> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TextView tv_vlaue, tv_name_unit;

    public DeviceBaseInfoHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView(itemView);
    }

    private void initView(View itemView) {
        tv_vlaue = itemView.findViewById(R.id.tv_vlaue);
        tv_name_unit = itemView.findViewById(R.id.tv_name_unit);
    }

    @Override
    public void bindData(DeviceBaseInfoVo data) {
        super.bindData(data);

        // A null or empty value shows "--". A non-empty value is shown raw first and may be
        // replaced below.
        tv_vlaue.setText(TextUtils.isEmpty(data.getVal()) ? "--" : data.getVal());

        // Flag mapping applies only to non-empty values, so an empty flag still shows "--".
        if (!TextUtils.isEmpty(data.getVal())) {
            // For these four names only "1" gives the positive word, and any other value, such as
            // "0" or "2", gives the negative one. The first name uses a different positive word
            // from the other three.
            if ("有无投运报告".equals(data.getName())) {
                tv_vlaue.setText("1".equals(data.getVal()) ? "有" : "否");
            } else if ("运行环境是否有隐患".equals(data.getName()) || "是否发送环境整改传真".equals(data.getName()) || "是否贴牌".equals(data.getName())) {
                tv_vlaue.setText("1".equals(data.getVal()) ? "是" : "否");
            }
        }

        // With a unit the label reads "name / unit", for example name "Voltage" and unit "V"
        // become "Voltage / V". Without a unit it is just the name, or "--" if the name is empty.
        if (!TextUtils.isEmpty(data.getUnit())) {
            tv_name_unit.setText(data.getName() + " / " + data.getUnit());
        } else {
            tv_name_unit.setText(TextUtils.isEmpty(data.getName())?"--":data.getName());
        }

    }
}
