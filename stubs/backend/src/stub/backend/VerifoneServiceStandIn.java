/*
 * Stand-in for the Verifone smart POS terminal's device service (the terminal's own system service, closed and
 * device-only, that the app binds with the action com.vfi.smartpos.device_service of com.vfi.smartpos.deviceservice).
 * install() registers it with Robolectric as the service a bindService gets. It is one in-process Binder answering the
 * app's proxies (app/device/callback) by their interface tokens (com.vfi.smartpos.deviceservice.aidl.*) and codes:
 * - IDeviceService: 8 PIN pad, 9 printer, 15 EMV kernel, 16 DUKPT give their binders; beeper, LED, device info and
 *   PBOC none (this terminal serves only what the app's card sale uses).
 * - IPrinter: 3 a text and 4 a left/middle/right line go to printedLines, line by line; 9 the gray level; 10 the
 *   job's listener, which is told the job finished (1).
 * - IEMV: 1 the card check: waits (up to the request's timeout) for a card swiped through its stripe reader (swipe(),
 *   a test card of stubs/backend/reader-cards.json) and reports its number, track 2, service code and expiry to the
 *   check's listener (1), or that no card came (4); 4 cancels the check.
 * - IPinpad: 1 whether a key is loaded (its PIN key, type 12 at index 1); 20 the data encrypted under the data key:
 *   no key is injected into this stand-in, so it comes back in clear, padded to 8 bytes; 15 online PIN entry for the
 *   request's card number ("pan"): the holder keys the card's PIN, each key reported (1: length so far, '*'), then the
 *   PIN's ISO 9564 format 0 block is confirmed (2); an unknown card's entry fails (4).
 * - IDukpt: 5 the key serial number of a key slot (0 data, 1 PIN), its counter counted up per use.
 */
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

public final class VerifoneServiceStandIn extends Binder {

    static final String AIDL = "com.vfi.smartpos.deviceservice.aidl.";

    /** Every line the printer was sent, in order. */
    public final List<String> printedLines = Collections.synchronizedList(new ArrayList<String>());

    private final JsonObject cards = new JsonObject();
    private final int[] keyCounters = new int[2];
    private volatile JsonObject card;
    private volatile boolean checking;

    private VerifoneServiceStandIn() {
        for (JsonElement c : CardReaderStandIn.load().getAsJsonArray("cards")) cards.add(c.getAsJsonObject().get("pan").getAsString(), c);
    }

    /** A new terminal service, given to the app's bindService from now on. */
    public static VerifoneServiceStandIn install() {
        VerifoneServiceStandIn service = new VerifoneServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.vfi.smartpos.deviceservice", "com.vfi.smartpos.deviceservice.DeviceService"), service);
        return service;
    }

    /** Swipes the test card with this number through the terminal's stripe reader (the next card check takes it). */
    public VerifoneServiceStandIn swipe(String pan) {
        if (!cards.has(pan)) throw new IllegalArgumentException("No test card " + pan + " in reader-cards.json");
        card = cards.getAsJsonObject(pan);
        return this;
    }

    /** One interface of the service: its token and how it answers a call. */
    private static final class Part extends Binder {
        final String token;
        final Answer answer;

        Part(String token, Answer answer) {
            this.token = token;
            this.answer = answer;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(token);
            reply.writeNoException();
            return answer.call(code, data, reply);
        }
    }

    private interface Answer {
        boolean call(int code, Parcel data, Parcel reply) throws RemoteException;
    }

