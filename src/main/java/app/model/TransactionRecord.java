/*
 * Holds one remittance-style transaction: the customer's bank details (account, IFSC code,
 * branch), its status and the split of tds and commission across four levels of a distribution
 * chain. It is a Parcelable, so it can be passed between screens. Every field is a String,
 * including amount and the per-level figures, so callers parse any numbers themselves. The
 * constructors and the Parcel methods all follow the same fixed field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionRecord implements Parcelable {
    /**
     * Amounts and charges stay as the text they were given; nothing in this class parses or checks
     * them.
     */
    public String amount;
    public String transactionId;
    public String mobileNo;
    public String pan;
    public String accountNumber;
    public String customerId;
    public String ifscCode;
    public String branchName;
    public String date;
    public String status;
    public String customerName;
    public String branchCode;
    public String description;
    public String statusId;
    /**
     * One tds value per level of the chain, in the order super distributor, master distributor,
     * distributor, agent; the id and commission groups below follow the same level order.
     */
    public String superDistributorTds;
    public String masterDistributorTds;
    public String distributorTds;
    public String agentTds;
    public String userId;
    /**
     * The user id of each level of the chain, matching the tds and commission fields at the same
     * level.
     */
    public String superDistributorId;
    public String masterDistributorId;
    public String distributorId;
    public String agentId;
    public String superDistributorCommission;
    public String masterDistributorCommission;
    public String distributorCommission;
    public String agentCommission;
    /**
     * Last field in every ordering below, so a new field added after it must be appended in the
     * constructor, the Parcel reader and writeToParcel alike.
     */
    public String discount;

    public TransactionRecord() {
    }

    /**
     * Takes the values positionally, in the order the fields are declared. Since all twenty-eight
     * parameters are Strings, the compiler cannot catch two swapped arguments, such as agentTds
     * and agentCommission, so callers must follow this order exactly.
     */
    public TransactionRecord(String amount, String transactionId, String mobileNo, String pan, String accountNumber, String customerId, String ifscCode, String branchName, String date, String status, String customerName, String branchCode, String description, String statusId, String superDistributorTds, String masterDistributorTds, String distributorTds, String agentTds, String userId, String superDistributorId, String masterDistributorId, String distributorId, String agentId, String superDistributorCommission, String masterDistributorCommission, String distributorCommission, String agentCommission, String discount) {
        this.amount = amount;
        this.transactionId = transactionId;
        this.mobileNo = mobileNo;
        this.pan = pan;
        this.accountNumber = accountNumber;
        this.customerId = customerId;
        this.ifscCode = ifscCode;
        this.branchName = branchName;
        this.date = date;
        this.status = status;
        this.customerName = customerName;
        this.branchCode = branchCode;
        this.description = description;
        this.statusId = statusId;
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
        this.discount = discount;
    }

    /**
     * Reads the twenty-eight strings back in the order writeToParcel wrote them; one skipped or
     * reordered read shifts every later field. For example, dropping the pan read would put the
     * account number into pan.
     */
    protected TransactionRecord(Parcel in) {
        amount = in.readString();
        transactionId = in.readString();
        mobileNo = in.readString();
        pan = in.readString();
        accountNumber = in.readString();
        customerId = in.readString();
        ifscCode = in.readString();
        branchName = in.readString();
        date = in.readString();
        status = in.readString();
        customerName = in.readString();
        branchCode = in.readString();
        description = in.readString();
        statusId = in.readString();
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
        discount = in.readString();
    }

    /**
     * Factory Android uses to rebuild a record, or an array of records, from a Parcel.
     */
    public static final Creator<TransactionRecord> CREATOR = new Creator<TransactionRecord>() {
        @Override
        public TransactionRecord createFromParcel(Parcel in) {
            return new TransactionRecord(in);
        }

        @Override
        public TransactionRecord[] newArray(int size) {
            return new TransactionRecord[size];
        }
    };

    /**
     * Returns 0 because the record carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor depends on this order, so
     * changes must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(transactionId);
        dest.writeString(mobileNo);
        dest.writeString(pan);
        dest.writeString(accountNumber);
        dest.writeString(customerId);
        dest.writeString(ifscCode);
        dest.writeString(branchName);
        dest.writeString(date);
        dest.writeString(status);
        dest.writeString(customerName);
        dest.writeString(branchCode);
        dest.writeString(description);
        dest.writeString(statusId);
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
        dest.writeString(discount);
    }
}
