/*
 * Every one of the thirty-one fields is a String, so values such as amount, balance and the
 * commission figures stay unparsed until a screen needs a number. An object is built in one of
 * three ways: field by field after the empty constructor, all at once through the full
 * constructor, or rebuilt from a parcel by CREATOR. The parcel constructor and writeToParcel keep
 * one fixed field order, which is also the order of the full constructor's parameters. A field
 * added in one of the three places but not the others breaks either compilation or the parcel
 * layout.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AEPS transaction as the server reports it (POST /aeps/initiate and the transaction
 * searches). Each field holds the text of the JSON key named beside it; it is handed between
 * screens as the "Transaction" parcelable.
 */
public class Transaction2 implements Parcelable {
    /** transaction_id */
    public String transactionId;
    /** status_id */
    public String statusCode;
    /** bank_rrn */
    public String rrn;
    /** mobile */
    public String mobile;
    /** bank_name */
    public String bankName;
    /** balance_amount */
    public String balance;
    /** transaction_type */
    public String transactionType;
    /** message */
    public String message;
    /** status_name */
    public String status;
    /** aadhar_number */
    public String aadhaarNumber;
    /** inserted_on */
    public String dateTime;
    /** amount */
    public String amount;
    /** super_distributor_tds */
    public String superDistributorTds;
    /** master_distributor_tds */
    public String masterDistributorTds;
    /** distributor_tds */
    public String distributorTds;
    /** agent_tds */
    public String agentTds;
    /** user_id */
    public String userId;
    /** super_distributor_id */
    public String superDistributorId;
    /** master_distributor_id */
    public String masterDistributorId;
    /** distributor_id */
    public String distributorId;
    /** agent_id */
    public String agentId;
    /** super_distributor_commission */
    public String superDistributorCommission;
    /** master_distributor_commission */
    public String masterDistributorCommission;
    /** distributor_commission */
    public String distributorCommission;
    /** agent_commission */
    public String agentCommission;
    /** current_balance */
    public String accountBalance;
    /** discount */
    public String discount;
    /** mini_statement_structure_model */
    public String miniStatement;
    /** terminal_id */
    public String terminalId;
    /** customer_name */
    public String customerName;
    /** stan */
    public String stan;

    /**
     * Leaves every field null, for code that fills fields one by one.
     */
    public Transaction2() {
    }

