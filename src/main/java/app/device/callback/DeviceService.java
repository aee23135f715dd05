/*
 * Client-side binder proxy for a device service that hands out one remote handle per peripheral:
 * printer, device info, pinpad, beeper, LED, key manager, EMV and PBOC. Each getter sends a short
 * synchronous call through the single IBinder stored in Proxy.remote. It then reads back a binder
 * and turns it into a typed interface. If the service lives in the same process, that binder's
 * local object is returned directly; otherwise the binder is wrapped in the matching proxy class.
 * Every call takes two pooled Parcels and recycles them in a finally block, so no state is kept
 * between calls except the remote binder.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.ipc.device.keymanager.Dukpt;

/**
 * Contract of the device service: each method returns a handle for one peripheral, or null when
 * the service sends none, and throws RemoteException when the binder call fails.
 */
public abstract interface DeviceService extends IInterface
{
    public abstract ServiceToken getBeeper() throws RemoteException;

    public abstract Printer getPrinter() throws RemoteException;

    public abstract IDeviceInfo getDeviceInfo() throws RemoteException;

    /**
     * The int is sent unchanged as the only argument, so its meaning is whatever the service
     * assigns to it.
     */
    public abstract Pinpad getPinpad(int index) throws RemoteException;

    public abstract Dukpt getDukpt() throws RemoteException;

    public abstract Led getLed() throws RemoteException;

    public abstract Emv getEmv() throws RemoteException;

    public abstract PBOC getPboc() throws RemoteException;

    /**
     * Extends Binder so an implementation can itself be passed as a binder; here it only carries
     * the Proxy and the flag constant.
     */
    public static abstract class Stub extends Binder implements DeviceService
    {
        /**
         * Passed as the transact flags, where 0 means a normal two-way call: the caller blocks
         * until the reply parcel is filled.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        /**
         * Client-side implementation: it marshals each call into a Parcel and sends it through
         * remote, and holds no other state.
         */
        public static class Proxy implements DeviceService
        {
            public IBinder remote;

            public Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            /**
             * Exposes the wrapped binder so the proxy can be passed back across binder calls as if
             * it were the service itself.
             */
            public IBinder asBinder()
            {
                return this.remote;
            }

            public Printer getPrinter()
                    throws RemoteException
            {
                // Parcels come from a pool and must be returned; the finally block recycles both
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor goes first so the receiving side can check that the call is
                    // aimed at this interface before reading any arguments; every method in this
                    // proxy writes the same string.
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 9 selects getPrinter on the service side. Codes follow the service's
                    // numbering, not the order here: beeper 1, LED 2, pinpad 8, printer 9, PBOC
                    // 10, device info 11, EMV 15, key manager 16.
                    this.remote.transact(9, data, reply, DEFAULT_TRANSACTION);
                    // Must come before the binder is read: it rethrows an exception the service
                    // wrote into the reply, or else consumes the no-exception header so the binder
                    // is next in the parcel.
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    // A null binder means the service returned no object for this peripheral;
                    // callers must check for null.
                    if (binder == null) {
                        return null;
                    }

                    // Returns the local object only when the binder was created in this process
                    // under this descriptor, which lets calls skip marshalling; otherwise it is
                    // null and the code falls through to a proxy.
                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IPrinter");
                    if ((iInterface != null) && (iInterface instanceof Printer)) {
                        return (Printer)iInterface;

                    } else
                        return new Printer.PrinterStub.PrinterProxy(binder);
                } finally {
                    // Order of recycling does not matter; both parcels are done once the binder
                    // has been read.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IDeviceInfo getDeviceInfo()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 11 selects the device-info getter; the flow is otherwise identical to
                    // getPrinter.
                    this.remote.transact(11, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IDeviceInfo");
                    if ((iInterface != null) && (iInterface instanceof IDeviceInfo)) {
                        return (IDeviceInfo)iInterface;

                    } else
                        return new IDeviceInfo.IDeviceInfoStub.IDeviceInfoProxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Pinpad getPinpad(int type)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // The argument is written after the token, which is the position the service
                    // reads it from. For example, getPinpad(1) sends the token followed by the int
                    // 1.
                    data.writeInt(type);
                    // Code 8 selects the pinpad getter.
                    this.remote.transact(8, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();


                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IPinpad");
                    if ((iInterface != null) && (iInterface instanceof Pinpad)) {
                        return (Pinpad)iInterface;

                    } else
                        return new Pinpad.PinpadStub.PinpadProxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ServiceToken getBeeper()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 1 selects the beeper; the result is typed as ServiceToken but looked up
                    // under the beeper descriptor.
                    this.remote.transact(1, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IBeeper");
                    if ((iInterface != null) && (iInterface instanceof ServiceToken)) {
                        return (ServiceToken)iInterface;

                    } else
                        return new ServiceToken.ServiceTokenStub.ServiceTokenProxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Led getLed()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 2 selects the LED getter.
                    this.remote.transact(2, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.ILed");
                    if ((iInterface != null) && (iInterface instanceof Led)) {
                        return (Led)iInterface;

                    } else
                        return new Led.Stub.Proxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Dukpt getDukpt() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 16 selects the key-manager handle, whose descriptor lies in a
                    // key_manager sub-namespace and whose type comes from another package.
                    this.remote.transact(16, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.key_manager.IDukpt");
                    if ((iInterface != null) && (iInterface instanceof Dukpt)) {
                        return (Dukpt)iInterface;

                    } else
                        return new Dukpt.DukptStub.DukptProxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Emv getEmv() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 15 selects the EMV getter.
                    this.remote.transact(15, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();



                    if (binder == null) {
                        return null;
                    }

                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    if ((iInterface != null) && (iInterface instanceof Emv)) {
                        return (Emv)iInterface;

                    } else
                        return new Emv.Stub.Proxy(binder);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public PBOC getPboc() throws RemoteException {
                // Stays null and is returned only when the service sends no binder, the same
                // result the other getters give with a bare null.
                PBOC localPBOC = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IDeviceService");
                    // Code 10 selects the PBOC getter.
                    this.remote.transact(10, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();


                    if (binder == null)
                        return localPBOC;


                    IInterface iInterface = binder.queryLocalInterface("com.vfi.smartpos.deviceservice.aidl.IPBOC");
                    if ((iInterface != null) && (iInterface instanceof PBOC)) {
                        return (PBOC)iInterface;

                    } else {

                        return new PBOC.Stub.Proxy(binder);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
