package com.common.module;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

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
}
