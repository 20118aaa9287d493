/*
 * Builds equal-width text tabs from an array of titles and marks one of them as selected. The
 * selected tab gets the selected state and the accent colour, the others turn grey, and the
 * listener is told the index each time.
 */
package com.common.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.module.R;

/**
 * A row of text tabs; selecting one, by a tap or by code, tells the listener its index.
 */
public class BottomTabLayout extends LinearLayout {
    private OnTabClickListener mOnTabClickListener;

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initText(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> setSelect(index));
            // A width of 0 with weight 1 gives each tab an equal share: three tabs in 360dp are
            // 120dp each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Selects the first tab and, if a listener is already set, reports index 0 to it, even
        // when titles is empty.
        setSelect(0);
    }

    public void setSelect(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so the children must come from initText.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.colorAccent : R.color.color_9BA1B5));
        }
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(index);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
