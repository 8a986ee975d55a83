/*
 * Shares one ApiStub server per test class through a static field. Before each test it points a
 * new SDK instance at that server's port, with any login cleared. Subclasses use sdk and context
 * directly, call awaitBackground after building their own SDK instances, and use Answer to turn an
 * async callback into a blocking result.
 */
package com.selvanix.sdk;

import android.content.Context;

import com.selvanix.stubs.ApiStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stub API server on a free port and points a fresh XiamiSDK at it, nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    static final String KEY = "demo-key";
    static final String SECRET = "demo-secret";
    static final String LIN_TOKEN = "tp-token-lin";
    static ApiStub stub;
    Context context;
    XiamiSDK sdk;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = ApiStub.start(0);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void pointAtStub() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The host set through one instance is picked up by the next one built, so it must be set
        // before sdk is created.
        new XiamiSDK(context, KEY, SECRET).setApiHost("localhost:" + stub.port());
        sdk = new XiamiSDK(context, KEY, SECRET);
        // Logging out here means no login from an earlier test carries into this one.
        sdk.logout();
        awaitBackground();
    }

    /** Waits for the calls that XiamiSDK runs on threads of its own (mobile.init). */
    static void awaitBackground() throws InterruptedException {
        // Threads are picked by their class being nested in the SDK class. Each gets up to 5
        // seconds, and one still running after that is left as it is.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == XiamiSDK.class) {
                thread.join(5000);
            }
        }
    }

    /**
     * Takes alternating keys and values; keys must be Strings, and an odd argument count runs past
     * the end of the array.
     */
    static HashMap<String, Object> params(Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** Collects what an async call hands its callback. */
    static class Answer<T> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> result = new AtomicReference<>();
        volatile int state = -2;

        void set(int state, T result) {
            this.state = state;
            this.result.set(result);
            done.countDown();
        }

        T await() throws InterruptedException {
            // Fails the test if no callback arrives within 10 seconds; the latch also makes the
            // result set on the callback thread visible here.
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
            return result.get();
        }
    }
}
