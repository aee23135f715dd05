/*
 * Defines the calling side of a Binder interface to the ICC card reader. Proxy turns each method
 * into a transaction on a remote IBinder: it writes the interface token and arguments into a
 * pooled Parcel, sends it, rethrows any exception the remote side reports, then reads the result.
 * searchCard uses FIRST_CALL_TRANSACTION, cancel uses the next code and isCardInserted the one
 * after. The remote side must read arguments in the order they are written here.
 */
package com.morefun.yapi.device.reader.icc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IccCardReader extends IInterface {
    int searchCard(OnSearchIccCardListener callBack, int timeout, String[] cardNumberBuffer) throws RemoteException;

    void cancel() throws RemoteException;

    boolean isCardInserted() throws RemoteException;

    public static abstract class Stub extends Binder implements IccCardReader {
        public static final int callCode = 0;

        public static class Proxy implements IccCardReader {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }
            @Override
            public int searchCard(OnSearchIccCardListener callBack, int timeout, String[] cardNumberBuffer) throws RemoteException {
                // Both parcels are pooled and go back to the pool in the finally block, even when
                // transact or readException throws.
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();

                try {
                    mData.writeInterfaceToken("com.morefun.yapi.device.reader.icc.IccCardReader");
                    // The callback must be an OnSearchIccCardListener.Stub; any other
                    // implementation fails this cast with ClassCastException before anything is
                    // sent.
                    mData.writeStrongBinder((OnSearchIccCardListener.Stub) callBack);
                    mData.writeInt(timeout);
                    mData.writeStringArray(cardNumberBuffer);

                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, mData, mReply, 0);
                    // readException rethrows a failure reported by the remote side before the
                    // result int is read.
                    mReply.readException();
                    return mReply.readInt();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isCardInserted() throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.morefun.yapi.device.reader.icc.IccCardReader");
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, mData, mReply, 0);
                    mReply.readException();
                    // The flag comes back as an int, and any non-zero value means true.
                    return mReply.readInt() != 0;
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.morefun.yapi.device.reader.icc.IccCardReader");
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, mData, mReply, 0);
                    mReply.readException();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }
            }
        }
    }
}
