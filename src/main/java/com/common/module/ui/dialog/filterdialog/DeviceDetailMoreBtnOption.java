/*
 * Wraps a focusable, outside-touchable popup built from one inflated layout. Callers reach its
 * entries through findViewById and wire them before showing it. showPopupWindow normally drops the
 * popup below the anchor. With auto-locate on, it first measures the content and puts the popup
 * above the anchor when the space below is too short.
 */
package com.common.module.ui.dialog.filterdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.common.module.R;

/**
 * The device detail's "more" popup: the evaluation and linked-orders entries, shown by the
 * button that opens it.
 */
public class DeviceDetailMoreBtnOption {
    private final PopupWindow popupWindow;
    private final View contentView;
    private boolean autoLocate;

    public DeviceDetailMoreBtnOption(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_device_detail_more, null);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * true: above the anchor when there is no room below it.
     */
    public void setAutoLocatePopup(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public void showPopupWindow(View anchor) {
        if (autoLocate) {
            // The content has not been laid out yet, so it is measured at its natural size to
            // learn its height.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            // The space left between the anchor's bottom and the root view's bottom. For example,
            // a root 1920 tall with an anchor at y 1700 and 100 tall leaves 120; content 300 tall
            // then shows at y 1400.
            int below = anchor.getRootView().getHeight() - at[1] - anchor.getHeight();
            if (below < contentView.getMeasuredHeight()) {
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, at[0], at[1] - contentView.getMeasuredHeight());
                return;
            }
        }
        // Also reached when auto-locate is off or when the space below is enough.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
