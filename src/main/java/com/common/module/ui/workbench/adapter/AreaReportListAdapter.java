/*
 * Binds each report through AreaReportListHolder and sets a fresh click listener on every bind.
 * That listener forwards the view, the item and the position to mOnItemClickListener.
 */
package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.order.AreaReportItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.workbench.holder.AreaReportListHolder;

/**
 * Area report rows through AreaReportListHolder; a tap hands the report to the item click listener.
 */
public class AreaReportListAdapter extends BaseAdapter<AreaReportItem> {

    public AreaReportListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaReportListHolder(mInflater.inflate(R.layout.adapter_area_report_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        final AreaReportItem item = getItem(position);
        holder.bindData(item);
        // The listener captures item and position from this bind. mOnItemClickListener is read at
        // click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, item, position);
            }
        });
    }
}
