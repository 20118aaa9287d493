/*
 * Shows devices in one row type built from the company device list layout. Each row tap is passed
 * to the base adapter's item click listener with the item and its position. When no listener is
 * set, taps do nothing.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.devices.Devices;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.holder.ZinvertDevicesListHolder;

public class ZinvertDevicesListAdapter extends BaseAdapter<Devices> {

    public ZinvertDevicesListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ZinvertDevicesListHolder(mInflater.inflate(R.layout.adapter_company_devices_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Devices item = getItem(position);
        if (holder instanceof ZinvertDevicesListHolder) {
                ((ZinvertDevicesListHolder) holder).bindData(item);
        }

        // Replaced on every bind, so a recycled holder reports the item now at this position and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }
}
