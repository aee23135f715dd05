/*
 * Carries one user's profile, business details and permission flags between Android components by
 * flattening every field into a Parcel. writeToParcel emits the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must change together. Booleans travel as single bytes and a null ratingId is written as
 * -1. UserDao also fills instances field by field from the UserMaster table, starting from the
 * no-argument constructor.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRecord implements Parcelable {
    // --- Core personal info ---
    public int userId;
    public String compCode;
    public double balance;
    public int coins;
    public boolean kycComplete;
    /**
     * The Parcel form writes this as the int -1 when it is null; readers get whatever int was
     * written.
     */
    public Integer ratingId;           // null allowed, so Integer instead of int
    public String userType;
    public String stateId;
    public String email;
    public String mobile;
    public String middleName;
    public  String gender;
    public String pinCode;
    public String nationality;
    /**
     * Coordinates are kept as text; UserDao fills them from real columns, so a stored 77.5 arrives
     * as the string "77.5".
     */
    public String latitude;
    public String longitude;
    public int userTypeId;
    public int ratingLabel;
    public int ratingNote;
    public String photoUrl;
    public String firstName;
    public String lastName;

    // --- Address ---
    public String address;
    public String landmark;

    // --- PAN & Business ---
    public String panNo;
    public String businessName;
    public String businessPan;
    public String businessAddress;
    public String businessGstNo;
    public String businessPhone;
    public String businessEmail;
    public String businessWebsite;
    public String businessCategory;
    public String businessStatus;

    // --- Other ---
    public String logo;
    public String dob;
    public String city;
    public String state;
    public String country;

    // --- Device & Permissions ---
    public boolean privacyAccepted;
    public boolean termsAccepted;
    public String deviceId;
    public boolean notificationsEnabled;
    public boolean locationEnabled;
    public boolean cameraEnabled;
    public boolean storageEnabled;
    public boolean contactsEnabled;

    /**
     * Leaves every field at its default (0, false or null); UserDao uses this before copying a row
     * in.
     */
    public UserRecord(){}

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor must read the same types in
        // exactly this sequence, or every later field shifts and is misread.
        dest.writeInt(userId);
        dest.writeString(compCode);
        dest.writeDouble(balance);
        dest.writeInt(coins);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (kycComplete ? 1 : 0));
        // A null ratingId cannot go through writeInt, so it becomes -1; a value of 5 is written as
        // 5.
        dest.writeInt(ratingId == null ? -1 : ratingId);
        dest.writeString(userType);
        dest.writeString(stateId);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(middleName);
        dest.writeString(gender);
        dest.writeString(pinCode);
        dest.writeString(nationality);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(userTypeId);
        dest.writeInt(ratingLabel);
        dest.writeInt(ratingNote);
        dest.writeString(photoUrl);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address);
        dest.writeString(landmark);
        dest.writeString(panNo);
        dest.writeString(businessName);
        // businessAddress, businessGstNo and businessPan follow here in an order different from
        // their declarations; the reader repeats this order, so keep both in step.
        dest.writeString(businessAddress);
        dest.writeString(businessGstNo);
        dest.writeString(businessPan);
        dest.writeString(businessPhone);
        dest.writeString(businessEmail);
        dest.writeString(businessWebsite);
        dest.writeString(businessCategory);
        dest.writeString(businessStatus);
        dest.writeString(logo);
        dest.writeString(dob);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeByte((byte) (privacyAccepted ? 1 : 0));
        dest.writeByte((byte) (termsAccepted ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeByte((byte) (notificationsEnabled ? 1 : 0));
        dest.writeByte((byte) (locationEnabled ? 1 : 0));
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
        dest.writeByte((byte) (storageEnabled ? 1 : 0));
        dest.writeByte((byte) (contactsEnabled ? 1 : 0));
    }

    /**
     * Rebuilds a record from a Parcel produced by writeToParcel, consuming values in the identical
     * order.
     */
    public UserRecord(Parcel in) {
        userId = in.readInt();
        compCode = in.readString();
        balance = in.readDouble();
        coins = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written for each flag.
        kycComplete = in.readByte() != 0;
        // Takes the int written for ratingId, which is -1 when the field was null at write time,
        // and boxes it.
        ratingId = in.readInt();
        userType = in.readString();
        stateId = in.readString();
        email = in.readString();
        mobile = in.readString();
        middleName = in.readString();
        gender = in.readString();
        pinCode = in.readString();
        nationality = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        userTypeId = in.readInt();
        ratingLabel = in.readInt();
        ratingNote = in.readInt();
        photoUrl = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address = in.readString();
        landmark = in.readString();
        panNo = in.readString();
        businessName = in.readString();
        businessAddress = in.readString();
        businessGstNo = in.readString();
        businessPan = in.readString();
        businessPhone = in.readString();
        businessEmail = in.readString();
        businessWebsite = in.readString();
        businessCategory = in.readString();
        businessStatus = in.readString();
        logo = in.readString();
        dob = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        privacyAccepted = in.readByte() != 0;
        termsAccepted = in.readByte() != 0;
        deviceId = in.readString();
        notificationsEnabled = in.readByte() != 0;
        locationEnabled = in.readByte() != 0;
        cameraEnabled = in.readByte() != 0;
        storageEnabled = in.readByte() != 0;
        contactsEnabled = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static factory; createFromParcel delegates to the Parcel
     * constructor and newArray gives a typed array of the requested size with null entries.
     */
    public static final Creator<UserRecord> CREATOR = new Creator<UserRecord>() {
        @Override
        public UserRecord createFromParcel(Parcel in) {
            return new UserRecord(in);
        }

        @Override
        public UserRecord[] newArray(int size) {
            return new UserRecord[size];
        }
    };
}
