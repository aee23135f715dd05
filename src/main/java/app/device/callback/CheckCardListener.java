/*
 * Receives card-detection callbacks from the device service over Binder and turns each one into a
 * step of the payment flow on the owning controller. onTransact reads each code's arguments from
 * the Parcel, casts itself to OwnerAdapter and works on that adapter's controller. A swipe fills
 * the transaction data map and moves on to PIN entry, while a contact or contactless card starts
 * the EMV process. Each handled code stops card polling. The static EmvController.cardEntryMode
 * set here is read later when the PIN is confirmed, to choose how the PIN is submitted.
 */
package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.pos.ByteUtils;
import app.pos.EmvController;
import app.pos.Logger;
import app.pos.OwnerAdapter;
import app.ui.util.UiHelper;

import java.util.Objects;

public interface CheckCardListener extends IInterface {
    /**
     * Concrete subclasses must be OwnerAdapter, because every handled code casts this to it; any
     * other subclass fails with ClassCastException on the first such callback.
     */
    public abstract static class CheckCardListenerStub extends Binder implements CheckCardListener {
        public CheckCardListenerStub() {
            // Registering this object under the descriptor lets a same-process queryLocalInterface
            // with that descriptor return it directly instead of a proxy.
            this.attachInterface(this, "com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
        }

        /**
         * Each handled case checks the interface token, reads arguments in the order the caller
         * wrote them and acts on them. It then writes an empty success header, so the caller's
         * readException finds no exception.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Interface queries are answered with the descriptor alone, with no token check
                // and no reply header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    return true;
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from this descriptor, so nothing is read from a mismatched parcel.
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    Bundle bundle;
                    // A nullable Parcelable arrives as an int presence flag followed by its
                    // contents; zero means none was written.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    OwnerAdapter adapter = (OwnerAdapter) this;
                    Logger.log("INSIDE::::onCardSwiped");
                    // Progress indicator 1 opens here and is closed by finish(1) once all fields
                    // are stored.
                    adapter.controller.host.progressHandler.begin(1);
                    Log.d("EMVDemo", "----- onCardSwiped -----");
                    Log.d("EMVDemo", "SERVICE_CODE received");
                    Log.d("EMVDemo", "EXPIRED_DATE received");
                    // PinInputListener compares this to "SWIPE" on PIN confirmation to decide
                    // whether the swipe data is submitted before the PIN.
                    EmvController.cardEntryMode = "SWIPE";
                    Log.d("EMVDemo", "onCardSwiped ...");
                    bundle.getString("PAN");
                    bundle.getString("TRACK1");
                    String track2 = bundle.getString("TRACK2");
                    bundle.getString("TRACK3");
                    bundle.getString("SERVICE_CODE");
                    Log.d("EMVDemo", "onCardSwiped ...1");
                    byte[] track2Bytes = ByteUtils.toBytes(track2);
                    Log.d("EMVDemo", "Track2 received");
                    // This key check only chooses a log line; the PIN encryption below runs
                    // whether or not the key is present.
                    if (!adapter.controller.pinPad.isKeyPresent(12, 1)) {
                        Log.e("EMVDemo", "no key exist type: 12, @: 1");
                    } else {
                        Log.d("EMVDemo", "PINKEY exists");
                    }
                    // The track 2 bytes go to encryptPin with eight zero bytes, and the result is
                    // only tested for null to pick a log message.
                    byte[] encrypted = adapter.controller.pinPad.encryptPin(1, 2, 1, track2Bytes, new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                    if (encrypted == null) {
                        Log.e("EMVDemo", "NO DUKPT Encrypted got");
                    } else {
                        Log.d("EMVDemo", "DUKPT Encrypted got");
                    }
                    if (!adapter.controller.pinPad.isKeyPresent(12, 1)) {
                        Log.e("EMVDemo", "no key exist type: 12, @: 1");
                    }
                    adapter.controller.pan = bundle.getString("PAN");
                    // KSN slot 0 is stored as hex under DFAE03, next to the processTrack2 result
                    // stored under DFAE02.
                    byte[] ksn = adapter.controller.ksnProvider.getKsn(0);
                    adapter.controller.transactionData.put("DFAE03", ByteUtils.toHex(ksn));
                    adapter.controller.transactionData.put("DFAE02", EmvController.processTrack2(adapter.controller, bundle.getString("TRACK2")));
                    adapter.controller.host.prepareTransaction();
                    // The sequence number joins the prefix with the stored transSeqCounter
                    // preference, which defaults to 1 when unset, and is read only after
                    // prepareTransaction has run.
                    adapter.controller.sequenceNumber = adapter.controller.formatSequence(adapter.controller.sequencePrefix, adapter.controller.host.preferences.getInt("transSeqCounter", 1));
                    adapter.controller.transactionData.put("terminalTxnResult", "0");
                    adapter.controller.transactionData.put("expiryDate", bundle.getString("EXPIRED_DATE"));
                    adapter.controller.transactionData.put("serviceCode", bundle.getString("SERVICE_CODE"));
                    // Mode 3 is chosen only when no mode is stored yet and fallbackSwipe is set;
                    // otherwise any stored mode is overwritten with 2. For example, fallbackSwipe
                    // true with no stored mode gives 3, but a map already holding a mode gives 2
                    // whatever the flag.
                    if (!adapter.controller.transactionData.containsKey("transactionMode") && EmvController.fallbackSwipe) {
                        adapter.controller.transactionData.put("transactionMode", "3");
                    } else {
                        adapter.controller.transactionData.put("transactionMode", "2");
                    }
                    adapter.controller.host.presetHex = "3131323233333434";
                    Logger.log("ALL:::MAP::VALUES");
                    adapter.controller.host.progressHandler.finish(1);
                    // Polling stops only after every field has been stored; then the PIN pad takes the PIN.
                    adapter.controller.cardHelper.stopCheckCard();
                    EmvController.startPinEntry(adapter.controller);
                    reply.writeNoException();
                    return true;
                }
                // When a contact card powers up, polling stops and the prompt is hidden before
                // startEmvProcess runs with first argument 0 as a purchase.
                case 2: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    OwnerAdapter adapter = (OwnerAdapter) this;
                    Logger.log("INSIDE::::onCardPowerUp");
                    adapter.controller.cardHelper.stopCheckCard();
                    adapter.controller.cardHelper.hideCardPrompt();
                    EmvController.cardEntryMode = "CHEAP";
                    // Fails fast with NullPointerException if the controller has no host before
                    // the EMV process begins.
                    Objects.requireNonNull(adapter.controller.host);
                    adapter.controller.startEmvProcess(0, EmvController.TransactionType.T_PURCHASE);
                    reply.writeNoException();
                    return true;
                }
                // When a contactless card activates, the sequence matches case 2 except for entry
                // mode CNTLS and a first argument of 1 to startEmvProcess.
                case 3: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    OwnerAdapter adapter = (OwnerAdapter) this;
                    Logger.log("INSIDE::::onCardActivate");
                    adapter.controller.cardHelper.stopCheckCard();
                    adapter.controller.cardHelper.hideCardPrompt();
                    EmvController.cardEntryMode = "CNTLS";
                    Objects.requireNonNull(adapter.controller.host);
                    adapter.controller.startEmvProcess(1, EmvController.TransactionType.T_PURCHASE);
                    reply.writeNoException();
                    return true;
                }
                case 4:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    ((OwnerAdapter) this).controller.cardHelper.stopCheckCard();
                    reply.writeNoException();
                    return true;
                case 5: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.CheckCardListener");
                    // The leading int is read only to move past it; just the following string is
                    // logged.
                    data.readInt();
                    String message = data.readString();
                    OwnerAdapter adapter = (OwnerAdapter) this;
                    Log.d("ERROR::::1111 ", message);
                    adapter.controller.cardHelper.stopCheckCard();
                    reply.writeNoException();
                    return true;
                }
            }
        }
        @Override
        public IBinder asBinder() { return this; }
    }
}
