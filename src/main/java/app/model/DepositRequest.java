/*
 * Parcelable form of a deposit request with its amount, ids, status and proof flags. writeToParcel
 * and the parcel constructor form a pair that must stay in step: each field is written and read at
 * the same position with the same type, and each of the three booleans takes one byte.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A wallet top-up request as the deposit request list shows it; handed to the proof upload screen as "Product". */
public class DepositRequest implements Parcelable {
    public double amount;
    public String transactionId;
    public int payMode;
    public int status;
    public String insertedDate;
    public String statusName;
    public String payModeName;
    public String vpaId;
    public String proof;
    public boolean verified;
    public boolean needProof;
    public boolean proofUploaded;
    public String remark;

    public DepositRequest() {
    }

    protected DepositRequest(Parcel in) {
        amount = in.readDouble();
        transactionId = in.readString();
        payMode = in.readInt();
        status = in.readInt();
        insertedDate = in.readString();
        statusName = in.readString();
        payModeName = in.readString();
        vpaId = in.readString();
        proof = in.readString();
        // Each flag is read from one byte, where any nonzero value counts as true; verified,
        // needProof and proofUploaded must keep this order on both sides.
        verified = in.readByte() != 0;
        needProof = in.readByte() != 0;
        proofUploaded = in.readByte() != 0;
        remark = in.readString();
    }

    /**
     * Android locates this static CREATOR by name to rebuild objects; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<DepositRequest> CREATOR = new Creator<DepositRequest>() {
        @Override
        public DepositRequest createFromParcel(Parcel in) {
            return new DepositRequest(in);
        }

        @Override
        public DepositRequest[] newArray(int size) {
            return new DepositRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // amount goes first as a double, so the reader must use readDouble at this position; a
        // readInt here would take only part of the value and misalign every field after it.
        dest.writeDouble(amount);
        dest.writeString(transactionId);
        dest.writeInt(payMode);
        dest.writeInt(status);
        dest.writeString(insertedDate);
        dest.writeString(statusName);
        dest.writeString(payModeName);
        dest.writeString(vpaId);
        dest.writeString(proof);
        // true becomes 1 and false becomes 0, which the reader turns back with a nonzero test.
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeByte((byte) (needProof ? 1 : 0));
        dest.writeByte((byte) (proofUploaded ? 1 : 0));
        dest.writeString(remark);
    }
}
