package com.common.module.widget;

import android.content.Context;

import com.common.module.bean.devices.MeasureStatusItem;
import com.github.mikephil.charting.components.MarkerView;

import java.util.List;

/**
 * A chart's marker over the curves of items, whose x values count from startTime; the page that
 * shows it names itself.
 */
public class MyMarkerView extends MarkerView {
    private final List<MeasureStatusItem> items;
    private final long startTime;
    private String comeFromPage;

    public MyMarkerView(Context context, int layoutResource, List<MeasureStatusItem> items, long startTime) {
        super(context, layoutResource);
        this.items = items;
        this.startTime = startTime;
    }

    public void setCOME_FROM_PAGE(String page) {
        comeFromPage = page;
    }
}
