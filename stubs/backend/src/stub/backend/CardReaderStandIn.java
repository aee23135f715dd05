/*
 * Stand-in for the MP-63 Bluetooth card reader (the "MP-" readers the app pairs with; a closed device) at the far end of
 * the RFCOMM socket that the app's BluetoothChannel opens to it. Its data, the reader and the test cards a tester can
 * insert or swipe, is stubs/backend/reader-cards.json. pair() pairs it with the phone; insert() and swipe() present a
 * card. Robolectric joins no two ends of a socket, so the reader takes the socket the app's Bluetooth channel opened to
 * its address and serves that socket's streams (ShadowBluetoothSocket: what the app writes arrives in the output sink,
 * what the reader writes in the input feeder). It reads the app's MessageComm frames ('M' 'F', BCD length, '/',
 * command, id, payload, 0x02, XOR) and answers each with a frame of the same command, the next id, a status ("00" done,
 * "01" command not supported) and the data it computes:
 * - 7428 clock: sets its clock to the terminal's yyyyMMddHHmmss and accepts (0).
 * - 32777 card read: waits (up to the request's timeout) for a card. An inserted chip card gives type 2 with the card's
 *   number, expiry, service code, track 2 equivalent and chip data: the card's records plus the request's amount, the
 *   date, an unpredictable number, the application transaction counter and a cryptogram over them. A chip card swiped
 *   gives type 4 (insert it), a stripe-only card swiped type 1 with its track 2, a chip that can't be read type 6,
 *   no card in time type 5.
 * - 6689 PIN: the PIN the card's holder keys (the data file's; 6 when the holder cancels) as an ISO 9564 format 0 PIN
 *   block, in clear (no PIN key is injected into this stand-in), with the reader's key serial number counted up per PIN.
 * - 7172 card data: the asked-for tags of the card's chip data.
 * - 7174 host's decision: the card's second cryptogram, approved (1) when the host approved, declined (2) otherwise.
 * - 14888 public key: the reader's; 14887 key envelope: kept (keyEnvelope) and accepted (0).
 * A reader that is powered off answers nothing; unpair() switches it off, and the app's side of the link is lost.
 */
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import app.bluetooth2.BluetoothChannel;
import comm.message.MessageComm;

public final class CardReaderStandIn {

    /** The reader paired last (tests switch it off when they end). */
    public static volatile CardReaderStandIn paired;

    public final String name;
    public final String address;
    public final String publicKey;
    private final BigInteger ksn;
    private final JsonObject cards;

    /** The terminal's clock as the reader was last given it (yyyyMMddHHmmss). */
    public volatile String clock;
    /** The key envelope loaded into the reader. */
    public volatile String keyEnvelope;

    private volatile JsonObject card;
    private volatile boolean swiped;
    private volatile boolean cancelPin;
    private volatile boolean poweredOn = true;
    private volatile boolean running = true;
    private volatile Map<String, String> chipData = new LinkedHashMap<>();
    private int transactionCounter;
    private int pinCount;
    private final SecureRandom random = new SecureRandom();
    private final Thread thread = new Thread(this::serve, "card-reader-stand-in");

    private CardReaderStandIn(JsonObject data) {
        JsonObject reader = data.getAsJsonObject("reader");
        name = reader.get("name").getAsString();
        address = reader.get("address").getAsString();
        publicKey = reader.get("public_key").getAsString();
        ksn = new BigInteger(reader.get("ksn").getAsString(), 16);
        cards = new JsonObject();
        for (JsonElement c : data.getAsJsonArray("cards")) cards.add(c.getAsJsonObject().get("pan").getAsString(), c);
    }

    /** Pairs the reader of the data file with the phone and switches it on. */
    public static CardReaderStandIn pair() {
        if (paired != null) paired.unpair();
        CardReaderStandIn reader = new CardReaderStandIn(load());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(reader.address);
        shadowOf(device).setName(reader.name);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        paired = reader;
        reader.thread.start();
        return reader;
    }

