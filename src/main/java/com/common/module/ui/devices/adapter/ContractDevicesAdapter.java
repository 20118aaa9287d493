/*
 * Binds a contract's device entries to list rows. The adapter inflates one holder per row and
 * binds the item at each position through it. It also attaches a click listener that reports the
 * item and position to the listener set on the base adapter, when one is set. The holder finds its
 * three text views once and writes the model and two labelled values on each bind.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.ContractDevices;
import com.common.module.ui.base.BaseAdapter;

/**
 * The devices of a contract: model, factory number and product type. A tap goes to the item click
 * listener.
 */
public class ContractDevicesAdapter extends BaseAdapter<ContractDevices> {

    public ContractDevicesAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractDevicesHolder(mInflater.inflate(R.layout.adapter_contract_devices_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final ContractDevices item = getItem(position);
        holder.bindData(item);
        // A new listener on each bind keeps the captured item and position in step with what a
        // recycled row now shows.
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

    static class ContractDevicesHolder extends WrapperHolder<ContractDevices> {
        private final TextView tv_device_model;
        private final TextView tv_factory_number;
        private final TextView tv_product_type;

        ContractDevicesHolder(View itemView) {
            super(itemView);
            tv_device_model = itemView.findViewById(R.id.tv_device_model);
            tv_factory_number = itemView.findViewById(R.id.tv_factory_number);
            tv_product_type = itemView.findViewById(R.id.tv_product_type);
        }

        @Override
        public void bindData(ContractDevices data) {
            // The model is shown as given, with no label.
            tv_device_model.setText(data.getDeviceModel());
            // String concatenation turns a null value into the text "null" after the label.
            tv_factory_number.setText("出厂编号：" + data.getFactoryNumber());
            tv_product_type.setText("设备类型：" + data.getProductTypeName());
        }
    }
}
