/*
 * Renders one device card with live readings and a power curve. The constructor caches the views
 * and configures the line chart once. bindData, run for every item shown, fills identity text with
 * fallbacks, picks online, run and fault icons through GlideUtils, and appends units to the live
 * readings. It then either plots the device's power series or swaps the chart for a placeholder
 * image. setData is reached from bindData only when the series is non-empty, and each call gives
 * the chart a fresh single-set LineData.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.module.R;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.GlideUtils;
import com.common.module.utils.ListUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public class ZinvertDevicesListHolder extends BaseAdapter.WrapperHolder<Devices> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * 曲线图
     */
    private LineChart chart;
    /**
     * 曲线图的无数据时图片
     */
    private ImageView iv_chart_empty;
    /**
     * 在线离线状态的图标
     */
    private ImageView iv_onlineStatus;
    /**
     * 运行状态图标
     */
    private ImageView iv_runStatus;
    /**
     * 故障状态图标
     */
    private ImageView iv_faultStatus;
    /**
     * 实时电压
     */
    private TextView tv_realTimeVoltage;
    /**
     * 实时频率
     */
    private TextView tv_realTimeFrequency;
    /**
     * 实时功率
     */
    private TextView tv_realTimePower;
    /**
     * 工厂编号
     */
    private TextView tv_factory_number;
    /**
     * 合同编号
     */
    private TextView tv_contract_id;
    /**
     * 对应负荷
     */
    private TextView tv_correspondingLoad;

    public ZinvertDevicesListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView(view);
    }

    private void initView(View view) {
        tv_correspondingLoad = view.findViewById(R.id.tv_correspondingLoad);
        tv_contract_id = view.findViewById(R.id.tv_contract_id);
        tv_factory_number = view.findViewById(R.id.tv_factory_number);
        tv_realTimePower = view.findViewById(R.id.tv_realTimePower);
        tv_realTimeFrequency = view.findViewById(R.id.tv_realTimeFrequency);
        tv_realTimeVoltage = view.findViewById(R.id.tv_realTimeVoltage);
        iv_onlineStatus = view.findViewById(R.id.iv_onlineStatus);
        iv_runStatus = view.findViewById(R.id.iv_runStatus);
        iv_faultStatus = view.findViewById(R.id.iv_faultStatus);
        iv_chart_empty = view.findViewById(R.id.iv_chart_empty);
        // chart must be assigned here before initChart below runs, because that method configures
        // this view; chart setup happens once per holder, while the data changes on every bind.
        chart = view.findViewById(R.id.device_list_chart);

        // 设置曲线图
        initChart();
    }

    @Override
    public void bindData(Devices data) {
        // The label falls back from the corresponding load, to the factory number, to "--". For
        // example, an empty load with factory number "F01" shows "F01".
        String correspondingLoad = data.getCorrespondingLoad();
        if (TextUtils.isEmpty(data.getCorrespondingLoad())) {
            correspondingLoad = data.getFactoryNumber();
            if (TextUtils.isEmpty(correspondingLoad)) {
                correspondingLoad = "--";
            }
        }

        // The contract id is the part of the contract number before the first dash, so "AB12-7"
        // gives "AB12". A number with no dash, or an empty one, leaves the id empty.
        String contractId = "";
        String contractNo = data.getContractNo();
        if (!TextUtils.isEmpty(contractNo) && contractNo.contains("-")) {
            String[] splitArray = contractNo.split("-");
            // The length check matters because a value made only of dashes, such as "-" or "--",
            // passes the contains test, but split drops trailing empty strings and returns an
            // empty array. A leading dash, as in "-AB", yields an empty id.
            if (splitArray != null && splitArray.length > 0) {
                contractId = splitArray[0];
            }
        }

        tv_correspondingLoad.setText(correspondingLoad);
        tv_contract_id.setText(contractId);
        tv_factory_number.setText(data.getFactoryNumber());

        //1-离线;2-在线;99-未知
        int onlineStatus = data.getOnlineStatus();
        // Online uses the animated loader, while offline and unknown use the still one. An
        // unmatched code leaves the previous icon, and the run and fault switches below behave the
        // same way.
        switch (onlineStatus) {
            case Constants.ONLINE_STSTUS_OFFLINE:
                GlideUtils.load(iv_onlineStatus, R.mipmap.device_status_offline);
                break;
            case Constants.ONLINE_STSTUS_ONLINE:
                GlideUtils.loadGif(iv_onlineStatus, R.mipmap.device_status_online);
                break;
            case Constants.ONLINE_STSTUS_NONE:
                GlideUtils.load(iv_onlineStatus, R.mipmap.device_status_none);
                break;
        }
        //1-停机;2-运行;99-未知
        int runStatus = data.getRunStatus();
        switch (runStatus) {
            case Constants.RUN_STATUS_STOP:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_stop);
                break;
            case Constants.RUN_STATUS_RUN:
                GlideUtils.loadGif(iv_runStatus, R.mipmap.device_status_runing);
                break;
            case Constants.RUN_STATUS_UNKNOW:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_none);
                break;
        }
        //1-健康;2-告警;3-故障;99-未知
        int faultStatus = data.getFaultStatus();
        // Healthy, alarm and fault all load animated images; only the unknown state shows a still
        // icon.
        switch (faultStatus) {
            case Constants.FAULT_STSTUS_NORMAL:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_health);
                break;
            case Constants.FAULT_STSTUS_ALARM:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_alarm);
                break;
            case Constants.FAULT_STSTUS_FAULT:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_fault);
                break;
            case Constants.FAULT_STSTUS_UNKNOW:
                GlideUtils.load(iv_faultStatus, R.mipmap.device_status_none);
                break;
        }

        // The unit is appended even to the placeholder, so a missing power reading shows "--kw".
        // Frequency and voltage below follow the same pattern with Hz and V.
        String realTimePower = !TextUtils.isEmpty(data.getRealTimePower()) ? data.getRealTimePower() : "--";
        tv_realTimePower.setText(realTimePower + "kw");

        String realTimeFrequency = !TextUtils.isEmpty(data.getRealTimeFrequency()) ? data.getRealTimeFrequency() : "--";
        tv_realTimeFrequency.setText(realTimeFrequency + "Hz");

        String realTimeVoltage = !TextUtils.isEmpty(data.getRealTimeVoltage()) ? data.getRealTimeVoltage() : "--";
        tv_realTimeVoltage.setText(realTimeVoltage + "V");

        // 数据为空时隐藏曲线图,显示空数据占位图
        if (ListUtils.isEmpty(data.getPowerData())) {
            chart.setVisibility(View.GONE);
            iv_chart_empty.setVisibility(View.VISIBLE);
        } else {
            chart.setVisibility(View.VISIBLE);
            iv_chart_empty.setVisibility(View.GONE);
            setData(data);
        }
    }

    /**
     * 设置曲线图
     */
    private void initChart() {
        // Touch, drag, scaling and zoom are switched off, and the description, legend and all
        // three axes are hidden, so the chart is a static curve inside the row.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setEnabled(false);
        // Resetting the left-axis bounds lets each series scale to its own minimum and maximum.
        // The fill formatter in setData reads that computed minimum.
        chart.getAxisLeft().resetAxisMaximum();
        chart.getAxisLeft().resetAxisMinimum();
        chart.getAxisLeft().setLabelCount(4);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.animateX(100);
        //设置图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // This text appears only if the chart is drawn without data; bindData normally hides the
        // chart in that case and shows iv_chart_empty instead.
        chart.setNoDataText("无数据");
    }

    private void setData(Devices device) {
        ArrayList<Entry> values = new ArrayList<>();
        // This repeats bindData's emptiness check, so a null device or an empty series returns
        // before the chart is touched.
        if (device == null || ListUtils.isEmpty(device.getPowerData())) {
            return;
        }
        for (int i = 0; i < device.getPowerData().size(); i++) {
            // Every element must be an EchartsVO, otherwise the read throws ClassCastException.
            // The value is narrowed to float.
            float num = (float) device.getPowerData().get(i).getValue();
            // X is the element's index, so the points are evenly spaced. For example, values 2.0,
            // 3.5 and 1.0 become points (0, 2.0), (1, 3.5) and (2, 1.0).
            values.add(new Entry(i, num));
        }
        LineDataSet set1;
        // The device model becomes this data set's label.
        set1 = new LineDataSet(values, device.getDeviceModel());
        set1.setDrawValues(false);
        set1.setDrawIcons(false);
        //数据转化为曲线
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        //设置平滑曲线弧度
        set1.setCubicIntensity(0.1f);
        //曲线的颜色
        set1.setColor(mContext.getResources().getColor(R.color.color_00FFB0));
        //点的颜色
        set1.setCircleColor(mContext.getResources().getColor(R.color.color_00FFB0));
        //线宽
        set1.setLineWidth(1f);
        //圆点半径
        set1.setCircleRadius(1f);
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        //图例线宽及虚线样式
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        //文字
        set1.setValueTextSize(9f);
        //选中时的高亮线为虚线
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        // Filling under the curve is turned on here, and the formatter below sets where that fill
        // stops.
        set1.setDrawFilled(true);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill reaches down to the left axis's current minimum, read each time the
                // chart draws. The shaded area therefore ends at the bottom of the auto-scaled
                // range, not at zero.
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.devices_detail_line_chart);
            set1.setFillDrawable(drawable);
        } else {
            // Platforms below level 18 get a solid black fill instead of the drawable.
            set1.setFillColor(Color.BLACK);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets
        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // Each bind hands the chart a new LineData holding one set, which replaces the data
        // plotted for the previous item.
        chart.setData(data);
    }
}
