/*
 * Walks the user through replacing the bound phone number in two steps on one screen. In step 1
 * the user enters the old number, an image code and an SMS code; nextStep checks them, clears the
 * form and sets bindNewPhoneStep to 2, after which the same fields take the new number. Each SMS
 * code request needs the image code and its key, which PicVerificationCodeView stores.
 * mobileVerificationCodeView stores the returned key as the old or the new one, depending on the
 * step. bindMobile sends both numbers, codes and keys; on success a panel shows the new number and
 * a three-second timer closes the screen, while RefreshTimeHandle drives the 60-second resend
 * countdown on the SMS button.
 */
package com.common.module.ui.mine.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.common.module.ui.account.contact.VerificationCodeContact;
import com.common.module.ui.account.presenter.VerificationCodePresenter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.mine.contact.BindNewPhoneContact;
import com.common.module.ui.mine.presenter.BindNewPhonePresenter;
import com.common.module.utils.RegexUtils;
import com.common.module.utils.ToastUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class BindNewPhoneActivity extends LoadingActivity implements View.OnClickListener,
        VerificationCodeContact.View, BindNewPhoneContact.View {

    /**
     * Message what used for the SMS-button countdown; each pending message of this kind is one
     * scheduled tick.
     */
    private static final int REFRESH_TIME = 100;

    private ImageView iv_mine_bine_phone_logo, iv_pic_opt;
    private LinearLayout ll_bind_phone, ll_operate_success;
    private TextView tv_get_mobile_opt, tv_bind_phone_confirm;
    private EditText ed_phone, ed_pic_opt, ed_mobile_opt;
    private VerificationCodePresenter verificationCodePresenter;
    private BindNewPhonePresenter bindPhonePresenter;
    /**
     * 1 while the old number is being verified, 2 once nextStep has passed; it decides which
     * fields getMobileOpt and mobileVerificationCodeView fill and what the confirm button does.
     */
    private int bindNewPhoneStep = 1;
    /**
     * Filled from the input fields as each step passes its checks; the old number and code stay
     * set after the form is cleared, so bindMobile can still send them in step 2.
     */
    private String oldPhoneNumber = "", oldPhoneValidCode = "", newPhoneNumber = "", picCode = "";
    private PicValidCode picValidCode;
    /**
     * Server replies holding the SMS code keys, one per step; an empty key blocks moving on or
     * binding.
     */
    private MobileValidCode oldMobileValidCode, newMobileValidCode;
    private TextView tv_operate_success_phone, tv_operate_success_countdown;

    /**
     * Runs after a successful bind: three seconds in one-second ticks, then closes the screen.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {

        @Override
        public void onTick(long remindTime) {
            // Whole seconds left, truncated, so 2999 ms shows as 2S.
            final String seconds = String.valueOf((int) (remindTime / 1000));
            tv_operate_success_countdown.setText(seconds + "S");
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {

        verificationCodePresenter = new VerificationCodePresenter(this);
        bindPhonePresenter = new BindNewPhonePresenter(this);

        setCenterTitle(R.string.mine_bind_new_phone_title);
        setBackArrowVisable(View.VISIBLE);
        iv_mine_bine_phone_logo = getView(R.id.iv_mine_bine_phone_logo);
        ed_phone = getView(R.id.ed_phone);
        ed_pic_opt = getView(R.id.ed_pic_opt);

        iv_pic_opt = getView(R.id.iv_pic_opt);
        iv_pic_opt.setOnClickListener(this);

        ed_mobile_opt = getView(R.id.ed_mobile_opt);
        tv_get_mobile_opt = getView(R.id.tv_get_mobile_opt);
        tv_get_mobile_opt.setOnClickListener(this);

        tv_bind_phone_confirm = getView(R.id.tv_bind_phone_confirm);
        tv_bind_phone_confirm.setOnClickListener(this);

        ll_bind_phone = getView(R.id.ll_bind_phone);
        ll_operate_success = getView(R.id.ll_operate_success);

        tv_operate_success_phone = getView(R.id.tv_operate_success_phone);
        tv_operate_success_countdown = getView(R.id.tv_operate_success_countdown);

        verificationCodePresenter.getPicVerificationCode();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_bind_new_phone;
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
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back: {
                if (countDownTimer != null) {
                    // Calls the timer callback directly, which finishes the activity at once
                    // instead of waiting for the countdown.
                    countDownTimer.onFinish();
                }
            }
            break;
            case R.id.iv_pic_opt: {
                verificationCodePresenter.getPicVerificationCode();
            }
            break;
            case R.id.tv_get_mobile_opt: {
                getMobileOpt();
            }
            break;
            case R.id.tv_bind_phone_confirm: {
                // Same button for both steps: in step 1 it validates the old number, in step 2 it
                // submits the bind.
                if (bindNewPhoneStep == 1) {
                    nextStep();
                } else {
                    bindMobile();
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * 第二步
     */
    private void nextStep() {

        // Checks run in order: number empty, number format, SMS code, stored SMS key. The first
        // failure shows a toast and leaves the step unchanged.
        oldPhoneNumber = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(oldPhoneNumber)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
            return;
        }

        if (!RegexUtils.isMobileExact(oldPhoneNumber)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
            return;
        }

        oldPhoneValidCode = ed_mobile_opt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPhoneValidCode)) {
            ToastUtils.show(this, R.string.mobile_code_empty_notice);
            return;
        }

        String oldCodeKey = (oldMobileValidCode != null) ? oldMobileValidCode.getValidateKey() : "";
        if (TextUtils.isEmpty(oldCodeKey)) {
            ToastUtils.show(this, R.string.mobile_code_reply_get_notice);
            return;
        }

        // Drops any pending countdown tick so the button reset below is not overwritten and the
        // new number can request a code at once.
        mRefreshTimeHandle.removeMessages(REFRESH_TIME);
        // 重置编辑框和按钮状态
        ed_phone.setText("");
        ed_pic_opt.setText("");
        ed_mobile_opt.setText("");
        tv_get_mobile_opt.setText(R.string.mobile_valid_code);
        tv_get_mobile_opt.setTextColor(getResources().getColor(R.color.color_ffffff));
        tv_get_mobile_opt.setEnabled(true);

        setCenterTitle(R.string.mine_bind_new_phone_title2);
        iv_mine_bine_phone_logo.setImageResource(R.mipmap.bind_phone_logo);
        tv_bind_phone_confirm.setText(R.string.confirm);
        ed_phone.setHint(getString(R.string.mine_reset_password_new_phone));
        // Refreshed because the new number's SMS request needs a fresh image code and key.
        verificationCodePresenter.getPicVerificationCode();
        bindNewPhoneStep = 2;
    }


    /**
     * 获取验证码
     */
    private void getMobileOpt() {

        String phone = ed_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
            return;
        }

        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
            return;
        }

        // Which number is recorded depends on the step, so a code request in step 2 sets
        // newPhoneNumber.
        if (bindNewPhoneStep == 1) {
            oldPhoneNumber = phone;
        } else {
            newPhoneNumber = phone;
        }

        picCode = ed_pic_opt.getText().toString().trim();
        if (TextUtils.isEmpty(picCode)) {
            ToastUtils.show(this, R.string.mobile_pic_code_empty_notice);
            return;
        }
        String validateCodeKey = picValidCode != null ? picValidCode.getValidateCodeKey() : "";
        if (TextUtils.isEmpty(validateCodeKey)) {
            ToastUtils.show(this, R.string.mobile_pic_code_reply_get_notice);
            return;
        }

        // The dialog is dismissed in mobileVerificationCodeView or errorView, whichever the
        // presenter calls back.
        showWaitLoadingDialog(getString(R.string.loading));
        verificationCodePresenter.getMobileVerificationCode(phone, picCode, validateCodeKey);
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {

        newPhoneNumber = ed_phone.getText().toString().trim();

        if (TextUtils.isEmpty(newPhoneNumber)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
            return;
        }

        if (!RegexUtils.isMobileExact(newPhoneNumber)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
            return;
        }

        String newPhoneValidCode = ed_mobile_opt.getText().toString().trim();
        if (TextUtils.isEmpty(newPhoneValidCode)) {
            ToastUtils.show(this, R.string.mobile_code_empty_notice);
            return;
        }

        String newCodeKey = newMobileValidCode != null ? newMobileValidCode.getValidateKey() : "";

        if (TextUtils.isEmpty(newCodeKey)) {
            ToastUtils.show(this, R.string.mobile_code_reply_get_notice);
            return;
        }
        showWaitLoadingDialog(getString(R.string.loading));
        // oldMobileValidCode is non-null here, because step 2 is only reached after nextStep found
        // its key.
        bindPhonePresenter.bindNewPhone(newPhoneNumber, newPhoneValidCode, newCodeKey, oldPhoneNumber, oldPhoneValidCode,
                oldMobileValidCode.getValidateKey() );

    }


    @Override
    public void bindNewPhoneView(String data) {

        dismissDialog();
        // Stops the resend countdown so it no longer updates the form being hidden.
        if (mRefreshTimeHandle.hasMessages(REFRESH_TIME)) {
            mRefreshTimeHandle.removeMessages(REFRESH_TIME);
        }
        ll_bind_phone.setVisibility(View.GONE);
        ll_operate_success.setVisibility(View.VISIBLE);
        tv_operate_success_phone.setText(newPhoneNumber);
        countDownTimer.start();
    }

    @Override
    public void mobileVerificationCodeView(MobileValidCode mobileValidCode) {

        Log.i("mobileCodeView", mobileValidCode != null ? String.valueOf(mobileValidCode.getValidateKey()) : "null");
        dismissDialog();

        // A missing or empty key counts as failure and leaves both stored replies as they were.
        if (mobileValidCode == null || TextUtils.isEmpty(mobileValidCode.getValidateKey())) {
            ToastUtils.show(this, "发送验证码失败");
            return;
        }

        if (bindNewPhoneStep == 1) {
            oldMobileValidCode = mobileValidCode;
        } else {
            newMobileValidCode = mobileValidCode;
        }
        ToastUtils.show(this, "验证码已发送，请注意查收");
        // Starts the countdown with the counter value; the first tick comes after 100 ms and shows
        // 59s, then one tick per second follows.
        if (mRefreshOtpTime == 60) {
            Message msg = Message.obtain();
            msg.what = REFRESH_TIME;
            msg.obj = mRefreshOtpTime;
            mRefreshTimeHandle.sendMessageDelayed(msg, 100);
        }
    }

    @Override
    public void PicVerificationCodeView(PicValidCode picValidCode) {

        Log.i("PicCodeView", new Gson().toJson(picValidCode));
        this.picValidCode = picValidCode;
        // If decoding fails, base64ToBimap returns null and the image view is cleared.
        iv_pic_opt.setImageBitmap(base64ToBimap(picValidCode.getBase64()));
    }

    @Override
    public void errorView(String msg, int code, String url) {

        dismissDialog();

        if (!TextUtils.isEmpty(msg)) {
            // The toast shows the message; code and url are not shown.
            ToastUtils.show(this, msg);
        }
    }


    /**
     * Start value of the resend countdown in seconds; the handler writes 60 back when a countdown
     * ends.
     */
    private int mRefreshOtpTime = 60;

    private RefreshTimeHandle mRefreshTimeHandle = new RefreshTimeHandle(this);

    /**
     * Holds the activity only weakly, so a pending message does not keep a closed screen alive;
     * ticks that arrive after it is collected are dropped.
     */
    private static class RefreshTimeHandle extends Handler {

        private WeakReference<BindNewPhoneActivity> mReference;

        public RefreshTimeHandle(BindNewPhoneActivity bindNewPhoneActivity) {
            this.mReference = new WeakReference<BindNewPhoneActivity>(bindNewPhoneActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BindNewPhoneActivity bindNewPhoneActivity = mReference.get();

            if (bindNewPhoneActivity == null) {
                return;
            }

            if (msg.what == REFRESH_TIME) {
                // Each message carries the seconds left; one tick subtracts one, then either
                // reposts itself a second later or ends. For example, 2 becomes 1 and shows 重新获取
                // 1s, then 1 becomes 0 and the button is restored.
                int time = (int) msg.obj;
                time--;

                if (time == 0) {
                    // 计时结束
                    bindNewPhoneActivity.mRefreshOtpTime = 60;
                    bindNewPhoneActivity.tv_get_mobile_opt.setText(R.string.mobile_valid_code);
                    bindNewPhoneActivity.tv_get_mobile_opt.setEnabled(true);
                    bindNewPhoneActivity.tv_get_mobile_opt.setTextColor(bindNewPhoneActivity.getResources().getColor(R.color.color_ffffff));
                    // Clears any other tick still queued so only one countdown runs.
                    removeMessages(REFRESH_TIME);
                } else {
                    // 倒计时
                    String timeNotice = "重新获取 " + time + "s";
                    bindNewPhoneActivity.tv_get_mobile_opt.setText(timeNotice);
                    bindNewPhoneActivity.tv_get_mobile_opt.setEnabled(false);
                    bindNewPhoneActivity.tv_get_mobile_opt.setTextColor(bindNewPhoneActivity.getResources().getColor(R.color.color_999999));
                    Message message = Message.obtain();
                    message.what = REFRESH_TIME;
                    message.obj = time;
                    sendMessageDelayed(message, 1000);
                }
            }
        }
    }

    /**
     * Decodes NO_WRAP Base64 into a bitmap; any exception is swallowed and gives null, and
     * BitmapFactory also gives null for bytes it cannot read as an image.
     */
    public Bitmap base64ToBimap(String base64) {

        try {
            byte[] decode = Base64.decode(base64, Base64.NO_WRAP);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {

        }
        return null;
    }
}
