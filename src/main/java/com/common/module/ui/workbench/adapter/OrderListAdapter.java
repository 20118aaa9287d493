package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.workbench.holder.OrderListHolder;

/**
 * Binds Order rows through OrderListHolder and forwards whole-row clicks to the item click
 * listener.
 */
public class OrderListAdapter extends BaseAdapter<Order> {


    OnOperationListener onOperationListener;

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not used.
        return new OrderListHolder(mInflater.inflate(R.layout.adapter_order_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Order item = getItem(position);
        if (holder instanceof OrderListHolder) {
            ((OrderListHolder) holder).bindData(item);
        }
        // The listener is read at click time, so one set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });

    }


    /**
     * Per-row button callbacks; code is passed to the receiver as given.
     */
    public interface OnOperationListener {
        void onBtnOperateClick(Order item, int position, int code);
        void onBtnWorkCompleteClick(Order item, int position, int code);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }


}
