/*
 * Parcelable bank entry with names, codes, a logo reference and three availability flags for NEFT,
 * IMPS and account verification.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo2 implements Parcelable {
    public String bankName;
    public String ifscCode;
    public String bankId;
    /**
     * These three availability flags are booleans, unlike the string flags of BankAccount, and
     * travel in the parcel as single bytes.
     */
    public boolean neftAvailable;
    public boolean impsAvailable;
    public boolean accountVerificationAvailable;
    public String code;
    public String name;
    public String bankCode;
    public String bankLogo;

    public BankInfo2() {
    }

    /**
     * Reads ten values in writeToParcel's order. The three flag bytes sit between bankId and code,
     * so moving a flag in one method alone shifts code, name, bankCode and bankLogo.
     */
    protected BankInfo2(Parcel in) {
        bankName = in.readString();
        ifscCode = in.readString();
        bankId = in.readString();
        neftAvailable = in.readByte() != 0;
        impsAvailable = in.readByte() != 0;
        accountVerificationAvailable = in.readByte() != 0;
        code = in.readString();
        name = in.readString();
        bankCode = in.readString();
        bankLogo = in.readString();
    }

    public static final Creator<BankInfo2> CREATOR = new Creator<BankInfo2>() {
        @Override
        public BankInfo2 createFromParcel(Parcel in) {
            return new BankInfo2(in);
        }

        @Override
        public BankInfo2[] newArray(int size) {
            return new BankInfo2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(ifscCode);
        dest.writeString(bankId);
        // Each flag is written as 1 or 0; the constructor turns any nonzero byte back into true.
        dest.writeByte((byte) (neftAvailable ? 1 : 0));
        dest.writeByte((byte) (impsAvailable ? 1 : 0));
        dest.writeByte((byte) (accountVerificationAvailable ? 1 : 0));
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(bankCode);
        dest.writeString(bankLogo);
    }
}
