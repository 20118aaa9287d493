// Stand-in for MPAndroidChart (not served here): a part of the chart that can be turned off. The
// plain drawing of this stand-in draws no axis lines, legend or description; of the parts, only
// the x axis' labels are drawn, and only while it is on.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