    /** Inserts the test card with this number into the reader's chip slot. */
    public CardReaderStandIn insert(String pan) {
        return present(pan, false);
    }

    /** Swipes the test card with this number through the reader's stripe reader. */
    public CardReaderStandIn swipe(String pan) {
        return present(pan, true);
    }

    /** Presents the card; an inserted chip's own records (with its number and track 2 equivalent) can be read at once. */
    private CardReaderStandIn present(String pan, boolean swipe) {
        if (!cards.has(pan)) throw new IllegalArgumentException("No test card " + pan + " in reader-cards.json");
        JsonObject c = cards.getAsJsonObject(pan);
        Map<String, String> tags = new LinkedHashMap<>();
        if (!swipe && "true".equals(c.get("chip").getAsString())) {
            for (Map.Entry<String, JsonElement> r : c.getAsJsonObject("records").entrySet()) tags.put(r.getKey(), r.getValue().getAsString());
            tags.put("5A", pan.length() % 2 == 1 ? pan + "F" : pan);
            tags.put("57", track2(c));
        }
        chipData = tags;
        swiped = swipe;
        card = c;
        return this;
    }

    /** The card's track 2 (equivalent): number, separator D, expiry, service code, discretionary data, F to fill a byte. */
    private static String track2(JsonObject c) {
        String track2 = c.get("pan").getAsString() + "D" + c.get("expiry").getAsString() + c.get("service_code").getAsString() + "000000000";
        return track2.length() % 2 == 1 ? track2 + "F" : track2;
    }

    /** The card's holder presses Cancel at the next PIN prompt. */
    public CardReaderStandIn cancelPinEntry() {
        cancelPin = true;
        return this;
    }

    public CardReaderStandIn powerOff() {
        poweredOn = false;
        return this;
    }

    /** Switches the reader off: it stops answering, and the app's reads of the link fail. */
    public void unpair() {
        running = false;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (paired == this) paired = null;
    }

