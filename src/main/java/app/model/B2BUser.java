/*
 * Parcelable carrier for the signed-in user's record, so it can be passed between activities and
 * fragments in a Bundle. The parcel constructor and writeToParcel share one fixed-order layout:
 * every field is written and read back in the same sequence, booleans as one byte each and the
 * nullable statusCode as a tagged value. Adding, removing or reordering a field in one method
 * without the other misaligns every later read. CREATOR is the entry point Android uses to rebuild
 * the object.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in retailer: profile, business, bank and sign-up state as the server and the local
 * UserMaster table hold them. Fields named after the server's keys (first_name, comp_code ...)
 * are filled by ResponseParser.parseUserProfile; the others by the screens and LocalStore.
 */
public class B2BUser implements Parcelable {

    // Identity
    public String userId;
    public String username;
    public String name;
    public String firstName;
    public String lastName;
    public String email;
    public String mobile;
    public String contact;
    public String password;
    public String compCode;
    public int userTypeId;
    public String userType;
    public int ratingId;
    /**
     * Money balance kept as a double, so it is binary floating point and a value like 0.1 is not
     * exact.
     */
    public double balance;
    public int coins;
    public String logo;
    public String inviteCode;

    // Personal address
    public String address;
    public String city;
    public String state;
    public String stateId;
    public String country;
    public String pinCode;
    /**
     * pincodeId and addressPincodeId are separate ints, parcelled with writeInt next to each
     * other; 0 is their unset value.
     */
    public int pincodeId;
    public int addressPincodeId;
    public String dob;
    public String latitude;
    public String longitude;
    public String panNo;

    // Business
    public String businessName;
    public String businessPan;
    public String businessAddress;
    public String gstNo;
    public String businessPincode;
    public String businessCity;
    public String businessState;
    public String businessGstnImage;
    public String businessPanImage;

    // Bank
    public int bankId;
    public String bankName;
    public String accountName;
    public String accountNumber;
    public String ifscCode;
    public int accountType;

    // Sign-up request
    public String b2bUserLoginPin;
    public int b2bUserTypeId;
    public int partnerUserId;
    public int addedPartnerId;

    // KYC and sign-up progress
    public boolean kycComplete;
    public boolean kycSubmitted;
    public boolean kycApproved;
    public String status;
    /**
     * Boxed so the server's status code can be absent. It is the only nullable number here and is
     * parcelled with writeValue/readValue instead of writeInt.
     */
    public Integer statusCode;
    public boolean isVerified;
    public boolean is_email_verified;
    public boolean is_location_approved;
    public String location_status;
    public boolean documentUploaded;
    public boolean document_rejected;
    public boolean videoUploaded;
    public boolean isVideoRejected;
    public boolean personalDetails;
    public int age;
    public String houseOf;
    public String addressLine1;
    public String addressLine2;
    public String landmark;
    public String businessType;

    /**
     * Leaves every field at its Java default: strings and statusCode null, numbers 0, booleans
     * false.
     */
    public B2BUser() {
    }

