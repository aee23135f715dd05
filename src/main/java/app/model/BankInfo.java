/*
 * Parcelable triple of bank id, bank name and IFSC code, all strings, for passing a chosen bank
 * between components.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable {
    public String bankId;
    public String bankName;
    public String ifscCode;

    public BankInfo() {
    }

    /**
     * The read order bankId, bankName, ifscCode must match writeToParcel. All three are strings,
     * so a mismatch does not fail; it silently swaps values.
     */
    protected BankInfo(Parcel in) {
        bankId = in.readString();
        bankName = in.readString();
        ifscCode = in.readString();
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(ifscCode);
    }
}