    /**
     * Takes all thirty-one fields in declaration order. As every parameter is a String, the
     * compiler cannot catch a shifted argument; one missing value early in the call moves each
     * later value into the next field, for example a mobile number landing in bankName.
     */
    public Transaction2(String transactionId,
                        String statusCode,
                        String rrn,
                        String mobile,
                        String bankName,
                        String balance,
                        String transactionType,
                        String message,
                        String status,
                        String aadhaarNumber,
                        String dateTime,
                        String amount,
                        String superDistributorTds,
                        String masterDistributorTds,
                        String distributorTds,
                        String agentTds,
                        String userId,
                        String superDistributorId,
                        String masterDistributorId,
                        String distributorId,
                        String agentId,
                        String superDistributorCommission,
                        String masterDistributorCommission,
                        String distributorCommission,
                        String agentCommission,
                        String accountBalance,
                        String discount,
                        String miniStatement,
                        String terminalId,
                        String customerName,
                        String stan) {
        // Plain assignments, so the object holds exactly what the caller passed, nulls included.
        this.transactionId = transactionId;
        this.statusCode = statusCode;
        this.rrn = rrn;
        this.mobile = mobile;
        this.bankName = bankName;
        this.balance = balance;
        this.transactionType = transactionType;
        this.message = message;
        this.status = status;
        this.aadhaarNumber = aadhaarNumber;
        this.dateTime = dateTime;
        this.amount = amount;
        this.superDistributorTds = superDistributorTds;
        this.masterDistributorTds = masterDistributorTds;
        this.distributorTds = distributorTds;
        this.agentTds = agentTds;
        this.userId = userId;
        this.superDistributorId = superDistributorId;
        this.masterDistributorId = masterDistributorId;
        this.distributorId = distributorId;
        this.agentId = agentId;
        this.superDistributorCommission = superDistributorCommission;
        this.masterDistributorCommission = masterDistributorCommission;
        this.distributorCommission = distributorCommission;
        this.agentCommission = agentCommission;
        this.accountBalance = accountBalance;
        this.discount = discount;
        this.miniStatement = miniStatement;
        this.terminalId = terminalId;
        this.customerName = customerName;
        this.stan = stan;
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them. Each readString takes the
     * next string in the parcel, so the position alone decides which field a value lands in.
     */
    protected Transaction2(Parcel in) {
        // transactionId is the first value both written and read; the parcel holds no field names
        // to fall back on.
        transactionId = in.readString();
        statusCode = in.readString();
        rrn = in.readString();
        mobile = in.readString();
        bankName = in.readString();
        balance = in.readString();
        transactionType = in.readString();
        message = in.readString();
        status = in.readString();
        aadhaarNumber = in.readString();
        dateTime = in.readString();
        // amount is read with readString here because it was written as a string; it is not a
        // number at this point.
        amount = in.readString();
        superDistributorTds = in.readString();
        masterDistributorTds = in.readString();
        distributorTds = in.readString();
        agentTds = in.readString();
        userId = in.readString();
        superDistributorId = in.readString();
        masterDistributorId = in.readString();
        distributorId = in.readString();
        agentId = in.readString();
        superDistributorCommission = in.readString();
        masterDistributorCommission = in.readString();
        distributorCommission = in.readString();
        agentCommission = in.readString();
        // accountBalance comes from current_balance, apart from balance above, so both read
        // positions must stay distinct.
        accountBalance = in.readString();
        discount = in.readString();
        // miniStatement arrives as a single string, so its structure survives the parcel only as
        // text and needs parsing after reading.
        miniStatement = in.readString();
        terminalId = in.readString();
        customerName = in.readString();
        // stan is the last value read, matching the last value written; extra data at the end of
        // the parcel would be ignored.
        stan = in.readString();
    }

    /**
     * Writes the fields in the order the parcel constructor reads them. Because every field is a
     * String, no per-field type marks the layout; only the shared order keeps the two methods in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a field the server did not send still keeps its place and
        // reads back as null.
        dest.writeString(transactionId);
        dest.writeString(statusCode);
        dest.writeString(rrn);
        dest.writeString(mobile);
        dest.writeString(bankName);
        dest.writeString(balance);
        dest.writeString(transactionType);
        dest.writeString(message);
        dest.writeString(status);
        dest.writeString(aadhaarNumber);
        dest.writeString(dateTime);
        dest.writeString(amount);
        dest.writeString(superDistributorTds);
        dest.writeString(masterDistributorTds);
        dest.writeString(distributorTds);
        dest.writeString(agentTds);
        dest.writeString(userId);
        dest.writeString(superDistributorId);
        dest.writeString(masterDistributorId);
        dest.writeString(distributorId);
        dest.writeString(agentId);
        dest.writeString(superDistributorCommission);
        dest.writeString(masterDistributorCommission);
        dest.writeString(distributorCommission);
        dest.writeString(agentCommission);
        dest.writeString(accountBalance);
        dest.writeString(discount);
        dest.writeString(miniStatement);
        dest.writeString(terminalId);
        dest.writeString(customerName);
        // stan closes the layout; a new field goes after it here and after the matching read in
        // the parcel constructor.
        dest.writeString(stan);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Transaction2 objects when the
     * parcelable is received.
     */
    public static final Creator<Transaction2> CREATOR = new Creator<Transaction2>() {
        @Override
        public Transaction2 createFromParcel(Parcel in) {
            return new Transaction2(in);
        }

        @Override
        public Transaction2[] newArray(int size) {
            // Only allocates the array; every slot starts as null until filled.
            return new Transaction2[size];
        }
    };
}
