/*
 * Collects a review verdict and a remark and reports them through postEvent. pass starts at 1, so
 * confirming without touching the choice sends a pass. The two option rows flip pass and restyle
 * their icons and labels together. Confirm posts pass and the trimmed remark, and both buttons
 * close the screen through the overridden finish.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.dialog.BaseDialogActivity;

/**
 * 审核工单: pass or not, with a remark; confirming posts ORDER_FINISH_EXAMINE with data = Integer
 * pass (1 pass, 0 not) and data1 = the remark.
 */
public class OrderFinishExamineDialogActivity extends BaseDialogActivity implements View.OnClickListener {
    private int pass = 1;
    private ImageView iv_examine_pass, iv_examine_fail;
    private TextView tv_examine_pass, tv_examine_fail;
    private EditText ed_remark;

    public static void start(Context context, String address) {
        Intent intent = new Intent(context, OrderFinishExamineDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an Activity, such
        // as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, address);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_order_examine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_examine_pass = findViewById(R.id.iv_examine_pass);
        iv_examine_fail = findViewById(R.id.iv_examine_fail);
        tv_examine_pass = findViewById(R.id.tv_examine_pass);
        tv_examine_fail = findViewById(R.id.tv_examine_fail);
        ed_remark = findViewById(R.id.ed_remark);
        findViewById(R.id.ll_examine_pass).setOnClickListener(this);
        findViewById(R.id.ll_examine_fail).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_examine_pass:
            case R.id.ll_examine_fail:
                // Both rows share this branch: the clicked id sets the value, and all four views
                // are set from it. The chosen option always gets order_radio_select with
                // color_ffffff, and the other gets order_radio_unselect with color_9BA1B5.
                pass = v.getId() == R.id.ll_examine_pass ? 1 : 0;
                iv_examine_pass.setImageResource(pass == 1 ? R.mipmap.order_radio_select : R.mipmap.order_radio_unselect);
                iv_examine_fail.setImageResource(pass == 1 ? R.mipmap.order_radio_unselect : R.mipmap.order_radio_select);
                tv_examine_pass.setTextColor(getResources().getColor(pass == 1 ? R.color.color_ffffff : R.color.color_9BA1B5));
                tv_examine_fail.setTextColor(getResources().getColor(pass == 1 ? R.color.color_9BA1B5 : R.color.color_ffffff));
                break;
            case R.id.dialog_confirm_btn:
                // The remark is trimmed, so one made only of spaces is sent as an empty string,
                // and nothing requires a remark when pass is 0.
                postEvent(pass, ed_remark.getText().toString().trim(), EventCode.ORDER_FINISH_EXAMINE);
                finish();
                break;
            case R.id.dialog_cancel_btn:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish makes the exit use
        // popup_out_anim_bottom with no enter animation; every close, including the back key's
        // default finish, goes through here.
        super.finish();
        overridePendingTransition(0, R.anim.popup_out_anim_bottom);
    }
}
