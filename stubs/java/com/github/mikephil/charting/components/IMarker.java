// Stand-in for MPAndroidChart (not served here): a chart's marker (touch does nothing here, so it
// is never shown).
package com.github.mikephil.charting.components;

public interface IMarker {
}
