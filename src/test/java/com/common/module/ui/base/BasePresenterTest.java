/*
 * Checks the token rules behind signed-in requests by calling LoginPresenter and UserInfoPresenter
 * with dynamic-proxy views that record every callback into calls. Before each test, a login
 * through the server fills UserStore with the token, its type, the refresh token, the issue time
 * and the lifetime. Each test then spoils the token state, either on the server or by backdating
 * it locally, and runs one user-info query. It checks the first callback and what is left in
 * UserStore.
 */
package com.common.module.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.common.module.StandInServerTest;
import com.common.module.bean.account.LoginTokenInfo;
import com.common.module.db.UserStore;
import com.common.module.ui.account.LoginActivity;
import com.common.module.ui.account.contact.LoginContact;
import com.common.module.ui.account.contact.UserInfoContact;
import com.common.module.ui.account.presenter.LoginPresenter;
import com.common.module.ui.account.presenter.UserInfoPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The token rules every signed-in request rests on: renewal once, then back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest extends StandInServerTest {
    /**
     * Callback names in call order. Calls with two or more arguments add the second one after a
     * colon, so errorView(msg, 401, url) is stored as "errorView:401".
     */
    private final List<String> calls = new ArrayList<>();

    private <T> T view(Class<T> type) {
        // The handler returns null for every method, so only void view methods can be proxied. A
        // method returning a primitive would throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args != null && args.length > 1 ? ":" + args[1] : ""));
            if (method.getName().equals("loginView")) {
                LoginTokenInfo info = (LoginTokenInfo) args[0];
                UserStore.getInstances().setTokenValue(info.getAccess_token());
                UserStore.getInstances().setTokenType(info.getToken_type());
                UserStore.getInstances().setRefreshTokenValue(info.getRefresh_token());
                // The issue time is stored in milliseconds, and the lifetime is stored separately
                // in seconds. The lifetime test relies on this split by moving only the issue
                // time.
                UserStore.getInstances().setTokenValueExpiresIn(System.currentTimeMillis());
                UserStore.getInstances().setTokenValueExpiresInSecond(info.getExpires_in());
            }
            return null;
        }));
    }

    @Before
    public void logIn() {
        new LoginPresenter(view(LoginContact.View.class)).login("ops", "ops123");
        waitFor(() -> calls.contains("loginView"));
        // Set by hand because the proxied view does not set it.
        UserStore.getInstances().setLogin(true);
    }

    private void queryUserInfo() {
        // Cleared so that waitFor reacts only to this query, and calls.get(0) is its first
        // callback.
        calls.clear();
        new UserInfoPresenter(view(UserInfoContact.View.class)).queryUserInfo();
        waitFor(() -> !calls.isEmpty());
    }

    @Test
    public void refusedTokenIsRenewedOnceWithTheRefreshToken() {
        String oldToken = UserStore.getInstances().getTokenValue();
        // The server now refuses current tokens, so the query's first attempt fails and the
        // refresh token must be used.
        server.expireTokens();

        queryUserInfo();

        assertEquals("userInfo", calls.get(0));
        assertNotEquals(oldToken, UserStore.getInstances().getTokenValue());
    }

    @Test
    public void tokenExpiredByItsLifetimeIsRenewedBeforeTheRequest() {
        String oldToken = UserStore.getInstances().getTokenValue();
        // Moves the issue time back 7200 seconds. The token then counts as expired before any
        // request is sent, provided the lifetime from login is no longer than that.
        UserStore.getInstances().setTokenValueExpiresIn(System.currentTimeMillis() - 7200 * 1000L);

        queryUserInfo();

        assertEquals("userInfo", calls.get(0));
        assertNotEquals(oldToken, UserStore.getInstances().getTokenValue());
    }

    @Test
    public void refusedRenewalClearsTheUserAndOpensLogin() {
        // The refresh token is refused as well, so renewal cannot succeed.
        server.revokeAll();

        queryUserInfo();

        assertEquals("errorView:401", calls.get(0));
        assertFalse(UserStore.getInstances().isLogin());
        assertTrue(UserStore.getInstances().getTokenValue().isEmpty());
        // The login screen is started from the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
