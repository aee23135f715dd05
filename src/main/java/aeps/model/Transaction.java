/*
 * Turns a transaction JSON object into eleven string fields and carries the result between Android
 * components as a Parcelable. fromJson sets only keys that are present and not JSON null, so those
 * fields stay null instead of holding text. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them; adding, removing or reordering a field means changing both in
 * step, or values land in the wrong fields.
 */
package aeps.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An Aadhaar Pay transaction as the server reports it; handed to the receipt as the
 * "Transaction" parcelable. Each field holds the text of the JSON key named beside it.
 */
public class Transaction implements Parcelable {
    /** transaction_id */
    public String txnId;
    /** status_id */
    public String statusCode;
    /** status_name */
    public String status;
    /** message */
    public String message;
    /** bank_rrn */
    public String rrn;
    /** mobile */
    public String mobileNumber;
    /** bank_name */
    public String bankName;
    /** aadhar_number */
    public String aadhaarNumber;
    /** amount */
    public String amount;
    /** current_balance */
    public String currentBalance;
    /** inserted_on */
    public String dateTime;

    /**
     * fromJson starts from this empty object and fills the fields one at a time.
     */
    public Transaction() {
    }

    /** Reads the keys above from the transaction object; a missing or null key leaves the field null. */
    public static Transaction fromJson(JSONObject object) {
        Transaction transaction = new Transaction();
        // The isNull check matters because optString on a JSON null gives the text "null" rather
        // than Java null.
        if (object.has("transaction_id") && !object.isNull("transaction_id")) {
            transaction.txnId = object.optString("transaction_id");
        }
        if (object.has("status_id") && !object.isNull("status_id")) {
            transaction.statusCode = object.optString("status_id");
        }
        if (object.has("status_name") && !object.isNull("status_name")) {
            transaction.status = object.optString("status_name");
        }
        if (object.has("message") && !object.isNull("message")) {
            transaction.message = object.optString("message");
        }
        if (object.has("bank_rrn") && !object.isNull("bank_rrn")) {
            transaction.rrn = object.optString("bank_rrn");
        }
        if (object.has("mobile") && !object.isNull("mobile")) {
            transaction.mobileNumber = object.optString("mobile");
        }
        if (object.has("bank_name") && !object.isNull("bank_name")) {
            transaction.bankName = object.optString("bank_name");
        }
        if (object.has("aadhar_number") && !object.isNull("aadhar_number")) {
            transaction.aadhaarNumber = object.optString("aadhar_number");
        }
        if (object.has("amount") && !object.isNull("amount")) {
            // optString turns a numeric value into its text, so an amount of 150.5 in the JSON is
            // stored as "150.5".
            transaction.amount = object.optString("amount");
        }
        if (object.has("current_balance") && !object.isNull("current_balance")) {
            transaction.currentBalance = object.optString("current_balance");
        }
        if (object.has("inserted_on") && !object.isNull("inserted_on")) {
            transaction.dateTime = object.optString("inserted_on");
        }
        return transaction;
    }

    /**
     * Must read the same eleven fields in the same order writeToParcel wrote them.
     */
    protected Transaction(Parcel in) {
        txnId = in.readString();
        statusCode = in.readString();
        status = in.readString();
        message = in.readString();
        rrn = in.readString();
        mobileNumber = in.readString();
        bankName = in.readString();
        aadhaarNumber = in.readString();
        amount = in.readString();
        currentBalance = in.readString();
        dateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields fromJson left unset come back as null after the
        // round trip.
        dest.writeString(txnId);
        dest.writeString(statusCode);
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(rrn);
        dest.writeString(mobileNumber);
        dest.writeString(bankName);
        dest.writeString(aadhaarNumber);
        dest.writeString(amount);
        dest.writeString(currentBalance);
        dest.writeString(dateTime);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel rebuilds a transaction through the
     * protected constructor, and newArray sizes arrays of them.
     */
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
}
