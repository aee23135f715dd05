/*
 * Client-side Binder proxy for the device's DUKPT key manager, offering a PIN-block decryption
 * call and a lookup of the key serial number for a key slot. Each method writes the interface
 * token and its arguments, issues a blocking transact with a fixed code, rethrows remote
 * exceptions and reads the reply. Both parcels are recycled afterwards, even when the call throws.
 */
package app.ipc.device.keymanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Dukpt extends IInterface {
    boolean decryptPinBlock(int pinType, byte[] pinBlock, byte[] panBlock, byte[] pinData, Bundle config) throws RemoteException;
    byte[] getKsn(int keySlot) throws RemoteException;

    abstract class DukptStub extends Binder implements Dukpt {
        public static final int DEFAULT_FLAGS = 0;

        public static class DukptProxy implements Dukpt {
            public IBinder remote;

            public DukptProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public boolean decryptPinBlock(int ksi, byte[] ksn, byte[] pin, byte[] cipherData, Bundle config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.key_manager.IDukpt");
                    data.writeInt(ksi);
                    data.writeByteArray(ksn);
                    data.writeByteArray(pin);
                    data.writeByteArray(cipherData); // the caller's cipher data

                    // The 1 marks a present Bundle, so config must be non-null; the service reads
                    // it last, after the three arrays.
                    data.writeInt(1);
                    config.writeToParcel(data, 0);

                    remote.transact(1, data, reply, DEFAULT_FLAGS);
                    reply.readException();

                    // A non-zero reply int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] getKsn(int ksi) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.key_manager.IDukpt");
                    data.writeInt(ksi);
                    remote.transact(5, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                    // createByteArray yields null when the service wrote a null array, so callers
                    // should check before use.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
