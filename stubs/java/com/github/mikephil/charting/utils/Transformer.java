// Stand-in for MPAndroidChart (not served here): maps values to pixels of the plot area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values linearly into the content rectangle, with y growing upward; a zero-width range gives
 * the rectangle's centre.
 */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mXMax, mYMin, mYMax;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void setRange(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXMax = xMax;
        mYMin = yMin;
        mYMax = yMax;
    }

    public float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return mXMax == mXMin ? c.centerX() : c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
    }

    public float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return mYMax == mYMin ? c.centerY() : c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }
}
