// Stand-in for MPAndroidChart (not served here): a view that draws its line data plainly, each
// data set as straight segments scaled to the view, filled down to its fill line when asked;
// with no data it shows the no-data text; the x axis labels are drawn below the plot by its
// renderer. Touch, drag, zoom, markers and animation do nothing here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends Chart implements LineDataProvider {
    /**
     * This stub keeps the description and legend only to be configured and onDraw never draws
     * them, unlike the library, which draws both when enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTrans = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTrans);
    private int mNoDataTextColor = Color.GRAY;
    private float mExtraBottom;
    private float mExtraRight;
    private IMarker mMarker;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored here, unlike the library, which fills the plot area with the grid background colour
     * when enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    /**
     * Takes the data and works out the axes' range from it.
     */
    public void setData(LineData data) {
        mData = data;
        if (data != null && data.getEntryCount() > 0) {
            float[] range = data.getRange();
            mXAxis.calculate(range[0], range[1]);
            mAxisLeft.calculate(range[2], range[3]);
            mAxisRight.calculate(range[2], range[3]);
        }
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        mViewPortHandler.setContent(0, 0, getWidth() - mExtraRight * density, getHeight() - mExtraBottom * density);
        // Every data set is scaled to the left axis range, whereas the library maps a set that
        // depends on the right axis through the right axis range.
        mTrans.setRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(), mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < values.size(); i++) {
                float x = px(values.get(i).getX());
                float y = py(values.get(i).getY());
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = py(set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.getAxisMinimum());
                Path fill = new Path(line);
                fill.lineTo(px(values.get(values.size() - 1).getX()), fillY);
                fill.lineTo(px(values.get(0).getX()), fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(line, mPaint);
        }
        mXAxisRenderer.renderAxisLabels(canvas, density);
    }

    private float px(float x) {
        return mTrans.pixelX(x);
    }

    private float py(float y) {
        return mTrans.pixelY(y);
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /**
     * Room below the plot (the x labels draw there), in dp.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = offset;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * The axis argument is ignored and the one transformer is returned, unlike the library, which
     * keeps one per axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTrans;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /**
     * Drops the data; the no-data text shows.
     */
    public void clear() {
        mData = null;
        invalidate();
    }

    /**
     * The data changed in place: the axes' range is worked out again.
     */
    public void notifyDataSetChanged() {
        setData(mData);
    }
}
