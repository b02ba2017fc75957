package cr.co.ucr.miocimar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import cr.co.ucr.miocimar.activities.MainActivity;
import cr.co.ucr.miocimar.network.ServiceFactory;

import java.net.URI;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/**
 * Base of the tests that run the app: the API stand-in serves on ServiceFactory's address, and
 * Picasso's provider is installed as a device would install it.
 */
public abstract class AppTestSupport {

    private static ApiServer server;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiServer.start(URI.create(ServiceFactory.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopApi() {
        server.stop();
    }

    @Before
    public void installProviders() {
        // The app's forecasts are for Costa Rica, and its hours are shown in that time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Costa_Rica"));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Lets the main looper's clock run for the given time, as delayed steps wait on it.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, while the app's network threads work.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
