package in.co.gurupay;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.db.LocalStore;
import app.model.B2BUser;
import app.response.PreferenceStore;

import stub.backend.ContactsStandIn;
import stub.backend.MediaStoreStandIn;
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
        // The phone's contacts provider and media store, which Robolectric lacks.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    protected void after() {
        // The app's request queue outlives the test: what it still holds would reach the next test's server with this
        // test's session, or the real hosts once the setting is gone, and hold back the same requests of later tests.
        app.response.ApiClient.getRequestQueue(ApplicationProvider.getApplicationContext()).cancelAll((com.android.volley.RequestQueue.RequestFilter) r -> true);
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

    /** The state a login of the seeded retailer with this mobile leaves: the user saved and the session token kept. */
    public JsonObject logIn(String mobile) {
        JsonObject u = server.store.user(mobile);
        B2BUser user = new B2BUser();
        user.userId = u.get("user_id").getAsString();
        user.firstName = u.get("first_name").getAsString();
        user.lastName = u.get("last_name").getAsString();
        user.mobile = u.get("mobile").getAsString();
        user.balance = u.get("balance").getAsDouble();
        new LocalStore(ApplicationProvider.getApplicationContext()).saveUser(user);
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        PreferenceStore.setUserToken(server.store.issueToken(u));
        return u;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** "Title: text" of the status dialog shown last, once one is up. */
    public static String dialogText() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.tvDialogTitle)).getText() + ": " + ((TextView) d.findViewById(R.id.tvDialogDesc)).getText();
    }
}
