/*
 * Receives print results over Binder. A subclass implements onPrintResult, and Stub.onTransact
 * unpacks the single int from FIRST_CALL_TRANSACTION and passes it on. The Stub answers descriptor
 * queries itself and hands other codes to Binder's default handling.
 */
package printer.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPrintListener extends IInterface {
    void onPrintResult(int printResultCode);

    public static abstract class Stub extends Binder implements OnPrintListener {

        public Stub () {
            this.attachInterface(this, "com.morefun.yapi.device.printer.OnPrintListener");
        }

        @Override
        public boolean onTransact(final int callCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (callCode) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.morefun.yapi.device.printer.OnPrintListener");
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.morefun.yapi.device.printer.OnPrintListener");
                    // onPrintResult runs on the Binder thread that delivered the call, and the
                    // empty reply is written only after it returns.
                    onPrintResult(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(callCode, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

}
