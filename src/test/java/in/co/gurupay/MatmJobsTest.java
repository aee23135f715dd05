package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static in.co.gurupay.StubBackendRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.db.LocalStore;
import app.model.B2BUser;
import app.response.PreferenceStore;
import app.ui.listeners2.AmountScreen;
import app.ui.listeners2.PersonalFormFragment;
import app.ui.listeners2.EndDateFragment;
import in.lorvitor.app.activity.MicroAtmHistoryFragment;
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
        asha = rule.logIn("9000000001");
    }

    /** Dashboard -> M-ATM tile -> the Fingpay dashboard: types the amount and taps Proceed. */
    FingpayMicroATMDashboard proceed(String amount) throws Exception {
        FingpayMicroATMDashboard a = fromTile("M-ATM", FingpayMicroATMDashboard.class);
        AmountScreen s = (AmountScreen) a.navigator.currentFragment;
        s.amountField.setText(amount);
        HomeJobsTest.tap(s.proceedButton);
        return a;
    }

    in.lorvitor.app.activity.DashboardScreen dash;

    /** The dashboard's tile of that label (granted the reader's permissions, as a user who allowed them) and the screen it starts. */
    <T extends Activity> T fromTile(String label, Class<T> screen) throws Exception {
        if (dash == null) dash = HomeJobsTest.dashboard(rule);
        grantReaderPermissions(dash);
        HomeJobsTest.tapTile(dash, label);
        T a = HomeJobsTest.next(dash, screen);
        shadowOf(dash).clearNextStartedActivities(); // the tile's start taken, what the screen starts next is its own
        idle(100);
        return a;
    }

    // Job 46: dashboard -> M-ATM tile -> a Fingpay micro-ATM cash withdrawal: the micro-ATM app runs it and its result shows
    // in a dialog; then a balance enquiry: the micro-ATM app asks the host for the card account's balance, shown in a dialog.
    @Test
    public void job46_fingpayWithdrawalAndBalanceEnquiry() throws Exception {
        FingpayMicroATMDashboard a = fromTile("M-ATM", FingpayMicroATMDashboard.class);
        AmountScreen s = (AmountScreen) a.navigator.currentFragment;
        s.amountField.setText("500");
        HomeJobsTest.tap(s.proceedButton);
        Intent toFingpay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MicroAtmLoginScreen.class.getName(), toFingpay.getComponent().getClassName());
        shadowOf(a).receiveResult(toFingpay, Activity.RESULT_OK, MicroAtmLoginScreen.transact(toFingpay));
        JsonObject t = rule.server.store.list("fingpay_transactions").get(0).getAsJsonObject();
        assertEquals(500, t.get("amount").getAsDouble(), 0.01);
        assertEquals("Success: Rs 500.0 withdrawn, RRN " + t.get("rrn").getAsString(), dialogText());
        assertEquals(7700, rule.server.store.find("card_accounts", "reader", "fingpay").get("balance").getAsDouble(), 0.01); // 8200 - 500
        assertEquals("", ((AmountScreen) a.navigator.currentFragment).amountField.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        HomeJobsTest.tap(((AmountScreen) a.navigator.currentFragment).getView().findViewById(R.id.btnMatmBalance));
        toFingpay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("BALANCE_ENQUIRY", toFingpay.getStringExtra("TYPE"));
        shadowOf(a).receiveResult(toFingpay, Activity.RESULT_OK, MicroAtmLoginScreen.transact(toFingpay));
        JsonObject b = rule.server.store.list("fingpay_transactions").get(1).getAsJsonObject();
        assertEquals("BALANCE_ENQUIRY", b.get("type").getAsString());
        assertEquals("Success: Available balance Rs 7700.0, RRN " + b.get("rrn").getAsString(), dialogText()); // the card account's
    }

    // Job 46 rules: amounts outside 100-10000 or not in hundreds stay on the form; a refused transaction (unknown type, more
    // than the card account holds) shows the host's message.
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
        ShadowDialog.getLatestDialog().dismiss();
        a = proceed("10000");
        toFingpay = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(toFingpay, Activity.RESULT_CANCELED, MicroAtmLoginScreen.transact(toFingpay));
        assertEquals("Error: Insufficient balance", dialogText());
        assertEquals(8200, rule.server.store.find("card_accounts", "reader", "fingpay").get("balance").getAsDouble(), 0.01);
    }


    // Job 45: dashboard -> SALE tile -> the report tab of the mATM sale dashboard lists the retailer's micro-ATM card transactions;
    // the support tab lists the complaints, and after a search that finds nothing its Raise complaint button opens the complaint
    // form for an mATM complaint.
    @Test
    public void job45_matmReport() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 19);
        JsonObject t = rule.server.store.record(asha, "Micro ATM", 1200, "Success", details);
        MatmSaleDashboard a = fromTile("SALE", MatmSaleDashboard.class);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(1).view);
        idle(100);
        ReportFragment report = (ReportFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> report.rows.size() > 0);
        assertEquals(1, report.rows.size());
        assertEquals(t.get("transaction_id").getAsString(), report.rows.get(0).userId);
        assertEquals(android.view.View.VISIBLE, report.reportRecycler.getVisibility());

        rule.server.store.add("complaints", SupportJobsTest.complaint("CMP45", java.time.LocalDate.now()));
        // The support tab's loading shimmer runs until each answer comes; Robolectric plays it once unless frames wait for the clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(3).view);
        idle(100);
        app.ui.listeners2.ComplaintSearchFragment support = (app.ui.listeners2.ComplaintSearchFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> { idle(1); return support.items.size() == 1; });
        assertEquals("CMP45", ((TextView) HomeJobsTest.shownRow(support.reportList, 0).findViewById(R.id.tvComplaintId)).getText().toString());
        support.searchView.setText("CMP99");
        StubBackendRule.idleUntil(() -> { idle(1); return support.errorLayout.getVisibility() == android.view.View.VISIBLE; });
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        idle(100);
        assertEquals(a.getString(R.string.no_data), support.errorTitle.getText().toString());
        HomeJobsTest.tap(support.raiseComplaintFab);
        in.lorvitor.app.activity.AddComplaintActivity add = HomeJobsTest.next(a, in.lorvitor.app.activity.AddComplaintActivity.class);
        StubBackendRule.idleUntil(() -> !add.complaintTypes.isEmpty() && !add.issueMappings.isEmpty());
        assertEquals("mATM", in.lorvitor.app.activity.AddComplaintActivity.complaintTypeField.getText().toString());
        HomeJobsTest.tap(in.lorvitor.app.activity.AddComplaintActivity.issueTypeField);
        idle(300);
        HomeJobsTest.tapRow(add.helpCenterFragment.recyclerView, 0);
        idle(300);
        add.transactionIdField.setText(t.get("transaction_id").getAsString());
        add.commentField.setText("Cash not dispensed");
        HomeJobsTest.tap(add.raiseComplaintButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("complaints").size() == 2);
        JsonObject raised = rule.server.store.list("complaints").get(1).getAsJsonObject();
        assertEquals(19, raised.get("service_id").getAsInt());
        assertEquals(t.get("transaction_id").getAsString(), raised.get("transaction_id").getAsString());
    }

    // Job 47: dashboard -> M-ATM tile: the history tab lists the micro-ATM transactions of the dates shown (today), the details
    // tab lists them too; the support tab the retailer's complaints.
    @Test
    public void job47_fingpayHistoryDetailsAndSupport() throws Exception {
        JsonObject details = new JsonObject();
        details.addProperty("service_id", 19);
        JsonObject t = rule.server.store.record(asha, "Micro ATM", 900, "Success", details);
        rule.server.store.add("complaints", SupportJobsTest.complaint("CMP47", java.time.LocalDate.now()));
        FingpayMicroATMDashboard a = fromTile("M-ATM", FingpayMicroATMDashboard.class);
        HomeJobsTest.tap(a.tabLayout.getTabAt(1).view);
        idle(100);
        PersonalFormFragment list = (PersonalFormFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> list.rows.size() > 0);
        assertEquals(1, list.rows.size());
        assertEquals("Micro ATM  " + t.get("transaction_id").getAsString(), list.rows.get(0)[0]);
        HomeJobsTest.tap(a.tabLayout.getTabAt(2).view);
        idle(100);
        MicroAtmHistoryFragment history = (MicroAtmHistoryFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> history.rows.size() > 0);
        assertEquals("Micro ATM  " + t.get("transaction_id").getAsString(), history.rows.get(0).title);
        HomeJobsTest.tap(a.tabLayout.getTabAt(3).view);
        idle(100);
        EndDateFragment support = (EndDateFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> support.complaints.size() > 0);
        assertEquals(1, support.complaints.size());
        assertEquals(android.view.View.VISIBLE, support.resultsView.getVisibility());
    }

    /** Grants the reader's permissions and pairs the MP-63 reader stand-in with the customer's chip card inserted. */
    stub.backend.CardReaderStandIn pairReader(Activity a) throws Exception {
        grantReaderPermissions(a);
        return stub.backend.CardReaderStandIn.pair().insert("4111111111111111");
    }

    static void grantReaderPermissions(Activity a) {
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.BLUETOOTH_CONNECT);
        app.pos.DatabaseHelper.instance = null;
        app.pos.PosApplication.preferences = null;
        app.pos.PosApplication.instance = null;
        app.pos.ActionEvents.instance = null;
    }

    @org.junit.After
    public void stopReader() throws InterruptedException {
        comm.message.MessageComm.stopRequested = true;
        if (comm.message.MessageComm.receiveThread != null) {
            comm.message.MessageComm.receiveThread.join(2000);
            comm.message.MessageComm.receiveThread = null;
        }
        comm.message.MessageComm.channel = comm.message.MessageComm.bluetoothChannel;
        comm.message.MessageComm.bluetoothChannel.disconnect();
        ((app.bluetooth2.BluetoothChannel) comm.message.MessageComm.bluetoothChannel).lastFailTime = 0; // a fresh start has no failed connect to wait after
        if (stub.backend.CardReaderStandIn.paired != null) stub.backend.CardReaderStandIn.paired.unpair();
        comm.message.MessageComm.started = false;
        comm.message.MessageComm.messageQueue.clear();
        app.pos.PosApplication.state.callback = null;
        if (app.pos.DatabaseHelper.instance != null) app.pos.DatabaseHelper.instance.close();
    }

    // Job 43 (102-104 on the reader): dashboard -> SALE tile -> a card sale on the mATM sale dashboard: the server opens the order,
    // the paired reader reads the card and its PIN under the transaction dialog, the card host approves the sale and credits
    // the retailer, and the card receipt shows, the dialog closed.
    @Test
    public void job43_matmCardSale() throws Exception {
        app.ui.listeners2.ReceiptFragment3 receipt = saleOnTile(stub.backend.CardReaderStandIn::pair, R.id.connecting_static, () -> stub.backend.CardReaderStandIn.paired.insert("4111111111111111"));
        JsonObject txn = rule.server.store.find("transactions", "service", "mATM");
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals(150, txn.get("amount").getAsDouble(), 0.01);
        assertEquals(5150, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.01);
        assertEquals("Trn ID : " + txn.get("transaction_id").getAsString(), receipt.titleView.getText().toString());
        assertEquals("RRN : " + txn.get("bank_rrn").getAsString(), receipt.rrnView.getText().toString());
    }

    // A sale amount with paise is refused with a message before anything is sent, and the form stays usable.
    @Test
    public void saleAmountWithPaiseIsRefused() throws Exception {
        MatmSaleDashboard a = fromTile("SALE", MatmSaleDashboard.class);
        app.ui.listeners2.RechargeFragment sale = (app.ui.listeners2.RechargeFragment) a.navigator.currentFragment;
        sale.mobileField.setText("9822000033");
        app.ui.listeners2.RechargeFragment.amountInput.setText("150.50");
        sale.referenceInput.setText("Shoes");
        HomeJobsTest.tap(sale.submitButton);
        assertEquals("Error: Please enter valid amount", dialogText());
        assertTrue(sale.submitButton.isEnabled());
    }

    MatmSaleDashboard sales;

    /** Dashboard -> SALE tile -> the card reader set up -> a card sale of Rs 150 on the sale form: the transaction dialog
     *  shown while the reader waits for the card. */
    app.pos.TransactionDialog saleWaitingForCard(Runnable reader) throws Exception {
        sales = fromTile("SALE", MatmSaleDashboard.class);
        reader.run();
        app.ui.listeners2.RechargeFragment sale = (app.ui.listeners2.RechargeFragment) sales.navigator.currentFragment;
        sale.mobileField.setText("9822000033");
        app.ui.listeners2.RechargeFragment.amountInput.setText("150");
        sale.referenceInput.setText("Shoes");
        HomeJobsTest.tap(sale.submitButton);
        idle(300);
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof app.pos.TransactionDialog);
        idle(300);
        app.pos.TransactionDialog progress = (app.pos.TransactionDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    /** The card sale of saleWaitingForCard, the dialog on that page while the reader waits, then the card presented; its
     *  card receipt, the dialog closed. */
    app.ui.listeners2.ReceiptFragment3 saleOnTile(Runnable reader, int waitingPage, Runnable card) throws Exception {
        app.pos.TransactionDialog progress = saleWaitingForCard(reader);
        MatmSaleDashboard a = sales;
        assertEquals(waitingPage, progress.flipper.getCurrentView().getId());
        card.run();
        StubBackendRule.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("ReceiptFragment3") != null);
        idle(100);
        assertFalse(progress.isShowing());
        return (app.ui.listeners2.ReceiptFragment3) a.getSupportFragmentManager().findFragmentByTag("ReceiptFragment3");
    }

    // Jobs 105, 107 on a Verifone terminal: dashboard -> SALE tile -> the card sale: the terminal's device service reads the
    // swiped card (the transaction dialog on its swipe page meanwhile) and its PIN pad the holder's PIN, the card host
    // approves the sale and the card receipt shows, the dialog closed; a wallet status request then prints the sale's
    // receipt on the terminal's printer.
    @Test
    public void job105_107_verifoneTerminalSwipedSaleAndItsReceiptPrinted() throws Exception {
        org.robolectric.shadows.ShadowBuild.setManufacturer("Verifone");
        org.robolectric.shadows.ShadowBuild.setModel("X990");
        stub.backend.VerifoneServiceStandIn terminal = stub.backend.VerifoneServiceStandIn.install();
        app.ui.listeners2.ReceiptFragment3 receipt = saleOnTile(() -> { }, R.id.static_layout, () -> {
            assertEquals("Please swipe the card", ((app.pos.TransactionDialog) ShadowDialog.getLatestDialog()).staticText.getText().toString());
            terminal.swipe("4111111111111111");
        });
        JsonObject txn = rule.server.store.find("transactions", "service", "mATM");
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
        assertEquals(150, txn.get("amount").getAsDouble(), 0.01);
        assertEquals(5150, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.01);
        assertEquals("Trn ID : " + txn.get("transaction_id").getAsString(), receipt.titleView.getText().toString());

        java.util.List<String> results = new java.util.ArrayList<>();
        app.response.MposController mpos = new app.response.MposController(receipt.getActivity());
        mpos.initialize("GP1001", "1234", new app.response.PaymentCallback() {
            public void onSuccess(app.pos.ResponseData r) { results.add("success " + r.message); }
            public void onError(String e) { results.add("error " + e); }
            public void onComplete(app.pos.ResponseData r) { results.add("complete " + r.code); }
        });
        mpos.processTransaction("WALLET STATUS", new android.widget.FrameLayout(receipt.getActivity()), "ORD3", "150.00");
        StubBackendRule.idleUntil(() -> results.size() == 2);
        assertEquals(java.util.Arrays.asList("success Print Success", "complete NA"), results);
        String text = String.join("\n", terminal.printedLines);
        assertTrue(text, text.contains("TID: " + txn.get("terminal_id").getAsString()) && text.contains("Card No. 411111XXXXXX1111")
                && text.contains("APPR CODE: " + txn.get("approval_code").getAsString()) && text.contains("RRN: " + txn.get("bank_rrn").getAsString())
                && text.contains("TXN ID: " + txn.get("transaction_id").getAsString()) && text.contains("TOTAL AMOUNT    :  Rs.150.00")
                && text.contains("*** CUSTOMER COPY ***"));
    }

    // Job 105 on a Verifone terminal: no card swiped, ABORT on the dialog's swipe page closes it and gives the sale form back.
    @Test
    public void job105_verifoneSwipePageAbortedWithNoCard() throws Exception {
        org.robolectric.shadows.ShadowBuild.setManufacturer("Verifone");
        org.robolectric.shadows.ShadowBuild.setModel("X990");
        stub.backend.VerifoneServiceStandIn.install();
        app.pos.TransactionDialog waiting = saleWaitingForCard(() -> { });
        assertEquals("Please swipe the card", waiting.staticText.getText().toString());
        assertEquals("ABORT", waiting.staticLayoutButton.getText().toString());
        HomeJobsTest.tap(waiting.staticLayoutButton);
        assertFalse(waiting.isShowing());
        app.ui.listeners2.RechargeFragment form = (app.ui.listeners2.RechargeFragment) sales.navigator.currentFragment;
        assertFalse(form.progressDialog.dialog.isShowing());
        assertTrue(form.submitButton.isShown() && form.submitButton.isEnabled());
        assertEquals("Proceed", form.submitButton.getText().toString());
        assertEquals(0, rule.server.store.list("transactions").size());
    }

    /** Dashboard -> MATM tile -> the withdraw dashboard's card transaction of the given type and amount on a paired reader; its receipt. */
    app.ui.listeners2.ReceiptFragment3 withdrawOnReader(int type, String amount) throws Exception {
        in.lorvitor.app.activity.MatmWithdrawDashboard a = fromTile("MATM", in.lorvitor.app.activity.MatmWithdrawDashboard.class);
        stub.backend.CardReaderStandIn.pair().insert("4111111111111111");
        app.ui.listeners2.PaymentStatusScreen form = (app.ui.listeners2.PaymentStatusScreen) a.navigator.currentFragment;
        HomeJobsTest.tap(form.textView);
        androidx.appcompat.app.AlertDialog types = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        HomeJobsTest.tap(types.getListView().getChildAt(type));
        form.amountEdt.setText(amount);
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("ReceiptFragment3") != null);
        idle(100);
        return (app.ui.listeners2.ReceiptFragment3) a.getSupportFragmentManager().findFragmentByTag("ReceiptFragment3");
    }

    // Job 44: a card cash withdrawal on the mATM withdraw dashboard credits the retailer and shows the card receipt;
    // a balance enquiry then shows the card account's available balance, less the withdrawal, on the receipt.
    @Test
    public void job44_matmWithdrawalAndBalanceEnquiry() throws Exception {
        app.ui.listeners2.ReceiptFragment3 receipt = withdrawOnReader(0, "2000");
        JsonObject txn = rule.server.store.find("transactions", "service", "mATM");
        assertEquals("CASH_WITHDRAWAL", txn.get("transaction_type").getAsString());
        assertEquals(2000, txn.get("amount").getAsDouble(), 0.01);
        assertEquals(7000, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.01);
        assertEquals("Trn ID : " + txn.get("transaction_id").getAsString(), receipt.titleView.getText().toString());
        stopReader();
        receipt = withdrawOnReader(1, "");
        assertNotNull(rule.server.store.find("transactions", "transaction_type", "BALANCE_ENQUIRY"));
        assertEquals("8000.00", receipt.detailsAdapter.items.stream().filter(i -> "Available Balance".equals(i.label)).findFirst().get().value);
    }

    // Jobs 43/44 rules: the sale form's checks in order, a sale with no paired reader, a withdrawal amount off the tens,
    // more than the card account holds, from an unknown card.
    @Test
    public void cardSaleAndWithdrawRules() throws Exception {
        MatmSaleDashboard a = fromTile("SALE", MatmSaleDashboard.class);
        app.ui.listeners2.RechargeFragment sale = (app.ui.listeners2.RechargeFragment) a.navigator.currentFragment;
        String[][] cases = {{"12345", "150", "Error: Please enter valid mobile"}, {"9822000033", "5", "Error: Amount should be greater than or equal to 10"},
                {"9822000033", "150", "Failed: Check Bluetooth status or pair Device status. Minimum one device should be paired in order to perform transaction."}};
        for (String[] c : cases) {
            sale.mobileField.setText(c[0]);
            app.ui.listeners2.RechargeFragment.amountInput.setText(c[1]);
            HomeJobsTest.tap(sale.submitButton);
            idle(300);
            assertEquals(c[2], dialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
        in.lorvitor.app.activity.MatmWithdrawDashboard w = fromTile("MATM", in.lorvitor.app.activity.MatmWithdrawDashboard.class);
        app.ui.listeners2.PaymentStatusScreen form = (app.ui.listeners2.PaymentStatusScreen) w.navigator.currentFragment;
        form.amountEdt.setText("255");
        HomeJobsTest.tap(form.proceedButton);
        idle(300);
        assertEquals("Amount should be in multiple of 10", form.amountEdt.getError().toString());
        assertEquals(1, rule.server.store.list("card_orders").size());
        // The card host pays a withdrawal out of the card's account only when it holds the amount, and knows only its cards.
        JsonObject card = rule.server.store.find("card_accounts", "card_number", "4111111111111111");
        card.addProperty("balance", 300.0);
        stopReader();
        pairReader(w);
        form.amountEdt.setText("500");
        HomeJobsTest.tap(form.proceedButton);
        assertEquals("Failed: Insufficient balance", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(300, card.get("balance").getAsDouble(), 0.01);
        assertEquals(5000, asha.get("balance").getAsDouble(), 0.01);
        rule.server.store.list("card_accounts").remove(card);
        form.amountEdt.setText("200");
        HomeJobsTest.tap(form.proceedButton);
        assertEquals("Failed: Card not recognised, no account for this card", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        PreferenceStore.setUserToken(rule.server.store.issueToken(rule.server.store.user("9000000002")));
        form.amountEdt.setText("500");
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> form.resultView.panel.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Transaction Failed! \nNo card terminal is registered for this retailer", form.resultView.messageText.getText().toString());
    }

    // Job 47 rule: the support tab's from date can't be set after its to date.
    @Test
    public void fingpaySupportDateRule() throws Exception {
        FingpayMicroATMDashboard a = fromTile("M-ATM", FingpayMicroATMDashboard.class);
        HomeJobsTest.tap(a.tabLayout.getTabAt(3).view);
        idle(100);
        EndDateFragment support = (EndDateFragment) a.navigator.currentFragment;
        String from = support.fromDateInput.getText().toString();
        HomeJobsTest.tap(support.fromDateInput);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        HomeJobsTest.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle(100);
        assertEquals("Please enter valid Date.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(from, support.fromDateInput.getText().toString());
    }
}
