/*
 * Shows a waiting dialog and message dialogs as dialog fragments added with
 * commitAllowingStateLoss, so showing or hiding one after the state is saved does not throw.
 */
package com.common.module.ui.base.activity;

import androidx.fragment.app.FragmentTransaction;

import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.dialog.LoadingDialogFragment;
import com.common.module.ui.dialog.ToastDialogFragment;

/**
 * A screen that can show a waiting dialog and a message dialog over its content.
 */
public abstract class LoadingActivity extends BaseActivity {
    private LoadingDialogFragment mLoadingDialogFragment;
    private ToastDialogFragment mToastDialogFragment;

    protected void showWaitLoadingDialog(String loadingStr) {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = LoadingDialogFragment.newInstance(loadingStr);
        }
        // The instance is reused while it exists, so later calls keep the first text; a copy
        // already added is dismissed before it is added again.
        if (mLoadingDialogFragment.isAdded()) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mLoadingDialogFragment, "loading_dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void dismissDialog() {
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
            // Clearing the field lets the next show build a dialog with new text.
            mLoadingDialogFragment = null;
        }
    }

    protected void showToastDialog(String content) {
        // Each call makes a new dialog and replaces the field, so toastDialogSetClickListener
        // reaches only the latest one.
        mToastDialogFragment = ToastDialogFragment.newInstance(content);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mToastDialogFragment, "toast_dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Listens to the message dialog shown last.
     */
    protected void toastDialogSetClickListener(ToastDialogFragment.OnDialogBtnClickListener listener) {
        if (mToastDialogFragment != null) {
            mToastDialogFragment.setOnDialogBtnClickListener(listener);
        }
    }
}
