// Stand-in for MPAndroidChart (not served here): a vertical axis; its range is fixed by a caller
// or, once reset, follows the data the chart is given; setStartAtZero(true) fixes it at 0.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private Float mFixedMin;
    private Float mFixedMax;
    private float mMin;
    private float mMax;
    private int mLabelCount = 6;

    public void resetAxisMinimum() {
        mFixedMin = null;
    }

    public void resetAxisMaximum() {
        mFixedMax = null;
    }

    public void setStartAtZero(boolean startAtZero) {
        mFixedMin = startAtZero ? Float.valueOf(0f) : null;
    }

    public void setLabelCount(int count) {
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
    }

    public float getAxisMinimum() {
        return mMin;
    }

    public float getAxisMaximum() {
        return mMax;
    }
}
