package app.model;

/**
 * The signed-in retailer: profile, business, bank and sign-up state as the server and the local
 * UserMaster table hold them. Fields named after the server's keys (first_name, comp_code ...)
 * are filled by ResponseParser.parseUserProfile; the others by the screens and LocalStore.
 */
public class B2BUser {

    // Identity
    public int userId;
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
}
