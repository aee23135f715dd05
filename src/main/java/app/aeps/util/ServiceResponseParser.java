/*
 * Reads fields out of the service's JSON envelope. The top level holds service_response_code, with
 * the payload under service_response_data when the code is 200 or under service_response_error
 * otherwise, and the useful content sits in that object's action_data. Every method parses its raw
 * string on its own and repeats the envelope checks. Each catches every exception, prints its
 * stack trace and returns a fallback instead: false, an empty string or null. Where a result
 * object or list is created before a later read fails, that partly built result is returned rather
 * than the fallback.
 */
package app.aeps.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Complaint;
import app.model.LabelValue;
import app.model.Transaction2;

public class ServiceResponseParser {
    /**
     * True only when service_response_code is present, not JSON null and reads as 200 through
     * getInt; null input, malformed JSON or any other code gives false.
     */
    public static boolean isSuccess(String response) {
        boolean success = false;
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("service_response_code") && !object.isNull("service_response_code")) {
                    if (object.getInt("service_response_code") == 200) {
                        success = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns action_data as a string when the code is 200 and service_response_data is a non-null
     * object, for example
     * {"service_response_code":200,"service_response_data":{"action_data":"OK"}} gives OK; any
     * other shape, and any parse failure, gives an empty string.
     */
    public static String getActionData(String result) {
        String actionData = "";
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                JSONObject data = object.getJSONObject("service_response_data");
                if (data.has("action_data")) {
                    actionData = data.getString("action_data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionData;
    }

    /**
     * Returns null when the input is null, the envelope check fails or action_data is absent, and
     * an empty list when action_data is an empty array.
     */
    public static ArrayList<Complaint> parseChannels(String result) {
        ArrayList<Complaint> channelList = null;
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject serviceResponseObject = object.getJSONObject("service_response_data");
                    if (serviceResponseObject.has("action_data")) {
                        // The list exists before the array is read. If action_data is not an
                        // array, or an entry lacks one of its keys, the list is returned with
                        // whatever entries were added before the failure.
                        channelList = new ArrayList<>();
                        JSONArray bankChannelList = serviceResponseObject.getJSONArray("action_data");
                        for (int i = 0; i < bankChannelList.length(); i++) {
                            JSONObject channelObject = bankChannelList.getJSONObject(i);
                            // channel_id, channel_name, rank and is_resend_otp are passed as
                            // strings, and the fifth argument is always the constant "true".
                            // is_xml is read as a boolean and turned back into "true" or "false".
                            channelList.add(new Complaint(channelObject.getString("channel_id"), channelObject.getString("channel_name"), channelObject.getString("rank"), channelObject.getString("is_resend_otp"), "true", String.valueOf(channelObject.getBoolean("is_xml"))));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelList;
    }

    /**
     * Only non-200 responses are read: a 200 code, a missing or null code, or a missing or null
     * service_response_error gives an empty string.
     */
    public static String getErrorMessage(String result) {
        String errorMessage = "";
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") != 200 && object.has("service_response_error") && !object.isNull("service_response_error")) {
                    JSONObject serviceResponseObject = object.getJSONObject("service_response_error");
                    // get throws when action_data is missing, so that case also ends in the catch
                    // with an empty string.
                    if (serviceResponseObject.get("action_data") instanceof JSONObject) {
                        if (serviceResponseObject.has("action_data") && !serviceResponseObject.isNull("action_data")) {
                            JSONObject jsonObject = serviceResponseObject.getJSONObject("action_data");
                            // An object action_data gives its message, for example
                            // {"action_data":{"message":"Low balance"}} gives Low balance; without
                            // a message key, action_data itself is returned through getString.
                            errorMessage = jsonObject.has("message") ? jsonObject.getString("message") : serviceResponseObject.getString("action_data");
                        }
                    } else {
                        // A non-object action_data is returned through getString, for example
                        // {"action_data":"Invalid OTP"} gives Invalid OTP.
                        errorMessage = serviceResponseObject.getString("action_data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorMessage;
    }

    /**
     * Returns null unless the code is 200 and service_response_data holds action_data; otherwise
     * it fills a Transaction2 from action_data, one field per key.
     */
    public static Transaction2 parseTransactionDetails(String result) {
        Transaction2 transaction = null;
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject serviceResponseObject = object.getJSONObject("service_response_data");
                    if (serviceResponseObject.has("action_data")) {
                        // Created before action_data is read as an object, so an action_data that
                        // is not an object yields an empty, non-null Transaction2.
                        transaction = new Transaction2();
                        JSONObject transactionObject = serviceResponseObject.getJSONObject("action_data");
                        // Each key is copied only when present and not JSON null, so an absent key
                        // leaves the field as Transaction2 initialises it. Every value is read
                        // with getString, so numbers arrive as text.
                        if (transactionObject.has("transaction_id") && !transactionObject.isNull("transaction_id")) {
                            transaction.transactionId = transactionObject.getString("transaction_id");
                        }
                        // Keys and fields differ in name here: status_id fills statusCode while
                        // status_name fills status, bank_rrn fills rrn and inserted_on fills
                        // dateTime.
                        if (transactionObject.has("status_id") && !transactionObject.isNull("status_id")) {
                            transaction.statusCode = transactionObject.getString("status_id");
                        }
                        if (transactionObject.has("bank_rrn") && !transactionObject.isNull("bank_rrn")) {
                            transaction.rrn = transactionObject.getString("bank_rrn");
                        }
                        if (transactionObject.has("mobile") && !transactionObject.isNull("mobile")) {
                            transaction.mobile = transactionObject.getString("mobile");
                        }
                        if (transactionObject.has("bank_name") && !transactionObject.isNull("bank_name")) {
                            transaction.bankName = transactionObject.getString("bank_name");
                        }
                        // balance_amount fills balance, whereas current_balance further down fills
                        // accountBalance.
                        if (transactionObject.has("balance_amount") && !transactionObject.isNull("balance_amount")) {
                            transaction.balance = transactionObject.getString("balance_amount");
                        }
                        if (transactionObject.has("transaction_type") && !transactionObject.isNull("transaction_type")) {
                            transaction.transactionType = transactionObject.getString("transaction_type");
                        }
                        if (transactionObject.has("message") && !transactionObject.isNull("message")) {
                            transaction.message = transactionObject.getString("message");
                        }
                        if (transactionObject.has("status_name") && !transactionObject.isNull("status_name")) {
                            transaction.status = transactionObject.getString("status_name");
                        }
                        if (transactionObject.has("aadhar_number") && !transactionObject.isNull("aadhar_number")) {
                            transaction.aadhaarNumber = transactionObject.getString("aadhar_number");
                        }
                        if (transactionObject.has("inserted_on") && !transactionObject.isNull("inserted_on")) {
                            transaction.dateTime = transactionObject.getString("inserted_on");
                        }
                        if (transactionObject.has("amount") && !transactionObject.isNull("amount")) {
                            transaction.amount = transactionObject.getString("amount");
                        }
                        if (transactionObject.has("super_distributor_tds") && !transactionObject.isNull("super_distributor_tds")) {
                            transaction.superDistributorTds = transactionObject.getString("super_distributor_tds");
                        }
                        if (transactionObject.has("master_distributor_tds") && !transactionObject.isNull("master_distributor_tds")) {
                            transaction.masterDistributorTds = transactionObject.getString("master_distributor_tds");
                        }
                        if (transactionObject.has("distributor_tds") && !transactionObject.isNull("distributor_tds")) {
                            transaction.distributorTds = transactionObject.getString("distributor_tds");
                        }
                        if (transactionObject.has("agent_tds") && !transactionObject.isNull("agent_tds")) {
                            transaction.agentTds = transactionObject.getString("agent_tds");
                        }
                        if (transactionObject.has("user_id") && !transactionObject.isNull("user_id")) {
                            transaction.userId = transactionObject.getString("user_id");
                        }
                        if (transactionObject.has("super_distributor_id") && !transactionObject.isNull("super_distributor_id")) {
                            transaction.superDistributorId = transactionObject.getString("super_distributor_id");
                        }
                        if (transactionObject.has("master_distributor_id") && !transactionObject.isNull("master_distributor_id")) {
                            transaction.masterDistributorId = transactionObject.getString("master_distributor_id");
                        }
                        if (transactionObject.has("distributor_id") && !transactionObject.isNull("distributor_id")) {
                            transaction.distributorId = transactionObject.getString("distributor_id");
                        }
                        if (transactionObject.has("agent_id") && !transactionObject.isNull("agent_id")) {
                            transaction.agentId = transactionObject.getString("agent_id");
                        }
                        if (transactionObject.has("super_distributor_commission") && !transactionObject.isNull("super_distributor_commission")) {
                            transaction.superDistributorCommission = transactionObject.getString("super_distributor_commission");
                        }
                        if (transactionObject.has("master_distributor_commission") && !transactionObject.isNull("master_distributor_commission")) {
                            transaction.masterDistributorCommission = transactionObject.getString("master_distributor_commission");
                        }
                        if (transactionObject.has("distributor_commission") && !transactionObject.isNull("distributor_commission")) {
                            transaction.distributorCommission = transactionObject.getString("distributor_commission");
                        }
                        if (transactionObject.has("agent_commission") && !transactionObject.isNull("agent_commission")) {
                            transaction.agentCommission = transactionObject.getString("agent_commission");
                        }
                        if (transactionObject.has("current_balance") && !transactionObject.isNull("current_balance")) {
                            transaction.accountBalance = transactionObject.getString("current_balance");
                        }
                        if (transactionObject.has("discount") && !transactionObject.isNull("discount")) {
                            transaction.discount = transactionObject.getString("discount");
                        }
                        // The mini statement is kept as the single string that getString returns.
                        if (transactionObject.has("mini_statement_structure_model") && !transactionObject.isNull("mini_statement_structure_model")) {
                            transaction.miniStatement = transactionObject.getString("mini_statement_structure_model");
                        }
                        if (transactionObject.has("terminal_id") && !transactionObject.isNull("terminal_id")) {
                            transaction.terminalId = transactionObject.getString("terminal_id");
                        }
                        if (transactionObject.has("stan") && !transactionObject.isNull("stan")) {
                            transaction.stan = transactionObject.getString("stan");
                        }
                        if (transactionObject.has("customer_name") && !transactionObject.isNull("customer_name")) {
                            transaction.customerName = transactionObject.getString("customer_name");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return transaction;
    }

    /**
     * Returns the whole service_response_data object serialised back to JSON text when the code is
     * 200. It returns an empty string otherwise, or when that value is not an object.
     */
    public static String getResponseData(String result) {
        String responseData = "";
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject serviceResponseObject = object.getJSONObject("service_response_data");
                    responseData = serviceResponseObject.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Returns null when the envelope check fails or action_data is absent. Once action_data is
     * present the result is at least an empty list, and it stays empty when aeps_channel_kyc is
     * missing or null.
     */
    public static ArrayList<LabelValue> parseChannelKycList(String result) {
        ArrayList<LabelValue> kycList = null;
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject serviceResponseObject = object.getJSONObject("service_response_data");
                    if (serviceResponseObject.has("action_data")) {
                        kycList = new ArrayList<>();
                        kycList.clear();
                        JSONObject actionDataObject = serviceResponseObject.getJSONObject("action_data");
                        if (actionDataObject.has("aeps_channel_kyc") && !actionDataObject.isNull("aeps_channel_kyc")) {
                            JSONArray jsonArray = actionDataObject.getJSONArray("aeps_channel_kyc");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry contributes its channel_id and status as a
                                // LabelValue; an entry missing either key stops the loop, and the
                                // entries added so far are returned.
                                kycList.add(new LabelValue(jsonObject.getString("channel_id"), jsonObject.getString("status")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return kycList;
    }

    /**
     * Returns action_data.wadh when the code is 200 and that key exists, else an empty string,
     * including when action_data is not an object.
     */
    public static String getWadh(String responseData) {
        String actionData = "";
        if (responseData != null) {
            try {
                JSONObject object = new JSONObject(responseData);
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject dataObject = object.getJSONObject("service_response_data");
                    if (dataObject.has("action_data")) {
                        JSONObject actionDataObject = dataObject.getJSONObject("action_data");
                        if (actionDataObject.has("wadh")) {
                            actionData = actionDataObject.getString("wadh");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return actionData;
    }
}
