/*
 * Base class for screen tests. Before each test it starts a new SchoolServer and signs the app in
 * against it as the role kind() returns. After each test it waits until the app's HTTP client has
 * no running or queued calls and the main looper is idle, and only then stops the server. Held
 * lets a test keep chosen server calls open until it releases them, and await is the polling loop
 * every test uses to wait for answers that come from other threads.
 */
package com.calveren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.calveren.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import schoolserver.SchoolServer;
import schoolserver.SignIn;

/** Base of the screen tests: a fresh stand-in server per test, signed in as {@link #kind()}. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected SchoolServer server;

    /**
     * Subclasses override this to sign in as another role; startServer reads it before each test.
     */
    protected String kind() {
        return "admin";
    }

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer(0);
        SignIn.as(RuntimeEnvironment.getApplication(), server, kind());
        // FileProvider keeps its roots for the JVM, while each test has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        // Calls still running end in this test, so that no late answer reaches the next test's screens.
        Dispatcher calls = dispatcher();
        if (calls != null) await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    /** The dispatcher of the app's Retrofit client, if one was built. */
    private static Dispatcher dispatcher() {
        // A null instance means no client exists yet, so there are no calls to wait for.
        ApiClient client = ReflectionHelpers.getStaticField(ApiClient.class, "instance");
        if (client == null) return null;
        // The service is a Java dynamic proxy whose handler is an inner class of the Retrofit
        // instance. this$0 reaches that instance, and its callFactory field holds the
        // OkHttpClient.
        Object retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(client.getApiService()), "this$0");
        return ReflectionHelpers.<OkHttpClient>getField(retrofit, "callFactory").dispatcher();
    }

    /** Calls whose answers wait for release; each is then refused, a late answer to a closed screen. */
    public static class Held {
        /**
         * Stays closed until release; every held handler blocks on it.
         */
        private final CountDownLatch gate = new CountDownLatch(1);
        /**
         * Counts the handlers that got past the gate, so release can tell when all of them have
         * answered.
         */
        private final AtomicInteger answered = new AtomicInteger();
        private final int calls;

        public Held(SchoolServer server, String... names) {
            calls = names.length;
            for (String name : names) {
                // Each named call waits for the gate and then answers with a failed status, which
                // the closed screen has to ignore.
                server.on(name, r -> {
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    answered.incrementAndGet();
                    return SchoolServer.status(false, "Late answer.");
                });
            }
        }

        /** Lets the answers go; the test's end then runs them on the main looper (see stopServer). */
        public void release() {
            gate.countDown();
            // If one of the named calls was never made, answered never reaches calls and await
            // throws after its ten-second limit.
            await(() -> answered.get() == calls);
        }
    }

    /** Runs the main looper until the condition holds (calls answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks already posted by finished calls, so a condition that
            // already holds returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
