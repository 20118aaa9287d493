/*
 * Switches one container between a fault list and an alarm list, two FaultAlarmListFragment
 * instances made with 101 and 102. initView wires the two tab labels, then initDefault builds both
 * fragments and puts only the first into rl_content. A tab click resets both labels through
 * clearBtnbg, styles the clicked one, and calls setIndexSelected, which hides the visible fragment
 * and adds or shows the chosen one. mIndex and mFragments together track which fragment is on
 * screen.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.module.R;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.FaultAlarmListFragment;

public class FaultAlarmActivity extends LoadingActivity implements View.OnClickListener {

    private TextView tv_fault;
    private TextView tv_alarm;

    private String deviceId;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle != null) {
            deviceId = bundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.fault_alarm_title);
        setBackArrowVisable(View.VISIBLE);

        tv_fault = getView(R.id.tv_fault);
        tv_fault.setOnClickListener(this);

        tv_alarm = getView(R.id.tv_alarm);
        tv_alarm.setOnClickListener(this);

        initDefault();
    }

    FaultAlarmListFragment faultListFragment;
    FaultAlarmListFragment alarmListFragment;
    /**
     * Position in mFragments of the visible fragment; its default of 0 matches the fragment
     * initDefault puts in.
     */
    private int mIndex;
    private Fragment[] mFragments;

    private void initDefault() {

        faultListFragment = FaultAlarmListFragment.newInstance(101);
        alarmListFragment = FaultAlarmListFragment.newInstance(102);
        mFragments = new Fragment[]{faultListFragment, alarmListFragment};
        // 添加显示第一个fragment; lists restored after a recreation are replaced, not stacked under it
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_content, faultListFragment)
                .commit();
        // mIndex starts at 0, so this returns at once; the first fragment is visible only because
        // it was put in above.
        setIndexSelected(0);
    }

    /**
     * Repeated taps on the selected tab return before any transaction. Otherwise the current
     * fragment is hidden, and the target is added on its first selection, e.g. the first alarm tap
     * adds alarmListFragment, or simply shown later, so hidden lists keep their state.
     */
    private void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mFragments[mIndex]);
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.rl_content, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }

        ft.commit();
        // Updated after the commit so the next switch hides the fragment shown now.
        mIndex = index;
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_fault_alarm;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Both labels go back to the unselected style first; the case below then styles only the
        // clicked one, so one tab looks selected.
        clearBtnbg();
        switch (v.getId()) {
            case R.id.tv_fault: {
                tv_fault.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_fault.setBackgroundResource(R.drawable.search_result_tab_select_bg);
                setIndexSelected(0);
            }

            break;
            case R.id.tv_alarm: {
                tv_alarm.setTextColor(getResources().getColor(R.color.color_ffffff));
                tv_alarm.setBackgroundResource(R.drawable.search_result_tab_select_bg);
                setIndexSelected(1);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Grey text on a transparent background is the unselected look, the inverse of what onClick
     * applies to the chosen tab.
     */
    private void clearBtnbg() {
        tv_fault.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        tv_fault.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        tv_alarm.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        tv_alarm.setBackgroundColor(getResources().getColor(R.color.color_00000000));
    }

}
