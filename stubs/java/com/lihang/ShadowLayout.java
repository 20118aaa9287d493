// Stand-in for ShadowLayout (lihangleo2's shadowed card container; the library isn't served here):
// a frame that holds its children on a card raised by the platform's elevation shadow.
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#343952"));
        }
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
