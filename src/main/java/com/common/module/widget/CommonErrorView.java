/*
 * Inflates its layout into itself and switches between two states. showLoading shows only the
 * progress view, while showError hides it and shows the icon, the tip text and the reload button.
 * A tap on reload is passed to the listener.
 */
package com.common.module.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;

/**
 * Covers a screen's content while it loads or when there is nothing to show; reload asks again.
 */
public class CommonErrorView extends FrameLayout {
    private final View mLoading;
    private final ImageView mIcon;
    private final TextView mTips;
    private final TextView mReload;
    private OnReloadClickListener mOnReloadClickListener;

    /**
     * The only constructor takes no AttributeSet, so this view is created from code.
     */
    public CommonErrorView(Context context) {
        super(context);
        // attachToRoot true makes the inflated views children of this frame, and the findViewById
        // calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.common_error_view, this, true);
        mLoading = findViewById(R.id.pb_loading);
        mIcon = findViewById(R.id.iv_error_icon);
        mTips = findViewById(R.id.tv_error_tips);
        mReload = findViewById(R.id.tv_reload);
        mReload.setOnClickListener(v -> {
            // A tap made before any listener is set does nothing.
            if (mOnReloadClickListener != null) {
                mOnReloadClickListener.onReload();
            }
        });
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        mOnReloadClickListener = listener;
    }

    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mIcon.setVisibility(GONE);
        mTips.setVisibility(GONE);
        mReload.setVisibility(GONE);
    }

    /**
     * Both arguments are resource ids: a string for the tip and a drawable for the icon.
     */
    public void showError(int tipsStrRes, int iconRes) {
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(iconRes);
        mTips.setVisibility(VISIBLE);
        mTips.setText(tipsStrRes);
        mReload.setVisibility(VISIBLE);
    }

    public interface OnReloadClickListener {
        void onReload();
    }
}
