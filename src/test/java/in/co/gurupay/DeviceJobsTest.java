package in.co.gurupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bbps.fragment.BbpsReceiptFragment;
import app.emi.sdk.EmvPbocController;
import app.bluetooth2.AudioChannel;
import app.pos.ActionEvents;
import app.pos.DatabaseHelper;
import app.pos.DeviceConnectTask;
import app.pos.KeyInjectionManager;
import app.pos.OfflineService;
import app.pos.PosApplication;
import app.pos.TlvParser;
import app.pos.TransactionHandler;
import app.pos.card.ErrorCode;
import app.pos.card.PosController;
import app.pos.card.TagBytes;
import app.pos.card.response.KeyResponse;
import app.printer.PrinterConnection;
import app.response.MposController;
import app.response.PaymentCallback;
import audio.headset.HeadsetSignalPlayer;
import comm.message.MessageComm;
import stub.backend.CardReaderStandIn;
import com.morefun.yapi.device.reader.mag.MagCardInfo;
import com.pos.app.TransactionActivity;
import device.service.DeviceManager;

/** The card reader, terminal and receipt jobs (101-110 of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // The terminal's database and preferences are held in statics; each test starts on a fresh app.
        DatabaseHelper.instance = null;
        PosApplication.preferences = null;
        PosApplication.instance = null;
        ActionEvents.instance = null;
    }

    // Job 101: OfflineService, started as Android starts it, uploads one stored sale per start and starts itself again
    // while any are left; the host records the good sales, and the one it refuses (its session is unknown) is dropped.
    @Test
    public void job101_offlineServiceUploadsEveryStoredSale() throws Exception {
        PosApplication app = new PosApplication(context);
        String session = offlineSession(app);
        storeOfflineSale(app, "7", session + "|amount=15000|transactionType=SALE|trackData=4111111111111111D3012|isOffline=1");
        storeOfflineSale(app, "8", "userId=1|sessionId=S0|amount=25000|transactionType=SALE|trackData=4111111111111111D3012|isOffline=1");
        storeOfflineSale(app, "9", session + "|amount=35000|transactionType=SALE|trackData=4111111111111111D3012|isOffline=1");

        Intent start = new Intent(context, OfflineService.class);
        for (int left = 2; left >= 0 && start != null; left--) {
            Robolectric.buildService(OfflineService.class, start).create().startCommand(0, 1);
            final int stored = left;
            StubBackendRule.idleUntil(() -> app.countOfflineTxns() == stored);
            start = shadowOf((android.app.Application) context).getNextStartedService();
        }

        assertEquals(0, app.countOfflineTxns());
        List<Double> amounts = new ArrayList<>();
        for (com.google.gson.JsonElement t : rule.server.store.list("transactions")) amounts.add(t.getAsJsonObject().get("amount").getAsDouble());
        assertEquals(Arrays.asList(350.0, 150.0), amounts);
        assertEquals("411111XXXXXX1111", rule.server.store.list("transactions").get(0).getAsJsonObject().get("card_number").getAsString());
    }

    // A stored sale the host does not answer (it is down) stays stored and is uploaded on a later start.
    @Test
    public void offlineSaleTheHostDoesNotAnswerIsKeptAndUploadedLater() throws Exception {
        PosApplication app = new PosApplication(context);
        storeOfflineSale(app, "7", offlineSession(app) + "|amount=15000|transactionType=SALE|trackData=4111111111111111D3012|isOffline=1");
        rule.server.on("mpos.example/mpos/paymentMerged", req -> new stub.backend.StubServer.Reply(503, "text/plain", new byte[0]));

        Robolectric.buildService(OfflineService.class, new Intent(context, OfflineService.class)).create().startCommand(0, 1);
        StubBackendRule.idleUntil(() -> app.countOfflineTxns() == 0 || shadowOf((android.app.Application) context).peekNextStartedService() != null);
        assertEquals(1, app.countOfflineTxns());

        rule.server.on("mpos.example/mpos/paymentMerged", null);
        Robolectric.buildService(OfflineService.class, shadowOf((android.app.Application) context).getNextStartedService()).create().startCommand(0, 1);
        StubBackendRule.idleUntil(() -> app.countOfflineTxns() == 0);
        assertEquals(0, app.countOfflineTxns());
        assertEquals(150.0, rule.server.store.list("transactions").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    // Job 102 (and 103, 104 on the reader): a card sale on the paired MP-63 reader: the terminal signs in, connects the
    // reader over Bluetooth, which reads the inserted chip card and takes its PIN; the host approves the sale and records it for the retailer.
    @Test
    public void job102_cardSaleOnPairedReaderIsApprovedAndRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        CardReaderStandIn.pair().insert("4111111111111111");
        MposController mpos = new MposController(activity);
        List<String> results = new ArrayList<>();
        mpos.initialize("GP1001", "1234", new PaymentCallback() {
            public void onSuccess(app.pos.ResponseData r) { results.add("success " + r.message); }
            public void onError(String e) { results.add("error " + e); }
            public void onComplete(app.pos.ResponseData r) { results.add("complete " + r.code); }
        });

        mpos.processTransaction("SALE", new FrameLayout(activity), "ORD1", "150.00");
        StubBackendRule.idleUntil(() -> results.size() == 2);

        assertEquals(Arrays.asList("success Approved", "complete NA"), results);
        JsonObject txn = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
        assertEquals(150.0, txn.get("amount").getAsDouble(), 0.001);
        assertEquals(5150.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }

    // A card sale needs a paired reader; with none the caller's payment callback is told to pair one.
    @Test
    public void cardSaleWithoutPairedReaderAsksToPairOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MposController mpos = new MposController(activity);
        List<String> results = new ArrayList<>();
        mpos.initialize("GP1001", "1234", new PaymentCallback() {
            public void onSuccess(app.pos.ResponseData r) { results.add("success " + r.code); }
            public void onError(String e) { results.add("error " + e); }
            public void onComplete(app.pos.ResponseData r) { results.add("complete " + r.code); }
        });

        mpos.processTransaction("SALE", new FrameLayout(activity), "ORD1", "150.00");
        PosApplication core = mpos.sdkHandler.core;
        StubBackendRule.idleUntil(() -> results.size() == 2);

        assertTrue(core.getSessionIdValue().startsWith("S"));
        assertEquals("150.00", core.transactionAmount);
        assertEquals(Arrays.asList("error Check Bluetooth status or pair Device status. Minimum one device should be paired in order to perform transaction.",
                "complete MD16"), results);
    }

    // Job 105: a card sale on the smart POS terminal (MF919): after sign-in the terminal's transaction screen opens and
    // waits for the card; the card swiped through its reader goes to the host, which approves and records the sale, and the screen closes.
    // Job 107: a wallet status request then asks the host for the sale's receipt and prints it on the terminal's printer.
    @Test
    public void job105_107_smartPosSwipedCardSaleIsApprovedAndItsReceiptPrinted() throws Exception {
        ShadowBuild.setModel("MF919");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MposController mpos = new MposController(activity);
        List<String> results = new ArrayList<>();
        mpos.initialize("GP1001", "1234", new PaymentCallback() {
            public void onSuccess(app.pos.ResponseData r) { results.add("success " + r.message); }
            public void onError(String e) { results.add("error " + e); }
            public void onComplete(app.pos.ResponseData r) { results.add("complete " + r.code); }
        });
        mpos.processTransaction("SALE", new FrameLayout(activity), "ORD2", "150.00");
        StubBackendRule.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MagCardInfo card = new MagCardInfo();
        card.cardNumber = "4111111111111111";
        card.track2 = "4111111111111111D25122010000000000";
        card.serviceCode = "201";
        card.cardholderName = "SHARMA/ASHA";
        DeviceManager.swipedCard = card;

        TransactionActivity screen = Robolectric.buildActivity(TransactionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StubBackendRule.idleUntil(() -> results.size() == 2);

        assertEquals(Arrays.asList("success Approved", "complete NA"), results);
        assertTrue(screen.isFinishing());
        JsonObject txn = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
        assertEquals(150.0, txn.get("amount").getAsDouble(), 0.001);

        List<String> printed = app.emi.sdk.SDKManager.instance.deviceService.printedLines;
        printed.clear();
        mpos.processTransaction("WALLET STATUS", new FrameLayout(activity), "ORD2", "150.00");
        StubBackendRule.idleUntil(() -> printed.contains("*** CUSTOMER COPY ***"));

        String day = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String user = rule.server.store.user("9000000001").get("user_id").getAsString();
        String text = String.join("\n", printed);
        assertTrue(text, text.contains("DATE: " + day) && text.contains("MID: M" + user) && text.contains("TID: T" + user)
                && text.contains("BATCH NO: 1 INVOICE: " + txn.get("invoice_number").getAsString()) && text.contains("Transaction Approved")
                && text.contains("APPR CODE: " + txn.get("approval_code").getAsString()) && text.contains("RRN: " + txn.get("bank_rrn").getAsString())
                && text.contains("TXN ID: " + txn.get("transaction_id").getAsString()) && text.contains("TOTAL AMOUNT   : Rs.150.00")
                && text.contains("Asha Telecom\nState Bank of India BANK") && text.contains("Vikram Nair")
                && text.contains("DEBIT\nCard No. 411111XXXXXX1111  SWIPE"));
    }

    // Job 103: choosing a paired "MP-" Bluetooth reader opens the link and connects it: the reader gets the terminal's
    // clock, and a reader that accepts is reported connected (5001). Job 104: the inserted card's chip data is then read
    // for its track 2 and expiry date, the latter taken from the four digits after the track's separator when the card
    // holds no expiry date record (5F24).
    @Test
    public void job103_104_connectedReaderGetsClockAndGivesCardData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        TransactionHandler handler = new TransactionHandler(activity);
        List<Integer> messages = new ArrayList<>();
        handler.core.mainHandler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what));
        CardReaderStandIn reader = CardReaderStandIn.pair().insert("4111111111111111");

        handler.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.address));
        StubBackendRule.idleUntil(() -> !messages.isEmpty());

        assertEquals("MP63", handler.core.deviceType);
        assertEquals(Arrays.asList(5001), messages);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), reader.clock.substring(0, 8));
        KeyResponse card = PosController.readIcInfo(Arrays.asList(TagBytes.tag08, TagBytes.tag24, TagBytes.tag03), true);
        assertEquals(ErrorCode.NOERROR, card.errorCode);
        assertEquals("4111111111111111D3012201000000000F", card.payload);
        assertEquals("301231", card.value);
        reader.insert("6522000000000018");
        assertEquals("2909", PosController.readIcInfo(Arrays.asList(TagBytes.tag24), true).value);
    }

    // Job 106: key injection reads the reader's public key and sends it to the key server, which records it and
    // answers with the key envelope; the envelope is loaded onto the reader.
    @Test
    public void job106_keyInjectionLoadsServerEnvelopeOntoReader() throws Exception {
        CardReaderStandIn reader = connectReader();
        PosApplication app = new PosApplication(context);
        KeyInjectionManager keys = new KeyInjectionManager(context, app, null);
        keys.serialNumber = "QPOS123";

        assertEquals(reader.publicKey, keys.fetchDevicePublicKey());
        keys.new KeyInjectionTask().execute();
        StubBackendRule.idleUntil(() -> reader.keyEnvelope != null);

        JsonObject recorded = rule.server.store.find("key_injections", "serial_number", "QPOS123");
        assertEquals("30" + reader.publicKey.substring(0, reader.publicKey.length() - 2), recorded.get("public_key").getAsString());
        String envelope = recorded.get("envelope").getAsString();
        assertEquals(64, envelope.length());
        assertEquals(envelope, reader.keyEnvelope);
    }

    // The key server refuses a request whose checksum is not that of the phone id: nothing is loaded on the reader.
    @Test
    public void keyInjectionWithBadChecksumIsRefused() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.baseUrl() + "/keyinjection.example/QposKeyInjection/initialize").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("requestMessage=" + URLEncoder.encode("{serialNumber:'QPOS123',publicKey:'30A1B2C3',imeinumber:'X',checksum:'00'}", "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Checksum mismatch"));
        }
        assertEquals(0, rule.server.store.list("key_injections").size());
    }

    // Job 108: 'Print' on the BBPS receipt writes the receipt to the paired Bluetooth printer.
    @Test
    public void job108_bbpsReceiptPrintsOnPairedBluetoothPrinter() throws Exception {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(adapter).setEnabled(true);
        shadowOf(printer).setName("BT-Printer");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        shadowOf(printer.createRfcommSocketToServiceRecord(PrinterConnection.SPP_UUID)).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { printed.write(b); }
            @Override public void write(byte[] b, int off, int len) { printed.write(b, off, len); }
            @Override public void flush() { }
        });
        BbpsReceiptFragment receipt = BillsJobsTest.paidBillReceipt(rule);

        HomeJobsTest.tap(receipt.printReceiptButton);

        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("Asha Telecom") && text.contains(receipt.transaction.transactionId)
                && text.contains("Maharashtra State Electricity") && text.contains("Rs.1240.0"));
        assertTrue(text.endsWith("Thank You!           \n\n\n\n"));
        assertEquals("Connected with BT-Printer", ShadowToast.getTextOfLatestToast());
    }

    // Job 109: 'WhatsApp' on the BBPS receipt asks for the number and shares the receipt image with WhatsApp for it.
    @Test
    public void job109_bbpsReceiptSharedOnWhatsApp() throws Exception {
        BbpsReceiptFragment receipt = BillsJobsTest.paidBillReceipt(rule);
        android.app.Activity activity = receipt.requireActivity();
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);

        HomeJobsTest.tap(receipt.shareWhatsAppButton);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputEditText number = dialog.findViewById(R.id.etShareWhatsAppMobNo);
        number.setText("98765");
        HomeJobsTest.tap(dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog));
        assertEquals("Mobile Number should contain 10 digit", String.valueOf(number.getError()));
        number.setText("9876543210");
        HomeJobsTest.tap(dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog));

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("919876543210@s.whatsapp.net", shared.getStringExtra("jid"));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("bbps_transreceipt.png"));
    }

    // Job 109: cancelling the number dialog of the BBPS receipt saves no contact for the customer's number.
    @Test
    public void job109_bbpsShareCancelledSavesNoContact() throws Exception {
        BbpsReceiptFragment receipt = BillsJobsTest.paidBillReceipt(rule);
        android.app.Activity activity = receipt.requireActivity();
        HomeJobsTest.tap(receipt.shareWhatsAppButton);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9822222222", String.valueOf(((TextInputEditText) dialog.findViewById(R.id.etShareWhatsAppMobNo)).getText()));
        HomeJobsTest.tap(dialog.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog));

        try (android.database.Cursor saved = activity.getContentResolver().query(android.net.Uri.withAppendedPath(
                android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "9822222222"), null, null, null, null)) {
            assertEquals(0, saved.getCount());
        }
    }

    // Job 110: the audio-jack reader's channel follows the headset plug: plug-in is reported and the volume raised, unplug powers it off.
    @Test
    public void job110_headsetPlugIsReportedToTheReaderListener() {
        List<String> events = new ArrayList<>();
        PosController.deviceListener = new PosController.DeviceListener() {
            public void onDevicePlugout(String d) { events.add("out"); }
            public void onDevicePlugin(String d) { events.add("in"); }
        };
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        new AudioChannel().init(context);

        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        HeadsetSignalPlayer.powerOn = true;
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("in", "out"), events);
        assertFalse(HeadsetSignalPlayer.powerOn);
    }

    // ---------------------------------------------------------------- rules the reader jobs rest on

    // BER-TLV of the card data: two- and three-byte tags, 00 padding between records, and a truncated record ending the parse.
    @Test
    public void tlvParserReadsMultiByteTagsSkipsPaddingAndStopsAtTruncatedRecord() {
        TlvParser parser = new TlvParser();
        Map<String, String> tags = parser.parseTlv("9F0206000000015000" + "00" + "DF810102ABCD" + "5A0841111111");
        assertEquals("000000015000", tags.get("9F02"));
        assertEquals("ABCD", tags.get("DF8101"));
        assertEquals(2, tags.size());
    }

    // A reader that does not answer the connect (powered off) is reported as "Pos powered off." (MD33) and the link closed.
    @Test
    public void readerThatDoesNotAnswerIsReportedPoweredOff() throws Exception {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        CardReaderStandIn reader = CardReaderStandIn.pair().powerOff();
        PosApplication app = new PosApplication(context);
        app.prepareConnection();

        new DeviceConnectTask(app, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.address)).run();

        assertEquals("MD33", app.txnResultMap.get("responseCode"));
        assertEquals("Pos powered off.", app.lastMessage);
        assertFalse(MessageComm.channel.isConnected());
    }

    // A reader is connected for an online user; an offline user whose offline window has run out gets none, and
    // without network is told the session is not available (MD62).
    @Test
    public void connectDeviceNeedsUnexpiredOfflineWindowForOfflineUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionHandler handler = new TransactionHandler(activity);
        handler.core.prefs().edit().putBoolean("isOffline", true).commit();
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("MP-63");

        handler.connectDevice(device);

        assertEquals("MD62", handler.core.txnResultMap.get("responseCode"));
        assertEquals("", handler.core.deviceType);
        assertFalse(MessageComm.started);
    }

    // The reader's card read: a chip card swiped is asked to be inserted, a PIN entry cancelled on the reader cancels
    // the transaction, and a chip the reader can't read is reported as a card error.
    @Test
    public void cardReadOutcomesOnTheReader() throws Exception {
        CardReaderStandIn reader = connectReader().swipe("4111111111111111");
        PosApplication app = new PosApplication(context);
        List<String> results = new ArrayList<>();
        PosApplication.state.callback = (PosApplication.ResultListener) (c, ok, code, message, seq, amount, data) -> results.add(message);
        KeyInjectionManager mp63 = new KeyInjectionManager(context, app, null);

        mp63.readCard();
        assertEquals("Chip enabled card. Please insert card...", app.lastMessage);
        reader.insert("4111111111111111").cancelPinEntry();
        mp63.readCard();
        reader.insert("4000000000000002");
        mp63.readCard();

        assertEquals(Arrays.asList("Transaction Cancel", "Reason Card Error"), results);
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void tearDown() throws InterruptedException {
        MessageComm.stopRequested = true;
        if (MessageComm.receiveThread != null) {
            MessageComm.receiveThread.join(2000);
            MessageComm.receiveThread = null;
        }
        MessageComm.channel = MessageComm.bluetoothChannel;
        MessageComm.bluetoothChannel.disconnect();
        ((app.bluetooth2.BluetoothChannel) MessageComm.bluetoothChannel).lastFailTime = 0; // a fresh start has no failed connect to wait after
        if (CardReaderStandIn.paired != null) CardReaderStandIn.paired.unpair();
        DeviceManager.swipedCard = null;
        EmvPbocController.instance = null;
        MessageComm.started = false;
        MessageComm.messageQueue.clear();
        PosApplication.state.callback = null;
        PosController.deviceListener = READER_LISTENER;
        HeadsetSignalPlayer.unregisterHeadsetReceiver();
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
        }
    }

    private static final PosController.DeviceListener READER_LISTENER = PosController.deviceListener;

    /** Shows the BBPS receipt of a 150.00 electricity bill paid by retailer "Asha Stores". */
    /** Pairs the reader stand-in and connects it the way the app does (the link opened, then the reader connected). */
    private CardReaderStandIn connectReader() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        CardReaderStandIn reader = CardReaderStandIn.pair();
        new PosApplication(context).prepareConnection();
        assertTrue(PosController.connectPos(reader.address).enabled);
        return reader;
    }

    /** The terminal in offline mode, signed in at the host; the session part of a stored sale's message. */
    private String offlineSession(PosApplication app) throws Exception {
        new ActionEvents(app);
        app.prefs().edit().putBoolean("isOffline", true).commit();
        JsonObject login = hostPost("login", "userName=GP1001|password=1234");
        return "userId=" + login.get("userId").getAsString() + "|sessionId=" + login.get("sessionId").getAsString();
    }

    /** Stores a sale taken offline as the reader app keeps it ("{requestMessage=...}" under its transaction counter). */
    private static void storeOfflineSale(PosApplication app, String counter, String message) {
        app.offlineDataStore.saveTransaction(PosApplication.HOST_URL + "/paymentMerged", "GP1001", "{requestMessage=" + message + "}",
                "D1", "OFFLINE", "1", counter, "150.00", "411111XXXXXX1111", "", "1", counter, "SALE", "DEBIT", "", "", "", "");
    }

    /** Signs the terminal in at the stub card host (as the reader app did before going offline). */
    private JsonObject hostPost(String op, String requestMessage) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.baseUrl() + "/mpos.example/mpos/" + op).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("deviceId=D1&requestMessage=" + URLEncoder.encode(requestMessage, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
