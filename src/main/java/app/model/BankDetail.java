/*
 * Parcelable form of one bank account with preferred and selected flags, so it can be passed in a
 * Bundle between screens.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankDetail implements Parcelable {
    public String accountName;
    public String accountNumber;
    public String bankName;
    public String branch;
    public String ifsc;
    public String bankId;
    public boolean preferred;
    public String preferredSequenceOrder;
    public int userBankId;
    public String status;
    /**
     * selected is written into the parcel too, so a row's selection state survives being passed
     * along or restored.
     */
    public boolean selected;

    public BankDetail() {
    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them; a byte other than 0
     * becomes true for preferred and selected.
     */
    protected BankDetail(Parcel in) {
        accountName = in.readString();
        accountNumber = in.readString();
        bankName = in.readString();
        branch = in.readString();
        ifsc = in.readString();
        bankId = in.readString();
        preferred = in.readByte() != 0;
        preferredSequenceOrder = in.readString();
        userBankId = in.readInt();
        status = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<BankDetail> CREATOR = new Creator<BankDetail>() {
        @Override
        public BankDetail createFromParcel(Parcel in) {
            return new BankDetail(in);
        }

        @Override
        public BankDetail[] newArray(int size) {
            return new BankDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the constructor at the same position, or
     * every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(accountNumber);
        dest.writeString(bankName);
        dest.writeString(branch);
        dest.writeString(ifsc);
        dest.writeString(bankId);
        dest.writeByte((byte) (preferred ? 1 : 0));
        dest.writeString(preferredSequenceOrder);
        dest.writeInt(userBankId);
        dest.writeString(status);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
