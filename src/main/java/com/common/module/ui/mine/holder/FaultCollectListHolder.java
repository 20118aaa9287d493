/*
 * Fills one row of the favourites list from a FaultCollectItem. The caller also passes a
 * fault-or-alarm type number, because the item alone does not decide which logo shows. All views
 * are found once in the constructor. bindData then sets the kind logo, four text fields, the
 * formatted time and a status badge chosen from the order status constants.
 */
package com.common.module.ui.mine.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

/**
 * A favourite fault or alarm in the shared fault row: kind logo, name, id, device, client, time
 * and status.
 */
public class FaultCollectListHolder extends BaseAdapter.WrapperHolder<FaultCollectItem> {

    /**
     * iv_order_status_text is an image, not text: it shows the status badge picked in bindData.
     */
    private final ImageView iv_order_status_logo, iv_order_status_text;
    private final TextView tv_faultalarm_desc, tv_faultalarm_number, tv_factory_number, tv_client_name, tv_faultalarm_time;

    public FaultCollectListHolder(View view, Context context) {
        super(view);
        iv_order_status_logo = view.findViewById(R.id.iv_order_status_logo);
        iv_order_status_text = view.findViewById(R.id.iv_order_status_text);
        tv_faultalarm_desc = view.findViewById(R.id.tv_faultalarm_desc);
        tv_faultalarm_number = view.findViewById(R.id.tv_faultalarm_number);
        tv_factory_number = view.findViewById(R.id.tv_factory_number);
        tv_client_name = view.findViewById(R.id.tv_client_name);
        tv_faultalarm_time = view.findViewById(R.id.tv_faultalarm_time);
    }

    /**
     * faultOrAlarmType 1 or 101 is a fault, anything else an alarm.
     */
    public void bindData(FaultCollectItem data, int faultOrAlarmType) {
        // Example: type 101 shows the fault logo, while type 2 or 102 shows the alarm logo.
        iv_order_status_logo.setImageResource(faultOrAlarmType == 1 || faultOrAlarmType == 101
                ? R.mipmap.workbench_adapter_fault_type : R.mipmap.workbench_adapter_alarm_type);
        tv_faultalarm_desc.setText(data.getFaultAlarmType());
        tv_faultalarm_number.setText(data.getFaultAlarmId());
        tv_factory_number.setText(data.getDeviceFactoryNumber());
        tv_client_name.setText(data.getClientName());
        // The time goes through the same DateUtils formatter as the message list rows.
        tv_faultalarm_time.setText(DateUtils.formatDateByYYMMDDHHmm(data.getFaultAlarmTime()));
        // Each of the six known status constants maps to its own badge image.
        switch (data.getFaultAlarmStatus()) {
            case Constants.ORDER_EXPIRE:
                iv_order_status_text.setImageResource(R.mipmap.order_expire_icon);
                break;
            case Constants.ORDER_WAIT_FOR_DEAL:
                iv_order_status_text.setImageResource(R.mipmap.order_wait_for_deal);
                break;
            case Constants.ORDER_IS_DISPATCHED:
                iv_order_status_text.setImageResource(R.mipmap.order_is_dispatched);
                break;
            case Constants.ORDER_IN_DEAL:
                iv_order_status_text.setImageResource(R.mipmap.order_in_deal);
                break;
            case Constants.ORDER_COMPLETED:
                iv_order_status_text.setImageResource(R.mipmap.order_completed);
                break;
            case Constants.ORDER_NOT_DEAL_WITH:
                iv_order_status_text.setImageResource(R.mipmap.order_not_deal_with);
                break;
            // Any other status clears the badge. Holders are recycled, so without this the badge
            // of the row shown before would stay.
            default:
                iv_order_status_text.setImageDrawable(null);
                break;
        }
    }
}
