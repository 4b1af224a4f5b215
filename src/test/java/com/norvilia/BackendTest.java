package com.norvilia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.norvilia.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a new backend stand-in on the port of the app's base_url. Facebook's SDK
 * finds no advertising-id service, as on a device without Play services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Read from base_url, so the backend listens where the app sends its calls.
     */
    protected final int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Answers with the StartApp ad type; tests needing another type stop it and start a new
        // one on the same port.
        backend = new Backend(port, "StartApp");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, since the answers come from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds, before the assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static RecyclerView links(Activity activity) {
        RecyclerView links = activity.findViewById(R.id.rvLinks);
        // A RecyclerView creates no view holders until measured and laid out, so rows can be
        // looked up only after this.
        links.measure(0, 0);
        links.layout(0, 0, 480, 800);
        return links;
    }
}
