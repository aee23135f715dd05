package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Drives the device's indicator lights through the service. Each call blocks until the service
 * replies.
 */
public abstract interface Led extends IInterface
{
    public abstract void setLightMode(int lightId) throws RemoteException;

    public abstract void setLight(int lightId)
            throws RemoteException;

    public static abstract class Stub extends Binder implements Led
    {
        /**
         * Zero flags make transact wait for the reply, which readException then reads.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        public static class Proxy implements Led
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

            public void setLightMode(int lightId)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.ILed");
                    localParcel1.writeInt(lightId);
                    // Code 1 selects the light-mode call and code 2 below sets a light. Swapping
                    // them swaps the service methods invoked.
                    this.remote.transact(1, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void setLight(int lightStatus)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.ILed");
                    localParcel1.writeInt(lightStatus);
                    this.remote.transact(2, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
