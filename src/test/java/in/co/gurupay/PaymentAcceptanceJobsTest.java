/*
 * Drives the payment-acceptance screens end to end under Robolectric, starting each time from the
 * dashboard tile that opens PADashboardScreen. A test picks a collection method from the category
 * list, fills the fragment that then sits in content_frame, and checks two things: what the user
 * sees (dialog text, snackbars, toasts, images) and what the rule's server store now holds. The
 * tests change server state by editing the JSON objects the store returns, such as the seeded user
 * or a transaction, and expect the server to act on those edits in its next answers. openPa, shown
 * and choose are meant to be used in that order. Where a server reply decides the timing, the
 * tests poll with StubBackendRule.idleUntil instead of only sleeping a fixed time.
 */
package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static in.co.gurupay.StubBackendRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.payment.link.CreateQrFragment;
import app.payment.link.DateRangeFragment;
import app.payment.link.PaymentCategoryFragment;
import app.payment.link.PaymentLinkDetailsFragment;
import app.payment.link.PaymentLinkFragment;
import app.payment.link.PaymentSession;
import app.payment.link.RefreshableFragment;
import app.payment.link.UniqueQrFragment;
import app.payment.link.UpiRechargeFragment;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;
import in.lorvitor.app.paymentacceptance.activity.EkycScannerTypeActivity;
import in.lorvitor.app.paymentacceptance.scanner.EkycFingerPrintScreen;
import stub.backend.RdServiceStandIn;
import in.lorvitor.app.paymentacceptance.activity.PADashboardScreen;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

/** Payment acceptance jobs 54-61 of jobs.md: from the dashboard's Payment Acceptance tile (openFeature 7). */
@RunWith(RobolectricTestRunner.class)
public class PaymentAcceptanceJobsTest {

    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets a rule of its
     * own.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /**
     * The seeded retailer's record. Tests edit it, for example by removing ekyc_channels, to put
     * the server in the state a job needs.
     */
    JsonObject asha;

    @Before
    public void seeded() {
        // The lookup is by mobile number. The same number keys the eKYC OTP and the later user
        // lookups in job 54.
        asha = rule.server.store.user("9000000001");
    }

    /** Jobs 54-61 start: the dashboard's Payment Acceptance tile (openFeature 7) opens PADashboardScreen. */
    PADashboardScreen openPa() throws Exception {
        // HomeJobsTest.fromTile taps the tile with this label and returns the started screen as
        // the given class.
        return HomeJobsTest.fromTile(rule, "Payment Acceptance", PADashboardScreen.class);
    }

