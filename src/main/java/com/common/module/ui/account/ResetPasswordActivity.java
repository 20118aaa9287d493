/*
 * Drives the reset-password screen in three steps. It asks VerificationCodePresenter for a picture
 * code when the screen opens, then for an SMS code once phone and picture code are filled in, then
 * sends phone, SMS code, SMS validate key and new password to ResetPasswordPresenter. The
 * presenters report back through the View callbacks, which store picValidCode and mobileValidCode
 * for the next step. The SMS step needs the picture code's key and the reset step needs the SMS
 * validate key, so the steps must run in that order. The SMS and reset requests show a wait
 * dialog, which their success callbacks and errorView dismiss.
 */
package com.common.module.ui.account;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.account.MobileValidCode;
import com.common.module.bean.account.PicValidCode;
import com.common.module.db.UserStore;
import com.common.module.ui.account.contact.ResetPasswordContact;
import com.common.module.ui.account.contact.VerificationCodeContact;
import com.common.module.ui.account.presenter.ResetPasswordPresenter;
import com.common.module.ui.account.presenter.VerificationCodePresenter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.utils.RegexUtils;
import com.common.module.utils.ToastUtils;

/**
 * 忘记密码: phone, picture code and SMS code, then a new password.
 */
public class ResetPasswordActivity extends LoadingActivity implements View.OnClickListener,
        VerificationCodeContact.View, ResetPasswordContact.View {
    private VerificationCodePresenter verificationCodePresenter;
    private ResetPasswordPresenter resetPasswordPresenter;
    private EditText ed_phone;
    private EditText ed_pic_opt;
    private ImageView iv_pic_opt;
    private EditText ed_mobile_opt;
    private TextView tv_get_mobile_opt;
    private EditText ed_new_password;
    private PicValidCode picValidCode;
    private MobileValidCode mobileValidCode;
    private CountDownTimer countDownTimer;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each presenter takes this activity as its View, so results arrive in the callbacks
        // below.
        verificationCodePresenter = new VerificationCodePresenter(this);
        resetPasswordPresenter = new ResetPasswordPresenter(this);
        setCenterTitle(R.string.reset_password_title);
        setBackArrowVisable(View.VISIBLE);
        ed_phone = getView(R.id.ed_phone);
        ed_pic_opt = getView(R.id.ed_pic_opt);
        iv_pic_opt = getView(R.id.iv_pic_opt);
        iv_pic_opt.setOnClickListener(this);
        ed_mobile_opt = getView(R.id.ed_mobile_opt);
        tv_get_mobile_opt = getView(R.id.tv_get_mobile_opt);
        tv_get_mobile_opt.setOnClickListener(this);
        ed_new_password = getView(R.id.ed_new_password);
        getView(R.id.tv_reset_confirm).setOnClickListener(this);
        // Fetches the first picture code right away. Without it, the SMS button only shows the
        // picture-code notice.
        verificationCodePresenter.getPicVerificationCode();
    }

    @Override
    public void onClick(View view) {
        // Phone is read and trimmed on every click, even for the picture refresh, which ignores
        // it.
        String phone = ed_phone.getText().toString().trim();
        // Refreshing the picture code needs no phone, so this returns before the phone checks.
        if (view.getId() == R.id.iv_pic_opt) {
            verificationCodePresenter.getPicVerificationCode();
            return;
        }
        // Both remaining buttons need a non-empty phone that passes RegexUtils.isMobileExact; a
        // failing check shows a toast and stops the click here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.mobile_num_empty_notice);
        } else if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show(this, R.string.mobile_num_not_legitimate_notice);
        } else if (view.getId() == R.id.tv_get_mobile_opt) {
            String picCode = ed_pic_opt.getText().toString().trim();
            if (TextUtils.isEmpty(picCode)) {
                ToastUtils.show(this, R.string.mobile_pic_code_empty_notice);
            } else if (picValidCode == null || TextUtils.isEmpty(picValidCode.getValidateCodeKey())) {
                ToastUtils.show(this, R.string.mobile_pic_code_reply_get_notice);
            } else {
                showWaitLoadingDialog(getString(R.string.loading));
                verificationCodePresenter.getMobileVerificationCode(phone, picCode, picValidCode.getValidateCodeKey());
            }
        } else {
            // Any other click takes this branch, which in practice means the confirm button.
            String smsCode = ed_mobile_opt.getText().toString().trim();
            String password = ed_new_password.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.show(this, R.string.mobile_code_empty_notice);
            } else if (mobileValidCode == null) {
                ToastUtils.show(this, R.string.mobile_code_reply_get_notice);
            } else if (password.length() < 6 || password.length() > 20) {
                ToastUtils.show(this, R.string.password_length_notice);
            } else {
                showWaitLoadingDialog(getString(R.string.loading));
                // Sends the validate key from the SMS step together with the typed SMS code.
                resetPasswordPresenter.resetPassword(phone, smsCode, mobileValidCode.getValidateKey(), password);
            }
        }
    }

    @Override
    public void PicVerificationCodeView(PicValidCode picValidCode) {
        this.picValidCode = picValidCode;
        // The Base64 text is decoded without line wrapping and turned into a bitmap. If the bytes
        // are not an image, decodeByteArray returns null and the view is cleared.
        byte[] png = Base64.decode(picValidCode.getBase64(), Base64.NO_WRAP);
        iv_pic_opt.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Override
    public void mobileVerificationCodeView(MobileValidCode mobileValidCode) {
        dismissDialog();
        this.mobileValidCode = mobileValidCode;
        ToastUtils.show(this, "验证码已发送，请注意查收");
        // Disabling the button while the timer runs keeps a second SMS request, and a second
        // timer, from starting.
        tv_get_mobile_opt.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45300 ms left shows as 45s.
                tv_get_mobile_opt.setText("重新获取 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // After 60 s the button is enabled again and its label restored.
                tv_get_mobile_opt.setEnabled(true);
                tv_get_mobile_opt.setText(R.string.mobile_valid_code);
            }
        }.start();
    }

    @Override
    public void resetPasswordView(String result) {
        dismissDialog();
        // Clears the stored account password, which no longer matches the new one.
        UserStore.getInstances().setAccountPwd("");
        ToastUtils.show(this, R.string.reset_password_success);
        finish();
    }

    @Override
    public void errorView(String msg, int code, String url) {
        dismissDialog();
        // Only non-empty messages are shown, but the dialog is dismissed either way.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its callbacks do not touch the views of this finished
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
