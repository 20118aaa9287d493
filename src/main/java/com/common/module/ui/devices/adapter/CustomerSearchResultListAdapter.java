/*
 * Binds the companies found by a customer search to list rows. The adapter inflates one holder per
 * row, binds the item at each position and attaches a click listener that passes item and position
 * on when a listener is set. The holder finds its six text views once and on each bind writes
 * name, address, area, industry, the device count with its unit, and the area manager. The manager
 * line is blank when no manager name is present.
 */
package com.common.module.ui.devices.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.company.Company;
import com.common.module.ui.base.BaseAdapter;

/**
 * The customers found by a search: name, address, area, industry, device count and the area's manager.
 */
public class CustomerSearchResultListAdapter extends BaseAdapter<Company> {

    public CustomerSearchResultListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerHolder(mInflater.inflate(R.layout.adapter_customer_search_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, final int position) {
        final Company item = getItem(position);
        holder.bindData(item);
        // Set on every bind so a recycled row reports the item it shows now.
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

    static class CustomerHolder extends WrapperHolder<Company> {
        private final TextView tv_customer_name;
        private final TextView tv_customer_address;
        private final TextView tv_customer_area;
        private final TextView tv_customer_industry;
        private final TextView tv_devices_num;
        private final TextView tv_area_manager;

        CustomerHolder(View view) {
            super(view);
            tv_customer_name = view.findViewById(R.id.tv_customer_name);
            tv_customer_address = view.findViewById(R.id.tv_customer_address);
            tv_customer_area = view.findViewById(R.id.tv_customer_area);
            tv_customer_industry = view.findViewById(R.id.tv_customer_industry);
            tv_devices_num = view.findViewById(R.id.tv_devices_num);
            tv_area_manager = view.findViewById(R.id.tv_area_manager);
        }

        @Override
        public void bindData(Company data) {
            // The first four fields are set as given, with no labels.
            tv_customer_name.setText(data.getName());
            tv_customer_address.setText(data.getAddress());
            tv_customer_area.setText(data.getAreaName());
            tv_customer_industry.setText(data.getIndustryDesc());
            // The count is followed straight by the unit with no space: 5 shows as 5 and then the
            // unit.
            tv_devices_num.setText(data.getDeviceNum() + "台");
            // An empty or null manager name blanks the line; otherwise name and phone are joined
            // by a slash, and a null phone would appear as the text "null".
            tv_area_manager.setText(TextUtils.isEmpty(data.getAreaManagerName()) ? ""
                    : data.getAreaManagerName() + "/" + data.getAreaManagerPhone());
        }
    }
}
