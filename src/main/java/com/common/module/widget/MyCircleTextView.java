/*
 * Draws a filled, anti-aliased circle centred in the view; setColor changes the paint and redraws.
 */
package com.common.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in the colour set last: a curve's colour key.
 */
public class MyCircleTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int colorInt) {
        paint.setColor(colorInt);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40 by 24 view gets a circle of radius 12
        // centred at (20, 12).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
