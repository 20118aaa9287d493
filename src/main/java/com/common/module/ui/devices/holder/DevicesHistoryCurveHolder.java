/*
 * Draws one measurement's history as a filled, smoothed line chart inside a list row, or shows an
 * empty placeholder when it has no points. The owner calls setTime with the time window and then
 * bindData with the item and an interval code. bindData sets the chart up through initChart and
 * fills it through setData. X values are millisecond offsets from startTime, so setTime must come
 * first: the axis range, each point's x and the axis labels all depend on it. The nested renderer
 * draws the two-line labels the formatter produces for interval code 4.
 */
package com.common.module.ui.devices.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.module.R;
import com.common.module.bean.devices.DevicePowerItem;
import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.ListUtils;
import com.common.module.widget.MyCircleTextView;
import com.common.module.widget.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DevicesHistoryCurveHolder extends BaseAdapter.WrapperHolder<MeasureStatusItem> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LineChart chart;
    public TextView chart_more;
    private MyCircleTextView view_type_color;
    private TextView tv_chart_type_name;
    SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Shared by the x-axis formatter. It shows only hour and minute, so two labels inside the same
     * minute read the same.
     */
    SimpleDateFormat hms = new SimpleDateFormat("HH:mm");

    /**
     * The window bounds are epoch milliseconds: they are subtracted from parsed timestamps and
     * added back before date formatting. Both stay 0 until setTime is called, which gives an x
     * range of 0 to 0 and leaves each point's x equal to its raw timestamp.
     */
    long startTime = 0L;
    long endTime = 0L;

    public void setTime(long startTime,long endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private LinearLayout ll_power_data_empty;

    public DevicesHistoryCurveHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView(itemView);
    }

    /**
     * Set by bindData and read by the x-axis formatter only when labels are drawn, so labels
     * follow the latest bind.
     */
    int timeInterval;

    private void initView(View itemView) {
        chart = itemView.findViewById(R.id.device_list_chart);
        ll_power_data_empty = itemView.findViewById(R.id.ll_power_data_empty);
        view_type_color = itemView.findViewById(R.id.view_type_color);
        tv_chart_type_name = itemView.findViewById(R.id.tv_chart_type_name);
        chart_more = itemView.findViewById(R.id.chart_more);
    }

    /**
     * getResColorId must be a valid color resource, because it is passed straight to getColor
     * here. The fallback color in setData applies only to the line.
     */
    public void bindData(MeasureStatusItem data, int timeInterval) {
        this.timeInterval = timeInterval;
        view_type_color.setColor(mContext.getResources().getColor(data.getResColorId()));
        tv_chart_type_name.setText(data.getFname());

        // Runs on every bind, rebuilding the renderer and formatters. A recycled holder may show a
        // different window, so the axis range must be set again.
        initChart();

        // Clearing drops the previous row's data, so setData builds a new data set with this
        // item's label and colors.
        chart.clear();
        // Visibility here depends only on whether the list is empty. setData may switch back to
        // the placeholder if every point has an empty value.
        if (!ListUtils.isEmpty(data.getDataList())) {
            chart.setVisibility(View.VISIBLE);
            ll_power_data_empty.setVisibility(View.GONE);
            setData(data);
        } else {
            chart.setVisibility(View.GONE);
            ll_power_data_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initChart() {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable dragging, disable scaling
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        //画完之后的上下左右边界偏移量，防止文字显示不完全
        chart.setExtraBottomOffset(16);
        chart.setExtraRightOffset(20);

        xAxis.setTextSize(10f);
        // The formatter can return a label with a line break. The default renderer draws one line
        // per label, so this renderer splits it.
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT)));

        // x values are millisecond offsets from startTime
        xAxis.setAxisMaximum(endTime-startTime);
        xAxis.setAxisMinimum(0f);

        xAxis.setGranularity(1f);
        // Six labels spread evenly over the range. For a one-hour window the range is 0 to
        // 3,600,000 ms, which puts a label every 720,000 ms, that is every 12 minutes.
        xAxis.setLabelCount(6, true);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds the float axis value back to whole milliseconds. A float keeps about 7
                // significant digits, so offsets of several days lose a few tens of milliseconds,
                // which the minute-level format hides.
                long x = Math.round(value);
                SimpleDateFormat MMdd = new SimpleDateFormat("MM-dd");
                long xTime = startTime + x;
                String hms_ = hms.format(xTime);
                StringBuilder builder = new StringBuilder();
                // Codes 2 and 3, and any code not listed, give only "HH:mm". Code 4 puts a "MM-dd"
                // line above it, which CustomXAxisRenderer draws as two lines.
                switch (timeInterval) {
                    case 2:
                    case 3:
                        break;
                    case 4:
                        builder.append(MMdd.format(xTime)).append("\n");
                        break;
                }
                builder.append(hms_);
                return builder.toString();
            }
        });

        xAxis.setTextColor(mContext.getResources().getColor(R.color.color_9BA1B5));

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis follows the data range and does not start at zero, so small changes in
        // large values stay visible.
        leftAxis.setStartAtZero(false);
        leftAxis.setXOffset(10f);
        leftAxis.setLabelCount(3);
        leftAxis.setDrawGridLines(true);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.color_9BA1B5));

        // Labels keep one decimal place, for example 12.36 becomes "12.4".
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                return decimalFormat.format(value);
            }
        });

        // Only the left axis is used; the right one is switched off.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setStartAtZero(true);
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        // add a nice and smooth animation
        chart.animateX(100);

        chart.getLegend().setEnabled(false);
        // Shown by the chart only when it holds no data at all.
        chart.setNoDataText("无曲线数据");
        chart.setNoDataTextColor(mContext.getResources().getColor(R.color.color_9BA1B5));
    }

    private void setData(MeasureStatusItem item) {
        // Returns early with no data, leaving any data the chart already holds.
        if (item == null || ListUtils.isEmpty(item.getDataList())) {
            return;
        }

        // The marker gets this item in a one-element list together with startTime, matching how x
        // values are offset below.
        List<MeasureStatusItem> measureStatusItemList = new ArrayList<>();
        measureStatusItemList.add(item);
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view, measureStatusItemList, startTime);
        mv.setCOME_FROM_PAGE("DevicesHistoryCurveHolder");
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<Entry> values = new ArrayList<>();
        // Points with a null or empty value are skipped. Names must parse as long timestamps and
        // values as floats, or a NumberFormatException reaches the caller. For example, with
        // startTime 1,000,000 a name of "1060000" gives x = 60,000, one minute into the window.
        for (int i = 0; i < item.getDataList().size(); i++) {
            DevicePowerItem devicePowerItem = item.getDataList().get(i);
            if (!TextUtils.isEmpty(devicePowerItem.getValue())) {
                float val = Float.parseFloat(devicePowerItem.getValue());
                // The source DevicePowerItem is attached to the entry as its data object.
                values.add(new Entry(Long.parseLong(devicePowerItem.getName())-startTime, val, devicePowerItem));
            }
        }

        // If every value was empty the placeholder is shown, but a data set is still built below
        // with no entries.
        if(ListUtils.isEmpty(values)){
            chart.setVisibility(View.GONE);
            ll_power_data_empty.setVisibility(View.VISIBLE);
        }else{
            chart.setVisibility(View.VISIBLE);
            ll_power_data_empty.setVisibility(View.GONE);
        }

        LineDataSet preDataSet;

        // If the chart already holds data, only the entries are swapped and the data set, the
        // chart data and the chart are notified in that order. The label, colors and fill set when
        // the data set was created stay as they are.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            preDataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            preDataSet.setValues(values);
            preDataSet.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            preDataSet = new LineDataSet(values, item.getFname());
            preDataSet.setDrawValues(false);
            preDataSet.setDrawIcons(false);

            preDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            preDataSet.setCubicIntensity(0.1f);

            // A resource id of zero or less falls back to a default color for the line, its
            // circles and the solid fill.
            int colorId= item.getResColorId();
            if(colorId<=0){
                colorId=R.color.color_00FFB0;
            }

            preDataSet.setColor(mContext.getResources().getColor(colorId));
            preDataSet.setCircleColor(mContext.getResources().getColor(colorId));
            preDataSet.setLineWidth(1f);
            preDataSet.setCircleRadius(3f);
            preDataSet.setDrawCircleHole(false);
            preDataSet.setDrawCircles(false);

            preDataSet.setFormLineWidth(1f);
            preDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            preDataSet.setFormSize(15.f);
            preDataSet.setValueTextSize(9f);
            preDataSet.enableDashedHighlightLine(10f, 5f, 0f);

            //填充
            preDataSet.setDrawFilled(true);

            // The fill reaches down to the left axis minimum, not to zero, which matches the axis
            // not starting at zero.
            preDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // A gradient drawable is used as the fill from SDK 18 up. Below that the fill is a
            // solid line color.
            if (Utils.getSDKInt() >= 18) {
                int gradientId = R.drawable.devices_detail_line_chart;

                // Switches on the raw resource id, not the fallback colorId. An unlisted id,
                // including 0 after the fallback, keeps the generic gradient even though the line
                // uses the fallback color.
                switch (item.getResColorId()) {
                    case R.color.color_FFA900:
                        gradientId = R.drawable.devices_detail_history_curve_ffa900;
                        break;
                    case R.color.color_3CC0FF:
                        gradientId = R.drawable.devices_detail_history_curve_3cc0ff;
                        break;
                    case R.color.color_00FFB0:
                        gradientId = R.drawable.devices_detail_history_curve_00ffb0;
                        break;
                    case R.color.color_F8E700:
                        gradientId = R.drawable.devices_detail_history_curve_f8e700;
                        break;
                    case R.color.color_FF2661:
                        gradientId = R.drawable.devices_detail_history_curve_ff2661;
                        break;
                }
                Drawable drawable = ContextCompat.getDrawable(mContext, gradientId);
                preDataSet.setFillDrawable(drawable);
            } else {
                preDataSet.setFillColor(mContext.getResources().getColor(colorId));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(preDataSet); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    //绘制时间文字的样式
    public class CustomXAxisRenderer extends XAxisRenderer {
        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel,
                                 float x, float y, MPPointF anchor, float angleDegrees) {
            // Each line is drawn one text size lower than the one before. "08:00" draws as a
            // single line, and a label with one break draws as two lines stacked under the tick.
            String[] lines = formattedLabel.split("\n");
            for (int i = 0; i < lines.length; i++) {
                float vOffset = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, lines[i], x, y + vOffset,
                        mAxisLabelPaint, anchor, angleDegrees);
            }
        }
    }
}
