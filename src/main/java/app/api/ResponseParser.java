/*
 * Static helpers that read the server's JSON envelope, whose service_response_code decides the
 * branch: 200 means the payload sits in service_response_data, any other code means
 * service_response_error describes the failure. isSuccess checks only the code, getResponseData
 * and getActionData extract payload text, parseTransactionDetails maps action_data fields onto a
 * Transaction, and getErrorMessage pulls the display text that ApiErrorListener passes on. Each
 * method parses the raw string on its own and shares no state, and each catches exceptions in its
 * try block, prints the stack trace and returns a default value instead of throwing.
 */
package app.api;

import org.json.JSONObject;

import app.model.Transaction;

public class ResponseParser {
    /**
     * Returns true only when service_response_code is present, non-null and reads as 200; a null
     * or malformed response, or a code that is not numeric, yields false.
     */
    public static boolean isSuccess(String response) {
        boolean success = false;
        if (response != null) {
            try {
                JSONObject envelope = new JSONObject(response);
                // getInt also accepts numeric text, so {"service_response_code":"200"} counts as
                // success too.
                if (envelope.has("service_response_code") && !envelope.isNull("service_response_code") && envelope.getInt("service_response_code") == 200) {
                    success = true;
                }
                return success;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns action_data from a 200 envelope's service_response_data as a string, or "" when the
     * code is not 200, either block is missing, or parsing fails.
     */
    public static String getActionData(String response) {
        String actionData = "";
        try {
            // There is no null check here: a null response throws inside the try and falls through
            // to the "" result.
            JSONObject envelope = new JSONObject(response);
            if (envelope.has("service_response_code") && !envelope.isNull("service_response_code") && envelope.getInt("service_response_code") == 200 && envelope.has("service_response_data") && !envelope.isNull("service_response_data")) {
                JSONObject responseData = envelope.getJSONObject("service_response_data");
                if (responseData.has("action_data")) {
                    // getString coerces a non-string value to its text, so an action_data object
                    // comes back as serialized JSON, e.g. {"id":5}, rather than failing.
                    actionData = responseData.getString("action_data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionData;
    }

    /**
     * Extracts the readable error from a failure envelope, which needs a code that is present and
     * not 200 plus a non-null service_response_error object. Returns "" for null input, a 200
     * code, or any parse failure.
     */
    public static String getErrorMessage(String response) {
        String errorMessage = "";
        if (response != null) {
            try {
                JSONObject envelope = new JSONObject(response);
                if (envelope.has("service_response_code") && !envelope.isNull("service_response_code") && envelope.getInt("service_response_code") != 200 && envelope.has("service_response_error") && !envelope.isNull("service_response_error")) {
                    JSONObject errorBlock = envelope.getJSONObject("service_response_error");
                    // get throws when action_data is absent, so that case lands in the catch and
                    // the result stays "".
                    if (errorBlock.get("action_data") instanceof JSONObject) {
                        if (errorBlock.has("action_data") && !errorBlock.isNull("action_data")) {
                            JSONObject actionData = errorBlock.getJSONObject("action_data");
                            // Prefers the nested message: {"action_data":{"message":"Low
                            // balance"}} gives "Low balance", while an object without message
                            // falls back to that object's whole JSON text.
                            errorMessage = actionData.has("message") ? actionData.getString("message") : errorBlock.getString("action_data");
                        }
                    } else {
                        // A plain value is used as is: {"action_data":"Invalid PIN"} gives
                        // "Invalid PIN", and a number is coerced to its text.
                        errorMessage = errorBlock.getString("action_data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorMessage;
    }

    // Returns the object as filled so far, even if parsing stops part way.
    public static Transaction parseTransactionDetails(String response) {
        // Stays null when the input is null, not valid JSON, not a 200 envelope, or lacks
        // service_response_data.action_data.
        Transaction transaction = null;
        if (response != null) {
            try {
                JSONObject envelope = new JSONObject(response);
                if (envelope.has("service_response_code") && !envelope.isNull("service_response_code") && envelope.getInt("service_response_code") == 200 && envelope.has("service_response_data") && !envelope.isNull("service_response_data")) {
                    JSONObject responseData = envelope.getJSONObject("service_response_data");
                    if (responseData.has("action_data")) {
                        // The Transaction is created before action_data is read as an object, so
                        // if action_data is, say, a string, getJSONObject throws and an empty
                        // Transaction is returned rather than null.
                        transaction = new Transaction();
                        JSONObject actionData = responseData.getJSONObject("action_data");
                        // Each field is copied only when its key exists with a non-null value; an
                        // absent or null key leaves the Transaction's default for that field.
                        if (actionData.has("transaction_id") && !actionData.isNull("transaction_id")) {
                            transaction.transactionId = actionData.getString("transaction_id");
                        }
                        if (actionData.has("amount") && !actionData.isNull("amount")) {
                            transaction.amount = actionData.getString("amount");
                        }
                        if (actionData.has("api_provider_id") && !actionData.isNull("api_provider_id")) {
                            // A non-numeric value makes getInt throw, so parsing stops here and
                            // every field below keeps its default in the returned object.
                            transaction.apiProviderId = actionData.getInt("api_provider_id");
                        }
                        if (actionData.has("mobile") && !actionData.isNull("mobile")) {
                            transaction.mobile = actionData.getString("mobile");
                        }
                        if (actionData.has("bank_rrn") && !actionData.isNull("bank_rrn")) {
                            transaction.bankRrn = actionData.getString("bank_rrn");
                        }
                        if (actionData.has("api_provider_transaction_id") && !actionData.isNull("api_provider_transaction_id")) {
                            transaction.apiProviderTransactionId = actionData.getString("api_provider_transaction_id");
                        }
                        if (actionData.has("distributor_id") && !actionData.isNull("distributor_id")) {
                            transaction.distributorId = actionData.getString("distributor_id");
                        }
                        if (actionData.has("super_distributor_id") && !actionData.isNull("super_distributor_id")) {
                            transaction.superDistributorId = actionData.getString("super_distributor_id");
                        }
                        if (actionData.has("master_distributor_id") && !actionData.isNull("master_distributor_id")) {
                            transaction.masterDistributorId = actionData.getString("master_distributor_id");
                        }
                        if (actionData.has("agent_id") && !actionData.isNull("agent_id")) {
                            transaction.agentId = actionData.getString("agent_id");
                        }
                        if (actionData.has("distributor_profit") && !actionData.isNull("distributor_profit")) {
                            // Profit amounts are read as doubles; numeric text such as "12.50" is
                            // coerced to 12.5, while non-numeric text throws and ends parsing.
                            transaction.distributorProfit = actionData.getDouble("distributor_profit");
                        }
                        if (actionData.has("super_distributor_profit") && !actionData.isNull("super_distributor_profit")) {
                            transaction.superDistributorProfit = actionData.getDouble("super_distributor_profit");
                        }
                        if (actionData.has("master_distributor_profit") && !actionData.isNull("master_distributor_profit")) {
                            transaction.masterDistributorProfit = actionData.getDouble("master_distributor_profit");
                        }
                        if (actionData.has("agent_profit") && !actionData.isNull("agent_profit")) {
                            transaction.agentProfit = actionData.getDouble("agent_profit");
                        }
                        if (actionData.has("status_id") && !actionData.isNull("status_id")) {
                            transaction.statusId = actionData.getInt("status_id");
                        }
                        if (actionData.has("inserted_by") && !actionData.isNull("inserted_by")) {
                            transaction.insertedBy = actionData.getString("inserted_by");
                        }
                        if (actionData.has("inserted_on") && !actionData.isNull("inserted_on")) {
                            transaction.insertedOn = actionData.getString("inserted_on");
                        }
                        if (actionData.has("status_name") && !actionData.isNull("status_name")) {
                            transaction.statusName = actionData.getString("status_name");
                        }
                        if (actionData.has("transaction_source") && !actionData.isNull("transaction_source")) {
                            transaction.transactionSource = actionData.getString("transaction_source");
                        }
                        if (actionData.has("aadhar_number") && !actionData.isNull("aadhar_number")) {
                            transaction.aadharNumber = actionData.getString("aadhar_number");
                        }
                        if (actionData.has("bank_name") && !actionData.isNull("bank_name")) {
                            transaction.bankName = actionData.getString("bank_name");
                        }
                        if (actionData.has("master_distributor_charge") && !actionData.isNull("master_distributor_charge")) {
                            // Charge and GST fields are kept as the server's text rather than
                            // numbers, so their contents cannot cause a parse failure.
                            transaction.masterDistributorCharge = actionData.getString("master_distributor_charge");
                        }
                        if (actionData.has("master_distributor_gst_on_charge") && !actionData.isNull("master_distributor_gst_on_charge")) {
                            transaction.masterDistributorGstOnCharge = actionData.getString("master_distributor_gst_on_charge");
                        }
                        if (actionData.has("master_distributor_gst_reimbursed") && !actionData.isNull("master_distributor_gst_reimbursed")) {
                            transaction.masterDistributorGstReimbursed = actionData.getString("master_distributor_gst_reimbursed");
                        }
                        if (actionData.has("super_distributor_charge") && !actionData.isNull("super_distributor_charge")) {
                            transaction.superDistributorCharge = actionData.getString("super_distributor_charge");
                        }
                        if (actionData.has("super_distributor_gst_on_charge") && !actionData.isNull("super_distributor_gst_on_charge")) {
                            transaction.superDistributorGstOnCharge = actionData.getString("super_distributor_gst_on_charge");
                        }
                        if (actionData.has("super_distributor_gst_reimbursed") && !actionData.isNull("super_distributor_gst_reimbursed")) {
                            transaction.superDistributorGstReimbursed = actionData.getString("super_distributor_gst_reimbursed");
                        }
                        if (actionData.has("distributor_charge") && !actionData.isNull("distributor_charge")) {
                            transaction.distributorCharge = actionData.getString("distributor_charge");
                        }
                        if (actionData.has("distributor_gst_on_charge") && !actionData.isNull("distributor_gst_on_charge")) {
                            transaction.distributorGstOnCharge = actionData.getString("distributor_gst_on_charge");
                        }
                        if (actionData.has("distributor_gst_reimbursed") && !actionData.isNull("distributor_gst_reimbursed")) {
                            transaction.distributorGstReimbursed = actionData.getString("distributor_gst_reimbursed");
                        }
                        if (actionData.has("agent_charge") && !actionData.isNull("agent_charge")) {
                            transaction.agentCharge = actionData.getString("agent_charge");
                        }
                        if (actionData.has("agent_gst_on_charge") && !actionData.isNull("agent_gst_on_charge")) {
                            transaction.agentGstOnCharge = actionData.getString("agent_gst_on_charge");
                        }
                        if (actionData.has("agent_gst_reimbursed") && !actionData.isNull("agent_gst_reimbursed")) {
                            transaction.agentGstReimbursed = actionData.getString("agent_gst_reimbursed");
                        }
                        if (actionData.has("balance_amount") && !actionData.isNull("balance_amount")) {
                            // balance_amount and current_balance are parsed as doubles, like the
                            // profit fields, with the same failure on non-numeric text.
                            transaction.balanceAmount = actionData.getDouble("balance_amount");
                        }
                        if (actionData.has("business_name") && !actionData.isNull("business_name")) {
                            transaction.businessName = actionData.getString("business_name");
                        }
                        if (actionData.has("current_balance") && !actionData.isNull("current_balance")) {
                            transaction.currentBalance = actionData.getDouble("current_balance");
                        }
                        // message and status come from the same action_data object as the
                        // transaction fields, so a success payload's message is kept alongside
                        // them.
                        if (actionData.has("message") && !actionData.isNull("message")) {
                            transaction.message = actionData.getString("message");
                        }
                        if (actionData.has("status") && !actionData.isNull("status")) {
                            transaction.status = actionData.getString("status");
                        }
                        // status_name is read a second time from the same key, so the value
                        // matches the one set earlier.
                        if (actionData.has("status_name") && !actionData.isNull("status_name")) {
                            transaction.statusName = actionData.getString("status_name");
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
     * Returns service_response_data serialized again as compact JSON text for a 200 envelope, or
     * "" otherwise.
     */
    public static String getResponseData(String response) {
        if (response != null) {
            try {
                JSONObject envelope = new JSONObject(response);
                if (envelope.has("service_response_code") && !envelope.isNull("service_response_code") && envelope.getInt("service_response_code") == 200 && envelope.has("service_response_data") && !envelope.isNull("service_response_data")) {
                    // getJSONObject throws when service_response_data is an array or a plain
                    // value, so such payloads also yield "".
                    return envelope.getJSONObject("service_response_data").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