    /**
     * Rebuilds a user from a parcel written by writeToParcel. Reads carry no field names, so
     * position alone decides where each value lands. For example, if writeToParcel gained an extra
     * writeInt before bankId and this constructor did not, bankId would read that int and every
     * later field would come from the wrong slot.
     */
    protected B2BUser(Parcel in) {
        userId = in.readString();
        username = in.readString();
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobile = in.readString();
        contact = in.readString();
        password = in.readString();
        compCode = in.readString();
        userTypeId = in.readInt();
        userType = in.readString();
        ratingId = in.readInt();
        balance = in.readDouble();
        coins = in.readInt();
        logo = in.readString();
        inviteCode = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        stateId = in.readString();
        country = in.readString();
        pinCode = in.readString();
        pincodeId = in.readInt();
        addressPincodeId = in.readInt();
        dob = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        panNo = in.readString();
        businessName = in.readString();
        businessPan = in.readString();
        businessAddress = in.readString();
        gstNo = in.readString();
        businessPincode = in.readString();
        businessCity = in.readString();
        businessState = in.readString();
        businessGstnImage = in.readString();
        businessPanImage = in.readString();
        bankId = in.readInt();
        bankName = in.readString();
        accountName = in.readString();
        accountNumber = in.readString();
        ifscCode = in.readString();
        accountType = in.readInt();
        b2bUserLoginPin = in.readString();
        b2bUserTypeId = in.readInt();
        partnerUserId = in.readInt();
        addedPartnerId = in.readInt();
        // Booleans are stored as one byte each: any nonzero byte reads back as true, and
        // writeToParcel writes 1 or 0.
        kycComplete = in.readByte() != 0;
        kycSubmitted = in.readByte() != 0;
        kycApproved = in.readByte() != 0;
        status = in.readString();
        // readValue reads the type tag that writeValue put first, so a null statusCode is restored
        // as null. The cast to Integer holds because only an Integer or null is ever written at
        // this position.
        statusCode = (Integer) in.readValue(B2BUser.class.getClassLoader());
        isVerified = in.readByte() != 0;
        is_email_verified = in.readByte() != 0;
        is_location_approved = in.readByte() != 0;
        location_status = in.readString();
        documentUploaded = in.readByte() != 0;
        document_rejected = in.readByte() != 0;
        videoUploaded = in.readByte() != 0;
        isVideoRejected = in.readByte() != 0;
        personalDetails = in.readByte() != 0;
        age = in.readInt();
        houseOf = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        landmark = in.readString();
        // Last field read; the parcel layout ends here, matching writeToParcel's final write of
        // businessType.
        businessType = in.readString();
    }

    /**
     * Android looks up this static CREATOR to unparcel B2BUser; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<B2BUser> CREATOR = new Creator<B2BUser>() {
        @Override
        public B2BUser createFromParcel(Parcel in) {
            return new B2BUser(in);
        }

        @Override
        public B2BUser[] newArray(int size) {
            return new B2BUser[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors; every field here is a string, number
     * or boolean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the one fixed order that the parcel constructor reads back. Any change
     * here must be mirrored there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(contact);
        dest.writeString(password);
        dest.writeString(compCode);
        dest.writeInt(userTypeId);
        dest.writeString(userType);
        dest.writeInt(ratingId);
        dest.writeDouble(balance);
        dest.writeInt(coins);
        dest.writeString(logo);
        dest.writeString(inviteCode);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(stateId);
        dest.writeString(country);
        dest.writeString(pinCode);
        dest.writeInt(pincodeId);
        dest.writeInt(addressPincodeId);
        dest.writeString(dob);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(panNo);
        dest.writeString(businessName);
        dest.writeString(businessPan);
        dest.writeString(businessAddress);
        dest.writeString(gstNo);
        dest.writeString(businessPincode);
        dest.writeString(businessCity);
        dest.writeString(businessState);
        dest.writeString(businessGstnImage);
        dest.writeString(businessPanImage);
        dest.writeInt(bankId);
        dest.writeString(bankName);
        dest.writeString(accountName);
        dest.writeString(accountNumber);
        dest.writeString(ifscCode);
        dest.writeInt(accountType);
        dest.writeString(b2bUserLoginPin);
        dest.writeInt(b2bUserTypeId);
        dest.writeInt(partnerUserId);
        dest.writeInt(addedPartnerId);
        dest.writeByte((byte) (kycComplete ? 1 : 0));
        dest.writeByte((byte) (kycSubmitted ? 1 : 0));
        dest.writeByte((byte) (kycApproved ? 1 : 0));
        dest.writeString(status);
        // writeValue writes a type tag before the value, so a null statusCode is encoded and reads
        // back as null. writeInt could not carry null, and unboxing it would throw.
        dest.writeValue(statusCode);
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeByte((byte) (is_email_verified ? 1 : 0));
        dest.writeByte((byte) (is_location_approved ? 1 : 0));
        dest.writeString(location_status);
        dest.writeByte((byte) (documentUploaded ? 1 : 0));
        dest.writeByte((byte) (document_rejected ? 1 : 0));
        dest.writeByte((byte) (videoUploaded ? 1 : 0));
        dest.writeByte((byte) (isVideoRejected ? 1 : 0));
        dest.writeByte((byte) (personalDetails ? 1 : 0));
        dest.writeInt(age);
        dest.writeString(houseOf);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(landmark);
        dest.writeString(businessType);
    }
}
