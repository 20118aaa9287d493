/*
 * Shows a list of DeviceBaseInfoVo rows, each inflated from one item layout and filled by
 * DeviceBaseInfoHolder; the adapter adds no click handling, so its rows only display.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.holder.DeviceBaseInfoHolder;

/**
 * Name / unit and value rows: base info, telemetry and evaluation.
 */
public class DeviceBaseInfoAdapter extends BaseAdapter<DeviceBaseInfoVo> {

    public DeviceBaseInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving it to the list to attach the row.
        return new DeviceBaseInfoHolder(mInflater.inflate(R.layout.adapter_device_base_info_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        holder.bindData(getItem(position));
    }
}
