/*
 * Exercises the store registration, payout and cash collection tiles for a retailer who is already
 * logged in. The @Before saves the seeded user to LocalStore and a token issued by the server to
 * PreferenceStore, so the screens start as they would after a real login. Each test opens a screen
 * from its dashboard tile, acts on the fragment the screen's navigator holds, and checks both the
 * views and the records in the server store. The receipt tests also collect the bytes a paired
 * Bluetooth printer receives, and follow a receipt share through the contacts provider. json
 * builds the extra fields that store.record takes, from alternating keys and values.
 */
package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static in.co.gurupay.StubBackendRule.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.LocalStore;
import app.model.B2BUser;
import app.printer.PrinterConnection;
import app.response.PreferenceStore;
import app.ui.listeners2.ContactDetailsFragment;
import app.ui.listeners2.PartyFragment;
import app.ui.listeners2.PayoutReceiptDialog;
import app.ui.listeners2.ReceiptFragment2;
import app.ui.listeners2.WalletRequestFragment;
import in.lorvitor.app.activity.AddComplaintActivity;
import in.lorvitor.app.activity.AmazonPayNewDashboard;
import in.lorvitor.app.activity.CashCollectionDashboardActivity;
import in.lorvitor.app.activity.GoToStoreFragment;
import in.lorvitor.app.activity.HomeFragment;
import in.lorvitor.app.activity.PayoutDashboardActivity;
import in.lorvitor.app.activity.PayoutHistoryFragment;
import in.lorvitor.app.activity.ServerListFragment;

