package app.response;

import app.model.DepositRequest;
import app.model.WithdrawRecord;
import app.model.Beneficiary;
import app.model.LedgerEntry;
import app.model.Operator;
import app.model.ServiceTransaction;
import app.model.SettlementRecord;
import app.model.PgCharge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn service JSON responses into model objects. They all expect one
 * envelope: service_response_code must be 200, and the payload sits under
 * service_response_data.action_data. Errors are printed and swallowed, so callers get null or ""
 * instead of an exception.
 */
public class ResponseParser {
    public static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * Get list of operators from service response
     *
     * @param strJSON Response
     * @return Array of operators
     */
    public static ArrayList<Operator> parseOperators(String strJSON) {
        // Returns null, not an empty list, when the input is null, is not JSON, has no
        // service_response_code of 200, or lacks service_response_data or action_data. Callers
        // must treat null (no data) differently from an empty list (action_data was an empty
        // array).
        ArrayList<Operator> operators = null;
        if (strJSON == null) {
            return operators;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            // has() is true for a key that holds JSON null, so isNull is checked as well. Together
            // they require the key to be present with a real value.
            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before action_data is read. A JSON null or
                            // non-array action_data makes getJSONArray throw after this point, so
                            // the caller gets an empty list, not null. If one element throws part
                            // way through (an element that is not an object, or a value the getter
                            // cannot convert), the catch returns the operators parsed before it.
                            operators = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                Operator operator = new Operator();
                                JSONObject objOperator = aOperators.getJSONObject(i);

                                // Each field is optional. A missing key leaves the model field at
                                // its initial value, so callers cannot tell an absent value from a
                                // default.
                                if (objOperator.has("operator_id")) {
                                    operator.operatorId = objOperator.getInt("operator_id");
                                }
                                if (objOperator.has("operator_name")) {
                                    operator.operatorName = objOperator.getString("operator_name");
                                }
                                if (objOperator.has("operator_short_code")) {
                                    String operator_short_code = objOperator.getString("operator_short_code");
                                }
                                if (objOperator.has("service_name")) {
                                    String service_name = objOperator.getString("service_name");
                                }
                                if (objOperator.has("service_id")) {
                                    int service_id = objOperator.getInt("service_id");
                                }
                                if (objOperator.has("super_distributor_tds")) {
                                    String super_distributor_tds = objOperator.getString("super_distributor_tds");
                                }
                                if (objOperator.has("master_distributor_tds")) {
                                    String master_distributor_tds = objOperator.getString("master_distributor_tds");
                                }
                                if (objOperator.has("distributor_tds")) {
                                    String distributor_tds = objOperator.getString("distributor_tds");
                                }
                                if (objOperator.has("agent_tds")) {
                                    String agent_tds = objOperator.getString("agent_tds");
                                }
                                if (objOperator.has("user_id")) {
                                    String user_id = objOperator.getString("user_id");
                                }
                                if (objOperator.has("super_distributor_id")) {
                                    String super_distributor_id = objOperator.getString("super_distributor_id");
                                }
                                if (objOperator.has("master_distributor_id")) {
                                    String master_distributor_id = objOperator.getString("master_distributor_id");
                                }
                                if (objOperator.has("distributor_id")) {
                                    String distributor_id = objOperator.getString("distributor_id");
                                }
                                if (objOperator.has("agent_id")) {
                                    String agent_id = objOperator.getString("agent_id");
                                }
                                if (objOperator.has("super_distributor_commission")) {
                                    String super_distributor_commission = objOperator.getString("super_distributor_commission");
                                }
                                if (objOperator.has("master_distributor_commission")) {
                                    String master_distributor_commission = objOperator.getString("master_distributor_commission");
                                }
                                if (objOperator.has("distributor_commission")) {
                                    String distributor_commission = objOperator.getString("distributor_commission");
                                }
                                if (objOperator.has("agent_commission")) {
                                    String agent_commission = objOperator.getString("agent_commission");
                                }
                                if (objOperator.has("logo_url")) {
                                    operator.logoUrl = objOperator.getString("logo_url");
                                }

                                // Every element becomes an entry, even one that has none of the
                                // expected keys.
                                operators.add(operator);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operators;
    }

    /**
     * Get list of deposits from service response; only entries with mode "Deposit" are kept
     *
     * @param strJSON Response
     * @return List of deposits
     */
    public static ArrayList<Beneficiary> parseDeposits(String strJSON) {
        ArrayList<Beneficiary> deposits = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so an element that fails to
                            // parse ends the loop but keeps the matching deposits already added.
                            deposits = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                Beneficiary deposit = new Beneficiary();
                                JSONObject objDeposit = aOperators.getJSONObject(i);

                                if (objDeposit.has("mode")) {
                                    deposit.mode = objDeposit.getString("mode");
                                }
                                if (objDeposit.has("remarks")) {
                                    deposit.remarks = objDeposit.getString("remarks");
                                }
                                if (objDeposit.has("amount")) {
                                    // getDouble also converts numeric strings such as "150.50". A
                                    // non-numeric amount throws, and the deposits already kept are
                                    // returned.
                                    deposit.amount = objDeposit.getDouble("amount");
                                }
                                if (objDeposit.has("transaction_id")) {
                                    deposit.transactionId = objDeposit.getString("transaction_id");
                                }
                                if (objDeposit.has("tran_date")) {
                                    deposit.tranDate = objDeposit.getString("tran_date");
                                }
                                // This is the only field in the loop that is also guarded against
                                // an explicit JSON null. The other fields are read whenever the
                                // key exists.
                                if (objDeposit.has("comments") && !objDeposit.isNull("comments")) {
                                    deposit.comments = objDeposit.getString("comments");
                                }
                                if (objDeposit.has("status_name")) {
                                    deposit.statusName = objDeposit.getString("status_name");
                                }
                                if (objDeposit.has("pay_mode_name")) {
                                    deposit.payModeName = objDeposit.getString("pay_mode_name");
                                }
                                if (objDeposit.has("service_charge")) {
                                    deposit.serviceCharge = objDeposit.getDouble("service_charge");
                                }
                                // An entry with no "mode" key is never added, even though its
                                // other fields were read.
                                if (objDeposit.has("mode")) {
                                    String strMode = objDeposit.getString("mode");
                                    // Every entry is parsed in full but kept only when its trimmed
                                    // "mode" equals "Deposit", ignoring case. For example, "
                                    // deposit " is kept, while "Deposits" or "Withdraw" is
                                    // dropped. The result can be shorter than action_data, and it
                                    // is empty when nothing matches.
                                    if (strMode.trim().compareToIgnoreCase("Deposit") == 0) {
                                        deposits.add(deposit);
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

        return deposits;
    }

    /**
     * Get list of settlements from service response
     *
     * @param strJSON Response
     * @return List of settlements
     */
    public static ArrayList<SettlementRecord> parseSettlements(String strJSON) {
        // Returns null for invalid JSON, a non-200 code, or a missing service_response_data or
        // action_data. An empty action_data array gives an empty list.
        ArrayList<SettlementRecord> settlements = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so a failing element returns
                            // the settlements parsed before it. Only transaction_id, date, status,
                            // amount, commission and tds reach the returned records.
                            settlements = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                SettlementRecord settlement = new SettlementRecord();
                                JSONObject objSettle = aOperators.getJSONObject(i);

                                if (objSettle.has("record_id")) {
                                    int record_id = objSettle.getInt("record_id");
                                }
                                if (objSettle.has("mobile_number")) {
                                    String mobile_number = objSettle.getString("mobile_number");
                                }
                                if (objSettle.has("operator_txn_id")) {
                                    String operator_txn_id = objSettle.getString("operator_txn_id");
                                }
                                if (objSettle.has("net_amount")) {
                                    int net_amount = objSettle.getInt("net_amount");
                                }
                                if (objSettle.has("transaction_id")) {
                                    settlement.transactionId = objSettle.getString("transaction_id");
                                }
                                if (objSettle.has("date")) {
                                    settlement.date = objSettle.getString("date");
                                }
                                if (objSettle.has("user_name")) {
                                    String user_name = objSettle.getString("user_name");
                                }
                                if (objSettle.has("status")) {
                                    settlement.status = objSettle.getString("status");
                                }
                                if (objSettle.has("remark")) {
                                    String remark = objSettle.getString("remark");
                                }
                                if (objSettle.has("amount")) {
                                    settlement.amount = objSettle.getDouble("amount");
                                }
                                if (objSettle.has("source")) {
                                    String source = objSettle.getString("source");
                                }
                                if (objSettle.has("commission")) {
                                    settlement.commission = objSettle.getDouble("commission");
                                }
                                if (objSettle.has("tds")) {
                                    settlement.tds = objSettle.getDouble("tds");
                                }
                                if (objSettle.has("rrn_number")) {
                                    String rrn_number = objSettle.getString("rrn_number");
                                }

                                settlements.add(settlement);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return settlements;
    }

    /**
     * Get list of deposit requests from service response
     *
     * @param strJSON Response
     * @return List of deposit requests
     */
    public static ArrayList<DepositRequest> parseDepositRequests(String strJSON) {
        // Returns null for invalid JSON, a non-200 code, or a missing service_response_data or
        // action_data. An empty action_data array gives an empty list.
        ArrayList<DepositRequest> depositRequests = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so a failing element returns
                            // the requests parsed before it.
                            depositRequests = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                DepositRequest depositRequest = new DepositRequest();
                                JSONObject objDeposit = aOperators.getJSONObject(i);

                                if (objDeposit.has("paymode")) {
                                    depositRequest.payMode = objDeposit.getInt("paymode");
                                }
                                if (objDeposit.has("status")) {
                                    depositRequest.status = objDeposit.getInt("status");
                                }
                                if (objDeposit.has("amount")) {
                                    depositRequest.amount = objDeposit.getDouble("amount");
                                }
                                if (objDeposit.has("transaction_id")) {
                                    depositRequest.transactionId = objDeposit.getString("transaction_id");
                                }
                                if (objDeposit.has("inserted_date")) {
                                    depositRequest.insertedDate = objDeposit.getString("inserted_date");
                                }
                                if (objDeposit.has("status_name")) {
                                    depositRequest.statusName = objDeposit.getString("status_name");
                                }
                                if (objDeposit.has("pay_mode_name")) {
                                    depositRequest.payModeName = objDeposit.getString("pay_mode_name");
                                }
                                if (objDeposit.has("vpa_id")) {
                                    depositRequest.vpaId = objDeposit.getString("vpa_id");
                                }
                                if (objDeposit.has("proof")) {
                                    depositRequest.proof = objDeposit.getString("proof");
                                }
                                if (objDeposit.has("verified")) {
                                    // getBoolean also accepts the strings "true" and "false" in
                                    // any case. Any other value throws and stops the loop.
                                    depositRequest.verified = objDeposit.getBoolean("verified");
                                }
                                if (objDeposit.has("need_proof")) {
                                    depositRequest.needProof = objDeposit.getBoolean("need_proof");
                                }
                                if (objDeposit.has("proof_uploaded")) {
                                    depositRequest.proofUploaded = objDeposit.getBoolean("proof_uploaded");
                                }
                                if (objDeposit.has("deposit_details")) {
                                    // getJSONObject throws instead of returning null when
                                    // deposit_details is JSON null or not an object. That ends the
                                    // loop and keeps only the earlier requests.
                                    JSONObject objDepositDetails = objDeposit.getJSONObject("deposit_details");
                                    // A deposit_details object without "remark" leaves remark
                                    // unset, and the request is still added.
                                    if (objDepositDetails != null && objDepositDetails.has("remark")) {
                                        depositRequest.remark = objDepositDetails.getString("remark");
                                    }
                                }

                                depositRequests.add(depositRequest);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return depositRequests;
    }

    /**
     * Get list of service transactions from response
     *
     * @param strJSON Response
     * @return List of service transactions
     */
    public static ArrayList<ServiceTransaction> parseServiceTransactions(String strJSON) {
        // Returns null for invalid JSON, a non-200 code, or a missing service_response_data or
        // action_data. An empty action_data array gives an empty list.
        ArrayList<ServiceTransaction> transactions = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so a failing element returns
                            // the transactions parsed before it.
                            transactions = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                ServiceTransaction transaction = new ServiceTransaction();
                                JSONObject obj_transaction = aOperators.getJSONObject(i);

                                if (obj_transaction.has("transaction_id")) {
                                    transaction.transactionId = obj_transaction.getString("transaction_id");
                                }
                                if (obj_transaction.has("amount")) {
                                    transaction.amount = obj_transaction.getDouble("amount");
                                }
                                if (obj_transaction.has("uti_application_no")) {
                                    transaction.utiApplicationNo = obj_transaction.getString("uti_application_no");
                                }
                                if (obj_transaction.has("operator_transaction_id")) {
                                    transaction.operatorTransactionId = obj_transaction.getString("operator_transaction_id");
                                }
                                if (obj_transaction.has("provider_transaction_date")) {
                                    transaction.providerTransactionDate = obj_transaction.getString("provider_transaction_date");
                                }
                                if (obj_transaction.has("status_name")) {
                                    transaction.statusName = obj_transaction.getString("status_name");
                                }
                                if (obj_transaction.has("status_id")) {
                                    transaction.statusId = obj_transaction.getInt("status_id");
                                }
                                if (obj_transaction.has("inserted_by")) {
                                    transaction.insertedBy = obj_transaction.getString("inserted_by");
                                }
                                if (obj_transaction.has("coupon_type")) {
                                    transaction.couponType = obj_transaction.getString("coupon_type");
                                }
                                if (obj_transaction.has("coupon_amount")) {
                                    // The coupon amount, the TDS values, the commissions and the
                                    // discount are kept as strings, unlike amount. Any arithmetic
                                    // on them needs parsing by the caller.
                                    transaction.couponAmount = obj_transaction.getString("coupon_amount");
                                }
                                if (obj_transaction.has("super_distributor_tds")) {
                                    transaction.superDistributorTds = obj_transaction.getString("super_distributor_tds");
                                }
                                if (obj_transaction.has("master_distributor_tds")) {
                                    transaction.masterDistributorTds = obj_transaction.getString("master_distributor_tds");
                                }
                                if (obj_transaction.has("distributor_tds")) {
                                    transaction.distributorTds = obj_transaction.getString("distributor_tds");
                                }
                                if (obj_transaction.has("agent_tds")) {
                                    transaction.agentTds = obj_transaction.getString("agent_tds");
                                }
                                if (obj_transaction.has("user_id")) {
                                    transaction.userId = obj_transaction.getString("user_id");
                                }
                                if (obj_transaction.has("super_distributor_id")) {
                                    transaction.superDistributorId = obj_transaction.getString("super_distributor_id");
                                }
                                if (obj_transaction.has("master_distributor_id")) {
                                    transaction.masterDistributorId = obj_transaction.getString("master_distributor_id");
                                }
                                if (obj_transaction.has("distributor_id")) {
                                    transaction.distributorId = obj_transaction.getString("distributor_id");
                                }
                                if (obj_transaction.has("agent_id")) {
                                    transaction.agentId = obj_transaction.getString("agent_id");
                                }
                                if (obj_transaction.has("super_distributor_commission")) {
                                    transaction.superDistributorCommission = obj_transaction.getString("super_distributor_commission");
                                }
                                if (obj_transaction.has("master_distributor_commission")) {
                                    transaction.masterDistributorCommission = obj_transaction.getString("master_distributor_commission");
                                }
                                if (obj_transaction.has("distributor_commission")) {
                                    transaction.distributorCommission = obj_transaction.getString("distributor_commission");
                                }
                                if (obj_transaction.has("agent_commission")) {
                                    transaction.agentCommission = obj_transaction.getString("agent_commission");
                                }
                                if (obj_transaction.has("discount")) {
                                    transaction.discount = obj_transaction.getString("discount");
                                }

                                transactions.add(transaction);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transactions;
    }

    /**
     * Get list of withdraw requests from service response
     *
     * @param strJSON Response
     * @return List of Withdraw requests
     */
    public static ArrayList<WithdrawRecord> parseWithdrawals(String strJSON) {
        // Returns null for invalid JSON, a non-200 code, or a missing service_response_data or
        // action_data. An empty action_data array gives an empty list.
        ArrayList<WithdrawRecord> settlements = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so a failing element returns
                            // the records parsed before it. Only withdraw_by, transaction_id,
                            // date, status, remark and amount reach the returned records.
                            settlements = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                WithdrawRecord record = new WithdrawRecord();
                                JSONObject objSettle = aOperators.getJSONObject(i);

                                if (objSettle.has("ref_id")) {
                                    String ref_id = objSettle.getString("ref_id");
                                }
                                if (objSettle.has("withdraw_by")) {
                                    record.withdrawBy = objSettle.getString("withdraw_by");
                                }
                                if (objSettle.has("deposit_mode")) {
                                    String deposit_mode = objSettle.getString("deposit_mode");
                                }
                                if (objSettle.has("transaction_id")) {
                                    record.transactionId = objSettle.getString("transaction_id");
                                }
                                if (objSettle.has("date")) {
                                    record.date = objSettle.getString("date");
                                }
                                if (objSettle.has("user_name")) {
                                    String user_name = objSettle.getString("user_name");
                                }
                                if (objSettle.has("status")) {
                                    record.status = objSettle.getString("status");
                                }
                                if (objSettle.has("remark")) {
                                    record.remark = objSettle.getString("remark");
                                }
                                if (objSettle.has("amount")) {
                                    record.amount = objSettle.getDouble("amount");
                                }
                                if (objSettle.has("source")) {
                                    String source = objSettle.getString("source");
                                }

                                // isNull is true both for a missing key and for JSON null, so
                                // commission is read only when it is present with a value.
                                if (!objSettle.isNull("commission") && objSettle.has("commission")) {
                                    int commission = objSettle.getInt("commission");
                                }
                                if (!objSettle.isNull("rrn_number") && objSettle.has("rrn_number")) {
                                    String rrn_number = objSettle.getString("rrn_number");
                                }

                                settlements.add(record);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return settlements;
    }

    /**
     * Get list of PG Charges
     *
     * @param response Response
     * @return List of Pg charges
     */
    public static ArrayList<PgCharge> parsePgCharges(String response) {
        ArrayList<PgCharge> pgCharges = null;
        // A null response returns null before any parsing is attempted.
        if (response == null) {
            return pgCharges;
        }

        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list is created before the loop, so a failing element returns
                            // the charges parsed before it. Only pg_charge, pg_charge_type and
                            // payment_mode_id reach the returned charges.
                            pgCharges = new ArrayList<>();
                            JSONArray aPgCharges = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aPgCharges.length(); i++) {
                                PgCharge pgCharge = new PgCharge();
                                JSONObject objCharge = aPgCharges.getJSONObject(i);

                                if (objCharge.has("pg_charge_id")) {
                                    int pg_charge_id = objCharge.getInt("pg_charge_id");
                                }
                                if (objCharge.has("payment_mode")) {
                                    String payment_mode = objCharge.getString("payment_mode");
                                }
                                if (objCharge.has("pg_charge")) {
                                    pgCharge.pgCharge = objCharge.getDouble("pg_charge");
                                }
                                if (objCharge.has("pg_charge_type")) {
                                    pgCharge.pgChargeType = objCharge.getString("pg_charge_type");
                                }
                                if (objCharge.has("payment_mode_id")) {
                                    pgCharge.paymentModeId = objCharge.getInt("payment_mode_id");
                                }

                                pgCharges.add(pgCharge);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pgCharges;
    }

    /**
     * Get list of ledger transactions from service response
     *
     * @param response Response
     * @return List of ledger entries
     */
    public static ArrayList<LedgerEntry> parseLedgerEntries(String response) {
        // Returns null for invalid JSON, a non-200 code, or a missing service_response_data or
        // action_data. An empty action_data array gives an empty list.
        ArrayList<LedgerEntry> entries = null;

        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // The list exists before the loop, so a failure on any element still
                            // returns the entries parsed before it.
                            entries = new ArrayList<>();
                            JSONArray aEntries = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aEntries.length(); i++) {
                                JSONObject objEntry = aEntries.getJSONObject(i);
                                // All six keys are required. One missing key makes getString
                                // throw, so parsing stops and only the earlier entries are
                                // returned. The arguments follow the LedgerEntry constructor
                                // order: transaction_id, amount, inserted_on, comp_code, mobile,
                                // comments.
                                LedgerEntry entry = new LedgerEntry(objEntry.getString("transaction_id"), objEntry.getString("amount"), objEntry.getString("inserted_on"), objEntry.getString("comp_code"), objEntry.getString("mobile"), objEntry.getString("comments"));
                                entries.add(entry);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entries;
    }

    /**
     * Check if response is success or not
     *
     * @param strJSON Response
     * @return True if success, false otherwise
     */
    public static boolean isSuccessResponse(String strJSON) {
        // Only code 200 counts as success. A null input, invalid JSON, a missing or null code, or
        // any other code (201 included) gives false. The body is not inspected, so a 200 without
        // service_response_data still counts as success.
        boolean bSucess = false;
        if (strJSON == null) {
            return bSucess;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                // getInt also converts numeric strings, so a code sent as "200" passes this check.
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    bSucess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bSucess;
    }

    /**
     * Get action data from JSON as a string
     *
     * @param strJSON Service provider response
     * @return Action data, or an empty string
     */
    public static String getActionData(String strJSON) {
        // Returns "" for null input, invalid JSON, a non-200 code, or a missing
        // service_response_data or action_data. Callers cannot tell these cases from an
        // action_data whose value is itself "".
        String strAmount = "";

        if (strJSON == null) {
            return strAmount;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // action_data is returned as the text the getter yields, without any
                            // further parsing.
                            strAmount = objServiceResponse.getString("action_data");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strAmount;
    }

    /**
     * Get response message
     *
     * @param strResponse JSON response from the server
     * @return Message
     */
    public static String getResponseMessage(String strResponse) {
        String message = "";
        try {
            JSONObject obj = new JSONObject(strResponse);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    // Unlike the list parsers, service_response_data is fetched without a presence
                    // check. When it is missing or null, getJSONObject throws and the catch
                    // returns "".
                    JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                    if (objServiceResponse.has("action_data")) {
                        if (!objServiceResponse.isNull("action_data")) {
                            // A non-object action_data (for example a plain string) also throws
                            // here and yields "".
                            JSONObject jObj = objServiceResponse.getJSONObject("action_data");
                            // the server may send the misspelled "messge" key instead of "message"
                            if (!jObj.isNull("messge")) {
                                // isNull is true when "messge" is absent, so the else branch then
                                // reads "message". When both keys are present, "messge" wins. When
                                // both are absent or null, the result stays "".
                                message = jObj.getString("messge");
                            } else {
                                if (!jObj.isNull("message")) {
                                    message = jObj.getString("message");
                                }
                            }

                            // This prints to standard output on every lookup that reaches this
                            // point, even when the message is empty.
                            System.out.println("strResponse:" + message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Works like getResponseMessage but reads only the "message" key, so a reply that carries only
     * "messge" yields "". Returns "" for null input and for any parse failure, including a missing
     * service_response_data.
     */
    public static String getMessage(String strJSON) {

        if (strJSON == null) {
            return "";
        }

        String message = "";
        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                    if (objServiceResponse.has("action_data")) {
                        if (!objServiceResponse.isNull("action_data")) {
                            JSONObject jObj = objServiceResponse.getJSONObject("action_data");
                            if (!jObj.isNull("message")) {
                                message = jObj.getString("message");
                            }

                            System.out.println("strResponse:" + message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Get amount from the JSON.
     *
     * @param strJSON JSON to be parsed
     * @return String amount
     */
    public static String getAmount(String strJSON) {
        // Reads "amount" from the top level of the JSON, not from service_response_data, and
        // ignores service_response_code. A missing key, null input or invalid JSON gives "".
        String strAmount = "";

        if (strJSON == null) {
            return strAmount;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("amount")) {
                strAmount = obj.getString("amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strAmount;
    }
}
