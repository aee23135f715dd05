/*
 * Drives the bill-payment, mobile-recharge and DTH-recharge screens under Robolectric against the
 * stub backend of StubBackendRule. Each test enters through a dashboard tile, taps real views, and
 * waits with StubBackendRule.idleUntil until the screen shows what the stub sent back. It then
 * checks the stub store's tables and the balance of user 9000000001, which starts at 5000 (the
 * refused-recharge test asserts that nothing moved it). The pick helpers tap rows in list dialogs,
 * drop-downs and picker sheets, and statusText reads the shown status dialog. paidBillReceipt is
 * static so the device tests can reuse the whole payment run to reach a receipt.
 */
package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.fragment.BbpsReceiptFragment;
import app.bbps.fragment.BbpsTransactionsFragment;
import app.bbps.fragment.LoadingScreen;
import app.model.ComplainRecord2;
import app.ui.listeners2.ComplaintScreen;
import app.ui.listeners2.PlanSheet;
import app.ui.listeners2.PosFragment;
import app.ui.listeners2.RechargeFragment;
import in.co.gurupay.R;
import in.lorvitor.app.activity.DTHRechargeDashboard;
import in.lorvitor.app.activity.MobileRechargeDashboard;
import in.lorvitor.app.activity.RechargeHistoryFragment;
import in.lorvitor.app.bbps.activity.BBPSDashboard;
import in.lorvitor.app.bbps.activity.BBPSFetchPayBills;
import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

