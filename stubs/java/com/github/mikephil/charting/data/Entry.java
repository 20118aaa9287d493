// Stand-in for MPAndroidChart (not served here): one point of a data set.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
