package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import aeps.ui.AadhaarPayFragment;
import aeps.ui.ReceiptDialog;
import app.aeps.ui.AepsMainFragment;
import app.aeps.ui.AepsReportFragment;
import app.aeps.ui.MiniStatementReceiptFragment;
import app.aeps.ui.ReceiptFragment;
import app.aeps.ui.ScannerTypeFragment;
import app.aeps.ui.TransactionsFragment;
import app.response.PreferenceStore;
import in.lorvitor.app.aadharpay.activity.AadharPayActivity;
import in.lorvitor.app.activity.EkycActivity;
import in.lorvitor.app.aeps.activity.AepsActivity;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.lorvitor.app.aeps.scanner.EkycFingerPrintScreen;
import in.lorvitor.app.aeps.zxing.CustomScannerActivity;
import in.lorvitor.app.aeps.scanner.FingerPrintScreen;
import stub.backend.QrCameraStandIn;
import stub.backend.RdServiceStandIn;

/** The AEPS, Aadhaar Pay and Aadhaar eKYC jobs (22-31, 98, 111, 112 of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class AepsJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    // Job 23 (and 112): cash withdrawal from the AEPS form, through the scanner pick and the RD service, to the receipt.
    @Test
    public void job23_cashWithdrawalMovesMoneyAndShowsReceipt() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "234567890124", "9876543210", "1");
        form.amountEditText.setText("500");
        form.submitButton.performClick();

        FingerPrintScreen scan = pickScannerAndStart(aeps);
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen") != null);

        assertTrue(scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen") instanceof ReceiptFragment);
        JsonObject acct = rule.server.store.list("aadhaar_accounts").get(2).getAsJsonObject();
        assertEquals(11500.0, acct.get("balance").getAsDouble(), 0.001);
        assertEquals(5500.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }

    // Job 24: balance enquiry shows the customer's balance from the bank and moves no money.
    @Test
    public void job24_balanceEnquiryShowsBalance() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "345678901238", "9876543210", "2");
        form.balanceEnquiryButton.performClick();

        FingerPrintScreen scan = pickScannerAndStart(aeps);
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> statusDialogShown());

        assertEquals("Your Current Balance is 450.0", dialogText(ShadowDialog.getLatestDialog()));
        JsonObject txn = lastTransaction();
        assertEquals("Enquiry", txn.get("transaction_type").getAsString());
        assertEquals(5000.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }

    // Job 25: mini statement (balance card checked, then submit) opens the statement sheet with the account's entries.
    @Test
    public void job25_miniStatementShowsEntries() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "234567890124", "9876543210", "1");
        form.balanceCard.performClick();
        form.submitButton.performClick();

        FingerPrintScreen scan = pickScannerAndStart(aeps);
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen") != null);

        Fragment sheet = scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen");
        assertTrue(sheet instanceof MiniStatementReceiptFragment);
        assertEquals(2, ((MiniStatementReceiptFragment) sheet).miniStatementList.getAdapter().getItemCount());
        assertEquals("Statement", lastTransaction().get("transaction_type").getAsString());
    }

    // Job 26: the history tab lists the retailer's AEPS transactions, and a search by the customer's mobile narrows it.
    @Test
    public void job26_historyTabListsAndSearches() throws Exception {
        String token = token("9000000001");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 300);
        serverTxn(token, "345678901238", "2", "9123456789", "Enquiry", 0);
        AepsActivity aeps = startAeps("9000000001");
        aeps.tabLayout.getTabAt(2).select();
        StubBackendRule.idleUntil(() -> aeps.navigator.currentFragment instanceof TransactionsFragment
                && ((TransactionsFragment) aeps.navigator.currentFragment).adapterList.size() == 2);
        TransactionsFragment history = (TransactionsFragment) aeps.navigator.currentFragment;
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());

        history.searchView.setText("9123456789");
        history.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubBackendRule.idleUntil(() -> history.adapterList.size() == 1);
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("Enquiry", history.adapterList.get(0).transactionType);
    }

    // Job 27: the report tab shows today's AEPS transactions; the Successful chip keeps only the successful one.
    @Test
    public void job27_reportByStatus() throws Exception {
        String token = token("9000000001");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 300);
        serverTxn(token, "345678901238", "2", "9123456789", "Withdrawal", 900);
        AepsActivity aeps = startAeps("9000000001");
        aeps.tabLayout.getTabAt(1).select();
        StubBackendRule.idleUntil(() -> aeps.navigator.currentFragment instanceof AepsReportFragment
                && ((AepsReportFragment) aeps.navigator.currentFragment).transactions.size() == 2);
        AepsReportFragment report = (AepsReportFragment) aeps.navigator.currentFragment;
        assertEquals(2, report.reportRecycler.getAdapter().getItemCount());

        report.statusChips.check(in.co.gurupay.R.id.aeps_report_chip_successful);
        StubBackendRule.idleUntil(() -> report.transactions.size() == 1);
        assertEquals(1, report.reportRecycler.getAdapter().getItemCount());
    }

    // Job 29: Aadhaar Pay: form, confirmation with the scanner pick, RD capture; the customer's account pays the retailer.
    @Test
    public void job29_aadhaarPayCreditsRetailer() throws Exception {
        String token = token("9000000001");
        new PreferenceStore(RuntimeEnvironment.getApplication());
        PreferenceStore.setUserToken(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AadharPayActivity.class).putExtra("Token", token)
                .putExtra("latitude", "18.52").putExtra("longitude", "73.85");
        AadharPayActivity pay = Robolectric.buildActivity(AadharPayActivity.class, intent).setup().get();
        AadhaarPayFragment form = (AadhaarPayFragment) pay.getSupportFragmentManager().findFragmentByTag(AadhaarPayFragment.TAG);
        StubBackendRule.idleUntil(() -> form.bankList != null && !form.bankList.isEmpty());
        form.aadhaarEditText.setText("234567890124");
        form.contactEditText.setText("9876543210");
        form.amountEditText.setText("1200");
        form.remarkEditText.setText("Groceries");
        AadhaarPayFragment.bankEditText.performClick();
        StubBackendRule.idleUntil(() -> form.bankListFragment != null && form.bankListFragment.getView() != null);
        clickRow(form.bankListFragment.recyclerView, 0);
        form.consentCheckBox.setChecked(true);
        form.nextButton.performClick();
        StubBackendRule.idleUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("AadhaarPayConfirmFragment") != null);

        Fragment confirm = pay.getSupportFragmentManager().findFragmentByTag("AadhaarPayConfirmFragment");
        confirm.getView().findViewById(in.co.gurupay.R.id.btnAadharPayProceed).performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        in.lorvitor.app.aadharpay.scanner.FingerPrintScreen scan =
                Robolectric.buildActivity(in.lorvitor.app.aadharpay.scanner.FingerPrintScreen.class, next).setup().get();
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> scan.getSupportFragmentManager().findFragmentByTag(
                in.lorvitor.app.aadharpay.scanner.FingerPrintScreen.TAG) != null);

        assertTrue(scan.getSupportFragmentManager().findFragmentByTag(in.lorvitor.app.aadharpay.scanner.FingerPrintScreen.TAG) instanceof ReceiptDialog);
        assertEquals(10800.0, rule.server.store.list("aadhaar_accounts").get(2).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        assertEquals(6200.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
        assertEquals("Groceries", lastTransaction().get("remark").getAsString());
    }

    // Job 22 (and 112, scanner pick + RD capture): a channel whose eKYC is pending opens the channel eKYC: Aadhaar, OTP, scanner pick, RD capture.
    @Test
    public void job22_channelEkycWithOtpAndFingerprint() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = (AepsMainFragment) aeps.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> !form.channelList.isEmpty() && AepsMainFragment.clickableFlag == 1);
        form.channelGroup.findViewById(102).performClick();
        ChannelEkycActivity ekyc = Robolectric.buildActivity(ChannelEkycActivity.class, shadowOf(aeps).getNextStartedActivity()).setup().get();

        ekyc.aadhaarInput.setText("345678901238");
        ekyc.consentCheckBox.setChecked(true);
        ekyc.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> ekyc.ekycRequest != null && ekyc.ekycRequest.getView() != null);
        ekyc.ekycRequest.edtViewOtpPin.setText(rule.server.store.otpFor("ekyc:9000000001"));
        ekyc.ekycRequest.btnVerifyOTP.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> shadowOf(ekyc).peekNextStartedActivity() != null);

        Intent pick = shadowOf(ekyc).getNextStartedActivity();
        assertEquals(in.lorvitor.app.aeps.activity.EkycScannerTypeActivity.class.getName(), pick.getComponent().getClassName());
        in.lorvitor.app.aeps.activity.EkycScannerTypeActivity scanners =
                Robolectric.buildActivity(in.lorvitor.app.aeps.activity.EkycScannerTypeActivity.class, pick).setup().get();
        installRdService(scanners, "com.secugen.rdservice");
        scanners.proceedButton.performClick();
        Activity scan = Robolectric.buildActivity(EkycFingerPrintScreen.class, shadowOf(scanners).getNextStartedActivity()).setup().get();
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> statusDialogShown());

        assertEquals("eKYC completed successfully", dialogText(ShadowDialog.getLatestDialog()));
        assertTrue(rule.server.store.user("9000000001").getAsJsonArray("ekyc_channels").contains(new JsonPrimitive("2")));
    }

    // Job 111: the Aadhaar field's scan icon opens the QR scanner; the Aadhaar letter's QR fills the field.
    @Test
    public void job111_scanAadhaarQrFillsField() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = (AepsMainFragment) aeps.navigator.currentFragment;
        form.aadhaarLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Intent open = shadowOf(aeps).getNextStartedActivityForResult().intent;
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, open).setup().get();

        scanner.captureManager.returnResult(QrCameraStandIn.scan(QrCameraStandIn.aadhaarQrText("234567890124", "Kavita Rao")));
        assertTrue(scanner.isFinishing());
        assertEquals(911, shadowOf(scanner).getResultCode());
        shadowOf(aeps).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("2345-6789-0124", form.aadhaarEditText.getText().toString());
    }

    // Job 98: the retailer's own Aadhaar eKYC (KYC pending): Aadhaar, OTP to the Aadhaar's mobile, verified by the server.
    @Test
    public void job98_retailerAadhaarEkyc() throws Exception {
        new PreferenceStore(RuntimeEnvironment.getApplication());
        PreferenceStore.setUserToken(token("9000000002"));
        EkycActivity ekyc = Robolectric.buildActivity(EkycActivity.class).setup().get();
        ekyc.aadhaarEdit.setText("345678901238");
        ekyc.checkBox.setChecked(true);
        ekyc.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> ekyc.otpFragment != null && ekyc.otpFragment.getView() != null);

        ekyc.otpFragment.pinEditText.setText(rule.server.store.otpFor("345678901238"));
        ekyc.otpFragment.verifyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> statusDialogShown());

        assertEquals("eKYC completed", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals("Done", rule.server.store.user("9000000002").get("aeps_kyc_status").getAsString());
    }

    // Rules of the AEPS form and the capture: a wrong Aadhaar checksum or a mobile not starting 6-9 stops the form;
    // an unplugged device stops the capture; an amount above the customer's balance is answered as a failed transaction.
    @Test
    public void aepsFormChecksAndDeviceAndBankErrors() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "234567890123", "9876543210", "2");
        form.amountEditText.setText("900");
        form.submitButton.performClick();
        assertEquals(aeps.getString(in.co.gurupay.R.string.aadhaarError), String.valueOf(form.aadhaarLayout.getError()));

        form.aadhaarEditText.setText("345678901238");
        form.contactEditText.setText("5876543210");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        form.submitButton.performClick();
        assertEquals(aeps.getString(in.co.gurupay.R.string.mobileError), String.valueOf(form.contactLayout.getError()));

        form.contactEditText.setText("9876543210");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        form.submitButton.performClick();
        FingerPrintScreen scan = pickScannerAndStart(aeps);
        Intent info = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, RdServiceStandIn.notConnected());
        assertEquals(scan.getString(in.co.gurupay.R.string.DNC), dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(0, rule.server.store.list("transactions").size());
        ShadowDialog.getLatestDialog().dismiss();

        FingerPrintScreen again = Robolectric.buildActivity(FingerPrintScreen.class, scan.getIntent()).setup().get();
        captureFinger(again);
        StubBackendRule.idleUntil(() -> rule.server.store.list("transactions").size() == 1 && statusDialogShown());
        assertEquals("Transaction is Failed", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(450.0, rule.server.store.list("aadhaar_accounts").get(3).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        assertEquals("Insufficient balance in customer account", lastTransaction().get("message").getAsString());
    }

    // ---- helpers: the AEPS screen as ServiceLauncher opens it, the form, the scanner pick and the RD service ----

    private String token(String mobile) {
        return rule.server.store.issueToken(rule.server.store.user(mobile));
    }

    /** A transaction made at the stub bank directly (as another device of the retailer would). */
    private void serverTxn(String token, String aadhaar, String bankId, String mobile, String type, int amount) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.baseUrl() + "/payments.example/api/aeps/initiate").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        String pid = RdServiceStandIn.capture(RdServiceStandIn.captureRequest()).getStringExtra("PID_DATA");
        JSONObject body = new JSONObject().put("aadhar_number", aadhaar).put("bank_id", Integer.parseInt(bankId)).put("mobile", mobile)
                .put("transaction_type", type).put("amount", amount).put("finger_print", pid);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    private AepsActivity startAeps(String mobile) {
        String token = token(mobile);
        Intent intent = new Intent().putExtra("Token", token).putExtra("x-data-enc-cred", "cred").putExtra("IMEINo", "imei-1")
                .putExtra("latitude", "18.52").putExtra("longitude", "73.85").putExtra("UserData", "{}")
                .putExtra("Business_name", "Asha Stores").putExtra("Business_Address", "Pune").putExtra("Comp_Code", "GP");
        intent.setClassName(RuntimeEnvironment.getApplication(), AepsActivity.class.getName());
        return Robolectric.buildActivity(AepsActivity.class, intent).setup().get();
    }

    /** Waits for the channels and their eKYC state, then types the form, picks the bank from the sheet and channel 1. */
    private AepsMainFragment fillForm(AepsActivity aeps, String aadhaar, String mobile, String bankId) throws Exception {
        AepsMainFragment form = (AepsMainFragment) aeps.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> !form.channelList.isEmpty() && !form.channelStatusList.isEmpty() && !form.bankList.isEmpty());
        form.aadhaarEditText.setText(aadhaar);
        form.contactEditText.setText(mobile);
        form.bankEditText.performClick();
        StubBackendRule.idleUntil(() -> form.bankAdapter != null && form.bankAdapter.getView() != null);
        RecyclerView banks = form.bankAdapter.getView().findViewById(in.co.gurupay.R.id.rv_bottom_sheet_mobile_operator);
        clickRow(banks, Integer.parseInt(bankId) - 1);
        form.channelGroup.findViewById(101).performClick();
        form.consentCheckBox.setChecked(true);
        return form;
    }

    /** The scanner list appears after the eKYC check; the Secugen RD service is installed and picked. */
    private FingerPrintScreen pickScannerAndStart(AepsActivity aeps) throws Exception {
        StubBackendRule.idleUntil(() -> aeps.navigator.currentFragment instanceof ScannerTypeFragment);
        installRdService(aeps, "com.secugen.rdservice");
        ((ScannerTypeFragment) aeps.navigator.currentFragment).proceedButton.performClick();
        Intent next = shadowOf(aeps).getNextStartedActivity();
        assertEquals(FingerPrintScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FingerPrintScreen.class, next).setup().get();
    }

    private static void installRdService(Activity activity, String packageName) {
        PackageInfo rd = new PackageInfo();
        rd.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(rd);
    }

    private static void clickRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
    }

    private JsonObject lastTransaction() {
        com.google.gson.JsonArray all = rule.server.store.list("transactions");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static boolean statusDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(in.co.gurupay.R.id.tvDialogDesc) != null;
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(in.co.gurupay.R.id.tvDialogDesc)).getText().toString();
    }

    /** Answers the screen's RD service INFO and CAPTURE requests with the stand-in's device info and PID data. */
    private void captureFinger(Activity scan) {
        Intent info = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(RdServiceStandIn.INFO, info.getAction());
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, RdServiceStandIn.info());
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(RdServiceStandIn.CAPTURE, capture.getAction());
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, RdServiceStandIn.capture(capture));
    }
}
