/*
 * Lists the FaultListBean groups of a DeviceRemoteBean, binding each into a title row through
 * DevicesRemoteCommunicationTitleHolder, with no click handling of its own.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.devices.DeviceRemoteBean;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.holder.DevicesRemoteCommunicationTitleHolder;

/**
 * The remote signal groups of a device, one title row each.
 */
public class DevicesRemoteCommunicationAdapter extends BaseAdapter<DeviceRemoteBean.FaultListBean> {

    public DevicesRemoteCommunicationAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same title layout whatever the viewType, so the list has a
        // single row kind.
        return new DevicesRemoteCommunicationTitleHolder(mInflater.inflate(R.layout.adapter_device_remote_title_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        holder.bindData(getItem(position));
    }
}
