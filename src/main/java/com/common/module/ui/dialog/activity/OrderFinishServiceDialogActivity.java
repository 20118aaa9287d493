/*
 * Extends the completion dialog with a solved-or-not choice and reports that choice together with
 * the remark and photo URLs. initView runs the parent's setup first and then binds the two choice
 * rows. onClick handles the choice rows and confirm itself and passes every other click to the
 * parent, so the parent's own buttons keep their behaviour. The remark and photos come from the
 * inherited ed_remark and OssResultPicList.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;

/**
 * 完成服务: the completion dialog plus whether the problem was solved; confirming posts
 * ORDER_FINISH_SERVICE with [Integer problem (1 solved, 0 not), String remark, List of uploaded
 * photo URLs].
 */
public class OrderFinishServiceDialogActivity extends OrderCompaleteDialogActivity {
    private int problem = 1;
    private ImageView iv_problem_solved, iv_problem_unsolved;
    private TextView tv_problem_solved, tv_problem_unsolved;

    public static void start(Context context, String address) {
        Intent intent = new Intent(context, OrderFinishServiceDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, address);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_dialog_order_finish_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Calling the parent first keeps whatever it binds in the shared layout working before the
        // extra rows are added.
        super.initView(savedInstanceState);
        iv_problem_solved = findViewById(R.id.iv_problem_solved);
        iv_problem_unsolved = findViewById(R.id.iv_problem_unsolved);
        tv_problem_solved = findViewById(R.id.tv_problem_solved);
        tv_problem_unsolved = findViewById(R.id.tv_problem_unsolved);
        findViewById(R.id.ll_problem_solved).setOnClickListener(this);
        findViewById(R.id.ll_problem_unsolved).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_problem_solved:
            case R.id.ll_problem_unsolved:
                // problem starts at 1, so confirming without a choice reports solved; each click
                // sets it from the clicked row and restyles both rows at once.
                problem = v.getId() == R.id.ll_problem_solved ? 1 : 0;
                iv_problem_solved.setImageResource(problem == 1 ? R.mipmap.order_radio_select : R.mipmap.order_radio_unselect);
                iv_problem_unsolved.setImageResource(problem == 1 ? R.mipmap.order_radio_unselect : R.mipmap.order_radio_select);
                tv_problem_solved.setTextColor(getResources().getColor(problem == 1 ? R.color.color_ffffff : R.color.color_9BA1B5));
                tv_problem_unsolved.setTextColor(getResources().getColor(problem == 1 ? R.color.color_9BA1B5 : R.color.color_ffffff));
                break;
            case R.id.dialog_confirm_btn:
                // Here the event code comes first in postEvent, unlike in the examine dialog, and
                // OssResultPicList is sent as it stands at the moment confirm is pressed.
                postEvent(EventCode.ORDER_FINISH_SERVICE, problem, ed_remark.getText().toString().trim(), OssResultPicList);
                finish();
                break;
            default:
                // Every other id, such as the parent's own buttons, is left to the parent's
                // handler.
                super.onClick(v);
                break;
        }
    }
}
