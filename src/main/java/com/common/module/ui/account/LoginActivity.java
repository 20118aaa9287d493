/*
 * Shows the account login screen: saved credentials fill the fields on creation and on each
 * resume, and a privacy-consent dialog appears while no consent is stored. Login runs in two
 * stages. LoginPresenter returns tokens, which loginView saves to UserStore. UserInfoPresenter
 * then fetches the user, and userInfo registers a push alias, marks the session as logged in and
 * picks a role before going to the main home screen. One waiting dialog spans both stages and is
 * closed by whichever callback ends the chain. Agreeing in the consent dialog also starts push and
 * requests phone-state, location and account permissions.
 */
package com.common.module.ui.account;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.module.App;
import com.common.module.R;
import com.common.module.bean.account.LoginTokenInfo;
import com.common.module.bean.account.User;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.db.ConfigStore;
import com.common.module.db.UserStore;
import com.common.module.ui.account.contact.LoginContact;
import com.common.module.ui.account.contact.UserInfoContact;
import com.common.module.ui.account.presenter.LoginPresenter;
import com.common.module.ui.account.presenter.UserInfoPresenter;
import com.common.module.ui.base.BasePermissionActivity;
import com.common.module.ui.dialog.PrivacyPolicyDialogFragment;
import com.common.module.utils.AppUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;

