/*
 * Declares the PIN pad operations the app calls on the device service and implements them as a
 * client-side Binder proxy that marshals each call into a Parcel. Each proxy method writes the
 * interface token and its arguments in a fixed order and sends a fixed transaction code with a
 * blocking call. It then rethrows any remote exception through readException and reads its result.
 * The codes and argument order must match the service's side exactly. A PinpadProxy only wraps the
 * IBinder obtained for the service.
 */
package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Pinpad extends IInterface {
    boolean isKeyPresent(int keyType, int keyIndex) throws RemoteException;

    byte[] encryptPin(int keyIndex, int keyType, int flag, byte[] pin, byte[] pinInfo) throws RemoteException;

    void startOnlineProcess(int keyIndex, Bundle config, Bundle pinConfig, PinInputListener listener) throws RemoteException;

    boolean verifyMac(int index, byte[] mac, byte[] dataBuffer) throws RemoteException;

    byte[] calculateMac(int keyIndex, int algo, int keyType, byte[] data, boolean encryptOrDecrypt) throws RemoteException;

    byte[] getPinData() throws RemoteException;

    abstract class PinpadStub extends Binder implements Pinpad {
        /**
         * Zero leaves FLAG_ONEWAY unset, so each transact blocks until the service writes its
         * reply.
         */
        public static final int DEFAULT_FLAGS = 0;

        public static class PinpadProxy implements Pinpad {
            public IBinder remote;

            public PinpadProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public boolean isKeyPresent(int keyType, int keyIndex) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally whether
                // the call returns or throws, so a RemoteException never leaks them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    data.writeInt(keyType);
                    data.writeInt(keyIndex);

                    remote.transact(1, data, reply, DEFAULT_FLAGS);
                    reply.readException();

                    // Booleans travel as ints, so any non-zero value the service writes reads as
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] encryptPin(int keyIndex, int keyType, int flag, byte[] pin, byte[] pinInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    data.writeInt(keyIndex);
                    data.writeInt(keyType);
                    data.writeInt(flag);

                    // writeByteArray records a length of -1 for a null array, so a null pin or
                    // pinInfo reaches the service as null rather than as an empty array.
                    data.writeByteArray(pin);
                    data.writeByteArray(pinInfo);

                    remote.transact(20, data, reply, DEFAULT_FLAGS);
                    reply.readException();

                    // createByteArray returns null when the service wrote a null array, so callers
                    // must allow a null result.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getPinData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    remote.transact(22, data, reply, DEFAULT_FLAGS);
                    reply.readException();

                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean verifyMac(int index, byte[] mac, byte[] dataBuffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    data.writeInt(index);
                    data.writeByteArray(mac);
                    data.writeByteArray(dataBuffer);

                    remote.transact(2, data, reply, DEFAULT_FLAGS);
                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startOnlineProcess(int keyIndex, Bundle config, Bundle pinConfig, PinInputListener listener) throws RemoteException {
                Parcel reply;
                Parcel data;

                data = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    data.writeInt(keyIndex);
                    // The 1 is the non-null marker the receiver reads before unparcelling a
                    // Bundle; config is used directly, so it must be non-null or writeToParcel
                    // throws NullPointerException before anything is sent.
                    data.writeInt(1);
                    config.writeToParcel(data, 0);
                    data.writeInt(0); // pinConfig is always sent as null
                    // The listener is cast to its stub class so its local Binder is sent for the
                    // service to call back; a listener that is not a PinInputListenerStub throws
                    // ClassCastException, while null passes through as a null binder.
                    data.writeStrongBinder((PinInputListener.PinInputListenerStub) listener);
                    remote.transact(15, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }


            }
            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so the framework can compare
                // or link to the service object itself.
                return remote;
            }

            @Override
            public byte[] calculateMac(int keyIndex, int algo, int keyType, byte[] data, boolean encryptOrDecrypt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    _data.writeInt(keyIndex);
                    _data.writeInt(algo);
                    _data.writeInt(keyType);
                    _data.writeByteArray(data);
                    // The boolean is encoded as 1 or 0 to match the int the service reads.
                    _data.writeInt(encryptOrDecrypt ? 1 : 0);
                    remote.transact(14, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
