/*
 * Turns a list of fault/alarm items into rows of two kinds: an empty-data placeholder row and a
 * regular item row. getItemViewType picks the kind from whether the item has an id.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills only regular rows,
 * handing them the current faultOrAlarmType and sending taps to the base adapter's item click
 * listener.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.holder.FaultAlarmListHolder;
import com.common.module.ui.workbench.holder.WorkBenchFaultAlarmEmptyDataHolder;

public class FaultAlarmListAdapter extends BaseAdapter<FaultAlarmItem> {

    /**
     * Starts at 1 and is read on each bind, so a row already on screen keeps the old value until
     * it is bound again.
     */
    private int faultOrAlarmType = 1;

    OnOperationListener onOperationListener;

    public FaultAlarmListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is the value getItemViewType returns for an item whose fault/alarm id is null or
        // empty.
        if (viewType == 1) {
            return new WorkBenchFaultAlarmEmptyDataHolder(mInflater.inflate(R.layout.adapter_fault_alarm_empty_data, parent, false), mContext);
        } else {
            return new FaultAlarmListHolder(mInflater.inflate(R.layout.adapter_fault_alarm_item, parent, false), mContext);
        }
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final FaultAlarmItem item = getItem(position);
        // Placeholder rows get neither data nor a click listener; only regular rows are filled
        // here.
        if (holder instanceof FaultAlarmListHolder) {
            ((FaultAlarmListHolder) holder).bindData(item,faultOrAlarmType);

            // The listener is replaced on every bind, so a recycled holder reports the item and
            // position it now shows. With no listener set, taps do nothing.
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

    // items without a fault/alarm id are shown as the empty-data row
    @Override
    public int getItemViewType(int position) {
        FaultAlarmItem item = getItem(position);
        return TextUtils.isEmpty(item.getFaultAlarmId()) ? 1 : 0;
    }

    public void setFaultOrAlarmType(int faultOrAlarmType) {
        this.faultOrAlarmType = faultOrAlarmType;
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onBtnExpandClick(FaultAlarmItem item, int position);
    }
}