    private final Part printer = new Part(AIDL + "IPrinter", this::printer);
    private final Part emv = new Part(AIDL + "IEMV", this::emv);
    private final Part pinpad = new Part(AIDL + "IPinpad", this::pinpad);
    private final Part dukpt = new Part(AIDL + "key_manager.IDukpt", (code, data, reply) -> {
        if (code != 5) return false;
        reply.writeByteArray(ksn(data.readInt()));
        return true;
    });

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(AIDL + "IDeviceService");
        reply.writeNoException();
        reply.writeStrongBinder(code == 9 ? printer : code == 15 ? emv : code == 8 ? pinpad : code == 16 ? dukpt : null);
        return true;
    }

    private boolean printer(int code, Parcel data, Parcel reply) {
        if (code == 3 || code == 4) {
            if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data);
            String text = code == 3 ? data.readString() : data.readString() + data.readString() + data.readString();
            if (text != null) printedLines.addAll(Arrays.asList(text.split("\n")));
        } else if (code == 9) {
            data.readInt(); // the gray level: the printed lines keep no shade
        } else if (code == 10) {
            IBinder listener = data.readStrongBinder();
            if (listener != null) call(listener, "PrinterListener", 1, p -> { });
        } else {
            return false;
        }
        return true;
    }

    private boolean emv(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
            int timeout = data.readInt();
            IBinder listener = data.readStrongBinder();
            checking = true;
            if (options.getBoolean("supportMagCard")) new Thread(() -> checkCard(timeout, listener), "verifone-card-check").start();
        } else if (code == 4) {
            checking = false;
        } else {
            return false;
        }
        return true;
    }

    /** Waits for a swiped card and reports it to the check's listener, or that none came in time. */
    private void checkCard(int timeout, IBinder listener) {
        long deadline = System.currentTimeMillis() + timeout * 1000L;
        try {
            while (card == null && checking && System.currentTimeMillis() < deadline) Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonObject c = card;
        if (!checking) return;
        if (c == null) {
            call(listener, "CheckCardListener", 4, p -> { });
            return;
        }
        card = null;
        String pan = c.get("pan").getAsString();
        Bundle tracks = new Bundle();
        tracks.putString("PAN", pan);
        tracks.putString("TRACK2", pan + "=" + c.get("expiry").getAsString() + c.get("service_code").getAsString() + "00000");
        tracks.putString("SERVICE_CODE", c.get("service_code").getAsString());
        tracks.putString("EXPIRED_DATE", c.get("expiry").getAsString());
        call(listener, "CheckCardListener", 1, p -> {
            p.writeInt(1);
            tracks.writeToParcel(p, 0);
        });
    }

    private boolean pinpad(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            int keyType = data.readInt();
            reply.writeInt(keyType == 12 && data.readInt() == 1 ? 1 : 0);
        } else if (code == 20) {
            data.readInt();
            data.readInt();
            data.readInt();
            byte[] plain = data.createByteArray();
            keyCounters[0]++;
            reply.writeByteArray(Arrays.copyOf(plain, (plain.length + 7) / 8 * 8));
        } else if (code == 15) {
            data.readInt();
            Bundle config = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
            data.readInt();
            IBinder listener = data.readStrongBinder();
            String pan = config.getString("pan", "");
            new Thread(() -> keyPin(pan, listener), "verifone-pin-pad").start();
        } else {
            return false;
        }
        return true;
    }

    /** The card's holder keys its PIN: each key is reported, then the PIN block is confirmed. */
    private void keyPin(String pan, IBinder listener) {
        if (!cards.has(pan)) {
            call(listener, "PinInputListener", 4, p -> p.writeInt(-1));
            return;
        }
        String pin = cards.getAsJsonObject(pan).get("pin").getAsString();
        keyCounters[1]++;
        for (int i = 1; i <= pin.length(); i++) {
            int length = i;
            call(listener, "PinInputListener", 1, p -> {
                p.writeInt(length);
                p.writeInt('*');
            });
        }
        String pinField = String.format("0%X%s", pin.length(), pin) + "FFFFFFFFFFFFFF".substring(0, 14 - pin.length());
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] block = new BigInteger(pinField, 16).xor(new BigInteger(panField, 16)).toByteArray();
        byte[] pinBlock = Arrays.copyOfRange(block, block.length - 8, block.length);
        call(listener, "PinInputListener", 2, p -> {
            p.writeByteArray(pinBlock);
            p.writeInt(0);
        });
    }

    /** The key serial number of the slot: the terminal's DUKPT serial, the slot and the slot's counter. */
    private byte[] ksn(int slot) {
        byte[] serial = new BigInteger(String.format("FFFF987654321%d%06X", slot, keyCounters[slot == 1 ? 1 : 0]), 16).toByteArray();
        return Arrays.copyOfRange(serial, serial.length - 10, serial.length);
    }

    /** Calls the app's listener (its interface under the service's AIDL package) with the arguments written. */
    private static void call(IBinder listener, String name, int code, Consumer<Parcel> arguments) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(AIDL + name);
            arguments.accept(data);
            listener.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            System.out.println("[verifone-terminal] " + name + " call " + code + " failed: " + e);
            e.printStackTrace(System.out);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
