/*
 * Drives the login screen under Robolectric against the loopback server from StandInServerTest. It
 * covers the privacy prompt on first start, a seeded account's login and what it stores, the local
 * checks, server errors, and a login reply that has no token. Replies arrive on the main looper,
 * which waitFor runs.
 */
package com.common.module.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.db.ConfigStore;
import com.common.module.db.UserStore;
import com.common.module.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInServerTest {

    private LoginActivity start() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    @Test
    public void firstStartAsksForPrivacyAgreementAndStoresIt() {
        LoginActivity activity = start();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacy_dialog");
        assertNotNull(dialog);
        // Nothing in this test sets the agreement before start(), so the prompt is expected and
        // the store still reads not agreed.
        assertFalse(ConfigStore.getInstances().isAgreed());

        dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();

        assertTrue(ConfigStore.getInstances().isAgreed());
        // A fresh login screen after confirming must not prompt again, which proves the agreement
        // was stored.
        assertNull(Robolectric.buildActivity(LoginActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("privacy_dialog"));
    }

    @Test
    public void seededAccountLogsInStoresUserAndOpensMain() {
        // Marks the agreement as given so the screen starts without the privacy prompt.
        ConfigStore.getInstances().setIsAgreed(true);
        LoginActivity activity = start();

        login(activity, "customer", "cust123", true);
        // The reply is asynchronous; waitFor runs the main looper until the screen starts its next
        // activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserStore store = UserStore.getInstances();
        assertTrue(store.isLogin());
        assertFalse(store.getTokenValue().isEmpty());
        assertEquals("Bearer", store.getTokenType());
        assertEquals("u3", store.getUserId());
        assertEquals("13700001111", store.getUserPhone());
        assertEquals("R_CUSTOMER", store.getUserRoleCode());
        assertEquals("客户", store.getUserRoleName());
        assertEquals("customer", store.getAccount());
        assertEquals("cust123", store.getAccountPwd());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get());

        LoginActivity again = start();
        assertEquals("customer", ((EditText) again.findViewById(R.id.ed_account)).getText().toString());
    }

    @Test
    public void checksShowTheirMessageAndStayOnLogin() {
        ConfigStore.getInstances().setIsAgreed(true);
        LoginActivity activity = start();

        // Valid credentials with the privacy box left unticked do not log in; the test waits for
        // the fragment tagged toast_dialog instead.
        login(activity, "admin", "admin123", false);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("toast_dialog") != null);

        // login() clicks the privacy box only when tick is true, so the later calls that pass
        // false leave it as this call set it.
        login(activity, "", "x", true);
        // Checked with no wait, because the empty-field messages come before any request is made.
        assertEquals(activity.getString(R.string.nickname_empty_notice), ShadowToast.getTextOfLatestToast());

        login(activity, "admin", "", false);
        assertEquals(activity.getString(R.string.password_empty_notice), ShadowToast.getTextOfLatestToast());

        login(activity, "admin", "wrong", false);
        // A wrong password reaches the server, whose error text shows as a toast once the reply
        // arrives.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(UserStore.getInstances().isLogin());
    }

    @Test
    public void loginAnsweredWithoutATokenClosesTheWaitingDialog() {
        ConfigStore.getInstances().setIsAgreed(true);
        LoginActivity activity = start();
        // The next POST to the login path gets an empty JSON object, so the reply carries no
        // token.
        server.answerNext("POST", "auth/v1/uaa/loginByPassword", r -> new JsonObject());

        login(activity, "admin", "admin123", true);
        // Running the looper once lets the loading dialog appear first; waiting for its absence
        // straight away could pass before it was ever shown.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(UserStore.getInstances().isLogin());
    }
}
