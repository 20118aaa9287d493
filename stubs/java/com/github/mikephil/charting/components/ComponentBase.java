// Stand-in for MPAndroidChart (not served here): a part of the chart that can be turned off. The
// plain drawing of this stand-in draws no axis lines, legend or description, so turning one off
// changes nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