    static JsonObject load() {
        Path p = Paths.get("stubs/backend/reader-cards.json").toAbsolutePath();
        Path dir = Paths.get("").toAbsolutePath();
        while (!Files.exists(p) && dir.getParent() != null) {
            dir = dir.getParent();
            p = dir.resolve("stubs/backend/reader-cards.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("reader-cards.json not readable", e);
        }
    }

    // ---------------------------------------------------------------- the link

    /** The socket the app's Bluetooth channel has open to this reader, or null. */
    private BluetoothSocket openSocket() {
        if (!(MessageComm.bluetoothChannel instanceof BluetoothChannel)) return null;
        BluetoothSocket s = ((BluetoothChannel) MessageComm.bluetoothChannel).socket;
        return s != null && s.isConnected() && s.getRemoteDevice() != null && address.equals(s.getRemoteDevice().getAddress()) ? s : null;
    }

    private void serve() {
        BluetoothSocket served = null;
        PipedInputStream fromApp = null;
        PipedOutputStream toApp = null;
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        try {
            while (running) {
                BluetoothSocket s = openSocket();
                if (s != served) {
                    close(toApp);
                    served = s;
                    pending.reset();
                    fromApp = s == null ? null : shadowOf(s).getOutputStreamSink();
                    toApp = s == null ? null : shadowOf(s).getInputStreamFeeder();
                }
                // available() only: a read of an empty pipe fails once the app's last writing thread has ended.
                int n = fromApp == null ? 0 : fromApp.available();
                if (n == 0) {
                    Thread.sleep(5);
                    continue;
                }
                byte[] b = new byte[n];
                pending.write(b, 0, fromApp.read(b, 0, n));
                byte[] data = pending.toByteArray();
                int start = 0;
                while (data.length - start >= 4) {
                    if (data[start] != 'M' || data[start + 1] != 'F') {
                        start++;
                        continue;
                    }
                    int total = bcd(data[start + 2], data[start + 3]) + 6;
                    if (data.length - start < total) break;
                    byte[] frame = Arrays.copyOfRange(data, start, start + total);
                    start += total;
                    if (poweredOn) answer(frame, toApp);
                }
                pending.reset();
                pending.write(data, start, data.length - start);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("[card-reader] link ended: " + e);
        }
        // Switched off, the reader just stops: the app's side sees the link lost (its read of the pipe fails).
    }

    private static void close(PipedOutputStream out) {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }

    private void answer(byte[] frame, PipedOutputStream toApp) throws IOException, InterruptedException {
        int command = (frame[5] & 0xff) * 256 + (frame[6] & 0xff);
        byte[] payload = Arrays.copyOfRange(frame, 8, frame.length - 2);
        byte[] data;
        switch (command) {
            case 7428:
                clock = new String(payload, 0, 14, StandardCharsets.US_ASCII);
                data = new byte[]{0};
                break;
            case 32777:
                data = readCard(payload);
                break;
            case 6689:
                data = pin(payload);
                break;
            case 7172:
                data = cardData(payload);
                break;
            case 7174:
                data = new byte[]{(byte) (payload[0] == 0 ? 1 : 2)};
                break;
            case 14888:
                data = concat(new byte[]{0}, bcdLength(hex(publicKey)));
                break;
            case 14887:
                keyEnvelope = toHex(Arrays.copyOfRange(payload, 2, 2 + ((payload[0] & 0xff) << 8 | (payload[1] & 0xff))));
                data = new byte[]{0};
                break;
            default:
                System.out.println("[card-reader] command " + command + " not supported");
                send(toApp, frame, "01", new byte[0]);
                return;
        }
        send(toApp, frame, "00", data);
    }

    /** A frame answering the request: '/', its command, its id plus one, the status and the data. */
    private static void send(PipedOutputStream toApp, byte[] request, String status, byte[] data) throws IOException {
        byte[] body = new byte[6 + data.length];
        body[0] = '/';
        body[1] = request[5];
        body[2] = request[6];
        body[3] = (byte) ((request[7] + 1) & 127);
        body[4] = (byte) status.charAt(0);
        body[5] = (byte) status.charAt(1);
        System.arraycopy(data, 0, body, 6, data.length);
        byte[] frame = new byte[body.length + 6];
        frame[0] = 'M';
        frame[1] = 'F';
        byte[] len = hex(String.format("%04d", body.length));
        frame[2] = len[0];
        frame[3] = len[1];
        System.arraycopy(body, 0, frame, 4, body.length);
        frame[frame.length - 2] = 2;
        byte x = 0;
        for (int i = 2; i < frame.length - 1; i++) x ^= frame[i];
        frame[frame.length - 1] = x;
        toApp.write(frame);
        toApp.flush();
    }

    // ---------------------------------------------------------------- the commands

    /** 32777: retry count, timeout (s), 1, the description and the amount (length-prefixed texts), then the read's options. */
    private byte[] readCard(byte[] payload) throws InterruptedException {
        int timeout = payload[1] & 0xff;
        int at = 5 + be16(payload, 3);
        String amount = new String(payload, at + 2, be16(payload, at), StandardCharsets.US_ASCII);
        long deadline = System.currentTimeMillis() + timeout * 1000L;
        while (card == null && running && System.currentTimeMillis() < deadline) Thread.sleep(20);
        JsonObject c = card;
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        if (c == null) {
            field(tlv, 1, new byte[]{5});
        } else {
            String chip = c.get("chip").getAsString();
            String pan = c.get("pan").getAsString();
            String track2 = track2(c);
            if (swiped && !"false".equals(chip)) {
                field(tlv, 1, new byte[]{4});
            } else if (!swiped && !"true".equals(chip)) {
                field(tlv, 1, new byte[]{6});
            } else {
                field(tlv, 1, new byte[]{(byte) (swiped ? 1 : 2)});
                field(tlv, 2, pan.getBytes(StandardCharsets.US_ASCII));
                field(tlv, 3, c.get("expiry").getAsString().getBytes(StandardCharsets.US_ASCII));
                field(tlv, 4, c.get("service_code").getAsString().getBytes(StandardCharsets.US_ASCII));
                field(tlv, 7, hex(track2));
                if (!swiped) field(tlv, 11, hex(chipData(pan, amount)));
            }
        }
        return bcdLength(tlv.toByteArray());
    }

    /** The chip's data for this transaction (its records and the transaction's), as EMV TLV (hex); kept for later reads of its tags. */
    private String chipData(String pan, String amount) {
        Map<String, String> tags = chipData;
        tags.put("9F02", String.format("%12s", amount.isEmpty() ? "0" : amount).replace(' ', '0'));
        tags.put("5F2A", "0356");
        tags.put("9A", clock != null ? clock.substring(2, 8) : LocalDate.now().toString().replace("-", "").substring(2));
        tags.put("9C", "00");
        tags.put("9F37", String.format("%08X", random.nextInt()));
        tags.put("9F36", String.format("%04X", ++transactionCounter));
        tags.put("9F27", "80");
        tags.put("9F26", toHex(Arrays.copyOf(sha256(pan + tags.get("9F02") + tags.get("9A") + tags.get("9F37") + tags.get("9F36")), 8)));
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> t : tags.entrySet()) out.append(t.getKey()).append(String.format("%02X", t.getValue().length() / 2)).append(t.getValue());
        return out.toString();
    }

    /** 6689: PIN type, key mode, the card number (length-prefixed text), 0. */
    private byte[] pin(byte[] payload) {
        String pan = new String(payload, 4, be16(payload, 2), StandardCharsets.US_ASCII);
        JsonObject c = cards.has(pan) ? cards.getAsJsonObject(pan) : null;
        if (cancelPin || c == null) {
            cancelPin = false;
            return new byte[]{(byte) (c == null ? 2 : 6)};
        }
        String pin = c.get("pin").getAsString();
        String pinField = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFF".substring(0, 14 - pin.length());
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] block = new BigInteger(pinField, 16).xor(new BigInteger(panField, 16)).toByteArray();
        block = Arrays.copyOfRange(block, Math.max(0, block.length - 8), block.length);
        if (block.length < 8) block = concat(new byte[8 - block.length], block);
        byte[] keySerial = ksn.add(BigInteger.valueOf(++pinCount)).toByteArray();
        keySerial = Arrays.copyOfRange(keySerial, keySerial.length - 10, keySerial.length);
        return concat(new byte[]{0, 0}, concat(block, keySerial));
    }

