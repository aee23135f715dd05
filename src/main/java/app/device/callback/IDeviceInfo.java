/*
 * Client side of a remote device-information service: IDeviceInfoProxy wraps the service's IBinder
 * and turns each getter into a blocking Binder call. Each call writes only the interface token and
 * sends transaction 5 for the serial number or 6 for the firmware version. It then rethrows any
 * exception the service reported before reading the string result.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceInfo extends IInterface {
    String getSerialNumber() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    public abstract static class IDeviceInfoStub extends Binder implements IDeviceInfo {
        /**
         * A flags value of 0 makes transact block until the reply arrives, unlike a one-way call.
         */
        public static final int DEFAULT_TRANSACTION = 0;
        public static class IDeviceInfoProxy implements IDeviceInfo {
            public IBinder remote;
            public IDeviceInfoProxy(IBinder binder) {
                remote = binder;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getSerialNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceInfo");
                    remote.transact(5, data, reply, DEFAULT_TRANSACTION);
                    // readException throws if the service wrote an exception header, so a remote
                    // failure surfaces here and no string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFirmwareVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceInfo");
                    remote.transact(6, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
