/*
 * Owns one CommonErrorView and switches it between loading, an error with text and icon, and
 * hidden; the owning screen adds the view and hides its own content.
 */
package com.common.module.ui.base.manager;

import android.content.Context;
import android.view.View;

import com.common.module.widget.CommonErrorView;

/**
 * Drives the error view that a screen lays over its content: loading, an error or nothing.
 */
public class CommonErrorViewHelp {
    private final CommonErrorView mCommonErrorView;

    public CommonErrorViewHelp(Context context) {
        mCommonErrorView = new CommonErrorView(context);
    }

    public CommonErrorView getCommonErrorView() {
        return mCommonErrorView;
    }

    public void setVisible(boolean visible) {
        mCommonErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoadingView() {
        setVisible(true);
        mCommonErrorView.showLoading();
    }

    /**
     * Only hides the error view; showing the content is left to the caller.
     */
    public void showContentView() {
        setVisible(false);
    }

    public void showErrorView(int tipsStrRes, int iconRes) {
        setVisible(true);
        mCommonErrorView.showError(tipsStrRes, iconRes);
    }
}
