/*
 * Shows fault-collect items in a list. Each row is inflated from one layout and bound by
 * FaultCollectListHolder together with the adapter's type flag. Taps go to the item click listener
 * inherited from BaseAdapter.
 */
package com.common.module.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.mine.holder.FaultCollectListHolder;

public class FaultCollectListAdapter extends BaseAdapter<FaultCollectItem>{
    /**
     * Passed unchanged to each holder on bind. The setter does not refresh existing rows, so a new
     * value reaches only rows bound after it is set.
     */
    private int faultOrAlarmType = 1;
    public FaultCollectListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaultCollectListHolder(
                mInflater.inflate(R.layout.adapter_fault_alarm_item,parent,false),mContext);
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        FaultCollectItem item = getItem(position);
        if(holder instanceof FaultCollectListHolder){
            FaultCollectListHolder myHolder = (FaultCollectListHolder)holder;
            myHolder.bindData(item,faultOrAlarmType);
        }
        //添加 item 的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    public void setFaultOrAlarmType(int type){
        this.faultOrAlarmType = type;
    }
}