/** Amazon Easy store, payout and cash collection jobs (65-69 of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class PayoutJobsTest {

    /**
     * A new rule for every test, since JUnit 4 builds a new test instance for each method.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /**
     * The seeded retailer's store record. The receipts use its business name, and the store
     * registration is written onto it.
     */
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
        user.pinCode = asha.get("pincode").getAsString();
        user.businessName = asha.get("business_name").getAsString();
        // Screens that read the current user from LocalStore find this retailer.
        new LocalStore(ApplicationProvider.getApplicationContext()).saveUser(user);
        // The instance itself is thrown away; it is only built against the application context
        // before the static setUserToken is called.
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        // issueToken gives a token the store accepts for this retailer's requests.
        PreferenceStore.setUserToken(rule.server.store.issueToken(asha));
    }

    /**
     * Kept across calls so that a second fromTile in the same test taps the tile again on the same
     * dashboard instead of building a new one.
     */
    in.lorvitor.app.activity.DashboardScreen dash;

    /** The dashboard's tile of that label tapped (again, on the same dashboard, for a second visit): the screen it starts. */
    <T extends Activity> T fromTile(String label, Class<T> screen) throws Exception {
        // The dashboard is created on the first call only.
        if (dash == null) dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.tapTile(dash, label);
        T a = HomeJobsTest.next(dash, screen);
        idle(200);
        return a;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The store form of the Amazon Easy home tab (tile 33), once its status has loaded. */
    static ContactDetailsFragment storeForm(AmazonPayNewDashboard a) throws InterruptedException {
        // The home tab's pager adapter holds the store form at index 0 and the page job 66 opens
        // at index 1.
        HomeFragment home = (HomeFragment) a.navigator.currentFragment;
        ContactDetailsFragment form = (ContactDetailsFragment) home.adapter.fragmentList.get(0);
        // statusText is null until the form's view exists and empty until the status arrives, so
        // both are waited out.
        StubBackendRule.idleUntil(() -> form.statusText != null && !text(form.statusText).isEmpty());
        return form;
    }

    // Job 65: register an Amazon Easy store from the home tab and see its status.
    @Test
    public void job65_registerAmazonEasyStore() throws Exception {
        ContactDetailsFragment form = storeForm(HomeJobsTest.fromTile(rule, "Amazon Easy Store", AmazonPayNewDashboard.class));
        // A retailer with no request sees "No request made" and a visible Submit.
        assertEquals("No request made", text(form.statusText));
        assertEquals(View.VISIBLE, form.submitButton.getVisibility());
        // The mobile number is filled in from the user saved by login().
        assertEquals("9000000001", form.mobileInput.getText().toString());
        form.emailInput.setText("asha@shop.example");
        form.pinCodeInput.setText("411002");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Done: Details submitted", dialogText());
        // After the submit, the status is fetched again and turns to "Submitted".
        StubBackendRule.idleUntil(() -> "Submitted".equals(text(form.statusText)));
        assertEquals("Submitted", text(form.statusText));
        // Once submitted, the Submit button is hidden and, after a short idle, the email field is
        // disabled.
        assertEquals(View.GONE, form.submitButton.getVisibility());
        idle(100);
        assertEquals(false, form.emailInput.isEnabled());
        JsonObject store = rule.server.store.user("9000000001").getAsJsonObject("amazon_store");
        assertEquals("411002", store.get("pincode").getAsString());
        // The server fills in city_name from the pin code; 411002 gives "Pune".
        assertEquals("Pune", store.get("city_name").getAsString());
    }

    // Job 65 rules: the form's checks stop a bad mobile or pin code before sending; a rejected request shows its remark
    // and opens the form again.
    @Test
    public void storeFormRulesAndRejectedRequest() throws Exception {
        ContactDetailsFragment form = storeForm(fromTile("Amazon Easy Store", AmazonPayNewDashboard.class));
        // A mobile number starting with 5 is marked in error.
        form.mobileInput.setText("5876543210");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Enter valid Mobile Number", form.mobileInput.getError().toString());
        form.mobileInput.setText("9000000001");
        form.emailInput.setText("asha@shop.example");
        // A four-digit pin code is marked in error.
        form.pinCodeInput.setText("4110");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Please enter valid Pin Code", form.pinCodeInput.getError().toString());
        idle(300);
        // The user record has no store key, so neither bad submit reached the server.
        assertTrue(!rule.server.store.user("9000000001").has("amazon_store"));

        form.pinCodeInput.setText("411001");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Done: Details submitted", dialogText());
        JsonObject store = rule.server.store.user("9000000001").getAsJsonObject("amazon_store");
        // Rejects the request directly in the store and gives it a remark.
        store.addProperty("status_name", "Rejected");
        store.addProperty("remarks", "Shop photo unclear");
        // Tapping the tile again on the cached dashboard reloads the status, now with the remark
        // and with Submit shown again.
        ContactDetailsFragment again = storeForm(fromTile("Amazon Easy Store", AmazonPayNewDashboard.class));
        assertEquals("Rejected", text(again.statusText));
        assertEquals("Shop photo unclear", text(again.remarkText));
        assertEquals(View.VISIBLE, again.submitButton.getVisibility());
    }

    // Job 66 (and the home tab's Go To Store page of job 65): the commission, important points and downloads tabs show
    // their pictures and links.
    @Test
    public void job66_commissionPointsAndDownloadsTabs() throws Exception {
        AmazonPayNewDashboard a = HomeJobsTest.fromTile(rule, "Amazon Easy Store", AmazonPayNewDashboard.class);
        // Registers a browser activity for https VIEW intents, so that opening a web link has an
        // activity to resolve to.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, web);
        HomeFragment home = (HomeFragment) a.navigator.currentFragment;
        // The home fragment has its own inner tabs; inner tab 1 is the page with the action
        // button.
        HomeJobsTest.tap(home.tabLayout.getTabAt(1).view);
        idle(500);
        HomeJobsTest.tap(((GoToStoreFragment) home.adapter.fragmentList.get(1)).actionButton);
        assertEquals("https://store.amazon.in", shadowOf(a).getNextStartedActivity().getDataString());
        // The activity's own tabs: 1 is commission, 2 is important points, 3 is downloads.
        HomeJobsTest.tap(a.tabLayout.getTabAt(1).view);
        idle(100);
        in.lorvitor.app.activity.CommissionStructureFragment commission = (in.lorvitor.app.activity.CommissionStructureFragment) a.navigator.currentFragment;
        // The banner counts as loaded once it is a BitmapDrawable; the progress bar must then be
        // gone.
        StubBackendRule.idleUntil(() -> commission.bannerView.getDrawable() instanceof BitmapDrawable);
        assertTrue(commission.bannerView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, commission.progressBar.getVisibility());
        HomeJobsTest.tap(a.tabLayout.getTabAt(2).view);
        idle(100);
        app.ui.listeners2.ImportantPointFragment points = (app.ui.listeners2.ImportantPointFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> points.bannerView.getDrawable() instanceof BitmapDrawable);
        assertTrue(points.bannerView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, points.progressBar.getVisibility());
        HomeJobsTest.tap(a.tabLayout.getTabAt(3).view);
        idle(100);
        app.ui.listeners2.DownloadScreen downloads = (app.ui.listeners2.DownloadScreen) a.navigator.currentFragment;
        HomeJobsTest.tap(downloads.downloadApkButton);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The space in the file name is encoded as %20, so the url must end with "base%20(1).apk".
        assertTrue(view.getDataString(), view.getDataString().endsWith("/az-easy/base%20(1).apk"));
    }

    /** The payment request form on the payout home tab (tile 30). */
    static WalletRequestFragment requestForm(PayoutDashboardActivity a) {
        // The request form is a child of the home fragment, added under WalletRequestFragment.TAG.
        Fragment home = a.navigator.currentFragment;
        return (WalletRequestFragment) home.getChildFragmentManager().findFragmentByTag(WalletRequestFragment.TAG);
    }

    /**
     * Fills every field with fixed email and description, sets the acknowledgement to the given
     * state, then taps Submit.
     */
    static void fill(WalletRequestFragment f, String name, String mobile, String amount, boolean acknowledged) {
        f.nameInput.setText(name);
        f.emailInput.setText("meena@example.com");
        f.mobileInput.setText(mobile);
        f.amountInput.setText(amount);
        f.descriptionInput.setText("Tiles for the shop");
        // A tap flips the checkbox, so it is tapped only when its state differs from the one
        // wanted.
        if (f.acknowledgementCheckBox.isChecked() != acknowledged) HomeJobsTest.tap(f.acknowledgementCheckBox);
        // The screen draws its frames, so the form's scroll to a field shown in error ends before Submit is touched.
        HomeJobsTest.drawFrames(f.getView().getRootView());
        HomeJobsTest.tap(f.submitButton);
    }

    // Job 67: the Payout tile's home tab sends a payment request for a party; the server makes the order to be paid.
    // The support tab shows the retailer's payout complaints (none yet) and raises one for payout (30).
    @Test
    public void job67_requestPaymentForParty() throws Exception {
        PayoutDashboardActivity a = HomeJobsTest.fromTile(rule, "Payout", PayoutDashboardActivity.class);
        WalletRequestFragment form = requestForm(a);
        fill(form, "Meena Rao", "9822000022", "1500", true);
        String shown = dialogText();
        // The server turns the request into a deposit order, found here by its amount.
        JsonObject order = rule.server.store.find("deposits", "amount", "1500.0");
        assertNotNull(order);
        assertEquals("Pending", order.get("status").getAsString());
        assertEquals("Meena Rao 9822000022 meena@example.com", order.get("name").getAsString() + " " + order.get("mobile").getAsString()
                + " " + order.get("email_id").getAsString());
        // The success dialog starts with the payment url for this order_id.
        assertTrue(shown, shown.startsWith("Success: https://payments.example/pg/pay?order_id=" + order.get("order_id").getAsString()));
        // The form is cleared and its progress bar hidden after a successful request.
        assertEquals("", form.nameInput.getText().toString());
        assertEquals(View.GONE, form.progressBar.getVisibility());

        // Bottom tab 3 is support. With no complaints it shows its error layout with the no-data
        // title.
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(3).view);
        idle(100);
        PartyFragment support = (PartyFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> support.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_data), text(support.errorTitle));
        // The list's action button starts AddComplaintActivity for result, with complaintType "30"
        // and request code 100.
        HomeJobsTest.tap(support.getView().findViewById(R.id.btnE2ListAction));
        org.robolectric.shadows.ShadowActivity.IntentForResult raise = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddComplaintActivity.class.getName(), raise.intent.getComponent().getClassName());
        assertEquals("30", raise.intent.getStringExtra("complaintType"));
        assertEquals(100, raise.requestCode);
    }

    // Job 67 rules: a short name, a mobile starting 0-5 and an amount under 100 are marked; without the
    // acknowledgement nothing is sent.
    @Test
    public void paymentRequestRules() throws Exception {
        WalletRequestFragment form = requestForm(fromTile("Payout", PayoutDashboardActivity.class));
        // Each fill submits the whole form again with exactly one bad value. A two-letter name
        // must be marked.
        fill(form, "Me", "9822000022", "1500", true);
        assertEquals("Please enter valid customer name", form.nameInput.getError().toString());
        // A mobile number starting with 5 must be marked.
        fill(form, "Meena Rao", "5822000022", "1500", true);
        assertEquals("Enter valid mobile number", form.mobileInput.getError().toString());
        // 99 is under the minimum of 100.
        fill(form, "Meena Rao", "9822000022", "99", true);
        assertEquals("Amount should be greater than or equal to 100", form.amountInput.getError().toString());
        // The previous fill left the box checked, so fill taps it off. Submitting without it shows
        // an error dialog.
        fill(form, "Meena Rao", "9822000022", "1500", false);
        assertEquals("Error: Please check the acknowledgement", dialogText());
        idle(300);
        // No deposit was made by any of the four submits.
        assertEquals(0, rule.server.store.list("deposits").size());
    }

    /** A paired Bluetooth printer whose output the returned buffer collects. */
    static ByteArrayOutputStream pairedPrinter(Activity activity) throws Exception {
        // Bluetooth connect and scan are granted so the printer code may list and open the device.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(adapter).setEnabled(true);
        shadowOf(printer).setName("BT-Printer");
        // The bonded set holds just this device, named "BT-Printer".
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The socket opened for PrinterConnection.SPP_UUID writes into the buffer. An unconnected
        // PipedOutputStream throws on write, so the write methods are overridden to go to the
        // buffer and flush does nothing.
        shadowOf(printer.createRfcommSocketToServiceRecord(PrinterConnection.SPP_UUID)).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { printed.write(b); }
            @Override public void write(byte[] b, int off, int len) { printed.write(b, off, len); }
            @Override public void flush() { }
        });
        return printed;
    }

    /** Waits for the list's rows and taps the first. */
    static void tapFirstRow(ServerListFragment list) throws InterruptedException {
        // Waits until the server's rows have loaded before tapping row 0.
        StubBackendRule.idleUntil(() -> !list.rows.isEmpty());
        HomeJobsTest.tapRow(list.recyclerView, 0);
        idle(200);
    }

    // Job 68: the report tab lists a payout with its commission; the history tab opens its receipt, which prints.
    @Test
    public void job68_payoutReportHistoryAndReceipt() throws Exception {
        // Seeds a successful payout of 2000 with its account, RRN and an agent commission of
        // "4.5", which the report shows as "Commission 4.5".
        JsonObject t = rule.server.store.record(asha, "Payout", 2000, "Success", json("service_id", 30, "account_number", "12345678901",
                "mobile", "9822000011", "bank_rrn", "RRN778899", "agent_commission", "4.5"));
        PayoutDashboardActivity a = HomeJobsTest.fromTile(rule, "Payout", PayoutDashboardActivity.class);
        // The printer is paired after the screen opens but before Print is tapped.
        ByteArrayOutputStream printed = pairedPrinter(a);
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(1).view);
        idle(100);
        // Bottom tab 1 is the report list and bottom tab 2 the history list.
        ServerListFragment report = (ServerListFragment) a.navigator.currentFragment;
        StubBackendRule.idleUntil(() -> !report.rows.isEmpty());
        assertEquals(1, report.rows.size());
        assertTrue(report.rows.get(0).detail, report.rows.get(0).detail.startsWith("Commission 4.5"));
        HomeJobsTest.tap(a.bottomTabLayout.getTabAt(2).view);
        idle(100);
        PayoutHistoryFragment history = (PayoutHistoryFragment) a.navigator.currentFragment;
        tapFirstRow(history);
        // Tapping a history row shows the receipt dialog under the tag "PayoutReceiptDialog".
        PayoutReceiptDialog receipt = (PayoutReceiptDialog) history.getChildFragmentManager().findFragmentByTag("PayoutReceiptDialog");
        assertEquals("Trn ID : " + t.get("transaction_id").getAsString(), text(receipt.titleView));
        assertEquals("RRN778899", text(receipt.rrnView));
        assertEquals("Success", text(receipt.statusView));
        HomeJobsTest.tap(receipt.printButton);
        // The printed bytes are read as UTF-8. They must hold the business name, the title, the
        // RRN and the amount as "2000.0".
        String out = printed.toString("UTF-8");
        assertTrue(out, out.contains("Asha Telecom") && out.contains("Payout Receipt") && out.contains("RRN778899") && out.contains("2000.0"));
        shareOnWhatsApp(a, receipt.whatsAppButton);
    }

    // Job 69: the Cash Collection tile's screen lists a collection; its receipt prints.
    @Test
    public void job69_cashCollectionReceiptPrints() throws Exception {
        // A cash collection of 750 with service_id 27. The receipt shows the amount as "750.00".
        JsonObject t = rule.server.store.record(asha, "Cash Collection", 750, "Success", json("service_id", 27));
        CashCollectionDashboardActivity a = HomeJobsTest.fromTile(rule, "Cash Collection", CashCollectionDashboardActivity.class);
        ByteArrayOutputStream printed = pairedPrinter(a);
        ServerListFragment list = (ServerListFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        tapFirstRow(list);
        // Tapping the row shows ReceiptFragment2 under its class name as tag.
        ReceiptFragment2 receipt = (ReceiptFragment2) list.getChildFragmentManager().findFragmentByTag("ReceiptFragment2");
        assertEquals("Trn ID : " + t.get("transaction_id").getAsString(), text(receipt.titleText));
        // The biller name shown is the retailer's full name.
        assertEquals("Asha Rao", text(receipt.billerNameText));
        assertEquals("Amount 750.00", text(receipt.amountView));
        HomeJobsTest.tap(receipt.printFab);
        String out = printed.toString("UTF-8");
        // The print must hold the title, the transaction id and the amount "750.00".
        assertTrue(out, out.contains("Cash Collection") && out.contains(t.get("transaction_id").getAsString()) && out.contains("750.00"));
        shareOnWhatsApp(a, receipt.whatsAppFab);
    }

    // Job 109 from a receipt: a contact the user already has for the number stays; only the one the share saved goes.
    @Test
    public void job69_whatsAppShareKeepsTheUsersOwnContact() throws Exception {
        // The user's own contact for the number: a raw contact with no account type, plus a name
        // row and a phone row.
        android.content.ContentResolver contacts = ApplicationProvider.getApplicationContext().getContentResolver();
        android.content.ContentValues raw = new android.content.ContentValues();
        raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
        long own = android.content.ContentUris.parseId(contacts.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        android.content.ContentValues name = new android.content.ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, own);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Ravi Kumar");
        contacts.insert(ContactsContract.Data.CONTENT_URI, name);
        android.content.ContentValues phone = new android.content.ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, own);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "9876543210");
        contacts.insert(ContactsContract.Data.CONTENT_URI, phone);

        // The same share flow as shareOnWhatsApp, run once the contact already exists.
        rule.server.store.record(asha, "Cash Collection", 750, "Success", json("service_id", 27));
        CashCollectionDashboardActivity a = HomeJobsTest.fromTile(rule, "Cash Collection", CashCollectionDashboardActivity.class);
        ServerListFragment list = (ServerListFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        tapFirstRow(list);
        ReceiptFragment2 receipt = (ReceiptFragment2) list.getChildFragmentManager().findFragmentByTag("ReceiptFragment2");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(app);
        HomeJobsTest.tap(receipt.whatsAppFab);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etShareWhatsAppMobNo)).setText("9876543210");
        HomeJobsTest.tap(dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog));
        // The share is started about 2.5 s after the tap.
        idle(2500);
        assertEquals("com.whatsapp", shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
        // Goes past the 35 s after which the contact saved by the share is deleted.
        idle(35000);
        try (Cursor saved = a.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9876543210"),
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Exactly one contact is left for the number, and it is the user's own, by its name.
            assertEquals(1, saved.getCount());
            assertTrue(saved.moveToFirst());
            assertEquals("Ravi Kumar", saved.getString(0));
        }
    }

    /**
     * Job 109 from these receipts: WhatsApp asks for the customer's number; Share saves it as a contact of the phone,
     * then hands the receipt's picture to WhatsApp for that number; 35 s after the share the contact is deleted again.
     */
    static void shareOnWhatsApp(Activity host, View whatsApp) throws InterruptedException {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.whatsapp";
        // With the messaging app's package installed, the receipt offers the share.
        shadowOf(host.getPackageManager()).installPackage(app);
        HomeJobsTest.tap(whatsApp);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etShareWhatsAppMobNo)).setText("9876543210");
        HomeJobsTest.tap(dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog));
        // A "Wait..." toast shows until the share is started 2.5 s later.
        assertEquals("Wait...", ShadowToast.getTextOfLatestToast());
        idle(2500);
        Intent shared = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        // The jid is the typed number with "91" put in front and "@s.whatsapp.net" after it.
        assertEquals("919876543210@s.whatsapp.net", shared.getStringExtra("jid"));
        // The shared stream is the receipt picture, ending in sale_transreceipt.png.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("sale_transreceipt.png"));
        try (Cursor saved = host.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9876543210"),
                new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // The contact saved by the share carries the number itself as its display name.
            assertTrue(saved.moveToFirst());
            assertEquals("9876543210", saved.getString(0));
        }
        // 35 s after the share, no contact for the number is left.
        idle(35000);
        try (Cursor saved = host.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9876543210"), null, null, null, null)) {
            assertEquals(0, saved.getCount());
        }
    }

    // Jobs 68-69 error path: with no paired printer the receipt's print says so.
    @Test
    public void receiptPrintWithoutPairedPrinter() throws Exception {
        rule.server.store.record(asha, "Cash Collection", 750, "Success", json("service_id", 27));
        CashCollectionDashboardActivity a = fromTile("Cash Collection", CashCollectionDashboardActivity.class);
        // The adapter is on but has no bonded devices, so printing finds no printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ServerListFragment list = (ServerListFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        tapFirstRow(list);
        HomeJobsTest.tap(((ReceiptFragment2) list.getChildFragmentManager().findFragmentByTag("ReceiptFragment2")).printFab);
        assertEquals("No Paired Printers found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Turns alternating keys and values into a JSON object; json("service_id", 27) gives
     * {"service_id":27}. Numbers stay numbers and any other value is cast to String. An odd count
     * of arguments throws ArrayIndexOutOfBoundsException, and a value that is neither a number nor
     * a string throws ClassCastException.
     */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }
}
