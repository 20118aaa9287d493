/*
 * Shows a device's evaluation page: a trend curve above a list of assessment rows. initView puts
 * the curve holder into its frame, sets up the list, then sends two requests through one
 * presenter. The two answers may arrive in either order, and each fills only its own part.
 * trendChartView reads each point's name as a millisecond time, finds the earliest and latest, and
 * sets the curve's range from the first point to one day past the last before binding. Errors only
 * show a message and leave both parts as they were.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.DevicePowerItem;
import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.DeviceBaseInfoAdapter;
import com.common.module.ui.devices.contact.DevicesEvaluationContact;
import com.common.module.ui.devices.holder.DevicesHistoryCurveHolder;
import com.common.module.ui.devices.presenter.DevicesEvaluationPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;

import java.util.List;

/**
 * A device's evaluation: its trend curve by day and its assessment figures. Bundle: DATA device
 * id, DATA2 device model (the title when given).
 */
public class DevicesEvalutionActivity extends LoadingActivity implements DevicesEvaluationContact.View {
    /**
     * A fixed 24 hours, 86,400,000 ms; the 1000L makes the last multiplication a long one.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private String deviceId;
    private String deviceModel;
    private DeviceBaseInfoAdapter adapter;
    private DevicesHistoryCurveHolder holder;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        deviceId = bundle.getString(KeyConstants.DATA);
        deviceModel = bundle.getString(KeyConstants.DATA_2);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(deviceModel)) {
            setCenterTitle(R.string.devices_evaluation_title);
        } else {
            setCenterTitle(deviceModel);
        }
        setBackArrowVisable(View.VISIBLE);
        FrameLayout fl_curve = getView(R.id.fl_curve);
        holder = new DevicesHistoryCurveHolder(LayoutInflater.from(this).inflate(R.layout.adapter_device_history_curve_item, fl_curve, false), this);
        fl_curve.addView(holder.itemView);
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DeviceBaseInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        DevicesEvaluationPresenter presenter = new DevicesEvaluationPresenter(this);
        // The two requests are independent; neither answer waits for the other.
        presenter.getDeviceAssessData(deviceId);
        presenter.getTrendChart(deviceId);
    }

    @Override
    public void deviceAssessDataView(List<DeviceBaseInfoVo> rows) {
        adapter.setDataList(rows);
    }

    /**
     * One point a day: the x axis runs from the first day to the end of the last.
     */
    @Override
    public void trendChartView(MeasureStatusItem trend) {
        // A null trend leaves the curve as it was.
        if (trend == null) {
            return;
        }
        // Starting from the opposite extremes lets any point replace them; with no points first
        // stays above last.
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        // A null or empty point list becomes an empty list, so the loop is skipped.
        for (DevicePowerItem point : ListUtils.isEmpty(trend.getDataList()) ? java.util.Collections.<DevicePowerItem>emptyList() : trend.getDataList()) {
            // Each name must be a decimal number of milliseconds, the unit setTime takes
            // elsewhere; a non-numeric name throws NumberFormatException out of this method.
            first = Math.min(first, Long.parseLong(point.getName()));
            last = Math.max(last, Long.parseLong(point.getName()));
        }
        // The trend is a single curve, so it always gets the same colour.
        trend.setResColorId(R.color.color_3CC0FF);
        // Only set when at least one point exists: points at day D and D+2 give a range of D to
        // D+3 days, so the last day is fully inside. With no points the holder keeps its earlier
        // range.
        if (first <= last) {
            holder.setTime(first, last + DAY);
        }
        // Bound even when there are no points, with the colour already set.
        holder.bindData(trend, 4);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_devices_evaluation;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void errorView(String msg, int code, String url) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
