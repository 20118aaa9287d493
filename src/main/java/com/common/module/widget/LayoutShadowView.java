package com.common.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.common.module.R;

/**
 * A card: a vertical group of views on a raised, rounded background, tapped as a whole.
 */
public class LayoutShadowView extends LinearLayout {

    public LayoutShadowView(Context context) {
        this(context, null);
    }

    public LayoutShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setBackgroundResource(R.drawable.layout_shadow_view_bg);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
