/*
 * Gives each network test a running QuizServer. startServer serves stubs/server/data before every
 * test, useData swaps the data dir partway through a test, and closeServer stops the server and
 * clears the proxy properties afterwards. waitFor and idle drive Robolectric's main looper so that
 * results from worker threads get posted and run.
 */
package com.idiom.qwer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.QuizServer;

/**
 * Base of the network tests: a fresh QuizServer on stubs/server/data for each test, reached through
 * the JVM's http.proxyHost / http.proxyPort, which the app's HTTP (java.net) honours.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * Replaced on every useData; its requests() record what the app sent to the current server.
     */
    protected QuizServer server;

    @Before
    public void startServer() {
        useData(new File("stubs/server/data"));
    }

    @After
    public void closeServer() {
        stopServer();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Restarts the server on another data dir. */
    protected void useData(File dir) {
        // The old server stops before the new one starts, so only one serves at a time.
        stopServer();
        try {
            server = QuizServer.start(dir, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is set again because each start may take a different port.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Stops the server; the proxy settings stay, so the app's calls are refused at once. */
    protected void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Idles the main looper until cond holds, for up to 5 s. */
    protected void waitFor(BooleanSupplier cond) {
        // Real time, not looper time, bounds the wait; each round runs the looper and then sleeps
        // 10 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper clock by ms and runs what is due. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
