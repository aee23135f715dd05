/*
 * Client-side binder proxy for the LED interface. Both methods send one int under the LED
 * descriptor as a blocking call and return nothing.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Two LED operations, each taking a single int and throwing RemoteException if the binder call
 * fails.
 */
public abstract interface Led extends IInterface
{
    public abstract void setLightMode(int lightId) throws RemoteException;

    public abstract void setLight(int lightId)
            throws RemoteException;

    public static abstract class Stub extends Binder implements Led
    {
        public static final int DEFAULT_TRANSACTION = 0;

        public static class Proxy implements Led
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

            /**
             * Code 1; the int goes right after the token, and only a reported exception is read
             * back.
             */
            public void setLightMode(int lightId)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.ILed");
                    data.writeInt(lightId);
                    this.remote.transact(1, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as setLightMode, differing only in transaction code 2, which routes it
             * to another method on the service.
             */
            public void setLight(int lightStatus)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.ILed");
                    data.writeInt(lightStatus);
                    this.remote.transact(2, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
