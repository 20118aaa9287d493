/*
 * Turns OrderLog items into rows. Each row is an OrderLogListHolder built with the adapter's
 * context, and binding hands it the item together with its position.
 */
package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.bean.order.OrderLog;
import com.common.module.ui.workbench.holder.OrderLogListHolder;

/**
 * The steps of an order's log, each with its photos.
 */
public class OrderLogListAdapter extends BaseAdapter<OrderLog> {

    public OrderLogListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderLogListHolder(mInflater.inflate(R.layout.adapter_order_log_item, parent, false), mContext);
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes an OrderLogListHolder. The
     * two-argument bindData also passes the row's position.
     */
    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        ((OrderLogListHolder) holder).bindData(getItem(position), position);
    }
}
