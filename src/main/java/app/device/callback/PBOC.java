package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads version strings and AID lists from the service. Both calls block until the reply arrives.
 */
public abstract interface PBOC extends IInterface
{
    public abstract String[] getVersions() throws RemoteException;

    public abstract String[] getAidList(int version) throws RemoteException;

    public static abstract class Stub extends Binder implements PBOC
    {
        /**
         * Zero flags give a two-way call whose reply holds the string array.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        public static class Proxy implements PBOC
        {
            public IBinder remote;

            public Proxy(IBinder paramIBinder)
            {
                this.remote = paramIBinder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public String[] getVersions()
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPBOC");
                    // Codes 21 and 20 belong to this interface's own numbering, separate from the
                    // same numbers in Emv.
                    this.remote.transact(21, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    // createStringArray returns null when the service wrote a negative length, so
                    // callers must expect null as well as an empty array.
                    String[] arrayOfString = localParcel2.createStringArray();
                    return arrayOfString;
                } finally { localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public String[] getAidList(int version)
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPBOC");
                    // version is the only argument and follows the token, where the service reads
                    // it.
                    localParcel1.writeInt(version);
                    this.remote.transact(20, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    String[] arrayOfString = localParcel2.createStringArray();
                    return arrayOfString;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
