/*
 * Carries the inputs for one DUKPT calculation, which are a data string plus four enum choices
 * (key type, key slot, ECB/CBC algorithm, encrypt/decrypt), and lets them cross a Binder call as a
 * Parcelable. writeToParcel and the Parcel constructor must stay in step field by field, and
 * CREATOR is how the receiving side rebuilds the object. Each nested enum carries an int code.
 */
package device.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DUKPT 计算入参实体类
 */
public class DukptCalc  implements Parcelable {

	/**
	 * Input text for the calculation; the class itself never checks or converts it.
	 */
	public String data;

	/* DUKPT 秘钥类型 */
	public DukptTypeEnum type;

	/** DUKPT 秘钥索引 */
	public DukptKeyIndexEnum keyIndex;

	/* DUKPT 算法类型 */
	public DukptAlgEnum algorithm;

	/* DUKPT 操作模式 */
	public DukptOperEnum operation;

	public DukptCalc(DukptKeyIndexEnum keyIndex, DukptTypeEnum type, DukptOperEnum operation, DukptAlgEnum algorithm, String data) {
		this.keyIndex = keyIndex;
		this.type = type;
		this.operation = operation;
		this.algorithm = algorithm;
		this.data = data;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DukptCalcObj{");
		sb.append("data='").append(data).append('\'');
		// Reads .code straight off each enum, so toString throws NullPointerException if any of
		// the four enum fields is null.
		sb.append(", dukptTypeEnum=").append(type.code);
		sb.append(", dukptAlgEnum=").append(algorithm.code);
		sb.append(", dukptOperEnum=").append(operation.code);
		sb.append(", dukptKeyIndexEnum=").append(keyIndex.code);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order written is data, type, keyIndex, algorithm, operation, which differs from the
		// public constructor's argument order; the Parcel constructor must read back in exactly
		// this order.
		dest.writeString(this.data);
		dest.writeValue(this.type);
		dest.writeValue(this.keyIndex);
		dest.writeValue(this.algorithm);
		dest.writeValue(this.operation);
	}

	public DukptCalc(Parcel in) {
		this.data = in.readString();
		// readValue needs a class loader that can see the enum type; each enum's own loader is
		// passed so the cast back succeeds.
		this.type = (DukptTypeEnum) in.readValue(DukptTypeEnum.class.getClassLoader());
		this.keyIndex = (DukptKeyIndexEnum) in.readValue(DukptKeyIndexEnum.class.getClassLoader());
		this.algorithm = (DukptAlgEnum) in.readValue(DukptAlgEnum.class.getClassLoader());
		this.operation = (DukptOperEnum) in.readValue(DukptOperEnum.class.getClassLoader());
	}

	/**
	 * Parcel and Bundle code looks up this static CREATOR to rebuild a DukptCalc from a parcel.
	 */
	public static final Parcelable.Creator<DukptCalc> CREATOR = new Parcelable.Creator<DukptCalc>() {
		@Override
		public DukptCalc createFromParcel(Parcel source) {
			return new DukptCalc(source);
		}

		@Override
		public DukptCalc[] newArray(int size) {
			return new DukptCalc[size];
		}
	};

	/**
	 * DUKPT 操作模式
	 */
	public enum DukptOperEnum{
		/* DUKPT 操作加密模式 */
		DUKPT_ENCRYPT(0x00),
		/* DUKPT 操作解密模式 */
		DUKPT_DECRYPT(0x01);

		/**
		 * Numeric value for each mode: 0 for encrypt, 1 for decrypt.
		 */
		public int code;

		DukptOperEnum(int code) {
			this.code = code;
		}
	}

	/**
	 * DUKPT 算法类型
	 */
	public enum DukptAlgEnum{
		/* ECB 模式 */
		DUKPT_ALG_ECB(0x00),

		/* CBC 模式 */
		DUKPT_ALG_CBC(0x01);

		public int code;

		DukptAlgEnum(int code) {
			this.code = code;
		}
	}

	/**
	 * DUKPT密钥类型
	 */
	public enum DukptTypeEnum{
		/* PIN加密密钥 */
		DUKPT_DES_KEY_PIN(0x00),

		/* MAC密钥 1 */
		DUKPT_DES_KEY_MAC1(0X01),

		/*MAC密钥 2*/
		DUKPT_DES_KEY_MAC2(0X02),

		/*DATA密钥 1*/
		DUKPT_DES_KEY_DATA1(0X03),

		/*DATA密钥 2*/
		DUKPT_DES_KEY_DATA2(0X04),

		/*PEK密钥 */
		DUKPT_DES_KEY_PEK(0X05);

		public int code;

		DukptTypeEnum(int code) {
			this.code = code;
		}
	}

	/**
	 * DUKPT秘钥索引范围
	 */
	public enum DukptKeyIndexEnum  {
		/**
		 * Eight key slots, 0 through 7; each code equals the constant's ordinal.
		 */
		KEY_INDEX_0(0x00),
		KEY_INDEX_1(0X01),
		KEY_INDEX_2(0X02),
		KEY_INDEX_3(0X03),
		KEY_INDEX_4(0X04),
		KEY_INDEX_5(0X05),
		KEY_INDEX_6(0X06),
		KEY_INDEX_7(0X07);

		public int code;

		DukptKeyIndexEnum(int code) {
			this.code = code;
		}
	}
}
