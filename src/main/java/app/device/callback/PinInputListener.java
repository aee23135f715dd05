/*
 * Receives PIN pad callbacks from the device service and records the PIN results on the controller
 * of the enclosing TransactionPinListener. Each key press refreshes the stored PIN KSN.
 * Confirmation stores the PIN block and that KSN in both the transaction map and the PIN result
 * map, then hands the block on. Cancel and error only log. The static card entry mode set when the
 * card was read decides whether the swipe data is submitted before the PIN.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.pos.ByteUtils;
import app.pos.EmvController;
import app.pos.EmvController.TransactionPinListener;
import app.pos.Logger;
import app.ui.util.UiHelper;

public interface PinInputListener extends IInterface {
    /**
     * Subclasses must be TransactionPinListener, because the input and confirm codes cast this to
     * reach its controller.
     */
    public abstract static class PinInputListenerStub extends Binder implements PinInputListener {
        public PinInputListenerStub() { this.attachInterface(this, "com.vfi.smartpos.deviceservice.aidl.PinInputListener"); }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vfi.smartpos.deviceservice.aidl.PinInputListener");
                    return true;
                case 1: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PinInputListener");
                    int len = data.readInt();
                    int key = data.readInt();
                    // the listener's enclosing controller
                    EmvController controller = ((TransactionPinListener) this).controller;
                    Log.d("EMVDemo", "PinPad onInput, len:" + len + ", key:" + key);
                    // Each key press overwrites pinKsn with the hex of KSN slot 1, so the value
                    // saved on confirm comes from the last key press.
                    byte[] ksn = controller.ksnProvider.getKsn(1);
                    controller.pinKsn = ByteUtils.toHex(ksn);
                    Logger.log("CURRENT_KSN:::PIN01");
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PinInputListener");
                    // The PIN block comes first in the parcel, followed by an int that is read and
                    // discarded.
                    byte[] pinBlock = data.createByteArray();
                    data.readInt();
                    EmvController controller = ((TransactionPinListener) this).controller;
                    Log.d("EMVDemo", "PinPad onConfirm");
                    controller.pinBlock = pinBlock;
                    Logger.log("TOTAL:::MAP:::CONFIRM");
                    Logger.log("SAVED:::PIN_BLOCK");
                    byte[] ksn = controller.ksnProvider.getKsn(0);
                    Logger.log("CURRENT_KSN:::");
                    // pinEntered is set before the block is stored in the maps and submitted.
                    controller.host.pinEntered = true;
                    controller.transactionData.put("DFAE04", ByteUtils.toHex(controller.pinBlock));
                    controller.pinResultData.put("DFAE04", ByteUtils.toHex(controller.pinBlock));
                    byte[] pinKsn = controller.ksnProvider.getKsn(1);
                    Logger.log("CURRENT_KSN:::PIN");
                    // DFAE05 takes the pinKsn saved during onInput, so it holds the KSN from the
                    // last key press; with no key press it keeps whatever pinKsn held before.
                    controller.pinResultData.put("DFAE05", controller.pinKsn);
                    controller.transactionData.put("DFAE05", controller.pinKsn);
                    Logger.log("REQUEST:::PIN");
                    Logger.log("TOTAL:::MAP:::ON_CONFIRM");
                    // For a swipe, the transaction data is submitted and the swipe completed
                    // before the PIN block goes to submitPin; any other entry mode submits the PIN
                    // block alone.
                    if (EmvController.cardEntryMode.equalsIgnoreCase("SWIPE")) {
                        controller.host.submitSwipe(controller.transactionData);
                        controller.host.completeSwipe();
                        controller.cardHelper.submitPin(1, pinBlock);
                    } else {
                        controller.cardHelper.submitPin(1, pinBlock);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 3:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PinInputListener");
                    Log.d("EMVDemo", "PinPad onCancel");
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PinInputListener");
                    // The error code is read inside the log call, so it is consumed only for
                    // logging.
                    Log.d("EMVDemo", "PinPad onError, code:" + data.readInt());
                    reply.writeNoException();
                    return true;
            }
        }
        @Override
        public IBinder asBinder() { return this; }
    }
}
