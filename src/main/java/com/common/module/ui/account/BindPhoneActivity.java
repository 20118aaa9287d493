/*
 * Runs a two-step phone-binding screen: a picture captcha is loaded when the view is built and
 * again on each tap of its image. The key that arrives with the captcha must be present before a
 * mobile code can be requested. The key that arrives with the mobile code must in turn be present
 * before bindMobile sends anything, so getMobileOpt has to succeed first. The presenters call back
 * into the View methods below, which close the loading dialog, store the keys in picValidCode and
 * mobileValidCode, and start a 60-second resend countdown through RefreshTimeHandle. A successful
 * bind and the skip link both open the main home screen and finish this activity.
 */
package com.common.module.ui.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.account.MobileValidCode;
import com.common.module.bean.account.PicValidCode;
import com.common.module.db.UserStore;
import com.common.module.ui.account.contact.BindPhoneContact;
import com.common.module.ui.account.contact.VerificationCodeContact;
import com.common.module.ui.account.presenter.BindPhonePresenter;
import com.common.module.ui.account.presenter.VerificationCodePresenter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.utils.RegexUtils;
import com.common.module.utils.ToastUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class BindPhoneActivity extends LoadingActivity implements View.OnClickListener, VerificationCodeContact.View, BindPhoneContact.View {

    private BindPhonePresenter bindPhonePresenter;
    private VerificationCodePresenter verificationCodePresenter;


    private EditText ed_phone;
    private EditText ed_pic_opt;
    private ImageView iv_pic_opt;
    private EditText ed_mobile_opt;
    private TextView tv_get_mobile_opt;
    private TextView tv_bind_phone_confirm;
    private LinearLayout ll_donot_bind_phone;

    /**
     * Starting value for each countdown; the remaining seconds travel in each message's obj, and
     * the handler only writes 60 back here when a countdown ends.
     */
    private int mRefreshOtpTime = 60;//倒计时从60秒开始
    /**
     * Holds the activity only through a weak reference, so delayed ticks still queued do not keep
     * a finished activity reachable.
     */
    private RefreshTimeHandle mRefreshTimeHandle = new RefreshTimeHandle(this);
    /**
     * The what code for countdown ticks, also used to test whether a countdown is already queued.
     */
    private static final int REFRESH_TIME = 100;

    private PicValidCode picValidCode;//图形验证码的key
    private MobileValidCode mobileValidCode;//手机验证码的key


    @Override
    protected int getViewLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        verificationCodePresenter = new VerificationCodePresenter(this);
        bindPhonePresenter = new BindPhonePresenter(this);

        setCenterTitle(R.string.login_bind_phone_title);
        setBackArrowVisable(View.VISIBLE);
        ed_phone = getView(R.id.ed_phone);
        ed_pic_opt = getView(R.id.ed_pic_opt);
        iv_pic_opt = getView(R.id.iv_pic_opt);
        iv_pic_opt.setOnClickListener(this);
        ed_mobile_opt = getView(R.id.ed_mobile_opt);
        tv_get_mobile_opt = getView(R.id.tv_get_mobile_opt);
        tv_get_mobile_opt.setOnClickListener(this);
        tv_bind_phone_confirm = getView(R.id.tv_bind_phone_confirm);
        tv_bind_phone_confirm.setOnClickListener(this);
        ll_donot_bind_phone = getView(R.id.ll_donot_bind_phone);
        ll_donot_bind_phone.setOnClickListener(this);

        // The first captcha is requested at once, because getMobileOpt refuses to continue until
        // PicVerificationCodeView has stored a key.
        verificationCodePresenter.getPicVerificationCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_opt://刷新图形验证码
                verificationCodePresenter.getPicVerificationCode();
                break;
            case R.id.tv_get_mobile_opt://获取手机验证码
                getMobileOpt();
                break;
            case R.id.tv_bind_phone_confirm://绑定手机
                bindMobile();
                break;
            case R.id.ll_donot_bind_phone://不绑定手机
                // The skip choice is saved in UserStore before leaving, then the screen goes home
                // the same way as after a successful bind.
                UserStore.getInstances().setJumpBindMobile(true);
                gotoMainHome();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void getMobileOpt() {
        String strPhone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
            return;
        }
        // Emptiness is checked before format, so an empty field gets its own message instead of
        // the invalid-number one.
        if (!RegexUtils.isMobileExact(strPhone)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
            return;
        }
        String strPicOpt = ed_pic_opt.getText().toString().trim();
        if (TextUtils.isEmpty(strPicOpt)) {
            ToastUtils.show(this, R.string.mobile_pic_code_empty_notice);
            return;
        }
        // A missing captcha object and an empty key both end in the same fetch-again notice, so no
        // request is ever sent with a blank key.
        String valueKey = "";
        if (picValidCode != null) {
            valueKey = picValidCode.getValidateCodeKey();
        }
        if (TextUtils.isEmpty(valueKey)) {
            ToastUtils.show(this, R.string.mobile_pic_code_reply_get_notice);
            return;
        }
        // The dialog opened here is closed by mobileVerificationCodeView or errorView.
        showWaitLoadingDialog(getString(R.string.loading));
        verificationCodePresenter.getMobileVerificationCode(strPhone, strPicOpt, valueKey);
    }

    /**
     * 绑定手机
     */
    private void bindMobile() {
        String strPhone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
            return;
        }
        if (!RegexUtils.isMobileExact(strPhone)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
            return;
        }

        String strMobileOpt = ed_mobile_opt.getText().toString().trim();
        if (TextUtils.isEmpty(strMobileOpt)) {
            ToastUtils.show(this, R.string.mobile_code_empty_notice);
            return;
        }
        // This key is set only by a successful mobileVerificationCodeView, so a mobile code must
        // have been requested during this activity's lifetime.
        String valueKey = "";
        if (mobileValidCode != null) {
            valueKey = mobileValidCode.getValidateKey();
        }
        if (TextUtils.isEmpty(valueKey)) {
            ToastUtils.show(this, R.string.mobile_code_reply_get_notice);
            return;
        }
        // Closed again by bindPhoneView on success or errorView on failure.
        showWaitLoadingDialog(getString(R.string.loading));
        bindPhonePresenter.bindPhone(strPhone, strMobileOpt, valueKey);
    }


    /**
     * Counts down once per second on the thread that created the activity. Each tick reads the
     * remaining seconds from obj, subtracts one, and reposts with the new value. Example: the
     * first message carries 60, so 59s shows after 100 ms and 58s one second later, and so on.
     * When the value reaches 0, the label is restored and the button is enabled again.
     */
    private static class RefreshTimeHandle extends Handler {
        private WeakReference<BindPhoneActivity> mReference;

        public RefreshTimeHandle(BindPhoneActivity activity) {
            super();
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the tick is dropped and nothing is reposted,
            // which ends the chain.
            BindPhoneActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_TIME:
                    int nTime = ((int) msg.obj - 1);
                    if (nTime == 0) {
                        activity.mRefreshOtpTime = 60;
                        activity.tv_get_mobile_opt.setText(R.string.mobile_valid_code);
                        activity.tv_get_mobile_opt.setEnabled(true);
                        activity.tv_get_mobile_opt.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                        // Clears any leftover tick so that mobileVerificationCodeView, which
                        // starts a countdown only when none is queued, can start a new one.
                        removeMessages(REFRESH_TIME);
                    } else {
                        activity.tv_get_mobile_opt.setText("重新获取 " + nTime + "s");
                        // The button stays disabled while counting, so another code cannot be
                        // requested until the countdown ends.
                        activity.tv_get_mobile_opt.setEnabled(false);
                        activity.tv_get_mobile_opt.setTextColor(activity.getResources().getColor(R.color.color_999999));
                        Message message = Message.obtain();
                        message.what = REFRESH_TIME;
                        message.obj = nTime;
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 绑定手机号
     *
     * @param strBack
     */
    @Override
    public void bindPhoneView(String strBack) {
        // The strBack argument is not read; reaching this callback alone counts as success.
        dismissDialog();
        ToastUtils.show(this, "绑定手机成功");
        gotoMainHome();
        finish();
    }


    /**
     * 获取手机验证码
     *
     * @param mobileValidCode
     */
    @Override
    public void mobileVerificationCodeView(MobileValidCode mobileValidCode) {
        dismissDialog();
        // A response without a validate key counts as a failure and leaves any earlier key in
        // place.
        if (mobileValidCode != null && !TextUtils.isEmpty(mobileValidCode.getValidateKey())) {
            Log.i("mobileCodeView", mobileValidCode.getValidateKey());
            this.mobileValidCode = mobileValidCode;
            ToastUtils.show(this, "验证码已发送，请注意查收");
            if (!mRefreshTimeHandle.hasMessages(REFRESH_TIME)) {//倒计时未在进行时才开始刷新
                Message message = Message.obtain();
                message.what = REFRESH_TIME;
                message.obj = mRefreshOtpTime;
                // The first tick fires after 100 ms and carries the current starting value,
                // normally 60.
                mRefreshTimeHandle.sendMessageDelayed(message, 100);
            }
        } else {
            ToastUtils.show(this, "发送验证码失败");
        }

    }

    /**
     * 获取图形验证码
     *
     * @param picValidCode
     */
    @Override
    public void PicVerificationCodeView(PicValidCode picValidCode) {
        Log.i("PicCodeView", new Gson().toJson(picValidCode));
        // The key is replaced on every new captcha, so the stored key always matches the image on
        // screen.
        this.picValidCode = picValidCode;
        // base64ToBimap returns null when decoding fails, and setting a null bitmap leaves the
        // image view empty.
        iv_pic_opt.setImageBitmap(base64ToBimap(picValidCode.getBase64()));
    }


    /**
     * Handles failures from both presenters; it closes the dialog and shows the server message
     * only when one is given.
     */
    @Override
    public void errorView(String msg, int code, String url) {
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    /**
     * Any exception during decoding, such as malformed Base64 or a null string, gives null;
     * BitmapFactory also returns null for bytes that are not an image.
     */
    public Bitmap base64ToBimap(String base64) {
        try {
            byte[] imageBuffer = Base64.decode(base64, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
