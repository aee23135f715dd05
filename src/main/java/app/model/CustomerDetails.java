/*
 * Moves customer and bank account details between Android components as a Parcelable, with every
 * field a String. The parcel constructor must read the fields in the same order writeToParcel
 * writes them. Changing one side without the other shifts each later value into the wrong field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Customer and bank account entered for an insurance policy (RequestPayloads.insurancePayload).
 */
public class CustomerDetails implements Parcelable {
    public String firstName;
    public String lastName;
    public String email;
    public String mobilePhone;
    public String birthDate;
    public String productCode;
    public String bankId;
    public String bankName;
    public String ifscCode;
    public String accountNumber;
    public String accountHolderName;

    public CustomerDetails() {
    }

    /**
     * Reads the eleven strings back in write order; a field written as null reads back as null.
     */
    protected CustomerDetails(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobilePhone = in.readString();
        birthDate = in.readString();
        productCode = in.readString();
        bankId = in.readString();
        bankName = in.readString();
        ifscCode = in.readString();
        accountNumber = in.readString();
        accountHolderName = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild objects from a parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<CustomerDetails> CREATOR = new Creator<CustomerDetails>() {
        @Override
        public CustomerDetails createFromParcel(Parcel in) {
            return new CustomerDetails(in);
        }

        @Override
        public CustomerDetails[] newArray(int size) {
            return new CustomerDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven fields in the order the parcel constructor reads them, from the name
        // fields through to the account holder.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(mobilePhone);
        dest.writeString(birthDate);
        dest.writeString(productCode);
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(ifscCode);
        dest.writeString(accountNumber);
        dest.writeString(accountHolderName);
    }
}
