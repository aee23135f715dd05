/*
 * Robolectric tests for the e-PAN, Micro FD and Cash Deposit tiles, each run against the stub
 * backend after the seeded retailer is logged in. Tests open a tile through HomeJobsTest, move
 * between tabs, fill forms through the helpers here and then check both the screen and the records
 * in the server's store. depositForm and okay fill the cash deposit form and dismiss its status
 * dialog between attempts. enrolMeena writes a Micro FD enrolment straight into the store.
 * raiseComplaint keeps the intent of the complaint form it opens in the complaintForm field, so a
 * test must call it before handing that form's result back with receiveResult.
 */
package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static in.co.gurupay.StubBackendRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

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
import app.ui.listeners2.CashDepositOtpFragment;
import app.ui.listeners2.OtpScreen;
import app.ui.listeners2.BusinessFormFragment;
import app.aeps.ui.ReportFragment;
import in.lorvitor.app.activity.BankListScreen;
import in.lorvitor.app.activity.EPanCardServiceScreen;
import in.lorvitor.app.activity.EPanHomeFragment;
import in.lorvitor.app.activity.WebBrowserScreen;
import in.lorvitor.app.activity.InsuranceServiceScreen;
import app.ui.listeners2.InsuranceCustomerDetailsFragment;
import app.ui.listeners2.CustomerDetailsFragment;
import android.content.Intent;
import in.co.gurupay.R;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.ICICICashDepositDashboard;
import in.lorvitor.app.activity.InsuranceReportFragment;
import in.lorvitor.app.activity.RaiseComplaintScreen;
import app.ui.listeners2.TopListScreen;
import app.ui.listeners2.SearchFieldFragment;
import app.ui.listeners2.ProfileFormFragment;
import app.ui.listeners2.ClearFragment;

