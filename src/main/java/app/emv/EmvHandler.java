/*
 * Declares a Binder interface of configuration, processing, tag-reading and data-exchange calls,
 * plus a Proxy that turns each call into a transaction on a remote IBinder. Each remote call in
 * Proxy obtains request and reply Parcels, writes DESCRIPTOR as the interface token, marshals its
 * arguments, transacts with a fixed code offset from FIRST_CALL_TRANSACTION, rethrows any remote
 * exception through readException, reads results, and recycles both Parcels in finally. The
 * transaction codes and argument layouts form the contract with the receiving side, so neither may
 * change on one side only. Parcelable arguments such as EmvConfig and AidConfig are written with
 * their own writeToParcel.
 */
package app.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EmvHandler extends IInterface {
	
	void setMode(int mode) throws RemoteException;
	
	void setDebug(boolean debug) throws RemoteException;
	
	void setConfig(EmvConfig config) throws RemoteException;
	
	void setAidConfig(AidConfig config) throws RemoteException;
	
	void setPinTimeout(int second) throws RemoteException;
	
	void setForceOnline(boolean enabled) throws RemoteException;
	
	void setMerchantName(String name) throws RemoteException;
	
	int process(Bundle params) throws RemoteException;
	
	int startProcess(Bundle params, EmvCallback callback) throws RemoteException;
	
	void runProcedure(int type, Bundle params) throws RemoteException;
	
	byte[] exchangeData(byte[] data, int proto, Bundle extra) throws RemoteException;
	
	int readTags(String[] idList, byte[] buffer, Bundle extra) throws RemoteException;
	
	void loadKeys(byte[] data) throws RemoteException;
	
	boolean isSupported(int proto) throws RemoteException;
	
	void cancel(int type) throws RemoteException;
	
	/**
	 * Abstract Binder that declares EmvHandler without implementing its methods; it groups the
	 * Proxy and DESCRIPTOR that both ends of a transaction rely on.
	 */
	abstract class Stub extends Binder implements
		EmvHandler {
		public static final int DEFAULT_CODE = 0;
		
		public static class Proxy implements EmvHandler {
			
			/**
			 * Binder of the remote object; every call goes through its transact, and asBinder
			 * hands it back unchanged.
			 */
			public IBinder remote;
			
			public Proxy(IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return remote;
			}
			
			@Override
			public void setMode(int mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(mode);
					// Codes are FIRST_CALL_TRANSACTION plus a per-method offset (15 here, 0 for
					// startProcess, 28 for isSupported). The offsets do not follow declaration
					// order, so each must be kept as is to reach the matching handler.
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+15, data, reply, 0);
					// Runs before any result is read: an exception marker written by the remote
					// side is rethrown here, otherwise the no-exception header is consumed so
					// later reads line up.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setDebug(boolean debug) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Booleans travel as ints, 1 for true and 0 for false.
					data.writeInt(debug ? 1 : 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+16, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setConfig(EmvConfig config) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The 1 is the non-null marker that precedes a Parcelable. It is written
					// unconditionally, so config must not be null, or writeToParcel throws before
					// the transaction.
					data.writeInt(1);
					config.writeToParcel(data, 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+21, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setAidConfig(AidConfig config) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(1);
					config.writeToParcel(data, 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+22, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setPinTimeout(int second) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(second);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+24, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setForceOnline(boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enabled ? 1 : 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+18, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public void setMerchantName(String name) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+23, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public int process(Bundle params) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int retval;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(1);
					params.writeToParcel(data, 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+1, data, reply, 0);
					reply.readException();
					retval = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return retval;
			}
			
			@Override
			public int startProcess(Bundle params, EmvCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int retval;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Unlike process, a null params is allowed: 0 is written as the absence marker
					// and no Bundle follows.
					if (params != null) {
						data.writeInt(1);
						params.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// The callback travels as its binder so the remote side can call back into
					// this process; a null callback sends a null binder.
					data.writeStrongBinder((callback != null
						? callback.asBinder() : null));
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+0, data, reply, 0);
					reply.readException();
					retval = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return retval;
			}
			
			@Override
			public void runProcedure(int type, Bundle extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeInt(1);
					// As in process, the Bundle is written after a fixed 1 marker, so extra must
					// not be null.
					extra.writeToParcel(data, 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+19, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public byte[] exchangeData(byte[] apdu, int timeout, Bundle extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				byte[] retval;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(apdu);
					data.writeInt(timeout);
					if (extra != null) {
						data.writeInt(1);
						extra.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+10, data, reply, 0);
					reply.readException();
					// createByteArray allocates a new array of whatever length the reply carries,
					// so the response size is set by the remote side.
					retval = reply.createByteArray();
					// A nonzero flag means the reply carries a Bundle, which is read into the
					// caller's extra; extra thus works as an in-out parameter.
					if (reply.readInt() != 0) {
						extra.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return retval;
			}
			
			@Override
			public int readTags(String[] idList, byte[] buffer, Bundle extra) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int retval;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStringArray(idList);
					// Only the length of buffer is sent, not its contents. After the int result,
					// readByteArray copies the returned bytes into buffer in place, which needs
					// the returned array to be exactly buffer.length bytes long.
					data.writeInt(buffer.length);
					data.writeInt(1);
					extra.writeToParcel(data, 0);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+27, data, reply, 0);
					reply.readException();
					retval = reply.readInt();
					reply.readByteArray(buffer);
					if (reply.readInt() != 0) {
						extra.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return retval;
			}
			
			@Override
			public void loadKeys(byte[] publicKeys) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(publicKeys);
					// The key bytes go as one length-prefixed array; apart from the exception
					// header nothing is read back.
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+17, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public boolean isSupported(int type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int retval;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+28, data, reply, 0);
					reply.readException();
					retval = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				// Any nonzero int from the reply counts as true.
				return retval != 0;
			}
			
			@Override
			public void cancel(int type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					remote.transact(IBinder.FIRST_CALL_TRANSACTION+25, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
		
		/**
		 * Written as the interface token at the start of every request Parcel, ahead of all
		 * arguments.
		 */
		public static final String DESCRIPTOR = "com.morefun.yapi.emv.EmvHandler";
		
	}
	
}
