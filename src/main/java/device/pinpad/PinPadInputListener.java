/*
 * Callback interface that a PIN pad service uses to report input back to this process. The
 * abstract stub is a Binder: onTransact checks the interface token on each call, unpacks the
 * arguments and sends code 1 to onInputData and code 2 to onKeyPressed. Subclasses supply those
 * two methods and are passed as the listener in PinPad calls.
 */
package device.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PinPadInputListener extends IInterface {

    abstract class PinPadInputListenerStub extends Binder implements PinPadInputListener{
        public PinPadInputListenerStub() {
            // Registers this object under the descriptor, so a same-process lookup of that
            // descriptor returns this object directly, not a proxy.
            this.attachInterface(this, "com.morefun.yapi.device.pinpad.OnPinPadInputListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with the same string the constructor
                // registered.
                case IBinder.INTERFACE_TRANSACTION :
                    reply.writeString("com.morefun.yapi.device.pinpad.OnPinPadInputListener");
                    return true;
                case 1:
                    // Throws SecurityException if the caller's token does not match, before any
                    // argument is read.
                    data.enforceInterface("com.morefun.yapi.device.pinpad.OnPinPadInputListener");
                    // Arguments must be read as int, byte array, then string, the order the caller
                    // wrote them.
                    onInputData(data.readInt(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.morefun.yapi.device.pinpad.OnPinPadInputListener");
                    onKeyPressed(data.readByte());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which answers the standard
                    // system transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onInputData(int type, byte[] data, String pinBlock) throws RemoteException;

    void onKeyPressed(byte key) throws RemoteException;

}
