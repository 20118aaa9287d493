/*
 * Fetches the latest version record with an uncached GET carrying platform=android and parses the
 * reply into a JsonObject in the success callback. An update is offered only when the reply's
 * versionCode is greater than BuildConfig.VERSION_CODE, the activity is not finishing, and no
 * dialog under DIALOG_TAG is already attached. The offer is then added as a WarningDialogFragment
 * whose confirm button opens downloadUrl with ACTION_VIEW.
 */
package com.common.module.utils;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import cn.velrovo.rxnet.RxNet;

import com.common.module.BuildConfig;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.BaseView;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.google.gson.JsonObject;

/**
 * Asks for the latest version and, when it is newer than this build, offers it; confirming hands
 * the download link to the system. Failures stay silent.
 */
public class UpdateHelper extends BasePresenter<BaseView> {
    /**
     * The dialog is added and looked up under this tag, so a check that finds one already attached
     * shows no second one.
     */
    private static final String DIALOG_TAG = "update_dialog";
    private final AppCompatActivity mActivity;

    public UpdateHelper(AppCompatActivity activity) {
        super(null);
        mActivity = activity;
    }

    public void checkUpdate() {
        doGet(RxNet.doGet(Api.API_LATEST_VERSION_APK)
                .cacheMode("NOCache")
                .params("platform", "android"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String msg) {
                // A reply that does not start with "{" is treated as no version and ignored.
                JsonObject version = result.startsWith("{") ? mGson.fromJson(result, JsonObject.class) : null;
                // Only a strictly newer build is offered: with VERSION_CODE 12, a reply of 12
                // returns here and a reply of 13 goes on.
                if (version == null || !version.has("versionCode")
                        || version.get("versionCode").getAsInt() <= BuildConfig.VERSION_CODE
                        || mActivity.isFinishing()
                        || mActivity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG) != null) {
                    return;
                }
                // Final so the confirm listener can still use it after this callback has returned.
                final String url = version.get("downloadUrl").getAsString();
                WarningDialogFragment dialog = WarningDialogFragment.newInstance(
                        "发现新版本 V" + version.get("versionName").getAsString(),
                        version.has("description") ? version.get("description").getAsString() : "",
                        "以后再说", "立即更新");
                dialog.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
                // commitAllowingStateLoss adds the dialog even after the activity has saved its
                // state, instead of throwing.
                mActivity.getSupportFragmentManager().beginTransaction()
                        .add(dialog, DIALOG_TAG).commitAllowingStateLoss();
            }
        });
    }
}