public class LoginActivity extends BasePermissionActivity implements View.OnClickListener, LoginContact.View, UserInfoContact.View {
    /**
     * Passed to requestPermission; the result comes back through the two overrides below with this
     * code.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    private LoginPresenter loginPresenter;

    private ImageView iv_login_logo;
    private TextView tv_privacyPolicy_title;
    private TextView tv_privacyPolicy;
    private ImageView iv_privacyPolicy;
    private TextView tv_forgot_pwd;
    private EditText ed_account;
    private EditText ed_password;
    private TextView tv_login;
    private TextView tv_version;
    private Animation circle_anim;

    private LinearInterpolator interpolator;// 线性均匀改变


    private UserInfoPresenter userInfoPresenter;
    /**
     * Roles from the last user-info response; the picker built by initOptionPicker reads rows from
     * this list by index.
     */
    private ArrayList<User.RolesBean> options1Items = new ArrayList();
    private OptionsPickerView pvOptions;
    /**
     * newAccount is the trimmed account from the last login attempt, while oldAccount is the
     * account stored when this screen was created; userInfo compares the two to decide whether an
     * already stored role can be kept.
     */
    private String newAccount;
    private String oldAccount;


    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        loginPresenter = new LoginPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);


        setCenterTitle(R.string.login);
        iv_login_logo = getView(R.id.iv_login_logo);
        iv_privacyPolicy = getView(R.id.iv_privacyPolicy);
        iv_privacyPolicy.setOnClickListener(this);
        tv_privacyPolicy_title = getView(R.id.tv_privacyPolicy_title);
        tv_privacyPolicy_title.setOnClickListener(this);
        tv_privacyPolicy = getView(R.id.tv_privacyPolicy);
        tv_privacyPolicy.setOnClickListener(this);
        tv_forgot_pwd = getView(R.id.tv_forgot_pwd);
        tv_forgot_pwd.setOnClickListener(this);
        ed_account = getView(R.id.ed_account);
        ed_password = getView(R.id.ed_password);
        tv_login = getView(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_version = getView(R.id.tv_version);
        // 添加动画效果
        circle_anim = AnimationUtils.loadAnimation(this, R.anim.home_list_anim_round_rotate);
        // 使用ImageView显示动画
        interpolator = new LinearInterpolator();// 设置匀速旋转
        // A linear interpolator makes the logo spin at a constant speed.
        circle_anim.setInterpolator(interpolator);
        if (null != circle_anim) {
            iv_login_logo.startAnimation(circle_anim);
        }
        tv_version.setText("V " + AppUtils.getVersionName(mContext));
        // Read once here rather than in onResume, so it keeps the account stored before any login
        // made from this screen.
        oldAccount = UserStore.getInstances().getAccount();
        String accountPwd = UserStore.getInstances().getAccountPwd();
        ed_account.setText(oldAccount);
        ed_password.setText(accountPwd);


        checkPrivacyIsAgree();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills both fields on every return, so values changed in UserStore while this screen
        // was hidden show up.
        String account = UserStore.getInstances().getAccount();
        String accountPwd = UserStore.getInstances().getAccountPwd();
        ed_account.setText(account);
        ed_password.setText(accountPwd);
    }

    /**
     * 检查隐私策略是否同意
     */
    private void checkPrivacyIsAgree() {
        // The dialog is shown only while ConfigStore reports no consent; requestPermissionJob and
        // login both store consent.
        if (!ConfigStore.getInstances().isAgreed()) {
            PrivacyPolicyDialogFragment newInstance = PrivacyPolicyDialogFragment.newInstance();
            if (newInstance.isAdded()) {
                newInstance.dismissAllowingStateLoss();
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(newInstance, "privacy_dialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity's state has
            // been saved, at the cost of it not being restored.
            transaction.commitAllowingStateLoss();
            // The transaction runs later on the main thread, so setting the listener right after
            // commit still comes before any button in the dialog can be tapped.
            newInstance.setOnDialogBtnClickListener(new PrivacyPolicyDialogFragment.OnDialogBtnClickListener() {
                @Override
                public void onPrivacyClick() {
                    String userUrl = "https://privacy.example/#/privacyPolicy";
                    Bundle bundleWeb = new Bundle();
                    bundleWeb.putString(KeyConstants.DATA, userUrl);
                    bundleWeb.putString(KeyConstants.DATA_TITLE, "用户隐私政策");
                    UiSkipUtil.gotoWeb(mContext, bundleWeb);
                }

                @Override
                public void onConfirmClick(boolean isAgreed) {
                    // A refusal stores nothing and requests no permissions, so the dialog is
                    // offered again the next time this screen is created.
                    if (isAgreed) {
                        requestPermissionJob();
                    }
                }
            });
        }
    }

    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";


    /**
     * 获取手机权限
     */
    private void requestPermissionJob() {
        // Consent is saved before push is started and permissions are requested, so neither of
        // those happens without agreement.
        ConfigStore.getInstances().setIsAgreed(true);
        App.getApp().initPushSDK();
        requestPermission(
                PERMISSION_REQUEST_CODE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS,
                BACK_LOCATION_PERMISSION
        );
    }

    @Override
    public void requestPermissionSuccess(int requestCode, String... permissions) {
        // Both permission overrides only pass the result on to the base class.
        super.requestPermissionSuccess(requestCode, permissions);
    }

    @Override
    public void requestPermissionFail(int requestCode, String... permissions) {
        super.requestPermissionFail(requestCode, permissions);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        App.getApp().removeAll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_privacyPolicy:
            case R.id.tv_privacyPolicy_title:
                // Shared toggle for the checkbox and its title: the image is set from the current
                // state, then the flag is flipped.
                if (!isAcceptPrivacyPolicy) {
                    iv_privacyPolicy.setImageResource(R.mipmap.curve_select_box_on);
                } else {
                    iv_privacyPolicy.setImageResource(R.mipmap.curve_select_box_nomal);
                }
                isAcceptPrivacyPolicy = !isAcceptPrivacyPolicy;
                break;
            case R.id.tv_privacyPolicy:
                String userUrl = "https://privacy.example/#/privacyPolicy";
                Bundle bundleWeb = new Bundle();
                bundleWeb.putString(KeyConstants.DATA, userUrl);
                bundleWeb.putString(KeyConstants.DATA_TITLE, "用户隐私政策");
                UiSkipUtil.gotoWeb(mContext, bundleWeb);
                break;
            case R.id.tv_forgot_pwd:
                UiSkipUtil.gotoResetPassword(this);
                break;
            case R.id.tv_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Starts unticked on every creation and is never filled from ConfigStore, so the box must be
     * ticked for each login made here.
     */
    private boolean isAcceptPrivacyPolicy = false;

    /**
     * Checks run in order: account, password, consent. Consent is stored only after a ticked login
     * attempt. The loading dialog is closed in userInfo or errorView, or in loginView
     * when no access token came.
     */
    private void login() {
        newAccount = ed_account.getText().toString().trim();
        if (TextUtils.isEmpty(newAccount)) {
            ToastUtils.show(this, R.string.nickname_empty_notice);
            return;
        }
        String strPwd = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(strPwd)) {
            ToastUtils.show(this, R.string.password_empty_notice);
            return;
        }
        if (!isAcceptPrivacyPolicy) {//未同意隐私政策时提示
            showToastDialog(getString(R.string.isAcceptPrivacyPolicy));
            return;
        }
        // The check above has already returned when the box is unticked, so this always stores
        // true.
        ConfigStore.getInstances().setIsAgreed(isAcceptPrivacyPolicy);
        showWaitLoadingDialog(getString(R.string.login));
        loginPresenter.login(newAccount, strPwd);

    }

    /**
     * 登录
     */
    @Override
    public void loginView(LoginTokenInfo loginTokenInfo) {
        // Tokens are stored only when an access token is present. With none, no user info is
        // requested and the waiting dialog is closed here.
        if (loginTokenInfo != null && !TextUtils.isEmpty(loginTokenInfo.getAccess_token())) {
            UserStore.getInstances().setTokenValue(loginTokenInfo.getAccess_token());
            UserStore.getInstances().setTokenType(loginTokenInfo.getToken_type());
            UserStore.getInstances().setRefreshTokenValue(loginTokenInfo.getRefresh_token());
            // The time of receipt in milliseconds is stored next to the lifetime from the
            // response, and together they describe when the token runs out.
            long currentTimeMillis = System.currentTimeMillis();
            UserStore.getInstances().setTokenValueExpiresIn(currentTimeMillis);
            UserStore.getInstances().setTokenValueExpiresInSecond(loginTokenInfo.getExpires_in());
            // The waiting dialog opened in login stays up until userInfo or errorView closes it.
            userInfoPresenter.queryUserInfo();

        } else {
            dismissDialog();
        }
    }


/***********************************获取用户信息 start***************************************************/

    @Override
    public void updateUserView(String msg, int type) {

    }

    @Override
    public void updateHeadPhotoView(String s) {

    }

    @Override
    public void updateNameView(String s) {

    }

    /**
     * 设置原生推送Alias(用户唯一标示ID)
     */
    private void setPushAlias(User userData) {
        // The agent is obtained before the check, but no alias is added for a user without an id.
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        //用户唯一标示ID
        if (userData == null || TextUtils.isEmpty(userData.getId())) {
            return;
        }
        // The user id is registered as an alias of type Constants.PUSH_ALIAS_TYPE; the callback
        // only logs the outcome, so a failed alias does not stop the login.
        mPushAgent.addAlias(userData.getId(), Constants.PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("addAlias", b + " --> " + s);
            }
        });
    }


    @Override
    public void userInfo(User userData) {
        // The dialog is closed before validation, so it also closes when the response has no id;
        // in that case the session is not marked as logged in and the screen stays.
        dismissDialog();
        if (userData == null || TextUtils.isEmpty(userData.getId())) {
            return;
        }
        setPushAlias(userData);
        UserStore.getInstances().setLogin(true);
        ToastUtils.show(this, "登录成功");
        // Fast path: the same non-empty account as at creation, with a role already stored, keeps
        // that role, skips saving the user data, and finishes this screen. Example: stored and
        // typed accounts are equal strings with a role on file, so the screen goes straight home;
        // a different typed account takes the else branch.
        if (!TextUtils.isEmpty(oldAccount) && !TextUtils.isEmpty(newAccount)
                && !TextUtils.isEmpty(UserStore.getInstances().getUserRoleCode())
                && oldAccount.equals(newAccount)) {
            gotoMainHome();
            finish();
        } else {
            // Any other case saves the user and makes the first role in the response the current
            // one; when the role list is empty or null, no role is set and no navigation happens.
            UserStore.getInstances().setUserData(userData);
            if (userData.getRoles() != null && userData.getRoles().size() > 0) {
                options1Items.clear();
                ArrayList<User.RolesBean> roles = new ArrayList<>();
                roles.addAll(userData.getRoles());
                options1Items.addAll(userData.getRoles());
                if (options1Items.size() >= 1) {
                    User.RolesBean userRoleBean = roles.get(0);
                    String strCode = userRoleBean.getCode();
                    UserStore.getInstances().setUserRoleCode(strCode);
                    UserStore.getInstances().setUserRoleName(userRoleBean.getName());
                }
                gotoMainHome();
            }
        }
    }

    /**
     * 初始化滚轮控件
     */
    private void initOptionPicker() {
        // Builds a bottom picker over options1Items: choosing a row stores its code and display
        // text as the current role and goes home. The list is bound at the end of this method, so
        // it must already be filled when the method runs.
        pvOptions = new OptionsPickerBuilder(LoginActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText();
                String strCode = options1Items.get(options1).getCode();
                UserStore.getInstances().setUserRoleCode(strCode);
                UserStore.getInstances().setUserRoleName(tx);
                gotoMainHome();
            }
        })
                .setBgColor(getResources().getColor(R.color.color_2B2D3C))
                .setTextColorCenter(Color.WHITE)
                .setDividerColor(getResources().getColor(R.color.color_343952))
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish_button = v.findViewById(R.id.tv_finish);
                        final TextView iv_cancel = v.findViewById(R.id.iv_cancel);
                        // With cancel hidden and outside taps turned off, the confirm button is
                        // the way out offered on screen.
                        iv_cancel.setVisibility(View.GONE);
                        finish_button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // returnData passes the current wheel position to onOptionsSelect
                                // before the dialog is dismissed.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            // A full-width container with zero side margins, pinned to the bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // The window slides in from the bottom and dims the screen behind it by 30
                // percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvOptions.setPicker(options1Items);
    }

    /***********************************获取用户信息 end***************************************************/

    @Override
    public void errorView(String msg, int code, String url) {
        // Ends the waiting dialog after a failure in either the token stage or the user-info
        // stage, and shows the message when one is given.
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
