/*
 * Binds one work order to a list row. The constructor resolves all child views once. bindData then
 * writes the order number, work and service type, contract, company and creation time. It also
 * hides the two action views and colours the status text by the numeric work status. Both action
 * views are public, so code that holds the holder can reach them, and bindData hides both again on
 * every bind.
 */
package com.common.module.ui.workbench.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

/**
 * 工单列表
 */
public class OrderListHolder extends BaseAdapter.WrapperHolder<Order> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private TextView tv_order_number,tv_order_status,tv_contractId,tv_work_type_desc,tv_work_service_type_desc;
    private TextView tv_order_create_time,tv_company_name;
    public TextView tv_order_complete,tv_operate;

    public OrderListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView(view);
    }

    private void initView(View rootView) {
        tv_order_number = rootView.findViewById(R.id.tv_order_number);
        tv_work_type_desc = rootView.findViewById(R.id.tv_work_type_desc);
        tv_work_service_type_desc = rootView.findViewById(R.id.tv_work_service_type_desc);

        tv_order_status = rootView.findViewById(R.id.tv_order_status);
        tv_contractId = rootView.findViewById(R.id.tv_contractId);
        tv_company_name = rootView.findViewById(R.id.tv_company_name);
        tv_order_create_time = rootView.findViewById(R.id.tv_order_create_time);

        tv_order_complete = rootView.findViewById(R.id.tv_order_complete);
        tv_operate = rootView.findViewById(R.id.tv_operate);

        // The complete view starts hidden, and bindData hides it again on every bind, so a reused
        // row never keeps it shown.
        tv_order_complete.setVisibility(View.GONE);
    }

    @Override
    public void bindData(Order item) {
        super.bindData(item);
        tv_order_number.setText(item.getOrderId());
        tv_work_type_desc.setText(item.getWorkTypeDesc());
        // A non-empty service type is appended after a separator, so "Repair" becomes " / Repair"
        // and the row reads as the work type followed by it. A null or empty value gives an empty
        // string, which also clears any text left from an earlier row.
        String serviceTypeDesc = TextUtils.isEmpty(item.getServiceTypeDesc()) ? "" : " / "+item.getServiceTypeDesc() ;
        tv_work_service_type_desc.setText(serviceTypeDesc);
        tv_contractId.setText(item.getContractId());
        tv_company_name.setText(item.getCompanyName());
        tv_order_create_time.setText(DateUtils.formatDateByYYMMDDHHmm(item.getCreateTime()));
        tv_order_complete.setVisibility(View.GONE);
        tv_operate.setVisibility(View.GONE);

        tv_order_status.setText(item.getWorkStatusDesc());

        // Statuses 1 through 4 use the color_00FFB0 resource, and every other value, including 0
        // or negative numbers, uses white. The colour is set on each bind, so it never carries
        // over from a previous row.
        switch (item.getWorkStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_00FFB0));
                break;
            default:
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                break;
        }
   }

}
