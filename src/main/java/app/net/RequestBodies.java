/*
 * Serialises request parameters into JSON strings for server requests, and offers a connectivity
 * check. Each builder fills an org.json JSONObject with fixed snake_case keys and returns its
 * text. If any put throws, the exception is printed and the empty string is returned instead, so
 * callers must treat "" as a failed build. The methods are static and keep no state.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.request.ChannelRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public final class RequestBodies {

    /**
     * A null argument does not fail the build: JSONObject.put with a null value removes the key,
     * so that field is simply absent from the output.
     */
    public static String buildBeneficiaryJson(String senderMobile, String beneficiaryAccount,
                                              String beneficiaryIfsc, String beneficiaryMobile,
                                              String beneficiaryName, String channel, boolean isAccountVerified)  {

        String beneficiaryPayloadJson = "";

        try {
            JSONObject postBeneficiary = new JSONObject();
            postBeneficiary.put("sender_mobile_number", senderMobile);
            postBeneficiary.put("beneficiary_mobile_number", beneficiaryMobile);
            postBeneficiary.put("beneficiary_account_number", beneficiaryAccount);
            postBeneficiary.put("channel", channel);
            postBeneficiary.put("beneficiary_ifsc_code", beneficiaryIfsc);
            postBeneficiary.put("is_account_verified", isAccountVerified);
            postBeneficiary.put("beneficiary_name", beneficiaryName);
            beneficiaryPayloadJson = postBeneficiary.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beneficiaryPayloadJson;
    }

    /**
     * Builds the fund-transfer body. JSONObject.put rejects a NaN or infinite double, so such a
     * serviceCharge throws JSONException and the method returns "".
     */
    public static String buildTransferJson(String senderMobile, int deductableAmount,
                                           String beneficiaryId, String channel,
                                           boolean isImps, double serviceCharge) {

        String transferPayloadJson = "";

        try {
            JSONObject postMonitize = new JSONObject();
            postMonitize.put("amount", deductableAmount);
            postMonitize.put("sender_mobile",senderMobile);
            postMonitize.put("channel", channel);
            postMonitize.put("beneficiary_id", beneficiaryId);
            postMonitize.put("is_imps", isImps);
            postMonitize.put("full", true);
            postMonitize.put("transaction_charge", serviceCharge);
            postMonitize.put("transaction_source", "app");
            // The pattern gives 17 characters: day 2, month 2, year 4, hour 2, minute 2, second 2
            // and millisecond 3. It uses the default time zone and the 12-hour hh field.
            DateFormat transactionDatePattern = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
            long msDateTime = System.currentTimeMillis();
            Calendar transactionDateCalendar = Calendar.getInstance();
            transactionDateCalendar.setTimeInMillis(msDateTime);
            // %1$-18s left-justifies the 17-character stamp in 18 columns, adding one trailing
            // space that replace turns into '0'. The identifier is therefore the stamp followed by
            // a single 0.
            postMonitize.put("idenifier", String.format("%1$-18s", transactionDatePattern
                    .format(transactionDateCalendar.getTime())).replace(' ', '0'));
            transferPayloadJson = postMonitize.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transferPayloadJson;
    }

    public static String buildOtpVerifyJson(String senderMobileNo, String channel,
                                            String beneficiaryId, String otp,
                                            boolean forBeneficiary) {

        String otpVerifyPostBody = "";

        try {
            JSONObject postOtpVerify = new JSONObject();
            postOtpVerify.put("sender_mobile", senderMobileNo);
            postOtpVerify.put("channel", channel);
            postOtpVerify.put("for_beneficiary", forBeneficiary);
            // beneficiary_id is sent only for beneficiary OTPs; for sender OTPs the argument is
            // ignored and the key is left out.
            if (forBeneficiary) {
                postOtpVerify.put("beneficiary_id", beneficiaryId);
            }
            postOtpVerify.put("otp", otp);
            otpVerifyPostBody = postOtpVerify.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otpVerifyPostBody;
    }

    /**
     * Produces the same one-key body as buildChannelQueryJson. A null ChannelRequest throws
     * NullPointerException inside the try, which the catch turns into an empty result.
     */
    public static String buildChannelJson(ChannelRequest jsonData) {
        String channelPostBody = "";
        try {
            JSONObject postData = new JSONObject();
            postData.put("channel", jsonData.channel);
            channelPostBody = postData.toString();
        } catch (Exception xe) {
            xe.printStackTrace();
        }
        return channelPostBody;

    }

    public static String buildChannelQueryJson(ChannelRequest channel) {
        String channelPostBody = "";
        try {
            JSONObject postData = new JSONObject();
            postData.put("channel", channel.channel);
            channelPostBody = postData.toString();
        } catch (Exception xe) {
            xe.printStackTrace();
        }
        return channelPostBody;

    }

    /**
     * The agentMobile argument is sent under the sender_mobile_number key.
     */
    public static String buildSenderRegistrationJson(String agentMobile, String firstName,
                                                     String lastName, String address,
                                                     String channel) {
        String senderPostBody = "";
        try {
            JSONObject postData = new JSONObject();
            postData.put("sender_mobile_number", agentMobile);
            postData.put("first_name", firstName);
            postData.put("last_name", lastName);
            postData.put("address", address);
            postData.put("channel", channel);
            senderPostBody = postData.toString();
        } catch (Exception xe) {
            xe.printStackTrace();
        }
        return senderPostBody;

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so that case reports
     * false; otherwise the result is that network's connected state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nw = cm.getActiveNetworkInfo();
        return nw != null && nw.isConnected();
    }

}
