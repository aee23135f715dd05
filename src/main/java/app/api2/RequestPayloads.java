/*
 * Builds JSON request bodies as strings for the app's HTTP calls, plus small helpers used around
 * those calls. Each payload builder fills an org.json JSONObject (or JSONArray) with fixed keys
 * and returns its text. Any exception inside a builder is printed and turns into an empty string,
 * so callers must treat "" as a failed build. isServiceEnabled and isApiProviderEnabled read
 * cached JSON responses from LocalStore and search service_response_data.action_data for a
 * matching entry. The remaining helpers cover network and fingerprint state, RxJava error
 * rethrowing, little-endian byte decoding, logging and external storage paths; the section at the
 * end gives builders and checks the alternate names callers use.
 */
package app.api2;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.db.LocalStore;

import app.model.B2BUser;
import app.model.CustomerDetails;
import app.model.UploadDocument;

import com.fingpay.microatmsdk.data.KeysResponseModel;
import com.fingpay.microatmsdk.data.MerchantMasterData;
import com.fingpay.microatmsdk.data.MerchantPermissionData;
import com.fingpay.microatmsdk.data.MicroAtmTransactionResponse;
import com.fingpay.microatmsdk.data.TransactionInfoHistory;
import com.fingpay.microatmsdk.data.TxnLimitsRespModel;



import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

import rx.exceptions.CompositeException;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, and keeps no state between builder calls apart from the public static
 * fields below.
 */
public final class RequestPayloads {
    /**
     * Public mutable static, so any class can set or read it. No method in this class reads or
     * writes it.
     */
    public static String sharedText;
    /**
     * These static fields hold Fingpay micro ATM SDK result objects shared across callers. No
     * method in this class reads or writes them, and they stay null until some caller assigns
     * them.
     */
    public static MerchantMasterData merchantMasterData;
    public static MerchantPermissionData merchantPermissionData;
    public static TxnLimitsRespModel txnLimits;
    public static MicroAtmTransactionResponse transactionResponse;
    public static KeysResponseModel keysResponse;
    public static ArrayList<TransactionInfoHistory> transactionHistory;

