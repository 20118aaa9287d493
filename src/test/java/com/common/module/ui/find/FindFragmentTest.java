/*
 * Checks the discover tab, a FindFragment that shows a web page in a WebView. Before each test,
 * openDiscoverTab signs in, clicks the third bottom tab and keeps the fragment and its WebView in
 * fields. The tests then drive those fields through Robolectric's WebView shadow: the loaded URL
 * must carry the current token, article links must be routed to WebActivity, and a page start on
 * the web login route must end the session.
 */
package com.common.module.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.constants.EventCode;
import com.common.module.db.UserStore;
import com.common.module.ui.account.LoginActivity;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.main.MainActivity;
import com.common.module.ui.web.WebActivity;
import com.common.module.widget.BottomTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends StandInServerTest {
    /**
     * Set afresh by openDiscoverTab before every test. find stays null if no FindFragment is
     * attached, and the getView call in setup then fails.
     */
    private MainActivity main;
    private FindFragment find;
    private WebView web;

    @Before
    public void openDiscoverTab() {
        main = openMain(signIn("admin", "admin123"));
        ((BottomTabLayout) main.findViewById(R.id.bottom_tab_layout)).getChildAt(2).performClick();
        // Idling lets the tab switch attach FindFragment before the fragment list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                find = (FindFragment) fragment;
            }
        }
        web = find.getView().findViewById(R.id.web_view);
    }

    /**
     * Builds the URL the fragment is expected to load for a given token, with the token appended
     * as the last query value.
     */
    private static String page(String token) {
        return "https://h5.example/#/appFind?platform=capp&token=" + token;
    }

    @Test
    public void loadsItsPageWithTheTokenAndOpensArticlesInTheWebScreen() {
        assertEquals(page(UserStore.getInstances().getTokenValue()), shadowOf(web).getLastLoadedUrl());

        String article = "https://h5.example/article.html?id=1&title=abc";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Retried until the started intent's DATA_LIST holds three entries. Each try clears
        // started activities first, so the peek sees only the intent started by that try's URL
        // override.
        waitFor(() -> {
            shadowOf(main).clearNextStartedActivities();
            client.shouldOverrideUrlLoading(web, article);
            return shadowOf(main).peekNextStartedActivity().getBundleExtra("bundle").getParcelableArrayList("DATA_LIST").size() == 3;
        });
        Intent open = shadowOf(main).getNextStartedActivity();
        Bundle bundle = open.getBundleExtra("bundle");
        // The article URL travels unchanged under DATA, and its title query parameter, abc here,
        // travels under data_title.
        assertEquals(article, bundle.getString("DATA"));
        assertEquals("abc", bundle.getString("data_title"));

        WebActivity webScreen = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals(article, shadowOf((WebView) webScreen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void refreshAndNewLoginReloadThePageWithTheNewToken() throws Exception {
        UserStore.getInstances().setTokenValue("t-refresh");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test fire onRefresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(find.getView().findViewById(R.id.swipe_refresh))).onRefresh();
        // The reload must use the token stored just before the refresh, not the one used when the
        // page first loaded.
        assertEquals(page("t-refresh"), shadowOf(web).getLastLoadedUrl());

        UserStore.getInstances().setTokenValue("t-login");
        // Posting LOGIN_SUCCESS on the default EventBus must reload the page synchronously,
        // because the URL is checked right after the post with no idling.
        EventBus.getDefault().post(new BaseEvent(EventCode.LOGIN_SUCCESS));
        assertEquals(page("t-login"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webLoginPageMeansTheSessionIsGone() {
        // Only the page-start callback is invoked. A URL on the web login route must start
        // LoginActivity and clear the stored token.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://h5.example/#/login", null);

        Intent next = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserStore.getInstances().getTokenValue().isEmpty());
    }
}
