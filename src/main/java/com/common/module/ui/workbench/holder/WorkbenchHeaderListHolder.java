/*
 * Binds one OrderStatus to two text views, which are looked up once when the holder is built and
 * then reused on every rebind.
 */
package com.common.module.ui.workbench.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.OrderStatus;
import com.common.module.ui.base.BaseAdapter;

/**
 * A status chip of the workbench: the order count over the status name.
 */
public class WorkbenchHeaderListHolder extends BaseAdapter.WrapperHolder<OrderStatus> {
    private final TextView tv_status_count;
    private final TextView tv_status_name;

    public WorkbenchHeaderListHolder(View view, Context context) {
        super(view);
        tv_status_count = view.findViewById(R.id.tv_status_count);
        tv_status_name = view.findViewById(R.id.tv_status_name);
    }

    @Override
    public void bindData(OrderStatus item) {
        // The count is turned into text first, since an int handed to setText is taken as a string
        // resource id; a count of 5 shows as "5".
        tv_status_count.setText(String.valueOf(item.getCount()));
        tv_status_name.setText(item.getWorkStatusDesc());
    }
}
