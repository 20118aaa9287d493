/*
 * A fault/alarm detail tab listing the device's readings at the moment the record was raised. The
 * arguments carry a title, the record id, the kind and the record time. initView shows the title
 * and the formatted time, then asks FaultAlarmSectionPresenter once, by id and kind, for the rows,
 * which arrive on sectionView.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.DeviceBaseInfoAdapter;
import com.common.module.ui.devices.contact.FaultAlarmSectionContact;
import com.common.module.ui.devices.presenter.FaultAlarmSectionPresenter;
import com.common.module.utils.DateUtils;

import java.util.List;

/**
 * 故障/报警断面: the device's readings at the time of the fault or alarm.
 */
public class FaultAlarmSectionFragment extends BaseFragment implements FaultAlarmSectionContact.View {

    private DeviceBaseInfoAdapter adapter;

    /**
     * The time is only used in the title; the request needs just the id and the kind.
     */
    public static FaultAlarmSectionFragment newInstance(String title, String faultAlarmId, int type, long faultAlarmTime) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_TITLE, title);
        args.putString(KeyConstants.DATA, faultAlarmId);
        args.putInt(KeyConstants.DATA_2, type);
        args.putLong(KeyConstants.DATA_3, faultAlarmTime);
        FaultAlarmSectionFragment fragment = new FaultAlarmSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_fault_alarm_tab;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Read without a null check, so the fragment must be created through newInstance.
        Bundle args = getArguments();
        ((TextView) getView(R.id.tv_tab_title)).setText(args.getString(KeyConstants.DATA_TITLE) + "  " + DateUtils.formatDateByYYMMDDHHmm(args.getLong(KeyConstants.DATA_3)));
        adapter = new DeviceBaseInfoAdapter(mContext);
        ((RecyclerView) getView(R.id.recyclerView)).setAdapter(adapter);
        // Sent once; the tab has no refresh.
        new FaultAlarmSectionPresenter(this).getSection(args.getString(KeyConstants.DATA), args.getInt(KeyConstants.DATA_2));
    }

    @Override
    public void sectionView(List<DeviceBaseInfoVo> rows) {
        // The returned rows replace the list as they are.
        adapter.setDataList(rows);
    }

    @Override
    public void errorView(String msg, int code, String apiPath) {
    }
}
