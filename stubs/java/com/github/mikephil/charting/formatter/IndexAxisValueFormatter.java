// Stand-in for MPAndroidChart (not served here): the axis label formatter the app subclasses.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
}
