package app.response;

import android.util.Log;
import app.client.core.model.B2BUser;
import app.client.core.model.Circle;
import app.client.core.model.CdmBankDetails;
import app.client.core.model.MatmCharge;
import app.client.core.model.Notification2;
import app.client.core.model.Operator;
import app.client.core.model.PersonName;
import app.client.core.model.RechargeHistory;
import app.model.LabelValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that read the JSON service responses and turn their action data into model objects.
public class ResponseParser {

    // Set in the class's static initializer.
    public static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * Returns action_data of a successful response as text. It returns "" when the response is
     * null, malformed or not 200, or when service_response_data or action_data is absent. Callers
     * cannot tell an empty action_data from a failure.
     */
    public static String extractActionText(String strResponse) {
        String strActionData = "";

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    // Only a code of exactly 200 counts as success. Any other value, including
                    // other 2xx codes, leaves the default result.
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            // Unlike extractActionString and extractServiceData, only the key's
                            // presence is checked here, not JSON null.
                            if (serviceResponseData.has("action_data")) {
                                // getString coerces numbers and booleans, so an action_data of 42
                                // comes back as "42".
                                strActionData = serviceResponseData.getString("action_data");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strActionData;
    }

    /**
     * Same contract as extractActionText, except that action_data is also checked for JSON null
     * and the value is printed to standard output.
     */
    public static String extractActionString(String strResponse) {
        String strActionData = "";

        try {
            // The response is not checked for null first. Whatever the parser throws is caught
            // below, so a null response still returns "".
            JSONObject jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int service_response_code = jObj.getInt("service_response_code");
                if (service_response_code == 200) {
                    // service_response_data is not checked for presence or JSON null. A missing
                    // value throws, the exception is caught, and the method returns "".
                    JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                    if (serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data")) {
                        strActionData = serviceResponseData.getString("action_data");
                        System.out.println("strResponse:" + strActionData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strActionData;
    }

    /**
     * Same result as extractActionString, but with explicit checks for a null response and a null
     * service_response_data, and with progress logging.
     */
    public static String extractServiceData(String strResponse) {
        String strServiceData = "";

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);

                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data")) {
                            // The numbered log lines show how far the checks got. A log with "0"
                            // and "1" but no "2" means action_data was absent or JSON null.
                            Log.e(TAG, "0");
                            if (!jObj.isNull("service_response_data")) {
                                JSONObject jsonData = jObj.getJSONObject("service_response_data");
                                Log.e(TAG, "1");
                                if (jsonData.has("action_data") && !jsonData.isNull("action_data")) {
                                    Log.e(TAG, "2");
                                    strServiceData = jsonData.getString("action_data");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strServiceData;
    }

    /**
     * Returns action_data of a successful response as a boolean. False covers both an explicit
     * false and every failure, so callers cannot tell the two apart.
     */
    public static boolean parseActionFlag(String strResponse) {
        boolean isActionSuccessful = false;

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                // getBoolean also accepts the strings "true" and "false". Any
                                // other value throws and yields false.
                                isActionSuccessful = serviceResponseData.getBoolean("action_data");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isActionSuccessful;
    }

    /**
     * Reads the isverified flag of either the mobile or the email node, chosen by isMobile. A
     * missing node, a missing isverified key, or any parse error gives false.
     */
    public static boolean parseVerificationStatus(String strResponse, boolean isMobile) {
        boolean isVerified = false;

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                // action_data must be an object here. A string or array throws and
                                // the result is false.
                                JSONObject raw_data = serviceResponseData.getJSONObject("action_data");
                                if (isMobile) {
                                    if (raw_data.has("mobile")) {
                                        JSONObject mobile = raw_data.getJSONObject("mobile");
                                        isVerified = mobile.getBoolean("isverified");
                                    }
                                } else {
                                    if (raw_data.has("email")) {
                                        JSONObject email = raw_data.getJSONObject("email");
                                        isVerified = email.getBoolean("isverified");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isVerified;
    }

    /**
     * Builds a B2BUser from action_data. Keys that are absent leave the model's defaults in place.
     */
    public static B2BUser parseUserProfile(String strResponse) {
        B2BUser b2BUser = null;
        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                // The user object is created before any field is read, so an
                                // exception partway through returns a partly filled user rather
                                // than null. Null means the response was null, its code was not
                                // 200, or the envelope lacked service_response_data or
                                // action_data.
                                b2BUser = new B2BUser();
                                JSONObject action_data = serviceResponseData.getJSONObject("action_data");
                                System.out.println("action_data_toString:" + action_data.toString());
                                if (action_data.has("user_id")) {
                                    b2BUser.user_id = action_data.getInt("user_id");
                                }
                                if (action_data.has("first_name")) {
                                    b2BUser.first_name = action_data.getString("first_name");
                                }
                                if (action_data.has("last_name")) {
                                    b2BUser.last_name = action_data.getString("last_name");
                                }
                                if (action_data.has("email")) {
                                    b2BUser.email = action_data.getString("email");
                                }
                                if (action_data.has("mobile")) {
                                    b2BUser.mobile = action_data.getString("mobile");
                                }
                                if (action_data.has("comp_code")) {
                                    b2BUser.comp_code = action_data.getString("comp_code");
                                }
                                if (action_data.has("balance")) {
                                    b2BUser.balance = action_data.getDouble("balance");
                                }
                                if (action_data.has("coins")) {
                                    // getInt truncates a fractional value, so a coins value of
                                    // 12.9 becomes 12. balance above keeps its fraction because it
                                    // uses getDouble.
                                    b2BUser.coins = action_data.getInt("coins");
                                }
                                if (action_data.has("user_type_id")) {
                                    b2BUser.userTypeId = action_data.getInt("user_type_id");
                                }
                                if (action_data.has("is_kyc_complete")) {
                                    b2BUser.iskycComplete = action_data.getBoolean("is_kyc_complete");
                                }
                                // rating_id is the only profile field checked for JSON null.
                                // getInt cannot coerce null, and the throw would abort every field
                                // read after it.
                                if (action_data.has("rating_id") && !action_data.isNull("rating_id")) {
                                    b2BUser.rating_id = action_data.getInt("rating_id");
                                }
                                if (action_data.has("user_type")) {
                                    b2BUser.user_type = action_data.getString("user_type");
                                }
                                if (action_data.has("state_id")) {
                                    b2BUser.state_id = action_data.getString("state_id");
                                }
                                if (action_data.has("longitude")) {
                                    b2BUser.longitude = action_data.getString("longitude");
                                }
                                if (action_data.has("latitude")) {
                                    b2BUser.latitude = action_data.getString("latitude");
                                }
                                if (action_data.has("is_email_verified")) {
                                    b2BUser.is_email_verified = action_data.getBoolean("is_email_verified");
                                }
                                if (action_data.has("is_location_approved")) {
                                    b2BUser.is_location_approved = action_data.getBoolean("is_location_approved");
                                }
                                if (action_data.has("location_status")) {
                                    b2BUser.location_status = action_data.getString("location_status");
                                }
                                if (action_data.has("city")) {
                                    b2BUser.city = action_data.getString("city");
                                }
                                if (action_data.has("state")) {
                                    b2BUser.state = action_data.getString("state");
                                }
                                if (action_data.has("country")) {
                                    b2BUser.country = action_data.getString("country");
                                }
                                if (action_data.has("personal_pan")) {
                                    b2BUser.personal_pan = action_data.getString("personal_pan");
                                }
                                if (action_data.has("address")) {
                                    b2BUser.address = action_data.getString("address");
                                }
                                if (action_data.has("pincode")) {
                                    // The pincode key fills zip_code. The business address has its
                                    // own business_pincode field.
                                    b2BUser.zip_code = action_data.getString("pincode");
                                }
                                if (action_data.has("dob")) {
                                    b2BUser.dob = action_data.getString("dob");
                                }
                                if (action_data.has("business_name")) {
                                    b2BUser.business_name = action_data.getString("business_name");
                                }
                                if (action_data.has("business_pan")) {
                                    b2BUser.business_pan = action_data.getString("business_pan");
                                }
                                if (action_data.has("business_address")) {
                                    b2BUser.business_address = action_data.getString("business_address");
                                }
                                if (action_data.has("gst_number")) {
                                    b2BUser.gst_number = action_data.getString("gst_number");
                                }
                                if (action_data.has("business_pincode")) {
                                    b2BUser.business_pincode = action_data.getString("business_pincode");
                                }
                                if (action_data.has("business_city")) {
                                    b2BUser.business_city = action_data.getString("business_city");
                                }
                                if (action_data.has("business_state")) {
                                    b2BUser.business_state = action_data.getString("business_state");
                                }
                                if (action_data.has("next_process_step_id")) {
                                    // The value is read as a number and stored as text, so 3
                                    // becomes "3". getInt also coerces a numeric string, so "4"
                                    // becomes "4".
                                    b2BUser.next_process_step_id = String.valueOf(action_data.getInt("next_process_step_id"));
                                }

                                System.out.println("action_data_city:" + action_data.getString("city"));
                                System.out.println("action_data_state:" + action_data.getString("state"));
                                System.out.println("action_data_country:" + action_data.getString("country"));

                                // The sign-up flags are read last. Any exception in an earlier
                                // read skips this block and leaves documentUploaded,
                                // videoUploaded, personalDetails and both rejection flags at their
                                // defaults.
                                if (action_data.has("sign_up_info")) {
                                    JSONObject sign_up_info = action_data.getJSONObject("sign_up_info");
                                    if (sign_up_info.has("document_uploaded")) {
                                        b2BUser.documentUploaded = sign_up_info.getBoolean("document_uploaded");
                                    }
                                    if (sign_up_info.has("video_uploaded")) {
                                        b2BUser.videoUploaded = sign_up_info.getBoolean("video_uploaded");
                                    }
                                    if (sign_up_info.has("personal_details")) {
                                        b2BUser.personalDetails = sign_up_info.getBoolean("personal_details");
                                    }
                                    if (sign_up_info.has("document_rejected")) {
                                        b2BUser.document_rejected = sign_up_info.getBoolean("document_rejected");
                                    }
                                    if (sign_up_info.has("video_rejected")) {
                                        b2BUser.video_rejected = sign_up_info.getBoolean("video_rejected");
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b2BUser;
    }

    /**
     * Returns the first operator in action_data, or null when the response is null, not 200, or
     * the array is empty.
     */
    public static Operator parseOperator(String strResponse) {
        Operator operator = null;
        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                JSONArray action_data = serviceResponseData.getJSONArray("action_data");
                                // Only the first element is used, and any others are ignored. An
                                // empty array returns null. An action_data that is not an array
                                // throws and also returns null.
                                if (action_data.length() > 0) {
                                    JSONObject jsonObject = action_data.getJSONObject(0);
                                    operator = new Operator();
                                    if (jsonObject.has("operator_id")) {
                                        operator.operator_id = jsonObject.getInt("operator_id");
                                    }
                                    if (jsonObject.has("operator_name")) {
                                        operator.operator_name = jsonObject.getString("operator_name");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operator;
    }

    /**
     * Returns the first circle in action_data, or null on the same conditions as parseOperator.
     */
    public static Circle parseCircle(String strResponse) {
        Circle circle = null;
        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                JSONArray action_data = serviceResponseData.getJSONArray("action_data");
                                // Only the first circle is used. An empty array, or an action_data
                                // that is not an array, returns null.
                                if (action_data.length() > 0) {
                                    JSONObject jsonObject = action_data.getJSONObject(0);
                                    circle = new Circle();
                                    if (jsonObject.has("circle_id")) {
                                        circle.id = jsonObject.getInt("circle_id");
                                    }
                                    if (jsonObject.has("circle_name")) {
                                        circle.name = jsonObject.getString("circle_name");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return circle;
    }

    /**
     * Builds one RechargeHistory per element of the action_data array. Elements are added in array
     * order.
     */
    public static ArrayList<RechargeHistory> parseRechargeHistory(String strResponse) {
        ArrayList<RechargeHistory> arr_Notification = null;
        JSONObject jObj;
        try {
            // A null response is not checked first. The resulting exception is caught and the
            // method returns null.
            jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int serviceResCode = jObj.getInt("service_response_code");
                if (serviceResCode == 200) {
                    if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                        JSONObject jsonObject = jObj.getJSONObject("service_response_data");
                        if (jsonObject.has("action_data")) {
                            // The list exists as soon as action_data is present. An empty array
                            // gives an empty list, while a missing action_data gives null. If an
                            // element fails to parse, the loop stops and the items added before it
                            // are still returned.
                            arr_Notification = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RechargeHistory history = new RechargeHistory();
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                if (jObject.has("recharge_id")) {
                                    jObject.getInt("recharge_id");
                                }
                                if (jObject.has("mobile_number")) {
                                    history.mobile_number = jObject.getString("mobile_number");
                                }
                                if (jObject.has("amount")) {
                                    history.amount = jObject.getDouble("amount");
                                }
                                if (jObject.has("transaction_id")) {
                                    history.txn_id = jObject.getString("transaction_id");
                                }
                                if (jObject.has("recharge_on")) {
                                    history.recharge_on = jObject.getString("recharge_on");
                                }
                                if (jObject.has("status_id")) {
                                    jObject.getInt("status_id");
                                }
                                if (jObject.has("status_name")) {
                                    history.status_name = jObject.getString("status_name");
                                }
                                if (jObject.has("operator_id")) {
                                    jObject.getInt("operator_id");
                                }
                                if (jObject.has("operator_name")) {
                                    history.operator_name = jObject.getString("operator_name");
                                }
                                if (jObject.has("circle_id")) {
                                    jObject.getInt("circle_id");
                                }
                                if (jObject.has("discount")) {
                                    history.discount = jObject.getDouble("discount");
                                }
                                arr_Notification.add(history);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr_Notification;
    }

    /**
     * Returns the user's first and last name, wrapped in a list of at most one element.
     */
    public static ArrayList<PersonName> parseUserName(String strResponse) {
        ArrayList<PersonName> personNames = null;
        try {
            // A null response is not checked first. The exception is caught and the result is
            // null.
            JSONObject jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int service_response_code = jObj.getInt("service_response_code");
                if (service_response_code == 200) {
                    // service_response_data is not checked before use. If it is missing or not an
                    // object, the exception is caught and the result stays null.
                    JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                    if (serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data")) {
                        // The list is created before the names are read. A missing first_name or
                        // last_name therefore returns an empty list, not null. On success the list
                        // holds exactly one name.
                        personNames = new ArrayList<>();
                        JSONObject jsonObject = serviceResponseData.getJSONObject("action_data");
                        String first_name = jsonObject.getString("first_name");
                        String last_name = jsonObject.getString("last_name");
                        personNames.add(new PersonName(first_name, last_name));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return personNames;
    }

    /**
     * Turns action_data.aeps_channel_kyc into channel_id and status pairs, one per array entry.
     */
    public static ArrayList<LabelValue> parseAepsChannelKyc(String strResponse) {
        ArrayList<LabelValue> arr_AepsChannelInfo = null;
        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                // The list is created as soon as action_data exists. An
                                // action_data without aeps_channel_kyc, or with it set to null,
                                // yields an empty list. Only a failed envelope check gives null.
                                arr_AepsChannelInfo = new ArrayList<LabelValue>();
                                arr_AepsChannelInfo.clear();
                                JSONObject jsonRawData = serviceResponseData.getJSONObject("action_data");
                                if (jsonRawData.has("aeps_channel_kyc") && !jsonRawData.isNull("aeps_channel_kyc")) {
                                    JSONArray jsonArray = jsonRawData.getJSONArray("aeps_channel_kyc");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonData = jsonArray.getJSONObject(i);
                                        // channel_id and status are both required for every entry.
                                        // getString turns a numeric channel_id such as 5 into "5".
                                        // An entry missing either key stops the loop, but earlier
                                        // entries are kept.
                                        LabelValue lv = new LabelValue(
                                                jsonData.getString("channel_id"),
                                                jsonData.getString("status")
                                        );

                                        arr_AepsChannelInfo.add(lv);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arr_AepsChannelInfo;
    }

    /**
     * Builds one MatmCharge per entry of action_data.matm, in array order.
     */
    public static ArrayList<MatmCharge> parseMatmCharges(String strResponse) {
        ArrayList<MatmCharge> arrMatmCharges = null;

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
                                // action_data must be an object. An array or string throws and the
                                // result stays null.
                                JSONObject jsonRawData = serviceResponseData.getJSONObject("action_data");
                                if (jsonRawData.has("matm") && !jsonRawData.isNull("matm")) {
                                    // Unlike the KYC list, this list is created only when matm is
                                    // present and not null. A missing matm returns null, not an
                                    // empty list.
                                    arrMatmCharges = new ArrayList<MatmCharge>();
                                    JSONArray jsonArray = jsonRawData.getJSONArray("matm");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MatmCharge charge = new MatmCharge();
                                        JSONObject jsonData = jsonArray.getJSONObject(i);

                                        if (jsonData.has("charge_type")) {
                                            charge.chargeType = jsonData.getString("charge_type");
                                        }

                                        // The amount range is kept as the text the service sends,
                                        // with no parsing into bounds.
                                        if (jsonData.has("amount_range")) {
                                            charge.amountRange = jsonData.getString("amount_range");
                                        }

                                        if (jsonData.has("discount")) {
                                            // The charge field is filled from the discount key.
                                            charge.charge = jsonData.getDouble("discount");
                                        }

                                        arrMatmCharges.add(charge);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrMatmCharges;
    }

    /**
     * Maps the CDM bank fields of action_data onto CdmBankDetails. Only the IFSC code, account
     * number, holder name and bank name reach the model.
     */
    public static CdmBankDetails parseCdmBankDetails(String strResponse) {
        // A null response returns null before any parsing. Every other failure goes through the
        // catch below and returns whatever bankDetails holds at that point.
        if (strResponse != null) {
            CdmBankDetails bankDetails = null;

            try {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject jsonData = jObj.getJSONObject("service_response_data");
                            if (jsonData.has("action_data")) {
                                // bankDetails is created before the reads, so a failure in a later
                                // read returns it partly filled instead of null.
                                bankDetails = new CdmBankDetails();
                                JSONObject action_data = jsonData.getJSONObject("action_data");
                                if (action_data.has("cdm_id")) {
                                    String cdm_id = action_data.getString("cdm_id");
                                }
                                if (action_data.has("user_id")) {
                                    String user_id = action_data.getString("user_id");
                                }
                                if (action_data.has("cdm_code")) {
                                    String cdm_code = action_data.getString("cdm_code");
                                }
                                if (action_data.has("ecollection_code")) {
                                    String ecollection_code = action_data.getString("ecollection_code");
                                }
                                if (action_data.has("payer_account_number")) {
                                    String payer_account_number = action_data.getString("payer_account_number");
                                }
                                if (action_data.has("customer_account_number")) {
                                    String customer_account_number = action_data.getString("customer_account_number");
                                }
                                if (action_data.has("ifsc_code")) {
                                    bankDetails.ifscCode = action_data.getString("ifsc_code");
                                }
                                if (action_data.has("ecollection_account_number")) {
                                    // The e-collection account number, not the CDM account number,
                                    // becomes accountNumber.
                                    bankDetails.accountNumber = action_data.getString("ecollection_account_number");
                                }
                                if (action_data.has("cdm_account_number")) {
                                    String cdm_account_number = action_data.getString("cdm_account_number");
                                }
                                if (action_data.has("beneficiary_name")) {
                                    // The beneficiary name fills accountHolderName.
                                    bankDetails.accountHolderName = action_data.getString("beneficiary_name");
                                }
                                if (action_data.has("cdm_bank_name")) {
                                    bankDetails.bankName = action_data.getString("cdm_bank_name");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bankDetails;

        } else {
            return null;
        }
    }

    /**
     * Builds one Notification2 per element of the action_data array, in array order.
     */
    public static ArrayList<Notification2> parseNotifications(String strResponse) {
        ArrayList<Notification2> arr_Notification = null;
        JSONObject jObj;
        try {
            // A null response is not checked first. The exception is caught and the method returns
            // null.
            jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int serviceResCode = jObj.getInt("service_response_code");
                if (serviceResCode == 200) {
                    if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                        JSONObject jsonObject = jObj.getJSONObject("service_response_data");
                        if (jsonObject.has("action_data")) {
                            // A missing action_data returns null and an empty array returns an
                            // empty list. A failure on one notification stops the loop but keeps
                            // the ones already added.
                            arr_Notification = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Notification2 notification2 = new Notification2();
                                JSONObject notificationObj = jsonArray.getJSONObject(i);
                                // Only message and service_name are checked for JSON null. Every
                                // other field is read whenever its key exists.
                                if (notificationObj.has("message") && !notificationObj.isNull("message")) {
                                    notification2.btn_message = notificationObj.getString("message");
                                }
                                if (notificationObj.has("notification_message_id")) {
                                    notification2.notificationId = notificationObj.getInt("notification_message_id");
                                }
                                if (notificationObj.has("notification_image")) {
                                    notification2.imageUrl = notificationObj.getString("notification_image");
                                }
                                if (notificationObj.has("notification_read_status")) {
                                    // getBoolean accepts true, false or the strings "true" and
                                    // "false". Any other value throws and ends the list with the
                                    // notifications parsed so far.
                                    notification2.isRead = notificationObj.getBoolean("notification_read_status");
                                }
                                if (notificationObj.has("title")) {
                                    notification2.title = notificationObj.getString("title");
                                }
                                if (notificationObj.has("expire_on")) {
                                    notification2.expire_on = notificationObj.getString("expire_on");
                                }
                                if (notificationObj.has("encrypted_id")) {
                                    notification2.encrypted_id = notificationObj.getString("encrypted_id");
                                }
                                if (notificationObj.has("is_promotional")) {
                                    notification2.promotion = notificationObj.getBoolean("is_promotional");
                                }
                                if (notificationObj.has("service_name") && !notificationObj.isNull("service_name")) {
                                    notification2.service_name = notificationObj.getString("service_name");
                                }

                                if (notificationObj.has("inserted_on")) {
                                    notification2.inserted_on = notificationObj.getString("inserted_on");
                                }

                                if (notificationObj.has("short_description")) {
                                    notification2.short_description = notificationObj.getString("short_description");
                                }
                                if (notificationObj.has("button_text")) {
                                    notification2.button_text = notificationObj.getString("button_text");
                                }
                                if (notificationObj.has("button_flag")) {
                                    notification2.button_flag = notificationObj.getString("button_flag");
                                }
                                if (notificationObj.has("button_url")) {
                                    notification2.button_url = notificationObj.getString("button_url");
                                }
                                if (notificationObj.has("button_service_id")) {
                                    notification2.button_service_id = notificationObj.getString("button_service_id");
                                }
                                arr_Notification.add(notification2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr_Notification;
    }


}
