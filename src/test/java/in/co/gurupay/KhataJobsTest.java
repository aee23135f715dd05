package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.response.PreferenceStore;
import in.lorvitor.app.activity.CreateAccountFragment;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.KhataDashboard;
import in.lorvitor.app.activity.KhataLedgerActivity;
import in.lorvitor.app.activity.KhataPayableNewEntryActivity;
import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

/** Khata, ledger report and deal sheet jobs (jobs.md 80-85). */
@RunWith(RobolectricTestRunner.class)
public class KhataJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /** The session a login of the seeded retailer leaves: its token in the preferences. */
    @Before
    public void signIn() {
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        PreferenceStore.editor.putString("user_token", rule.server.store.issueToken(rule.server.store.user("9000000001"))).commit();
    }

    /** The text of the status dialog shown last (AppUtils.showStatusDialog), once one is up. */
    static String dialogText() throws InterruptedException {
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return ((TextView) d.findViewById(in.co.gurupay.R.id.tvDialogDesc)).getText().toString();
    }

    /** The dashboard drawer's Khata item: the khata home, its accounts loaded. */
    KhataDashboard khata() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Khata");
        KhataDashboard khata = HomeJobsTest.next(dash, KhataDashboard.class);
        idle(500);
        StubBackendRule.idleUntil(() -> !home(khata).items.isEmpty());
        return khata;
    }

    static app.ui.listeners2.TopTenScreen home(KhataDashboard khata) {
        return (app.ui.listeners2.TopTenScreen) khata.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
    }

    KhataLedgerActivity ledger;
    Intent entryForm;

    /** Khata home -> the first account's row (its ledger) -> the ledger's button for a new entry of that form. */
    <T extends Activity> T newEntry(int button, Class<T> form) throws Exception {
        KhataDashboard khata = khata();
        RecyclerView rows = home(khata).recyclerView;
        HomeJobsTest.tapRow(rows, 0);
        ledger = HomeJobsTest.next(khata, KhataLedgerActivity.class);
        StubBackendRule.idleUntil(() -> ledger.ll_error.getVisibility() == android.view.View.VISIBLE);
        HomeJobsTest.tap(ledger.findViewById(button));
        T entry = HomeJobsTest.next(ledger, form);
        entryForm = shadowOf(ledger).getNextStartedActivityForResult().intent;
        return entry;
    }

    /** Okay on the saved entry's dialog closes the form; back on the ledger: its first row's type and amount, once it lists one. */
    String backToLedger(Activity entry) throws InterruptedException {
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.btnHome));
        assertTrue(entry.isFinishing());
        shadowOf(ledger).receiveResult(entryForm, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        StubBackendRule.idleUntil(() -> !ledger.entries.isEmpty());
        android.view.View row = HomeJobsTest.shownRow(ledger.recyclerView, 0);
        return ((TextView) row.findViewById(in.co.gurupay.R.id.tvEntryType)).getText() + " " + ((TextView) row.findViewById(in.co.gurupay.R.id.tvEntryAmount)).getText();
    }

    // Job 80: the drawer's Khata: the home lists the accounts with their dues; the accounts tab adds a supplier; the reminders tab lists who owes.
    @Test
    public void job80_accountsAddSupplierAndReminders() throws Exception {
        KhataDashboard khata = khata();
        app.ui.listeners2.TopTenScreen home = home(khata);
        assertEquals("Ramesh Gupta", home.items.get(0).name);
        RecyclerView rows = home.recyclerView;
        assertEquals("450.00", ((TextView) HomeJobsTest.shownRow(rows, 0).findViewById(in.co.gurupay.R.id.txtActionTxnAmount)).getText().toString());

        HomeJobsTest.tap(khata.bottomTabLayout.getTabAt(1).view);
        idle(300);
        CreateAccountFragment add = (CreateAccountFragment) khata.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        HomeJobsTest.tap(add.getView().findViewById(in.co.gurupay.R.id.rbSupplier));
        add.nameInput.setText("Mohan Traders");
        add.mobileInput.setText("9844444444");
        HomeJobsTest.tap(add.saveButton);
        assertEquals("Account added", dialogText());
        JsonObject saved = rule.server.store.find("khata_accounts", "mobile", "9844444444");
        assertEquals("Supplier", saved.get("account_type").getAsString());
        assertEquals("Mohan Traders", saved.get("name").getAsString());

        HomeJobsTest.tap(khata.bottomTabLayout.getTabAt(2).view);
        idle(600);
        in.lorvitor.app.activity.ReminderFragment reminders =
                (in.lorvitor.app.activity.ReminderFragment) khata.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        StubBackendRule.idleUntil(() -> !reminders.rows.isEmpty());
        assertEquals(1, reminders.rows.size());
        assertEquals("\u20B9 450.00", reminders.rows.get(0).value);

        // Back shows the accounts tab again, selected in the tab bar, so a tap on reminders opens it and marks it alone.
        khata.onBackPressed();
        idle(300);
        assertEquals(1, khata.bottomTabLayout.getSelectedTabPosition());
        HomeJobsTest.tap(khata.bottomTabLayout.getTabAt(2).view);
        idle(300);
        assertTrue(khata.bottomTabLayout.getTabAt(2).getCustomView().isSelected());
        assertFalse(khata.bottomTabLayout.getTabAt(1).getCustomView().isSelected());
    }

    // Job 81: from the account's ledger, a sale on credit to a customer is saved, the server's balance rises, and the ledger lists it;
    // saved without a remark first, the form asks for one.
    @Test
    public void job81_receivableEntry() throws Exception {
        KhataReceivableNewEntryActivity entry = newEntry(in.co.gurupay.R.id.btnKhataLedgerReceivable, KhataReceivableNewEntryActivity.class);
        assertEquals("Ramesh Gupta", entry.mName.getText().toString());
        HomeJobsTest.tap(entry.findViewById(in.co.gurupay.R.id.rbKhataReceivableSale));
        HomeJobsTest.tap(entry.mAmount);
        entry.mAmount.setText("300");
        entry.mService.setText("Rice bags");
        HomeJobsTest.tap(entry.dueDateInput); // one touch opens the due date's picker
        android.app.DatePickerDialog due = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(due.isShowing());
        HomeJobsTest.tap(due.getButton(android.app.DatePickerDialog.BUTTON_NEGATIVE));
        HomeJobsTest.tap(entry.mSaveButton);
        assertEquals("Please enter remark", entry.mRemark.getError().toString());
        HomeJobsTest.tap(entry.mRemark);
        entry.mRemark.setText("December");
        HomeJobsTest.tap(entry.mSaveButton);
        assertEquals("Entry saved. Balance now Rs 750.0", dialogText());
        assertEquals("Sale", rule.server.store.find("khata_entries", "service", "Rice bags").get("transaction_type").getAsString());
        assertEquals("Sale 300.0", backToLedger(entry));
    }

    // Job 82: from the account's ledger, a payment made on the account (the Payment choice of the payable form) is saved with its mode and
    // transaction id, lowers its balance, and the ledger lists it.
    @Test
    public void job82_payableEntry() throws Exception {
        KhataPayableNewEntryActivity entry = newEntry(in.co.gurupay.R.id.btnKhataLedgerPayable, KhataPayableNewEntryActivity.class);
        HomeJobsTest.tap(entry.findViewById(in.co.gurupay.R.id.rbKhataPayablePayment));
        assertEquals(android.view.View.VISIBLE, entry.tilMode.getVisibility());
        entry.etAmount.setText("200");
        entry.etMode.setText("Cheque");
        entry.etTransactionId.setText("CHQ1021");
        entry.etRemark.setText("Paid part");
        HomeJobsTest.tap(entry.btSave);
        assertEquals("Entry saved. Balance now Rs 250.0", dialogText());
        JsonObject saved = rule.server.store.find("khata_entries", "remarks", "Paid part");
        assertEquals("Payment", saved.get("transaction_type").getAsString());
        assertEquals("Cheque", saved.get("mode").getAsString());
        assertEquals("CHQ1021", saved.get("txn_id").getAsString());
        assertEquals("", saved.get("service").getAsString());
        assertEquals("Payment 200.0", backToLedger(entry));
    }

    // Job 83: an account's ledger, opened from its row on the khata home: dates without entries show the no-data
    // panel; a from date before the entry lists it.
    @Test
    public void job83_accountLedger() throws Exception {
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(3);
        rule.server.store.list("khata_entries").get(0).getAsJsonObject().addProperty("txn_date", day.toString());
        KhataDashboard khata = khata();
        app.ui.listeners2.TopTenScreen home = home(khata);
        HomeJobsTest.tapRow(home.recyclerView, 0);
        KhataLedgerActivity ledger = HomeJobsTest.next(khata, KhataLedgerActivity.class);
        idle(500);
        StubBackendRule.idleUntil(() -> "No data found".equals(ledger.lblErrorTitle.getText().toString()));
        assertEquals("No data found", ledger.lblErrorTitle.getText().toString());
        assertEquals(android.view.View.VISIBLE, ledger.ll_error.getVisibility());

        HomeJobsTest.tap(ledger.fromDateInput);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.time.LocalDate from = day.minusDays(1);
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        HomeJobsTest.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle(500);
        StubBackendRule.idleUntil(() -> !ledger.entries.isEmpty());
        assertEquals(1, ledger.entries.size());
        assertEquals(android.view.View.GONE, ledger.ll_error.getVisibility());
        assertEquals("450.0", ledger.totalDueView.getText().toString());
    }

    // Job 84: the drawer's Ledger: the transaction ledger report lists today's wallet movements with debit and balance; the rows shown
    // follow the dates picked.
    @Test
    public void job84_transactionLedgerReport() throws Exception {
        JsonObject user = rule.server.store.user("9000000001");
        user.addProperty("pending_wallet_change", 1000);
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(3);
        rule.server.store.record(user, "Wallet Topup", 1000, "Success", null).addProperty("created_on", day + " 10:00:00");
        user.addProperty("pending_wallet_change", -250);
        rule.server.store.record(user, "DMT", 250, "Success", null);
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Ledger");
        in.lorvitor.app.activity.LedgerReportScreen report = HomeJobsTest.next(dash, in.lorvitor.app.activity.LedgerReportScreen.class);
        idle(600);
        StubBackendRule.idleUntil(() -> !report.transactions.isEmpty() && report.recyclerView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(1, report.transactions.size());
        assertEquals("250.0", report.transactions.get(0).dr);
        assertEquals(android.view.View.VISIBLE, report.recyclerView.getVisibility());

        pickDate(report.fromDateField, day);
        StubBackendRule.idleUntil(() -> report.transactions.size() == 2 && report.recyclerView.getVisibility() == android.view.View.VISIBLE);
        pickDate(report.toDateField, day.plusDays(2));
        StubBackendRule.idleUntil(() -> report.transactions.size() == 1 && report.recyclerView.getVisibility() == android.view.View.VISIBLE);
        HomeJobsTest.drawFrames(report.getWindow().getDecorView());
        assertEquals(1, report.recyclerView.getChildCount());
        assertEquals("+ 1000.0", ((TextView) report.recyclerView.getChildAt(0).findViewById(in.co.gurupay.R.id.tvEntryAmount)).getText().toString());
    }

    /** Taps a date field of the ledger report and picks the date in the picker it opens. */
    static void pickDate(android.widget.EditText field, java.time.LocalDate date) {
        HomeJobsTest.tap(field);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        HomeJobsTest.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle(500);
    }

    // Job 85: the drawer's Deal Sheet shows one tab per service with the user's charges and commissions.
    @Test
    public void job85_dealSheet() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Deal Sheet");
        in.lorvitor.app.activity.UserDealSheetScreen sheet = HomeJobsTest.next(dash, in.lorvitor.app.activity.UserDealSheetScreen.class);
        StubBackendRule.idleUntil(() -> sheet.adapter != null);
        idle(300);
        assertEquals(6, sheet.tabLayout.getTabCount());
        assertEquals("AEPS", ((TextView) sheet.tabLayout.getTabAt(1).getCustomView()).getText().toString());
        assertEquals(2, sheet.aepsCharges.size());
        RecyclerView recharge = sheet.findViewById(in.co.gurupay.R.id.rvDealsheet);
        assertEquals(2, recharge.getAdapter().getItemCount());
        assertEquals("Airtel", ((TextView) HomeJobsTest.shownRow(recharge, 0).findViewById(in.co.gurupay.R.id.tvDealAmountRange)).getText().toString());
    }

    // Rules of the entry forms: a blank amount and a short service stop the form before anything is sent.
    @Test
    public void entryFormRules() throws Exception {
        KhataReceivableNewEntryActivity entry = newEntry(in.co.gurupay.R.id.btnKhataLedgerReceivable, KhataReceivableNewEntryActivity.class);
        HomeJobsTest.tap(entry.mSaveButton);
        assertEquals("Please enter amount", entry.mAmount.getError().toString());
        entry.mAmount.setText("100");
        entry.mService.setText("ab");
        idle(500); // the form scrolls back to the amount it marked before the user taps Save again
        HomeJobsTest.tap(entry.mSaveButton);
        assertEquals("Service should contain minimum 3 letters", entry.mService.getError().toString());
        idle(500);
        assertEquals(1, rule.server.store.list("khata_entries").size());
    }
}
