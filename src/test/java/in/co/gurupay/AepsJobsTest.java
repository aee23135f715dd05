package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.time.LocalDate;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import aeps.ui.AadhaarPayFragment;
import aeps.ui.DateRangeFilter;
import aeps.ui.ReceiptDialog;
import app.aeps.ui.AepsMainFragment;
import app.aeps.ui.AepsReportFragment;
import app.aeps.ui.MiniStatementReceiptFragment;
import app.aeps.ui.ReceiptFragment;
import app.aeps.ui.ScannerTypeFragment;
import app.aeps.ui.TransactionsFragment;
import app.response.PreferenceStore;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.aadharpay.activity.AadharPayActivity;
import in.lorvitor.app.activity.EkycActivity;
import in.lorvitor.app.aeps.activity.AepsActivity;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;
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

    // Job 23 (and 16, 112): from the dashboard's AEPS tile, cash withdrawal from the AEPS form, through the scanner pick and the RD service, to the receipt.
    @Test
    public void job23_cashWithdrawalMovesMoneyAndShowsReceipt() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "234567890124", "9876543210", "1");
        form.amountEditText.setText("500");
        HomeJobsTest.tap(form.submitButton);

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
        HomeJobsTest.tap(form.balanceEnquiryButton);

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
        HomeJobsTest.tap(form.balanceCard);
        HomeJobsTest.tap(form.submitButton);

        FingerPrintScreen scan = pickScannerAndStart(aeps);
        captureFinger(scan);
        StubBackendRule.idleUntil(() -> scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen") != null);

        Fragment sheet = scan.getSupportFragmentManager().findFragmentByTag("FingerPrintScreen");
        assertTrue(sheet instanceof MiniStatementReceiptFragment);
        assertEquals(2, ((MiniStatementReceiptFragment) sheet).miniStatementList.getAdapter().getItemCount());
        assertEquals("Statement", lastTransaction().get("transaction_type").getAsString());
    }

    // Job 26: the history tab lists the retailer's AEPS transactions, a pull brings one made since, and a search by the
    // customer's mobile narrows it.
    @Test
    public void job26_historyTabListsAndSearches() throws Exception {
        String token = token("9000000001");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 300);
        serverTxn(token, "345678901238", "2", "9123456789", "Enquiry", 0);
        AepsActivity aeps = startAeps("9000000001");
        TransactionsFragment history = history(aeps, 2);
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 700);
        pull(history, 3);
        HomeJobsTest.shownRow(history.recyclerView, 2);

        history.searchView.setText("9123456789");
        HomeJobsTest.pressImeAction(history.searchView);
        StubBackendRule.idleUntil(() -> history.adapterList.size() == 1);
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("Enquiry", history.adapterList.get(0).transactionType);
    }

    // Job 26: a history row the server sends without one of its keys is left out; the other rows still show.
    @Test
    public void job26_historyShowsRowsBesideAnIncompleteOne() throws Exception {
        String token = token("9000000001");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 300);
        serverTxn(token, "345678901238", "2", "9123456789", "Enquiry", 0);
        lastTransaction().remove("stan");
        TransactionsFragment history = history(startAeps("9000000001"), 1);
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
    }

    // Job 27: the report tab shows today's AEPS transactions; the Successful chip keeps only the successful one.
    @Test
    public void job27_reportByStatus() throws Exception {
        String token = token("9000000001");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 300);
        serverTxn(token, "345678901238", "2", "9123456789", "Withdrawal", 900);
        AepsActivity aeps = startAeps("9000000001");
        whileShimmering(() -> HomeJobsTest.tap(aeps.tabLayout.getTabAt(1).view), () -> aeps.navigator.currentFragment instanceof AepsReportFragment
                && ((AepsReportFragment) aeps.navigator.currentFragment).transactions.size() == 2);
        AepsReportFragment report = (AepsReportFragment) aeps.navigator.currentFragment;
        assertEquals(2, report.reportRecycler.getAdapter().getItemCount());
        HomeJobsTest.shownRow(report.reportRecycler, 1);

        HomeJobsTest.tap(report.getView().findViewById(in.co.gurupay.R.id.aeps_report_chip_successful));
        StubBackendRule.idleUntil(() -> report.transactions.size() == 1);
        assertEquals(1, report.reportRecycler.getAdapter().getItemCount());
    }

    // Job 29: Aadhaar Pay: form, confirmation with the scanner pick, RD capture; the customer's account pays the retailer.
    @Test
    public void job29_aadhaarPayCreditsRetailer() throws Exception {
        AadharPayActivity pay = startAadhaarPay();
        AadhaarPayFragment form = (AadhaarPayFragment) pay.getSupportFragmentManager().findFragmentByTag(AadhaarPayFragment.TAG);
        form.remarkEditText.setText("Groceries");
        submitAadhaarPay(form, "234567890124");
        StubBackendRule.idleUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("AadhaarPayConfirmFragment") != null);

        Fragment confirm = pay.getSupportFragmentManager().findFragmentByTag("AadhaarPayConfirmFragment");
        HomeJobsTest.tap(row(confirm.getView().findViewById(in.co.gurupay.R.id.rvAadharPayScanner), 2));
        HomeJobsTest.tap(confirm.getView().findViewById(in.co.gurupay.R.id.btnAadharPayProceed));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("Scanner_Type"));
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

    // Job 29: Next with the Aadhaar field left empty shows the Aadhaar error and opens no confirmation.
    @Test
    public void job29_aadhaarPayRefusesEmptyAadhaar() throws Exception {
        AadharPayActivity pay = startAadhaarPay();
        AadhaarPayFragment form = (AadhaarPayFragment) pay.getSupportFragmentManager().findFragmentByTag(AadhaarPayFragment.TAG);
        submitAadhaarPay(form, "");
        StubBackendRule.idle(500);

        assertEquals(pay.getString(in.co.gurupay.R.string.aadhaarError), String.valueOf(form.aadhaarLayout.getError()));
        assertTrue(pay.getSupportFragmentManager().findFragmentByTag("AadhaarPayConfirmFragment") == null);
    }

    // Job 28: Complain on an AEPS history row (one a pull brought) opens the complaint form for that transaction; the
    // complaint type and the issue are picked from their fields' icons, an empty comment is refused, and the raised
    // complaint comes back to AepsActivity as result 100 and is shown there.
    @Test
    public void job28_raiseAepsComplaintFromHistoryRow() throws Exception {
        serverTxn(token("9000000001"), "234567890124", "1", "9876543210", "Enquiry", 0);
        AepsActivity aeps = startAeps("9000000001");
        TransactionsFragment history = history(aeps, 1);
        serverTxn(token("9000000001"), "234567890124", "1", "9876543210", "Withdrawal", 300);
        pull(history, 2);
        String txnId = history.adapterList.get(0).transactionId;
        HomeJobsTest.tap(row(history.recyclerView, 0).findViewById(in.co.gurupay.R.id.row_complain));
        Intent open = shadowOf(aeps).getNextStartedActivityForResult().intent;
        RaiseComplaintActivity form = Robolectric.buildActivity(RaiseComplaintActivity.class, open).setup().get();
        StubBackendRule.idleUntil(() -> !form.complaintTypes.isEmpty() && !form.issueMappings.isEmpty());
        assertEquals("AEPS", RaiseComplaintActivity.complaintTypeEdit.getText().toString());
        assertEquals(txnId, form.transactionIdEdit.getText().toString());

        HomeJobsTest.tap(endIcon(form.complaintTypeLayout));
        StubBackendRule.idleUntil(() -> form.complaintTypeSheet.getView() != null);
        clickRow(form.complaintTypeSheet.recyclerView, form.complaintTypes.indexOf(form.complaintTypes.stream()
                .filter(t -> t.name.equals("AEPS")).findFirst().get()));
        HomeJobsTest.tap(endIcon(form.issueTypeLayout));
        StubBackendRule.idleUntil(() -> form.issueTypeSheet.getView() != null);
        clickRow(form.issueTypeSheet.recyclerView, 0);
        HomeJobsTest.tap(form.raiseComplaintButton);
        assertEquals("Comments are mandatory", String.valueOf(form.commentLayout.getError()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        form.commentEdit.setText("Cash not paid out");
        HomeJobsTest.tap(form.raiseComplaintButton);
        StubBackendRule.idleUntil(form::isFinishing);
        shadowOf(aeps).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        JsonObject c = rule.server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals("Your Complaint Id is : Complaint " + c.get("complain_id").getAsString() + " raised successfully",
                dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(txnId, c.get("transaction_id").getAsString());
        assertEquals(7, c.get("service_id").getAsInt());
        assertEquals("Amount debited, transaction failed", c.get("issue_name").getAsString());
    }

    // Job 30: the Aadhaar Pay Reports tab lists today's payments; picking an earlier from date widens the range.
    @Test
    public void job30_aadhaarPayReportByDateRange() throws Exception {
        String token = token("9000000001");
        aadhaarPayTxn(token, 200);
        aadhaarPayTxn(token, 300).addProperty("created_on", LocalDate.now().minusDays(5) + " 10:00:00");
        serverTxn(token, "234567890124", "1", "9876543210", "Withdrawal", 100);
        DateRangeFilter report = openAadhaarPayReport(startAadhaarPay());
        StubBackendRule.idleUntil(() -> report.rows.size() == 1);
        assertTrue(((TextView) row(report.recyclerView, 0).findViewById(in.co.gurupay.R.id.txtValue)).getText().toString().startsWith("Rs.200.0"));

        HomeJobsTest.tap(report.fromDateEditText);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(7);
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        HomeJobsTest.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        StubBackendRule.idleUntil(() -> report.rows.size() == 2);
        assertEquals(2, report.recyclerView.getAdapter().getItemCount());
    }

    // Job 31: Complain on an Aadhaar Pay report row opens the Aadhaar Pay complaint form (Raise before an issue is picked
    // marks the issue); the answer is shown on return.
    @Test
    public void job31_raiseAadhaarPayComplaintFromReportRow() throws Exception {
        String token = token("9000000001");
        String txnId = aadhaarPayTxn(token, 200).get("transaction_id").getAsString();
        AadharPayActivity pay = startAadhaarPay();
        DateRangeFilter report = openAadhaarPayReport(pay);
        StubBackendRule.idleUntil(() -> report.rows.size() == 1);
        HomeJobsTest.tap(row(report.recyclerView, 0).findViewById(in.co.gurupay.R.id.row_complain));
        Intent open = shadowOf(pay).getNextStartedActivityForResult().intent;
        in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity form =
                Robolectric.buildActivity(in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity.class, open).setup().get();
        StubBackendRule.idleUntil(() -> !form.complaintTypeList.isEmpty() && !form.complaintIssueList.isEmpty());
        assertEquals("Aadhaar Pay", in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity.complaintTypeView.getText().toString());
        HomeJobsTest.tap(form.submitButton); // no issue picked yet: the form marks it and sends nothing
        assertEquals("Please select issue type", form.issueTypeInputLayout.getError().toString());

        HomeJobsTest.tap(form.issueView);
        StubBackendRule.idleUntil(() -> issueSheet(form) != null && issueSheet(form).getView() != null);
        clickRow(issueSheet(form).recyclerView, 0);
        form.commentEditText.setText("Customer debited, not credited");
        HomeJobsTest.tap(form.submitButton);
        StubBackendRule.idleUntil(form::isFinishing);
        shadowOf(pay).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        JsonObject c = rule.server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals("Complaint " + c.get("complain_id").getAsString() + " raised successfully", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(txnId, c.get("transaction_id").getAsString());
        assertEquals(28, c.get("service_id").getAsInt());
    }

    // Job 22 (and 112, scanner pick + RD capture; 111, the Aadhaar field's QR icon): a channel whose eKYC is pending
    // opens the channel eKYC: Aadhaar by QR scan, consent, OTP, scanner pick, RD capture.
    @Test
    public void job22_channelEkycWithOtpAndFingerprint() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = (AepsMainFragment) aeps.navigator.currentFragment;
        // Every channel starts as "true"; the status answer marks channel 1 (Done) "false" and leaves channel 2 (Pending) "true".
        StubBackendRule.idleUntil(() -> form.channelList.stream().anyMatch(c -> "1".equals(c.complaintId) && "false".equalsIgnoreCase(c.description)));
        HomeJobsTest.tap(form.channelGroup.findViewById(102));
        ChannelEkycActivity ekyc = Robolectric.buildActivity(ChannelEkycActivity.class, shadowOf(aeps).getNextStartedActivity()).setup().get();
        assertEquals("Aadhaar number", ekyc.aadhaarLayout.getHint().toString());
        assertEquals("Next", ekyc.nextButton.getText().toString());

        shadowOf(ekyc.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        HomeJobsTest.tap(endIcon(ekyc.aadhaarLayout));
        Intent open = shadowOf(ekyc).getNextStartedActivity();
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, open).setup().get();
        scanner.captureManager.returnResult(QrCameraStandIn.scan(QrCameraStandIn.aadhaarQrText("345678901238", "Kavita Rao")));
        shadowOf(ekyc).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("3456-7890-1238", ekyc.aadhaarInput.getText().toString());
        HomeJobsTest.tap(ekyc.consentCheckBox);
        HomeJobsTest.tap(ekyc.nextButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> ekyc.ekycRequest != null && ekyc.ekycRequest.getView() != null);
        ekyc.ekycRequest.edtViewOtpPin.setText(rule.server.store.otpFor("ekyc:9000000001"));
        HomeJobsTest.tap(ekyc.ekycRequest.btnVerifyOTP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> shadowOf(ekyc).peekNextStartedActivity() != null);

        Intent pick = shadowOf(ekyc).getNextStartedActivity();
        assertEquals(in.lorvitor.app.aeps.activity.EkycScannerTypeActivity.class.getName(), pick.getComponent().getClassName());
        in.lorvitor.app.aeps.activity.EkycScannerTypeActivity scanners =
                Robolectric.buildActivity(in.lorvitor.app.aeps.activity.EkycScannerTypeActivity.class, pick).setup().get();
        installRdService(scanners, "com.secugen.rdservice");
        HomeJobsTest.tap(scanners.proceedButton);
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
        HomeJobsTest.tap(endIcon(form.aadhaarLayout));
        Intent open = shadowOf(aeps).getNextStartedActivityForResult().intent;
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, open).setup().get();

        scanner.captureManager.returnResult(QrCameraStandIn.scan(QrCameraStandIn.aadhaarQrText("234567890124", "Kavita Rao")));
        assertTrue(scanner.isFinishing());
        assertEquals(911, shadowOf(scanner).getResultCode());
        shadowOf(aeps).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("2345-6789-0124", form.aadhaarEditText.getText().toString());
    }

    // Job 98 (and 111, the Aadhaar field's QR icon): the retailer's own Aadhaar eKYC (KYC pending), from the dashboard's
    // Aadhaar Pay tile: Aadhaar by QR scan, OTP to the Aadhaar's mobile, verified by the server.
    @Test
    public void job98_retailerAadhaarEkyc() throws Exception {
        rule.server.store.user("9000000001").addProperty("aeps_kyc_status", "Pending");
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        StubBackendRule.idleUntil(() -> !HomeJobsTest.home(dash).serviceItems.isEmpty());
        HomeJobsTest.tapTile(dash, "Aadhaar Pay");
        EkycActivity ekyc = HomeJobsTest.next(dash, EkycActivity.class);
        HomeJobsTest.tap(endIcon(ekyc.aadhaarLayout));
        Intent open = shadowOf(ekyc).getNextStartedActivityForResult().intent;
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, open).setup().get();
        scanner.captureManager.returnResult(QrCameraStandIn.scan(QrCameraStandIn.aadhaarQrText("345678901238", "Kavita Rao")));
        shadowOf(ekyc).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("3456-7890-1238", ekyc.aadhaarEdit.getText().toString());
        HomeJobsTest.tap(ekyc.checkBox);
        HomeJobsTest.tap(ekyc.nextButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> ekyc.otpFragment != null && ekyc.otpFragment.getView() != null);

        ekyc.otpFragment.pinEditText.setText(rule.server.store.otpFor("345678901238"));
        HomeJobsTest.tap(ekyc.otpFragment.verifyButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubBackendRule.idleUntil(() -> statusDialogShown());

        assertEquals("eKYC completed", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals("Done", rule.server.store.user("9000000001").get("aeps_kyc_status").getAsString());
    }

    // Rules of the AEPS form and the capture: a wrong Aadhaar checksum or a mobile not starting 6-9 stops the form;
    // an unplugged device stops the capture; an amount above the customer's balance is answered as a failed transaction.
    @Test
    public void aepsFormChecksAndDeviceAndBankErrors() throws Exception {
        AepsActivity aeps = startAeps("9000000001");
        AepsMainFragment form = fillForm(aeps, "234567890123", "9876543210", "2");
        form.amountEditText.setText("900");
        HomeJobsTest.tap(form.submitButton);
        assertEquals(aeps.getString(in.co.gurupay.R.string.aadhaarError), String.valueOf(form.aadhaarLayout.getError()));

        form.aadhaarEditText.setText("345678901238");
        form.contactEditText.setText("5876543210");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        HomeJobsTest.tap(form.submitButton);
        assertEquals(aeps.getString(in.co.gurupay.R.string.mobileError), String.valueOf(form.contactLayout.getError()));

        form.contactEditText.setText("9876543210");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        HomeJobsTest.tap(form.submitButton);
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

    // Rules of the AEPS complaint form: no issue picked stops it with the field's message and sends nothing; a
    // transaction id the server doesn't know is refused, and AepsActivity shows the refusal as an error.
    @Test
    public void aepsComplaintFormChecksAndServerRefusal() throws Exception {
        serverTxn(token("9000000001"), "234567890124", "1", "9876543210", "Withdrawal", 300);
        AepsActivity aeps = startAeps("9000000001");
        HomeJobsTest.tap(row(history(aeps, 1).recyclerView, 0).findViewById(in.co.gurupay.R.id.row_complain));
        Intent open = shadowOf(aeps).getNextStartedActivityForResult().intent;
        RaiseComplaintActivity form = Robolectric.buildActivity(RaiseComplaintActivity.class, open).setup().get();
        StubBackendRule.idleUntil(() -> !form.complaintTypes.isEmpty() && !form.issueMappings.isEmpty());
        form.commentEdit.setText("Cash not paid out");
        HomeJobsTest.tap(form.raiseComplaintButton);
        assertEquals("Select valid Issue type", String.valueOf(form.issueTypeLayout.getError()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeJobsTest.tap(endIcon(form.issueTypeLayout));
        StubBackendRule.idleUntil(() -> form.issueTypeSheet.getView() != null);
        clickRow(form.issueTypeSheet.recyclerView, 0);
        form.transactionIdEdit.setText("TXN999");
        HomeJobsTest.tap(form.raiseComplaintButton);
        StubBackendRule.idleUntil(form::isFinishing);
        shadowOf(aeps).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        assertEquals("No transaction TXN999 found", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(0, rule.server.store.list("complaints").size());
    }

    // ---- helpers: the AEPS screen as the dashboard's tile opens it, the form, the scanner pick and the RD service ----

    private String token(String mobile) {
        return rule.server.store.issueToken(rule.server.store.user(mobile));
    }

    /** Jobs 16, 29: the dashboard's Aadhaar Pay tile asks for the retailer's eKYC state (done) and opens Aadhaar Pay (phone state granted). */
    /** Fills the Aadhaar Pay form with the Aadhaar number, mobile 9876543210, 1200 and the first bank, consents and taps Next. */
    private static void submitAadhaarPay(AadhaarPayFragment form, String aadhaar) throws Exception {
        StubBackendRule.idleUntil(() -> form.bankList != null && !form.bankList.isEmpty());
        form.aadhaarEditText.setText(aadhaar);
        form.contactEditText.setText("9876543210");
        form.amountEditText.setText("1200");
        HomeJobsTest.tap(AadhaarPayFragment.bankEditText);
        StubBackendRule.idleUntil(() -> form.bankListFragment != null && form.bankListFragment.getView() != null);
        clickRow(form.bankListFragment.recyclerView, 0);
        HomeJobsTest.tap(form.consentCheckBox);
        HomeJobsTest.tap(form.nextButton);
    }

    private AadharPayActivity startAadhaarPay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        StubBackendRule.idleUntil(() -> !HomeJobsTest.home(dash).serviceItems.isEmpty());
        HomeJobsTest.tapTile(dash, "Aadhaar Pay");
        return HomeJobsTest.next(dash, AadharPayActivity.class);
    }

    private static DateRangeFilter openAadhaarPayReport(AadharPayActivity pay) throws Exception {
        HomeJobsTest.tap(pay.tabLayout.getTabAt(1).view);
        StubBackendRule.idleUntil(() -> pay.getSupportFragmentManager().findFragmentByTag(DateRangeFilter.TAG) != null
                && pay.getSupportFragmentManager().findFragmentByTag(DateRangeFilter.TAG).getView() != null);
        return (DateRangeFilter) pay.getSupportFragmentManager().findFragmentByTag(DateRangeFilter.TAG);
    }

    private static aeps.ui.IssueTypeSheet issueSheet(in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity form) {
        Fragment f = form.getSupportFragmentManager().findFragmentByTag(in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity.TAG);
        return f instanceof aeps.ui.IssueTypeSheet ? (aeps.ui.IssueTypeSheet) f : null;
    }

    /** An Aadhaar Pay payment made at the stub bank directly; its recorded transaction. */
    private JsonObject aadhaarPayTxn(String token, int amount) throws Exception {
        post("/payments.example/api/aadhaar-pay/initiate", token, new JSONObject().put("aadhar_number", "234567890124").put("bank_id", 1)
                .put("mobile", "9876543210").put("amount", amount).put("remark", "Shop"));
        return lastTransaction();
    }

    /** A transaction made at the stub bank directly (as another device of the retailer would). */
    private void serverTxn(String token, String aadhaar, String bankId, String mobile, String type, int amount) throws Exception {
        post("/payments.example/api/aeps/initiate", token, new JSONObject().put("aadhar_number", aadhaar).put("bank_id", Integer.parseInt(bankId))
                .put("mobile", mobile).put("transaction_type", type).put("amount", amount));
    }

    /** Posts a biometric transaction's body (with the RD stand-in's PID data) to the stub server. */
    private void post(String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        body.put("finger_print", RdServiceStandIn.capture(RdServiceStandIn.captureRequest()).getStringExtra("PID_DATA"));
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Jobs 16, 23: the dashboard's AEPS tile asks for the channels' eKYC state; channel 2's is pending, so the channel
     * eKYC opens with its offer to skip to AEPS, which the retailer takes (the phone and contacts permissions granted).
     * The retailer is the seeded 9000000001, whom HomeJobsTest.dashboard logs in.
     */
    private AepsActivity startAeps(String mobile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        StubBackendRule.idleUntil(() -> !HomeJobsTest.home(dash).serviceItems.isEmpty());
        HomeJobsTest.tapTile(dash, "AEPS");
        ChannelEkycActivity ekyc = HomeJobsTest.next(dash, ChannelEkycActivity.class);
        androidx.appcompat.app.AlertDialog skip = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        HomeJobsTest.tap(skip.getButton(DialogInterface.BUTTON_POSITIVE));
        return HomeJobsTest.next(ekyc, AepsActivity.class);
    }

    /** Waits for the channels to take taps (once their eKYC state came), then types the form, picks the bank from the sheet and channel 1. */
    private AepsMainFragment fillForm(AepsActivity aeps, String aadhaar, String mobile, String bankId) throws Exception {
        AepsMainFragment form = (AepsMainFragment) aeps.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> form.channelGroup.getChildCount() > 0 && form.channelGroup.getChildAt(0).isClickable() && !form.bankList.isEmpty());
        form.aadhaarEditText.setText(aadhaar);
        form.contactEditText.setText(mobile);
        HomeJobsTest.tap(form.bankEditText);
        StubBackendRule.idleUntil(() -> form.bankAdapter != null && form.bankAdapter.getView() != null);
        RecyclerView banks = form.bankAdapter.getView().findViewById(in.co.gurupay.R.id.rv_bottom_sheet_mobile_operator);
        clickRow(banks, Integer.parseInt(bankId) - 1);
        HomeJobsTest.tap(form.channelGroup.findViewById(101));
        HomeJobsTest.tap(form.consentCheckBox);
        return form;
    }

    /** The scanner list appears after the eKYC check; the Secugen RD service is installed and picked. */
    private FingerPrintScreen pickScannerAndStart(AepsActivity aeps) throws Exception {
        StubBackendRule.idleUntil(() -> aeps.navigator.currentFragment instanceof ScannerTypeFragment);
        installRdService(aeps, "com.secugen.rdservice");
        HomeJobsTest.tap(((ScannerTypeFragment) aeps.navigator.currentFragment).proceedButton);
        Intent next = shadowOf(aeps).getNextStartedActivity();
        assertEquals(FingerPrintScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FingerPrintScreen.class, next).setup().get();
    }

    private static void installRdService(Activity activity, String packageName) {
        PackageInfo rd = new PackageInfo();
        rd.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(rd);
    }

    /** The field's end icon (the QR scan or the picker), which the user taps. */
    private static View endIcon(com.google.android.material.textfield.TextInputLayout field) {
        return field.findViewById(com.google.android.material.R.id.text_input_end_icon);
    }

    private static void clickRow(RecyclerView list, int row) {
        HomeJobsTest.tapRow(list, row);
    }

    private static View row(RecyclerView list, int row) {
        return HomeJobsTest.shownRow(list, row);
    }

    /** The history tab, once its rows came (see whileShimmering). */
    private static TransactionsFragment history(AepsActivity aeps, int rows) throws InterruptedException {
        whileShimmering(() -> HomeJobsTest.tap(aeps.tabLayout.getTabAt(2).view), () -> aeps.navigator.currentFragment instanceof TransactionsFragment
                && ((TransactionsFragment) aeps.navigator.currentFragment).adapterList.size() == rows);
        return (TransactionsFragment) aeps.navigator.currentFragment;
    }

    /**
     * Pulls the history down from its top, as the user does, until it lists that many rows (see whileShimmering). Here the
     * spinner's view animation never ends (Robolectric's drawing time stays 0), so its end is called as a drawn frame
     * would call it: that hands the refresh the pull started to the screen's listener.
     */
    private static void pull(TransactionsFragment history, int rows) throws Exception {
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue("pull-to-refresh has no size on screen", history.swipeRefresh.getGlobalVisibleRect(at));
        View window = history.swipeRefresh.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int dy = 0; dy <= 300; dy += 20) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy, dy == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_MOVE, at.exactCenterX(), at.top + 10 + dy, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 320, android.view.MotionEvent.ACTION_UP, at.exactCenterX(), at.top + 310, 0));
        assertTrue("the pull started no refresh", history.swipeRefresh.isRefreshing());
        java.lang.reflect.Field spinnerEnd = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        android.view.animation.Animation.AnimationListener end = (android.view.animation.Animation.AnimationListener) spinnerEnd.get(history.swipeRefresh);
        whileShimmering(() -> end.onAnimationEnd(null), () -> history.adapterList.size() == rows);
        assertEquals(rows, history.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Opens a list and waits until done. Its loading shimmer runs until the rows come, as on a phone: Robolectric plays an
     * endless animation once, and unless frames wait for the clock, each frame moves the clock on, so it would play out
     * while the server answers and the rows would stay hidden.
     */
    private static void whileShimmering(Runnable open, java.util.function.BooleanSupplier done) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        open.run();
        StubBackendRule.idleUntil(() -> {
            StubBackendRule.idle(1);
            return done.getAsBoolean();
        });
        ShadowChoreographer.setPaused(false);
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
