/*
 * Draws one measured kind of a device's history over a single calendar day. After the view is
 * built, the presenter first returns the list of kinds, and hisDataTypesView turns each kind into
 * a tappable label tagged with its index. hisDataTypesView then calls load, which highlights the
 * chosen index, shows the date and asks for that kind's points from midnight to the next midnight.
 * Taps on a kind or on the previous/next day buttons change chosen or day and call load again.
 * hisDataView colours the answer by index and hands it, with the day's range, to the one curve
 * holder.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.contact.DevicesHistoryContact;
import com.common.module.ui.devices.holder.DevicesHistoryCurveHolder;
import com.common.module.ui.devices.presenter.DevicesHistoryPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * A device's history curve of one chosen kind over one day (today first, then day by day).
 * Bundle: DATA device id, DATA2 its DevicesInfo (may be null; its model is the title).
 */
public class DeviceHistoryDataActivity extends LoadingActivity implements DevicesHistoryContact.View, View.OnClickListener {
    /**
     * Each kind takes a colour by its index modulo five, so kind 6 gets the second colour, the
     * same as kind 1.
     */
    private static final int[] COLORS = {R.color.color_00FFB0, R.color.color_FFA900, R.color.color_3CC0FF, R.color.color_F8E700, R.color.color_FF2661};
    private String deviceId;
    private DevicesInfo devicesInfo;
    private DevicesHistoryPresenter presenter;
    private DevicesHistoryCurveHolder holder;
    private LinearLayout ll_types;
    private TextView tv_day;
    private List<MeasureStatusItem> types;
    /**
     * Index into both types and the labels in ll_types; it starts at 0, so the first kind is the
     * one loaded first.
     */
    private int chosen;
    /**
     * Starts as the current moment and is cut to local midnight in initView; it always holds the
     * start of the shown day.
     */
    private final Calendar day = Calendar.getInstance();

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        deviceId = bundle.getString(KeyConstants.DATA);
        devicesInfo = bundle.getParcelable(KeyConstants.DATA_2);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (devicesInfo != null && !TextUtils.isEmpty(devicesInfo.getDeviceModel())) {
            setCenterTitle(devicesInfo.getDeviceModel());
        } else {
            setCenterTitle(R.string.devices_history_title);
        }
        setBackArrowVisable(View.VISIBLE);
        ll_types = getView(R.id.ll_types);
        tv_day = getView(R.id.tv_day);
        getView(R.id.tv_prev_day).setOnClickListener(this);
        getView(R.id.tv_next_day).setOnClickListener(this);
        FrameLayout fl_curve = getView(R.id.fl_curve);
        // One holder is created here and rebound for every answer, so a new day or kind replaces
        // the old curve.
        holder = new DevicesHistoryCurveHolder(LayoutInflater.from(this).inflate(R.layout.adapter_device_history_curve_item, fl_curve, false), this);
        fl_curve.addView(holder.itemView);
        // Clearing the time makes the range cover the whole day: opened at 15:30, the range starts
        // at 00:00 of the same day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        presenter = new DevicesHistoryPresenter(this);
        // Only the kinds are asked for here; the first points request waits until the kinds arrive
        // in hisDataTypesView.
        presenter.hisDataTypes();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_prev_day || v.getId() == R.id.tv_next_day) {
            // Calendar.add rolls across month and year ends, so one day back from the 1st lands on
            // the last day of the previous month.
            day.add(Calendar.DAY_OF_MONTH, v.getId() == R.id.tv_prev_day ? -1 : 1);
        } else {
            // Every other click comes from a kind label made in hisDataTypesView, whose tag is its
            // Integer index.
            chosen = (int) v.getTag();
        }
        load();
    }

    /**
     * Marks the chosen kind and asks for its points of the shown day.
     */
    private void load() {
        // Before the kinds arrive, or when there are none, a day change still moves day but
        // neither the date label nor a request follows.
        if (ListUtils.isEmpty(types)) {
            return;
        }
        // Label order matches types order because both come from the same loop in
        // hisDataTypesView.
        for (int i = 0; i < ll_types.getChildCount(); i++) {
            ((TextView) ll_types.getChildAt(i)).setTextColor(getResources().getColor(i == chosen ? R.color.color_00FFB0 : R.color.color_9BA1B5));
        }
        tv_day.setText(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        showWaitLoadingDialog("");
        // The range runs from the day's midnight to the next midnight given by dayEnd.
        presenter.hisData(deviceId, types.get(chosen).getFid(), day.getTimeInMillis(), dayEnd());
    }

    /**
     * Adds a calendar day instead of a fixed 24 hours, so the end is the next local midnight even
     * on a day with a clock change.
     */
    private long dayEnd() {
        // Works on a copy so the shown day itself is not moved.
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        return end.getTimeInMillis();
    }

    @Override
    public void hisDataTypesView(List<MeasureStatusItem> list) {
        types = list;
        // Cleared first so a repeated answer does not add a second row of labels.
        ll_types.removeAllViews();
        // A null list makes no labels, and load then stops at its empty check.
        for (int i = 0; types != null && i < types.size(); i++) {
            TextView type = new TextView(this);
            type.setText(types.get(i).getFname());
            type.setPadding(24, 16, 24, 16);
            type.setTag(i);
            type.setOnClickListener(this);
            ll_types.addView(type);
        }
        load();
    }

    @Override
    public void hisDataView(MeasureStatusItem data) {
        // The dialog closes even for a null answer, which keeps the previous curve on screen.
        dismissDialog();
        if (data != null) {
            data.setResColorId(COLORS[chosen % COLORS.length]);
            // The x axis is set to the shown day before binding, so the points are drawn against
            // that day's range.
            holder.setTime(day.getTimeInMillis(), dayEnd());
            holder.bindData(data, 2);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_device_history_data;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Closes the wait dialog opened by load so a failed request does not leave it showing.
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
