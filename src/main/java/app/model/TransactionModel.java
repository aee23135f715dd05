/*
 * Holds one card transaction's identifiers, card details, outcome and amounts, and lets it travel
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so both lists have to change together. success travels as
 * one byte and the two amounts as doubles.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card (mATM / POS) transaction result shown on the receipt.
 */
public class TransactionModel implements Parcelable {
    public String txnId;
    public String date;
    public String time;
    public String tid;
    public String transactionType;
    public String rrn;
    public String compCode;
    public String cardNumber;
    public String cardType;
    public String mobileNumber;
    public boolean success;
    public double amount;
    public double balanceAmount;

    public TransactionModel() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the write
     * position, or values land in the wrong fields.
     */
    protected TransactionModel(Parcel in) {
        txnId = in.readString();
        date = in.readString();
        time = in.readString();
        tid = in.readString();
        transactionType = in.readString();
        rrn = in.readString();
        compCode = in.readString();
        cardNumber = in.readString();
        cardType = in.readString();
        mobileNumber = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only writes 1 or 0.
        success = in.readByte() != 0;
        amount = in.readDouble();
        balanceAmount = in.readDouble();
    }

    /**
     * Factory Android uses to recreate single instances and arrays from a Parcel; the framework
     * looks it up as a public static field named CREATOR.
     */
    public static final Creator<TransactionModel> CREATOR = new Creator<TransactionModel>() {
        @Override
        public TransactionModel createFromParcel(Parcel in) {
            return new TransactionModel(in);
        }

        @Override
        public TransactionModel[] newArray(int size) {
            return new TransactionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txnId);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(tid);
        dest.writeString(transactionType);
        dest.writeString(rrn);
        dest.writeString(compCode);
        dest.writeString(cardNumber);
        dest.writeString(cardType);
        dest.writeString(mobileNumber);
        // success is packed as one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeDouble(amount);
        dest.writeDouble(balanceAmount);
    }
}