    /**
     * Every value is passed through as a string, amount included. Compare withdrawPayload, which
     * sends amount and user_bank_id as numbers and adds a mode key.
     */
    public static String withdrawApprovalPayload(String withdrawRequestHeaderId, String userBankId, String amount, String isApprove, String remarks, String source) {
        // Stays "" if any put or toString throws, which is how callers can tell a failed build
        // from a good one.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("withdraw_request_header_id", withdrawRequestHeaderId);
            json.put("user_bank_id", userBankId);
            json.put("amount", amount);
            json.put("is_approve", isApprove);
            json.put("remarks", remarks);
            json.put("source", source);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Email-only OTP request. An empty email becomes JSON null. A null email throws inside
     * isEmpty, which is caught, so the method returns "".
     */
    public static String emailOtpPayload(String email, String processName) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject emailJson = new JSONObject();
            // An empty string is sent as JSON null rather than "", so "" becomes "email_id":null.
            emailJson.put("email_id", email.isEmpty() ? JSONObject.NULL : email);
            emailJson.put("otp", JSONObject.NULL);
            emailJson.put("is_verified", false);
            emailJson.put("message", JSONObject.NULL);
            json.put("email", emailJson);
            // The mobile block is sent as an empty object {} rather than left out, so the body
            // always has both email and mobile keys.
            json.put("mobile", new JSONObject());
            json.put("process_name", processName);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirror of emailOtpPayload for the mobile channel: email is sent as {}, and mobile carries
     * the number with otp and message null and is_verified false.
     */
    public static String mobileOtpPayload(String mobile, String processName) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", JSONObject.NULL);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", processName);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills both the email and mobile blocks in one body. Each empty input becomes JSON null on
     * its own, so passing only a mobile still yields an email block whose email_id is null.
     */
    public static String signUpOtpPayload(String mobile, String email) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject emailJson = new JSONObject();
            emailJson.put("email_id", email.isEmpty() ? JSONObject.NULL : email);
            emailJson.put("otp", JSONObject.NULL);
            emailJson.put("is_verified", false);
            emailJson.put("message", JSONObject.NULL);
            json.put("email", emailJson);
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", JSONObject.NULL);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            // The process name is fixed here, while emailOtpPayload and mobileOtpPayload take it
            // from the caller.
            json.put("process_name", "Sign Up OTP");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same body as mobileOtpPayload(mobile, "Sign Up OTP").
     */
    public static String signUpMobileOtpPayload(String mobile) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", JSONObject.NULL);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", "Sign Up OTP");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same body as mobileOtpPayload(mobile, "Login Device Change OTP").
     */
    public static String loginDeviceChangeOtpPayload(String mobile) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", JSONObject.NULL);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", "Login Device Change OTP");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the OTP request builders, this one also carries the OTP. Both mobile and otp turn
     * empty into JSON null, so forgotPasswordPayload("", "") sends null for both.
     */
    public static String forgotPasswordPayload(String mobile, String otp) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", otp.isEmpty() ? JSONObject.NULL : otp);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", "Forgot Password");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The verify body differs from the request bodies. Its flag key is "isverified" with no
     * underscore and set to true, its message is the literal text "string", and it adds user_id 0.
     */
    public static String signUpVerifyPayload(String mobile, String mobileOtp, String email, String emailOtp) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject emailJson = new JSONObject();
            emailJson.put("email_id", email.isEmpty() ? JSONObject.NULL : email);
            // An empty email OTP is sent as the literal text "string", while an empty mobile OTP
            // below becomes JSON null, so the two channels treat empty input differently.
            emailJson.put("otp", emailOtp.isEmpty() ? "string" : emailOtp);
            emailJson.put("isverified", true);
            emailJson.put("message", "string");
            json.put("email", emailJson);
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", mobileOtp.isEmpty() ? JSONObject.NULL : mobileOtp);
            mobileJson.put("isverified", true);
            mobileJson.put("message", "string");
            json.put("mobile", mobileJson);
            json.put("process_name", "Sign Up OTP");
            json.put("user_id", 0);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Carries the typed OTP but keeps is_verified false and message null, like the other mobile
     * OTP bodies, unlike signUpVerifyPayload.
     */
    public static String signUpMobileVerifyPayload(String mobile, String otp) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", otp.isEmpty() ? JSONObject.NULL : otp);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", "Sign Up OTP");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true as soon as one action_data entry's api_provider_name equals providerName,
     * ignoring case. It returns false when the cache is empty or missing, when the response code
     * is not 200, when there is no match, or when parsing throws.
     */
    public static boolean isApiProviderEnabled(Context context, String providerName) {
        // Reads the raw cached response stored under key 31. This method only reads the cache, so
        // the result depends on some earlier call having stored it.
        String cached = new LocalStore(context).getCachedRawData(31);
        if (cached != null && !cached.trim().isEmpty()) {
            try {
                JSONObject json = new JSONObject(cached);
                // Each key is checked for presence and non-null before it is read, so a cached
                // error response with no data gives false instead of reaching getJSONObject.
                if (json.has("service_response_code") && !json.isNull("service_response_code") && json.getInt("service_response_code") == 200 && json.has("service_response_data") && !json.isNull("service_response_data")) {
                    JSONObject responseData = json.getJSONObject("service_response_data");
                    if (responseData.has("action_data")) {
                        JSONArray actions = responseData.getJSONArray("action_data");
                        if (actions != null && actions.length() > 0) {
                            for (int index = 0; index < actions.length(); index++) {
                                JSONObject action = actions.getJSONObject(index);
                                // compareToIgnoreCase treats "Abc" and "ABC" as equal. A null
                                // providerName throws here, which the catch below turns into
                                // false.
                                if (action.has("api_provider_name") && action.getString("api_provider_name").compareToIgnoreCase(providerName) == 0) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same walk as isApiProviderEnabled, but on cache key 30, and it matches service_id as an
     * integer. For example, an entry {"service_id":19} makes isServiceEnabled(ctx, 19) true.
     */
    public static boolean isServiceEnabled(Context context, int serviceId) {
        String cached = new LocalStore(context).getCachedRawData(30);
        if (cached != null && !cached.trim().isEmpty()) {
            try {
                JSONObject json = new JSONObject(cached);
                if (json.has("service_response_code") && !json.isNull("service_response_code") && json.getInt("service_response_code") == 200 && json.has("service_response_data") && !json.isNull("service_response_data")) {
                    JSONObject responseData = json.getJSONObject("service_response_data");
                    if (responseData.has("action_data")) {
                        JSONArray actions = responseData.getJSONArray("action_data");
                        if (actions != null && actions.length() > 0) {
                            for (int index = 0; index < actions.length(); index++) {
                                JSONObject action = actions.getJSONObject(index);
                                // An entry without service_id is skipped. An entry whose
                                // service_id is not a number makes getInt throw, which ends the
                                // loop with false even if a later entry would match.
                                if (action.has("service_id") && action.getInt("service_id") == serviceId) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Asks the connectivity service for the active network. No active network, or one that is not
     * connected, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Same logic as isNetworkConnected.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Below API 23 (M) the FingerprintManager service does not exist, so older devices report
     * false without a lookup.
     */
    public static boolean hasEnrolledFingerprints(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService("fingerprint");
            if (fingerprintManager != null) {
                return fingerprintManager.hasEnrolledFingerprints();
            }
        }
        return false;
    }

    /**
     * Same version and null guard as hasEnrolledFingerprints, but it reports whether a sensor is
     * present, enrolled prints or not.
     */
    public static boolean isFingerprintHardwareDetected(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService("fingerprint");
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected();
            }
        }
        return false;
    }

    /**
     * Only exact "GET" and "HEAD" return false. The comparison is case-sensitive, so "get" returns
     * true, and a null method throws.
     */
    public static boolean permitsRequestBody(String method) {
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * isAcknowledge is a boxed Boolean, so it goes in through put(String, Object). Android's
     * JSONObject drops the key when that value is null.
     */
    public static String paymentLinkPayload(String name, String emailId, String mobile, String amount, String description, String source, Boolean isAcknowledge) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("email_id", emailId);
            json.put("mobile", mobile);
            json.put("amount", amount);
            json.put("description", description);
            json.put("source", source);
            json.put("is_acknowledge", isAcknowledge);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * All fields are copied as given, except the two nominee pincode fields, which turn "" into
     * JSON null. Passing null for either of those two throws in isEmpty, and the method returns
     * "".
     */
    public static String customerProfilePayload(String firstName, String lastName, String dob, String pincode, String pincodeId, String email, String mobile, String pan, String incomeId, String houseOf, String status, String maritalStatus, String nomineeName, String nomineeDob, String relationId, String nomineePincode, String nomineePincodeId, String nomineeAddress1, String nomineeAddress2, String nomineeAddress3, String state, String city) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("dob", dob);
            json.put("pincode", pincode);
            json.put("pincode_id", pincodeId);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("pan", pan);
            json.put("income_id", incomeId);
            json.put("house_of", houseOf);
            json.put("status", status);
            json.put("marital_status", maritalStatus);
            json.put("nominee_name", nomineeName);
            json.put("nominee_dob", nomineeDob);
            json.put("relation_id", relationId);
            json.put("nominee_pincode", nomineePincode.isEmpty() ? JSONObject.NULL : nomineePincode);
            json.put("nominee_pincode_id", nomineePincodeId.isEmpty() ? JSONObject.NULL : nomineePincodeId);
            json.put("nominee_address1", nomineeAddress1);
            json.put("nominee_address2", nomineeAddress2);
            json.put("nominee_address3", nomineeAddress3);
            json.put("state", state);
            json.put("city", city);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /** Path of the URL, followed by its query when there is one. */
    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // For a URL with path /users/list and query page=2 this gives "/users/list?page=2". With
        // no query, only "/users/list" is returned, with no trailing "?".
        return query != null ? path + "?" + query : path;
    }

    /**
     * Unlike forgotPasswordPayload, the otp is sent exactly as given, so an empty OTP stays ""
     * instead of becoming JSON null.
     */
    public static String mobileOtpVerifyPayload(String mobile, String otp, String processName) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", otp);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", processName);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same body as mobileOtpVerifyPayload(mobile, otp, "Login Device Change OTP").
     */
    public static String loginDeviceChangeVerifyPayload(String mobile, String otp) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", new JSONObject());
            JSONObject mobileJson = new JSONObject();
            mobileJson.put("mobile_number", mobile.isEmpty() ? JSONObject.NULL : mobile);
            mobileJson.put("otp", otp);
            mobileJson.put("is_verified", false);
            mobileJson.put("message", JSONObject.NULL);
            json.put("mobile", mobileJson);
            json.put("process_name", "Login Device Change OTP");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Email counterpart of mobileOtpVerifyPayload: the mobile block is {} and the otp is sent as
     * given.
     */
    public static String emailOtpVerifyPayload(String email, String otp, String processName) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject emailJson = new JSONObject();
            emailJson.put("email_id", email.isEmpty() ? JSONObject.NULL : email);
            emailJson.put("otp", otp);
            emailJson.put("is_verified", false);
            emailJson.put("message", JSONObject.NULL);
            json.put("email", emailJson);
            json.put("mobile", new JSONObject());
            json.put("process_name", processName);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a JSON array text, not an object, with one {document_id, image_id, is_upload} entry
     * per document in list order. An empty list gives "[]", and a null list gives "".
     */
    public static String documentsPayload(ArrayList<UploadDocument> documents) {
        String result = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < documents.size(); index++) {
                JSONObject json = new JSONObject();
                json.put("document_id", documents.get(index).documentId);
                json.put("image_id", documents.get(index).imageId);
                json.put("is_upload", documents.get(index).isUpload);
                jsonArray.put(json);
            }
            result = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /** Rethrows a single error as is, or several errors wrapped together. */
    public static void throwIfAny(List<? extends Throwable> errors) {
        if (errors != null && !errors.isEmpty()) {
            // An empty or null list returns normally. Two or more errors are always wrapped in
            // CompositeException, even when every one of them is unchecked.
            if (errors.size() != 1) {
                throw new CompositeException(errors);
            }
            Throwable error = errors.get(0);
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof Error) {
                throw (Error) error;
            }
            throw new RuntimeException(error);
        }
    }

    /** Rethrows errors that must not be swallowed. */
    public static void throwIfFatal(Throwable error) {
        // Only these wrapper and JVM error types are rethrown, each unchanged. Any other throwable
        // returns normally so the caller can go on and handle it.
        if (error instanceof OnErrorNotImplementedException) {
            throw (OnErrorNotImplementedException) error;
        }
        if (error instanceof OnErrorFailedException) {
            throw (OnErrorFailedException) error;
        }
        if (error instanceof OnCompletedFailedException) {
            throw (OnCompletedFailedException) error;
        }
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    /**
     * Only due_date turns "" into JSON null. Every other field, txn_date included, is sent exactly
     * as passed.
     */
    public static String khataTransactionPayload(String khataAccountId, String transactionType, String amount, String service, String mode, String txnDate, String dueDate, String remarks, String txnId) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("khata_account_id", khataAccountId);
            json.put("transaction_type", transactionType);
            json.put("amount", amount);
            json.put("service", service);
            json.put("mode", mode);
            json.put("txn_date", txnDate);
            json.put("due_date", dueDate.isEmpty() ? JSONObject.NULL : dueDate);
            json.put("remarks", remarks);
            json.put("txn_id", txnId);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the text from HexUtil.toHex to the given builder and logs the whole builder at debug
     * level. The builder is changed in place, so text already in it, for example from
     * newStringBuilder, comes before the hex.
     */
    public static void logHex(byte[] bytes, StringBuilder builder, String tag) {
        builder.append(HexUtil.toHex(bytes));
        Log.d(tag, builder.toString());
    }

    /**
     * Logs the message at debug level and returns a new, empty, raw HashMap. Each call gives a
     * fresh map.
     */
    public static HashMap logAndCreateMap(String tag, String message) {
        HashMap map = new HashMap();
        Log.d(tag, message);
        return map;
    }

    /**
     * All seven values are copied as given, with no empty-to-null conversion.
     */
    public static String khataAccountPayload(String khataAccountId, String accountType, String name, String mobile, String mail, String shopName, String address) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("khata_account_id", khataAccountId);
            json.put("account_type", accountType);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("mail", mail);
            json.put("shop_name", shopName);
            json.put("address", address);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * account_name is written before account_number, in the reverse order of the parameters, so
     * check the names when calling with positional strings.
     */
    public static String bankAccountPayload(String bankId, String bankName, String ifscCode, String accountNumber, String accountName, boolean isSelf, boolean isPayAccept) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("bank_id", bankId);
            json.put("bank_name", bankName);
            json.put("ifsc_code", ifscCode);
            json.put("account_name", accountName);
            json.put("account_number", accountNumber);
            json.put("is_self", isSelf);
            // is_pay_accept is only sent for the user's own account. When isSelf is false the key
            // is left out, not set to false.
            if (isSelf) {
                json.put("is_pay_accept", isPayAccept);
            }
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses camelCase keys, unlike most builders here, and nests the fields under customer and
     * bankAccount. A null customer throws on the first field read, and the method returns "".
     */
    public static String insurancePayload(CustomerDetails customer, String source, int insuranceTypeId) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("source", source);
            json.put("insuranceTypeId", insuranceTypeId);
            JSONObject customerJson = new JSONObject();
            customerJson.put("firstName", customer.firstName);
            customerJson.put("lastName", customer.lastName);
            // The key is spelled "eMail" with a capital M, and the server reads it that way.
            customerJson.put("eMail", customer.email);
            customerJson.put("mobilePhone", customer.mobilePhone);
            customerJson.put("birthDate", customer.birthDate);
            JSONObject bankJson = new JSONObject();
            bankJson.put("bankId", customer.bankId);
            bankJson.put("ifscCode", customer.ifscCode);
            bankJson.put("accountHolderName", customer.accountHolderName);
            bankJson.put("accountNumber", customer.accountNumber);
            json.put("customer", customerJson);
            json.put("bankAccount", bankJson);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The login type is fixed at 1 here, so callers pass only the name and password.
     */
    public static String loginPayload(String loginName, String password) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("b2b_user_login_name", loginName);
            json.put("b2b_user_login_password", password);
            json.put("b2b_user_login_type", 1);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * amount is an int, so it is serialized as a JSON number, unlike the string amounts in the
     * payment and withdraw approval bodies.
     */
    public static String salePayload(int amount, String mobile, String remark, boolean isSale, String apiProvider) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", mobile);
            json.put("amount", amount);
            json.put("remark", remark);
            json.put("is_sale", isSale);
            json.put("api_provider", apiProvider);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Report filter for service 19. */
    public static String service19ReportPayload(int statusId, String fromDate, String toDate) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            // Same body as reportPayload(19, ...) except that service_name is left out.
            json.put("service_id", 19);
            json.put("status_id", statusId);
            json.put("from_date", fromDate);
            json.put("to_date", toDate);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A flat copy of seventeen card transaction fields. Only is_success is a boolean, and the rest
     * are sent as the strings given.
     */
    public static String cardTransactionResultPayload(String transactionId, String rrn, String merchantId, String terminalId, String hash, boolean isSuccess, String logText, String apiProviderTransactionId, String cardNumber, String batchNumber, String invoiceNumber, String cardType, String statusCode, String approvalCode, String applicationIdentifier, String applicationName, String message) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("transaction_id", transactionId);
            json.put("rrn", rrn);
            json.put("merchant_id", merchantId);
            json.put("terminal_id", terminalId);
            json.put("hash", hash);
            json.put("is_success", isSuccess);
            json.put("log_text", logText);
            json.put("api_provider_transaction_id", apiProviderTransactionId);
            json.put("card_number", cardNumber);
            json.put("batch_number", batchNumber);
            json.put("invoice_number", invoiceNumber);
            json.put("card_type", cardType);
            json.put("status_code", statusCode);
            json.put("approval_code", approvalCode);
            json.put("application_identifier", applicationIdentifier);
            json.put("application_name", applicationName);
            json.put("message", message);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same keys as the first five of paymentLinkPayload but without source or is_acknowledge. The
     * parameter order here starts with amount, while the body starts with email.
     */
    public static String paymentRequestPayload(String amount, String name, String mobile, String email, String description) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("description", description);
            json.put("amount", amount);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String reportPayload(int serviceId, int statusId, String fromDate, String toDate) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            // service_name is filled with the same integer as service_id, so reportPayload(5, 1,
            // a, b) sends "service_name":5 and "service_id":5.
            json.put("service_name", serviceId);
            json.put("service_id", serviceId);
            json.put("status_id", statusId);
            json.put("from_date", fromDate);
            json.put("to_date", toDate);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * isAddressRequired is written under "is_address_require". deliveryAddress is copied as given
     * even when no address is required.
     */
    public static String productPurchasePayload(int productOrComboId, int coins, double amount, boolean isCombo, boolean isPurchasedByAmount, boolean isAddressRequired, String deliveryAddress, String transactionSource) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("product_or_combo_id", productOrComboId);
            json.put("coins", coins);
            // A double put throws JSONException for NaN or infinity, which the catch turns into
            // "".
            json.put("amount", amount);
            json.put("is_combo", isCombo);
            json.put("is_purchased_by_amount", isPurchasedByAmount);
            json.put("is_address_require", isAddressRequired);
            json.put("delivery_address", deliveryAddress);
            json.put("transaction_source", transactionSource);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same body as depositRequestPayload, and the same as upiDepositPayload without vpa_id.
     */
    public static String depositPayload(int amount, int paymode, double pgCharges) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            // amount is sent as a string ("500" for 500) while paymode stays a number, so the two
            // have different JSON types in the same body.
            json.put("amount", Integer.toString(amount));
            json.put("paymode", paymode);
            JSONObject depositDetails = new JSONObject();
            // pgCharges must be finite, because NaN or infinity makes put throw and the method
            // return "".
            depositDetails.put("pg_charges", pgCharges);
            json.put("deposit_details", depositDetails);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null rechargeFor throws in compareToIgnoreCase, and the method returns "".
     */
    public static String rechargePayload(int amount, String mobileNumber, int operatorId, int circleId, String source, String rechargeFor) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("amount", amount);
            json.put("mobile_number", mobileNumber);
            json.put("operator_id", operatorId);
            // circle_id is only sent when rechargeFor equals "Mobile" ignoring case, so "mobile"
            // also includes it and any other value leaves it out.
            if (rechargeFor.compareToIgnoreCase("Mobile") == 0) {
                json.put("circle_id", circleId);
            }
            json.put("source", source);
            json.put("recharge_for", rechargeFor);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Top-level business fields plus a nested bank object. The server reads the keys with the
     * spellings written here, such as "bussiness_address".
     */
    public static String businessDetailsPayload(B2BUser user) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("business_name", user.businessName);
            json.put("bussiness_address", user.businessAddress);
            json.put("gst_number", user.gstNo);
            json.put("pancard_number", user.panNo);
            json.put("pin_code_id", user.pincodeId);
            JSONObject bankJson = new JSONObject();
            bankJson.put("bank_id", user.bankId);
            bankJson.put("bank_name", user.bankName);
            bankJson.put("account_name", user.accountName);
            bankJson.put("account_number", user.accountNumber);
            bankJson.put("ifsc_code", user.ifscCode);
            json.put("bank", bankJson);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the registration fields of the B2BUser one to one. A null user throws on the first
     * read, and the method returns "".
     */
    public static String registrationPayload(B2BUser user) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("b2b_user_email_id", user.email);
            json.put("b2b_user_mobile", user.mobile);
            json.put("b2b_user_password", user.password);
            json.put("invite_code", user.inviteCode);
            json.put("pincode_id", user.pincodeId);
            json.put("longitude", user.longitude);
            json.put("latitude", user.latitude);
            json.put("b2b_user_type_id", user.b2bUserTypeId);
            json.put("partner_user_id", user.partnerUserId);
            json.put("added_partner_id", user.addedPartnerId);
            json.put("b2b_user_login_pin", user.b2bUserLoginPin);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses user.addressPincodeId for pin_code_id, while businessDetailsPayload uses user.pincodeId
     * under the same key.
     */
    public static String profilePayload(B2BUser user) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("first_name", user.firstName);
            json.put("last_name", user.lastName);
            json.put("address", user.address);
            json.put("pin_code_id", user.addressPincodeId);
            json.put("pan_number", user.panNo);
            json.put("dob", user.dob);
            json.put("bussiness_name", user.businessName);
            json.put("bussiness_address", user.businessAddress);
            JSONObject bankJson = new JSONObject();
            bankJson.put("bank_id", user.bankId);
            bankJson.put("bank_name", user.bankName);
            bankJson.put("account_name", user.accountName);
            bankJson.put("account_number", user.accountNumber);
            bankJson.put("ifsc_code", user.ifscCode);
            json.put("bank", bankJson);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds vpa_id at the top level. Otherwise it builds the same body as depositPayload, with
     * amount as a string and pg_charges nested.
     */
    public static String upiDepositPayload(int amount, int paymode, double pgCharges, String vpaId) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("amount", Integer.toString(amount));
            json.put("paymode", paymode);
            json.put("vpa_id", vpaId);
            JSONObject depositDetails = new JSONObject();
            depositDetails.put("pg_charges", pgCharges);
            json.put("deposit_details", depositDetails);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only mobile turns "" into JSON null. amount is a boxed Integer, so a null amount drops the
     * key rather than throwing.
     */
    public static String cashDepositOtpPayload(String mobile, String accountNumber, Integer amount, String transactionId, String vendorTransactionId, String cdPkId, String otp) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", mobile.isEmpty() ? JSONObject.NULL : mobile);
            json.put("account_number", accountNumber);
            json.put("amount", amount);
            json.put("transaction_id", transactionId);
            json.put("vendor_transaction_id", vendorTransactionId);
            json.put("cd_pk_id", cdPkId);
            json.put("otp", otp);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same output as depositPayload for the same arguments.
     */
    public static String depositRequestPayload(int amount, int paymode, double pgCharges) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("amount", Integer.toString(amount));
            json.put("paymode", paymode);
            JSONObject depositDetails = new JSONObject();
            depositDetails.put("pg_charges", pgCharges);
            json.put("deposit_details", depositDetails);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same top-level amount and paymode shape as the other deposit bodies, but deposit_details
     * carries bank transfer fields instead of pg_charges.
     */
    public static String bankDepositPayload(int amount, int paymode, String bankId, String depositDate, String depositMode, String remark) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("amount", Integer.toString(amount));
            json.put("paymode", paymode);
            JSONObject depositDetails = new JSONObject();
            depositDetails.put("bank_id", bankId);
            depositDetails.put("deposit_date", depositDate);
            depositDetails.put("deposit_mode", depositMode);
            depositDetails.put("remark", remark);
            json.put("deposit_details", depositDetails);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * amount and userBankId go out as JSON numbers, while withdrawApprovalPayload sends them as
     * strings.
     */
    public static String withdrawPayload(int amount, int userBankId, String source, String withdrawRequestHeaderId, String isApprove, String remarks, String mode) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("amount", amount);
            json.put("user_bank_id", userBankId);
            json.put("source", source);
            json.put("withdraw_request_header_id", withdrawRequestHeaderId);
            json.put("is_approve", isApprove);
            json.put("remarks", remarks);
            json.put("mode", mode);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Reads four bytes at the offset as a little-endian int. */
    public static int readIntLittleEndian(byte[] bytes, int offset) {
        // Bytes are masked with 0xff so a negative byte such as 0xF0 adds 0xF0 rather than a
        // sign-extended 0xFFFFFFF0. The array needs at least offset + 4 bytes, or indexing throws.
        int value = bytes[offset] & 0xff;
        int position = offset + 1;
        value = value | (bytes[position] & 0xff) << 8;
        position = position + 1;
        value = value | (bytes[position] & 0xff) << 16;
        // The top byte is not masked because shifting by 24 pushes any sign-extension bits out of
        // the int. For example {0x01, 0x02, 0x03, 0x04} gives 0x04030201 (67305985), and {0, 0, 0,
        // 0x80} gives Integer.MIN_VALUE.
        return bytes[position + 1] << 24 | value;
    }

    /**
     * Returns a new builder that already holds text, ready to pass to logHex as its prefix. A null
     * text appends the four characters "null".
     */
    public static StringBuilder newStringBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * Reads the Build version and device fields and writes them as one info-level log line, in
     * "NAME = value" pairs separated by spaces.
     */
    public static void logDeviceInfo() {
        String release = Build.VERSION.RELEASE;
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String cpuAbi = Build.CPU_ABI;
        String cpuAbi2 = Build.CPU_ABI2;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String fingerprint = Build.FINGERPRINT;
        String hardware = Build.HARDWARE;
        String host = Build.HOST;
        String id = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String tags = Build.TAGS;
        String type = Build.TYPE;
        String user = Build.USER;
        StringBuilder sb = new StringBuilder();
        sb.append("ANDROID = ");
        sb.append(release);
        sb.append(" BOARD = ");
        sb.append(board);
        sb.append(" BOOTLOADER = ");
        sb.append(bootloader);
        sb.append(" BRAND = ");
        sb.append(brand);
        sb.append(" CPU_ABI = ");
        sb.append(cpuAbi);
        sb.append(" CPU_ABI2 = ");
        sb.append(cpuAbi2);
        sb.append(" DEVICE = ");
        sb.append(device);
        sb.append(" DISPLAY = ");
        sb.append(display);
        sb.append(" FINGERPRINT = ");
        sb.append(fingerprint);
        sb.append(" HARDWARE = ");
        sb.append(hardware);
        sb.append(" HOST = ");
        sb.append(host);
        sb.append(" ID = ");
        sb.append(id);
        sb.append(" MANUFACTURER = ");
        sb.append(manufacturer);
        sb.append(" MODEL = ");
        sb.append(model);
        sb.append(" PRODUCT = ");
        sb.append(product);
        sb.append(" TAGS = ");
        sb.append(tags);
        sb.append(" TYPE = ");
        sb.append(type);
        sb.append(" USER = ");
        sb.append(user);
        Log.i("Device Information", sb.toString());
    }

    /** Creates the folder on external storage if needed and returns the file path inside it. */
    public static String getExternalFilePath(String folderName, String fileName) {
        String directory;
        // "mounted" is the Environment.MEDIA_MOUNTED state value, and only then is the external
        // storage root used as the base directory.
        if (Environment.getExternalStorageState().equals("mounted")) {
            directory = Environment.getExternalStorageDirectory().toString();
        } else {
            directory = null;
        }
        // An empty folderName keeps the storage root as the directory, so the file path lands
        // directly in it.
        if (folderName.length() > 0) {
            directory = directory + File.separator + folderName;
        }
        File file = new File(directory);
        // mkdir creates only the last folder level. If that fails, the error is only logged, and
        // the path is still returned.
        if (!file.exists() && !file.mkdir()) {
            Log.v("MfAudioMisc", "file.mkdir error ".concat(String.valueOf(directory)));
        }
        // The returned path is only built here. The file itself is not created.
        return directory + File.separator + fileName;
    }

    // ---- names the callers use for the payloads and checks above

    public static boolean hasService(Context context, int serviceId) {
        // Forwards to isServiceEnabled, so it has the same cache key and the same false on any
        // failure.
        return isServiceEnabled(context, serviceId);
    }

    public static boolean hasApiProvider(Context context, String providerName) {
        return isApiProviderEnabled(context, providerName);
    }

    /**
     * Forwards to isNetworkConnected, not isOnline, though the two give the same result.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static String buildForgotPasswordOtpRequest(String mobile, String otp) {
        return forgotPasswordPayload(mobile, otp);
    }

    public static String buildLoginDeviceOtpRequest(String mobile) {
        return loginDeviceChangeOtpPayload(mobile);
    }

    public static String buildMobileOtpVerifyRequest(String mobile, String otp, String processName) {
        return mobileOtpVerifyPayload(mobile, otp, processName);
    }

    public static String buildMobileRequestBody(String mobile, String processName) {
        return mobileOtpPayload(mobile, processName);
    }

    /**
     * buildPgDepositRequest and buildDepositRequest both call depositPayload, so for the same
     * arguments they return identical bodies.
     */
    public static String buildPgDepositRequest(int amount, int paymode, double pgCharges) {
        return depositPayload(amount, paymode, pgCharges);
    }

    public static String buildDepositRequest(int amount, int paymode, double pgCharges) {
        return depositPayload(amount, paymode, pgCharges);
    }

    public static String buildRegistrationRequest(B2BUser user) {
        return registrationPayload(user);
    }

    public static String buildSignUpMobileOtpRequest(String mobile) {
        return signUpMobileOtpPayload(mobile);
    }

    public static String buildSignUpMobileOtpVerifyRequest(String mobile, String otp) {
        return signUpMobileVerifyPayload(mobile, otp);
    }

    public static String buildSignUpOtpRequest(String mobile, String email) {
        return signUpOtpPayload(mobile, email);
    }

    public static String buildSignUpOtpVerifyRequest(String mobile, String mobileOtp, String email, String emailOtp) {
        return signUpVerifyPayload(mobile, mobileOtp, email, emailOtp);
    }

    /**
     * Forwards to paymentRequestPayload, not paymentLinkPayload, so the body has no source or
     * is_acknowledge key.
     */
    public static String paymentLinkBody(String amount, String name, String mobile, String email, String description) {
        return paymentRequestPayload(amount, name, mobile, email, description);
    }

    public static String buildCustomerDetailsRequest(String firstName, String lastName, String dob, String pincode, String pincodeId, String email, String mobile, String pan, String incomeId, String houseOf, String status, String maritalStatus, String nomineeName, String nomineeDob, String relationId, String nomineePincode, String nomineePincodeId, String nomineeAddress1, String nomineeAddress2, String nomineeAddress3, String state, String city) {
        return customerProfilePayload(firstName, lastName, dob, pincode, pincodeId, email, mobile, pan, incomeId, houseOf, status, maritalStatus, nomineeName, nomineeDob, relationId, nomineePincode, nomineePincodeId, nomineeAddress1, nomineeAddress2, nomineeAddress3, state, city);
    }

    public static String buildDocumentsRequest(ArrayList<UploadDocument> documents) {
        return documentsPayload(documents);
    }

    /** The mobile OTP request body (mobileOtpPayload); the user id is not part of that body. */
    public static String buildOtpRequest(String userId, String mobile, String processName) {
        return mobileOtpPayload(mobile, processName);
    }
}
