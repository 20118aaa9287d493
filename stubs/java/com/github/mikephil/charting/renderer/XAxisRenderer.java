// Stand-in for MPAndroidChart (not served here): draws the x axis labels under the plot area,
// each through drawLabel, which subclasses may replace.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    /**
     * The axis' label count, evenly from its minimum to its maximum, one text line below the plot.
     */
    public void renderAxisLabels(Canvas c, float density) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * density);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        int n = Math.max(mXAxis.getLabelCount(), 2);
        float min = mXAxis.getAxisMinimum(), step = (mXAxis.getAxisMaximum() - min) / (n - 1);
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (int i = 0; i < n; i++) {
            float value = min + i * step;
            drawLabel(c, mXAxis.getFormattedLabel(value), mTrans.pixelX(value),
                    mViewPortHandler.contentBottom() + mAxisLabelPaint.getTextSize(), anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
