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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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
import app.bluetooth2.CommChannel;
import app.client.core.ui.model.Transaction;
import app.device.callback.Printer;
import app.device.callback.PrinterListener;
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
import app.pos.card.ResponseCode;
import app.pos.card.TagBytes;
import app.pos.card.response.KeyResponse;
import app.printer.PrinterConnection;
import app.response.MposController;
import app.response.PaymentCallback;
import audio.headset.HeadsetSignalPlayer;
import comm.message.MessageComm;
import com.melnonex.sdk.device.reader.mag.MagCardInfo;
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

    // Job 101: OfflineService uploads a sale stored while offline; the host records it and the store empties.
    @Test
    public void job101_offlineServiceUploadsStoredSale() throws Exception {
        PosApplication app = new PosApplication(context);
        new ActionEvents(app);
        app.prefs().edit().putBoolean("isOffline", true).commit();
        JsonObject login = hostPost("login", "userName=GP1001|password=1234");
        String message = "userId=" + login.get("userId").getAsString() + "|sessionId=" + login.get("sessionId").getAsString()
                + "|amount=15000|transactionType=SALE|trackData=4111111111111111D2512|isOffline=1";
        storeOfflineSale(app, message);

        Robolectric.buildService(OfflineService.class).create().startCommand(0, 1);
        StubBackendRule.idleUntil(() -> app.countOfflineTxns() == 0);

        assertEquals(0, app.countOfflineTxns());
        assertEquals(1, rule.server.store.list("transactions").size());
        JsonObject txn = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
        assertEquals(150.0, txn.get("amount").getAsDouble(), 0.001);
    }

    // An offline upload the host refuses (here: its session is no longer known) is dropped from the store, not retried.
    @Test
    public void offlineUploadRefusedByHostIsDropped() throws Exception {
        PosApplication app = new PosApplication(context);
        new ActionEvents(app);
        app.prefs().edit().putBoolean("isOffline", true).commit();
        storeOfflineSale(app, "userId=1|sessionId=S0|amount=15000|transactionType=SALE|trackData=4111111111111111D2512|isOffline=1");

        Robolectric.buildService(OfflineService.class).create().startCommand(0, 1);
        StubBackendRule.idleUntil(() -> app.countOfflineTxns() == 0);

        assertEquals(0, app.countOfflineTxns());
        assertEquals(0, rule.server.store.list("transactions").size());
    }

    // Job 102 (and 104 on the reader): a card sale on the paired MP-63 reader: the terminal signs in, connects the reader,
    // which reads the inserted chip card and takes its PIN; the host approves the sale and records it for the retailer.
    @Test
    public void job102_cardSaleOnPairedReaderIsApprovedAndRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("MP-63");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device)));
        FakeReader reader = new FakeReader();
        MessageComm.channel = reader;
        reader.replies.put(32777, chipCardReply());
        reader.replies.put(6689, hex("0000" + "1122334455667788" + "FFFF9876543210E00001"));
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
        assertTrue(new String(reader.payloads.get(6689), StandardCharsets.US_ASCII).contains("4111111111111111")); // the PIN is asked for the card read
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
    // waits for the card; the card swiped through its reader goes to the host, which approves and records the sale.
    @Test
    public void job105_smartPosSwipedCardSaleIsApprovedAndRecorded() throws Exception {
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
        assertEquals("Processing...", screen.progressText.getText().toString());
        JsonObject txn = rule.server.store.list("transactions").get(0).getAsJsonObject();
        assertEquals("SALE", txn.get("transaction_type").getAsString());
        assertEquals("411111XXXXXX1111", txn.get("card_number").getAsString());
        assertEquals(150.0, txn.get("amount").getAsDouble(), 0.001);
    }

    // Job 103: choosing a paired "MP-" Bluetooth reader opens the link and connects it: the reader gets the terminal's
    // clock, and a reader that accepts is reported connected (5001).
    @Test
    public void job103_connectTaskConnectsReaderAndSetsItsClock() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionHandler handler = new TransactionHandler(activity);
        List<Integer> messages = new ArrayList<>();
        handler.core.mainHandler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what));
        FakeReader reader = new FakeReader();
        MessageComm.channel = reader;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("MP-63");

        handler.connectDevice(device);
        StubBackendRule.idleUntil(() -> !messages.isEmpty());

        assertEquals("MP63", handler.core.deviceType);
        assertEquals("mac=00:11:22:33:44:55 ", reader.address);
        assertEquals(7428, reader.commands.get(0).intValue());
        assertEquals(14, reader.lastPayload.length - 1); // yyyyMMddHHmmss and the manufacturer id
        assertEquals(Arrays.asList(5001), messages);
    }

    // Job 104: reading the inserted card's EMV data; the reader's TLV reply gives the track 2 data and the expiry date.
    @Test
    public void job104_readIcInfoParsesTrackAndExpiryFromReaderTlv() throws Exception {
        FakeReader reader = startReader();
        assertTrue(PosController.connectPos("00:11:22:33:44:55").enabled);
        reader.replies.put(7172, icReply("5A084111111111111111" + "57114111111111111111D2512201000000000F" + "5F2403251231"));

        KeyResponse card = PosController.readIcInfo(Arrays.asList(TagBytes.tag08, TagBytes.tag24, TagBytes.tag03), true);

        assertEquals(ErrorCode.NOERROR, card.errorCode);
        assertEquals("4111111111111111D2512201000000000F", card.payload);
        assertEquals("251231", card.value);
    }

    // Job 106: key injection reads the reader's public key and sends it to the key server, which records it and
    // answers with the key envelope; the envelope is loaded onto the reader.
    @Test
    public void job106_keyInjectionLoadsServerEnvelopeOntoReader() throws Exception {
        FakeReader reader = startReader();
        reader.connect("mac=00:11:22:33:44:55 ");
        reader.replies.put(14888, hex("00" + "0004" + "A1B2C3D4"));
        PosApplication app = new PosApplication(context);
        KeyInjectionManager keys = new KeyInjectionManager(context, app, null);
        keys.serialNumber = "QPOS123";

        assertEquals("A1B2C3D4", keys.fetchDevicePublicKey());
        keys.new KeyInjectionTask().execute();
        StubBackendRule.idleUntil(() -> reader.payloads.containsKey(14887));

        JsonObject recorded = rule.server.store.find("key_injections", "serial_number", "QPOS123");
        assertEquals("30A1B2C3", recorded.get("public_key").getAsString());
        String envelope = recorded.get("envelope").getAsString();
        assertEquals(64, envelope.length());
        assertTrue(hexOf(reader.payloads.get(14887)).endsWith(envelope));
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

    // Job 107: with printing asked for, the card host's receipt of a sale it recorded is printed on the terminal's own
    // printer (Verifone).
    @Test
    public void job107_cardReceiptPrintsOnTerminalPrinter() throws Exception {
        ShadowBuild.setManufacturer("Verifone");
        TransactionHandler handler = new TransactionHandler(context);
        ActionEvents request = new ActionEvents(handler.core);
        JsonObject login = hostPost("login", "userName=GP1001|password=1234");
        request.userId = login.get("userId").getAsString();
        request.sessionId = login.get("sessionId").getAsString();
        JsonObject sale = hostPost("paymentMerged", "userId=" + request.userId + "|sessionId=" + request.sessionId
                + "|amount=15000|transactionType=SALE|trackData=4111111111111111D2512");
        JsonObject recorded = rule.server.store.find("transactions", "transaction_id", sale.get("transactionId").getAsString());
        handler.core.txnCount = sale.get("transactionId").getAsString();
        handler.core.printRequested = true;
        List<String> printed = new ArrayList<>();
        handler.core.rfService = new Printer() {
            public void printData(Bundle config, String data) { printed.add(data); }
            public void printWithOptions(Bundle config, String label, String value, String footer, int size) { printed.add(label + value); }
            public void setGrayLevel(int level) { }
            public void setCallback(PrinterListener listener) { }
            public IBinder asBinder() { return null; }
        };

        handler.core.postTransaction(ActionEvents.TransactionType.TRANSACTION_RECEIPT);
        StubBackendRule.idleUntil(() -> String.join("", printed).contains("CUSTOMER COPY"));

        String text = String.join("", printed);
        assertTrue(text, text.contains("Transaction Approved") && text.contains("APPR CODE: " + recorded.get("approval_code").getAsString())
                && text.contains("RRN: " + recorded.get("bank_rrn").getAsString()) && text.contains("TXN ID: " + handler.core.txnCount)
                && text.contains("TOTAL AMOUNT    :  Rs.150.00") && text.contains("*** CUSTOMER COPY ***"));
    }

    // Job 108: 'Print' on the BBPS receipt writes the receipt to the paired Bluetooth printer.
    @Test
    public void job108_bbpsReceiptPrintsOnPairedBluetoothPrinter() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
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
        BbpsReceiptFragment receipt = showBbpsReceipt(activity);

        receipt.printReceiptButton.performClick();

        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("Asha Stores") && text.contains("BB1001") && text.contains("City Power") && text.contains("Rs.150.0"));
        assertTrue(text.endsWith("Thank You!           \n\n\n\n"));
        assertEquals("Connected with BT-Printer", ShadowToast.getTextOfLatestToast());
    }

    // Job 109: 'WhatsApp' on the BBPS receipt asks for the number and shares the receipt image with WhatsApp for it.
    @Test
    public void job109_bbpsReceiptSharedOnWhatsApp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        BbpsReceiptFragment receipt = showBbpsReceipt(activity);

        receipt.shareWhatsAppButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputEditText number = dialog.findViewById(R.id.etShareWhatsAppMobNo);
        number.setText("98765");
        dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog).performClick();
        assertEquals("Mobile Number should contain 10 digit", String.valueOf(number.getError()));
        number.setText("9876543210");
        dialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog).performClick();

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("919876543210@s.whatsapp.net", shared.getStringExtra("jid"));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("bbps_transreceipt.png"));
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

    // The reader's status bytes and result codes: a refused connect is reported as "Pos powered off.",
    // the card's answer to the host decision maps to its response code, and a failed status fails it.
    @Test
    public void readerStatusAndResultCodes() throws Exception {
        FakeReader reader = startReader();
        reader.status = "06";
        PosApplication app = new PosApplication(context);
        new DeviceConnectTask(app, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).run();
        assertEquals("MD33", app.txnResultMap.get("responseCode"));
        assertEquals("Pos powered off.", app.lastMessage);
        assertFalse(reader.isConnected());

        reader.connect("mac=00:11:22:33:44:55 ");
        reader.status = "00";
        reader.replies.put(7174, new byte[]{3});
        assertEquals(ResponseCode.GOTOONLINE, PosController.authorizeTransaction(true, new byte[]{0x30, 0x30}, 2).config);
        assertEquals(0, reader.lastPayload[0]); // approved by the host
        reader.replies.put(7174, new byte[]{4});
        assertEquals(ResponseCode.REJECT, PosController.authorizeTransaction(false, new byte[0], 0).config);
        assertEquals(1, reader.lastPayload[0]);
        reader.status = "02";
        assertEquals(ResponseCode.FAIL, PosController.authorizeTransaction(true, new byte[0], 0).config);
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
    // the transaction, and a read the reader fails is reported as a card read error.
    @Test
    public void cardReadOutcomesOnTheReader() throws Exception {
        FakeReader reader = startReader();
        reader.connect("mac=00:11:22:33:44:55 ");
        PosApplication app = new PosApplication(context);
        List<String> results = new ArrayList<>();
        PosApplication.state.callback = (PosApplication.ResultListener) (c, ok, code, message, seq, amount, data) -> results.add(message);
        KeyInjectionManager mp63 = new KeyInjectionManager(context, app, null);

        reader.replies.put(32777, hex("0004" + "01000104"));
        mp63.readCard();
        assertEquals("Chip enabled card. Please insert card...", app.lastMessage);
        reader.replies.put(32777, chipCardReply());
        reader.replies.put(6689, new byte[]{6});
        mp63.readCard();
        reader.status = "02";
        mp63.readCard();

        assertEquals(Arrays.asList("Transaction Cancel", "READ CARD ERROR"), results);
    }

    // Without an expiry date tag (5F24) the expiry is taken from the four digits after the track 2 separator.
    @Test
    public void readIcInfoTakesExpiryFromTrackWhenTagMissing() throws Exception {
        FakeReader reader = startReader();
        reader.connect("mac=00:11:22:33:44:55 ");
        reader.replies.put(7172, icReply("57114111111111111111D2609201000000000F"));
        KeyResponse card = PosController.readIcInfo(Arrays.asList(TagBytes.tag24), true);
        assertEquals(ErrorCode.NOERROR, card.errorCode);
        assertEquals("2609", card.value);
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
    private BbpsReceiptFragment showBbpsReceipt(AppCompatActivity activity) {
        context.getSharedPreferences("lorvitor_bbps_preference", 0).edit().putString("user_data", "{\"businessName\":\"Asha Stores\"}").commit();
        Transaction txn = new Transaction();
        txn.transactionId = "BB1001";
        txn.dateTime = "14-12-2026 10:30";
        txn.category = "Electricity";
        txn.billerName = "City Power";
        txn.customerMobile = "9876543210";
        txn.amount = 150;
        Bundle args = new Bundle();
        args.putParcelable("Transaction", txn);
        BbpsReceiptFragment receipt = new BbpsReceiptFragment();
        receipt.setArguments(args);
        receipt.show(activity.getSupportFragmentManager(), "receipt");
        shadowOf(Looper.getMainLooper()).idle();
        return receipt;
    }

    /** Puts a fake reader on the link and opens it the way the app does before connecting a reader. */
    private FakeReader startReader() {
        FakeReader reader = new FakeReader();
        MessageComm.channel = reader;
        new PosApplication(context).prepareConnection();
        return reader;
    }

    private static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    /** A 7172 reply: the TLV data with its BCD length, the TLV length again and 8 trailing bytes. */
    private static byte[] icReply(String tlvHex) {
        byte[] tlv = hex(tlvHex);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] len = hex(String.format("%04d", tlv.length));
        out.write(len, 0, 2);
        out.write(tlv, 0, tlv.length);
        out.write(len, 0, 2);
        out.write(new byte[8], 0, 8);
        return out.toByteArray();
    }

    /** The reader's 32777 reply for an inserted chip card (type 2): PAN, expiry, track 2 and the card's EMV data. */
    static byte[] chipCardReply() {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        Object[][] tags = {{1, new byte[]{2}}, {2, "4111111111111111".getBytes(StandardCharsets.US_ASCII)},
                {3, "2512".getBytes(StandardCharsets.US_ASCII)}, {4, "201".getBytes(StandardCharsets.US_ASCII)},
                {7, hex("4111111111111111D2512201000000000F")},
                {11, hex("9F2608A1B2C3D4E5F60718" + "950500000080" + "9F02060000000150" + "5A084111111111111111")}};
        for (Object[] t : tags) {
            byte[] v = (byte[]) t[1];
            tlv.write((Integer) t[0]);
            tlv.write(v.length >> 8);
            tlv.write(v.length);
            tlv.write(v, 0, v.length);
        }
        byte[] data = tlv.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(hex(String.format("%04d", data.length)), 0, 2);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * A card reader on the other end of the link: it answers each framed command ('M' 'F', BCD length, '/', command,
     * id, payload, 0x02, XOR) with a frame of the same command, the next id, status "00" (or {@link #status}) and
     * the data set for that command in {@link #replies}.
     */
    static class FakeReader implements CommChannel {
        final Map<Integer, byte[]> replies = new HashMap<>();
        final List<Integer> commands = new ArrayList<>();
        final Map<Integer, byte[]> payloads = new java.util.concurrent.ConcurrentHashMap<>();
        String status = "00";
        String address;
        byte[] lastPayload;
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private byte[] pending = new byte[0];
        private int readPos;
        private volatile boolean connected;

        public boolean connect(String devNumber) { address = devNumber; connected = true; return true; }
        public void disconnect() { connected = false; }
        public boolean isConnected() { return connected; }
        public void init(Context c) { }
        public void destroy() { connected = false; }
        public void clearBuffer() { }

        public synchronized int available() { return pending.length - readPos; }

        public synchronized int read(byte[] data, int offset, int len) {
            int n = Math.min(len, available());
            System.arraycopy(pending, readPos, data, offset, n);
            readPos += n;
            return n;
        }

        public synchronized int write2(byte[] data, int offset, int len) {
            sent.write(data, offset, len);
            byte[] f = sent.toByteArray();
            int total = Integer.parseInt(String.format("%02x%02x", f[2], f[3])) + 6;
            if (f.length >= total) {
                sent.reset();
                int command = (f[5] & 0xff) * 256 + (f[6] & 0xff);
                commands.add(command);
                lastPayload = Arrays.copyOfRange(f, 8, total - 2);
                payloads.put(command, lastPayload);
                byte[] data2 = replies.getOrDefault(command, new byte[]{0});
                byte[] body = new byte[6 + data2.length];
                body[0] = 47; body[1] = f[5]; body[2] = f[6]; body[3] = (byte) ((f[7] + 1) & 127);
                body[4] = (byte) status.charAt(0); body[5] = (byte) status.charAt(1);
                System.arraycopy(data2, 0, body, 6, data2.length);
                byte[] reply = new byte[body.length + 6];
                reply[0] = 77; reply[1] = 70;
                byte[] len2 = hex(String.format("%04d", body.length));
                reply[2] = len2[0]; reply[3] = len2[1];
                System.arraycopy(body, 0, reply, 4, body.length);
                reply[reply.length - 2] = 2;
                byte x = 0;
                for (int i = 2; i < reply.length - 1; i++) x ^= reply[i];
                reply[reply.length - 1] = x;
                pending = Arrays.copyOfRange(pending, readPos, pending.length);
                readPos = 0;
                byte[] all = Arrays.copyOf(pending, pending.length + reply.length);
                System.arraycopy(reply, 0, all, pending.length, reply.length);
                pending = all;
            }
            return len;
        }
    }

    /** Stores a sale taken offline as the reader app keeps it ("{requestMessage=...}" of counter 7). */
    private static void storeOfflineSale(PosApplication app, String message) {
        app.offlineDataStore.saveTransaction(PosApplication.HOST_URL + "/paymentMerged", "GP1001", "{requestMessage=" + message + "}",
                "D1", "OFFLINE", "1", "7", "150.00", "411111XXXXXX1111", "", "1", "7", "SALE", "DEBIT", "", "", "", "");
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