/** Bill payment (BBPS), mobile and DTH recharge jobs 36-42 of jobs.md. */
@RunWith(RobolectricTestRunner.class)
public class BillsJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own stub server and
     * store, with the seeded user back at balance 5000.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    // Job 36: pick the Electricity category, fetch the consumer's bill, pay it and see the receipt.
    @Test
    public void job36_fetchAndPayBillShowsReceipt() throws Exception {
        // The whole fetch-and-pay run lives in paidBillReceipt so the device tests can start from
        // the same receipt.
        BbpsReceiptFragment receipt = paidBillReceipt(rule);
        assertEquals("Maharashtra State Electricity", receipt.transaction.billerName);
        JsonObject txn = last("transactions");
        assertEquals(receipt.transaction.transactionId, txn.get("transaction_id").getAsString());
        assertEquals("170012345678", txn.get("consumer_number").getAsString());
        // Worked: 5000 start minus the 1240 bill minus a further 5 deducted by the stub leaves
        // 3755, and the delta 0.001 absorbs double rounding.
        assertEquals(5000 - 1240 - 5, balance(), 0.001);
    }

    /** Dashboard BBPS tile -> Electricity -> the first biller, a consumer's bill fetched and paid: its receipt. */
    static BbpsReceiptFragment paidBillReceipt(StubBackendRule rule) throws Exception {
        // Position 0 of the category list is the Electricity category in the stub data.
        BBPSFetchPayBills pay = openCategory(rule, 0);
        // The spinner has no adapter until the billers arrive, so both the null check and the
        // count are needed before pickBiller can open it.
        StubBackendRule.idleUntil(() -> pay.billerSpinner.getAdapter() != null && pay.billerSpinner.getAdapter().getCount() > 0);
        pickBiller(pay, "Maharashtra State Electricity");
        // inputFields are built for the chosen biller, so they exist only after pickBiller; index
        // 0 is its first (consumer number) field.
        pay.inputFields.get(0).setText("170012345678");
        pay.mobileInput.setText("9822222222");
        HomeJobsTest.tap(pay.fetchButton);
        // The fetched bill fills amountInput, so non-empty text there marks the end of the fetch.
        StubBackendRule.idleUntil(() -> pay.amountInput.getText().length() > 0);
        assertEquals("Consumer: Kiran Joshi\nDue date: 2026-12-28\nAmount: 1240.00", pay.billDetailsText.getText().toString());

        HomeJobsTest.tap(pay.payButton);
        // The receipt is added by tag once the stub answers the payment; the extra idle lets its
        // view be created before callers touch its buttons.
        StubBackendRule.idleUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("BbpsReceiptFragment") != null);
        idle();
        return (BbpsReceiptFragment) pay.getSupportFragmentManager().findFragmentByTag("BbpsReceiptFragment");
    }

    // Job 37: the BBPS home's Transactions list shows the latest payment; a tap shows its status from the server.
    @Test
    public void job37_transactionListAndStatus() throws Exception {
        // These details become the stored transaction's fields; service_id 6 is the BBPS service,
        // the same id the complaint in job 38 is filed under.
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 6);
        details.addProperty("status_id", 1);
        details.addProperty("biller_name", "Pune Municipal Water");
        details.addProperty("consumer_number", "W-4455");
        // record returns the stored row, whose transaction_id the store assigns; the status text
        // is checked against it.
        JsonObject paid = rule.server.store.record(rule.server.store.user("9000000001"), "BBPS", 360, "Success", details);
        BBPSDashboard bbps = startBbps(rule);
        HomeJobsTest.tap(bbps.findViewById(R.id.btnBbpsTransactions));
        idle();
        BbpsTransactionsFragment list = (BbpsTransactionsFragment) bbps.getSupportFragmentManager().findFragmentByTag("BbpsTransactionsFragment");
        // rows fill only when the server's list arrives, so the wait avoids reading an empty list.
        StubBackendRule.idleUntil(() -> !list.rows.isEmpty());
        // A row title is the biller name followed by the consumer number, both taken from the
        // details above.
        assertEquals("Pune Municipal Water W-4455", list.rows.get(0).title);

        HomeJobsTest.tapRow(list.recyclerView, 0);
        StubBackendRule.idleUntil(() -> statusText() != null);
        // The status line carries the rupee sign and the amount as a double, so 360 shows as
        // 360.0.
        assertEquals("Transaction " + paid.get("transaction_id").getAsString() + " of \u20B9 360.0 to Pune Municipal Water: Success", statusText());
    }

    // Job 38: raise a complaint about a bill payment from the BBPS home's complaint button.
    @Test
    public void job38_raiseBbpsComplaint() throws Exception {
        // Null details are enough here: only the transaction_id is typed into the form.
        JsonObject paid = rule.server.store.record(rule.server.store.user("9000000001"), "BBPS", 360, "Success", null);
        BBPSDashboard bbps = startBbps(rule);
        HomeJobsTest.tap(bbps.findViewById(R.id.btnBbpsComplaint));
        // next returns the activity that the complaint button started, built so its fields can be
        // read.
        RaiseComplaintScreen raise = HomeJobsTest.next(bbps, RaiseComplaintScreen.class);
        // Both the complaint types and the issue mappings load from the server, and the pickers
        // are empty until both arrive.
        StubBackendRule.idleUntil(() -> !raise.complaintTypes.isEmpty() && !raise.issueMappings.isEmpty());

        // complaintTypeInput and issueInput are static fields of the screen, read through the
        // class.
        HomeJobsTest.tap(RaiseComplaintScreen.complaintTypeInput);
        int bbpsRow = 0;
        while (!"BBPS".equals(raise.complaintTypes.get(bbpsRow).name)) bbpsRow++;
        pick(raise, raise.complaintTypeFragment, bbpsRow);
        HomeJobsTest.tap(RaiseComplaintScreen.issueInput);
        // The issue list depends on the chosen type, so it is picked only after the BBPS type is
        // set.
        pick(raise, raise.issueFragment, 0);
        assertEquals("Bill paid but not updated", RaiseComplaintScreen.issueInput.getText().toString());
        raise.transactionIdInput.setText(paid.get("transaction_id").getAsString());
        raise.commentsInput.setText("Bill not updated");
        // The count is taken before submitting so the wait can tell when the new complaint has
        // been stored.
        int before = rule.server.store.list("complaints").size();
        HomeJobsTest.tap(raise.submitButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("complaints").size() > before);

        JsonObject complaint = last("complaints");
        assertEquals(paid.get("transaction_id").getAsString(), complaint.get("transaction_id").getAsString());
        assertEquals("Bill not updated", complaint.get("comments").getAsString());
        // The complaint is filed under the BBPS service id 6, not under the recharge ids 9 or 11
        // used below.
        assertEquals(6, complaint.get("service_id").getAsInt());
    }

    // Job 39: a mobile number finds its operator and circle; the recharge is paid from the wallet less commission.
    @Test
    public void job39_mobileRechargeWithOperatorLookup() throws Exception {
        RechargeFragment form = rechargeForm(mobileRecharge());
        form.mobileField.setText("9876543210");
        // selectedCircle is static on RechargeFragment and is set once the number's operator
        // lookup returns, so it marks the end of the lookup.
        StubBackendRule.idleUntil(() -> RechargeFragment.selectedCircle != null);
        assertEquals("Airtel - Maharashtra", form.operatorText.getText().toString());
        RechargeFragment.amountField.setText("299");
        HomeJobsTest.tap(form.rechargeButton);
        // Advances the main looper clock by 500 ms so work posted with a delay runs before the
        // status dialog is polled; a plain idle runs only tasks already due.
        idleFor(500);
        StubBackendRule.idleUntil(() -> statusText() != null);

        assertTrue(statusText().startsWith("Recharge of Rs 299.0 to 9876543210 successful"));
        JsonObject txn = last("transactions");
        assertEquals("Mobile Recharge", txn.get("service").getAsString());
        // Worked: 5000 minus the 299 recharge plus 7.48 commission credited back gives 4708.48.
        assertEquals(5000 - 299 + 7.48, balance(), 0.001);
    }

    // Job 39: a number the lookup doesn't know, typed after one it knows: the earlier operator goes, and the user picks the operator and then
    // the circle from the operator field.
    @Test
    public void job39_unknownOperatorPickedByUser() throws Exception {
        RechargeFragment form = rechargeForm(mobileRecharge());
        form.mobileField.setText("9876543210");
        StubBackendRule.idleUntil(() -> RechargeFragment.selectedCircle != null);
        // Replacing the number triggers a new lookup, which must clear the operator found for the
        // earlier number.
        form.mobileField.setText("8123456789");
        StubBackendRule.idleUntil(() -> "Operator not found, please select it".equals(statusText()));
        // Closing the message dialog matters because pickRow and statusText read the latest
        // dialog, which must be the operator chooser next.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("", form.operatorText.getText().toString());
        HomeJobsTest.tap(form.operatorText);
        pickRow("Jio");
        // Choosing an operator opens a second list dialog, for the circle, and the wait lets it
        // appear before pickRow reads it.
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        pickRow("Madhya Pradesh");
        assertEquals("Jio - Madhya Pradesh", form.operatorText.getText().toString());
        RechargeFragment.amountField.setText("199");
        HomeJobsTest.tap(form.rechargeButton);
        idleFor(500);
        StubBackendRule.idleUntil(() -> statusText() != null);

        assertTrue(statusText().startsWith("Recharge of Rs 199.0 to 8123456789 successful"));
        JsonObject txn = last("transactions");
        // The server keeps the names the user picked, not the ones a lookup found.
        assertEquals("Jio", txn.get("operator_name").getAsString());
        assertEquals("Madhya Pradesh", txn.get("circle_name").getAsString());
    }

    // Job 39: "Browse plans" lists the looked-up operator's plans for the circle; picking one fills the amount.
    @Test
    public void job39_pickPlanFillsAmount() throws Exception {
        RechargeFragment form = rechargeForm(mobileRecharge());
        form.mobileField.setText("9876543210");
        StubBackendRule.idleUntil(() -> RechargeFragment.selectedCircle != null);
        HomeJobsTest.tap(form.plansText);
        // The plan sheet is shown on the form's child fragment manager under AMOUNT_TAG, so it is
        // looked up there once the plans load.
        StubBackendRule.idleUntil(() -> form.getChildFragmentManager().findFragmentByTag(RechargeFragment.AMOUNT_TAG) != null);
        idle();
        PlanSheet sheet = (PlanSheet) form.getChildFragmentManager().findFragmentByTag(RechargeFragment.AMOUNT_TAG);
        RecyclerView rows = sheet.getView().findViewById(R.id.rv_bottom_sheet_issue_type);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row text uses two spaces between its parts, and the talk time prints with two
        // decimals.
        assertEquals("Rs. 299  Unlimited  (talk time 0.00)", ((TextView) HomeJobsTest.shownRow(rows, 0).findViewById(R.id.txtItemName)).getText().toString());

        HomeJobsTest.tapRow(rows, 0);
        idle();
        assertEquals("299", RechargeFragment.amountField.getText().toString());
        // Picking a plan removes the sheet as well as filling the amount.
        assertTrue(!sheet.isAdded());
    }

    // Job 40: the History and Report tabs list the user's mobile recharges, not a DTH recharge.
    @Test
    public void job40_rechargeHistoryTabListsRecharges() throws Exception {
        // A DTH recharge is stored first so the test proves the Mobile tabs filter it out. Gson's
        // parseString is lenient, which is why unquoted keys and single quotes are accepted.
        rule.server.store.record(rule.server.store.user("9000000001"), "DTH Recharge", 400,
                "Success", com.google.gson.JsonParser.parseString("{service_id: 11, recharge_id: 12, mobile_number: '1020304050', operator_id: 3,"
                + " operator_name: 'Tata Play', circle_id: 0, circle_name: '', discount: 12, status_id: 1}").getAsJsonObject());
        JsonObject made = new JsonObject();
        made.addProperty("service_id", 9);
        made.addProperty("recharge_id", 9);
        made.addProperty("mobile_number", "9876543210");
        made.addProperty("operator_name", "Airtel");
        made.addProperty("operator_id", 1);
        made.addProperty("circle_id", 1);
        made.addProperty("circle_name", "Maharashtra");
        made.addProperty("discount", 7.48);
        made.addProperty("status_id", 1);
        // Only this Mobile Recharge (service_id 9) should appear in both tabs below.
        rule.server.store.record(rule.server.store.user("9000000001"), "Mobile Recharge", 299, "Success", made);
        MobileRechargeDashboard dash = mobileRecharge();
        HomeJobsTest.tap(dash.bottomTabLayout.getTabAt(1).view);
        idle();
        // Several tab fragments can be held at once, so the visible PosFragment is searched for;
        // if there is none, report stays null and the wait fails with an exception.
        PosFragment report = null;
        for (androidx.fragment.app.Fragment f : dash.getSupportFragmentManager().getFragments()) {
            if (f instanceof PosFragment && f.isVisible()) report = (PosFragment) f;
        }
        // The lambda needs an effectively final variable, so the found fragment is copied once the
        // search is done.
        PosFragment reportShown = report;
        StubBackendRule.idleUntil(() -> reportShown.recharges.size() > 0);
        assertEquals(1, reportShown.recharges.size());
        assertEquals("9876543210", reportShown.recharges.get(0).mobile_number);

        HomeJobsTest.tap(dash.bottomTabLayout.getTabAt(2).view);
        idle();
        RechargeHistoryFragment history = null;
        for (androidx.fragment.app.Fragment f : dash.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeHistoryFragment && f.isVisible()) history = (RechargeHistoryFragment) f;
        }
        assertNotNull(history);
        RechargeHistoryFragment shown = history;
        // Waiting for the progress bar to hide, rather than for rows, lets the row count be
        // asserted only after loading has finished.
        StubBackendRule.idleUntil(() -> shown.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertEquals(1, shown.rows.size());
        assertEquals("Airtel 9876543210", shown.rows.get(0).title);
        // The value is formatted with the rupee sign and two decimals.
        assertEquals("\u20B9 299.00", shown.rows.get(0).value);
    }

    // Job 41: DTH recharge: pick the operator, type the subscriber id and amount, pay.
    @Test
    public void job41_dthRecharge() throws Exception {
        DTHRechargeDashboard dth = dth();
        // The DTH dashboard holds the form directly under its own fragment manager, unlike the
        // mobile one (see rechargeForm).
        RechargeFragment form = (RechargeFragment) dth.getSupportFragmentManager().findFragmentByTag("RechargeFragment");
        StubBackendRule.idleUntil(() -> !form.operators.isEmpty());
        HomeJobsTest.tap(form.operatorText);
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        // Row 0 of the operator chooser is the first operator of the stub's list.
        HomeJobsTest.tapItem(((androidx.appcompat.app.AlertDialog) chooser).getListView(), 0);
        idle();
        assertEquals("Tata Play", form.operatorText.getText().toString());
        RechargeFragment.subscriberIdInput.setText("1020304050");
        RechargeFragment.amountInput.setText("400");
        HomeJobsTest.tap(form.payButton);
        idleFor(500);
        StubBackendRule.idleUntil(() -> statusText() != null);

        assertTrue(statusText().startsWith("Recharge of Rs 400.0 to 1020304050 successful"));
        assertEquals("DTH Recharge", last("transactions").get("service").getAsString());
        // Worked: 5000 minus 400 plus 12 commission gives 4612.
        assertEquals(5000 - 400 + 12, balance(), 0.001);
    }

    // Job 42: the DTH screen's Report tab lists the DTH recharges (not a mobile one); its Support tab lists the complaints and raises a DTH
    // complaint on a recharge, which the server records against the DTH service.
    @Test
    public void job42_dthReportAndComplaint() throws Exception {
        JsonObject made = com.google.gson.JsonParser.parseString("{service_id: 11, recharge_id: 12, mobile_number: '1020304050', operator_id: 3,"
                + " operator_name: 'Tata Play', circle_id: 0, circle_name: '', discount: 12, status_id: 1}").getAsJsonObject();
        JsonObject txn = rule.server.store.record(rule.server.store.user("9000000001"), "DTH Recharge", 400, "Success", made);
        rule.server.store.record(rule.server.store.user("9000000001"), "Mobile Recharge", 299, "Success",
                com.google.gson.JsonParser.parseString("{service_id: 9, recharge_id: 9, mobile_number: '9876543210', operator_id: 1,"
                + " operator_name: 'Airtel', circle_id: 1, circle_name: 'Maharashtra', discount: 7.48, status_id: 1}").getAsJsonObject());
        // One stored complaint fills the Support list; raising another makes the count 2, which is
        // what the later wait expects.
        rule.server.store.add("complaints", SupportJobsTest.complaint("CMP42", java.time.LocalDate.now()));
        DTHRechargeDashboard dth = dth();
        HomeJobsTest.tap(dth.bottomTabLayout.getTabAt(1).view);
        idle();
        // The mobile Recharge entry (service_id 9) must not show in this report, so exactly one
        // row with the DTH subscriber id is expected.
        PosFragment report = (PosFragment) dth.getSupportFragmentManager().findFragmentByTag("PosFragment");
        StubBackendRule.idleUntil(() -> report.recharges.size() > 0);
        assertEquals(1, report.recharges.size());
        assertEquals("1020304050", report.recharges.get(0).mobile_number);
        assertEquals(400.0, report.recharges.get(0).amount, 0.001);

        HomeJobsTest.tap(dth.bottomTabLayout.getTabAt(2).view);
        idle();
        ComplaintScreen support = (ComplaintScreen) dth.getSupportFragmentManager().findFragmentByTag("ComplaintScreen");
        StubBackendRule.idleUntil(() -> support.complaints.size() > 0);
        assertEquals("CMP42", ((ComplainRecord2) support.complaints.get(0)).complainId);
        HomeJobsTest.tap(support.getView().findViewById(R.id.fabRaiseComplaint));
        // The button starts the complaint form for a result, and Robolectric only records the
        // intent, so the next line builds that activity from it.
        Intent form = shadowOf(dth).getNextStartedActivityForResult().intent;
        // This is the recharge-side complaint screen, a different class from the BBPS
        // RaiseComplaintScreen imported above.
        in.lorvitor.app.activity.RaiseComplaintScreen raise = Robolectric.buildActivity(in.lorvitor.app.activity.RaiseComplaintScreen.class, form).setup().get();
        StubBackendRule.idleUntil(() -> !raise.complaintTypes.isEmpty() && !raise.issueTypes.isEmpty());
        // The complaint type arrives already filled with the DTH service that the support tab sent
        // in the intent.
        assertEquals("DTH Recharge", in.lorvitor.app.activity.RaiseComplaintScreen.complaintTypeField.getText().toString());
        SupportJobsTest.pickOnlyIssue(raise);
        raise.transactionIdField.setText(txn.get("transaction_id").getAsString());
        raise.commentField.setText("Channels not active");
        HomeJobsTest.tap(raise.raiseButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("complaints").size() == 2);
        JsonObject c = last("complaints");
        assertEquals("DTH recharge not credited", c.get("issue_name").getAsString());
        // Service id 11 matches the stored DTH recharge, so the complaint is recorded against the
        // DTH service.
        assertEquals(11, c.get("service_id").getAsInt());
    }

    // Error paths of job 36: an unknown consumer number gets the server's message and no bill.
    @Test
    public void bbpsFetchUnknownConsumerShowsServerError() throws Exception {
        BBPSFetchPayBills pay = openCategory(rule, 0);
        StubBackendRule.idleUntil(() -> pay.billerSpinner.getAdapter() != null && pay.billerSpinner.getAdapter().getCount() > 0);
        pickBiller(pay, "Maharashtra State Electricity");
        pay.inputFields.get(0).setText("999");
        pay.mobileInput.setText("9822222222");
        HomeJobsTest.tap(pay.fetchButton);
        // No amount arrives on failure, so the hidden progress bar is the only sign that the fetch
        // has ended.
        StubBackendRule.idleUntil(() -> pay.progressBar.getVisibility() != android.view.View.VISIBLE);

        // The toast text is the stub server's error message, passed through unchanged.
        assertEquals("No bill found for 999", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", pay.amountInput.getText().toString());
    }

    // Rule of job 38: a blank complaint form is refused field by field and nothing reaches the server.
    @Test
    public void complaintBlankFormIsRefused() throws Exception {
        BBPSDashboard bbps = startBbps(rule);
        HomeJobsTest.tap(bbps.findViewById(R.id.btnBbpsComplaint));
        RaiseComplaintScreen raise = HomeJobsTest.next(bbps, RaiseComplaintScreen.class);
        HomeJobsTest.tap(raise.submitButton);
        idle();
        // Only the first field's error is checked; the assertion on the stored complaints shows
        // that nothing was sent.
        assertEquals("Select valid Complaint type", raise.complaintTypeLayout.getError().toString());
        assertEquals(0, rule.server.store.list("complaints").size());
    }

    // Rules of job 39: a bad number is refused in the app; an amount the operator refuses comes back as the server's message.
    @Test
    public void rechargeBadMobileAndServerRefusal() throws Exception {
        RechargeFragment form = rechargeForm(mobileRecharge());
        // A five-digit number fails the app's own check, so the status dialog shows with no server
        // call and no idle.
        form.mobileField.setText("12345");
        HomeJobsTest.tap(form.rechargeButton);
        assertEquals("Please enter valid mobile", statusText());

        form.mobileField.setText("9876543210");
        StubBackendRule.idleUntil(() -> RechargeFragment.selectedCircle != null);
        RechargeFragment.amountField.setText("20000");
        HomeJobsTest.tap(form.rechargeButton);
        idleFor(500);
        // 20000 passes the app and is refused by the stub, whose message is shown in the status
        // dialog.
        StubBackendRule.idleUntil(() -> "Amount must be between 10 and 10000".equals(statusText()));
        assertEquals("Amount must be between 10 and 10000", statusText());
        // A refused recharge leaves the seeded balance untouched at 5000.
        assertEquals(5000.0, balance(), 0.001);
    }

    // ---- helpers ----

    /** Jobs 36-38 start: the dashboard's BBPS tile (openFeature 2); the retailer has allowed contacts, which the tile asks for. */
    private static BBPSDashboard startBbps(StubBackendRule rule) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return HomeJobsTest.fromTile(rule, "BBPS", BBPSDashboard.class);
    }

    /** Jobs 39-40 start: the dashboard's Mobile tile. */
    private MobileRechargeDashboard mobileRecharge() throws Exception {
        return HomeJobsTest.fromTile(rule, "Mobile", MobileRechargeDashboard.class);
    }

    private static RechargeFragment rechargeForm(MobileRechargeDashboard dash) {
        // The mobile dashboard nests the form inside its first fragment, so the tag is looked up
        // on that fragment's child manager.
        return (RechargeFragment) dash.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("RechargeFragment");
    }

    /** Jobs 41-42 start: the dashboard's DTH tile. */
    private DTHRechargeDashboard dth() throws Exception {
        return HomeJobsTest.fromTile(rule, "DTH", DTHRechargeDashboard.class);
    }

    /**
     * position is an index into the loaded category list, and the screen returned is the one the
     * tapped category starts.
     */
    private static BBPSFetchPayBills openCategory(StubBackendRule rule, int position) throws Exception {
        // The dashboard's BBPS tile (as startBbps). The categories take the loading shimmer's place when they come, as on a device,
        // where the shimmer runs until then; Robolectric stops an endless animation after one repeat and runs the clock on for
        // each frame it draws, so until the categories come the clock here runs only as the test lets time pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        in.lorvitor.app.activity.DashboardScreen dash = HomeJobsTest.dashboard(rule);
        // Pausing the choreographer stops frames from moving the clock while the shimmer runs, so
        // the looper clock advances only as idleUntil lets time pass.
        ShadowChoreographer.setPaused(true);
        HomeJobsTest.tapTile(dash, "BBPS");
        BBPSDashboard bbps = HomeJobsTest.next(dash, BBPSDashboard.class);
        LoadingScreen categories = (LoadingScreen) bbps.getSupportFragmentManager().findFragmentByTag("LoadingScreen");
        StubBackendRule.idleUntil(() -> !categories.categoryNames.isEmpty());
        // Frames are resumed before any further taps so later screens draw and animate as usual.
        ShadowChoreographer.setPaused(false);
        HomeJobsTest.tapItem(categories.contentView, position);
        return HomeJobsTest.next(bbps, BBPSFetchPayBills.class);
    }

    /** Taps the row with this text in the list dialog on screen. */
    private static void pickRow(String text) {
        // The latest dialog is assumed to be a list AlertDialog; any other kind fails the cast.
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int row = 0;
        while (!text.equals(list.getAdapter().getItem(row).toString())) row++;
        HomeJobsTest.tapItem(list, row);
        idle();
    }

    /** Opens the biller spinner by touch and taps the biller of that name in the drop-down list it shows. */
    private static void pickBiller(BBPSFetchPayBills pay, String name) {
        // Tapping the spinner opens its drop-down as a PopupWindow, which is then fetched from the
        // application shadow.
        HomeJobsTest.tap(pay.billerSpinner);
        android.widget.PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the biller list did not open", dropDown != null && dropDown.isShowing());
        ListView list = (ListView) dropDown.getContentView();
        int row = 0;
        while (!name.equals(list.getAdapter().getItem(row).toString())) row++;
        HomeJobsTest.tapItem(list, row);
        idle();
        // A pick closes the drop-down, so a still-open popup means the tap did not register as a
        // choice.
        assertTrue(!dropDown.isShowing());
    }

    /** Taps a row of a picker sheet (a ListView lvPickList). */
    private static void pick(FragmentActivity host, DialogFragment sheet, int row) {
        // The sheet's dialog is created only once its show transaction has run, so the looper is
        // idled before getDialog is used.
        idle();
        ListView list = sheet.getDialog().findViewById(R.id.lvPickList);
        HomeJobsTest.tapItem(list, row);
        idle();
    }

    /** The text of the status dialog AppUtils.showStatusDialog shows, or null. */
    private static String statusText() {
        // getLatestDialog can be any dialog, so the tvDialogDesc lookup decides whether it is a
        // status dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // Null for a missing or dismissed dialog, which lets waits on statusText() != null pass
        // only while a status dialog is up.
        if (d == null || !d.isShowing()) return null;
        TextView desc = d.findViewById(R.id.tvDialogDesc);
        return desc == null ? null : desc.getText().toString();
    }

    private static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs every task that falls due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static void idle() {
        // Runs only tasks already due at the current clock, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double balance() {
        // Reads the balance fresh from the stub store on each call, so it reflects every payment
        // made so far.
        return rule.server.store.user("9000000001").get("balance").getAsDouble();
    }

    private JsonObject last(String table) {
        JsonArray all = rule.server.store.list(table);
        // Rows are appended, so the last one is the newest; an empty table gives index -1 and
        // fails.
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
