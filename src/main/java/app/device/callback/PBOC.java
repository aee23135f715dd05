/*
 * Client-side binder proxy for the PBOC interface. Both calls block until the reply arrives, then
 * read back a string array that the service wrote after its exception header.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Read-only queries that return string arrays and throw RemoteException when the call fails.
 */
public abstract interface PBOC extends IInterface
{
    public abstract String[] getVersions() throws RemoteException;

    public abstract String[] getAidList(int version) throws RemoteException;

    public static abstract class Stub extends Binder implements PBOC
    {
        public static final int DEFAULT_TRANSACTION = 0;

        public static class Proxy implements PBOC
        {
            public IBinder remote;

            public Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public String[] getVersions()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPBOC");
                    // Code 21 with no arguments beyond the token.
                    this.remote.transact(21, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    // Reads a count and then that many strings into a new array; finally recycles
                    // the parcels after the read.
                    return reply.createStringArray();
                } finally { reply.recycle();
                    data.recycle();
                }
            }

            public String[] getAidList(int version)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPBOC");
                    // The version int is the only argument and follows the token.
                    data.writeInt(version);
                    // Code 20 selects getAidList; the two codes here run opposite to their
                    // declaration order.
                    this.remote.transact(20, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
