/*
 * Client-side interface to a remote PIN pad service, reached through Binder. Each proxy method
 * takes a Parcel pair, writes the service's interface token and then its arguments in a fixed
 * order, and calls transact with a per-method code (1, 15, 16, 22, 24, 26). It then rethrows any
 * remote exception and reads the result. Methods that take a listener pass its Binder, so the
 * service can call back into this process while entering a PIN or computing a MAC.
 */
package device.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PinPad extends IInterface {

    abstract class PinPadStub  extends Binder implements PinPad{

        public static final int CODE_BASE = 0;


        public static class PinPadProxy implements PinPad{

            /**
             * Binder of the remote service; every proxy call goes through it.
             */
            public IBinder remote;

            public PinPadProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int checkKey(int keyType)  throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    parcel.writeInt(keyType) ;
                    // Code 1 selects checkKey on the service side; the int in the reply is its
                    // result.
                    remote.transact(1, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int startPinEntry(Bundle bundle, PinPadInputListener listener, int i)  throws RemoteException {

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    // Writes a 1 to mark a non-null Bundle, the usual Binder layout for parcelable
                    // arguments. The marker is written unconditionally, so a null bundle fails at
                    // writeToParcel below.
                    parcel.writeInt(1);
                    bundle.writeToParcel(parcel, 0);
                    // The listener must be a PinPadInputListenerStub (or null), or this cast
                    // throws ClassCastException; its Binder is what the service later calls back
                    // on.
                    parcel.writeStrongBinder((PinPadInputListener.PinPadInputListenerStub) listener);
                    parcel.writeInt(i);
                    remote.transact(15, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void setPinLengths(int[] intArray)  throws RemoteException{
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    // writeIntArray writes the length and then each element, with -1 as the length
                    // for a null array.
                    parcel.writeIntArray(intArray);
                    remote.transact(22, parcel, reply, 0);
                    reply.readException();
                    return ;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getKeyName(int i, boolean z)  throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    parcel.writeInt(i);
                    // The boolean goes across as an int, 1 for true and 0 for false.
                    parcel.writeInt(z?1:0);
                    remote.transact(24, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public Bundle calcDukpt(DukptCalc dukptCalc)  throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    // Presence marker for the DukptCalc, which is then flattened in place with
                    // writeToParcel, so a null argument throws here.
                    parcel.writeInt(1);
                    dukptCalc.writeToParcel(parcel,0);
                    remote.transact(26, parcel, reply, 0);
                    reply.readException();
                    // The reply starts with a presence flag: 0 means the service returned no
                    // Bundle, so null is returned; anything else means a Bundle follows.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public int calcMac(Bundle bundle, byte[] byteArray, int i, int i2, PinPadInputListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.morefun.yapi.device.pinpad.PinPad");
                    // Argument order (marker, bundle, byte array, two ints, listener Binder) must
                    // match the order in which the service reads transaction 16.
                    parcel.writeInt(1);
                    bundle.writeToParcel(parcel, 0);
                    parcel.writeByteArray(byteArray);
                    parcel.writeInt(i);
                    parcel.writeInt(i2);
                    parcel.writeStrongBinder((PinPadInputListener.PinPadInputListenerStub) listener);
                    remote.transact(16, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }


        }
    }

    String getKeyName(int i, boolean z) throws RemoteException;

    int checkKey(int keyType) throws RemoteException;

    int startPinEntry(Bundle bundle, PinPadInputListener listener, int i)throws RemoteException;

    int calcMac(Bundle bundle, byte[] byteArray, int i, int i2, PinPadInputListener listener)throws RemoteException;

    void setPinLengths(int[] intArray)throws RemoteException;

    Bundle calcDukpt(DukptCalc dukptCalc)throws RemoteException;

}
