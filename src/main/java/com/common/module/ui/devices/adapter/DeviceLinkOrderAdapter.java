/*
 * Lists a device's Order items with OrderListHolder and the order list row layout, and passes a
 * tap on a whole row to mOnItemClickListener with that order and its position.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.workbench.holder.OrderListHolder;

/**
 * A device's linked orders, in the order list's rows without its buttons; a tap goes to the
 * click listener.
 */
public class DeviceLinkOrderAdapter extends BaseAdapter<Order> {

    public DeviceLinkOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderListHolder(mInflater.inflate(R.layout.adapter_order_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        Order item = getItem(position);
        holder.bindData(item);
        // A new listener is set on every bind, so a recycled row reports the item it was bound to
        // last, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }
}
