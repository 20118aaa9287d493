/*
 * Drives the phone-binding and password-reset screens under Robolectric against the server
 * inherited from the base test. Each test types into fields by view id, clicks buttons, and then
 * waits on toasts, on activities finishing, or on values stored in UserStore. Binding and reset
 * both use requestSmsCode, which types the picture code the server last issued and returns the SMS
 * code the server holds for that phone. The binding tests finish by reopening the main screen with
 * the sign-in intent and checking that it launches nothing.
 */
package com.common.module.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.db.ConfigStore;
import com.common.module.db.UserStore;
import com.common.module.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Phone binding after login, and the password reset by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest extends StandInServerTest {

    /**
     * Replaces the whole text of the view with that id. A view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Enters the phone and the picture code shown, and asks for the SMS code.
     */
    private static String requestSmsCode(Activity activity, String phone) {
        ImageView picture = activity.findViewById(R.id.iv_pic_opt);
        // The picture code is read from the server, so the image must have loaded first. Typing
        // earlier could send a code that does not match the one shown.
        waitFor(() -> picture.getDrawable() != null);
        type(activity, R.id.ed_phone, phone);
        type(activity, R.id.ed_pic_opt, server.lastPictureCode());
        activity.findViewById(R.id.tv_get_mobile_opt).performClick();
        // Waits for the exact toast of a successful send. An error toast keeps this waiting until
        // waitFor gives up.
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // Read only after the send succeeded, so the code belongs to this request.
        return server.lastSmsCode(phone);
    }

    private static Intent startedBy(MainActivity main) {
        // getNextStartedActivity pops the queued intent and returns null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void userWithoutPhoneBindsOneAndIsNotAskedAgain() {
        Intent mainIntent = signIn("nophone", "nophone123");
        // A signed-in user with no phone is sent from the main screen straight to the bind screen.
        Intent bindIntent = startedBy(openMain(mainIntent));
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();

        // Five digits fail the phone check before any request is made, so the toast can be
        // asserted without waiting.
        type(bind, R.id.ed_phone, "12345");
        bind.findViewById(R.id.tv_get_mobile_opt).performClick();
        assertEquals(bind.getString(R.string.mobile_num_not_legitimate_notice), ShadowToast.getTextOfLatestToast());

        String smsCode = requestSmsCode(bind, "13511112222");
        // Advancing the main looper by one second lets the resend countdown tick and relabel the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) bind.findViewById(R.id.tv_get_mobile_opt)).getText().toString().startsWith("重新获取"));

        // Picks a six-digit code that always differs from the real one. If the server's code is
        // 000000 it types 111111, otherwise it types 000000.
        type(bind, R.id.ed_mobile_opt, smsCode.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_bind_phone_confirm).performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.ed_mobile_opt, smsCode);
        bind.findViewById(R.id.tv_bind_phone_confirm).performClick();
        // The screen finishing is the sign that binding succeeded. After that the stored phone can
        // be checked.
        waitFor(bind::isFinishing);
        assertEquals("13511112222", UserStore.getInstances().getUserPhone());
        // With the phone bound, the same main intent must no longer start the bind screen.
        assertNull(startedBy(openMain(mainIntent)));
    }

    @Test
    public void skippingBindingIsRemembered() {
        Intent mainIntent = signIn("nophone", "nophone123");
        // Built directly rather than from the main screen's intent, so only the skip click itself
        // is exercised.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        bind.findViewById(R.id.ll_donot_bind_phone).performClick();

        assertTrue(UserStore.getInstances().isJumpBindMobile());
        assertNull(startedBy(openMain(mainIntent)));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        // Set before the login screen is built, so it starts in the agreed state.
        ConfigStore.getInstances().setIsAgreed(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        Intent resetIntent = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();

        // The argument runs first. The phone, picture code and SMS request are therefore done
        // before the SMS field is filled.
        type(reset, R.id.ed_mobile_opt, requestSmsCode(reset, "13912345678"));
        // Three characters fail the length rule, so the toast appears without a server call.
        type(reset, R.id.ed_new_password, "123");
        reset.findViewById(R.id.tv_reset_confirm).performClick();
        assertEquals(reset.getString(R.string.password_length_notice), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.ed_new_password, "newpass1");
        reset.findViewById(R.id.tv_reset_confirm).performClick();
        waitFor(reset::isFinishing);

        // The old password must now be refused, and the user must stay signed out.
        login(login, "ops", "ops123", true);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserStore.getInstances().isLogin());
        assertEquals(MainActivity.class.getName(), signIn("ops", "newpass1").getComponent().getClassName());
    }
}
