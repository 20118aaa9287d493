// Stand-in for MPAndroidChart (not served here): the helpers the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Draws text with its baseline at y, shifted left by anchor.x of its width, turned by
     * angleDegrees around (x, y).
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x - paint.measureText(text) * anchor.x, y, paint);
        c.restore();
    }
}
