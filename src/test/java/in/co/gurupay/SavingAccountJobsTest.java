/*
 * Robolectric tests that drive the Saving Account tile from the dashboard against the stub backend
 * that StubBackendRule holds, checking both the screens and the server's store. Each test decides
 * whether the seeded retailer has already given consent, and that choice picks the screen the tile
 * opens. It then taps through the slides, the customer form, the OTP sheet or the report, history
 * and support tabs. Asynchronous server replies are awaited with idle and idleUntil before each
 * assertion. The dashboard is opened once per test and cached in a field, so a second tile tap
 * runs from the same screen.
 */
package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners2.AepsSupportFragment;
import app.ui.listeners2.CustomerDetailsFragment2;
import app.ui.listeners2.SavingAccountOtpSheet;
import app.ui.listeners2.SavingAccountReportFragment;
import in.lorvitor.app.activity.AddComplaintActivity;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.HistoryFragment;
import in.lorvitor.app.activity.SavingAccountDashboard;
import in.lorvitor.app.activity.SavingAccountSliderActivity;
import in.lorvitor.app.activity.SavingAccountWebviewActivity;

/** Saving account jobs 62-64 of jobs.md, from the dashboard's Saving Account tile (ServiceLauncher.openFeature(9)). */
@RunWith(RobolectricTestRunner.class)
public class SavingAccountJobsTest {

    /**
     * Supplies the stub server and its store, which every test seeds beforehand and reads
     * afterwards to check what the app sent.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /** The seeded retailer, whom HomeJobsTest.dashboard logs in. */
    JsonObject asha;

    /**
     * Runs before each test, so each test starts from the seeded retailer's stored record; the
     * tests add saving_account_consent to it to choose the tile's destination.
     */
    @Before
    public void retailer() {
        asha = rule.server.store.user("9000000001");
    }

    /**
     * Created lazily by openSavingAccount and kept for the rest of the test, so job62 can tap the
     * tile a second time from the same dashboard after consent is recorded.
     */
    DashboardScreen home;

    /** The dashboard's Saving Account tile (openFeature(9)) asks the server whether consent was given and starts the screen it names. */
    <T extends android.app.Activity> T openSavingAccount(Class<T> screen) throws Exception {
        // Only the first call logs in and builds the dashboard; later calls reuse it rather than
        // logging in again.
        if (home == null) home = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tapTile(home, "Saving Account");
        return HomeJobsTest.next(home, screen);
    }

