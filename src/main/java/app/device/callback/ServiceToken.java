/*
 * Marker Binder interface with no methods; the nested proxy keeps the remote IBinder it is given
 * and returns it from asBinder.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceToken extends IInterface {
    public abstract static class ServiceTokenStub extends Binder implements ServiceToken {
        public static final int DEFAULT_TRANSACTION = 0;
        public static class ServiceTokenProxy implements ServiceToken {
            public IBinder remote;
            public ServiceTokenProxy(IBinder binder) {
                remote = binder;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
