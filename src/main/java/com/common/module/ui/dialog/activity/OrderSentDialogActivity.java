/*
 * Builds an order dispatch from a list of regional managers passed in through start.
 * initBundleData reads the list. initView fills two spinners from it and sets a default completion
 * day, and the date field reopens a picker on the current choice. Confirm checks the picks, turns
 * them into StaffVo objects and posts them before closing with a slide-out animation. Both
 * spinners index the same managers list, the second shifted by one because of its leading "无"
 * entry.
 */
package com.common.module.ui.dialog.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.RegionalManagers;
import com.common.module.bean.order.StaffVo;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.dialog.BaseDialogActivity;
import com.common.module.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 派单: the lead and an optional second among the maintenance staff, the expected completion day,
 * the customer contact and a remark. Confirming posts ORDER_DISPATCH with [StaffVo lead, StaffVo
 * second or null, Long expected completion (end of that day, ms), customer, customer phone,
 * remark].
 */
public class OrderSentDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * A null list from the bundle is replaced with an empty one in initView, so later code can
     * iterate it and index into it.
     */
    private ArrayList<RegionalManagers> managers;
    private Spinner sp_lead, sp_second;
    private TextView tv_complete_time;
    private EditText ed_customer, ed_customer_mobile, ed_remark;
    /**
     * It starts at the current time; initView moves it a week ahead, and showCompleteTime pins it
     * to 23:59:59 of the chosen day in the device's zone, plus whatever milliseconds getInstance
     * gave it.
     */
    private final Calendar completeTime = Calendar.getInstance();

    public static void start(Context context, ArrayList<RegionalManagers> managers, String workId) {
        Intent intent = new Intent(context, OrderSentDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KeyConstants.DATA, managers);
        bundle.putString(KeyConstants.DATA_2, workId);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initBundleData(Bundle data) {
        managers = data.getParcelableArrayList(KeyConstants.DATA);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_order_sent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (managers == null) {
            managers = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (RegionalManagers manager : managers) {
            // Each label is the name, a space and the phone, so two managers with the same name
            // can still be told apart by phone.
            names.add(manager.getName() + " " + manager.getPhone());
        }
        sp_lead = findViewById(R.id.sp_lead);
        sp_lead.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        List<String> seconds = new ArrayList<>(names);
        // Putting "无" at index 0 shifts every manager down one place in sp_second, which confirm
        // undoes by subtracting 1. For example, picking the first manager there gives position 1
        // and index 0, and picking "无" gives -1.
        seconds.add(0, "无");
        sp_second = findViewById(R.id.sp_second);
        sp_second.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, seconds));
        tv_complete_time = findViewById(R.id.tv_complete_time);
        tv_complete_time.setOnClickListener(this);
        ed_customer = findViewById(R.id.ed_customer);
        ed_customer_mobile = findViewById(R.id.ed_customer_mobile);
        ed_remark = findViewById(R.id.ed_remark);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        // A week from today, to the end of that day, unless another day is picked.
        completeTime.add(Calendar.DAY_OF_MONTH, 7);
        showCompleteTime(completeTime.get(Calendar.YEAR), completeTime.get(Calendar.MONTH), completeTime.get(Calendar.DAY_OF_MONTH));
    }

    private void showCompleteTime(int year, int month, int day) {
        // month is zero-based, as in Calendar and DatePickerDialog, so the picker callback's
        // values can be passed straight in.
        completeTime.set(year, month, day, 23, 59, 59);
        tv_complete_time.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(completeTime.getTime()));
    }

    private StaffVo staff(int index, int orderLead) {
        RegionalManagers manager = managers.get(index);
        // orderLead is 1 for the lead and 0 for the second, as confirm passes them.
        return new StaffVo(manager.getId(), manager.getName(), manager.getPhone(), orderLead);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete_time:
                new DatePickerDialog(this, (view, year, month, day) -> showCompleteTime(year, month, day),
                        completeTime.get(Calendar.YEAR), completeTime.get(Calendar.MONTH), completeTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.dialog_confirm_btn:
                int lead = sp_lead.getSelectedItemPosition();
                int second = sp_second.getSelectedItemPosition() - 1;
                // lead is -1 only when the spinner has no selection, which happens when the
                // managers list is empty.
                if (lead < 0) {
                    ToastUtils.show(mContext, "请选择负责人");
                    return;
                }
                // Choosing the same manager in both spinners is refused; for example, lead 2 with
                // sp_second at position 3 gives second 2. With "无" chosen, second is -1 and never
                // equals a valid lead.
                if (second == lead) {
                    ToastUtils.show(mContext, "协助人不能是负责人");
                    return;
                }
                String customer = ed_customer.getText().toString().trim();
                String phone = ed_customer_mobile.getText().toString().trim();
                // An empty customer or phone is sent as null rather than an empty string, but the
                // remark is sent trimmed even when it is empty.
                postEvent(EventCode.ORDER_DISPATCH, staff(lead, 1), second < 0 ? null : staff(second, 0), completeTime.getTimeInMillis(),
                        TextUtils.isEmpty(customer) ? null : customer, TextUtils.isEmpty(phone) ? null : phone,
                        ed_remark.getText().toString().trim());
                finish();
                break;
            case R.id.dialog_cancel_btn:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The exit uses popup_out_anim_bottom for every close, the confirm, cancel and back key
        // alike, since they all end in finish.
        super.finish();
        overridePendingTransition(0, R.anim.popup_out_anim_bottom);
    }
}
