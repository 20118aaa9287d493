/*
 * Collects the details for starting a work order: local or online execution, contact name and
 * phone, remark and address. It then posts them as an ORDER_EXECUTE event and closes. On opening,
 * it loads the order by workId through OrderDetailByIdPresenter behind a wait dialog.
 * queryOrderDetailView prefills the contact fields, and errorView only closes the dialog. The two
 * option rows act as a radio pair that sets executeType, and the address is refreshed by
 * LOCATION_ADDRESS_SUCCESS events.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.dialog.BaseDialogActivity;
import com.common.module.ui.workbench.contact.OrderDetailByIdContact;
import com.common.module.ui.workbench.presenter.OrderDetailByIdPresenter;
import com.common.module.utils.ToastUtils;

/**
 * 工单进行中
 */
public class OrderExecutionDialogActivity extends BaseDialogActivity implements View.OnClickListener, OrderDetailByIdContact.View {
    private String address, workId;
    private TextView dialog_confirm_btn, dialog_cancel_btn, tv_local_execution, tv_online_execution;
    private TextView tv_location;
    private EditText ed_customer, ed_customer_mobile, ed_remark;
    private Order order;
    private OrderDetailByIdPresenter orderDetailByIdPresenter;
    private ImageView iv_local_execution, iv_online_execution;
    private LinearLayout ll_local_execution, ll_online_execution;
    /**
     * 1 for local and 2 for online, as the row clicks set it. It starts at 1, so confirming
     * without touching a row sends 1.
     */
    private int executeType = 1;

    /**
     * Both values travel in a nested Bundle under BUNDLE. The keys DATA and DATA_2 must match
     * initBundleData.
     */
    public static void start(Context context, String address, String workId) {
        Intent intent = new Intent(context, OrderExecutionDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, address);
        bundle.putString(KeyConstants.DATA_2, workId);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }


    /**
     * A null bundle leaves address and workId null, and the null workId is still passed to
     * queryOrderDetail.
     */
    @Override
    protected void initBundleData(Bundle data) {
        if (data != null) {
            this.address = data.getString(KeyConstants.DATA);
            this.workId = data.getString(KeyConstants.DATA_2);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        // This event carries a String that replaces the address. It is ignored before
        // tv_location is bound.
        if (EventCode.LOCATION_ADDRESS_SUCCESS == baseEvent.eventCode) {
            if (tv_location != null) {
                address = (String) baseEvent.data;
                tv_location.setText(address);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderDetailByIdPresenter = new OrderDetailByIdPresenter(this);
        ll_local_execution = findViewById(R.id.ll_local_execution);
        ll_local_execution.setOnClickListener(this);
        iv_local_execution = findViewById(R.id.iv_local_execution);
        tv_local_execution = findViewById(R.id.tv_local_execution);
        ll_online_execution = findViewById(R.id.ll_online_execution);
        ll_online_execution.setOnClickListener(this);
        iv_online_execution = findViewById(R.id.iv_online_execution);
        tv_online_execution = findViewById(R.id.tv_online_execution);
        tv_location = findViewById(R.id.tv_location);
        ed_customer = findViewById(R.id.ed_customer);
        ed_customer_mobile = findViewById(R.id.ed_customer_mobile);
        ed_remark = findViewById(R.id.ed_remark);
        dialog_confirm_btn = findViewById(R.id.dialog_confirm_btn);
        dialog_cancel_btn = findViewById(R.id.dialog_cancel_btn);
        dialog_confirm_btn.setOnClickListener(this);
        dialog_cancel_btn.setOnClickListener(this);
        if (!TextUtils.isEmpty(address)) {
            tv_location.setText(address);
        }
        // Shown before the query and dismissed by either queryOrderDetailView or errorView.
        showWaitLoadingDialog("");
        orderDetailByIdPresenter.queryOrderDetail(workId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                finish();
                break;
            case R.id.dialog_confirm_btn:
                String remark = ed_remark.getText().toString().trim();
                String customer = ed_customer.getText().toString().trim();
                String customer_mobile = ed_customer_mobile.getText().toString().trim();
                // Contact is checked before phone, so with both empty only the contact toast
                // appears. Each return keeps the dialog open.
                if (TextUtils.isEmpty(customer)) {
                    ToastUtils.show(mContext, "客户联系人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(customer_mobile)) {
                    ToastUtils.show(mContext, "客户手机号码不能为空");
                    return;
                }
                // Argument order: event code, execution type, remark, address, contact name,
                // contact phone.
                postEvent(EventCode.ORDER_EXECUTE, executeType, remark, address, customer, customer_mobile);
                finish();
                break;
            case R.id.ll_local_execution:
                // The local row gets the selected icon and white text, and the online row gets the
                // unselected icon and grey text. The online case mirrors this and sets 2.
                iv_local_execution.setImageResource(R.mipmap.order_radio_select);
                iv_online_execution.setImageResource(R.mipmap.order_radio_unselect);
                tv_local_execution.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_online_execution.setTextColor(getResources().getColor(R.color.color_9BA1B5));
                executeType = 1;
                break;
            case R.id.ll_online_execution:
                iv_local_execution.setImageResource(R.mipmap.order_radio_unselect);
                iv_online_execution.setImageResource(R.mipmap.order_radio_select);
                tv_local_execution.setTextColor(getResources().getColor(R.color.color_9BA1B5));
                tv_online_execution.setTextColor(getResources().getColor(R.color.color_ffffff));
                executeType = 2;
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        //关闭时使用底部滑出动画
        overridePendingTransition(0, R.anim.popup_out_anim_bottom);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_order_execution;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void queryOrderDetailView(Order order) {
        dismissDialog();
        this.order = order;
        if (this.order != null) {
            ed_customer.setText(this.order.getCustomer());
            ed_customer_mobile.setText(this.order.getCustomerPhone());
        }
    }

    /**
     * No toast is shown, so the contact fields stay empty for manual entry, which confirm then
     * requires.
     */
    @Override
    public void errorView(String message, int code, String extra) {
        dismissDialog();
    }


}
