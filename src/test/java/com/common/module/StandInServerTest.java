package com.common.module;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.velrovo.rxnet.RxNet;

import com.common.module.db.ConfigStore;
import com.common.module.ui.account.LoginActivity;
import com.common.module.ui.main.MainActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Starts the stand-in server on loopback and points the app at it before App.onCreate runs.
 */
public abstract class StandInServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
        System.setProperty("zinvert.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Lets the requests still running end here, and the requests their answers start: an answer
     * left for the next test could sign its user out. An answer that has just ended is still on
     * its way to the main thread, so no request may run for a few checks in a row.
     */
    @After
    public void finishRequests() {
        int[] quietChecks = {0};
        waitFor(() -> RxNet.getOkHttpClient().dispatcher().runningCallsCount() > 0 ? (quietChecks[0] = 0) > 0
                : ++quietChecks[0] > 5);
    }

    /** A first page whose reply carries no list. */
    protected static JsonObject pageWithNoList() {
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", 1);
        page.addProperty("totalCount", 0);
        page.add("data", JsonNull.INSTANCE);
        return page;
    }

    /**
     * Runs the main looper until the condition holds; requests answer on it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Fills in and sends the login form.
     */
    protected static void login(LoginActivity activity, String account, String password, boolean tick) {
        ((EditText) activity.findViewById(R.id.ed_account)).setText(account);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        if (tick) {
            activity.findViewById(R.id.iv_privacyPolicy).performClick();
        }
        activity.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Logs in from the login screen as a user would; returns the intent that opens the main screen.
     */
    protected static Intent signIn(String account, String password) {
        ConfigStore.getInstances().setIsAgreed(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, account, password, true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the main screen with the permissions it asks for already granted.
     */
    protected static MainActivity openMain(Intent intent) {
        grantMainPermissions();
        shadowOf(App.getApp()).clearNextStartedActivities();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static void grantMainPermissions() {
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
    }
}
