/*
 * Base activity that subclasses extend to supply a layout and their view setup. In onCreate it
 * registers the activity with the App, sets the layout, passes any Bundle stored under
 * KeyConstants.BUNDLE to initBundleData and then calls initView, and only afterwards joins the
 * default EventBus when isBindEventBus returns true. onDestroy undoes the App registration and the
 * EventBus subscription. It also keeps one cached loading dialog fragment that
 * showWaitLoadingDialog adds and dismissDialog removes, and its postEvent helpers wrap values in a
 * BaseEvent posted on the default bus.
 */
package com.common.module.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.module.App;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类，处理加载框与EventBus注册
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    //日志输出标志
    protected static String LOG_TAG;
    /**
     * Set to this activity in onCreate, so it is null until then.
     */
    protected Context mContext;


    /**
     * 加载中对话框
     */
    private LoadingDialogFragment mLoadingDialogFragment;

    /**
     * loadingStr is used only when no fragment is cached, so a second call before dismissDialog
     * keeps the earlier text; an already added fragment is dismissed first so the same instance is
     * not added twice, and committing with state loss allowed lets this run after the activity has
     * saved its state.
     */
    protected void showWaitLoadingDialog(String loadingStr) {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = LoadingDialogFragment.newInstance(loadingStr);
        }
        if (mLoadingDialogFragment.isAdded()) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mLoadingDialogFragment, "loading_dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Clearing the reference after dismissing makes the next showWaitLoadingDialog build a new
     * fragment with its new text; with nothing cached the call does nothing.
     */
    protected void dismissDialog() {
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
            mLoadingDialogFragment = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getApp().addActivity(this);
        mContext = this;
        // LOG_TAG is static, so it holds the simple name of whichever subclass ran onCreate most
        // recently.
        LOG_TAG = getClass().getSimpleName();

        //设置contentView
        setContentView(getViewLayout());

        // The key BUNDLE matches the one openActivityForResult writes.
        Bundle bundleExtra = getIntent().getBundleExtra(KeyConstants.BUNDLE);
        // Without a Bundle under that key initBundleData is not called at all, so subclass code
        // placed there does not run.
        if (bundleExtra != null) {
            initBundleData(bundleExtra);
        }
        //初始化控件
        initView(savedInstanceState);

        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState 保存的状态
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 用于inflate布局文件
     */
    protected abstract int getViewLayout();


    /**
     * 业务数据初始化
     */
    protected void initBundleData(Bundle bundle) {

    }

    /**
     * 获取Layout view
     *
     * @param viewId viewId
     * @return 返回泛型的View
     */
    @SuppressWarnings({"unchecked"})
    protected <T extends View> T getView(int viewId) {
        // Any ClassCastException caught here is logged under the "debug" tag and rethrown, so the
        // caller still sees the failure.
        try {
            return (T) findViewById(viewId);
        } catch (ClassCastException ex) {
            Log.e("debug", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }


    /**
     * 是否监听EventBus
     *
     * @return true为是，false为否
     */
    protected boolean isBindEventBus() {
        // Subclasses return true to be registered in onCreate and unregistered in onDestroy, and
        // only then receive onMessageEvent.
        return false;
    }

    /**
     * 发送消息
     *
     * @param event 消息事件
     */
    protected void postEvent(int event) {
        // Each postEvent overload wraps its arguments in a new BaseEvent and posts it to the
        // default bus, reaching every registered subscriber, this activity included when it is
        // bound.
        EventBus.getDefault().post(new BaseEvent(event));
    }

    protected void postEvent(Object data, int event) {
        EventBus.getDefault().post(new BaseEvent(data, event));
    }

    protected void postEvent(Object data, Object data1, Object data2, Object data3, int event) {
        EventBus.getDefault().post(new BaseEvent(data, data1, data2, data3, event));
    }

    protected void postEvent(int event, Object... data) {
        EventBus.getDefault().post(new BaseEvent(event, data));
    }

    protected void postEvent(Object data1, Object data2, int event) {
        EventBus.getDefault().post(new BaseEvent(data1, data2, event));
    }

    /**
     * Empty hook run on the main thread for each BaseEvent posted while this activity is
     * registered; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

    }


    /**
     * Activity跳转 带返回值
     */
    protected void openActivityForResult(Class<?> cls, int requestCode, @Nullable Bundle bundle) {
        // The bundle goes under KeyConstants.BUNDLE, the key onCreate reads, so a target extending
        // this class gets it in initBundleData; a null bundle adds no extra.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(KeyConstants.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBindEventBus must return the same value here as it did in onCreate, because
        // registration only happened when it was true.
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the addActivity call in onCreate.
        App.getApp().removeActivity(this);
    }
}
