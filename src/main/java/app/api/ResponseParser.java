package app.api;

import org.json.JSONObject;

import app.model.Transaction;

/**
 * Reads the server's JSON envelope; every method swallows parse errors and returns a default
 * instead of throwing.
 */
public class ResponseParser {
    public static boolean isSuccess(String str) {
        boolean z = false;
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // getInt also accepts a numeric string, so "200" counts as success. Null,
                // malformed or non-200 input gives false.
                if (jSONObject.has("service_response_code") && !jSONObject.isNull("service_response_code") && jSONObject.getInt("service_response_code") == 200) {
                    z = true;
                }
                return z;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns action_data as text, or an empty string when the code is not 200 or the field is
     * absent.
     */
    public static String getActionData(String str) {
        String str2 = "";
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("service_response_code") && !jSONObject.isNull("service_response_code") && jSONObject.getInt("service_response_code") == 200 && jSONObject.has("service_response_data") && !jSONObject.isNull("service_response_data")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("service_response_data");
                if (jSONObject2.has("action_data")) {
                    // getString converts non-string values, so an object here comes back as its
                    // JSON text, e.g. {"id":5}.
                    str2 = jSONObject2.getString("action_data");
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return str2;
    }

    /**
     * Extracts the error text from a non-200 envelope. Success, null, malformed input or a missing
     * error block all give an empty string.
     */
    public static String getErrorMessage(String str) {
        String str2 = "";
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Only a non-200 code counts as an error; a 200 body yields an empty string.
                if (jSONObject.has("service_response_code") && !jSONObject.isNull("service_response_code") && jSONObject.getInt("service_response_code") != 200 && jSONObject.has("service_response_error") && !jSONObject.isNull("service_response_error")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("service_response_error");
                    // get throws when action_data is absent, so such a body ends in the catch and
                    // returns an empty string.
                    if (jSONObject2.get("action_data") instanceof JSONObject) {
                        if (jSONObject2.has("action_data") && !jSONObject2.isNull("action_data")) {
                            JSONObject jSONObject3 = jSONObject2.getJSONObject("action_data");
                            // An object with message gives that text; one without it gives the
                            // whole object as JSON text. {"action_data":{"message":"Low balance"}}
                            // gives Low balance.
                            str2 = jSONObject3.has("message") ? jSONObject3.getString("message") : jSONObject2.getString("action_data");
                        }
                    } else {
                        // A plain string error such as {"action_data":"Invalid PIN"} is returned
                        // as is.
                        str2 = jSONObject2.getString("action_data");
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return str2;
    }

    // Returns the object as filled so far, even if parsing stops part way.
    public static Transaction parseTransactionDetails(String str) {
        // null means no transaction: bad input, a non-200 code, or no action_data.
        Transaction transaction = null;
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // This is the same success test as isSuccess; service_response_data must also be
                // present and not null.
                if (jSONObject.has("service_response_code") && !jSONObject.isNull("service_response_code") && jSONObject.getInt("service_response_code") == 200 && jSONObject.has("service_response_data") && !jSONObject.isNull("service_response_data")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("service_response_data");
                    // has() is also true for a JSON null value, which then throws in getJSONObject
                    // and yields the empty Transaction.
                    if (jSONObject2.has("action_data")) {
                        // The object is created before action_data is read, so a non-object
                        // action_data returns an empty Transaction instead of null.
                        transaction = new Transaction();
                        JSONObject jSONObject3 = jSONObject2.getJSONObject("action_data");
                        // Each field is set only when present and not JSON null; otherwise the
                        // Transaction keeps its default.
                        if (jSONObject3.has("transaction_id") && !jSONObject3.isNull("transaction_id")) {
                            transaction.transactionId = jSONObject3.getString("transaction_id");
                        }
                        if (jSONObject3.has("amount") && !jSONObject3.isNull("amount")) {
                            // A non-numeric amount throws here and ends parsing; the later fields
                            // stay at their defaults.
                            transaction.amount = jSONObject3.getString("amount");
                        }
                        if (jSONObject3.has("api_provider_id") && !jSONObject3.isNull("api_provider_id")) {
                            // getInt truncates a decimal value, e.g. 3.9 becomes 3.
                            transaction.apiProviderId = jSONObject3.getInt("api_provider_id");
                        }
                        if (jSONObject3.has("mobile") && !jSONObject3.isNull("mobile")) {
                            transaction.mobile = jSONObject3.getString("mobile");
                        }
                        if (jSONObject3.has("bank_rrn") && !jSONObject3.isNull("bank_rrn")) {
                            transaction.bankRrn = jSONObject3.getString("bank_rrn");
                        }
                        if (jSONObject3.has("api_provider_transaction_id") && !jSONObject3.isNull("api_provider_transaction_id")) {
                            transaction.apiProviderTransactionId = jSONObject3.getString("api_provider_transaction_id");
                        }
                        if (jSONObject3.has("distributor_id") && !jSONObject3.isNull("distributor_id")) {
                            transaction.distributorId = jSONObject3.getString("distributor_id");
                        }
                        if (jSONObject3.has("super_distributor_id") && !jSONObject3.isNull("super_distributor_id")) {
                            transaction.superDistributorId = jSONObject3.getString("super_distributor_id");
                        }
                        if (jSONObject3.has("master_distributor_id") && !jSONObject3.isNull("master_distributor_id")) {
                            transaction.masterDistributorId = jSONObject3.getString("master_distributor_id");
                        }
                        if (jSONObject3.has("agent_id") && !jSONObject3.isNull("agent_id")) {
                            transaction.agentId = jSONObject3.getString("agent_id");
                        }
                        if (jSONObject3.has("distributor_profit") && !jSONObject3.isNull("distributor_profit")) {
                            transaction.distributorProfit = jSONObject3.getDouble("distributor_profit");
                        }
                        if (jSONObject3.has("super_distributor_profit") && !jSONObject3.isNull("super_distributor_profit")) {
                            transaction.superDistributorProfit = jSONObject3.getDouble("super_distributor_profit");
                        }
                        if (jSONObject3.has("master_distributor_profit") && !jSONObject3.isNull("master_distributor_profit")) {
                            transaction.masterDistributorProfit = jSONObject3.getDouble("master_distributor_profit");
                        }
                        if (jSONObject3.has("agent_profit") && !jSONObject3.isNull("agent_profit")) {
                            transaction.agentProfit = jSONObject3.getDouble("agent_profit");
                        }
                        if (jSONObject3.has("status_id") && !jSONObject3.isNull("status_id")) {
                            transaction.statusId = jSONObject3.getInt("status_id");
                        }
                        if (jSONObject3.has("inserted_by") && !jSONObject3.isNull("inserted_by")) {
                            transaction.insertedBy = jSONObject3.getString("inserted_by");
                        }
                        if (jSONObject3.has("inserted_on") && !jSONObject3.isNull("inserted_on")) {
                            transaction.insertedOn = jSONObject3.getString("inserted_on");
                        }
                        if (jSONObject3.has("status_name") && !jSONObject3.isNull("status_name")) {
                            transaction.statusName = jSONObject3.getString("status_name");
                        }
                        if (jSONObject3.has("transaction_source") && !jSONObject3.isNull("transaction_source")) {
                            transaction.transactionSource = jSONObject3.getString("transaction_source");
                        }
                        if (jSONObject3.has("aadhar_number") && !jSONObject3.isNull("aadhar_number")) {
                            transaction.aadharNumber = jSONObject3.getString("aadhar_number");
                        }
                        if (jSONObject3.has("bank_name") && !jSONObject3.isNull("bank_name")) {
                            transaction.bankName = jSONObject3.getString("bank_name");
                        }
                        if (jSONObject3.has("master_distributor_charge") && !jSONObject3.isNull("master_distributor_charge")) {
                            // Charge and GST amounts are kept as text; a JSON number is converted
                            // by getString, e.g. 1.5 becomes "1.5".
                            transaction.masterDistributorCharge = jSONObject3.getString("master_distributor_charge");
                        }
                        if (jSONObject3.has("master_distributor_gst_on_charge") && !jSONObject3.isNull("master_distributor_gst_on_charge")) {
                            transaction.masterDistributorGstOnCharge = jSONObject3.getString("master_distributor_gst_on_charge");
                        }
                        if (jSONObject3.has("master_distributor_gst_reimbursed") && !jSONObject3.isNull("master_distributor_gst_reimbursed")) {
                            transaction.masterDistributorGstReimbursed = jSONObject3.getString("master_distributor_gst_reimbursed");
                        }
                        if (jSONObject3.has("super_distributor_charge") && !jSONObject3.isNull("super_distributor_charge")) {
                            transaction.superDistributorCharge = jSONObject3.getString("super_distributor_charge");
                        }
                        if (jSONObject3.has("super_distributor_gst_on_charge") && !jSONObject3.isNull("super_distributor_gst_on_charge")) {
                            transaction.superDistributorGstOnCharge = jSONObject3.getString("super_distributor_gst_on_charge");
                        }
                        if (jSONObject3.has("super_distributor_gst_reimbursed") && !jSONObject3.isNull("super_distributor_gst_reimbursed")) {
                            transaction.superDistributorGstReimbursed = jSONObject3.getString("super_distributor_gst_reimbursed");
                        }
                        if (jSONObject3.has("distributor_charge") && !jSONObject3.isNull("distributor_charge")) {
                            transaction.distributorCharge = jSONObject3.getString("distributor_charge");
                        }
                        if (jSONObject3.has("distributor_gst_on_charge") && !jSONObject3.isNull("distributor_gst_on_charge")) {
                            transaction.distributorGstOnCharge = jSONObject3.getString("distributor_gst_on_charge");
                        }
                        if (jSONObject3.has("distributor_gst_reimbursed") && !jSONObject3.isNull("distributor_gst_reimbursed")) {
                            transaction.distributorGstReimbursed = jSONObject3.getString("distributor_gst_reimbursed");
                        }
                        if (jSONObject3.has("agent_charge") && !jSONObject3.isNull("agent_charge")) {
                            transaction.agentCharge = jSONObject3.getString("agent_charge");
                        }
                        if (jSONObject3.has("agent_gst_on_charge") && !jSONObject3.isNull("agent_gst_on_charge")) {
                            transaction.agentGstOnCharge = jSONObject3.getString("agent_gst_on_charge");
                        }
                        if (jSONObject3.has("agent_gst_reimbursed") && !jSONObject3.isNull("agent_gst_reimbursed")) {
                            transaction.agentGstReimbursed = jSONObject3.getString("agent_gst_reimbursed");
                        }
                        if (jSONObject3.has("balance_amount") && !jSONObject3.isNull("balance_amount")) {
                            transaction.balanceAmount = jSONObject3.getDouble("balance_amount");
                        }
                        if (jSONObject3.has("business_name") && !jSONObject3.isNull("business_name")) {
                            transaction.businessName = jSONObject3.getString("business_name");
                        }
                        if (jSONObject3.has("current_balance") && !jSONObject3.isNull("current_balance")) {
                            transaction.currentBalance = jSONObject3.getDouble("current_balance");
                        }
                        if (jSONObject3.has("message") && !jSONObject3.isNull("message")) {
                            transaction.message = jSONObject3.getString("message");
                        }
                        if (jSONObject3.has("status") && !jSONObject3.isNull("status")) {
                            transaction.status = jSONObject3.getString("status");
                        }
                        if (jSONObject3.has("status_name") && !jSONObject3.isNull("status_name")) {
                            transaction.statusName = jSONObject3.getString("status_name");
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return transaction;
    }

    /**
     * Returns service_response_data as JSON text, or an empty string on failure.
     */
    public static String getResponseData(String str) {
        String str2 = "";
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has("service_response_code") && !jSONObject.isNull("service_response_code") && jSONObject.getInt("service_response_code") == 200 && jSONObject.has("service_response_data") && !jSONObject.isNull("service_response_data")) {
                    // The value is re-serialised, so spacing and key order may differ from the
                    // body received. A non-object value throws and yields an empty string.
                    return jSONObject.getJSONObject("service_response_data").toString();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return str2;
    }
}
