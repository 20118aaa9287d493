// Stand-in for MPAndroidChart (not served here): the chart's plot area inside the view.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContent = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        mContent.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContent;
    }

    public float contentBottom() {
        return mContent.bottom;
    }
}
