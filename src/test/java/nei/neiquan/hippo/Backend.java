package nei.neiquan.hippo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import nei.neiquan.hippo.backend.BackendServer;
import nei.neiquan.hippo.backend.State;

/**
 * Test helper: starts the backend stand-in (stubs/backend) once per JVM (per class loader) on a
 * free port of 127.0.0.1 and points the app at it through the system property "hippo.backendUrl".
 * The app's NetUrlV2 reads that property when it loads, so tests call {@link #start()} first thing
 * (in a static initializer or a @BeforeClass method).
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the stand-in unless it runs already; returns its base URL, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("hippo.backendUrl", server.baseUrl());
        return server.baseUrl();
    }

    /** The base URL of the running stand-in. */
    public static String url() {
        return start();
    }

    /**
     * The stand-in's live data (users, orders, cards, posts, ...), to check what the app changed or
     * to prepare a case. Lock on it while reading or changing it: the server answers on its own
     * threads.
     */
    public static State state() {
        start();
        return server.state();
    }

    /** The verification code the stand-in "sent by SMS" to the phone number last, or null. */
    public static String smsCode(String phone) {
        State state = state();
        synchronized (state) {
            return state.verifyCodes.get(phone);
        }
    }

    /**
     * Runs the main looper until the condition holds (the app's requests are answered on okhttp's
     * threads and their callbacks posted to the main looper), for 10 s at the most.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
