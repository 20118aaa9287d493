/*
 * Binds orders to OrderListHolder rows and adds operation buttons that depend on each order's work
 * status and on the allowed operations. A tap on the row goes to the item-click listener, while a
 * tap on a button goes to OnOperationListener with a code. No button appears until setOperations
 * supplies allowed operations, since the list starts empty. Changing that list rebinds every row.
 */
package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.workbench.holder.OrderListHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter<Order> {


    /**
     * Null until setOnOperationListener is called; button taps are dropped while it is null.
     */
    OnOperationListener onOperationListener;
    /**
     * The operations the user may run (Constants.OPERATION_*); a row shows a button only for these.
     */
    private List<String> operations = new ArrayList<>();

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderListHolder(mInflater.inflate(R.layout.adapter_order_list_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Order item = getItem(position);
        if (holder instanceof OrderListHolder) {
            OrderListHolder orderHolder = (OrderListHolder) holder;
            // The holder fills the row first; the switch below only labels buttons and makes them
            // visible.
            orderHolder.bindData(item);
            // The buttons the order's status allows: 1 dispatch, 2 execute or back, 3 complete or
            // finish service, 4 examine or back.
            switch (item.getWorkStatus()) {
                case 1:
                    showButton(orderHolder.tv_operate, Constants.OPERATION_DISPATCHORDER, "派单", item, position, 1, true);
                    break;
                case 2:
                    showButton(orderHolder.tv_operate, Constants.OPERATION_EXECUTEORDER, "执行", item, position, 2, true);
                    showButton(orderHolder.tv_order_complete, Constants.OPERATION_BACKORDER, "回退", item, position, 1, false);
                    break;
                case 3:
                    showButton(orderHolder.tv_operate, Constants.OPERATION_COMPLETEDORDER, "完成工单", item, position, 3, true);
                    showButton(orderHolder.tv_order_complete, Constants.OPERATION_FINISHSERVICE, "完成服务", item, position, 3, false);
                    break;
                case 4:
                    showButton(orderHolder.tv_operate, Constants.OPERATION_EXAMINEORDER, "审核", item, position, 4, true);
                    showButton(orderHolder.tv_order_complete, Constants.OPERATION_BACKORDER, "回退", item, position, 2, false);
                    break;
                default:
                    break;
            }
        }
        // item and position are captured at bind time and passed to the item-click listener as
        // they were then.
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
     * Primary taps reach onBtnOperateClick with the status as code, 1 to 4. The second button
     * reaches onBtnWorkCompleteClick with 1 for back from status 2, 3 for finish service, and 2
     * for back from status 4.
     */
    public interface OnOperationListener {
        void onBtnOperateClick(Order item, int position, int code);
        void onBtnWorkCompleteClick(Order item, int position, int code);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public void setOperations(List<String> operations) {
        // Null becomes an empty list, and the caller's list is kept rather than copied;
        // notifyDataSetChanged rebinds the rows against it.
        this.operations = operations == null ? new ArrayList<>() : operations;
        notifyDataSetChanged();
    }

    /**
     * Shows button with label when the user may run operation; a tap hands code to the listener,
     * as an operate code when primary, else as a work-complete code.
     */
    private void showButton(TextView button, String operation, String label, Order item, int position, int code, boolean primary) {
        // Example: an order in status 2 where only OPERATION_BACKORDER is allowed gets no label on
        // tv_operate, but tv_order_complete shows its label, and a tap calls
        // onBtnWorkCompleteClick(item, position, 1).
        if (!operations.contains(operation)) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(label);
        // The lambda reads onOperationListener at tap time, so a listener set after binding still
        // receives taps.
        button.setOnClickListener(v -> {
            if (onOperationListener == null) {
                return;
            }
            if (primary) {
                onOperationListener.onBtnOperateClick(item, position, code);
            } else {
                onOperationListener.onBtnWorkCompleteClick(item, position, code);
            }
        });
    }


}