    /**
     * Returns whatever fragment fills content_frame now; callers cast it to the tab they expect,
     * so landing on the wrong tab fails with a ClassCastException.
     */
    static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    // Job 62: without consent the intro slides show, turned by the Next and Back arrows; accepting the terms records consent
    // and opens the dashboard.
    @Test
    public void job62_consentAndSlides() throws Exception {
        // No consent has been set on the record, so the tile must lead to the intro slides.
        SavingAccountSliderActivity slides = openSavingAccount(SavingAccountSliderActivity.class);
        assertEquals(15, slides.viewPager.getAdapter().getCount());
        // Next moves from page 0 to page 1, and the Back arrow below returns to page 0.
        HomeJobsTest.tap(slides.rightArrow);
        assertEquals(1, slides.viewPager.getCurrentItem());
        HomeJobsTest.tap(slides.leftArrow);
        assertEquals(0, slides.viewPager.getCurrentItem());
        // Accepting before the terms box is ticked is refused with a toast and the slider stays
        // open.
        HomeJobsTest.tap(slides.acceptButton);
        assertEquals("Please check the consent", ShadowToast.getTextOfLatestToast());
        HomeJobsTest.tap(slides.termsCheckBox);
        HomeJobsTest.tap(slides.acceptButton);
        // The slider finishes only after the accept call has gone through, so the started activity
        // and the stored consent are checked after this wait.
        StubBackendRule.idleUntil(slides::isFinishing);
        assertEquals(SavingAccountDashboard.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
        // Reads the user again from the store to show consent was saved on the server, not just on
        // the screen.
        assertTrue(rule.server.store.user("9000000001").get("saving_account_consent").getAsBoolean());
        // A second tap from the cached dashboard must now skip the slides, because the server
        // reports consent.
        openSavingAccount(SavingAccountDashboard.class);
    }

    // Job 63: the customer form, the charge prompt, the customer's OTP (one countdown to resend) and the bank's page.
    @Test
    public void job63_openSavingAccount() throws Exception {
        // Consent is set before the tile is tapped so the tile opens the dashboard and not the
        // slides.
        asha.addProperty("saving_account_consent", true);
        SavingAccountDashboard dash = openSavingAccount(SavingAccountDashboard.class);
        idle(200);
        // The first tab of the saving account dashboard is the customer form.
        CustomerDetailsFragment2 form = (CustomerDetailsFragment2) shown(dash);
        form.firstNameInput.setText("Meena");
        form.lastNameInput.setText("Shah");
        HomeJobsTest.tap(form.dobInput);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so this is 15 January 1990.
        dob.updateDate(1990, 0, 15);
        HomeJobsTest.tap(dob.getButton(DatePickerDialog.BUTTON_POSITIVE));
        form.pinCodeInput.setText("411001");
        // Waits for the PIN code lookup to fill pinCodeId before entering the rest of the form.
        StubBackendRule.idleUntil(() -> !form.pinCodeId.isEmpty());
        form.emailInput.setText("meena@example.com");
        form.mobileInput.setText("9822000033");
        form.panInput.setText("ABCPS1234K");
        HomeJobsTest.tap(form.declarationCheckBox);
        HomeJobsTest.tap(form.submitButton);
        // The charge prompt appears only after submit's server call returns, so the test waits for
        // an AlertDialog before accepting it.
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        HomeJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idle(200);
        // The positive answer on the charge prompt opens this sheet; it must show the customer's
        // mobile, not the retailer's.
        SavingAccountOtpSheet sheet = form.accountOpeningDialog;
        assertEquals("9822000033", sheet.mobileOtpText.getText().toString());
        // Waits until the server has issued the customer's OTP, so the watcher below is attached
        // before the countdown is checked.
        StubBackendRule.idleUntil(() -> rule.server.store.otpFor("9822000033") != null);
        // One 40-second countdown: each second left shows once, then the resend row.
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Records every value the timer text takes from here on.
        sheet.timerText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(android.text.Editable s) { shown.add(s.toString()); }
        });
        // Forty seconds matches the one countdown, after which the resend row must be visible.
        idle(40000);
        assertEquals(android.view.View.VISIBLE, sheet.mobileResendLayout.getVisibility());
        assertEquals("00:00", shown.get(shown.size() - 1));
        // The set and the list have the same size only when no value was shown twice, which would
        // happen if two countdowns ran at once.
        assertEquals(new java.util.HashSet<>(shown).size(), shown.size());
        // Takes the OTP straight from the store, so the test needs no knowledge of how it was
        // generated.
        sheet.pinView.setText(rule.server.store.otpFor("9822000033"));
        HomeJobsTest.tap(sheet.verifyButton);
        idle(500);
        StubBackendRule.idleUntil(dash::isFinishing);
        Intent web = shadowOf(dash).getNextStartedActivity();
        JsonObject t = rule.server.store.find("transactions", "mobile", "9822000033");
        assertEquals("https://payments.example/saving-account/open/" + t.get("application_no").getAsString(), web.getStringExtra("responseUrl"));
        // The seeded balance of 5000 drops by the amount recorded on the transaction; with an
        // amount of 100 the balance must read 4900.
        assertEquals(5000 - t.get("amount").getAsDouble(), rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
        // Builds the bank page from the captured intent to check that the responseUrl extra is the
        // address its WebView loads.
        SavingAccountWebviewActivity page = Robolectric.buildActivity(SavingAccountWebviewActivity.class, web).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("payments.example/saving-account/open/" + t.get("application_no").getAsString()));
    }

    // Job 64: the report and history tabs list an account opened earlier (the report's date opens at one touch); the support
    // tab's Raise complaint raises a Saving Account complaint, and the tab lists it as one.
    @Test
    public void job64_reportAndHistory() throws Exception {
        asha.addProperty("saving_account_consent", true);
        // Seeds an earlier successful Saving Account transaction of 100 for the retailer, so the
        // report, history and complaint steps have an account to find.
        JsonObject opened = rule.server.store.record(asha, "Saving Account", 100, "Success", stub.backend.Json.obj("service_id", 26,
                "application_no", "SA77", "customer_name", "Meena Shah", "mobile", "9822000033", "pan", "ABCPS1234K"));
        SavingAccountDashboard dash = openSavingAccount(SavingAccountDashboard.class);
        idle(200);
        // Tab 1 is the report; tabs 2 and 3 below are history and support.
        HomeJobsTest.tap(dash.tabLayout.getTabAt(1).view);
        idle(200);
        SavingAccountReportFragment report = (SavingAccountReportFragment) shown(dash);
        // Exactly one row is expected: the seeded account.
        StubBackendRule.idleUntil(() -> report.dataList.size() == 1);
        assertEquals(1, report.dataList.size());
        HomeJobsTest.tap(report.fromDateInput); // one touch opens the from date's picker
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // Cancels the picker so the report's dates stay as they were.
        HomeJobsTest.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_NEGATIVE));
        HomeJobsTest.tap(dash.tabLayout.getTabAt(2).view);
        idle(200);
        HistoryFragment history = (HistoryFragment) shown(dash);
        StubBackendRule.idleUntil(() -> history.rows.size() == 1);
        assertEquals(1, history.rows.size());
        HomeJobsTest.tap(dash.tabLayout.getTabAt(3).view);
        idle(200);
        AepsSupportFragment support = (AepsSupportFragment) shown(dash);
        HomeJobsTest.tap(support.raiseComplaintButton);
        AddComplaintActivity add = HomeJobsTest.next(dash, AddComplaintActivity.class);
        StubBackendRule.idleUntil(() -> !add.complaintTypes.isEmpty());
        // Looks up the index of the Saving Account complaint type, since the form is filled by
        // position; if no type has that name, get runs past the end and fails the test.
        int savingAccount = 0;
        while (!"Saving Account".equals(add.complaintTypes.get(savingAccount).complainTypeName)) savingAccount++;
        // Fills the form with that type, the first issue and a comment.
        SupportJobsTest.fillComplaint(add, savingAccount, 0, "Account not opened");
        // Ties the complaint to the seeded account's transaction.
        add.transactionIdField.setText(opened.get("transaction_id").getAsString());
        HomeJobsTest.tap(add.raiseComplaintButton);
        // Only one complaint must be stored, so a double submit would fail here.
        StubBackendRule.idleUntil(() -> rule.server.store.list("complaints").size() == 1);
        // Reads the status dialog, which must be showing before its Home button is tapped.
        StubBackendRule.dialogText();
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.btnHome));
        // The issue name stored is the first issue picked on the form.
        assertEquals("Saving account not opened", rule.server.store.list("complaints").get(0).getAsJsonObject().get("issue_name").getAsString());
        // The form closed: the dashboard, paused under it, resumes on the support tab.
        ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.callConstructor(
                org.robolectric.android.controller.ActivityController.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.Activity.class, dash),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, dash.getIntent()))).pause().resume();
        // The pause and resume above drive the already running dashboard through a controller
        // built around it by reflection; on resume the support tab is expected to reload and list
        // the new complaint.
        StubBackendRule.idleUntil(() -> support.complaints.size() == 1);
        // The first row's type must name the Saving Account service.
        assertEquals("Saving Account", ((android.widget.TextView) HomeJobsTest.shownRow(support.recyclerView, 0).findViewById(in.co.gurupay.R.id.tvComplaintType)).getText().toString());
    }

    // Rules of job 63: an under-age customer and a malformed PAN are refused on the form, and nothing is charged.
    @Test
    public void customerFormRefusesUnderAgeAndBadPan() throws Exception {
        // Consent is set so the tile opens the form directly.
        asha.addProperty("saving_account_consent", true);
        SavingAccountDashboard dash = openSavingAccount(SavingAccountDashboard.class);
        idle(200);
        CustomerDetailsFragment2 form = (CustomerDetailsFragment2) shown(dash);
        form.firstNameInput.setText("Meena");
        form.lastNameInput.setText("Shah");
        HomeJobsTest.tap(form.dobInput);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Ten years before the current year puts the customer below 18.
        dob.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10, 0, 15);
        HomeJobsTest.tap(dob.getButton(DatePickerDialog.BUTTON_POSITIVE));
        idle(100);
        HomeJobsTest.tap(form.declarationCheckBox);
        // Only names, an under-age date and the declaration are filled; the age check must refuse
        // submit before any other field matters.
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Customer age should be in between 18 to 100", ShadowToast.getTextOfLatestToast());
        HomeJobsTest.tap(form.dobInput);
        dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1990, 0, 15);
        HomeJobsTest.tap(dob.getButton(DatePickerDialog.BUTTON_POSITIVE));
        form.pinCodeInput.setText("411001");
        StubBackendRule.idleUntil(() -> !form.pinCodeId.isEmpty());
        form.emailInput.setText("meena@example.com");
        form.mobileInput.setText("9822000033");
        // Six characters cannot match the ten-character PAN layout of the earlier valid value, so
        // the PAN check must refuse it.
        form.panInput.setText("ABC123");
        HomeJobsTest.tap(form.submitButton);
        idle(300);
        // The PAN refusal is shown as an error on the PAN field, not as a toast.
        assertEquals("Please enter valid Customer PAN", form.panInput.getError().toString());
        // The balance still reads the seeded 5000, so neither refusal reached the charge.
        assertEquals(5000.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }
}
