/*
 * Defines the calling side of a Binder call that sends a print job to a remote printer.
 * printMultipleApps flattens the print lines, the result callback and a context Bundle into a
 * pooled Parcel, transacts with FIRST_CALL_TRANSACTION, rethrows any remote exception and returns
 * the int in the reply.
 */
package printer.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface MultiAppPrinter extends IInterface {
    public static abstract class Stub extends Binder implements MultiAppPrinter {
        public static final int callCode = 0;

        public static class Proxy implements MultiAppPrinter {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int printMultipleApps(List<PrintLine> printLines, OnPrintListener callBack, Bundle wrappedListNodeContext) throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();

                try {
                    mData.writeInterfaceToken("com.morefun.yapi.device.printer.MultipleAppPrinter");

                    // writeTypedList writes the list size, then each PrintLine through its
                    // writeToParcel, in list order.
                    mData.writeTypedList(printLines);
                    // The callback must be an OnPrintListener.Stub, or this cast throws.
                    mData.writeStrongBinder((OnPrintListener.Stub) callBack);
                    // wrappedListNodeContext must not be null, since it is written right after the
                    // flag without a check.
                    mData.writeInt(1); // marks the bundle as present
                    wrappedListNodeContext.writeToParcel(mData, 0);

                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, mData, mReply, 0);
                    mReply.readException();
                    return mReply.readInt();
                } finally {
                    mReply.recycle(); mData.recycle();
                }
            }
        }
    }

    public int printMultipleApps(List<PrintLine> listNode, OnPrintListener onPrintListener, Bundle wrappedListNodeContext) throws RemoteException;
}
