/*
 * Binds contract entries to list rows. The adapter inflates one holder per row and binds the item
 * at each position through it. It also attaches a click listener that passes the item and position
 * to the base adapter's listener, when one is set. The holder finds its five text views once and
 * on each bind writes the name plus four labelled values, the signing time formatted by DateUtils.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.Contract;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

/**
 * Contract rows: name, number, factory address, signing time and device count. A tap goes to the
 * item click listener.
 */
public class ContractListAdapter extends BaseAdapter<Contract> {

    public ContractListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractHolder(mInflater.inflate(R.layout.adapter_contract_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Contract item = getItem(position);
        holder.bindData(item);
        // Set on every bind so a recycled row reports the item it shows now, not the one it showed
        // first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    static class ContractHolder extends WrapperHolder<Contract> {
        private final TextView tv_contract_name;
        private final TextView tv_contract_sn;
        private final TextView tv_factory_address;
        private final TextView tv_sign_time;
        private final TextView tv_device_num;

        ContractHolder(View itemView) {
            super(itemView);
            tv_contract_name = itemView.findViewById(R.id.tv_contract_name);
            tv_contract_sn = itemView.findViewById(R.id.tv_contract_sn);
            tv_factory_address = itemView.findViewById(R.id.tv_factory_address);
            tv_sign_time = itemView.findViewById(R.id.tv_sign_time);
            tv_device_num = itemView.findViewById(R.id.tv_device_num);
        }

        @Override
        public void bindData(Contract data) {
            tv_contract_name.setText(data.getContractName());
            // String concatenation turns a null number or address into the text "null" after the
            // label.
            tv_contract_sn.setText("合同编号：" + data.getContractSn());
            tv_factory_address.setText("工厂地址：" + data.getFactoryAddress());
            // The raw signing time is turned into text by DateUtils before the label is prefixed.
            tv_sign_time.setText("签订时间：" + DateUtils.formatDateByYYMMDDHHmm(data.getSignTime()));
            // The count sits between label and unit: 3 devices show as the label, then 3, then a
            // space and the unit.
            tv_device_num.setText("设备数量：" + data.getDeviceNum() + " 台");
        }
    }
}
