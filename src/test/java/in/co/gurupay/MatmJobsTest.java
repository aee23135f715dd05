package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.db.LocalStore;
import app.model.B2BUser;
import app.response.PreferenceStore;
import app.ui.listeners2.AmountScreen;
import app.ui.listeners2.PersonalFormFragment;
import in.co.gurupay.R;
import in.lorvitor.app.activity.FingpayMicroATMDashboard;
import in.lorvitor.app.activity.MatmSaleDashboard;
import app.aeps.ui.ReportFragment;

/** Micro-ATM jobs 43-47 of jobs.md: card sale and withdrawal, their reports, the Fingpay micro-ATM. */
@RunWith(RobolectricTestRunner.class)
public class MatmJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    JsonObject asha;

    /** The state a login of the seeded retailer leaves: the user saved and the session token kept. */
    @Before
    public void login() {
        asha = rule.server.store.user("9000000001");
        B2BUser user = new B2BUser();
        user.userId = asha.get("user_id").getAsString();
        user.firstName = asha.get("first_name").getAsString();
        user.lastName = asha.get("last_name").getAsString();
        user.mobile = asha.get("mobile").getAsString();
        user.balance = asha.get("balance").getAsDouble();
        new LocalStore(ApplicationProvider.getApplicationContext()).saveUser(user);
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        PreferenceStore.setUserToken(rule.server.store.issueToken(asha));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String dialogText() throws InterruptedException {
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.tvDialogTitle)).getText() + ": " + ((TextView) d.findViewById(R.id.tvDialogDesc)).getText();
    }

    /** Opens the Fingpay dashboard, types the amount and taps Proceed. */
    static FingpayMicroATMDashboard proceed(String amount) {
        FingpayMicroATMDashboard a = Robolectric.buildActivity(FingpayMicroATMDashboard.class).setup().get();
        idle(100);
        AmountScreen s = (AmountScreen) a.navigator.currentFragment;
        s.amountField.setText(amount);
        s.proceedButton.performClick();
        return a;
    }

    // Job 46: a Fingpay micro-ATM cash withdrawal: the micro-ATM app runs it and its result shows in a dialog.
    @Test
    public void job46_fingpayWithdrawal() throws Exception {
        FingpayMicroATMDashboard a = proceed("500");
        Intent toFingpay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MicroAtmLoginScreen.class.getName(), toFingpay.getComponent().getClassName());
        shadowOf(a).receiveResult(toFingpay, Activity.RESULT_OK, MicroAtmLoginScreen.transact(toFingpay));
        JsonObject t = rule.server.store.list("fingpay_transactions").get(0).getAsJsonObject();
        assertEquals(500, t.get("amount").getAsDouble(), 0.01);
        assertEquals("Success: Rs 500.0 withdrawn, RRN " + t.get("rrn").getAsString(), dialogText());
        assertEquals("", ((AmountScreen) a.navigator.currentFragment).amountField.getText().toString());
    }

    // Job 46 rules: amounts outside 100-10000 or not in hundreds stay on the form; a refused transaction shows the host's message.
    @Test
    public void fingpayAmountRulesAndRefusal() throws Exception {
        for (String amount : new String[] {"50", "10100", "250"}) {
            FingpayMicroATMDashboard a = proceed(amount);
            assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
            assertEquals("Amount should be between 100 and 10000 in multiple of 100",
                    ((AmountScreen) a.navigator.currentFragment).amountField.getError().toString());
        }
        FingpayMicroATMDashboard a = proceed("1000");
        Intent toFingpay = shadowOf(a).getNextStartedActivityForResult().intent;
        toFingpay.putExtra("TYPE", "REFUND");
        Intent answer = MicroAtmLoginScreen.transact(toFingpay);
        shadowOf(a).receiveResult(toFingpay, Activity.RESULT_CANCELED, answer);
        assertEquals("Error: Unknown transaction type", dialogText());
    }

    // Job 47: the history tab of the Fingpay dashboard lists the micro-ATM transactions of the dates shown (today).
    @Test
    public void job47_fingpayHistory() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 19);
        JsonObject t = rule.server.store.record(asha, "Micro ATM", 700, "Success", details);
        FingpayMicroATMDashboard a = Robolectric.buildActivity(FingpayMicroATMDashboard.class).setup().get();
        idle(100);
        a.tabLayout.getTabAt(1).select();
        idle(100);
        PersonalFormFragment history = (PersonalFormFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> history.rows.size() > 0);
        assertEquals(1, history.rows.size());
        assertEquals("Micro ATM  " + t.get("transaction_id").getAsString(), history.rows.get(0)[0]);
    }

    // Job 45: the report tab of the mATM sale dashboard lists the retailer's micro-ATM card transactions.
    @Test
    public void job45_matmReport() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 19);
        JsonObject t = rule.server.store.record(asha, "Micro ATM", 1200, "Success", details);
        MatmSaleDashboard a = Robolectric.buildActivity(MatmSaleDashboard.class).setup().get();
        idle(100);
        a.bottomTabLayout.getTabAt(1).select();
        idle(100);
        ReportFragment report = (ReportFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> report.rows.size() > 0);
        assertEquals(1, report.rows.size());
        assertEquals(t.get("transaction_id").getAsString(), report.rows.get(0).userId);
        assertEquals(android.view.View.VISIBLE, report.reportRecycler.getVisibility());
    }
}
