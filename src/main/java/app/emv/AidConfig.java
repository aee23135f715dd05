/*
 * Holds one fixed-layout record of byte arrays, single bytes and two ints, and moves it across a
 * Parcel. writeToParcel emits the fields in declaration order, and CREATOR reads them back in that
 * same order into a freshly allocated object, so any field change must be made identically in both
 * methods.
 */
package app.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class AidConfig implements Parcelable {
	
	/**
	 * Array sizes are part of the wire format: Parcel.readByteArray fills an existing array and
	 * throws when the incoming length differs, so a size changed on only one side breaks reading.
	 */
	public byte[] serial = new byte[5];
	public byte status;
	public byte mode;
	public byte flag;
	public int timeout;
	public byte[] payload = new byte[248];
	public int limit;
	public byte[] code = new byte[3];
	public byte[] label = new byte[20];
	public byte[] checksum = new byte[4];
	
	public static final Creator<AidConfig>
	CREATOR = new Creator<AidConfig>() {
		@Override
		public AidConfig createFromParcel(Parcel in) {
			AidConfig object = new AidConfig();
			in.readByteArray(object.serial);
			object.status = in.readByte();
			object.mode = in.readByte();
			object.flag = in.readByte();
			object.timeout = in.readInt();
			in.readByteArray(object.payload);
			object.limit = in.readInt();
			in.readByteArray(object.code);
			in.readByteArray(object.label);
			in.readByteArray(object.checksum);
			return object;
		}
		@Override
		public AidConfig[] newArray(int size) {
			return new AidConfig[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(serial);
		dest.writeByte(status);
		dest.writeByte(mode);
		dest.writeByte(flag);
		dest.writeInt(timeout);
		dest.writeByteArray(payload);
		dest.writeInt(limit);
		dest.writeByteArray(code);
		dest.writeByteArray(label);
		dest.writeByteArray(checksum);
	}
	
}
