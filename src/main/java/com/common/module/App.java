/*
 * Prepares process-wide services at startup and tracks open activities. onCreate runs its steps in
 * order: it installs a default HTTPS socket factory and stores the instance so getApp works. It
 * then starts crash reporting, the RxNet client with shared parameters and cache, the utility
 * library, push and MMKV. The activity list is a LinkedList owned here; addActivity fills it, and
 * removeAll finishes and drops every entry.
 */
package com.common.module;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.model.HttpParams;
import cn.velrovo.rxnet.utils.NetWorkUtils;

import com.blankj.utilcode.util.Utils;
import com.common.module.constants.Constants;
import com.common.module.db.ConfigStore;
import com.common.module.ui.base.push.PushHelper;
import com.common.module.utils.AppUtils;
import com.common.module.utils.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;

import retrofit2.converter.gson.GsonConverterFactory;

public class App extends MultiDexApplication {
    /**
     * Null until onCreate runs; static so any code can reach the Application through getApp.
     */
    private static App sApp;

    private LinkedList<AppCompatActivity> mActivityList = new LinkedList<>();

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handleSSLHandshake();
        // Must come before initNet, which reads the instance through getApp to build the common
        // params.
        sApp = this;
        //BugLy
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //初始化网络框架
        initNet();
        //utilcode工具类初始化
        Utils.init(sApp);
        //友盟推送初始化
        initUmeng();
        MMKV.initialize(this);
    }

    private void initNet() {
        //缓存目录
        File file = new File(getCacheDir(), "http-client");
        //缓存大小
        long cacheMaxSize = 10 * 1024 * 1024;
        // 10 * 1024 * 1024 gives 10485760 bytes, the same limit passed to setCacheMaxSize below.
        Cache cache = new Cache(file, cacheMaxSize);
        //公共参数
        HttpParams commonParams = new HttpParams();
        // Each value is read once here as a string, so fields such as network_type keep their
        // launch-time values in this map.
        commonParams.put("versionName", AppUtils.getVersionName(getApp()));
        // Appending an empty string turns the numeric version code into text.
        commonParams.put("versionCode", AppUtils.getVersionCode(getApp()) + "");
        commonParams.put("channel", AppUtils.getChannel(getApp()));
        commonParams.put("language", "Chinese");
        commonParams.put("brand", AppUtils.getBrand());
        commonParams.put("model", AppUtils.getModel());
        // Stored as width*height, for example 1080*1920.
        commonParams.put("screenSize", ScreenUtils.getScreenWidth(getApp()) + "*" + ScreenUtils.getScreenHeight(getApp()));
        commonParams.put("device_os", AppUtils.getOsVersion() + "");
        commonParams.put("network_type", NetWorkUtils.getNetworkTypeName(getApp()));

        // The system property zinvert.host points the app at another server (the stand-in in
        // tests). Timeouts are 15000 ms each. The cache time is 60 * 60 * 24 = 86400, one day
        // in seconds.
        RxNet.init(this)
                .baseUrl(System.getProperty("zinvert.host", BuildConfig.HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .setConnectTimeout(Constants.NET_CONNECT_TIMEOUT)
                .setReadTimeOut(Constants.NET_READ_TIMEOUT)
                .setWriteTimeOut(Constants.NET_WRITE_TIMEOUT)
                .setRetryCount(1)
                .setCacheMaxSize(cacheMaxSize)
                .setCacheTime(60 * 60 * 24)
                .setCacheDirectory(file)
                .addCommonParams(commonParams);

    }

    /**
     * 初始化推送服务
     */
    private void initUmeng() {
        //设置 umeng 日志输出
        UMConfigure.setLogEnabled(true);
        // preInit runs on the calling thread, before the full push init, which may not run at all.
        PushHelper.preInit(this);
        initPushSDK();
    }

    /**
     * Application#onCreate() 里调用本方法
     */
    public void initPushSDK() {
        // Both conditions must hold, so nothing starts before the user has agreed or in a
        // secondary process. When they hold, the full init runs on a new thread instead of the
        // main thread.
        if (ConfigStore.getInstances().isAgreed() && PushHelper.isMainProcess(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(App.this.getApplicationContext());
                }
            }).start();
        }
    }

    /**
     * Builds a TLS context whose trust manager forwards every check to the platform default, then
     * installs its factory as the default for HttpsURLConnection.
     */
    public static void handleSSLHandshake() {
        try {
            // 委托给系统默认的证书校验
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first trust manager from a factory initialized with a null KeyStore, which
            // selects the system's installed certificates.
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(certs, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(certs, authType);
                }
            }};

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // If any earlier step throws, the exception is swallowed and the previous default
            // factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    //  ---------------------------- Activity 管理 ----------------------------

    public void addActivity(AppCompatActivity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(AppCompatActivity activity) {
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity);
        }
    }

    /**
     * 结束Activity
     */
    public void removeAll() {
        // Removing through the iterator avoids a ConcurrentModificationException while each
        // activity is finished.
        Iterator<AppCompatActivity> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            AppCompatActivity activity = iterator.next();
            activity.finish();
            iterator.remove();
        }
        if (mActivityList.size() > 0) {
            mActivityList.clear();
        }
    }

    /**
     * Returns the live list, so callers that change it change this tracker.
     */
    public LinkedList<AppCompatActivity> getActivityList() {
        return mActivityList;
    }
}
