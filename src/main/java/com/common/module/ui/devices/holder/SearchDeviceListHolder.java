/*
 * Binds one device search result to a list row. The constructor caches the row's seven views, and
 * bindData picks a run-status icon through GlideUtils. It then copies the device's status name,
 * factory number, load, model and contract fields into the text views.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.GlideUtils;

public class SearchDeviceListHolder extends BaseAdapter.WrapperHolder<Devices> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ImageView iv_runStatus;
    private TextView tv_run_status_name;
    private TextView tv_factory_number;
    private TextView tv_correspondingLoad;
    private TextView tv_device_model;
    private TextView tv_contact_no;
    private TextView tv_customer_name;

    public SearchDeviceListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView(view);
    }

    private void initView(View view) {
        iv_runStatus = view.findViewById(R.id.iv_run_status);
        tv_run_status_name = view.findViewById(R.id.tv_run_status_name);
        tv_factory_number = view.findViewById(R.id.tv_factory_number);
        tv_correspondingLoad = view.findViewById(R.id.tv_correspondingLoad);
        tv_device_model = view.findViewById(R.id.tv_device_model);
        tv_contact_no = view.findViewById(R.id.tv_contact_no);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
    }

    @Override
    public void bindData(Devices data) {
        //1-停机;2-运行;99-未知
        int runStatus = data.getRunStatus();
        // Only the running state goes through loadGif, so it alone can animate, while stop and
        // unknown use the still loader. A code outside the three constants matches no case and
        // leaves the icon from this holder's previous bind.
        switch (runStatus) {
            case Constants.RUN_STATUS_STOP:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_stop);
                break;
            case Constants.RUN_STATUS_RUN:
                GlideUtils.loadGif(iv_runStatus, R.mipmap.device_status_runing);
                break;
            case Constants.RUN_STATUS_UNKNOW:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_none);
                break;
        }
        // The status text comes from getRunStatusName, not from the code used for the icon above.
        // The text and the icon are therefore read from two separate fields of the device.
        tv_run_status_name.setText(data.getRunStatusName());
        tv_factory_number.setText(data.getFactoryNumber());
        tv_correspondingLoad.setText(data.getCorrespondingLoad());
        tv_device_model.setText(data.getDeviceModel());
        tv_contact_no.setText(data.getContractNo());
        tv_customer_name.setText(data.getContractName());
    }
}