    static Fragment shown(PADashboardScreen pa) {
        // content_frame holds whichever fragment the dashboard last swapped in. Callers cast the
        // result to the fragment they expect, so a wrong screen fails at once with a
        // ClassCastException.
        return pa.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks row `row` of the collection methods and taps Next. */
    static void choose(PADashboardScreen pa, int row) throws InterruptedException {
        PaymentCategoryFragment home = (PaymentCategoryFragment) shown(pa);
        // The rows exist only once channelDetails has been filled from the server; tapping before
        // that would find an empty list. Across the tests, row 0 leads to the payment link form, 1
        // to UPI, 2 to the static QR and 3 to the dynamic QR.
        StubBackendRule.idleUntil(() -> !home.channelDetails.isEmpty());
        RecyclerView list = home.categoriesList;
        HomeJobsTest.tapRow(list, row);
        HomeJobsTest.tap(home.nextButton);
        // Lets the fragment transaction or activity start set off by Next run before the caller
        // looks at shown().
        idle(200);
    }

    // Job 54: a retailer whose channel eKYC is pending is sent to it from UPI: Aadhaar, OTP, scanner pick, RD capture.
    @Test
    public void job54_channelEkycBeforeCollecting() throws Exception {
        // Without ekyc_channels the retailer has no completed channel eKYC, so choosing UPI leads
        // to ChannelEkycActivity instead of the UPI form that job 55 reaches.
        asha.remove("ekyc_channels");
        PADashboardScreen pa = openPa();
        choose(pa, 1);
        ChannelEkycActivity ekyc = HomeJobsTest.next(pa, ChannelEkycActivity.class);
        // A twelve-digit number; the server later stores it as ekyc_aadhaar. The checkbox must be
        // ticked before Next is tapped.
        ekyc.aadhaarEditText.setText("345678901238");
        HomeJobsTest.tap(ekyc.checkBox);
        HomeJobsTest.tap(ekyc.nextButton);
        idle(500);
        // The OTP sheet only appears after the server answers. Waiting for its view makes sure the
        // OTP input is inflated before setText is called.
        StubBackendRule.idleUntil(() -> ekyc.otpSheet != null && ekyc.otpSheet.getView() != null);
        // otpFor returns the code the store issued under "ekyc:" plus the mobile number, so the
        // test types the same code a user would receive.
        ekyc.otpSheet.otpInput.setText(rule.server.store.otpFor("ekyc:9000000001"));
        HomeJobsTest.tap(ekyc.otpSheet.verifyButton);
        idle(500);
        EkycScannerTypeActivity scanners = HomeJobsTest.next(ekyc, EkycScannerTypeActivity.class);
        // Puts an RD service package on the device, which the scanner-type screen is expected to
        // find before Proceed leads on to EkycFingerPrintScreen.
        android.content.pm.PackageInfo rd = new android.content.pm.PackageInfo();
        rd.packageName = "com.secugen.rdservice";
        shadowOf(scanners.getPackageManager()).installPackage(rd);
        HomeJobsTest.tap(scanners.proceedButton);
        Activity scan = HomeJobsTest.next(scanners, EkycFingerPrintScreen.class);
        // The fingerprint screen starts two activities for a result, in order: device info first,
        // then capture. Each is answered in turn, and the capture reply is built from the capture
        // intent itself.
        Intent info = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, RdServiceStandIn.info());
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, RdServiceStandIn.capture(capture));
        // Success shows only on the server side: ekyc_channels reappears on the user once the
        // capture has been submitted.
        StubBackendRule.idleUntil(() -> rule.server.store.user("9000000001").has("ekyc_channels"));
        // JsonPrimitive equality tells a number from a string, so the array must hold the string
        // "1"; a numeric 1 would not match.
        assertTrue(rule.server.store.user("9000000001").getAsJsonArray("ekyc_channels").contains(new com.google.gson.JsonPrimitive("1")));
        assertEquals("345678901238", rule.server.store.user("9000000001").get("ekyc_aadhaar").getAsString());
    }

    // Job 55: the tile opens the four tabs; Payment Link goes straight to its form, UPI (channel eKYC done) to the UPI form.
    @Test
    public void job55_chooseCollectionMethod() throws Exception {
        PADashboardScreen pa = openPa();
        // The later tests use tab 1 for history, tab 2 for reports and tab 3 for support.
        assertEquals(4, pa.tabLayout.getTabCount());
        choose(pa, 1);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UpiRechargeFragment);
        assertTrue(shown(pa) instanceof UpiRechargeFragment);
        // Back returns to the category list. Without it, the cast in the next choose call would
        // fail on the UPI form.
        pa.onBackPressed();
        idle(200);
        choose(pa, 0);
        // Checked right after choose's idle, while the UPI form is polled for.
        assertTrue(shown(pa) instanceof PaymentLinkFragment);
    }

    // Job 56: a payment link for a customer is created and its details sheet shows the link.
    @Test
    public void job56_sendPaymentLink() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 0);
        PaymentLinkFragment f = (PaymentLinkFragment) shown(pa);
        f.amountInput.setText("250");
        f.nameInput.setText("Meena Shah");
        f.mobileInput.setText("9822000011");
        f.forInput.setText("Saree");
        HomeJobsTest.tap(f.sendButton);
        idle(500);
        // Once the server answers, the details sheet is added to the form's child fragment manager
        // under PaymentLinkFragment.TAG.
        StubBackendRule.idleUntil(() -> f.getChildFragmentManager().findFragmentByTag(PaymentLinkFragment.TAG) != null);
        PaymentLinkDetailsFragment sheet = (PaymentLinkDetailsFragment) f.getChildFragmentManager().findFragmentByTag(PaymentLinkFragment.TAG);
        // find returns the first record in the collection whose field has this value, or null if
        // there is none (job 61 relies on the null).
        JsonObject t = rule.server.store.find("pa_transactions", "customer_mobile", "9822000011");
        assertEquals(250.0, t.get("amount").getAsDouble(), 0.001);
        // The sheet shows the exact url the server stored for this transaction.
        assertEquals(t.get("url").getAsString(), sheet.paymentLink);
        // An empty amount shows the form was reset after a successful send.
        assertEquals("", f.amountInput.getText().toString());
    }

    // Job 57: a UPI collect request goes to the customer's UPI id.
    @Test
    public void job57_collectByUpiRequest() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 1);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UpiRechargeFragment);
        UpiRechargeFragment f = (UpiRechargeFragment) shown(pa);
        f.amountInput.setText("120");
        f.upiIdInput.setText("meena@okbank");
        HomeJobsTest.tap(f.rechargeButton);
        idle(500);
        // dialogText gives the latest dialog as its title and message joined by ": ".
        assertEquals("Request Sent: Payment request sent to meena@okbank. Ask the customer to approve it in the UPI app.", dialogText());
        // A UPI collect request stores the UPI id in customer_name, so the record is found by it.
        JsonObject t = rule.server.store.find("pa_transactions", "customer_name", "meena@okbank");
        assertEquals(120.0, t.get("amount").getAsDouble(), 0.001);
        assertEquals(21, t.get("paymode_id").getAsInt());
    }

    // Job 58: the QR Code option shows the shop's static QR with its business name; Download saves the sticker to the
    // phone's pictures (DCIM/QRCodeSticker), once storage may be written.
    @Test
    public void job58_staticQr() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 2);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UniqueQrFragment);
        UniqueQrFragment f = (UniqueQrFragment) shown(pa);
        // Waits for both conditions together, since the progress bar going away and the name being
        // set need not happen together.
        StubBackendRule.idleUntil(() -> f.progressBar.getVisibility() != android.view.View.VISIBLE && f.businessNameView.getText().length() > 0);
        assertEquals(asha.get("business_name").getAsString(), f.businessNameView.getText().toString());
        // The QR and the logo load asynchronously through the image loader. showsPicture does not
        // count the placeholder, so this waits for the real pictures.
        StubBackendRule.idleUntil(() -> showsPicture(f.qrImage) && showsPicture(f.logoImage));
        assertTrue(showsPicture(f.qrImage) && showsPicture(f.logoImage));
        f.amountInput.setText("75");
        HomeJobsTest.tap(f.generateButton);
        idle(300);
        StubBackendRule.idleUntil(() -> f.generateButton.isEnabled());
        // Generate records a transaction whose paymode is "QR".
        assertNotNull(rule.server.store.find("pa_transactions", "paymode", "QR"));
        HomeJobsTest.tap(f.downloadButton);
        // The first Download, made without storage permission, only shows the warning toast. The
        // save runs on the second tap, after the grant.
        assertEquals(pa.getString(R.string.pa_storage_warning), ShadowToast.getTextOfLatestToast());
        shadowOf(pa.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeJobsTest.tap(f.downloadButton);
        assertEquals("Saved Successfully ", ShadowToast.getTextOfLatestToast());
        // Reads the DATA path of the first row in the media store. The saved file must sit in
        // DCIM/QRCodeSticker and must not be empty.
        try (Cursor saved = pa.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            File sticker = new File(saved.getString(0));
            assertTrue(sticker.getPath(), sticker.getParent().endsWith("DCIM/QRCodeSticker") && sticker.length() > 0);
        }
    }

    // Job 59: the Dynamic QR option makes one QR for a customer's amount typed key by key, shown whole once scrolled to, and
    // Send shares it; Send before the details asks for them.
    @Test
    public void job59_createDynamicQr() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 3);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof CreateQrFragment);
        CreateQrFragment f = (CreateQrFragment) shown(pa);
        // Send on an empty form shows an error dialog; its btnHome button closes the dialog.
        HomeJobsTest.tap(f.sendButton);
        assertEquals("Error: Fill the details to create the QR code first", dialogText());
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnHome));
        HomeJobsTest.tap(f.nameInput); // the user taps the field to type in it, back at the top of the form
        f.nameInput.setText("Meena Shah");
        f.emailInput.setText("meena@example.com");
        // Each amount typed sets off a request, and the wait lets each one finish. Even so, only
        // one record must exist at the end, with amount 1275, so the earlier amounts must not
        // leave records of their own.
        for (String typed : new String[] {"1", "12", "127", "1275"}) { // the amount typed key by key, a request each
            f.amountInput.setText(typed);
            StubBackendRule.idleUntil(() -> f.progressBar.getVisibility() != android.view.View.VISIBLE);
        }
        com.google.gson.JsonArray made = rule.server.store.list("pa_transactions");
        assertEquals(1, made.size());
        JsonObject t = made.get(0).getAsJsonObject();
        assertEquals("meena@example.com", t.get("customer_email").getAsString());
        assertEquals(1275.0, t.get("amount").getAsDouble(), 0.001);
        // The url is built as the server base plus "/merchant-portal.example/qr/", the transaction
        // id and ".png". For an id X that gives baseUrl + "/merchant-portal.example/qr/X.png".
        assertEquals(rule.server.baseUrl() + "/merchant-portal.example/qr/" + t.get("transaction_id").getAsString() + ".png", f.qrUrl);
        StubBackendRule.idleUntil(() -> showsPicture(f.qrImage));
        assertTrue(showsPicture(f.qrImage));
        HomeJobsTest.tap(f.sendButton);
        // Send starts a chooser. The wrapped EXTRA_INTENT carries the QR url as its EXTRA_TEXT.
        Intent chooser = shadowOf(pa).getNextStartedActivity();
        assertEquals(f.qrUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Scrolls the image fully into view, then lets one 16 ms frame pass so layout settles
        // before WalletJobsTest.whole checks that the whole image is visible.
        f.qrImage.requestRectangleOnScreen(new android.graphics.Rect(0, 0, f.qrImage.getWidth(), f.qrImage.getHeight()), true);
        idle(16);
        assertTrue(WalletJobsTest.whole(f.qrImage) && f.qrImage.getHeight() > 0);
    }

    /** Jobs 58, 59: the view shows a picture the image loader got from the server, not its placeholder. */
    private static boolean showsPicture(android.widget.ImageView view) {
        // Decides whether the view shows a loaded bitmap rather than its placeholder or nothing.
        android.graphics.drawable.Drawable d = view.getDrawable();
        // A crossfade wraps the images in a TransitionDrawable, where layer 1 is the incoming
        // image; that layer is the one tested.
        if (d instanceof android.graphics.drawable.TransitionDrawable) d = ((android.graphics.drawable.TransitionDrawable) d).getDrawable(1);
        // Drawables loaded from the same resource share one ConstantState. A match with
        // ic_blank_circle therefore means the placeholder is still showing.
        return d instanceof android.graphics.drawable.BitmapDrawable
                && d.getConstantState() != view.getContext().getDrawable(R.drawable.ic_blank_circle).getConstantState();
    }

    // Job 60: the History tab lists collections; a paid one's status check reports Success and its refund goes back out of
    // the wallet; the Reports tab finds it between today's dates.
    @Test
    public void job60_historyStatusAndRefund() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 1);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UpiRechargeFragment);
        UpiRechargeFragment upi = (UpiRechargeFragment) shown(pa);
        upi.amountInput.setText("400");
        upi.upiIdInput.setText("ravi@okbank");
        HomeJobsTest.tap(upi.rechargeButton);
        idle(500);
        // The confirmation dialog must appear before it is dismissed, so the next dialog read
        // belongs to the status check.
        dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        JsonObject t = rule.server.store.find("pa_transactions", "customer_name", "ravi@okbank");
        // Marks the collection as paid directly in the store, so the status check reports Success
        // and the refund is allowed.
        t.addProperty("status_name", "Success");
        // A negative debit adds 400 to the wallet, as a paid collection would. Starting from the
        // seeded 5000 the balance becomes 5400, and the refund brings it back to the 5000 asserted
        // below.
        rule.server.store.debit(asha, -400);

        // Tab 1 holds the history list, a PaymentSession.
        HomeJobsTest.tap(pa.tabLayout.getTabAt(1).view);
        idle(200);
        PaymentSession history = (PaymentSession) shown(pa);
        StubBackendRule.idleUntil(() -> history.filteredItems.size() == 1);
        RecyclerView list = history.resultsView;
        android.view.View row = HomeJobsTest.shownRow(list, 0);
        // The status check shows the transaction id with its status in a dialog.
        HomeJobsTest.tap(row.findViewById(R.id.flCheckStatus));
        assertEquals("#" + t.get("transaction_id").getAsString() + ": Status : Success", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // The status check fetches the history again: Refund is tapped on the row the list shows now.
        HomeJobsTest.tap(HomeJobsTest.shownRow(list, 0).findViewById(R.id.flRefund));
        // The positive button of the confirmation confirms the refund.
        HomeJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idle(200);
        assertEquals("#" + t.get("transaction_id").getAsString() + ": Status : Refunded", dialogText());
        assertEquals("Refunded", t.get("status_name").getAsString());
        assertEquals(5000.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
        ShadowDialog.getLatestDialog().dismiss();
        // A UPI id that no row has; the search runs on the IME action, and the filtered list must
        // then be empty.
        history.searchInput.setText("nobody@okbank");
        HomeJobsTest.pressImeAction(history.searchInput);
        StubBackendRule.idleUntil(() -> history.filteredItems.isEmpty());

        HomeJobsTest.tap(pa.tabLayout.getTabAt(2).view);
        idle(200);
        DateRangeFragment report = (DateRangeFragment) shown(pa);
        // Searches with the form's default dates, and the refunded collection must be found among
        // them.
        HomeJobsTest.tap(report.getView().findViewById(R.id.btnPaReportSearch));
        StubBackendRule.idleUntil(() -> report.items.size() == 1);
        assertEquals("Refunded", report.items.get(0).statusName);
    }

    // Job 61: a complaint about a collection, raised from its history row (a first empty submit shows the form's errors, one
    // without the transaction id the server's reason, keeping the form), registered with its id shown, then listed on the
    // Support tab.
    @Test
    public void job61_raiseComplaint() throws Exception {
        PADashboardScreen pa = openPa();
        // Payment link without a name; the mobile number alone identifies the record.
        choose(pa, 0);
        PaymentLinkFragment f = (PaymentLinkFragment) shown(pa);
        f.amountInput.setText("90");
        f.mobileInput.setText("9822000022");
        HomeJobsTest.tap(f.sendButton);
        idle(500);
        StubBackendRule.idleUntil(() -> rule.server.store.find("pa_transactions", "customer_mobile", "9822000022") != null);
        String id = rule.server.store.find("pa_transactions", "customer_mobile", "9822000022").get("transaction_id").getAsString();
        HomeJobsTest.tap(pa.tabLayout.getTabAt(1).view);
        idle(200);
        PaymentSession history = (PaymentSession) shown(pa);
        StubBackendRule.idleUntil(() -> history.filteredItems.size() == 1);
        // The complain action opens RaiseComplaintScreen with the transaction id already filled
        // in.
        HomeJobsTest.tap(HomeJobsTest.shownRow(history.resultsView, 0).findViewById(R.id.flComplain));
        RaiseComplaintScreen c = HomeJobsTest.next(pa, RaiseComplaintScreen.class);
        // The issue and type lists come from the server. Until they load, the issue picker would
        // have no rows to tap.
        StubBackendRule.idleUntil(() -> !c.complaintIssues.isEmpty() && !c.complaintTypes.isEmpty());
        assertEquals(id, c.transactionIdEditText.getText().toString());
        // An empty submit only marks the layouts with errors and shows no dialog.
        HomeJobsTest.tap(c.submitButton);
        assertEquals("Please select issue type", c.remarkLayout.getError().toString());
        assertEquals("Please enter comment", c.commentsLayout.getError().toString());
        HomeJobsTest.tap(c.remarkEditText);
        idle(200);
        // Picks the first issue type from the bottom sheet; the registered complaint carries it as
        // "Payment not settled".
        HomeJobsTest.tapRow(c.dataSheet.getView().findViewById(R.id.rv_bottom_sheet_issue_type), 0);
        c.commentsEditText.setText("Paid but not settled");
        // With the id cleared, the submit gets the server's reason in an error dialog. Closing
        // that dialog keeps the screen open and the comments filled in.
        c.transactionIdEditText.setText("");
        HomeJobsTest.tap(c.submitButton);
        assertEquals("Error: Enter the transaction id", dialogText());
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnHome));
        assertFalse(c.isFinishing());
        assertEquals("Paid but not settled", c.commentsEditText.getText().toString());
        c.transactionIdEditText.setText(id);
        // Lets the restored id settle in the form before the final submit.
        idle(500);
        HomeJobsTest.tap(c.submitButton);
        String shown = dialogText();
        JsonObject complaint = rule.server.store.find("complaints", "transaction_id", id);
        // The success message ends with the complain_id the store gave the complaint.
        assertEquals("Success: Your complaint is registered with us. Complaint id: " + complaint.get("complain_id").getAsString(), shown);
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnHome));
        // Closing the success dialog finishes the screen with RESULT_OK.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("Payment not settled", complaint.get("issue_name").getAsString());
        // The registered complaint must carry service_id 23.
        assertEquals(23, complaint.get("service_id").getAsInt());

        // Tab 3 holds the support list of complaints, a RefreshableFragment.
        HomeJobsTest.tap(pa.tabLayout.getTabAt(3).view);
        idle(200);
        RefreshableFragment complaints = (RefreshableFragment) shown(pa);
        StubBackendRule.idleUntil(() -> complaints.complaints.size() == 1);
        assertEquals(id, complaints.complaints.get(0).transactionId);
    }

    // Rules of jobs 56-57: each form's checks stop a bad request before it reaches the server.
    @Test
    public void collectionFormsRefuseBadInput() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 0);
        PaymentLinkFragment link = (PaymentLinkFragment) shown(pa);
        link.amountInput.setText("250");
        // A five-digit mobile number must be refused with a snackbar.
        link.mobileInput.setText("12345");
        HomeJobsTest.tap(link.sendButton);
        idle(300);
        assertEquals("Please enter valid mobile", AccountJobsTest.snackText(link.getView()));
        pa.onBackPressed();
        idle(200);
        choose(pa, 1);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UpiRechargeFragment);
        UpiRechargeFragment upi = (UpiRechargeFragment) shown(pa);
        upi.amountInput.setText("120");
        // A UPI id with nothing after the "@" must be refused.
        upi.upiIdInput.setText("meena@");
        HomeJobsTest.tap(upi.rechargeButton);
        idle(300);
        assertEquals("Please enter valid UPI ID", AccountJobsTest.snackText(upi.getView()));
        // No record at all shows that neither bad form reached the server.
        assertEquals(0, rule.server.store.list("pa_transactions").size());
    }

    // Rule of job 60: a payment not yet made can't be refunded; the server's reason is shown and the wallet is untouched.
    @Test
    public void refundOfPendingPaymentIsRefused() throws Exception {
        PADashboardScreen pa = openPa();
        choose(pa, 1);
        StubBackendRule.idleUntil(() -> shown(pa) instanceof UpiRechargeFragment);
        UpiRechargeFragment upi = (UpiRechargeFragment) shown(pa);
        upi.amountInput.setText("400");
        upi.upiIdInput.setText("ravi@okbank");
        HomeJobsTest.tap(upi.rechargeButton);
        idle(500);
        dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        HomeJobsTest.tap(pa.tabLayout.getTabAt(1).view);
        idle(200);
        PaymentSession history = (PaymentSession) shown(pa);
        StubBackendRule.idleUntil(() -> history.filteredItems.size() == 1);
        // This transaction was never marked Success, so the server must refuse the refund.
        HomeJobsTest.tap(HomeJobsTest.shownRow(history.resultsView, 0).findViewById(R.id.flRefund));
        HomeJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idle(200);
        assertEquals("Error: Only a successful payment can be refunded", dialogText());
        // After the refused refund the record stays Pending and the balance stays at the seeded
        // 5000.
        assertEquals("Pending", rule.server.store.find("pa_transactions", "customer_name", "ravi@okbank").get("status_name").getAsString());
        assertEquals(5000.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }
}