    /** 7172: the tags asked for (length-prefixed); the card's TLV of them, its length again and 8 bytes the app skips. */
    private byte[] cardData(byte[] payload) {
        int end = 2 + be16(payload, 0);
        StringBuilder tlv = new StringBuilder();
        for (int i = 2; i < end; ) {
            int from = i;
            if ((payload[i++] & 0x1F) == 0x1F) {
                while ((payload[i++] & 0x80) != 0) {
                    // further tag bytes
                }
            }
            String tag = toHex(Arrays.copyOfRange(payload, from, i));
            String value = chipData.get(tag);
            if (value != null) tlv.append(tag).append(String.format("%02X", value.length() / 2)).append(value);
        }
        byte[] data = hex(tlv.toString());
        return concat(bcdLength(data), concat(hex(String.format("%04d", data.length)), new byte[8]));
    }

    // ---------------------------------------------------------------- bytes

    private static void field(ByteArrayOutputStream tlv, int tag, byte[] value) {
        tlv.write(tag);
        tlv.write(value.length >> 8);
        tlv.write(value.length);
        tlv.write(value, 0, value.length);
    }

    private static byte[] bcdLength(byte[] value) {
        return concat(hex(String.format("%04d", value.length)), value);
    }

    private static int bcd(byte high, byte low) {
        return Integer.parseInt(String.format("%02x%02x", high, low));
    }

    private static int be16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | (b[at + 1] & 0xff);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
