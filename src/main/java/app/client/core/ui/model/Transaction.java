/*
 * Carries a paid bill between screens as a Parcelable. writeToParcel writes the seven strings,
 * then the amount, then the typed list of BillField entries, and the Parcel constructor reads them
 * back in that order. BillField works the same way for its two strings. Its CREATOR is what
 * createTypedArrayList uses to rebuild the list.
 */
package app.client.core.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A paid bill as its receipt shows and prints it, passed to BbpsReceiptFragment under
 * "Transaction". billFields holds the biller's inputs (name and value) the bill was paid for.
 */
public class Transaction implements Parcelable {
    public String transactionId;
    public String dateTime;
    public String category;
    public String billerName;
    public String consumerName;
    public String customerMobile;
    public String serviceCharge;
    public double amount;
    public ArrayList<BillField> billFields = new ArrayList<>();

    public Transaction() {
    }

    /**
     * Reads must match writeToParcel exactly: seven strings, then the double, then the list.
     * Reordering either side shifts every later value into the wrong field.
     */
    protected Transaction(Parcel in) {
        transactionId = in.readString();
        dateTime = in.readString();
        category = in.readString();
        billerName = in.readString();
        consumerName = in.readString();
        customerMobile = in.readString();
        serviceCharge = in.readString();
        amount = in.readDouble();
        // Replaces the list created at the field, rebuilding each entry through BillField.CREATOR,
        // which reads fieldName and then fieldValue.
        billFields = in.createTypedArrayList(BillField.CREATOR);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this reports 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(dateTime);
        dest.writeString(category);
        dest.writeString(billerName);
        dest.writeString(consumerName);
        dest.writeString(customerMobile);
        dest.writeString(serviceCharge);
        dest.writeDouble(amount);
        dest.writeTypedList(billFields);
    }

    /** One biller input of the bill: its name and the value paid for. */
    public static class BillField implements Parcelable {
        public String fieldName;
        public String fieldValue;

        public BillField() {
        }

        protected BillField(Parcel in) {
            fieldName = in.readString();
            fieldValue = in.readString();
        }

        public static final Creator<BillField> CREATOR = new Creator<BillField>() {
            @Override
            public BillField createFromParcel(Parcel in) {
                return new BillField(in);
            }

            @Override
            public BillField[] newArray(int size) {
                return new BillField[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the BillField Parcel constructor reads them back.
            dest.writeString(fieldName);
            dest.writeString(fieldValue);
        }
    }
}
