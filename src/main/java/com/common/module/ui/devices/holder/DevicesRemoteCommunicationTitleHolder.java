/*
 * Shows a fault-list group header: the title, and next to it either the error count in parentheses
 * or a fixed normal label.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.DeviceRemoteBean;
import com.common.module.ui.base.BaseAdapter;

public class DevicesRemoteCommunicationTitleHolder extends BaseAdapter.WrapperHolder<DeviceRemoteBean.FaultListBean> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TextView tv_title,tv_error_num;

    public DevicesRemoteCommunicationTitleHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView(itemView);
    }

    private void initView(View itemView) {
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_error_num = itemView.findViewById(R.id.tv_error_num);
    }

    @Override
    public void bindData(DeviceRemoteBean.FaultListBean data) {
        super.bindData(data);
        // Both texts are set only when a title exists. Otherwise both are cleared, so a reused
        // holder shows nothing of its previous row.
        if(!TextUtils.isEmpty(data.getTitle())){
            tv_title.setText(data.getTitle());
            // A count of 3 is shown as the digits in parentheses with a fixed suffix. A count of 0
            // or less shows the fixed normal label.
            if (data.getErrorNum()>0){
                tv_error_num.setText("("+data.getErrorNum()+"个异常)");
            }else{
                tv_error_num.setText("(正常)");
            }
        } else {
            tv_title.setText("");
            tv_error_num.setText("");
        }

    }
}
