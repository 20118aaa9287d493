// Stand-in for MPAndroidChart (not served here): the horizontal axis; its range is fixed by a
// caller or follows the data, and the chart draws its labels below the plot through its renderer.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private Float mFixedMin;
    private Float mFixedMax;
    private float mMin;
    private float mMax;
    private int mLabelCount = 6;
    private float mGranularity;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setAxisMinimum(float min) {
        mFixedMin = min;
    }

    public void setAxisMaximum(float max) {
        mFixedMax = max;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /**
     * count labels from the minimum to the maximum, evenly spaced (force is always so here).
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * The chart hands in the data's range; a fixed bound wins over it.
     */
    public void calculate(float dataMin, float dataMax) {
        mMin = mFixedMin != null ? mFixedMin : dataMin;
        mMax = mFixedMax != null ? mFixedMax : dataMax;
        if (mGranularity > 0 && mMax - mMin < mGranularity) {
            mMax = mMin + mGranularity;
        }
    }

    public float getAxisMinimum() {
        return mMin;
    }

    public float getAxisMaximum() {
        return mMax;
    }
}
