/*
 * Fills one fault or alarm row of a list. The constructor looks up the row's seven views once.
 * bindData, run for each item the row shows, writes the item's type, id, factory number, client
 * name and formatted time into the text views. A separate list-type code from the caller picks the
 * leading logo, while the item's own status code picks the status image.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

public class FaultAlarmListHolder extends BaseAdapter.WrapperHolder<FaultAlarmItem> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ImageView iv_order_status_logo;
    private ImageView iv_order_status_text;
    private TextView tv_faultalarm_desc;
    private TextView tv_faultalarm_number;
    private TextView tv_factory_number;
    private TextView tv_client_name;
    private TextView tv_faultalarm_time;

    public FaultAlarmListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Views are resolved once here, so each later bind only sets content and never searches
        // the view tree again.
        initView(view);
    }

    private void initView(View view) {
        iv_order_status_logo = view.findViewById(R.id.iv_order_status_logo);
        iv_order_status_text = view.findViewById(R.id.iv_order_status_text);
        tv_faultalarm_desc = view.findViewById(R.id.tv_faultalarm_desc);
        tv_faultalarm_number = view.findViewById(R.id.tv_faultalarm_number);
        tv_factory_number = view.findViewById(R.id.tv_factory_number);
        tv_client_name = view.findViewById(R.id.tv_client_name);
        tv_faultalarm_time = view.findViewById(R.id.tv_faultalarm_time);
    }

    /**
     * Type 101 or 1 selects the fault logo. Any other value, including unknown codes, falls
     * through to the alarm logo.
     */
    public void bindData(FaultAlarmItem data, int type) {
        // 101/1: 故障列表, 其他: 告警列表
        if (101 == type || 1 == type) {
            // Both branches set the logo, so a reused holder always shows the logo for the type
            // passed to this bind.
            iv_order_status_logo.setImageResource(R.mipmap.workbench_adapter_fault_type);
        } else {
            iv_order_status_logo.setImageResource(R.mipmap.workbench_adapter_alarm_type);
        }
        tv_faultalarm_desc.setText(data.getFaultAlarmType());
        tv_faultalarm_number.setText(data.getFaultAlarmId());
        tv_factory_number.setText(data.getDeviceFactoryNumber());
        tv_client_name.setText(data.getClientName());
        // The raw alarm time goes through DateUtils before display, and the row shows whatever
        // string that helper returns.
        tv_faultalarm_time.setText(DateUtils.formatDateByYYMMDDHHmm(data.getFaultAlarmTime()));

        // Each known status code maps to exactly one status image. A code that matches no case
        // skips the switch, so the image set by an earlier bind of this holder, or the layout
        // default, stays in place.
        int processStatus = data.getFaultAlarmStatus();
        switch (processStatus) {
            case Constants.ORDER_EXPIRE:// 已过期
                iv_order_status_text.setImageResource(R.mipmap.order_expire_icon);
                break;
            case Constants.ORDER_WAIT_FOR_DEAL:// 待处理
                iv_order_status_text.setImageResource(R.mipmap.order_wait_for_deal);
                break;
            case Constants.ORDER_IS_DISPATCHED:// 已派发
                iv_order_status_text.setImageResource(R.mipmap.order_is_dispatched);
                break;
            case Constants.ORDER_IN_DEAL:// 处理中
                iv_order_status_text.setImageResource(R.mipmap.order_in_deal);
                break;
            case Constants.ORDER_COMPLETED:// 已完结
                iv_order_status_text.setImageResource(R.mipmap.order_completed);
                break;
            case Constants.ORDER_NOT_DEAL_WITH:// 未处理
                iv_order_status_text.setImageResource(R.mipmap.order_not_deal_with);
                break;
            default:
                break;
        }
    }
}
