package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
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
import app.ui.listeners2.BalanceFragment;
import app.ui.listeners2.ClearIconHost;
import app.ui.listeners2.AddBankFragment;
import app.ui.listeners2.TransferHomeFragment;
import in.co.gurupay.R;
import app.ui.listeners2.CardPaymentFragment;
import app.ui.listeners2.VirtualAccountDetailsFragment;
import app.ui.listeners2.WalletDepositTransactionFragment;
import app.ui.listeners2.WithdrawHistoryFragment;
import com.razorpay.BaseRazorpay;
import in.lorvitor.app.fragment.PaymentOption;
import in.lorvitor.app.fragment.TopUpCategoriesFragment;
import in.lorvitor.app.activity.WalletTopUpScreen;
import in.lorvitor.app.payment.PaymentsActivity;
import android.app.Activity;
import in.lorvitor.app.activity.LimitTopUpDetailsScreen;
import in.lorvitor.app.activity.LimitWithdrawFragment;
import in.lorvitor.app.activity.LimitWithdrawScreen;
import in.lorvitor.app.activity.WalletTransferActivity;
import in.lorvitor.app.activity.WalletWithdrawScreen;
import in.lorvitor.app.activity.DashboardScreen;
import app.ui.listeners2.DepositModeSheet;
import app.ui.listeners2.NetBankingFragment;
import in.lorvitor.app.activity.BankListScreen;
import app.ui.listeners2.OfflineRequestDialog;
import app.ui.listeners2.OfflineRequestFragment;
import app.ui.listeners2.PaymentScreenFragment;
import app.ui.listeners2.UploadProofFragment;
import app.ui.listeners2.UpiFragment;
import in.lorvitor.app.fragment.QrCodeFragment;
import in.lorvitor.app.fragment.WalletFragment;
import in.lorvitor.app.activity.WalletListScreen;
import in.lorvitor.app.activity.ImageCropScreen;

