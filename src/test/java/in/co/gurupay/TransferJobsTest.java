/*
 * Robolectric tests that drive the money-transfer dashboard against the stub backend held by
 * StubBackendRule. Each test opens the dashboard from its home tile, types into its views and taps
 * its buttons, then checks both what is shown and the rows in the backend store: remitters,
 * beneficiaries, transactions, and the agent user's balance. Backend calls finish asynchronously,
 * so the tests wait with StubBackendRule.idleUntil on a condition. The current screen is read from
 * the fragment container after idling the main looper. Sender and beneficiary steps run in the
 * app's order: search sender, pick channel, pick or add beneficiary, enter amount, accept charge,
 * receipt.
 */
package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.printer.PrinterConnection;
import app.transfer.ui.ChannelSelectFragment;
import app.transfer.ui.DateOfBirthFragment;
import app.transfer.ui.TransferAmountFragment;
import app.transfer.ui.TransferReceiptScreen;
import app.transfer.ui.ValidationFragment;
import app.transfer.ui.VerificationDialogFragment;
import in.lorvitor.app.dmt.activity.DMTDashboard;

/** Money transfer (DMT) jobs 32-35 of jobs.md. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own rule
     * and server store, and balances start again from 5000 (asserted in the rule tests below).
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    // Job 32: the agent looks up a registered sender; the channels and then the sender's beneficiaries are listed.
    @Test
    public void job32_lookUpSenderListsBeneficiaries() throws Exception {
        DMTDashboard dmt = startDmt();
        ChannelSelectFragment channels = search(dmt, "9811111111");
        // Sender 9811111111 already exists in the stub, so the lookup lands straight on the
        // channel list, with Paytm as its first channel.
        assertEquals("Paytm", channels.listView.getAdapter().getItem(0));

        pickChannel(channels, 0);
        assertEquals("Beneficiaries on Paytm", channels.titleText.getText().toString());
        // A beneficiary row joins the holder's name and, on a second line, the bank name and
        // account number.
        assertEquals("Farah Khan\nPunjab National Bank 50100200300", channels.listView.getAdapter().getItem(0));
    }

    // Job 32: a new sender is asked for a name, registered, and confirmed with the OTP sent to the sender.
    @Test
    public void job32_registerNewSenderWithOtp() throws Exception {
        DMTDashboard dmt = startDmt();
        dmt.senderMobileInput.setText("9844444444");
        HomeJobsTest.tap(dmt.findViewById(in.co.gurupay.R.id.btnSearchSender));
        // The register form only appears when the lookup finds no sender, so 9844444444 must be
        // unknown to the stub.
        StubBackendRule.idleUntil(() -> dmt.registerLayout.getVisibility() == android.view.View.VISIBLE);
        dmt.firstNameInput.setText("Meera");
        dmt.lastNameInput.setText("Rao");
        HomeJobsTest.tap(dmt.findViewById(in.co.gurupay.R.id.btnRegisterSender));
        StubBackendRule.idleUntil(() -> dmt.getSupportFragmentManager().findFragmentByTag("VerificationDialogFragment") != null);
        VerificationDialogFragment otp = (VerificationDialogFragment) dmt.getSupportFragmentManager().findFragmentByTag("VerificationDialogFragment");
        JsonObject sender = rule.server.store.find("remitters", "mobile", "9844444444");
        assertEquals("OTPPENDING", sender.get("status").getAsString());
        // The stub keeps each OTP it sends under a purpose key; a sender's key is "dmt-sender:"
        // plus the mobile number.
        otp.otpInput.setText(rule.server.store.otpFor("dmt-sender:9844444444"));
        HomeJobsTest.tap(otp.verifyButton);
        StubBackendRule.idleUntil(() -> current(dmt) instanceof ChannelSelectFragment);

        assertEquals("REGISTERED", sender.get("status").getAsString());
        assertEquals("Meera", sender.get("first_name").getAsString());
        // The channel screen reached after the OTP carries the newly registered mobile number.
        assertEquals("9844444444", ((ChannelSelectFragment) current(dmt)).mobileNo);
    }

    // Job 33: validate a new beneficiary's account (holder's name from the bank), save it and confirm by OTP.
    @Test
    public void job33_addAndValidateBeneficiary() throws Exception {
        DMTDashboard dmt = startDmt();
        ChannelSelectFragment channels = search(dmt, "9811111111");
        pickChannel(channels, 0);
        HomeJobsTest.tap(channels.addBeneficiaryButton);
        ValidationFragment form = (ValidationFragment) current(dmt);
        form.nameInput.setText("Kiran Joshi");
        form.accountInput.setText("12345678901");
        form.ifscInput.setText("sbin0000001");
        form.beneficiaryMobileInput.setText("9833333333");
        HomeJobsTest.tap(form.validateButton);
        // validated turns true only once the bank lookup returns the holder's name, which is then
        // shown in resultView.
        StubBackendRule.idleUntil(() -> form.validated);
        assertEquals("Kiran Joshi", form.resultView.getText().toString());
        // Validation is charged to the agent: 5000 - 4999 = 1.
        assertEquals(4999.0, balance(), 0.001);

        HomeJobsTest.tap(form.saveButton);
        StubBackendRule.idleUntil(() -> dmt.getSupportFragmentManager().findFragmentByTag("VerificationDialogFragment") != null);
        VerificationDialogFragment otp = (VerificationDialogFragment) dmt.getSupportFragmentManager().findFragmentByTag("VerificationDialogFragment");
        JsonObject added = rule.server.store.find("beneficiaries", "beneficiary_account_number", "12345678901");
        // The beneficiary's OTP key uses the id the store gave the new row, so the row must be
        // read back first.
        otp.otpInput.setText(rule.server.store.otpFor("dmt-beneficiary:" + added.get("beneficiary_id").getAsString()));
        HomeJobsTest.tap(otp.verifyButton);
        // Waits for both effects of the OTP: the row is activated and the app returns to the
        // channel list.
        StubBackendRule.idleUntil(() -> added.get("active").getAsBoolean() && current(dmt) instanceof ChannelSelectFragment);
        assertTrue(added.get("is_account_verified").getAsBoolean());
    }

    // Job 34: send money to a beneficiary, accept the charge and see the receipt; the wallet pays amount and charge.
    // The receipt's Print writes it to the paired Bluetooth printer (none paired: it says so); Share checks the
    // customer's number and sends the receipt's picture to WhatsApp for it.
    @Test
    public void job34_sendMoneyReceiptPrintsAndShares() throws Exception {
        DMTDashboard dmt = startDmt();
        TransferReceiptScreen receipt = sendMoney(dmt);
        // The total shows the transfer amount, 1000, without the service charge.
        assertEquals("\u20b91000.0", receipt.totalText.getText().toString());
        JsonObject txn = last("transactions");
        assertEquals(txn.get("transaction_id").getAsString(), receipt.transactionId);
        assertEquals("Farah Khan", txn.get("beneficiary_name").getAsString());
        // The wallet pays amount plus charge: 5000 - 1000 - 10 = 3990.
        assertEquals(3990.0, balance(), 0.001);
        android.view.View print = receipt.getView().findViewById(in.co.gurupay.R.id.btnPrint);
        // The permission and an enabled adapter let Print reach the bonded-device lookup; with no
        // bonded devices it shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        HomeJobsTest.tap(print);
        assertEquals("No Paired Printers found", ShadowToast.getTextOfLatestToast());

        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(printer).setName("BT-Printer");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures every byte the app writes to the printer socket. The write methods are
        // overridden, so the unconnected pipe is never used, and flush does nothing.
        shadowOf(printer.createRfcommSocketToServiceRecord(PrinterConnection.SPP_UUID)).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { printed.write(b); }
            @Override public void write(byte[] b, int off, int len) { printed.write(b, off, len); }
            @Override public void flush() { }
        });
        HomeJobsTest.tap(print);
        // The printed text must hold the shop name, the transaction id, the beneficiary, the
        // amount as "Rs.1000.0" and the closing line.
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("Asha Telecom") && text.contains(receipt.transactionId) && text.contains("Farah Khan")
                && text.contains("Rs.1000.0") && text.contains("Thank You!"));

        // Share needs WhatsApp installed, so a package with its name is registered with the
        // package manager.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(dmt.getPackageManager()).installPackage(whatsApp);
        HomeJobsTest.tap(receipt.getView().findViewById(in.co.gurupay.R.id.btnShare));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = dialog.findViewById(in.co.gurupay.R.id.etShareMobile);
        // A 10-digit number starting with 5 is refused with an error on the field, and no share
        // starts.
        number.setText("5876543210");
        HomeJobsTest.tap(dialog.findViewById(in.co.gurupay.R.id.btnShareConfirm));
        assertEquals("Enter valid Mobile Number", String.valueOf(number.getError()));
        number.setText("9876543210");
        HomeJobsTest.tap(dialog.findViewById(in.co.gurupay.R.id.btnShareConfirm));
        // The share is not started on the tap itself; advancing the main looper's clock by 2500 ms
        // runs the tasks due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));

        // The started activity wraps the WhatsApp intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent shared = shadowOf(dmt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        // The target chat id is "91" plus the 10-digit number plus "@s.whatsapp.net".
        assertEquals("919876543210@s.whatsapp.net", shared.getStringExtra("jid"));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("dmt_transreceipt.png"));
    }

    // Job 35: the History button lists the agent's transfers.
    @Test
    public void job35_historyListsTransfers() throws Exception {
        // Builds the transfer's detail fields, all as strings, for a transaction row the history
        // screen reads.
        JsonObject made = new JsonObject();
        for (String[] kv : new String[][] {{"service_id", "1"}, {"inserted_on", "14/12/2026 10:00:00"}, {"sender_name", "Kiran Joshi"},
                {"sender_mobile_number", "9811111111"}, {"beneficiary_name", "Farah Khan"}, {"beneficiary_account_number", "50100200300"},
                {"bank_name", "Punjab National Bank"}, {"beneficiary_ifsc_code", "PUNB0000001"}, {"bank_rrn", "300000000001"},
                {"is_imps", "true"}, {"message", "Transfer successful"}, {"service_charge", "10"}}) {
            made.addProperty(kv[0], kv[1]);
        }
        // Replaces the string "1" put by the loop with the number 1 under the same key.
        made.addProperty("service_id", 1);
        // Records a successful DMT of 1500 for user 9000000001, the same agent whose balance the
        // tests read.
        rule.server.store.record(rule.server.store.user("9000000001"), "DMT", 1500, "Success", made);
        DMTDashboard dmt = startDmt();
        HomeJobsTest.tap(dmt.findViewById(in.co.gurupay.R.id.btnDmtHistory));
        DateOfBirthFragment history = (DateOfBirthFragment) current(dmt);
        StubBackendRule.idleUntil(() -> !history.items.isEmpty());

        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("Farah Khan", history.items.get(0).beneficiaryName);
        assertEquals(1500.0, history.items.get(0).amount, 0.001);
        // Row 0 is bound through its view holder, and its amount shows with the rupee sign.
        assertEquals("\u20b91500.0", ((TextView) HomeJobsTest.shownRow(history.recyclerView, 0).findViewById(in.co.gurupay.R.id.tvPartAmount)).getText().toString());
    }

    // Rules of jobs 32 and 34: a short sender number is refused on the spot; an amount under 100 or over the
    // sender's limit is refused before any charge is asked, and no money moves.
    @Test
    public void dmtRules_shortMobileAndAmountOutsideLimit() throws Exception {
        DMTDashboard dmt = startDmt();
        // Five digits are refused before any request, so no fragment is put in the container and
        // current gives null.
        dmt.senderMobileInput.setText("98111");
        HomeJobsTest.tap(dmt.findViewById(in.co.gurupay.R.id.btnSearchSender));
        assertEquals("Please enter 10 digit mobile number", dmt.senderMobileInput.getError().toString());
        assertEquals(null, current(dmt));

        ChannelSelectFragment channels = search(dmt, "9811111111");
        pickChannel(channels, 0);
        HomeJobsTest.tapItem(channels.listView, 0);
        TransferAmountFragment amount = (TransferAmountFragment) current(dmt);
        StubBackendRule.idleUntil(() -> amount.availableLimit > 0);
        // 99 is under the minimum of 100 and 20001 is over the sender's 20000 limit. Both get the
        // same dialog, and the balance stays 5000.
        for (String typed : new String[] {"99", "20001"}) {
            amount.amountField.setText(typed);
            HomeJobsTest.tap(amount.nextButton);
            idle();
            assertEquals("Transfer amount should be more than 100 and less than available limit 20000.0", dialogText());
        }
        assertEquals(5000.0, balance(), 0.001);
    }

    // Rule of job 34: an amount that is no number (a lone decimal point) is refused with a message; no charge is asked.
    @Test
    public void dmtAmountNotANumberIsRefused() throws Exception {
        DMTDashboard dmt = startDmt();
        ChannelSelectFragment channels = search(dmt, "9811111111");
        pickChannel(channels, 0);
        HomeJobsTest.tapItem(channels.listView, 0);
        TransferAmountFragment amount = (TransferAmountFragment) current(dmt);
        StubBackendRule.idleUntil(() -> amount.availableLimit > 0);
        // A lone decimal point cannot be read as a number.
        amount.amountField.setText(".");
        HomeJobsTest.tap(amount.nextButton);
        idle();
        assertEquals("Please enter a valid amount", dialogText());
        assertEquals(5000.0, balance(), 0.001);
    }

    // Error path of job 33: the bank knows no such account; the server's message is shown and nothing is charged.
    @Test
    public void dmtValidateUnknownAccountShowsServerError() throws Exception {
        DMTDashboard dmt = startDmt();
        ChannelSelectFragment channels = search(dmt, "9811111111");
        pickChannel(channels, 0);
        HomeJobsTest.tap(channels.addBeneficiaryButton);
        ValidationFragment form = (ValidationFragment) current(dmt);
        form.accountInput.setText("11112222333");
        form.ifscInput.setText("SBIN0000001");
        HomeJobsTest.tap(form.validateButton);
        // The validate button turns enabled again when the request ends, which here means the
        // error has come back.
        StubBackendRule.idleUntil(() -> form.validateButton.isEnabled());

        assertEquals("Account not found, check the account number and IFSC", dialogText());
        // A failed lookup leaves validated false and charges nothing.
        assertEquals(false, form.validated);
        assertEquals(5000.0, balance(), 0.001);
    }

    // ---- helpers ----

    /** Jobs 32-35 start: the dashboard's DMT tile (openFeature 3); the retailer has allowed contacts, which the tile asks for. */
    private DMTDashboard startDmt() throws Exception {
        // Contacts permissions are granted first so the tile's permission request does not stop
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return HomeJobsTest.fromTile(rule, "DMT", DMTDashboard.class);
    }

    /** Sends Rs 1000 from sender 9811111111 to the first beneficiary, accepts the charge; the receipt once loaded. */
    private TransferReceiptScreen sendMoney(DMTDashboard dmt) throws Exception {
        ChannelSelectFragment channels = search(dmt, "9811111111");
        pickChannel(channels, 0);
        HomeJobsTest.tapItem(channels.listView, 0);
        TransferAmountFragment amount = (TransferAmountFragment) current(dmt);
        StubBackendRule.idleUntil(() -> amount.availableLimit > 0);
        // The sender's available limit shown here is 20000, the bound the rule test checks.
        assertEquals("Available limit: \u20b920000.0", amount.limitText.getText().toString());
        amount.amountField.setText("1000");
        HomeJobsTest.tap(amount.nextButton);
        // Next asks the backend for the charge and shows it in an alert; its positive button
        // accepts it.
        StubBackendRule.idleUntil(() -> latestAlert() != null);
        HomeJobsTest.tap(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
        // The receipt is added to the amount fragment's parent manager under a tag, so it is
        // looked up by that tag.
        StubBackendRule.idleUntil(() -> amount.getParentFragmentManager().findFragmentByTag("TransferReceiptScreen") != null);
        TransferReceiptScreen receipt = (TransferReceiptScreen) amount.getParentFragmentManager().findFragmentByTag("TransferReceiptScreen");
        // Both the shown total and the loaded receipt object are needed before Print and Share can
        // be tested.
        StubBackendRule.idleUntil(() -> receipt.totalText.getText().length() > 0 && receipt.receipt != null);
        return receipt;
    }

    /**
     * Searches a sender and returns the channel screen only after its channel list has loaded, so
     * callers can pick a channel at once.
     */
    private ChannelSelectFragment search(DMTDashboard dmt, String mobile) throws Exception {
        dmt.senderMobileInput.setText(mobile);
        HomeJobsTest.tap(dmt.findViewById(in.co.gurupay.R.id.btnSearchSender));
        StubBackendRule.idleUntil(() -> current(dmt) instanceof ChannelSelectFragment);
        ChannelSelectFragment channels = (ChannelSelectFragment) current(dmt);
        StubBackendRule.idleUntil(() -> !channels.channels.isEmpty());
        return channels;
    }

    /**
     * Taps a channel and waits until the progress bar is hidden, the sign that its beneficiaries
     * have loaded.
     */
    private static void pickChannel(ChannelSelectFragment channels, int position) throws Exception {
        HomeJobsTest.tapItem(channels.listView, position);
        StubBackendRule.idleUntil(() -> channels.progressBar.getVisibility() != android.view.View.VISIBLE);
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed. Returns null
     * when the container holds no fragment.
     */
    private static Fragment current(DMTDashboard dmt) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dmt.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.flDmtContainer);
    }

    /**
     * Gives only a shown AlertDialog and null otherwise, so idleUntil can poll it until the charge
     * alert appears.
     */
    private static AlertDialog latestAlert() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /**
     * Runs all tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The message of the latest status dialog (MessageUtils), or null. */
    private static String dialogText() {
        // Reads the description view of the latest dialog while it is showing. Returns null when
        // there is none or it is hidden.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView desc = d == null || !d.isShowing() ? null : d.findViewById(in.co.gurupay.R.id.tvDialogDesc);
        return desc == null ? null : desc.getText().toString();
    }

    /**
     * The agent 9000000001's wallet balance, read straight from the store rather than from the
     * screen.
     */
    private double balance() {
        return rule.server.store.user("9000000001").get("balance").getAsDouble();
    }

    /**
     * The last row of the table; an empty table throws, since the index would be -1.
     */
    private JsonObject last(String table) {
        JsonArray all = rule.server.store.list(table);
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
