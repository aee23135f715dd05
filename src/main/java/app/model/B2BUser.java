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
    public int user_id;
    public String userKey;
    public String username;
    public String name;
    public String firstName;
    public String first_name;
    public String lastName;
    public String last_name;
    public String email;
    public String mobile;
    public String mobileNumber;
    public String contact;
    public String password;
    public String compCode;
    public String comp_code;
    public int userTypeId;
    public String userType;
    public String user_type;
    public int ratingId;
    public int rating_id;
    public double balance;
    public int coins;
    public String logo;
    public String inviteCode;

    // Personal address
    public String address;
    public String city;
    public String state;
    public String stateId;
    public String state_id;
    public String country;
    public String pinCode;
    public String pincode;
    public String zip_code;
    public int pincodeId;
    public int addressPincodeId;
    public String dob;
    public String latitude;
    public String longitude;
    public String pan;
    public String panNo;
    public String panNumber;
    public String pancardNumber;
    public String personal_pan;

    // Business
    public String businessName;
    public String business_name;
    public String businessPan;
    public String business_pan;
    public String businessAddress;
    public String business_address;
    public String businessGstNo;
    public String gst;
    public String gstNo;
    public String gstNumber;
    public String gst_number;
    public String businessPincode;
    public String business_pincode;
    public String businessCity;
    public String business_city;
    public String businessState;
    public String business_state;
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
    public String b2bUserEmailId;
    public String b2bUserMobile;
    public String b2bUserPassword;
    public String b2bUserLoginPin;
    public int b2bUserTypeId;
    public int partnerUserId;
    public int addedPartnerId;

    // KYC and sign-up progress
    public boolean isKycComplete;
    public boolean iskycComplete;
    public boolean kycComplete;
    public boolean kycCompleted;
    public boolean kycSubmitted;
    public boolean kycApproved;
    public String kycStatus;
    public String status;
    public Integer statusCode;
    public Integer accountStatus;
    public boolean isVerified;
    public boolean verified;
    public boolean is_email_verified;
    public boolean is_location_approved;
    public String location_status;
    public String next_process_step_id;
    public String nextProcessStepId;
    public boolean documentUploaded;
    public boolean document_rejected;
    public boolean videoUploaded;
    public boolean video_rejected;
    public boolean videoRejected;
    public boolean isVideoUploaded;
    public boolean isVideoRejected;
    public boolean personalDetails;
    public boolean isPersonalDetails;
    public boolean processFourCompleted;
    public boolean processNineEnabled;
    public boolean processSixRequired;

    public B2BUser() {
    }

    protected B2BUser(Parcel in) {
        userId = in.readString();
        user_id = in.readInt();
        userKey = in.readString();
        username = in.readString();
        name = in.readString();
        firstName = in.readString();
        first_name = in.readString();
        lastName = in.readString();
        last_name = in.readString();
        email = in.readString();
        mobile = in.readString();
        mobileNumber = in.readString();
        contact = in.readString();
        password = in.readString();
        compCode = in.readString();
        comp_code = in.readString();
        userTypeId = in.readInt();
        userType = in.readString();
        user_type = in.readString();
        ratingId = in.readInt();
        rating_id = in.readInt();
        balance = in.readDouble();
        coins = in.readInt();
        logo = in.readString();
        inviteCode = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        stateId = in.readString();
        state_id = in.readString();
        country = in.readString();
        pinCode = in.readString();
        pincode = in.readString();
        zip_code = in.readString();
        pincodeId = in.readInt();
        addressPincodeId = in.readInt();
        dob = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        pan = in.readString();
        panNo = in.readString();
        panNumber = in.readString();
        pancardNumber = in.readString();
        personal_pan = in.readString();
        businessName = in.readString();
        business_name = in.readString();
        businessPan = in.readString();
        business_pan = in.readString();
        businessAddress = in.readString();
        business_address = in.readString();
        businessGstNo = in.readString();
        gst = in.readString();
        gstNo = in.readString();
        gstNumber = in.readString();
        gst_number = in.readString();
        businessPincode = in.readString();
        business_pincode = in.readString();
        businessCity = in.readString();
        business_city = in.readString();
        businessState = in.readString();
        business_state = in.readString();
        businessGstnImage = in.readString();
        businessPanImage = in.readString();
        bankId = in.readInt();
        bankName = in.readString();
        accountName = in.readString();
        accountNumber = in.readString();
        ifscCode = in.readString();
        accountType = in.readInt();
        b2bUserEmailId = in.readString();
        b2bUserMobile = in.readString();
        b2bUserPassword = in.readString();
        b2bUserLoginPin = in.readString();
        b2bUserTypeId = in.readInt();
        partnerUserId = in.readInt();
        addedPartnerId = in.readInt();
        isKycComplete = in.readByte() != 0;
        iskycComplete = in.readByte() != 0;
        kycComplete = in.readByte() != 0;
        kycCompleted = in.readByte() != 0;
        kycSubmitted = in.readByte() != 0;
        kycApproved = in.readByte() != 0;
        kycStatus = in.readString();
        status = in.readString();
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        accountStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        isVerified = in.readByte() != 0;
        verified = in.readByte() != 0;
        is_email_verified = in.readByte() != 0;
        is_location_approved = in.readByte() != 0;
        location_status = in.readString();
        next_process_step_id = in.readString();
        nextProcessStepId = in.readString();
        documentUploaded = in.readByte() != 0;
        document_rejected = in.readByte() != 0;
        videoUploaded = in.readByte() != 0;
        video_rejected = in.readByte() != 0;
        videoRejected = in.readByte() != 0;
        isVideoUploaded = in.readByte() != 0;
        isVideoRejected = in.readByte() != 0;
        personalDetails = in.readByte() != 0;
        isPersonalDetails = in.readByte() != 0;
        processFourCompleted = in.readByte() != 0;
        processNineEnabled = in.readByte() != 0;
        processSixRequired = in.readByte() != 0;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(user_id);
        dest.writeString(userKey);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(first_name);
        dest.writeString(lastName);
        dest.writeString(last_name);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(mobileNumber);
        dest.writeString(contact);
        dest.writeString(password);
        dest.writeString(compCode);
        dest.writeString(comp_code);
        dest.writeInt(userTypeId);
        dest.writeString(userType);
        dest.writeString(user_type);
        dest.writeInt(ratingId);
        dest.writeInt(rating_id);
        dest.writeDouble(balance);
        dest.writeInt(coins);
        dest.writeString(logo);
        dest.writeString(inviteCode);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(stateId);
        dest.writeString(state_id);
        dest.writeString(country);
        dest.writeString(pinCode);
        dest.writeString(pincode);
        dest.writeString(zip_code);
        dest.writeInt(pincodeId);
        dest.writeInt(addressPincodeId);
        dest.writeString(dob);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(pan);
        dest.writeString(panNo);
        dest.writeString(panNumber);
        dest.writeString(pancardNumber);
        dest.writeString(personal_pan);
        dest.writeString(businessName);
        dest.writeString(business_name);
        dest.writeString(businessPan);
        dest.writeString(business_pan);
        dest.writeString(businessAddress);
        dest.writeString(business_address);
        dest.writeString(businessGstNo);
        dest.writeString(gst);
        dest.writeString(gstNo);
        dest.writeString(gstNumber);
        dest.writeString(gst_number);
        dest.writeString(businessPincode);
        dest.writeString(business_pincode);
        dest.writeString(businessCity);
        dest.writeString(business_city);
        dest.writeString(businessState);
        dest.writeString(business_state);
        dest.writeString(businessGstnImage);
        dest.writeString(businessPanImage);
        dest.writeInt(bankId);
        dest.writeString(bankName);
        dest.writeString(accountName);
        dest.writeString(accountNumber);
        dest.writeString(ifscCode);
        dest.writeInt(accountType);
        dest.writeString(b2bUserEmailId);
        dest.writeString(b2bUserMobile);
        dest.writeString(b2bUserPassword);
        dest.writeString(b2bUserLoginPin);
        dest.writeInt(b2bUserTypeId);
        dest.writeInt(partnerUserId);
        dest.writeInt(addedPartnerId);
        dest.writeByte((byte) (isKycComplete ? 1 : 0));
        dest.writeByte((byte) (iskycComplete ? 1 : 0));
        dest.writeByte((byte) (kycComplete ? 1 : 0));
        dest.writeByte((byte) (kycCompleted ? 1 : 0));
        dest.writeByte((byte) (kycSubmitted ? 1 : 0));
        dest.writeByte((byte) (kycApproved ? 1 : 0));
        dest.writeString(kycStatus);
        dest.writeString(status);
        dest.writeValue(statusCode);
        dest.writeValue(accountStatus);
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeByte((byte) (is_email_verified ? 1 : 0));
        dest.writeByte((byte) (is_location_approved ? 1 : 0));
        dest.writeString(location_status);
        dest.writeString(next_process_step_id);
        dest.writeString(nextProcessStepId);
        dest.writeByte((byte) (documentUploaded ? 1 : 0));
        dest.writeByte((byte) (document_rejected ? 1 : 0));
        dest.writeByte((byte) (videoUploaded ? 1 : 0));
        dest.writeByte((byte) (video_rejected ? 1 : 0));
        dest.writeByte((byte) (videoRejected ? 1 : 0));
        dest.writeByte((byte) (isVideoUploaded ? 1 : 0));
        dest.writeByte((byte) (isVideoRejected ? 1 : 0));
        dest.writeByte((byte) (personalDetails ? 1 : 0));
        dest.writeByte((byte) (isPersonalDetails ? 1 : 0));
        dest.writeByte((byte) (processFourCompleted ? 1 : 0));
        dest.writeByte((byte) (processNineEnabled ? 1 : 0));
        dest.writeByte((byte) (processSixRequired ? 1 : 0));
    }
}