/** Wallet jobs 70-79 of jobs.md: top-up, withdrawal, transfer and limit requests. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    JsonObject asha;

    /** The state a login of the seeded retailer leaves: the user saved and the session token kept. */
    @Before
    public void login() {
        asha = rule.logIn("9000000001");
    }

    static Fragment shown(FragmentActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    double balance() {
        return asha.get("balance").getAsDouble();
    }

    // Jobs 74 and 75: the withdraw screen lists the retailer's bank accounts (the one accepting payments marked); another's
    // account added there (its missing name told at the bottom of the window) shows at once; tapping one opens the transfer,
    // NEFT chosen, out of the wallet.
    @Test
    public void job74_75_listBankAccountsAndWithdrawToOne() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tap(HomeJobsTest.home(dash).walletWithdrawCard);
        WalletWithdrawScreen screen = HomeJobsTest.next(dash, WalletWithdrawScreen.class);
        ClearIconHost banks = (ClearIconHost) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> banks.recyclerView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(1, banks.adapter.getItemCount());
        assertEquals("Accepting payments", ((TextView) HomeJobsTest.shownRow(banks.recyclerView, 0).findViewById(R.id.tvAccountStatus)).getText().toString());

        HomeJobsTest.tap(banks.addBankButton);
        idle(100);
        AddBankFragment add = (AddBankFragment) banks.getChildFragmentManager().findFragmentByTag(ClearIconHost.TAG);
        StubBackendRule.idleUntil(() -> !add.banks.isEmpty());
        HomeJobsTest.tap(AddBankFragment.bankNameInput);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        BankListScreen list = Robolectric.buildActivity(BankListScreen.class, pick).setup().get();
        idle(100);
        tapRow(list.recyclerView, 0);
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AddBankFragment.accountNumberInput.setText("99887766554");
        HomeJobsTest.tap(add.submitButton); // no account name yet
        idle(500); // the message slides in
        assertEquals("Please enter valid Account Name", AccountJobsTest.snackText(add.getView()));
        android.view.View bar = (android.view.View) add.getView().getRootView().findViewById(com.google.android.material.R.id.snackbar_text).getParent().getParent();
        assertTrue("the message and Submit show whole on the window", whole(bar) && whole(add.submitButton));
        idle(3500); // the message, over Submit's lower part, gone
        AddBankFragment.accountNameInput.setText("Ravi Kumar");
        HomeJobsTest.tap(add.otherAccountCard);
        HomeJobsTest.tap(add.otherAccountCheckBox);
        HomeJobsTest.tap(add.submitButton);
        assertEquals("Success: Bank account added", StubBackendRule.dialogText());
        JsonObject added = rule.server.store.list("user_banks").get(rule.server.store.list("user_banks").size() - 1).getAsJsonObject();
        assertEquals("99887766554", added.get("account_number").getAsString());
        assertEquals(false, added.get("is_self").getAsBoolean());
        StubBackendRule.idleUntil(() -> banks.adapter.getItemCount() == 2);
        assertEquals(2, banks.adapter.getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(banks.recyclerView, 0);
        idle(500);
        BalanceFragment transfer = (BalanceFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> transfer.amount > 0 && !transfer.charges.isEmpty());
        assertEquals("11223344556", transfer.accountNumberText.getText().toString());
        transfer.amountEdit.setText("1000");
        assertEquals("Charges \u20b95. Total \u20b91005.0", transfer.chargeText.getText().toString());
        idle(100); // the charge, note and Proceed shown, the form laid out again
        HomeJobsTest.tap(transfer.cvNeft);
        assertEquals("Charges \u20b93. Total \u20b91003.0", transfer.chargeText.getText().toString());
        assertEquals(android.view.View.VISIBLE, transfer.proceedButton.getVisibility());
        HomeJobsTest.tap(transfer.proceedButton);
        idle(500);
        assertTrue(StubBackendRule.dialogText().startsWith("Success"));
        assertEquals(5000 - 1000 - 3, balance(), 0.001);
    }

    /** Whether the view shows whole: its visible rect, clipped by its parents and the window, is all of it. */
    static boolean whole(android.view.View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return v.isShown() && v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight();
    }

    // Job 75 rule: the amount must stay at least Rs 10 below the available balance: of 897, 890 is refused with that message
    // and nothing is sent; 880 goes through.
    @Test
    public void job75_withdrawKeepsTenRupeesInTheWallet() throws Exception {
        asha.addProperty("balance", 897);
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tap(HomeJobsTest.home(dash).walletWithdrawCard);
        WalletWithdrawScreen screen = HomeJobsTest.next(dash, WalletWithdrawScreen.class);
        ClearIconHost banks = (ClearIconHost) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> banks.adapter.getItemCount() == 1);
        tapRow(banks.recyclerView, 0);
        idle(500);
        BalanceFragment transfer = (BalanceFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> transfer.amount > 0 && !transfer.charges.isEmpty());
        transfer.amountEdit.setText("890");
        idle(100);
        HomeJobsTest.tap(transfer.proceedButton);
        assertEquals("The amount field should be at least Rs.10 less than the Available Balance", AccountJobsTest.snackText(screen.getWindow().getDecorView()));
        idle(5000); // the button takes the next tap 5 s after the last
        assertEquals(897, balance(), 0.001);

        transfer.amountEdit.setText("880");
        idle(100);
        HomeJobsTest.tap(transfer.proceedButton);
        idle(500);
        assertTrue(StubBackendRule.dialogText().startsWith("Success"));
        assertEquals(897 - 880 - 5, balance(), 0.001);
    }

    // Job 77: transfer to another retailer (drawer's Wallet Transfer): the recipient is looked up by mobile and shown by name with the amount;
    // Okay moves the amount from wallet to wallet, and the Report tab lists the transfer.
    @Test
    public void job77_transferToAnotherRetailer() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Wallet Transfer");
        WalletTransferActivity screen = HomeJobsTest.next(dash, WalletTransferActivity.class);
        TransferHomeFragment form = (TransferHomeFragment) shown(screen, R.id.content_frame);
        form.mobileOrEmailInput.setText("9000000002");
        form.amountInput.setText("250");
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar (9000000002)\nAmount: 250", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        HomeJobsTest.tap(confirm.getButton(Dialog.BUTTON_POSITIVE));
        String done = StubBackendRule.dialogText();
        assertTrue(done, done.startsWith("Success: Rs 250.0 sent to Ravi Kumar"));
        assertEquals(5000 - 250, balance(), 0.001);
        assertEquals(250 + 250, rule.server.store.user("9000000002").get("balance").getAsDouble(), 0.001);
        ShadowDialog.getLatestDialog().dismiss();
        HomeJobsTest.tap(screen.tabLayout.getTabAt(1).view);
        idle(500);
        app.ui.listeners2.TransferReportFragment report = (app.ui.listeners2.TransferReportFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> report.recyclerView.getVisibility() == android.view.View.VISIBLE);
        assertTrue(rowText(report.recyclerView, 0).startsWith("Transfer to Ravi Kumar  TXN"));
    }

    /** A withdraw request of 700 from the dashboard's drawer item Withdraw Request; the dashboard it was made from. */
    DashboardScreen withdrawRequest() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Withdraw Request");
        LimitWithdrawScreen screen = HomeJobsTest.next(dash, LimitWithdrawScreen.class);
        LimitWithdrawFragment form = (LimitWithdrawFragment) shown(screen, R.id.rlWithdrawContainer);
        form.amountInput.setText("700");
        form.remarkInput.setText("rent");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Success: Withdraw request submitted", StubBackendRule.dialogText());
        return dash;
    }

    // Job 78: a withdraw request from the drawer's Withdraw Request screen goes to the retailer's bank account.
    @Test
    public void job78_raiseWithdrawRequest() throws Exception {
        withdrawRequest();
        assertEquals(5000 - 700 - 5, balance(), 0.001);
    }

    // Job 79: a credit-limit top-up request for a user, kept pending on the server.
    @Test
    public void job79_requestCreditLimitTopUp() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LimitTopUpDetailsScreen.class)
                .putExtra("id", asha.get("user_id").getAsString()).putExtra("from", "topup").putExtra("cmpCd", "GP1")
                .putExtra("bsNm", "Asha Stores").putExtra("mobNo", "9000000001").putExtra("usrTyp", "Retailer");
        LimitTopUpDetailsScreen screen = Robolectric.buildActivity(LimitTopUpDetailsScreen.class, intent).setup().get();
        assertEquals("9000000001", screen.mobileText.getText().toString());
        screen.amountField.setText("2500");
        screen.remarkField.setText("festival stock");
        HomeJobsTest.tap(screen.proceedButton);
        idle(500);
        StubBackendRule.idleUntil(() -> rule.server.store.list("limit_requests").size() > 0);
        JsonObject sent = rule.server.store.list("limit_requests").get(0).getAsJsonObject();
        assertEquals(2500, sent.get("amount").getAsDouble(), 0.001);
        assertEquals("true", sent.get("is_deposit").getAsString());
        StubBackendRule.idleUntil(() -> screen.proceedButton.isEnabled());
        assertEquals("Proceed", screen.proceedButton.getText().toString());
    }

    /** The top-up screen from the dashboard's top-up card, with its payment options listed. */
    WalletTopUpScreen topUpFromDashboard() throws Exception {
        return topUpFrom(HomeJobsTest.dashboard(rule));
    }

    /** The top-up screen from this dashboard's top-up card, with its payment options listed (the gateway key fetched first). */
    static WalletTopUpScreen topUpFrom(DashboardScreen dash) throws Exception {
        HomeJobsTest.tap(HomeJobsTest.home(dash).walletTopUpCard);
        WalletTopUpScreen screen = HomeJobsTest.next(dash, WalletTopUpScreen.class);
        while (shadowOf(dash).getNextStartedActivityForResult() != null) { } // the card's start, also kept among starts for result
        return listed(screen);
    }

    static WalletTopUpScreen listed(WalletTopUpScreen screen) throws InterruptedException {
        TopUpCategoriesFragment options = (TopUpCategoriesFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> options.categoryAdapter != null);
        assertNotNull("no payment options", options.categoryAdapter);
        return screen;
    }

    /** Taps the option row of that id (TopUpCategoriesFragment's paymodes) and Next. */
    static void choose(WalletTopUpScreen screen, int id) throws InterruptedException {
        TopUpCategoriesFragment options = (TopUpCategoriesFragment) shown(screen, R.id.content_frame);
        for (int i = 0; i < options.categoryAdapter.paymentOptions.size(); i++) {
            if (options.categoryAdapter.paymentOptions.get(i).id == id) tapRow(options.categoriesRecyclerView, i);
        }
        HomeJobsTest.tap(options.nextButton);
        StubBackendRule.idleUntil(() -> shown(screen, R.id.content_frame) != options);
    }

    /** Card top-up of 1000 (option 4 credit, 5 debit) up to the gateway's answer, which comes back to the card screen. */
    String payByCard(WalletTopUpScreen screen, int card) throws InterruptedException {
        Intent pay = cardPayment(screen, card, "12/30");
        assertEquals(PaymentsActivity.class.getName(), pay.getComponent().getClassName());
        return gatewayAnswer(screen, pay);
    }

    /** Fills the card form with the given expiry and proceeds; the gateway screen it opens. */
    Intent cardPayment(WalletTopUpScreen screen, int card, String expiry) throws InterruptedException {
        choose(screen, card);
        CardPaymentFragment form = (CardPaymentFragment) shown(screen, R.id.content_frame);
        CardPaymentFragment.cardNumberEdt.setText("4111111111111111");
        CardPaymentFragment.nameEdt.setText("Asha Rao");
        CardPaymentFragment.expiryEdt.setText(expiry);
        CardPaymentFragment.cvvEdt.setText("123");
        CardPaymentFragment.amountEdt.setText("1000");
        StubBackendRule.idleUntil(() -> form.selectedOption != null);
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Runs the gateway screen the top-up opened and hands its answer back; the dialog the top-up then shows. */
    static String gatewayAnswer(WalletTopUpScreen screen, Intent pay) throws InterruptedException {
        PaymentsActivity gateway = Robolectric.buildActivity(PaymentsActivity.class, pay).setup().get();
        assertTrue(gateway.isFinishing());
        shadowOf(screen).receiveResult(pay, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return StubBackendRule.dialogText();
    }

    /** The gateway's failure as the top-up shows it: the unpaid payment and its order. */
    static String failed(JsonObject order) {
        return "Payment Failed: Payment ID : pay_\\w+\nOrder ID : " + order.get("order_id").getAsString();
    }

    // Job 70: online top-up by debit card: the order is made on the server with the card's mode and PG charge
    // (0.4%), and the gateway's payment is reported paid; the gateway tells the server, which credits the wallet,
    // and the History tab lists the top-up as Success.
    @Test
    public void job70_topUpOnlineByCard() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        BaseRazorpay.nextPaymentId = "pay_TEST1";
        assertEquals("Payment Successful: Your payment reference : pay_TEST1", payByCard(screen, 5));
        JsonObject order = rule.server.store.list("deposits").get(rule.server.store.list("deposits").size() - 1).getAsJsonObject();
        assertEquals(1000, order.get("amount").getAsDouble(), 0.001);
        assertEquals(10, order.get("paymode").getAsInt());
        assertEquals(4, order.get("service_charge").getAsDouble(), 0.001);
        assertEquals("Success", order.get("status").getAsString());
        assertEquals(6000, balance(), 0.001);
        ShadowDialog.getLatestDialog().dismiss();
        HomeJobsTest.tap(screen.tabLayout.getTabAt(2).view);
        idle(500);
        WalletDepositTransactionFragment history = (WalletDepositTransactionFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> history.adapter != null && history.adapter.getItemCount() > 0);
        assertTrue(rowText(history.recyclerView, 0), rowText(history.recyclerView, 0).endsWith("  Success | 1000.00"));
    }

    // The card's expiry typed without its slash ("1230") goes to the gateway as month 12 and year 30.
    @Test
    public void cardExpiryWithoutSlashGoesAsMonthAndYear() throws Exception {
        Intent pay = cardPayment(topUpFromDashboard(), 5, "1230");
        assertEquals("12", pay.getStringExtra("CardExpiryMonth"));
        assertEquals("30", pay.getStringExtra("CardExpiryYear"));
    }

    // Job 70 by UPI and QR code: both open once the channel check answers; the UPI request goes with the UPI
    // mode's PG charge, and the QR code pays into the retailer's collection account.
    @Test
    public void job70_topUpByUpiAndQrCode() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        WalletTopUpScreen screen = topUpFrom(dash);
        choose(screen, 3);
        UpiFragment upi = (UpiFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> upi.upiCharge != null);
        upi.vpaInput.setText("asha@okbank");
        upi.amountInput.setText("800");
        HomeJobsTest.tap(upi.proceedButton);
        assertEquals("Success: Payment request of Rs 800.0 sent to asha@okbank. Approve it in your UPI app.", StubBackendRule.dialogText());
        JsonObject order = rule.server.store.list("deposits").get(0).getAsJsonObject();
        assertEquals(3, order.get("paymode").getAsInt());
        assertEquals(10, order.get("service_charge").getAsDouble(), 0.001);

        screen = topUpFrom(dash);
        choose(screen, 1);
        VirtualAccountDetailsFragment va = (VirtualAccountDetailsFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> va.accountNumberText.getText().length() > 0);
        screen = topUpFrom(dash);
        choose(screen, 8);
        QrCodeFragment qr = (QrCodeFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> qr.accountText.getText().length() > 0);
        assertEquals("GPEC" + asha.get("user_id").getAsString() + "  SBIN0000001", qr.accountText.getText().toString());
        assertNotNull(qr.qrImage.getDrawable());
    }

    /** Taps the list's row where the screen shows it. */
    static void tapRow(RecyclerView list, int row) {
        HomeJobsTest.tapRow(list, row);
    }

    static void tapEndIcon(com.google.android.material.textfield.TextInputLayout field) {
        HomeJobsTest.tap(field.findViewById(com.google.android.material.R.id.text_input_end_icon));
    }

    /** The bank deposit form filled: 1500 to the company's bank by IMPS today; Proceed tapped. */
    static OfflineRequestFragment depositByBank(WalletTopUpScreen screen) throws InterruptedException {
        choose(screen, 2);
        OfflineRequestFragment form = (OfflineRequestFragment) shown(screen, R.id.content_frame);
        OfflineRequestFragment.amountField.setText("1500");
        tapEndIcon(form.bankLayout);
        idle(100);
        OfflineRequestDialog banks = (OfflineRequestDialog) form.getChildFragmentManager().getFragments().get(0);
        StubBackendRule.idleUntil(() -> banks.adapter.getItemCount() > 0);
        tapRow(banks.recyclerView, 0);
        tapEndIcon(form.transferModeLayout);
        idle(500);
        DepositModeSheet modes = (DepositModeSheet) form.getChildFragmentManager().getFragments().get(0);
        tapRow(modes.recyclerView, 1);
        tapEndIcon(form.dateTimeLayout);
        HomeJobsTest.tap(((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        OfflineRequestFragment.remarkField.setText("cash at branch");
        idle(100);
        HomeJobsTest.tap(form.proceedButton);
        return form;
    }

    // Job 71: top-up by bank deposit: the request goes to the company's bank; its proof, picked from the gallery and cropped, is uploaded from the request list.
    @Test
    public void job71_topUpByBankDepositWithProof() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        depositByBank(screen);
        assertEquals("Deposit Successful: Deposit request of Rs 1500.0 submitted for approval", StubBackendRule.dialogText());
        JsonObject sent = rule.server.store.list("deposits").get(0).getAsJsonObject();
        assertEquals("1", sent.get("bank_id").getAsString());
        assertEquals("2", sent.get("deposit_mode").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        PaymentScreenFragment requests = (PaymentScreenFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> requests.adapter.getItemCount() > 0);
        tapRow(requests.contentView, 0);
        idle(100);
        UploadProofFragment proof = (UploadProofFragment) requests.getChildFragmentManager().getFragments().get(0);
        assertEquals(sent.get("transaction_id").getAsString(), proof.transactionIdView.getText().toString());
        HomeJobsTest.tap(proof.uploadButton);
        assertEquals("Please select the proof document", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HomeJobsTest.tap(proof.documentCard);
        HomeJobsTest.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        idle(100); // a list's row answers once its pressed state (125 ms) is over
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File picture = java.io.File.createTempFile("slip", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageCropScreen cropper = Robolectric.buildActivity(ImageCropScreen.class, crop).setup().get();
        HomeJobsTest.tap(cropper.saveButton);
        idle(100);
        assertTrue(cropper.isFinishing());
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        HomeJobsTest.tap(proof.uploadButton);
        assertEquals("Success: Proof uploaded successfully", StubBackendRule.dialogText());
        assertEquals(sent.get("transaction_id").getAsString(), rule.server.store.list("uploads").get(0).getAsJsonObject().get("transaction_id").getAsString());
    }

    /** The top-up screen the dashboard's wallet top-up card opens, run by a controller that can turn the device. */
    org.robolectric.android.controller.ActivityController<WalletTopUpScreen> topUpToTurn() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tap(HomeJobsTest.home(dash).walletTopUpCard);
        StubBackendRule.idleUntil(() -> shadowOf(dash).peekNextStartedActivityForResult() != null);
        return Robolectric.buildActivity(WalletTopUpScreen.class, shadowOf(dash).getNextStartedActivityForResult().intent).setup();
    }

    // Job 71: the device is turned while the proof upload is open: the screen is rebuilt with the upload still open.
    @Test
    public void proofUploadSurvivesTurningTheDevice() throws Exception {
        org.robolectric.android.controller.ActivityController<WalletTopUpScreen> turned = topUpToTurn();
        WalletTopUpScreen screen = listed(turned.get());
        depositByBank(screen);
        assertEquals("Deposit Successful: Deposit request of Rs 1500.0 submitted for approval", StubBackendRule.dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        PaymentScreenFragment requests = (PaymentScreenFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> requests.adapter.getItemCount() > 0);
        tapRow(requests.contentView, 0);
        idle(100);

        screen = turned.recreate().get();
        idle(100);
        Fragment restored = shown(screen, R.id.content_frame);
        assertTrue(restored.getChildFragmentManager().getFragments().get(0) instanceof UploadProofFragment);
    }

    // Job 71: the device is turned while the deposit's bank list is open: the list is rebuilt and a bank can still be picked.
    @Test
    public void bankListSurvivesTurningTheDevice() throws Exception {
        org.robolectric.android.controller.ActivityController<WalletTopUpScreen> turned = topUpToTurn();
        WalletTopUpScreen screen = listed(turned.get());
        choose(screen, 2);
        tapEndIcon(((OfflineRequestFragment) shown(screen, R.id.content_frame)).bankLayout);
        idle(100);

        screen = turned.recreate().get();
        idle(100);
        OfflineRequestFragment form = (OfflineRequestFragment) shown(screen, R.id.content_frame);
        OfflineRequestDialog banks = (OfflineRequestDialog) form.getChildFragmentManager().getFragments().get(0);
        StubBackendRule.idleUntil(() -> banks.recyclerView.getChildCount() > 0);
        tapRow(banks.recyclerView, 0);
        idle(100);
        assertTrue(OfflineRequestFragment.bankField.getText().length() > 0);
    }

    // Job 72: the virtual account option shows the retailer's collection account (made on first use).
    @Test
    public void job72_topUpThroughVirtualAccount() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        choose(screen, 1);
        VirtualAccountDetailsFragment va = (VirtualAccountDetailsFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> va.accountNumberText.getText().length() > 0);
        assertEquals("GPEC" + asha.get("user_id").getAsString(), va.accountNumberText.getText().toString());
        assertEquals("SBIN0000001", va.ifscCodeText.getText().toString());
        assertTrue(asha.has("virtual_account"));
    }

    // Job 73: the top-up history tab lists the retailer's top-up requests with their state.
    @Test
    public void job73_topUpHistoryListsRequests() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        payByCard(screen, 4);
        ShadowDialog.getLatestDialog().dismiss();
        HomeJobsTest.tap(screen.tabLayout.getTabAt(2).view);
        idle(500);
        WalletDepositTransactionFragment history = (WalletDepositTransactionFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> history.adapter != null && history.adapter.getItemCount() > 0);
        assertEquals(1, history.adapter.getItemCount());
        JsonObject order = rule.server.store.list("deposits").get(0).getAsJsonObject();
        String row = "Online  " + order.get("transaction_id").getAsString() + " | " + order.get("created_on").getAsString() + "  Pending | 1000.00";
        assertEquals(row, rowText(history.recyclerView, 0));
        history.searchView.setText("Online");
        idle(500);
        StubBackendRule.idleUntil(() -> history.recyclerView.getVisibility() == android.view.View.VISIBLE && history.adapter.getItemCount() == 1);
        assertEquals(row, rowText(history.recyclerView, 0));
    }

    /** The list's row's texts where the screen shows it: "title | subtitle | value". */
    static String rowText(RecyclerView list, int row) {
        android.view.View v = HomeJobsTest.shownRow(list, row);
        return ((TextView) v.findViewById(R.id.tvRowTitle)).getText() + " | " + ((TextView) v.findViewById(R.id.tvRowSubtitle)).getText()
                + " | " + ((TextView) v.findViewById(R.id.tvRowValue)).getText();
    }

    // Job 76: the withdrawal history tab (dashboard's withdraw card) lists the retailer's withdrawals.
    @Test
    public void job76_withdrawalHistoryListsWithdrawals() throws Exception {
        DashboardScreen dash = withdrawRequest();
        ShadowDialog.getLatestDialog().dismiss();
        HomeJobsTest.tap(HomeJobsTest.home(dash).walletWithdrawCard);
        WalletWithdrawScreen screen = HomeJobsTest.next(dash, WalletWithdrawScreen.class);
        HomeJobsTest.tap(screen.tabLayout.getTabAt(2).view);
        idle(500);
        WithdrawHistoryFragment history = (WithdrawHistoryFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> history.adapter.getItemCount() > 0);
        assertEquals(1, history.adapter.getItemCount());
        assertEquals(android.view.View.VISIBLE, history.recyclerView.getVisibility());
        JsonObject t = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("IMPS  " + t.get("transaction_id").getAsString() + " | " + t.get("created_on").getAsString() + "  Success | 700.00",
                rowText(history.recyclerView, 0));
    }

    // Job 70's failure path: the gateway stand-in answers not paid; the order stays pending and the user is told.
    @Test
    public void unpaidCardTopUpIsReportedFailed() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        String shown = payByCard(screen, 4);
        JsonObject order = rule.server.store.list("deposits").get(0).getAsJsonObject();
        assertTrue(shown, shown.matches(failed(order)));
        assertEquals("Pending", order.get("status").getAsString());
        assertEquals(5000, balance(), 0.001);
    }

    // Job 70 by wallet: the picked wallet's unpaid payment is told by its payment and order, as the card's is.
    @Test
    public void unpaidWalletTopUpIsReportedFailed() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        choose(screen, 7);
        WalletFragment form = (WalletFragment) shown(screen, R.id.content_frame);
        form.amountInput.setText("1000");
        HomeJobsTest.tap(form.walletInput);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        WalletListScreen wallets = Robolectric.buildActivity(WalletListScreen.class, pick).setup().get();
        tapRow(wallets.walletRecyclerView, 0);
        shadowOf(screen).receiveResult(pick, shadowOf(wallets).getResultCode(), shadowOf(wallets).getResultIntent());
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        String shown = gatewayAnswer(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
        assertTrue(shown, shown.matches(failed(rule.server.store.list("deposits").get(0).getAsJsonObject())));
    }

    // Job 70 by net banking: the gateway's PG charge for net banking is shown; Proceed makes the order with it and opens the gateway for the picked bank.
    @Test
    public void netBankingTopUpTakesItsPgChargeAndOpensTheGateway() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        choose(screen, 6);
        NetBankingFragment form = (NetBankingFragment) shown(screen, R.id.content_frame);
        StubBackendRule.idleUntil(() -> form.selectedBankItem != null);
        assertEquals("\u20b912.0 will be charge as per PG fee", form.chargeText.getText().toString());
        HomeJobsTest.tap(NetBankingFragment.bankEdit);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        BankListScreen banks = Robolectric.buildActivity(BankListScreen.class, pick).setup().get();
        idle(100);
        tapRow(banks.recyclerView, 0);
        shadowOf(screen).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        NetBankingFragment.amountEdit.setText("2000");
        HomeJobsTest.tap(form.proceedButton);
        StubBackendRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("HDFC", pay.getStringExtra("Bank"));
        JsonObject order = rule.server.store.list("deposits").get(0).getAsJsonObject();
        assertEquals(order.get("order_id").getAsString(), pay.getStringExtra("OrderID"));
        assertEquals(12, order.get("service_charge").getAsDouble(), 0.001);
        String shown = gatewayAnswer(screen, pay);
        assertTrue(shown, shown.matches(failed(order)));
    }

    // Job 71's rules: a bank deposit under 500 is flagged on the field, and nothing is sent while no bank is picked.
    @Test
    public void bankDepositNeedsMinimumAmountAndBank() throws Exception {
        WalletTopUpScreen screen = topUpFromDashboard();
        choose(screen, 2);
        OfflineRequestFragment form = (OfflineRequestFragment) shown(screen, R.id.content_frame);
        OfflineRequestFragment.amountField.setText("400");
        assertEquals("Minimum amount for topup is 500", OfflineRequestFragment.amountField.getError().toString());
        OfflineRequestFragment.amountField.setText("1500");
        assertEquals(null, OfflineRequestFragment.amountField.getError());
        HomeJobsTest.tap(form.proceedButton);
        idle(500);
        assertTrue(form.proceedButton.isEnabled());
        assertEquals(0, rule.server.store.list("deposits").size());
    }

    // Rules of the withdraw request and transfer forms: nothing is sent while a field is blank or out of range.
    @Test
    public void formsRefuseBlankOrOutOfRangeAmounts() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Withdraw Request");
        LimitWithdrawScreen withdraw = HomeJobsTest.next(dash, LimitWithdrawScreen.class);
        LimitWithdrawFragment form = (LimitWithdrawFragment) shown(withdraw, R.id.rlWithdrawContainer);
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Please enter valid amount", form.amountLayout.getError().toString());
        form.amountInput.setText("700");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Please enter remark", form.remarkLayout.getError().toString());

        HomeJobsTest.openMenu(dash, "Wallet Transfer");
        WalletTransferActivity transfer = HomeJobsTest.next(dash, WalletTransferActivity.class);
        TransferHomeFragment home = (TransferHomeFragment) shown(transfer, R.id.content_frame);
        home.mobileOrEmailInput.setText("9000000002");
        home.amountInput.setText("99.5");
        HomeJobsTest.tap(home.proceedButton);
        assertEquals("Amount must be 100 to 100000", home.amountInput.getError().toString());
        idle(500);
        assertEquals(5000, balance(), 0.001);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    // A refused recipient look-up (the retailer's own number) shows the server's reason.
    @Test
    public void transferToSelfIsRefused() throws Exception {
        WalletTransferActivity screen = HomeJobsTest.fromMenu(rule, "Wallet Transfer", WalletTransferActivity.class);
        TransferHomeFragment form = (TransferHomeFragment) shown(screen, R.id.content_frame);
        form.mobileOrEmailInput.setText("9000000001");
        form.amountInput.setText("250");
        HomeJobsTest.tap(form.proceedButton);
        assertEquals("Error: You cannot transfer to yourself", StubBackendRule.dialogText());
    }
}
