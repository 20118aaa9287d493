// Stand-in for MPAndroidChart (not served here): the horizontal axis (its labels are not drawn here).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