/** Services jobs 48-53 of jobs.md: e-PAN, Micro FD / insurance and cash deposit. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * Supplies the stub server; every test seeds its store or checks it after acting.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /**
     * The retailer's stored record that logIn returns; tests pass it to store.record so seeded
     * transactions belong to this retailer.
     */
    JsonObject asha;

    /** The state a login of the seeded retailer leaves: the user saved and the session token kept. */
    @Before
    public void login() {
        // Runs before each test, so every tile is opened by a logged-in retailer.
        asha = rule.logIn("9000000001");
    }

    /**
     * Returns the fragment in content_frame; callers cast it to the screen they expect.
     */
    static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Finds the view under root and sets its text; the cast covers EditText fields, which are
     * TextViews.
     */
    static void type(android.view.View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    // Job 52: the Cash Deposit tile; deposit cash to a customer's bank account, verified with the OTP sent to the customer.
    @Test
    public void job52_cashDepositWithCustomerOtp() throws Exception {
        // The Cash Deposit tile opens this dashboard with the deposit form in its content frame.
        ICICICashDepositDashboard a = HomeJobsTest.fromTile(rule, "Cash Deposit", ICICICashDepositDashboard.class);
        OtpScreen s = (OtpScreen) shown(a);
        type(s.getView(), R.id.etCashDepositMobile, "9822000011");
        type(s.getView(), R.id.etCashDepositAccountNumber, "12345678901");
        type(s.getView(), R.id.etCashDepositAmount, "1500");
        HomeJobsTest.tap(s.getView().findViewById(R.id.btnCashDepositGetOtp));
        idle(300);
        // The OTP sheet is a separate fragment added under OtpScreen.TAG, not the content frame.
        CashDepositOtpFragment sheet = (CashDepositOtpFragment) a.getSupportFragmentManager().findFragmentByTag(OtpScreen.TAG);
        // The stub keys cash deposit OTPs as "cash-deposit:" plus the customer's mobile, apart
        // from other OTPs for the same number.
        StubBackendRule.idleUntil(() -> rule.server.store.otpFor("cash-deposit:9822000011") != null);
        String otp = rule.server.store.otpFor("cash-deposit:9822000011");
        sheet.pinView.setText(otp);
        // The first verify checks the beneficiary; its dialog must name the account holder.
        HomeJobsTest.tap(sheet.verifyButton);
        idle(500);
        assertEquals("Request Completed: Beneficiary Name \nKiran Joshi", dialogText());
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay));
        // The same OTP is entered again for the deposit step, which uses its own verify button.
        sheet.pinView.setText(otp);
        HomeJobsTest.tap(sheet.depositVerifyButton);
        idle(500);
        assertEquals("Success: Rs 1500.0 deposited to Kiran Joshi", dialogText());
        JsonObject d = rule.server.store.find("cash_deposits", "mobile", "9822000011");
        assertEquals("Success", d.get("status").getAsString());
        // The seeded 5000 less the 1500 deposit leaves 3500.
        assertEquals(3500, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.01);
        // The form is cleared after a successful deposit.
        assertEquals("", s.mobileEdt.getText().toString());
    }

    /** Types the given input into the cash deposit form and taps "Get OTP". */
    static OtpScreen depositForm(OtpScreen s, String mobile, String account, String amount) {
        // Fills the three fields and taps Get OTP; idle(300) then gives either the error dialog or
        // the OTP sheet time to appear.
        type(s.getView(), R.id.etCashDepositMobile, mobile);
        type(s.getView(), R.id.etCashDepositAccountNumber, account);
        type(s.getView(), R.id.etCashDepositAmount, amount);
        HomeJobsTest.tap(s.getView().findViewById(R.id.btnCashDepositGetOtp));
        idle(300);
        return s;
    }

    /** Taps Okay on the status dialog shown last. */
    static void okay() {
        // Dismisses the status dialog through btnHome so the next attempt starts with no dialog
        // showing.
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnHome));
    }

    // Job 52 rules: the form's checks run in order, and the server's refusal of a wrong OTP keeps the sheet open until its Close.
    @Test
    public void cashDepositFormRulesAndWrongOtp() throws Exception {
        OtpScreen form = (OtpScreen) shown(HomeJobsTest.fromTile(rule, "Cash Deposit", ICICICashDepositDashboard.class));
        // A five-digit mobile is refused before the account and amount are checked.
        depositForm(form, "12345", "12345678901", "1500");
        assertEquals("Error: Please enter valid mobile", dialogText());
        okay();
        // A four-digit account number is refused once the mobile is valid.
        depositForm(form, "9822000011", "1234", "1500");
        assertEquals("Error: Please enter valid Account Number", dialogText());
        okay();
        // 50 falls below the minimum of 100.
        depositForm(form, "9822000011", "12345678901", "50");
        assertEquals("Error: Amount should be greater than or equal to 100", dialogText());
        okay();
        // 10001 is refused, and 10000 is accepted below, so 10000 is the largest amount the form
        // lets through.
        depositForm(form, "9822000011", "12345678901", "10001");
        assertEquals("Error: Amount should be less than 10000", dialogText());
        okay();
        OtpScreen s = depositForm(form, "9822000011", "12345678901", "10000");
        // otpFragment is the sheet the form opens once all checks pass.
        CashDepositOtpFragment sheet = s.otpFragment;
        assertNotNull("10000 is accepted", sheet);
        StubBackendRule.idleUntil(() -> rule.server.store.otpFor("cash-deposit:9822000011") != null);
        // Picks a code that surely differs from the server's: 111111 when the server's OTP is
        // 000000, else 000000.
        sheet.pinView.setText("000000".equals(rule.server.store.otpFor("cash-deposit:9822000011")) ? "111111" : "000000");
        HomeJobsTest.tap(sheet.verifyButton);
        idle(500);
        // Waits for the button text to read "Verify" again after the failed call.
        StubBackendRule.idleUntil(() -> "Verify".contentEquals(sheet.verifyButton.getText()));
        assertEquals("Verify", sheet.verifyButton.getText().toString());
        // The refused OTP leaves the beneficiary unverified, the verify frame visible and no
        // deposit stored.
        assertEquals(false, sheet.beneficiaryVerified);
        assertEquals(android.view.View.VISIBLE, sheet.verifyFrame.getVisibility());
        assertEquals(0, rule.server.store.list("cash_deposits").size());
        // Close is the only way out of the sheet, which is then being removed or already detached.
        HomeJobsTest.tap(sheet.closeButton); // the sheet can't be cancelled: its Close leaves it
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }

    // Job 48: the PAN tile; "Apply Pan Card" on the e-PAN home tab pays the fee and opens the e-PAN portal in the web screen.
    @Test
    public void job48_applyEPanInPortal() throws Exception {
        // The PAN tile opens the e-PAN screen with its home tab current.
        EPanCardServiceScreen a = HomeJobsTest.fromTile(rule, "PAN", EPanCardServiceScreen.class);
        EPanHomeFragment home = (EPanHomeFragment) a.navigator.currentFragment;
        HomeJobsTest.tap(home.getView().findViewById(R.id.btnPanCardApply));
        // Apply Pan Card charges the fee and then starts the web screen, whose intent carries the
        // URL and title.
        Intent web = HomeJobsTest.next(a, WebBrowserScreen.class).getIntent();
        JsonObject pan = rule.server.store.find("transactions", "service", "e-PAN");
        assertTrue(web.getStringExtra("WebUrl").endsWith("/pan-portal/" + pan.get("application_no").getAsString()));
        assertEquals("e-PAN Card", web.getStringExtra("Title"));
        // The e-PAN fee is 107, so 5000 becomes 4893.
        assertEquals(5000 - 107, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.01);
    }

    // Job 49: PAN tile -> the e-PAN report tab lists the PAN applications of the dates shown (today); the Reports tab
    // shows its latest transactions in place of the loading shimmer.
    @Test
    public void job49_ePanReport() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 24);
        // Seeds a successful e-PAN application with service_id 24, which the report tab is
        // expected to list.
        JsonObject t = rule.server.store.record(asha, "e-PAN", 107, "Success", details);
        EPanCardServiceScreen a = HomeJobsTest.fromTile(rule, "PAN", EPanCardServiceScreen.class);
        // Tab 1 is the e-PAN report.
        HomeJobsTest.tap(a.tabLayout.getTabAt(1).view);
        idle(100);
        BusinessFormFragment report = (BusinessFormFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> report.rows.size() > 0);
        assertEquals(1, report.rows.size());
        // A row begins with the transaction id, two spaces and the status; the row itself is the
        // failure message.
        assertTrue(report.rows.get(0), report.rows.get(0).startsWith(t.get("transaction_id").getAsString() + "  Success"));

        // Tab 2 holds the latest transactions.
        HomeJobsTest.tap(a.tabLayout.getTabAt(2).view);
        idle(100);
        app.ui.listeners2.ReportsFragment latest = (app.ui.listeners2.ReportsFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> latest.recyclerView.getVisibility() == android.view.View.VISIBLE);
        // Once the list shows, the loading shimmer must be hidden.
        assertEquals(android.view.View.GONE, latest.shimmerLayout.getVisibility());
        assertEquals(t.get("transaction_id").getAsString(),
                ((TextView) HomeJobsTest.shownRow(latest.recyclerView, 0).findViewById(R.id.txtActionTxnName)).getText().toString());
    }

    // Job 50: the Micro FD tile; enrol a customer: the customer's details, a date of birth, then the bank account (Submit
    // before a bank is picked asks for one).
    @Test
    public void job50_microFdEnrolment() throws Exception {
        InsuranceServiceScreen a = HomeJobsTest.fromTile(rule, "Micro FD", InsuranceServiceScreen.class);
        // The customer form is a child fragment of the current tab, found by its simple class name
        // as tag.
        InsuranceCustomerDetailsFragment form = (InsuranceCustomerDetailsFragment) a.fragmentTabs.currentFragment
                .getChildFragmentManager().findFragmentByTag(InsuranceCustomerDetailsFragment.class.getSimpleName());
        form.firstNameField.setText("Meena");
        form.lastNameField.setText("Rao");
        form.mobileField.setText("9822000022");
        form.emailField.setText("meena@example.com");
        HomeJobsTest.tap(form.dobField);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 4 is May; the request must carry the date as 15-05-1990.
        picker.updateDate(1990, 4, 15);
        HomeJobsTest.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle(100);
        // A valid customer form moves on to the bank account tab.
        HomeJobsTest.tap(form.submitButton);
        idle(100);
        CustomerDetailsFragment bank = (CustomerDetailsFragment) a.fragmentTabs.currentFragment;
        StubBackendRule.idleUntil(() -> bank.bankList.size() > 0);
        // Submitting before a bank is chosen shows a Select Bank snackbar.
        HomeJobsTest.tap(bank.submitButton); // no bank picked yet
        assertEquals("Select Bank", AccountJobsTest.snackText(bank.getView()));
        // The bank field starts BankListScreen for a result; the test builds that screen from the
        // captured intent, picks its first row and hands the result back itself.
        HomeJobsTest.tap(bank.bankEdt);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BankListScreen banks = Robolectric.buildActivity(BankListScreen.class, pick).setup().get();
        idle(100);
        HomeJobsTest.tapRow(banks.recyclerView, 0);
        shadowOf(a).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        bank.accountNumberEdt.setText("12345678901");
        bank.accountNameEdt.setText("Meena Rao");
        HomeJobsTest.tap(bank.submitButton);
        idle(500);
        assertEquals("Success: Customer enrolled successfully", dialogText());
        // The enrolment record keeps the request the app sent, so the name, account and date of
        // birth are checked in it.
        JsonObject enrolled = rule.server.store.list("insurances").get(0).getAsJsonObject();
        assertTrue(enrolled.toString(), enrolled.get("request").toString().contains("Meena"));
        assertTrue(enrolled.get("request").toString().contains("12345678901"));
        assertEquals("15-05-1990", enrolled.getAsJsonObject("request").getAsJsonObject("customer").get("birthDate").getAsString());
    }

    /** A Micro FD enrolment of customer Meena (9822000022, born 15-05-1990) by the retailer, as the server keeps it. */
    void enrolMeena() {
        // Writes the enrolment straight into the store as the server would keep it: insurance_id
        // 51, status Enrolled, created today at 10:00 so ranges that include today contain it.
        JsonObject customer = new JsonObject();
        customer.addProperty("firstName", "Meena");
        customer.addProperty("mobilePhone", "9822000022");
        customer.addProperty("birthDate", "15-05-1990");
        JsonObject request = new JsonObject();
        request.add("customer", customer);
        JsonObject enrolled = new JsonObject();
        enrolled.addProperty("insurance_id", "51");
        enrolled.addProperty("user_mobile", "9000000001");
        enrolled.add("request", request);
        enrolled.addProperty("status", "Enrolled");
        enrolled.addProperty("created_on", java.time.LocalDate.now() + " 10:00:00");
        rule.server.store.add("insurances", enrolled);
    }

    // Job 51: Micro FD tile -> the report and list tabs show the enrolled customer; the support tab raises a Micro FD complaint.
    @Test
    public void job51_microFdReportAndComplaint() throws Exception {
        // Seeds the enrolment before the tile is opened, so the tabs load it on first view.
        enrolMeena();
        InsuranceServiceScreen a = HomeJobsTest.fromTile(rule, "Micro FD", InsuranceServiceScreen.class);
        // Tab 1 is the Micro FD report.
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(1).view);
        idle(100);
        InsuranceReportFragment report = (InsuranceReportFragment) a.fragmentTabs.currentFragment;
        StubBackendRule.idleUntil(() -> report.rows.size() > 0);
        // Report rows begin with the first name, two spaces, the mobile and a bar.
        assertTrue(WalletJobsTest.rowText(report.recyclerView, 0).startsWith("Meena  9822000022 | "));
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(2).view);
        idle(500);
        // Tab 2 is the list of enrolments.
        TopListScreen list = (TopListScreen) a.fragmentTabs.currentFragment;
        StubBackendRule.idleUntil(() -> list.filteredList.size() > 0);
        assertTrue(WalletJobsTest.rowText(list.listView, 0).startsWith("Meena  9822000022 | Enrolled  Micro FD | "));
        // The list shows the insurance_id 51 prefixed with INS, and the date of birth as stored.
        assertEquals("INS51", list.filteredList.get(0).transactionId);
        assertEquals("15-05-1990", list.filteredList.get(0).customerDob);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(3).view);
        idle(100);
        SearchFieldFragment support = (SearchFieldFragment) a.fragmentTabs.currentFragment;
        // Raises a complaint on INS51; this also sets complaintForm for the receiveResult calls
        // below.
        RaiseComplaintScreen form = raiseComplaint(a, support, "INS51");
        assertEquals("Success: Your complaint successfully registered with us.", dialogText());
        JsonObject c = rule.server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals("INS51", c.get("transaction_id").getAsString());
        // service_id 25 marks it as a Micro FD complaint.
        assertEquals(25, c.get("service_id").getAsInt());
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnHome));
        // Keeps the registered dialog to check that no new dialog replaces it once the result is
        // delivered.
        Dialog registered = ShadowDialog.getLatestDialog();
        // Hands the finished form's result back to the Micro FD screen, tying it to the request
        // through complaintForm.
        shadowOf(a).receiveResult(complaintForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle(100);
        // The latest dialog is still the one dismissed above, so the result opened nothing new.
        assertTrue("no second dialog (raw JSON) after a registered complaint", ShadowDialog.getLatestDialog() == registered && !registered.isShowing());
        // A complaint the server refuses closes the form; the Micro FD screen shows the server's reason.
        RaiseComplaintScreen refused = raiseComplaint(a, support, "INS999");
        StubBackendRule.idleUntil(refused::isFinishing);
        shadowOf(a).receiveResult(complaintForm, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        // The Micro FD screen shows the server's reason once the refused form's result arrives.
        assertEquals("Error: No transaction INS999 found", dialogText());
        // The refusal stored nothing; the count stays at the one registered complaint.
        assertEquals(1, rule.server.store.list("complaints").size());
    }

    /**
     * The intent of the complaint form opened last by raiseComplaint; receiveResult needs it to
     * match a result to its request, so it is null until raiseComplaint runs.
     */
    Intent complaintForm;

    /** Taps the support tab's raise-complaint button and raises a complaint about that transaction on the form it opens. */
    RaiseComplaintScreen raiseComplaint(InsuranceServiceScreen a, SearchFieldFragment support, String transactionId) throws Exception {
        // The support tab's button starts the complaint form for a result.
        HomeJobsTest.tap(support.getView().findViewById(R.id.fabRaiseComplaint));
        RaiseComplaintScreen form = HomeJobsTest.next(a, RaiseComplaintScreen.class);
        complaintForm = shadowOf(a).getNextStartedActivityForResult().intent;
        // Both the complaint types and the issue types load from the server and must be present
        // before a pick is made.
        StubBackendRule.idleUntil(() -> !form.complaintTypes.isEmpty() && !form.issueTypes.isEmpty());
        SupportJobsTest.pickOnlyIssue(form);
        form.transactionIdField.setText(transactionId);
        form.commentField.setText("Enrolment not confirmed");
        HomeJobsTest.tap(form.raiseButton);
        // Gives the raise call time to return before the caller checks the dialog or the form.
        idle(300);
        return form;
    }

    // Job 53: Cash Deposit tile -> the report tab lists the retailer's deposits; the search tab finds a deposit by its
    // customer's mobile; the support tab lists the complaints.
    @Test
    public void job53_cashDepositReportSearchAndSupport() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 29);
        details.addProperty("mobile", "9822000011");
        // Two successful deposits with different mobiles, 2500 and 700, so the search below can
        // single one out.
        JsonObject t = rule.server.store.record(asha, "Cash Deposit", 2500, "Success", details);
        JsonObject other = details.deepCopy();
        other.addProperty("mobile", "9822000099");
        rule.server.store.record(asha, "Cash Deposit", 700, "Success", other);
        // Seeds a complaint dated today for the support tab to list.
        rule.server.store.add("complaints", SupportJobsTest.complaint("CMP53", java.time.LocalDate.now()));
        ICICICashDepositDashboard a = HomeJobsTest.fromTile(rule, "Cash Deposit", ICICICashDepositDashboard.class);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(1).view);
        idle(100);
        ReportFragment report = (ReportFragment) a.fragmentTabs.currentFragment;
        // Both deposits must appear in the report.
        StubBackendRule.idleUntil(() -> report.rows.size() == 2);
        // In the report row, userId holds the transaction id and email holds the status.
        assertTrue(report.rows.stream().anyMatch(r -> r.userId.equals(t.get("transaction_id").getAsString()) && "Success".equals(r.email)));
        assertEquals(android.view.View.VISIBLE, report.reportRecycler.getVisibility());
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(2).view);
        idle(100);
        ProfileFormFragment search = (ProfileFormFragment) a.fragmentTabs.currentFragment;
        // The search tab first lists both deposits.
        StubBackendRule.idleUntil(() -> search.deposits.size() == 2);
        search.inputField.setText("9822000011");
        HomeJobsTest.pressImeAction(search.inputField);
        idle(500);
        // Searching by the first deposit's mobile leaves only that deposit.
        StubBackendRule.idleUntil(() -> search.deposits.size() == 1);
        assertEquals(t.get("transaction_id").getAsString(), search.deposits.get(0).transactionId);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(3).view);
        idle(100);
        ClearFragment support = (ClearFragment) a.fragmentTabs.currentFragment;
        StubBackendRule.idleUntil(() -> support.items.size() > 0);
        // With a complaint listed the empty view stays hidden.
        assertEquals(android.view.View.GONE, support.emptyView.getVisibility());
    }

    // Jobs 51/53 rules: the Micro FD list's search keeps only matching customers and says when none match; a cash deposit
    // search for an unknown text shows the no-data panel.
    @Test
    public void microFdAndCashDepositSearchRules() throws Exception {
        enrolMeena();
        // Both tiles are opened from one dashboard, so the second tile is tapped after returning
        // from the first.
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tapTile(dash, "Micro FD");
        InsuranceServiceScreen a = HomeJobsTest.next(dash, InsuranceServiceScreen.class);
        idle(300);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(2).view);
        idle(500);
        TopListScreen list = (TopListScreen) a.fragmentTabs.currentFragment;
        // Waits for the full list to load, since the search filters it.
        StubBackendRule.idleUntil(() -> list.originalList.size() > 0);
        list.searchInput.setText("Ravi");
        HomeJobsTest.pressImeAction(list.searchInput);
        // A name matching no customer shows the no-match message.
        assertEquals("No insurance matches your search.", list.emptyText.getText().toString());
        // Part of the customer's mobile is enough to keep the one enrolment.
        list.searchInput.setText("98220");
        HomeJobsTest.pressImeAction(list.searchInput);
        assertEquals(1, list.filteredList.size());
        JsonObject deposit = new JsonObject();
        deposit.addProperty("service_id", 29);
        // Seeds a deposit so the search tab has data before an unknown text is searched.
        rule.server.store.record(asha, "Cash Deposit", 700, "Success", deposit);
        HomeJobsTest.tapTile(dash, "Cash Deposit");
        ICICICashDepositDashboard d = HomeJobsTest.next(dash, ICICICashDepositDashboard.class);
        idle(300);
        HomeJobsTest.tap(d.bottomTabLayout.getTabAt(2).view);
        idle(100);
        ProfileFormFragment search = (ProfileFormFragment) d.fragmentTabs.currentFragment;
        StubBackendRule.idleUntil(() -> search.deposits.size() > 0);
        // A text matching no deposit replaces the list with the no-data panel and its title.
        search.inputField.setText("CD404");
        HomeJobsTest.pressImeAction(search.inputField);
        idle(500);
        StubBackendRule.idleUntil(() -> "No Data Found".contentEquals(search.errorTitle.getText()));
        assertEquals(android.view.View.VISIBLE, search.errorLayout.getVisibility());
    }
}
