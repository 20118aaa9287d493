/*
 * Binds OrderStatus items to WorkbenchHeaderListHolder rows and sends a tap on a row to the base
 * adapter's item-click listener, with that item and its position. It also holds an
 * OnOperationListener set through setOnOperationListener.
 */
package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.order.OrderStatus;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.workbench.holder.WorkbenchHeaderListHolder;

public class WorkBenchHeaderListAdapter extends BaseAdapter<OrderStatus> {

    /**
     * Null until setOnOperationListener is called.
     */
    OnOperationListener onOperationListener;

    public WorkBenchHeaderListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkbenchHeaderListHolder(mInflater.inflate(R.layout.adapter_workbench_header_view_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final OrderStatus item = getItem(position);
        if (holder instanceof WorkbenchHeaderListHolder) {
            ((WorkbenchHeaderListHolder) holder).bindData(item);
        }
        // The listener is looked up at tap time, while item and position are those from the last
        // bind.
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
     * Callback taking the OrderStatus and its adapter position.
     */
    public interface OnOperationListener {
        void onBtnExpandClick(OrderStatus item, int position);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }


}
