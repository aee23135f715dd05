/*
 * Pulls values out of server replies shaped as a root object with service_response_code, a
 * service_response_data object holding action_data on success, and a service_response_error object
 * holding action_data on failure. Each method parses the raw string afresh and shares no state
 * with the others, so they can be called in any order. Every method except getErrorMessage first
 * requires the code to be present, non-null and equal to 200; getErrorMessage requires it to be
 * present and not 200. Parse errors are caught and printed, and the method returns its starting
 * value: false, an empty string, or null for the list parsers.
 */
package app.dmt.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.ComplaintRecord;
import app.model2.ItemDetails;
import app.model2.KeyValue;
import app.model2.LabeledValue;
import app.model2.OptionItem;
import app.model2.Transaction;
import app.model2.TransactionInfo;

/**
 * Holds only static methods and no fields. In each list parser the list is created before the
 * loop, so an exception part-way through the array returns the items added before it: the caller
 * gets a shorter list rather than null.
 */
public class ResponseParser {

    /**
     * The code is read with getInt, which also accepts a numeric string, so both 200 and "200"
     * count as success. A missing code, a JSON null code, 201, or text that is not JSON gives
     * false. Example: {"service_response_code":"200"} returns true even with no
     * service_response_data.
     */
    public static boolean isSuccess(String response) {
        boolean success = false;
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200) {
                    success = true;
                }
            } catch (Exception e) {
                // Invalid JSON or a non-numeric code ends up here, and success stays false.
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Returns action_data of a successful reply as text. getString turns a non-string value into
     * its JSON text, so a number or object also comes back as a string, and a JSON null comes back
     * as the text "null" (MessageUtils.sanitizeValue turns that into ""). Returns "" when the
     * reply failed, lacks service_response_data or action_data, or does not parse.
     */
    public static String getActionData(String response) {
        String result = "";
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    // getJSONObject throws when service_response_data is not an object; the catch
                    // then leaves the result at "".
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        result = data.getString("action_data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Like getActionData, but action_data must be an object. A string, array or null there makes
     * getJSONObject throw; the exception is caught and "" is returned.
     */
    public static String getActionDataJson(String response) {
        String result = "";
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        // The object is serialised again by toString, so the result is compact
                        // JSON rather than the server's own spacing.
                        result = data.getJSONObject("action_data").toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds one LabeledValue per element of the action_data array. Returns null for a failed
     * reply or a missing action_data, and an empty list for an empty array.
     */
    public static ArrayList<LabeledValue> parseChannels(String response) {
        ArrayList<LabeledValue> list = null;
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        list = new ArrayList<>();
                        JSONArray array = data.getJSONArray("action_data");

                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject item = array.getJSONObject(i);
                            // Each element needs channel_id, channel_name, rank and is_resend_otp,
                            // read as text so numbers are accepted. It also needs is_xml, which
                            // getBoolean accepts as a boolean or as the strings "true" or "false".
                            // The fifth argument is the constant "true". A missing key throws and
                            // ends the loop. Example: with three channels where the second lacks
                            // rank, the list holds only the first.
                            LabeledValue channel = new LabeledValue(item.getString("channel_id"), item.getString("channel_name"), item.getString("rank"), item.getString("is_resend_otp"), "true", String.valueOf(item.getBoolean("is_xml")));
                            list.add(channel);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Only for failed replies. The code must be present and not 200, and service_response_error
     * must be a non-null object; otherwise "" comes back.
     */
    public static String getErrorMessage(String response) {
        String message = "";
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") != 200 && root.has("service_response_error") && !root.isNull("service_response_error")) {
                    JSONObject error = root.getJSONObject("service_response_error");
                    // If action_data is not an object, it is used as the message. Example:
                    // {"service_response_code":400,"service_response_error":{"action_data":"Invalid
                    // OTP"}} gives "Invalid OTP", and a JSON null gives "null". If action_data is
                    // absent, get throws and the method returns "".
                    if (!(error.get("action_data") instanceof JSONObject)) {
                        message = error.getString("action_data");
                    } else if (error.has("action_data") && !error.isNull("action_data")) {
                        JSONObject actionData = error.getJSONObject("action_data");
                        // For an object, its message field is used when present, so
                        // {"message":"Low balance"} gives "Low balance". Without that field,
                        // getString returns the whole object as JSON text.
                        message = actionData.has("message") ? actionData.getString("message") : error.getString("action_data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    /**
     * Maps each action_data element to a Transaction, copying only the keys that are present, so
     * absent keys leave the Transaction defaults. There is no null check on response; a null reply
     * fails inside the try, and null is returned.
     */
    public static ArrayList<Transaction> parseTransactions(String response) {
        ArrayList<Transaction> list = null;

        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                JSONObject data = root.getJSONObject("service_response_data");
                if (data.has("action_data")) {
                    list = new ArrayList<>();
                    JSONArray array = data.getJSONArray("action_data");

                    for (int i = 0; i < array.length(); ++i) {
                        // A fresh Transaction is made for each element and added only after all
                        // its keys are read. An element with a value of the wrong type, such as a
                        // non-numeric status_id, is dropped along with every element after it.
                        Transaction transaction = new Transaction();
                        JSONObject item = array.getJSONObject(i);
                        if (item.has("transaction_id")) {
                            // A JSON null under a key read with getString arrives as the text
                            // "null", not as Java null.
                            transaction.transactionId = item.getString("transaction_id");
                        }

                        if (item.has("amount")) {
                            // getDouble takes a JSON number or a numeric string, so "150.50"
                            // becomes 150.5.
                            transaction.amount = item.getDouble("amount");
                        }

                        if (item.has("inserted_on")) {
                            transaction.insertedOn = item.getString("inserted_on");
                        }

                        if (item.has("api_provider_transaction_id")) {
                            transaction.apiProviderTransactionId = item.getString("api_provider_transaction_id");
                        }

                        if (item.has("service_charge")) {
                            transaction.serviceCharge = item.getString("service_charge");
                        }

                        if (item.has("customer_email")) {
                            transaction.customerEmail = item.getString("customer_email");
                        }

                        if (item.has("customer_mobile")) {
                            transaction.customerMobile = item.getString("customer_mobile");
                        }

                        if (item.has("customer_name")) {
                            transaction.customerName = item.getString("customer_name");
                        }

                        if (item.has("parent_id")) {
                            // parent_id, paymode_id, status_id and inserted_by are read as ints. A
                            // decimal such as 3.7 is cut to 3, and non-numeric text throws.
                            transaction.parentId = item.getInt("parent_id");
                        }

                        if (item.has("api_provider_transaction_id")) {
                            transaction.apiProviderTransactionId = item.getString("api_provider_transaction_id");
                        }

                        if (item.has("paymode")) {
                            transaction.paymode = item.getString("paymode");
                        }

                        if (item.has("paymode_id")) {
                            transaction.paymodeId = item.getInt("paymode_id");
                        }

                        if (item.has("rrn")) {
                            transaction.rrn = item.getString("rrn");
                        }

                        if (item.has("url")) {
                            transaction.url = item.getString("url");
                        }

                        if (item.has("payment_ref")) {
                            transaction.paymentRef = item.getString("payment_ref");
                        }

                        if (item.has("super_distributor_id")) {
                            transaction.superDistributorId = item.getString("super_distributor_id");
                        }

                        if (item.has("master_distributor_id")) {
                            transaction.masterDistributorId = item.getString("master_distributor_id");
                        }

                        if (item.has("distributor_id")) {
                            transaction.distributorId = item.getString("distributor_id");
                        }

                        if (item.has("agent_id")) {
                            transaction.agentId = item.getString("agent_id");
                        }

                        // Profit, charge and GST amounts stay as the server's text with no number
                        // conversion, so formatting such as "12.50" is kept as sent.
                        if (item.has("distributor_profit")) {
                            transaction.distributorProfit = item.getString("distributor_profit");
                        }

                        if (item.has("super_distributor_profit")) {
                            transaction.superDistributorProfit = item.getString("super_distributor_profit");
                        }

                        if (item.has("master_distributor_profit")) {
                            transaction.masterDistributorProfit = item.getString("master_distributor_profit");
                        }

                        if (item.has("agent_profit")) {
                            transaction.agentProfit = item.getString("agent_profit");
                        }

                        if (item.has("status_id")) {
                            transaction.statusId = item.getInt("status_id");
                        }

                        if (item.has("inserted_by")) {
                            transaction.insertedBy = item.getInt("inserted_by");
                        }

                        if (item.has("status_name")) {
                            transaction.statusName = item.getString("status_name");
                        }

                        if (item.has("transaction_source")) {
                            transaction.transactionSource = item.getString("transaction_source");
                        }

                        if (item.has("distributor_charge")) {
                            transaction.distributorCharge = item.getString("distributor_charge");
                        }

                        if (item.has("super_distributor_charge")) {
                            transaction.superDistributorCharge = item.getString("super_distributor_charge");
                        }

                        if (item.has("master_distributor_charge")) {
                            transaction.masterDistributorCharge = item.getString("master_distributor_charge");
                        }

                        if (item.has("agent_charge")) {
                            transaction.agentCharge = item.getString("agent_charge");
                        }

                        if (item.has("distributor_gst_on_charge")) {
                            transaction.distributorGstOnCharge = item.getString("distributor_gst_on_charge");
                        }

                        if (item.has("super_distributor_gst_on_charge")) {
                            transaction.superDistributorGstOnCharge = item.getString("super_distributor_gst_on_charge");
                        }

                        if (item.has("master_distributor_gst_on_charge")) {
                            transaction.masterDistributorGstOnCharge = item.getString("master_distributor_gst_on_charge");
                        }

                        if (item.has("agent_gst_on_charge")) {
                            transaction.agentGstOnCharge = item.getString("agent_gst_on_charge");
                        }

                        if (item.has("distributor_gst_reimbursed")) {
                            transaction.distributorGstReimbursed = item.getString("distributor_gst_reimbursed");
                        }

                        if (item.has("super_distributor_gst_reimbursed")) {
                            transaction.superDistributorGstReimbursed = item.getString("super_distributor_gst_reimbursed");
                        }

                        if (item.has("master_distributor_gst_reimbursed")) {
                            transaction.masterDistributorGstReimbursed = item.getString("master_distributor_gst_reimbursed");
                        }

                        if (item.has("agent_gst_reimbursed")) {
                            transaction.agentGstReimbursed = item.getString("agent_gst_reimbursed");
                        }

                        list.add(transaction);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Maps each action_data element to a TransactionInfo using the field assignments below, again
     * copying only the keys that are present. Returns null for a failed reply, and like
     * parseTransactions it has no null check on response.
     */
    public static ArrayList<TransactionInfo> parseStatements(String response) {
        ArrayList<TransactionInfo> list = null;

        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                JSONObject data = root.getJSONObject("service_response_data");
                if (data.has("action_data")) {
                    list = new ArrayList<>();
                    JSONArray array = data.getJSONArray("action_data");

                    for (int i = 0; i < array.length(); ++i) {
                        TransactionInfo info = new TransactionInfo();
                        JSONObject item = array.getJSONObject(i);
                        if (item.has("service_charge")) {
                            info.transactionReference = item.getString("service_charge");
                        }

                        if (item.has("gst")) {
                            info.transactionStatus = item.getString("gst");
                        }

                        if (item.has("email")) {
                            item.getString("email");
                        }

                        if (item.has("mobile")) {
                            info.transactionId = item.getString("mobile");
                        }

                        if (item.has("paymode")) {
                            info.merchantName = item.getString("paymode");
                        }

                        if (item.has("updated_on_wallet")) {
                            info.merchantCode = item.getString("updated_on_wallet");
                        }

                        if (item.has("transaction_id")) {
                            info.currency = item.getString("transaction_id");
                        }

                        if (item.has("date")) {
                            info.paymentMode = item.getString("date");
                        }

                        if (item.has("user_name")) {
                            item.getString("user_name");
                        }

                        if (item.has("status")) {
                            info.remark = item.getString("status");
                        }

                        if (item.has("remark")) {
                            item.getString("remark");
                        }

                        if (item.has("commission")) {
                            if (!item.isNull("commission")) {
                                item.getInt("commission");
                            }
                        }

                        // A JSON null amount is skipped and leaves the default. A present value is
                        // read with getDouble.
                        if (item.has("amount")) {
                            if (!item.isNull("amount")) {
                                info.amount = item.getDouble("amount");
                            }
                        }

                        if (item.has("source")) {
                            item.getString("source");
                        }

                        if (item.has("rrn_number")) {
                            info.timestamp = item.getString("rrn_number");
                        }

                        // Rows are added after all reads. Every read is guarded by has, so only a
                        // wrong type (for example a non-numeric amount) or a non-object element
                        // can throw and cut the list short.
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Maps each action_data element to a ComplaintRecord, and checks response for null first. Ids
     * and names are read as text, so a numeric complain_id comes back as a string such as "42".
     */
    public static ArrayList<ComplaintRecord> parseComplaints(String response) {
        ArrayList<ComplaintRecord> list = null;
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        list = new ArrayList<>();
                        JSONArray array = data.getJSONArray("action_data");

                        for (int i = 0; i < array.length(); ++i) {
                            ComplaintRecord record = new ComplaintRecord();
                            JSONObject item = array.getJSONObject(i);
                            if (item.has("inserted_on")) {
                                record.insertedOn = item.getString("inserted_on");
                            }

                            if (item.has("complain_id")) {
                                record.complainId = item.getString("complain_id");
                            }

                            if (item.has("complain_type_id")) {
                                item.getString("complain_type_id");
                            }

                            if (item.has("complain_type_name")) {
                                record.complainTypeName = item.getString("complain_type_name");
                            }

                            if (item.has("transaction_id")) {
                                record.transactionId = item.getString("transaction_id");
                            }

                            if (item.has("issue_id")) {
                                item.getString("issue_id");
                            }

                            if (item.has("issue_name")) {
                                record.issueName = item.getString("issue_name");
                            }

                            if (item.has("comments")) {
                                record.comments = item.getString("comments");
                            }

                            if (item.has("status_id")) {
                                item.getString("status_id");
                            }

                            if (item.has("status_name")) {
                                record.statusName = item.getString("status_name");
                            }

                            if (item.has("resolution")) {
                                record.resolution = item.getString("resolution");
                            }

                            if (item.has("inserted_by")) {
                                item.getString("inserted_by");
                            }

                            // An empty action_data array gives an empty list, while a reply
                            // without action_data gives null; the two cases differ for callers.
                            list.add(record);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Builds the complaint-type choices from complain_type_id as the code, complain_type_name as
     * the name and is_service as the enabled flag. A missing is_service leaves enabled at its
     * default. A value that is neither a boolean nor "true"/"false" throws and ends the list
     * there.
     */
    public static ArrayList<OptionItem> parseComplaintTypes(String response) {
        ArrayList<OptionItem> list = null;

        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                JSONObject data = root.getJSONObject("service_response_data");
                if (data.has("action_data")) {
                    list = new ArrayList<>();
                    JSONArray array = data.getJSONArray("action_data");

                    for (int i = 0; i < array.length(); ++i) {
                        OptionItem option = new OptionItem();
                        JSONObject item = array.getJSONObject(i);
                        if (item.has("complain_type_id")) {
                            option.code = item.getString("complain_type_id");
                        }

                        if (item.has("complain_type_name")) {
                            option.name = item.getString("complain_type_name");
                        }

                        if (item.has("is_service")) {
                            option.enabled = item.getBoolean("is_service");
                        }

                        list.add(option);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Uses the same gate and loop as parseComplaintTypes, filling ItemDetails from the id, issue
     * and service keys below. Every read is guarded by has and uses getString, so only a
     * non-object element or bad JSON throws.
     */
    public static ArrayList<ItemDetails> parseComplaintIssues(String response) {
        ArrayList<ItemDetails> list = null;

        try {
            JSONObject root = new JSONObject(response);
            if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                JSONObject data = root.getJSONObject("service_response_data");
                if (data.has("action_data")) {
                    list = new ArrayList<>();
                    JSONArray array = data.getJSONArray("action_data");

                    for (int i = 0; i < array.length(); ++i) {
                        ItemDetails details = new ItemDetails();
                        JSONObject item = array.getJSONObject(i);
                        if (item.has("complain_type_id")) {
                            details.itemName = item.getString("complain_type_id");
                        }

                        if (item.has("complain_type_name")) {
                            item.getString("complain_type_name");
                        }

                        if (item.has("issue_id")) {
                            details.itemType = item.getString("issue_id");
                        }

                        if (item.has("issue_name")) {
                            details.reference = item.getString("issue_name");
                        }

                        if (item.has("service_id")) {
                            details.status = item.getString("service_id");
                        }

                        if (item.has("service_name")) {
                            item.getString("service_name");
                        }

                        list.add(details);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Here action_data must be an object, not an array. Its aeps_channel_kyc array gives one
     * KeyValue of channel_id and status per entry. When aeps_channel_kyc is absent or JSON null,
     * the result is an empty list; a failed reply gives null.
     */
    public static ArrayList<KeyValue> parseChannelKyc(String response) {
        ArrayList<KeyValue> list = null;
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        list = new ArrayList<>();
                        list.clear();
                        JSONObject actionData = data.getJSONObject("action_data");
                        if (actionData.has("aeps_channel_kyc") && !actionData.isNull("aeps_channel_kyc")) {
                            JSONArray array = actionData.getJSONArray("aeps_channel_kyc");

                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject item = array.getJSONObject(i);
                                // Both keys are required in every entry. A missing one throws and
                                // leaves only the entries read so far.
                                list.add(new KeyValue(item.getString("channel_id"), item.getString("status")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Reads the wadh text from an action_data object. Returns "" when the reply failed, when
     * action_data is not an object, or when wadh is absent. A JSON null wadh comes back as "null".
     */
    public static String getWadh(String response) {
        String wadh = "";
        if (response != null) {
            try {
                JSONObject root = new JSONObject(response);
                if (root.has("service_response_code") && !root.isNull("service_response_code") && root.getInt("service_response_code") == 200 && root.has("service_response_data") && !root.isNull("service_response_data")) {
                    JSONObject data = root.getJSONObject("service_response_data");
                    if (data.has("action_data")) {
                        JSONObject actionData = data.getJSONObject("action_data");
                        if (actionData.has("wadh")) {
                            wadh = actionData.getString("wadh");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return wadh;
    }
}
