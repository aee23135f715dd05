/*
 * Each helper parses the raw response string again and never keeps state between calls.
 * getActionData covers replies whose action_data is an object, and getActionArray covers replies
 * whose action_data is an array. The string, number and Transaction helpers all build on
 * getActionData. Absent or null keys come back as null strings, 0.0 numbers or empty lists, so
 * callers get those defaults to check, never exceptions.
 */
package app.transfer.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.transfer.model.Beneficiary;
import app.transfer.model.Channel;
import app.transfer.model.Transaction;

/**
 * Parsers for the remittance replies. Every reply has the app's envelope: an integer
 * service_response_code (200 on success), the payload under service_response_data.action_data and
 * an error text under service_response_error. No method throws: a failure is printed and the
 * default value returned.
 */
public class ResponseParser {

    public static boolean isSuccess(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // All three conditions are needed, since getInt throws on a missing key and on a
            // non-numeric value. A numeric string such as "200" is coerced and passes, while "OK"
            // throws and the catch returns false.
            return root.has("service_response_code") && !root.isNull("service_response_code")
                    && root.getInt("service_response_code") == 200;
        } catch (Exception e) {
            // A null or malformed response ends up here, so the method reports failure rather than
            // crashing.
            e.printStackTrace();
        }
        return false;
    }

    /** The action_data object, or null. */
    public static JSONObject getActionData(String response) {
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_data") && !root.isNull("service_response_data")) {
                JSONObject data = root.getJSONObject("service_response_data");
                if (data.has("action_data") && !data.isNull("action_data")) {
                    // optJSONObject gives null when action_data is an array or a plain value, so
                    // array replies yield null here and need getActionArray.
                    return data.optJSONObject("action_data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(String response, String key) {
        JSONObject data = getActionData(response);
        if (data != null && data.has(key) && !data.isNull(key)) {
            // optString turns non-string values to text, for example a numeric 150 becomes "150".
            return data.optString(key);
        }
        return null;
    }

    /** The sender's or beneficiary's registration status: REGISTERED, NOTREGISTERED or OTPPENDING. */
    public static String getStatus(String response) {
        return getString(response, "status");
    }

    public static String getMessage(String response) {
        return getString(response, "message");
    }

    /** True when an OTP verification is still pending for the returned request. */
    public static boolean hasPending(String response) {
        JSONObject data = getActionData(response);
        // A missing action_data or a missing flag both count as no pending OTP.
        return data != null && data.optBoolean("is_otp_pending", false);
    }

    /** The id of the request that awaits OTP verification. */
    public static String getPendingRequest(String response) {
        return getString(response, "request_id");
    }

    /** The text of service_response_error; null when there is none. */
    public static String getErrorMessage(String response) {
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_error") && !root.isNull("service_response_error")) {
                // The error may be an object or a plain value, and the two are handled differently
                // below.
                Object error = root.get("service_response_error");
                if (error instanceof JSONObject) {
                    // The message nests like the data: service_response_error.action_data.message.
                    JSONObject errorData = ((JSONObject) error).optJSONObject("action_data");
                    // When no nested action_data exists the outer error object is searched. A
                    // missing message gives null because of the null fallback.
                    return (errorData != null ? errorData : (JSONObject) error).optString("message", null);
                }
                // A string or number error is returned as its text, for example 401 becomes "401".
                return String.valueOf(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String parseErrorMessage(String response) {
        return getErrorMessage(response);
    }

    public static String parseTransactionId(String response) {
        return getString(response, "transaction_id");
    }

    public static String parseAmount(String response) {
        return getString(response, "amount");
    }

    public static String parseServiceCharge(String response) {
        return getString(response, "service_charge");
    }

    /** The account holder name the bank returned for a validated beneficiary. */
    public static String getResultText(String response) {
        return getString(response, "beneficiary_name");
    }

    /** How far the transfer has got, 0 to 100. */
    public static double parseProgress(String response) {
        JSONObject data = getActionData(response);
        // 0.0 is returned both for a missing payload and for a missing progress value.
        return data == null ? 0.0d : data.optDouble("progress", 0.0d);
    }

    /** The transfer's details, without its parts. */
    public static Transaction parseMeta(String response) {
        JSONObject data = getActionData(response);
        // Null when the reply has no action_data object, for example on an error reply.
        return data == null ? null : toTransaction(data);
    }

    /** The receipt of the transfer: its details. */
    public static Transaction parseReceipt(String response) {
        return parseMeta(response);
    }

    /** The parts the transfer was split into (action_data.transactions). */
    public static ArrayList<Transaction> parseTransactions(String response) {
        ArrayList<Transaction> list = new ArrayList<>();
        JSONObject data = getActionData(response);
        if (data != null) {
            // A transactions value that is not an array leaves the list empty.
            JSONArray array = data.optJSONArray("transactions");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (item != null) {
                        list.add(toTransaction(item));
                    }
                }
            }
        }
        return list;
    }

    public static Transaction toTransaction(JSONObject item) {
        Transaction transaction = new Transaction();
        // Absent keys give null through the null fallback.
        transaction.txnId = item.optString("transaction_id", null);
        transaction.dateTime = item.optString("inserted_on", null);
        transaction.senderName = item.optString("sender_name", null);
        transaction.senderMobile = item.optString("sender_mobile_number", null);
        transaction.beneficiaryName = item.optString("beneficiary_name", null);
        transaction.accountNumber = item.optString("beneficiary_account_number", null);
        transaction.bankName = item.optString("bank_name", null);
        transaction.ifscCode = item.optString("beneficiary_ifsc_code", null);
        transaction.agentName = item.optString("agent_name", null);
        transaction.referenceNumber = item.optString("reference_number", null);
        // A reply without is_imps is treated as IMPS, because the default is true.
        transaction.imps = item.optBoolean("is_imps", true);
        transaction.status = item.optString("status", null);
        transaction.statusMessage = item.optString("status_message", null);
        transaction.amount = item.optDouble("amount", 0.0d);
        // The transfer amount copies the parsed amount, so both are 0.0 when amount is absent.
        transaction.transferAmount = transaction.amount;
        return transaction;
    }

    /** The array under action_data, or null. */
    public static JSONArray getActionArray(String response) {
        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_data") && !root.isNull("service_response_data")) {
                // optJSONArray gives null when action_data is an object, so such replies yield an
                // empty beneficiary or channel list.
                return root.getJSONObject("service_response_data").optJSONArray("action_data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The sender's beneficiaries (action_data array). */
    public static ArrayList<Beneficiary> parseBeneficiaries(String response) {
        ArrayList<Beneficiary> list = new ArrayList<>();
        JSONArray array = getActionArray(response);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Beneficiary beneficiary = new Beneficiary();
                beneficiary.beneficiaryId = item.optString("beneficiary_id", null);
                beneficiary.name = item.optString("beneficiary_name", null);
                beneficiary.ifscCode = item.optString("beneficiary_ifsc_code", null);
                beneficiary.bankName = item.optString("bank_name", null);
                beneficiary.accountNumber = item.optString("beneficiary_account_number", null);
                // A beneficiary counts as unverified unless the flag is present and true.
                beneficiary.accountVerified = item.optBoolean("is_account_verified", false);
                list.add(beneficiary);
            }
        }
        return list;
    }

    /** The remittance channels (action_data array of channel_id, channel_name). */
    public static ArrayList<Channel> parseChannels(String response) {
        ArrayList<Channel> list = new ArrayList<>();
        JSONArray array = getActionArray(response);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Channel channel = new Channel();
                channel.id = item.optString("channel_id", null);
                channel.name = item.optString("channel_name", null);
                list.add(channel);
            }
        }
        return list;
    }

    /** The sender's remaining transfer limit on the channel (action_data.available_limit). */
    public static double parseAvailableLimit(String response) {
        JSONObject data = getActionData(response);
        // A missing limit reads as 0.0, which looks the same as a used-up limit.
        return data == null ? 0.0d : data.optDouble("available_limit", 0.0d);
    }
}
