/*
 * Defines the calling side of a Binder interface to the magnetic-stripe reader. Proxy packs each
 * call into a pooled Parcel, transacts with the remote IBinder, rethrows any remote exception and
 * recycles both parcels. searchCard uses FIRST_CALL_TRANSACTION and cancel the next code. The
 * callback is sent as a binder so the reader side can call it back.
 */
package com.morefun.yapi.device.reader.mag;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MagCardReader extends IInterface {
    int searchCard(OnSearchMagCardListener callBack, int timeout, Bundle magCardInfo) throws RemoteException;
    void cancel() throws RemoteException;

    public static abstract class Stub extends Binder implements MagCardReader {
        public static final int callCode = 0;

        public static class Proxy implements MagCardReader {
            public IBinder remote;
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int searchCard(OnSearchMagCardListener callBack, int timeout, Bundle trackMetaInfo) throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();

                try {
                    mData.writeInterfaceToken("com.morefun.yapi.device.reader.mag.MagCardReader");
                    // Only an OnSearchMagCardListener.Stub can be passed; other implementations
                    // fail this cast.
                    mData.writeStrongBinder((OnSearchMagCardListener.Stub) callBack);
                    mData.writeInt(timeout);
                    // The presence flag is always 1 and the Bundle is written straight after it,
                    // so trackMetaInfo must not be null.
                    mData.writeInt(1 /* bundle present */);
                    trackMetaInfo.writeToParcel(mData, 0);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, mData, mReply, 0);
                    mReply.readException();
                    // The int result is read only after readException has rethrown any remote
                    // failure.
                    return mReply.readInt();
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
                    mData.writeInterfaceToken("com.morefun.yapi.device.reader.mag.MagCardReader");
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
