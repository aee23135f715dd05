package app.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the terminal's EMV kernel calls when a process started with EmvHandler.startProcess
 * ends: the result code and the result data (tags, error code).
 */
public interface EmvCallback extends IInterface {
    String DESCRIPTOR = "com.morefun.yapi.emv.OnEmvProcessListener";

    void onFinish(int resultCode, Bundle data) throws RemoteException;

    /**
     * Service side of the callback: a call with code FIRST_CALL_TRANSACTION carries the int result
     * code, a bundle-present flag and the bundle, and is passed to onFinish.
     */
    abstract class EmvCallbackStub extends Binder implements EmvCallback {
        public EmvCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onFinish(resultCode, bundle);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
