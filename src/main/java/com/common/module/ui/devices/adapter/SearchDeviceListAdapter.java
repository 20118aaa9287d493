/*
 * Lists devices found by a search in a single row type. Tapping a row opens the device detail
 * screen with a Bundle that holds the device id under KeyConstants.DATA. Row taps here go straight
 * to navigation, not to the base adapter's item click listener.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.holder.SearchDeviceListHolder;
import com.common.module.utils.UiSkipUtil;

public class SearchDeviceListAdapter extends BaseAdapter<Devices> {

    public SearchDeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchDeviceListHolder(mInflater.inflate(R.layout.adapter_search_device_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Devices item = getItem(position);

        if (holder instanceof SearchDeviceListHolder) {
            ((SearchDeviceListHolder) holder).bindData(item);
        }

        // Set for every holder on each bind, so the captured item is the one now in the row. The
        // id is put into the Bundle as is, even if it is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(KeyConstants.DATA, item.getDeviceId());
                UiSkipUtil.gotoDevicesDetail(mContext, bundle);
            }
        });
    }
}
