/*
 * Builds a page whose content sits in a FrameLayout, with an optional error view laid on top, then
 * reads the arguments and calls initView, in that order. It reports first and later visibility to
 * onFragmentVisibleChange, combining the resumed state with the user-visible hint so that each
 * change is reported once. It can register on EventBus while its view lives, shows a loading
 * dialog through the child fragment manager, and switches between the content and error states.
 */
package com.common.module.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.module.R;
import com.common.module.db.UserStore;

import com.common.module.ui.base.manager.CommonErrorViewHelp;
import com.common.module.ui.dialog.LoadingDialogFragment;
import com.common.module.widget.CommonErrorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base page inside a screen: the same contract as BaseActivity (layout, bundle, initView, error
 * view, EventBus), plus onFragmentVisibleChange for loading a page when it is first seen, in a
 * pager or added on its own.
 */
public abstract class BaseFragment extends Fragment implements CommonErrorView.OnReloadClickListener {
    protected Context mContext;
    private View mRootView;
    private View mContentView;
    private LoadingDialogFragment mLoadingDialogFragment;
    private CommonErrorViewHelp mErrorViewHelp;
    /**
     * The last visibility reported to onFragmentVisibleChange; it is reset when the view is
     * destroyed, so the next view reports visible again.
     */
    private boolean mVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity; it stays null until the first view is created.
        mContext = getActivity();
        FrameLayout root = new FrameLayout(mContext);
        // Inflated with the FrameLayout as parent for its layout params but not attached; it is
        // added next, so the error view can follow on top of it.
        mContentView = inflater.inflate(getViewLayout(), root, false);
        root.addView(mContentView);
        if (isShowCommonErrorView()) {
            mErrorViewHelp = new CommonErrorViewHelp(mContext);
            mErrorViewHelp.setVisible(false);
            mErrorViewHelp.getCommonErrorView().setOnReloadClickListener(this);
            root.addView(mErrorViewHelp.getCommonErrorView());
        }
        mRootView = root;
        initBundleData(getArguments());
        initView(root, savedInstanceState);
        // EventBus throws when the same object registers twice, hence the check.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is true by default, so a page outside a pager is reported visible on its first
        // resume; mVisible keeps later resumes from reporting it again.
        if (getUserVisibleHint() && !mVisible) {
            mVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page is resumed, onResume does the reporting instead. Here only a real change
        // fires, e.g. a pager page swiped away reports false once.
        if (isResumed() && isVisibleToUser != mVisible) {
            mVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Lets onResume report visibility again after the view is recreated.
        mVisible = false;
    }

    protected abstract int getViewLayout();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected void initBundleData(Bundle bundle) {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * An unchecked cast to the caller's type; it works only after onCreateView has set mRootView.
     */
    protected <T extends View> T getView(int viewId) {
        return (T) mRootView.findViewById(viewId);
    }

    protected boolean isShowCommonErrorView() {
        return false;
    }

    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Whether the user is maintenance staff, as BaseActivity tells it: the role name contains 运维人员.
     */
    protected boolean isMaintenance() {
        String roleName = UserStore.getInstances().getUserRoleName();
        return UserStore.getInstances().getUserValue() != null && !TextUtils.isEmpty(roleName) && roleName.contains("运维人员");
    }

    protected boolean isFragmentValid() {
        // False once the page is detached or its activity is finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onReload() {
    }

    protected void postEvent(int event) {
        EventBus.getDefault().post(new BaseEvent(event));
    }

    protected void onShareNext(String path) {
    }

    /**
     * The loading dialog over the whole screen, as BaseDialogActivity shows it.
     */
    protected void showWaitLoadingDialog(String loadingStr) {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = LoadingDialogFragment.newInstance(loadingStr);
        }
        // The dialog object is reused while it exists, so its text stays that of the first call
        // until dismissDialog clears it; a copy already added is dismissed before it is added
        // again.
        if (mLoadingDialogFragment.isAdded()) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(mLoadingDialogFragment, "loading_dialog");
        transaction.commitAllowingStateLoss();
    }

    protected void dismissDialog() {
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
            // Dropping the instance lets the next show build a dialog with new text.
            mLoadingDialogFragment = null;
        }
    }

    /**
     * The error view states below need isShowCommonErrorView() to return true, as in BaseActivity.
     */
    public void showLoadingView() {
        checkErrorView();
        mErrorViewHelp.showLoadingView();
        mContentView.setVisibility(View.GONE);
    }

    public void showContentView() {
        // The content comes back even without an error view, so this is the one state change that
        // needs no isShowCommonErrorView().
        mContentView.setVisibility(View.VISIBLE);
        if (mErrorViewHelp != null) {
            mErrorViewHelp.showContentView();
        }
    }

    public void showNoContentView() {
        showErrorView(R.string.error_no_content, R.mipmap.none_data);
    }

    public void showNetErrorView() {
        showErrorView(R.string.error_no_net_error, R.mipmap.none_data);
    }

    private void showErrorView(int tipsMsg, int errorIconRes) {
        checkErrorView();
        mContentView.setVisibility(View.GONE);
        mErrorViewHelp.showErrorView(tipsMsg, errorIconRes);
    }

    private void checkErrorView() {
        // Without the error view, every state except content fails fast here with a message that
        // names the subclass.
        if (mErrorViewHelp == null) {
            throw new RuntimeException("You must rewrite isShowCommonErrorView() method in " + getClass().getName() + " and return true!");
        }
    }
}
