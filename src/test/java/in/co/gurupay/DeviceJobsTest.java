package in.co.gurupay;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pos.ActionEvents;
import app.pos.DatabaseHelper;
import app.pos.OfflineService;
import app.pos.PosApplication;

/** The card reader, terminal and receipt jobs (101-110 of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // The terminal's database and preferences are held in statics; each test starts on a fresh app.
        DatabaseHelper.instance = null;
        PosApplication.preferences = null;
        PosApplication.instance = null;
    }

    // Job 101: OfflineService uploads a sale stored while offline; the host records it and the store empties.
    @Test
    public void job101_offlineServiceUploadsStoredSale() throws Exception {
        PosApplication app = new PosApplication(context);
        new ActionEvents(app);
        app.prefs().edit().putBoolean("isOffline", true).commit();
        JsonObject login = hostPost("login", "userName=GP1001|password=1234");
        String message = "userId=" + login.get("userId").getAsString() + "|sessionId=" + login.get("sessionId").getAsString()
                + "|amount=15000|transactionType=SALE|trackData=4111111111111111D2512|isOffline=1";
        app.offlineDataStore.saveTransaction(PosApplication.HOST_URL + "/paymentMerged", "GP1001", "{requestMessage=" + message + "}",
                "D1", "OFFLINE", login.get("userId").getAsString(), "7", "150.00", "411111XXXXXX1111", "", "1", "7", "SALE",
                "DEBIT", "", "", "", "");

        Robolectric.buildService(OfflineService.class).create().startCommand(0, 1);
        StubBackendRule.idleUntil(() -> app.countOfflineTxns() == 0);

        assertEquals(0, app.countOfflineTxns());
        assertEquals(1, rule.server.store.list("transactions").size());
        JsonObject txn = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
    }

    /** Signs the terminal in at the stub card host (as the reader app did before going offline). */
    private JsonObject hostPost(String op, String requestMessage) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.baseUrl() + "/mpos.example/mpos/" + op).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("deviceId=D1&requestMessage=" + URLEncoder.encode(requestMessage, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
