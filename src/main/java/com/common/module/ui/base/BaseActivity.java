/*
 * Gives every screen a shared shell. onCreate inflates a frame holding an optional toolbar, the
 * subclass layout and an optional error/loading view, then reads launch extras, calls initView and
 * registers with EventBus. onDestroy undoes the registration and the activity-list entry.
 * Subclasses opt in through the isShow and isBind hooks and fill in getViewLayout and initView.
 * Helpers switch between content, loading and error states, post BaseEvents, start activities with
 * a bundle, strip a size suffix from image URLs before sharing, and send the user to system
 * settings when notifications or a permission are off.
 */
package com.common.module.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.velrovo.rxnet.utils.LogUtils;

import com.common.module.App;
import com.common.module.R;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.db.UserStore;
import com.common.module.ui.base.broadcast.NetChangeBroadcastReceiver;
import com.common.module.ui.base.manager.CommonErrorViewHelp;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.common.module.ui.main.MainActivity;
import com.common.module.utils.AppUtils;
import com.common.module.widget.CommonErrorView;
import com.common.module.widget.CommonToolBar;
import com.common.module.widget.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Supplies defaults for the toolbar and error-view listeners. Back navigation finishes the
 * activity, while the right-icon click and reload do nothing until a subclass overrides them.
 */
public abstract class BaseActivity extends AppCompatActivity implements CommonToolBar.OnViewClickListener, CommonErrorView.OnReloadClickListener {
    protected Context mContext;
    private FrameLayout mRootView;
    private View mContentView;
    private CommonErrorViewHelp mErrorViewHelp;

    private String TAG;

    private NetChangeBroadcastReceiver mNetChangeBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity is added to the app-wide list here and removed in onDestroy, so the two
        // calls must stay paired.
        App.getApp().addActivity(this);
        mContext = this;
        TAG = this.getClass().getSimpleName();

        //主屏view
        setContentView(R.layout.common_toolbar_head);
        //title toolbar和主屏
        mCommonToolbar = findViewById(R.id.head_layout_base);
        mRootView = findViewById(R.id.framelayout);
        // A layout id of 0 means no subclass content, and mContentView then stays null. The
        // loading, error and content methods below dereference it, so they need a non-zero layout.
        if (this.getViewLayout() != 0) {
            // Inflating with attachToRoot false and then adding the view at index 0 keeps the
            // frame's layout params. It also puts the content beneath any child added later.
            mContentView = LayoutInflater.from(this).inflate(getViewLayout(), mRootView, false);
            mRootView.addView(mContentView, 0);
        }

        // iv_back and tv_title are looked up only here. With the toolbar hidden they stay null,
        // and the title and back-arrow setters then do nothing.
        if (isShowToolBar()) {
            mCommonToolbar.setVisibility(View.VISIBLE);
            iv_back=findViewById(R.id.iv_back);
            tv_title=findViewById(R.id.tv_title);
            setListener();
        } else {
            mCommonToolbar.setVisibility(View.GONE);
        }

        if (isShowCommonErrorView()) {
            mErrorViewHelp = new CommonErrorViewHelp(this);
            mErrorViewHelp.setVisible(false);
            CommonErrorView commonErrorView = mErrorViewHelp.getCommonErrorView();
            commonErrorView.setOnReloadClickListener(this);
            // When content exists, the error view goes at index 1 so the FrameLayout draws it
            // above the content. With no content it becomes the first child.
            mRootView.addView(commonErrorView, this.getViewLayout() != 0 ? 1 : 0);
        }

        // Extras are read from the BUNDLE key that openActivity and openActivityForResult write.
        Bundle bundle = getIntent().getBundleExtra(KeyConstants.BUNDLE);
        if (bundle != null) {
            // initBundleData runs before initView, so values read from the extras are ready when
            // the views are set up.
            initBundleData(bundle);
        }
        initView(savedInstanceState);

        // The isRegistered check prevents a second register call, which EventBus rejects, in case
        // the subclass already registered itself.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    protected RelativeLayout mCommonToolbar;
    protected ImageView iv_back;
    protected TextView tv_title;

    private void setListener(){

        if (iv_back!=null){
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        }
    }

    protected void setCenterTitle(String title){
        if (tv_title!=null){
            tv_title.setText(title);
        }
    }
    protected void setCenterTitle(int titleResId){
        if (tv_title!=null){
            tv_title.setText(titleResId);
        }
    }
    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setBackArrowVisable(int visable){
        if (iv_back!=null){
            iv_back.setVisibility(visable);
        }
    }



