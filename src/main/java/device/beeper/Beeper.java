/*
 * Declares a remote beep command over Android Binder. The nested proxy turns a beep call into
 * transaction 1 on a remote IBinder: it writes the interface token and the beep count, then
 * rethrows any exception that the remote side wrote into the reply.
 */
package device.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 蜂鸣
 */
public interface Beeper extends IInterface {

abstract class BeeperStub extends Binder implements Beeper {

	public static final int CODE_BASE = 0;

	public static class BeeperProxy implements Beeper {
		public IBinder remote;

		public BeeperProxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void beep(int times) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.morefun.yapi.device.beeper.Beeper");
				data.writeInt(times);
				// Transaction code 1 and the token string above must match what the receiving
				// service expects, or the call is rejected or sent to the wrong method.
				remote.transact(1, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}

/**
 * @param times [in] 鸣叫次数
 * @throws RemoteException
 */
void beep(int times) throws RemoteException;

}
