package in.co.gurupay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stub.backend.StubServer;

/** Starts the stand-in server with a fresh store for each test and points the app's gurupay.server setting at it. */
public class StubBackendRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("gurupay.server", server.baseUrl());
        // FileProvider keeps each authority's folders in a static map, but every test has folders of its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Override
    protected void after() {
        System.clearProperty("gurupay.server");
        server.stop();
    }

    /** Runs the main looper until done holds (answers from the server arrive on it), for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