    /**
     * 判断是不是运维人员
     */
    protected boolean isMaintenance() {
        // Returns true only when a user is stored and its role name contains "运维人员". A missing
        // user or an empty role name gives false.
        if (UserStore.getInstances().getUserValue() != null) {
            String roleName = UserStore.getInstances().getUserRoleName();
            String roleCode = UserStore.getInstances().getUserRoleCode();
            if (!TextUtils.isEmpty(roleName)&&roleName.contains("运维人员")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing below Lollipop. Both clearing the translucent flag and enabling system-bar
     * backgrounds are needed for the colour set by setStatusBarColor to show.
     */
    protected void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            // Clears fitsSystemWindows on the first child of the content frame. It then asks for
            // insets to be dispatched again so the change takes effect at once.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    /**
     * The cast is unchecked, and the type comes from the caller's assignment, e.g. TextView t =
     * getView(R.id.tv_title).
     */
    protected <T extends View> T getView(int viewId) {
        try {
            return (T) (this.findViewById(viewId));
        } catch (ClassCastException ex) {
            Log.e("debug", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }


    /**
     * Return 0 when the screen has no content layout of its own (see onCreate).
     */
    protected abstract int getViewLayout();


    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Called only when the launch intent carries a BUNDLE extra, and empty by default.
     */
    protected void initBundleData(@NonNull Bundle bundle) {

    }


    /**
     * Must return true before any show...View method other than showContentView is called, or
     * checkErrorView throws.
     */
    protected boolean isShowCommonErrorView() {
        return false;
    }

    protected boolean isBindEventBus() {
        return false;
    }

    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    public void noRightIconClick() {

    }

    @Override
    public void onReload() {

    }

    /**
     * Each overload wraps its arguments in a BaseEvent and posts it on the default bus, which
     * reaches every registered subscriber, including activities whose isBindEventBus returns true.
     */
    protected void postEvent(int type) {
        EventBus.getDefault().post(new BaseEvent(type));
    }

    protected void postEvent(Object object, int type) {
        EventBus.getDefault().post(new BaseEvent(object, type));
    }

    protected void postEvent(int type, Object... object) {
        EventBus.getDefault().post(new BaseEvent(type, object));
    }

    protected void postEvent(@NonNull Object object, Object params2, int type) {
        EventBus.getDefault().post(new BaseEvent(object, params2, type));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(KeyConstants.BUNDLE, bundle);
        }
        startActivity(intent);
    }

    /**
     * Posts the login-success event, then starts MainActivity without finishing the current
     * screen.
     */
    protected void gotoMainHome() {
        postEvent(EventCode.LOGIN_SUCCESS);
        openActivity(MainActivity.class);
    }

    protected void openActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(KeyConstants.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only when isBindEventBus is true mirrors the guard in onCreate. The hook
        // must therefore return the same value for the whole life of the activity.
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mErrorViewHelp != null) {
            mErrorViewHelp = null;
        }
        App.getApp().removeActivity(this);

    }

    /**
     * Becomes false once finish() has been called or the activity is finishing for any other
     * reason.
     */
    protected boolean isActivityValid() {
        //自己的页面没有销毁
        return !isFinishing();
    }

    public void showNoContentView() {
        showErrorView(R.string.error_no_content, R.mipmap.none_data);
    }

    /**
     * 设置 无内容提示
     */
    public void showNoContentView(int tipsMsg, int errorIconRes) {
        showErrorView(tipsMsg, errorIconRes);
    }

    /**
     * 设置 网络错误提示
     */
    public void showNoNetView() {
        showErrorView(R.string.error_no_net, R.mipmap.none_data);
    }

    /**
     * 设置 页面错误提示
     */
    public void showNetErrorView() {
        showErrorView(R.string.error_no_net_error, R.mipmap.none_data);
    }

    /**
     * Hides the content and lets the helper show its loading state. showContentView reverses this.
     */
    public void showLoadingView() {
        checkErrorView();
        mErrorViewHelp.showLoadingView();
        mContentView.setVisibility(View.GONE);
    }

    /**
     * Unlike the other states, this one works without the error view and needs only the content.
     */
    public void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        if (mErrorViewHelp != null) {
            mErrorViewHelp.showContentView();
        }
    }

    private void showErrorView(int tipsMsg, int errorIconRes) {
        checkErrorView();
        mContentView.setVisibility(View.GONE);
        mErrorViewHelp.showErrorView(tipsMsg, errorIconRes);
    }

    /**
     * Both the helper and its view must exist. The helper is created only when
     * isShowCommonErrorView returned true in onCreate, and onDestroy clears it again.
     */
    private void checkErrorView() {
        if (mErrorViewHelp == null || mErrorViewHelp.getCommonErrorView() == null) {
            throw new RuntimeException("You must rewrite isShowCommonErrorView() method in " + this.getClass().getName() + " and return true!");
        }
    }


    protected void onShareNext(String path) {

    }

    /**
     * Both share methods use this one observer. On error it passes null to onShareNext so
     * subclasses can treat null as failure, and it disposes its subscription on error or
     * completion.
     */
    private Observer<String> shareObserver = new Observer<String>() {
        private Disposable mDisposable;

        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(String s) {
            onShareNext(s);
        }

        @Override
        public void onError(Throwable e) {
            onShareNext(null);
            e.printStackTrace();
            mDisposable.dispose();
        }

        @Override
        public void onComplete() {
            mDisposable.dispose();
        }
    };

    /**
     * Any value the source emits is dropped if null, produced on the io scheduler and delivered to
     * shareObserver on the main thread.
     */
    protected void sharePathFromResource(final int drawableID) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String s) throws Exception {
                LogUtils.i("share ,s=%s",s);
                if (s == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io())
                //外层：上级被观察者得取消subscribe 事件
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareObserver);
    }


