/*
 * Carries a large flat configuration record through a Parcel, made mostly of fixed-size byte
 * arrays plus single bytes and two ints. writeToParcel and CREATOR.createFromParcel walk the
 * fields in one shared order. The reader allocates a new object whose arrays already have their
 * final sizes and fills them in place. A field added, removed or reordered must be changed in both
 * methods together.
 */
package app.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvConfig implements Parcelable {
	
	/**
	 * Sixteen bytes, written as 8*2. Like every array here, its length is fixed at construction
	 * and must equal what the writer sent, since readByteArray rejects a length mismatch.
	 */
	public byte[] pan = new byte[8*2];
	public int flags;
	public byte type;
	public byte status;
	public byte mode;
	public byte level;
	public byte[] keyId = new byte[4];
	public byte[] checksum = new byte[4];
	public byte encoding;
	public byte version;
	public byte[] seedA = new byte[4];
	public byte[] seedB = new byte[4];
	public byte[] counter = new byte[4];
	public byte[] code = new byte[2];
	public byte retries;
	public byte[] lengthField = new byte[2];
	public byte[] reserved = new byte[2];
	public byte[] dateField = new byte[5];
	public byte[] timeField = new byte[5];
	public byte[] currency = new byte[5];
	public byte[] applicationName = new byte[20];
	public byte priority;
	public byte[] label = new byte[20];
	public int limit;
	public byte enabled;
	public byte[] sequence = new byte[6];
	public byte cvm;
	public byte[] countryCode = new byte[3];
	public byte[] terminalId = new byte[5];
	public byte[] merchantId = new byte[6];
	public byte[] aid = new byte[6];
	public byte[] mask = new byte[6];
	public byte[] floorLimit = new byte[4];
	public byte signature;
	public byte pinBypass;
	public byte[] address = new byte[6];
	/**
	 * Last field in both methods; a field appended after it needs a matching write after the
	 * cryptogram write and a read after the cryptogram read.
	 */
	public byte[] cryptogram = new byte[8];
	
	/**
	 * Rebuilds an object by reading each field in exactly the order writeToParcel wrote it; one
	 * skipped or swapped read shifts every later field and misreads the ints.
	 */
	public static final Creator<EmvConfig>
	CREATOR = new Creator<EmvConfig>() {
		@Override
		public EmvConfig createFromParcel(Parcel in) {
			// The new instance supplies the preallocated arrays that readByteArray fills, so the
			// read code never sizes arrays itself.
			EmvConfig object = new EmvConfig();
			in.readByteArray(object.pan);
			object.flags = in.readInt();
			object.type = in.readByte();
			object.status = in.readByte();
			object.mode = in.readByte();
			object.level = in.readByte();
			in.readByteArray(object.keyId);
			in.readByteArray(object.checksum);
			object.encoding = in.readByte();
			object.version = in.readByte();
			in.readByteArray(object.seedA);
			in.readByteArray(object.seedB);
			in.readByteArray(object.counter);
			in.readByteArray(object.code);
			object.retries = in.readByte();
			in.readByteArray(object.lengthField);
			in.readByteArray(object.reserved);
			in.readByteArray(object.dateField);
			in.readByteArray(object.timeField);
			in.readByteArray(object.currency);
			in.readByteArray(object.applicationName);
			object.priority = in.readByte();
			in.readByteArray(object.label);
			object.limit = in.readInt();
			object.enabled = in.readByte();
			in.readByteArray(object.sequence);
			object.cvm = in.readByte();
			in.readByteArray(object.countryCode);
			in.readByteArray(object.terminalId);
			in.readByteArray(object.merchantId);
			in.readByteArray(object.aid);
			in.readByteArray(object.mask);
			in.readByteArray(object.floorLimit);
			object.signature = in.readByte();
			object.pinBypass = in.readByte();
			in.readByteArray(object.address);
			in.readByteArray(object.cryptogram);
			return object;
		}
		@Override
		public EmvConfig[] newArray(int size) {
			return new EmvConfig[size];
		}
	};
	
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(pan);
		// The field flags is shadowed by the Parcel flags parameter, so this. is needed here;
		// without it the parameter, not the stored value, would be written.
		dest.writeInt(this.flags);
		dest.writeByte(type);
		dest.writeByte(status);
		dest.writeByte(mode);
		dest.writeByte(level);
		dest.writeByteArray(keyId);
		dest.writeByteArray(checksum);
		dest.writeByte(encoding);
		dest.writeByte(version);
		dest.writeByteArray(seedA);
		dest.writeByteArray(seedB);
		dest.writeByteArray(counter);
		dest.writeByteArray(code);
		dest.writeByte(retries);
		dest.writeByteArray(lengthField);
		dest.writeByteArray(reserved);
		dest.writeByteArray(dateField);
		dest.writeByteArray(timeField);
		dest.writeByteArray(currency);
		dest.writeByteArray(applicationName);
		dest.writeByte(priority);
		dest.writeByteArray(label);
		dest.writeInt(limit);
		dest.writeByte(enabled);
		dest.writeByteArray(sequence);
		dest.writeByte(cvm);
		dest.writeByteArray(countryCode);
		dest.writeByteArray(terminalId);
		dest.writeByteArray(merchantId);
		dest.writeByteArray(aid);
		dest.writeByteArray(mask);
		dest.writeByteArray(floorLimit);
		dest.writeByte(signature);
		dest.writeByte(pinBypass);
		dest.writeByteArray(address);
		dest.writeByteArray(cryptogram);
	}
	
}