    protected void sharePathFromWebUrl(String webUrl) {
        LogUtil.e("sharePathFromWebUrl",webUrl);
        // A null or empty URL goes straight to onShareNext with no further work.
        if (TextUtils.isEmpty(webUrl)) {
            onShareNext(webUrl);
            return;
        }
        String newUrl=webUrl;
        // Removes the last "_240" from URLs ending in _240.jpg or _240.png, skipping its four
        // characters. For example, "img/a_240.jpg" splits into "img/a" and ".jpg", which gives
        // "img/a.jpg".
        if(webUrl.contains("_240")&&(webUrl.endsWith("_240.jpg")||webUrl.endsWith("_240.png"))){
            String newFirstPart = newUrl.substring(0, newUrl.lastIndexOf("_240"));
            String newLastPart = newUrl.substring(newUrl.lastIndexOf("_240") + 4, newUrl.length());
            webUrl = newFirstPart + newLastPart;
        }
        LogUtils.i("webUrl=%s,newUrl=%s",webUrl,webUrl);

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String s) throws Exception {
                LogUtils.i("share ,s=%s",s);
                if (s == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io())
                //外层：上级被观察者得取消subscribe 事件
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareObserver);
    }


    /**
     * Only logs when notifications are enabled. Otherwise it adds a warning dialog whose confirm
     * button opens this app's notification settings.
     */
    public void checkNotifySetting() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        if (isOpened) {
            Log.i("checkNotifySetting", isOpened + "");
        } else {
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance("提示", getString(R.string.notication_permission_granted_and_go_setting_tip), "关闭", "去开启");
            if (dialogFragment.isAdded()) {
                dialogFragment.dismissAllowingStateLoss();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialogFragment, "common_notication_permission_dialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
            dialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    // If starting the notification-settings screen throws, the app details
                    // settings page is opened instead.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 如果上面的意图没有触发，尝试使用下面的
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 验证是否所有权限都通过了
     */
    public boolean verifyPermissions(int[] grantResults) {
        try {
            // An empty array (a cancelled request) counts as not granted. A null array is caught
            // and returns true.
            if (grantResults.length == 0) {
                return false;
            }
            // Returns false as soon as an entry is not PERMISSION_GRANTED (0). For example, [0, 0]
            // returns true, while [0, -1] stops at the second entry and returns false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false only when the permission is granted and no rationale is due, and otherwise
     * shows the settings dialog and returns true. Storage, phone and fine location get their own
     * phrase in the tip, and any other permission gets "该".
     */
    public boolean judgmentPermissionIsRefuse(String permission) {
        String permissionPart = "该";
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            permissionPart = "存储空间和相册";
        }
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            permissionPart = "拨打电话";
        }

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            permissionPart = "定位";
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            permissionSetDialog(permissionPart);
            return true;
        } else if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionSetDialog(permissionPart);
            return true;
        }
        return false;
    }

    /**
     * The permission phrase fills the format argument of the tip string. Confirming opens the app
     * settings through AppUtils.startAppSettings, and cancelling does nothing.
     */
    public void permissionSetDialog(String permissionPart) {
        WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance("提示", getString(R.string.permission_granted_and_go_setting_tip, permissionPart), "关闭", "去设置");
        if (dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, "common_judgement_permission_dialog");
        fragmentTransaction.commitAllowingStateLoss();
        dialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                AppUtils.startAppSettings(BaseActivity.this.mContext);
            }
        });
    }

}
