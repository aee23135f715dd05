/*
 * Turns the JSON reply strings of the app's service calls into model objects, lists, a map and
 * single values. Most methods unwrap the same envelope: service_response_code must be present and
 * equal 200, and service_response_data then holds action_data, which is a scalar, an object or an
 * array depending on the call. getErrorMessage reads the other side, service_response_error, while
 * getAmount, parseTransactionId and getCardTransaction read top-level keys with no envelope check.
 * Every method is static and the only shared member is the TAG constant, so calls do not depend on
 * each other or on their order. Parsing errors do not reach callers: each parser catches
 * Exception, prints the trace and returns what it had built so far, which may be null, "", false,
 * an empty list or a partly filled list. The short methods at the end forward to these parsers
 * under other names, or convert their results to other model types.
 */
package app.response;

import android.util.Log;
import app.data.remote.model.BannerItem;
import app.model.ActionTransaction;
import app.model.AddComplaintType;
import app.model.AepsCharge;
import app.model.AmazonPayDetail;
import app.model.B2BUser;
import app.model.B2bDocument;
import app.model.BankAccount2;
import app.model.BankAccount;
import app.model.BankDetail;
import app.model.BankInfo2;
import app.model.BankInfo;
import app.model.Beneficiary;
import app.model.BillParam;
import app.model.BillPaymentRecord;
import app.model.BillerCharge;
import app.model.BillerTransactionRecord;
import app.model.CardTransaction;
import app.model.CardTransactionData;
import app.model.CdmBankDetails;
import app.model.CertificateInfo;
import app.model.ChargeSlab;
import app.model.Circle;
import app.model.ComboProduct;
import app.model.ComplainIssue;
import app.model.ComplainRecord2;
import app.model.ComplainRecord;
import app.model.ComplainTypeDetail;
import app.model.Complaint;
import app.model.DepartmentContact;
import app.model.DepositRequest;
import app.model.DmtCharge;
import app.model.DocumentBundle;
import app.model.DthCharge;
import app.model.IncomeItem;
import app.model.InsuranceRecord;
import app.model.IssueMapping;
import app.model.KhataAccount;
import app.model.KycDocument;
import app.model.LabelValue;
import app.model.LedgerEntry2;
import app.model.LedgerEntry;
import app.model.ListItem;
import app.model.MaterialDocument;
import app.model.MatmCharge;
import app.model.MerchantInfo;
import app.model.Notification2;
import app.model.Operator;
import app.model.PayoutRecord;
import app.model.PersonName;
import app.model.PgCharge;
import app.model.PincodeInfo2;
import app.model.PincodeInfo;
import app.model.Product;
import app.model.RechargeCharge;
import app.model.RechargeHistory;
import app.model.RechargePlan;
import app.model.ServiceTransaction;
import app.model.SettlementRecord;
import app.model.StatementEntry2;
import app.model.StatementEntry;
import app.model.StatusOption;
import app.model.TransactionDetail;
import app.model.TransactionEntry;
import app.model.TransactionRecord3;
import app.model.TransactionRecord4;
import app.model.TransactionRecord;
import app.model.TransactionReport;
import app.model.VideoItem;
import app.model.WithdrawRecord;
import app.model.WithdrawRequest;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static parsers only; nothing is cached between calls, and each call parses its input string
 * again from scratch. The same reply can therefore be passed to several methods in a row, for
 * example isSuccessResponse first and then a list parser, with neither call changing what the
 * other sees.
 */
public class ResponseParser {
    /**
     * Log tag; of the methods here, only extractServiceData logs with it.
     */
    public static final String TAG = "ResponseParser";
    /**
     * Reads the DTH connection charge slabs from a charges reply whose action_data is an object
     * keyed by service; only its dthconnection array is used here, while getDmtCharges,
     * parseMatmCharges, parseAepsCharges, getBbpsCharges and parseRechargeCharges read sibling
     * arrays. Returns null for a null input, a non-200 or malformed envelope, or when
     * dthconnection is absent or JSON null, and an empty list for an empty array. Each slab is
     * filled key by key, so a missing key leaves that field as DthCharge set it, but a present
     * value of the wrong type ends the loop with only the earlier slabs kept.
     */
    public static ArrayList<DthCharge> getDthConnectionCharges(final String inputString) {
        ArrayList<DthCharge> connectionChargesDTH = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                // has() alone would accept a JSON null code; isNull rejects that too, so getInt
                // only runs on a real value, which must be a number or numeric text such as "200".
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            // Only has() guards action_data: if it is JSON null, an array or a
                            // scalar, getJSONObject throws and the method returns null, because
                            // the list has not been created yet.
                            if (responseData.has("action_data")) {
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                if (actionData.has("dthconnection") && !actionData.isNull("dthconnection")) {
                                    // The list is created only once dthconnection is known to be a
                                    // present, non-null key, so callers can tell "no DTH section
                                    // or unreadable reply" (null) from "section with no slabs"
                                    // (empty list).
                                    connectionChargesDTH = new ArrayList<>();
                                    JSONArray jsonArray = actionData.getJSONArray("dthconnection");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DthCharge dthCharge = new DthCharge();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("charge_type")) {
                                            dthCharge.chargeType = jsonObject.getString("charge_type");
                                        }
                                        if (jsonObject.has("operator_name")) {
                                            dthCharge.operatorName = jsonObject.getString("operator_name");
                                        }
                                        if (jsonObject.has("discount")) {
                                            // getDouble accepts a JSON number or numeric text, so
                                            // 2.5 and "2.5" both give 2.5; text such as "N/A"
                                            // throws, and the slabs read before this one are
                                            // returned.
                                            dthCharge.discount = jsonObject.getDouble("discount");
                                        }
                                        if (jsonObject.has("settopbox_name")) {
                                            dthCharge.setTopBoxType = jsonObject.getString("settopbox_name");
                                        }
                                        if (jsonObject.has("duration")) {
                                            dthCharge.duration = jsonObject.getString("duration");
                                        }
                                        // Added even when every key was missing, so the list
                                        // length equals the array length unless an exception stops
                                        // the loop early.
                                        connectionChargesDTH.add(dthCharge);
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
        return connectionChargesDTH;
    }

    /**
     * Builds payout records from an action_data array. There is no null check, so a null input
     * fails inside the JSONObject constructor, lands in the catch and gives null. The list exists
     * as soon as action_data is present, and each of the 15 keys passed to the constructor is
     * required: a missing key throws, so the result holds only the records before the first
     * incomplete one.
     */
    public static ArrayList<PayoutRecord> getPayoutRecords(final String inputString) {
        ArrayList<PayoutRecord> payoutRecords = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            payoutRecords = new ArrayList<>();
                            // The list already exists when getJSONArray runs, so an action_data
                            // that is an object or a scalar throws here and the method returns
                            // that empty list rather than null.
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString turns any present value into text, so numbers arrive
                                // as strings, e.g. 10.5 becomes "10.5" and 100 becomes "100"; only
                                // an absent key throws. The argument order has to match the
                                // PayoutRecord constructor, since all fifteen are Strings and a
                                // swapped pair would still compile.
                                PayoutRecord payoutRecord = new PayoutRecord(jsonObject.getString("tds"), jsonObject.getString("email"), jsonObject.getString("mobile"), jsonObject.getString("account_number"),
                                        jsonObject.getString("ifsc_code"), jsonObject.getString("branch_name"), jsonObject.getString("transaction_id"), jsonObject.getString("date"),
                                        jsonObject.getString("user_name"), jsonObject.getString("status"), jsonObject.getString("remark"), jsonObject.getString("amount"),
                                        jsonObject.getString("source"), jsonObject.getString("commission"), jsonObject.getString("rrn_number"));
                                payoutRecords.add(payoutRecord);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payoutRecords;
    }

    /**
     * Maps each action_data entry to a department contact made of the department name, its e-mail
     * and its mobile, all three required. Outcomes follow getPayoutRecords: null for a null input
     * or a mismatched envelope, an empty list when action_data is not an array, and a list cut
     * short at the first entry missing one of the keys.
     */
    public static ArrayList<DepartmentContact> getDepartmentContacts(final String inputString) {
        ArrayList<DepartmentContact> departmentContacts = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            departmentContacts = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Constructor order is department, dept_email_id, depart_mobile;
                                // the mobile key is spelled depart_mobile, not dept_mobile, and
                                // must stay so to match the reply.
                                DepartmentContact departmentContact = new DepartmentContact(jsonObject.getString("department"), jsonObject.getString("dept_email_id"),
                                        jsonObject.getString("depart_mobile"));
                                departmentContacts.add(departmentContact);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentContacts;
    }

    /**
     * Reads transaction rows that carry, besides customer and bank details, a TDS amount, an id
     * and a commission for each of four levels (super distributor, master distributor,
     * distributor, agent) plus a discount. All 28 keys are required and read as text; the first
     * row lacking any of them throws, and the list keeps the rows before it. A null input or a bad
     * envelope gives null, and a non-array action_data gives an empty list.
     */
    public static ArrayList<TransactionRecord> getTransactionRecords(final String inputString) {
        ArrayList<TransactionRecord> transactionRecords = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            transactionRecords = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The 28 arguments must follow the TransactionRecord constructor
                                // exactly; being all Strings, a swapped pair such as
                                // distributor_tds and agent_tds compiles and silently puts values
                                // in the wrong fields.
                                TransactionRecord transactionRecord = new TransactionRecord(jsonObject.getString("amount"), jsonObject.getString("transaction_id"), jsonObject.getString("mobile"),
                                        jsonObject.getString("pan"), jsonObject.getString("account_number"), jsonObject.getString("customer_id"), jsonObject.getString("ifsc_code"),
                                        jsonObject.getString("branch_name"), jsonObject.getString("inserted_on"), jsonObject.getString("status_name"), jsonObject.getString("customer_name"),
                                        jsonObject.getString("branch_code"), jsonObject.getString("description"), jsonObject.getString("status_id"), jsonObject.getString("super_distributor_tds"),
                                        jsonObject.getString("master_distributor_tds"), jsonObject.getString("distributor_tds"), jsonObject.getString("agent_tds"),
                                        jsonObject.getString("user_id"), jsonObject.getString("super_distributor_id"), jsonObject.getString("master_distributor_id"),
                                        jsonObject.getString("distributor_id"), jsonObject.getString("agent_id"), jsonObject.getString("super_distributor_commission"),
                                        jsonObject.getString("master_distributor_commission"), jsonObject.getString("distributor_commission"), jsonObject.getString("agent_commission"),
                                        jsonObject.getString("discount"));
                                transactionRecords.add(transactionRecord);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transactionRecords;
    }

    /**
     * Same layout as getDthConnectionCharges but reads the dmt array of the charges object,
     * keeping charge type, amount range, channel and discount for each slab. It returns null for a
     * null input, a bad envelope, or an absent or JSON null dmt key, and an empty list for an
     * empty array.
     */
    public static ArrayList<DmtCharge> getDmtCharges(final String inputString) {
        ArrayList<DmtCharge> dmtChargesArray = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                // isNull guards against "dmt": null; without it getJSONArray would
                                // throw and the method would still return null, but only after
                                // printing a trace.
                                if (actionData.has("dmt") && !actionData.isNull("dmt")) {
                                    dmtChargesArray = new ArrayList<>();
                                    JSONArray jsonArray = actionData.getJSONArray("dmt");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DmtCharge dmtCharge = new DmtCharge();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("charge_type")) {
                                            dmtCharge.chargeType = jsonObject.getString("charge_type");
                                        }
                                        if (jsonObject.has("amount_range")) {
                                            dmtCharge.amountRange = jsonObject.getString("amount_range");
                                        }
                                        if (jsonObject.has("channel")) {
                                            dmtCharge.channel = jsonObject.getString("channel");
                                        }
                                        if (jsonObject.has("discount")) {
                                            // Both 1.2 and "1.2" give 1.2; a non-numeric discount
                                            // throws and the list keeps only the slabs before this
                                            // one.
                                            dmtCharge.discount = jsonObject.getDouble("discount");
                                        }
                                        dmtChargesArray.add(dmtCharge);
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
        return dmtChargesArray;
    }

    /**
     * Returns action_data read as a boolean. null means the input was null, the code was not 200,
     * service_response_data or action_data was missing, or action_data could not be read as a
     * boolean. The boxed Boolean lets callers tell an unreadable flag from a real false, which
     * parseActionFlag cannot do.
     */
    public static Boolean getActionFlag(final String inputString) {
        Boolean actionFlag = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                // getBoolean accepts true/false and, on Android's org.json, the
                                // strings "true" and "false" in any case, so "TRUE" gives
                                // Boolean.TRUE; a number such as 1 throws and leaves null.
                                actionFlag = responseData.getBoolean("action_data");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionFlag;
    }

    /**
     * Lists KYC document entries from an action_data array, keeping each document's type id,
     * description, URL and status. Every key is optional, but a present document_type_id must be
     * an int or numeric text and a present is_rejected a boolean, or parsing stops with the
     * documents read so far. Returns null for a null input or bad envelope and an empty list when
     * action_data is not an array.
     */
    public static ArrayList<KycDocument> getKycDocuments(final String inputString) {
        ArrayList<KycDocument> kycDocuments = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                kycDocuments = new ArrayList<>();
                                JSONArray jsonArray = responseData.getJSONArray("action_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    KycDocument kycDocument = new KycDocument();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("document_type_id")) {
                                        // document_type_id can arrive as 4 or "4"; both give 4.
                                        kycDocument.documentTypeId = jsonObject.getInt("document_type_id");
                                    }
                                    if (jsonObject.has("document_name")) {
                                        jsonObject.getString("document_name");
                                    }
                                    if (jsonObject.has("document_description")) {
                                        kycDocument.documentDescription = jsonObject.getString("document_description");
                                    }
                                    if (jsonObject.has("document_url")) {
                                        kycDocument.documentUrl = jsonObject.getString("document_url");
                                    }
                                    if (jsonObject.has("document_id")) {
                                        jsonObject.getInt("document_id");
                                    }
                                    if (jsonObject.has("is_rejected")) {
                                        jsonObject.getBoolean("is_rejected");
                                    }
                                    if (jsonObject.has("status")) {
                                        kycDocument.status = jsonObject.getString("status");
                                    }
                                    if (jsonObject.has("stage")) {
                                        jsonObject.getString("stage");
                                    }
                                    if (jsonObject.has("doc_status")) {
                                        jsonObject.getString("doc_status");
                                    }

                                    // Added whether or not any key was present, so one entry per
                                    // array element.
                                    kycDocuments.add(kycDocument);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kycDocuments;
    }

    /**
     * Although it returns a list, action_data here is a single object, so a successful call yields
     * a list of exactly one detail. The list is created before the object is read, so a missing
     * key or a non-object action_data leaves it empty, while null means a null input or a
     * mismatched envelope. parseStoreDetails at the end of the class forwards here.
     */
    public static ArrayList<AmazonPayDetail> getAmazonPayDetails(final String inputString) {
        ArrayList<AmazonPayDetail> amazonPayDetails = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                amazonPayDetails = new ArrayList<>();
                                JSONObject jsonObject = responseData.getJSONObject("action_data");
                                // All 15 keys are required; for example a reply without pincode
                                // throws here and the method returns the empty list created just
                                // above.
                                AmazonPayDetail amazonPayDetail = new AmazonPayDetail(
                                        jsonObject.getString("amazon_pay_id"),
                                        jsonObject.getString("user_id"),
                                        jsonObject.getString("status_id"),
                                        jsonObject.getString("inserted_on"),
                                        jsonObject.getString("inserted_by"),
                                        jsonObject.getString("updated_on"),
                                        jsonObject.getString("remarks"),
                                        jsonObject.getString("updated_by"),
                                        jsonObject.getString("comp_code"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("state_name"),
                                        jsonObject.getString("city_name"),
                                        jsonObject.getString("mobile"),
                                        jsonObject.getString("email"),
                                        jsonObject.getString("pincode")
                                );
                                amazonPayDetails.add(amazonPayDetail);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amazonPayDetails;
    }

    /**
     * Returns action_data as text: a string as is, a number or boolean in its text form, and an
     * object or array as compact JSON. null means the input was null, the envelope did not match,
     * or action_data was absent; getActionData and extractActionText return "" in those same
     * cases, so callers must check for the right empty value.
     */
    public static String getActionString(final String inputString) {
        String stringValue = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                stringValue = responseData.getString("action_data");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringValue;
    }

    /**
     * Reads complaint types from an action_data array, each with its id, name and is_service flag.
     * A null input is not checked and ends in the catch with null. parseComplaintTypes converts
     * this list into option items and turns null into an empty list.
     */
    public static ArrayList<AddComplaintType> getComplainTypeItems(final String inputString) {
        ArrayList<AddComplaintType> complainTypeItems = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            complainTypeItems = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AddComplaintType addComplaintType = new AddComplaintType();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("complain_type_id")) {
                                    // complain_type_id is read as text, so 3 arrives as "3".
                                    addComplaintType.complainTypeId = jsonObject.getString("complain_type_id");
                                }
                                if (jsonObject.has("complain_type_name")) {
                                    addComplaintType.complainTypeName = jsonObject.getString("complain_type_name");
                                }
                                if (jsonObject.has("is_service")) {
                                    // is_service must be a boolean or "true"/"false" text; any
                                    // other value throws and drops this type and every later one.
                                    addComplaintType.isService = jsonObject.getBoolean("is_service");
                                }

                                complainTypeItems.add(addComplaintType);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complainTypeItems;
    }

    /**
     * Reads the failure text, so it is the one parser that requires a code other than 200: it
     * returns service_response_error.action_data.message. It returns "" when the code is 200,
     * missing or JSON null, when any level is absent or null, or when parsing fails. Example:
     * {"service_response_code":400,"service_response_error":{"action_data":{"message":"Invalid
     * OTP"}}} yields "Invalid OTP".
     */
    public static String getErrorMessage(final String input) {
        String errorMessage = "";
        try {
            if (input != null) {
                JSONObject jsonObject = new JSONObject(input);
                if (jsonObject != null && jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    // Any other code qualifies, e.g. 400 or 500; a 200 reply skips the whole block
                    // and returns the initial "".
                    if (jsonObject.getInt("service_response_code") != 200) {
                        if (jsonObject.has("service_response_error") && !jsonObject.isNull("service_response_error")) {
                            JSONObject errorObject = jsonObject.getJSONObject("service_response_error");
                            // Each level is checked for presence and JSON null before use, so a
                            // reply with an error object but no action_data just gives "".
                            if (errorObject != null && errorObject.has("action_data") && !errorObject.isNull("action_data")) {
                                JSONObject actionData = errorObject.getJSONObject("action_data");
                                if (actionData != null && actionData.has("message")) {
                                    errorMessage = actionData.getString("message");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * Same keys and rules as getComplainTypeItems, but fills ComplainTypeDetail, whose id field is
     * typeId rather than complainTypeId. A null input ends in the catch with null, and a non-array
     * action_data gives an empty list.
     */
    public static ArrayList<ComplainTypeDetail> getComplainTypeDetails(final String inputString) {
        ArrayList<ComplainTypeDetail> complainTypeDetails = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            complainTypeDetails = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ComplainTypeDetail complainTypeDetail = new ComplainTypeDetail();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("complain_type_id")) {
                                    complainTypeDetail.typeId = jsonObject.getString("complain_type_id");
                                }
                                if (jsonObject.has("complain_type_name")) {
                                    complainTypeDetail.complainTypeName = jsonObject.getString("complain_type_name");
                                }
                                if (jsonObject.has("is_service")) {
                                    // A non-boolean is_service throws and ends the loop with the
                                    // earlier types kept.
                                    complainTypeDetail.isService = jsonObject.getBoolean("is_service");
                                }

                                complainTypeDetails.add(complainTypeDetail);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complainTypeDetails;
    }

    /**
     * Reads action_data.item1.mobile.isverified when isMobile is true, otherwise
     * action_data.item1.email.isverified. Every level is checked for presence and JSON null, so a
     * missing branch leaves false. false is also the answer for a null input, a non-200 code or a
     * parse failure, so callers cannot tell "not verified" from "unreadable".
     * parseVerificationStatus reads the same flags one level higher, without item1.
     */
    public static boolean isVerified(final String input, final boolean isMobile) {
        boolean isVerified = false;
        try {
            if (input != null) {
                JSONObject responseObject = new JSONObject(input);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                // action_data must be an object; an array or scalar throws and the
                                // result stays false.
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                if (actionData != null && actionData.has("item1") && !actionData.isNull("item1")) {
                                    JSONObject dataObject = actionData.getJSONObject("item1");
                                    // Only the branch chosen by isMobile is read; the other
                                    // contact's flag is ignored even if present.
                                    if (isMobile) {
                                        if (dataObject != null && dataObject.has("mobile") && !dataObject.isNull("mobile")) {
                                            JSONObject mobileObject = dataObject.getJSONObject("mobile");
                                            if (mobileObject != null && mobileObject.has("isverified") && !mobileObject.isNull("isverified")) {
                                                // A non-boolean isverified, such as 1, throws and
                                                // leaves false.
                                                isVerified = mobileObject.getBoolean("isverified");
                                            }
                                        }
                                    } else {
                                        if (dataObject != null && dataObject.has("email") && !dataObject.isNull("email")) {
                                            JSONObject emailObject = dataObject.getJSONObject("email");
                                            if (emailObject != null && emailObject.has("isverified") && !emailObject.isNull("isverified")) {
                                                isVerified = emailObject.getBoolean("isverified");
                                            }
                                        }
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
     * Maps each action_data entry to an IssueMapping, keeping complain_type_id, issue_id,
     * issue_name and service_id as text. has() alone guards each key, and getString accepts any
     * present value, so entries can only fail when an element is not an object. Returns null for a
     * bad envelope or null input; parseComplaintIssues replaces that null with an empty list.
     */
    public static ArrayList<IssueMapping> getIssueMappings(final String inputString) {
        ArrayList<IssueMapping> issueMappings = null;
        try {
            JSONObject responseObject = new JSONObject(inputString);
            if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                if (responseObject.getInt("service_response_code") == 200) {
                    if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                        JSONObject responseData = responseObject.getJSONObject("service_response_data");
                        if (responseData.has("action_data")) {
                            issueMappings = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                IssueMapping issueType = new IssueMapping();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("complain_type_id")) {
                                    issueType.complainTypeId = jsonObject.getString("complain_type_id");
                                }
                                if (jsonObject.has("complain_type_name")) {
                                    jsonObject.getString("complain_type_name");
                                }
                                if (jsonObject.has("issue_id")) {
                                    issueType.issueId = jsonObject.getString("issue_id");
                                }
                                if (jsonObject.has("issue_name")) {
                                    issueType.issueName = jsonObject.getString("issue_name");
                                }
                                if (jsonObject.has("service_id")) {
                                    issueType.serviceId = jsonObject.getString("service_id");
                                }
                                if (jsonObject.has("service_name")) {
                                    jsonObject.getString("service_name");
                                }

                                // Added even when no key was present, so the list follows the
                                // array one to one.
                                issueMappings.add(issueType);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return issueMappings;
    }

    /**
     * Returns action_data.item2 as text, or null when the input is null, the envelope does not
     * match or item2 is absent. item2 may be any JSON value; an object or array comes back as its
     * JSON text, which the caller can parse again.
     */
    public static String getActionItem2(final String inputString) {
        String item2 = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                // action_data must be an object here; an array or scalar throws
                                // and gives null.
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                if (actionData.has("item2")) {
                                    item2 = actionData.getString("item2");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item2;
    }

    /**
     * Reads action_data as a double and narrows it to an int, so fractions are dropped toward
     * zero: 12.9 gives 12 and -3.7 gives -3, and numeric text such as "42" gives 42. Values beyond
     * the int range saturate, e.g. 3e9 gives 2147483647. null means the value was absent, not
     * numeric, or the reply could not be read.
     */
    public static Integer getActionInteger(final String inputString) {
        Integer actionFlag = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                // The (int) cast truncates; autoboxing then stores the result in
                                // the Integer that is returned.
                                actionFlag = (int) responseData.getDouble("action_data");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionFlag;
    }

    /**
     * Lists complaints with their date, id, type name, transaction id, issue name, comments,
     * status name and resolution, each copied only when its key exists. Unlike parseComplains,
     * which needs every key and reads the ids as numbers, missing keys here just leave fields
     * unset, and since every read is getString, only a non-object element can stop the loop.
     */
    public static ArrayList<ComplainRecord2> getComplainRecords(final String inputString) {
        ArrayList<ComplainRecord2> complainRecords = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                complainRecords = new ArrayList<>();
                                JSONArray jsonArray = responseData.getJSONArray("action_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ComplainRecord2 record = new ComplainRecord2();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("inserted_on")) {
                                        record.insertedOn = jsonObject.getString("inserted_on");
                                    }
                                    if (jsonObject.has("complain_id")) {
                                        record.complainId = jsonObject.getString("complain_id");
                                    }
                                    if (jsonObject.has("complain_type_id")) {
                                        jsonObject.getString("complain_type_id");
                                    }
                                    if (jsonObject.has("complain_type_name")) {
                                        record.complainTypeName = jsonObject.getString("complain_type_name");
                                    }
                                    if (jsonObject.has("transaction_id")) {
                                        record.transactionId = jsonObject.getString("transaction_id");
                                    }
                                    if (jsonObject.has("issue_id")) {
                                        jsonObject.getString("issue_id");
                                    }
                                    if (jsonObject.has("issue_name")) {
                                        record.issueName = jsonObject.getString("issue_name");
                                    }
                                    if (jsonObject.has("comments")) {
                                        record.comments = jsonObject.getString("comments");
                                    }
                                    if (jsonObject.has("status_id")) {
                                        jsonObject.getString("status_id");
                                    }
                                    if (jsonObject.has("status_name")) {
                                        record.statusName = jsonObject.getString("status_name");
                                    }
                                    if (jsonObject.has("resolution")) {
                                        record.resolution = jsonObject.getString("resolution");
                                    }
                                    if (jsonObject.has("inserted_by")) {
                                        jsonObject.getString("inserted_by");
                                    }

                                    complainRecords.add(record);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return complainRecords;
    }


    /**
     * Builds ComplainRecord objects from twelve keys, every one required. complain_type_id,
     * issue_id and status_id are read with getInt and turned back into text, so 7 and "7" both
     * become "7" and 7.6 becomes "7", while non-numeric text or a JSON null throws and ends the
     * loop with earlier complaints kept. A null input ends in the catch with null.
     */
    public static ArrayList<ComplainRecord> parseComplains(String jsonResponse){
        ArrayList<ComplainRecord> complains =null;
        ComplainRecord complain = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if(serviceResponseDataObj.has("action_data")) {
                            complains = new ArrayList<ComplainRecord>();
                            JSONArray complainsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<complainsArray.length();i++){
                                JSONObject complainObj = complainsArray.getJSONObject(i);
                                // Positional constructor: the order inserted_on, complain_id, type
                                // id, type name, transaction_id, issue id, issue name, comments,
                                // status id, status name, resolution, inserted_by must match
                                // ComplainRecord.
                                complain = new ComplainRecord(complainObj.getString("inserted_on"),complainObj.getString("complain_id"),String.valueOf(complainObj.getInt("complain_type_id")),
                                        complainObj.getString("complain_type_name"),complainObj.getString("transaction_id"),String.valueOf(complainObj.getInt("issue_id")),
                                        complainObj.getString("issue_name"),complainObj.getString("comments"),String.valueOf(complainObj.getInt("status_id")),complainObj.getString("status_name"),complainObj.getString("resolution"),complainObj.getString("inserted_by"));
                                complains.add(complain);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return complains;
    }

    /**
     * Pairs each income_id with its income label; both keys are required, and the first entry
     * missing one ends the loop. The null check sits outside the try, so a null input returns null
     * without any parsing or printed trace.
     */
    public static ArrayList<IncomeItem> parseIncomes(String jsonResponse){
        ArrayList<IncomeItem> incomes = null;
        IncomeItem income = null;
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                incomes = new ArrayList<IncomeItem>();
                                JSONArray incomesArray = serviceResponseDataObj.getJSONArray("action_data");
                                for (int i = 0; i < incomesArray.length(); i++) {
                                    JSONObject incomeObj = incomesArray.getJSONObject(i);
                                    // Both values are read as text, so a numeric income_id such as
                                    // 2 becomes "2".
                                    income = new IncomeItem(incomeObj.getString("income_id"), incomeObj.getString("income"));
                                    incomes.add(income);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return incomes;
    }

    /**
     * Builds one MerchantInfo per action_data entry, each with its own list of bank accounts from
     * user_bank. A fresh bank list is created for every merchant, and a merchant whose user_bank
     * is absent or JSON null gets an empty list rather than null. The thirteen text keys are
     * required, and each bank entry needs bank_name and account_number. A null input ends in the
     * catch with null.
     */
    public static ArrayList<MerchantInfo> parseMerchants(String jsonResponse){
        ArrayList<MerchantInfo> merchants =null;
        MerchantInfo merchant = null;
        ArrayList<BankAccount2> bankAccounts = new ArrayList<BankAccount2>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if(serviceResponseDataObj.has("action_data")) {
                            merchants = new ArrayList<MerchantInfo>();
                            JSONArray merchantsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<merchantsArray.length();i++){
                                JSONObject complainObj = merchantsArray.getJSONObject(i);
                                if(complainObj.has("user_bank") && !complainObj.isNull("user_bank")) {
                                    JSONArray userBanks = complainObj.getJSONArray("user_bank");
                                    // Reassigned rather than cleared, because the previous
                                    // merchant still holds a reference to its own list; clearing
                                    // would empty that merchant's accounts.
                                    bankAccounts = new ArrayList<BankAccount2>();
                                    for (int j = 0; j <userBanks.length() ; j++) {
                                        JSONObject userBankObj = userBanks.getJSONObject(j);
                                        BankAccount2 bankAccount = new BankAccount2(userBankObj.getString("bank_name"),userBankObj.getString("account_number"));
                                        bankAccounts.add(bankAccount);
                                    }
                                }else{
                                    // Explicit empty list, so a merchant without banks never
                                    // receives the previous merchant's accounts.
                                    bankAccounts = new ArrayList<BankAccount2>();
                                }
                                // Built only after the bank loop; a bank entry missing a key
                                // throws before this line, so that merchant and all later ones are
                                // left out.
                                merchant = new MerchantInfo(complainObj.getString("business_name"),complainObj.getString("org_name"),complainObj.getString("user_logo"),
                                        complainObj.getString("category"),complainObj.getString("kyc_completion_date"),complainObj.getString("is_lorvitor"),complainObj.getString("agent_name"),complainObj.getString("registered_address"),
                                        complainObj.getString("pan_number"),complainObj.getString("comp_code"),complainObj.getString("department"),complainObj.getString("validity"),complainObj.getString("state"),bankAccounts);
                                merchants.add(merchant);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return merchants;
    }

    /**
     * Same keys and rules as getIssueMappings but fills ComplainIssue, storing issue_name in name
     * and complain_type_id in complaintTypeId. Every read is getString, so only a non-object
     * element or a bad envelope stops parsing; a null input gives null through the catch.
     */
    public static ArrayList<ComplainIssue> parseComplainIssues(String jsonResponse){
        ArrayList<ComplainIssue> complainIssues = null;
        ComplainIssue issue = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if(serviceResponseDataObj.has("action_data")) {
                            complainIssues = new ArrayList<ComplainIssue>();
                            JSONArray complainsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<complainsArray.length();i++){
                                issue = new ComplainIssue();
                                JSONObject complainObj = complainsArray.getJSONObject(i);
                                if(complainObj.has("complain_type_id")) {
                                    issue.complaintTypeId = complainObj.getString("complain_type_id");
                                }
                                if(complainObj.has("complain_type_name")) {
                                    complainObj.getString("complain_type_name");
                                }
                                if(complainObj.has("issue_id")) {
                                    issue.issueId = complainObj.getString("issue_id");
                                }
                                if(complainObj.has("issue_name")) {
                                    issue.name = complainObj.getString("issue_name");
                                }
                                if(complainObj.has("service_id")) {
                                    issue.serviceId = complainObj.getString("service_id");
                                }
                                if(complainObj.has("service_name")) {
                                    complainObj.getString("service_name");
                                }
                                complainIssues.add(issue);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return complainIssues;
    }

    /**
     * Returns action_data.token, or "" when the input is null, the code is not 200, any level is
     * missing, or action_data is not an object. A numeric token would come back as its digits.
     * getToken at the end of the class forwards here.
     */
    public static String parseToken(String jsonResponse){
        String token = "";
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                // action_data must be an object; a string action_data throws and
                                // leaves "".
                                JSONObject actionDataObj = serviceResponseDataObj.getJSONObject("action_data");
                                if(actionDataObj.has("token")) {
                                    token = actionDataObj.getString("token");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * Same shape as parseToken but reads action_data.redirecturl, all lower case; "" means no URL
     * could be read, whatever the cause.
     */
    public static String parseRedirectUrl(String jsonResponse){
        String url = "";
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                JSONObject actionDataObj = serviceResponseDataObj.getJSONObject("action_data");
                                if(actionDataObj.has("redirecturl")) {
                                    url = actionDataObj.getString("redirecturl");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns action_data converted to text, whatever its JSON type: an object or array as compact
     * JSON, a number or boolean as its text. There is no null check, so a null input ends in the
     * catch and gives "". Compare getActionString, which returns null instead of "" for the same
     * failures.
     */
    public static String extractActionData(String jsonResponse){
        String actionData = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            actionData = serviceResponseDataObj.getString("action_data").toString();
                        }
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return actionData;
    }

    /**
     * Fills TransactionEntry objects key by key: customer and policy details, transaction id,
     * date, user, status, remark, amount, source, commission, TDS and RRN, all kept as text.
     * Because getString accepts any present value, a present key never fails; only a null input, a
     * bad envelope, a non-array action_data (empty list) or a non-object element stops parsing.
     */
    public static ArrayList<TransactionEntry> parseTransactions(String jsonResponse){
        ArrayList<TransactionEntry> transactionEntries =null;
        TransactionEntry transaction = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            transactionEntries = new ArrayList<TransactionEntry>();
                            JSONArray transactionArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<transactionArray.length();i++){
                                transaction = new TransactionEntry();
                                JSONObject transactionObj = transactionArray.getJSONObject(i);
                                if(transactionObj.has("customer_name")) {
                                    transaction.customerName = transactionObj.getString("customer_name");
                                }
                                if(transactionObj.has("customer_mobile")) {
                                    transaction.customerMobile = transactionObj.getString("customer_mobile");
                                }
                                if(transactionObj.has("customer_email")) {
                                    transaction.customerEmail = transactionObj.getString("customer_email");
                                }
                                if(transactionObj.has("policy_name")) {
                                    transaction.policyName = transactionObj.getString("policy_name");
                                }
                                if(transactionObj.has("transaction_id")) {
                                    transaction.transactionId = transactionObj.getString("transaction_id");
                                }
                                if(transactionObj.has("date")) {
                                    transaction.date = transactionObj.getString("date");
                                }
                                if(transactionObj.has("user_name")) {
                                    transaction.userName = transactionObj.getString("user_name");
                                }
                                if(transactionObj.has("status")) {
                                    transaction.status = transactionObj.getString("status");
                                }
                                if(transactionObj.has("remark")) {
                                    transaction.remark = transactionObj.getString("remark");
                                }
                                if(transactionObj.has("amount")) {
                                    transaction.amount = transactionObj.getString("amount");
                                }
                                if(transactionObj.has("source")) {
                                    transaction.source = transactionObj.getString("source");
                                }
                                if(transactionObj.has("commission")) {
                                    transaction.commission = transactionObj.getString("commission");
                                }
                                if(transactionObj.has("tds")) {
                                    transaction.tds = transactionObj.getString("tds");
                                }
                                if(transactionObj.has("rrn_number")) {
                                    transaction.rrnNumber = transactionObj.getString("rrn_number");
                                }
                                // Added even with no keys present, so the list has one entry per
                                // array element unless parsing stopped.
                                transactionEntries.add(transaction);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return transactionEntries;
    }

    /**
     * Reads insurance records field by field; every value is text except amount, which is a
     * double. Because amount is the only typed read, a non-numeric amount is the only field value
     * that can stop the loop. Null input and bad envelope give null; a non-array action_data gives
     * an empty list.
     */
    public static ArrayList<InsuranceRecord> parseInsurances(String jsonResponse){
        ArrayList<InsuranceRecord> insuranceRecords =null;
        InsuranceRecord insuranceRecord = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            insuranceRecords = new ArrayList<InsuranceRecord>();
                            JSONArray insuranceRecordsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i = 0; i < insuranceRecordsArray.length(); i++) {
                                insuranceRecord = new InsuranceRecord();
                                JSONObject insuranceRecordObj = insuranceRecordsArray.getJSONObject(i);
                                if(insuranceRecordObj.has("insurance_id")) {
                                    insuranceRecord.insuranceId = insuranceRecordObj.getString("insurance_id");
                                }
                                if(insuranceRecordObj.has("customer_name")) {
                                    insuranceRecord.customerName = insuranceRecordObj.getString("customer_name");
                                }
                                if(insuranceRecordObj.has("customer_number")) {
                                    insuranceRecord.customerNumber = insuranceRecordObj.getString("customer_number");
                                }
                                if(insuranceRecordObj.has("insurance_date")) {
                                    insuranceRecord.insuranceDate = insuranceRecordObj.getString("insurance_date");
                                }
                                if(insuranceRecordObj.has("status_name")) {
                                    insuranceRecord.statusName = insuranceRecordObj.getString("status_name");
                                }
                                if(insuranceRecordObj.has("amount")) {
                                    // 499 and "499.00" both give 499.0; "N/A" throws and the list
                                    // keeps the records before this one.
                                    insuranceRecord.amount = insuranceRecordObj.getDouble("amount");
                                }
                                if(insuranceRecordObj.has("insurance_type")) {
                                    insuranceRecord.insuranceType = insuranceRecordObj.getString("insurance_type");
                                }
                                if(insuranceRecordObj.has("transaction_id")) {
                                    insuranceRecord.transactionId = insuranceRecordObj.getString("transaction_id");
                                }
                                if(insuranceRecordObj.has("customer_dob")) {
                                    insuranceRecord.customerDob = insuranceRecordObj.getString("customer_dob");
                                }
                                if(insuranceRecordObj.has("customer_email")) {
                                    insuranceRecord.customerEmail = insuranceRecordObj.getString("customer_email");
                                }
                                if(insuranceRecordObj.has("partner_name")) {
                                    insuranceRecord.partnerName = insuranceRecordObj.getString("partner_name");
                                }
                                if(insuranceRecordObj.has("status_id")) {
                                    insuranceRecord.statusId = insuranceRecordObj.getString("status_id");
                                }
                                if(insuranceRecordObj.has("super_distributor_tds")) {
                                    insuranceRecord.superDistributorTds = insuranceRecordObj.getString("super_distributor_tds");
                                }
                                if(insuranceRecordObj.has("master_distributor_tds")) {
                                    insuranceRecord.masterDistributorTds = insuranceRecordObj.getString("master_distributor_tds");
                                }
                                if(insuranceRecordObj.has("distributor_tds")) {
                                    insuranceRecord.distributorTds = insuranceRecordObj.getString("distributor_tds");
                                }
                                if(insuranceRecordObj.has("agent_tds")) {
                                    insuranceRecord.agentTds = insuranceRecordObj.getString("agent_tds");
                                }
                                if(insuranceRecordObj.has("user_id")) {
                                    insuranceRecord.userId = insuranceRecordObj.getString("user_id");
                                }
                                if(insuranceRecordObj.has("super_distributor_id")) {
                                    insuranceRecord.superDistributorId = insuranceRecordObj.getString("super_distributor_id");
                                }
                                if(insuranceRecordObj.has("master_distributor_id")) {
                                    insuranceRecord.masterDistributorId = insuranceRecordObj.getString("master_distributor_id");
                                }
                                if(insuranceRecordObj.has("distributor_id")) {
                                    insuranceRecord.distributorId = insuranceRecordObj.getString("distributor_id");
                                }
                                if(insuranceRecordObj.has("agent_id")) {
                                    insuranceRecord.agentId = insuranceRecordObj.getString("agent_id");
                                }
                                if(insuranceRecordObj.has("super_distributor_commission")) {
                                    insuranceRecord.superDistributorCommission = insuranceRecordObj.getString("super_distributor_commission");
                                }
                                if(insuranceRecordObj.has("master_distributor_commission")) {
                                    insuranceRecord.masterDistributorCommission = insuranceRecordObj.getString("master_distributor_commission");
                                }
                                if(insuranceRecordObj.has("distributor_commission")) {
                                    insuranceRecord.distributorCommission = insuranceRecordObj.getString("distributor_commission");
                                }
                                if(insuranceRecordObj.has("agent_commission")) {
                                    insuranceRecord.agentCommission = insuranceRecordObj.getString("agent_commission");
                                }
                                if(insuranceRecordObj.has("discount")) {
                                    insuranceRecord.discount = insuranceRecordObj.getString("discount");
                                }
                                // One record per array element; keys missing from an element leave
                                // the matching fields unset.
                                insuranceRecords.add(insuranceRecord);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insuranceRecords;
    }

    /**
     * Builds ledger lines for khata accounts from nine required text keys: account id, transaction
     * type, amount, service, mode, txn id, txn date, due date and remarks. The first entry lacking
     * any key ends the loop with the earlier lines kept. A null input or a mismatched envelope
     * gives null.
     */
    public static ArrayList<LedgerEntry2> parseLedger(String jsonResponse){
        ArrayList<LedgerEntry2> entries =null;
        LedgerEntry2 entry = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            entries = new ArrayList<LedgerEntry2>();
                            JSONArray entriesArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<entriesArray.length();i++){
                                JSONObject entryObj = entriesArray.getJSONObject(i);
                                // Positional constructor; the order must match LedgerEntry2, and
                                // as all nine are Strings a swap would compile unnoticed.
                                entry = new LedgerEntry2(entryObj.getString("khata_account_id"),entryObj.getString("transaction_type"),entryObj.getString("amount"),entryObj.getString("service"),
                                        entryObj.getString("mode"),entryObj.getString("txn_id"),entryObj.getString("txn_date"),entryObj.getString("due_date"),entryObj.getString("remarks"));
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
     * Builds one VideoItem per entry from youtube_url, video_name, thumbnail and description, all
     * required; the list keeps the array order. The first entry missing a key ends the loop, and a
     * null input gives null through the catch.
     */
    public static ArrayList<VideoItem> parseVideos(String jsonResponse){
        ArrayList<VideoItem> videos = null;
        VideoItem video = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            videos = new ArrayList<VideoItem>();
                            JSONArray videosArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i = 0; i < videosArray.length(); i++) {
                                JSONObject videoObj = videosArray.getJSONObject(i);
                                video = new VideoItem(videoObj.getString("youtube_url"), videoObj.getString("video_name"),videoObj.getString("thumbnail"),videoObj.getString("description"));
                                videos.add(video);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videos;
    }

    /**
     * Keeps service name, transaction type, debit (dr), credit (cr), balance, transaction id, date
     * and remark for each statement line, all as text. Since every read is getString, a present
     * key never fails; only a non-array action_data (giving an empty list), a non-object element
     * or a bad envelope stops parsing.
     */
    public static ArrayList<StatementEntry> parseStatements(String jsonResponse){
        ArrayList<StatementEntry> statements =null;
        StatementEntry statement = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            statements = new ArrayList<StatementEntry>();
                            JSONArray statementArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<statementArray.length();i++){
                                statement = new StatementEntry();
                                JSONObject statementObj = statementArray.getJSONObject(i);
                                if(statementObj.has("service_name")) {
                                    statement.serviceName = statementObj.getString("service_name");
                                }
                                if(statementObj.has("transaction_type")) {
                                    statement.transactionType = statementObj.getString("transaction_type");
                                }
                                if(statementObj.has("dr")) {
                                    // dr and cr stay as text, so amounts like 150 arrive as "150"
                                    // and the caller does any arithmetic.
                                    statement.dr = statementObj.getString("dr");
                                }
                                if(statementObj.has("cr")) {
                                    statement.cr = statementObj.getString("cr");
                                }
                                if(statementObj.has("balance")) {
                                    statement.balance = statementObj.getString("balance");
                                }
                                if(statementObj.has("transaction_id")) {
                                    statement.transactionId = statementObj.getString("transaction_id");
                                }
                                if(statementObj.has("date")) {
                                    statement.date = statementObj.getString("date");
                                }
                                if(statementObj.has("user_name")) {
                                    statementObj.getString("user_name");
                                }
                                if(statementObj.has("status")) {
                                    statementObj.getString("status");
                                }
                                if(statementObj.has("remark")) {
                                    statement.remark = statementObj.getString("remark");
                                }
                                if(statementObj.has("amount")) {
                                    statementObj.getString("amount");
                                }
                                if(statementObj.has("source")) {
                                    statementObj.getString("source");
                                }
                                if(statementObj.has("commission")) {
                                    statementObj.getString("commission");
                                }
                                if(statementObj.has("rrn_number")) {
                                    statementObj.getString("rrn_number");
                                }
                                statements.add(statement);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statements;
    }

    /**
     * Reads the user's bank accounts, copying each field only when its key exists.
     * is_preferred_bank is stored in preferred and is_pay_accept in selected, both as booleans,
     * and user_bank_id as an int. The null check sits outside the try, so a null input returns
     * null directly. A typed value that does not fit, e.g. is_pay_accept sent as "yes", stops the
     * loop with the earlier accounts kept.
     */
    public static ArrayList<BankDetail> parseBankDetails(String jsonResponse){
        ArrayList<BankDetail> bankDetails =null;
        BankDetail bankDetail = null;
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                bankDetails = new ArrayList<BankDetail>();
                                JSONArray bankDetailsArray = serviceResponseDataObj.getJSONArray("action_data");
                                for (int i = 0; i < bankDetailsArray.length(); i++) {
                                    bankDetail = new BankDetail();
                                    JSONObject bankDetailObj = bankDetailsArray.getJSONObject(i);
                                    if (bankDetailObj.has("bank_name")) {
                                        bankDetail.bankName = bankDetailObj.getString("bank_name");
                                    }
                                    if (bankDetailObj.has("branch")) {
                                        bankDetail.branch = bankDetailObj.getString("branch");
                                    }
                                    if (bankDetailObj.has("account_name")) {
                                        bankDetail.accountName = bankDetailObj.getString("account_name");
                                    }
                                    if (bankDetailObj.has("account_number")) {
                                        bankDetail.accountNumber = bankDetailObj.getString("account_number");
                                    }
                                    if (bankDetailObj.has("ifsc_code")) {
                                        bankDetail.ifsc = bankDetailObj.getString("ifsc_code");
                                    }
                                    if (bankDetailObj.has("bank_id")) {
                                        bankDetail.bankId = bankDetailObj.getString("bank_id");
                                    }
                                    if (bankDetailObj.has("is_preferred_bank")) {
                                        // Accepts true/false or the strings "true"/"false"; 1 or 0
                                        // throw.
                                        bankDetail.preferred = bankDetailObj.getBoolean("is_preferred_bank");
                                    }
                                    if (bankDetailObj.has("preferred_sequence_order")) {
                                        bankDetail.preferredSequenceOrder = bankDetailObj.getString("preferred_sequence_order");
                                    }
                                    if (bankDetailObj.has("is_pay_accept")) {
                                        bankDetail.selected = bankDetailObj.getBoolean("is_pay_accept");
                                    }
                                    if (bankDetailObj.has("user_bank_id")) {
                                        // user_bank_id must be a number or numeric text, e.g. 17
                                        // or "17".
                                        bankDetail.userBankId = bankDetailObj.getInt("user_bank_id");
                                    }
                                    // BankDetail has no field for the three availability keys: they are read, not kept
                                    if (bankDetailObj.has("status")) {
                                        bankDetail.status = bankDetailObj.getString("status");
                                    }
                                    if (bankDetailObj.has("imps_available")) {
                                        bankDetailObj.getString("imps_available");
                                    }
                                    if (bankDetailObj.has("neft_available")) {
                                        bankDetailObj.getString("neft_available");
                                    }
                                    if (bankDetailObj.has("account_verification_available")) {
                                        bankDetailObj.getString("account_verification_available");
                                    }
                                    // One BankDetail per element; the three availability keys
                                    // above leave no trace on it.
                                    bankDetails.add(bankDetail);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bankDetails;
    }



    /**
     * Returns action_data as text, or "" for a null input, a bad envelope or a missing key. It
     * checks service_response_data for presence and null first, unlike extractActionString, and it
     * does not reject a JSON null action_data, which getString on Android returns as the text
     * "null".
     */
    public static String extractActionText(String strResponse) {
        String strActionData = "";

        try {
            if (strResponse != null) {
                JSONObject jObj = new JSONObject(strResponse);
                if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                    int service_response_code = jObj.getInt("service_response_code");
                    if (service_response_code == 200) {
                        if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                            JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                            if (serviceResponseData.has("action_data")) {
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
     * Returns action_data as text, "" otherwise. service_response_data is fetched without a has()
     * check, so a 200 reply lacking it throws and gives "". A JSON null action_data is treated as
     * missing. A null input ends in the catch. The value read is also printed to standard output.
     */
    public static String extractActionString(String strResponse) {
        String strActionData = "";

        try {
            JSONObject jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int service_response_code = jObj.getInt("service_response_code");
                if (service_response_code == 200) {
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
     * Returns action_data as text under the same rules as extractActionText, except that a JSON
     * null action_data is rejected and gives "". On the way it writes error-level log lines "0",
     * "1" and "2" under TAG as it passes each nesting level, so logcat shows how far a reply got
     * before the method gave up.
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
     * Primitive version of getActionFlag: false covers both a real false flag and every failure
     * (null input, non-200 code, missing keys, a value that is not a boolean or boolean text).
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
                                // "true" and "false" text are accepted as well as JSON booleans; 1
                                // throws and leaves false.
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
     * Reads action_data.mobile.isverified when isMobile is true, otherwise
     * action_data.email.isverified. The chosen branch is checked with has() only, so a branch
     * without isverified, or with a non-boolean one, throws and returns false, the same as any
     * failed parse. isKycOtpVerified and isResetOtpVerified both forward here; isVerified reads
     * the same flags one level lower, under item1.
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
     * Builds the signed-in user's profile from an action_data object, copying each field only when
     * its key exists. The B2BUser is created as soon as action_data is present, so a failure
     * partway returns a partly filled user instead of null. Numbers (balance, coins, user_type_id,
     * rating_id, account_status) and flags need values of the matching type; a mismatch throws and
     * skips every later field, including the bank block and sign_up_info.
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
                                b2BUser = new B2BUser();
                                // action_data must be an object; otherwise getJSONObject throws
                                // and the empty B2BUser created above is returned.
                                JSONObject action_data = serviceResponseData.getJSONObject("action_data");
                                System.out.println("action_data_toString:" + action_data.toString());
                                if (action_data.has("user_id")) {
                                    b2BUser.userId = action_data.getString("user_id");
                                }
                                if (action_data.has("first_name")) {
                                    b2BUser.firstName = action_data.getString("first_name");
                                }
                                if (action_data.has("last_name")) {
                                    b2BUser.lastName = action_data.getString("last_name");
                                }
                                if (action_data.has("email")) {
                                    b2BUser.email = action_data.getString("email");
                                }
                                if (action_data.has("mobile")) {
                                    b2BUser.mobile = action_data.getString("mobile");
                                }
                                if (action_data.has("comp_code")) {
                                    b2BUser.compCode = action_data.getString("comp_code");
                                }
                                if (action_data.has("balance")) {
                                    // balance accepts a number or numeric text, e.g. 1520.75 or
                                    // "1520.75"; coins and user_type_id below need int-readable
                                    // values.
                                    b2BUser.balance = action_data.getDouble("balance");
                                }
                                if (action_data.has("coins")) {
                                    b2BUser.coins = action_data.getInt("coins");
                                }
                                if (action_data.has("user_type_id")) {
                                    b2BUser.userTypeId = action_data.getInt("user_type_id");
                                }
                                if (action_data.has("is_kyc_complete")) {
                                    b2BUser.kycComplete = action_data.getBoolean("is_kyc_complete");
                                }
                                // rating_id, like is_verified and account_status further down, is
                                // skipped when JSON null, because getInt and getBoolean throw on a
                                // null value; the other typed reads have no such guard.
                                if (action_data.has("rating_id") && !action_data.isNull("rating_id")) {
                                    b2BUser.ratingId = action_data.getInt("rating_id");
                                }
                                if (action_data.has("user_type")) {
                                    b2BUser.userType = action_data.getString("user_type");
                                }
                                if (action_data.has("state_id")) {
                                    b2BUser.stateId = action_data.getString("state_id");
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
                                    b2BUser.panNo = action_data.getString("personal_pan");
                                }
                                if (action_data.has("address")) {
                                    b2BUser.address = action_data.getString("address");
                                }
                                if (action_data.has("pincode")) {
                                    b2BUser.pinCode = action_data.getString("pincode");
                                }
                                if (action_data.has("dob")) {
                                    b2BUser.dob = action_data.getString("dob");
                                }
                                if (action_data.has("business_name")) {
                                    b2BUser.businessName = action_data.getString("business_name");
                                }
                                if (action_data.has("business_pan")) {
                                    b2BUser.businessPan = action_data.getString("business_pan");
                                }
                                if (action_data.has("business_address")) {
                                    b2BUser.businessAddress = action_data.getString("business_address");
                                }
                                if (action_data.has("gst_number")) {
                                    b2BUser.gstNo = action_data.getString("gst_number");
                                }
                                if (action_data.has("business_pincode")) {
                                    b2BUser.businessPincode = action_data.getString("business_pincode");
                                }
                                if (action_data.has("business_city")) {
                                    b2BUser.businessCity = action_data.getString("business_city");
                                }
                                if (action_data.has("business_state")) {
                                    b2BUser.businessState = action_data.getString("business_state");
                                }
                                if (action_data.has("next_process_step_id")) {
                                    // next_process_step_id is read as an int and stored as text,
                                    // e.g. 3 becomes "3"; status therefore holds this step number,
                                    // not a status name.
                                    b2BUser.status = String.valueOf(action_data.getInt("next_process_step_id"));
                                }
                                // Whether the submitted KYC was verified, and the account status
                                // (0 while the account is not yet activated).
                                if (action_data.has("is_verified") && !action_data.isNull("is_verified")) {
                                    b2BUser.isVerified = action_data.getBoolean("is_verified");
                                }
                                if (action_data.has("account_status") && !action_data.isNull("account_status")) {
                                    b2BUser.statusCode = action_data.getInt("account_status");
                                }
                                // The user's own bank account, nested under "bank" as the profile
                                // payloads send it.
                                if (action_data.has("bank") && !action_data.isNull("bank")) {
                                    JSONObject bank = action_data.getJSONObject("bank");
                                    // The opt getters never throw: a missing bank_id gives 0 and a
                                    // missing text key gives "", so a partial bank object still
                                    // fills all five fields.
                                    b2BUser.bankId = bank.optInt("bank_id");
                                    b2BUser.bankName = bank.optString("bank_name");
                                    b2BUser.accountName = bank.optString("account_name");
                                    b2BUser.accountNumber = bank.optString("account_number");
                                    b2BUser.ifscCode = bank.optString("ifsc_code");
                                }

                                // These getString calls have no has() guard, so city, state and
                                // country must all be present; if one is missing the exception
                                // skips sign_up_info below, though the user filled so far is still
                                // returned.
                                System.out.println("action_data_city:" + action_data.getString("city"));
                                System.out.println("action_data_state:" + action_data.getString("state"));
                                System.out.println("action_data_country:" + action_data.getString("country"));

                                // sign_up_info must be an object when present; each of its five
                                // flags is optional but needs a boolean value when sent.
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
                                        b2BUser.isVideoRejected = sign_up_info.getBoolean("video_rejected");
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
     * Returns only the first element of the action_data array as an Operator with its id and name;
     * later elements are ignored. An empty array, a bad envelope, a non-array action_data or a
     * null input all give null.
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
                                // The empty-array check keeps getJSONObject(0) from throwing;
                                // operator stays null in that case.
                                if (action_data.length() > 0) {
                                    JSONObject jsonObject = action_data.getJSONObject(0);
                                    operator = new Operator();
                                    if (jsonObject.has("operator_id")) {
                                        // operator_id must be an int or numeric text; otherwise
                                        // the new Operator is returned with no fields set, because
                                        // the exception skips the name too.
                                        operator.operatorId = jsonObject.getInt("operator_id");
                                    }
                                    if (jsonObject.has("operator_name")) {
                                        operator.operatorName = jsonObject.getString("operator_name");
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
     * Like parseOperator but for circles: first array element only, circle_id into circleId and
     * circle_name into name. parseCircles further down writes circle_name to circleName instead,
     * so the two results carry the name in different fields.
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
                                if (action_data.length() > 0) {
                                    JSONObject jsonObject = action_data.getJSONObject(0);
                                    circle = new Circle();
                                    if (jsonObject.has("circle_id")) {
                                        circle.circleId = jsonObject.getInt("circle_id");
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
     * Lists past recharges with mobile number, amount, transaction id (stored in txn_id), time,
     * status name, operator name and discount. amount and discount are doubles and need numeric
     * values; a non-numeric one ends the loop with earlier rows kept. There is no null check, so a
     * null input gives null through the catch.
     */
    public static ArrayList<RechargeHistory> parseRechargeHistory(String strResponse) {
        ArrayList<RechargeHistory> arr_Notification = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int serviceResCode = jObj.getInt("service_response_code");
                if (serviceResCode == 200) {
                    if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                        JSONObject jsonObject = jObj.getJSONObject("service_response_data");
                        if (jsonObject.has("action_data")) {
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
                                    // e.g. 199 or "199" give 199.0.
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
     * Returns a one-element list with the first and last name from an action_data object; both
     * keys are required, and if either is missing the list created just before stays empty.
     * service_response_data is fetched without has(), so a 200 reply lacking it gives null, as
     * does a JSON null action_data.
     */
    public static ArrayList<PersonName> parseUserName(String strResponse) {
        ArrayList<PersonName> personNames = null;
        try {
            JSONObject jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int service_response_code = jObj.getInt("service_response_code");
                if (service_response_code == 200) {
                    JSONObject serviceResponseData = jObj.getJSONObject("service_response_data");
                    if (serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data")) {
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
     * Reads action_data.aeps_channel_kyc into label/value pairs built from channel_id and status.
     * The list is created as soon as action_data exists, so a reply without aeps_channel_kyc gives
     * an empty list, not null; null means a null input or a mismatched envelope. parseChannelKyc
     * converts the result to KeyValue items.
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
                                arr_AepsChannelInfo = new ArrayList<LabelValue>();
                                arr_AepsChannelInfo.clear();
                                JSONObject jsonRawData = serviceResponseData.getJSONObject("action_data");
                                if (jsonRawData.has("aeps_channel_kyc") && !jsonRawData.isNull("aeps_channel_kyc")) {
                                    JSONArray jsonArray = jsonRawData.getJSONArray("aeps_channel_kyc");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonData = jsonArray.getJSONObject(i);
                                        // Both keys are required; status is taken as text even
                                        // when sent as a number or boolean, e.g. true becomes
                                        // "true".
                                        LabelValue channelInfo = new LabelValue(
                                                jsonData.getString("channel_id"),
                                                jsonData.getString("status")
                                        );

                                        arr_AepsChannelInfo.add(channelInfo);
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
     * Reads the matm array of the charges object into charge type, amount range and a charge
     * amount. The reply's discount value is stored in the charge field, whereas the other charge
     * parsers store it in a discount field. Returns null unless matm is present and not JSON null.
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
                                JSONObject jsonRawData = serviceResponseData.getJSONObject("action_data");
                                if (jsonRawData.has("matm") && !jsonRawData.isNull("matm")) {
                                    arrMatmCharges = new ArrayList<MatmCharge>();
                                    JSONArray jsonArray = jsonRawData.getJSONArray("matm");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MatmCharge charge = new MatmCharge();
                                        JSONObject jsonData = jsonArray.getJSONObject(i);

                                        if (jsonData.has("charge_type")) {
                                            charge.chargeType = jsonData.getString("charge_type");
                                        }

                                        if (jsonData.has("amount_range")) {
                                            charge.amountRange = jsonData.getString("amount_range");
                                        }

                                        if (jsonData.has("discount")) {
                                            // discount goes into charge; e.g. 0.5 gives charge
                                            // 0.5, and a non-numeric value ends the loop.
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
     * Builds a CdmBankDetails from an action_data object. Only four values are kept: ifsc_code as
     * ifscCode, ecollection_account_number as accountNumber, beneficiary_name as accountHolderName
     * and cdm_bank_name as bankName. A null input returns null before any parsing; otherwise the
     * object exists once action_data is present and keeps whatever fields were read before any
     * failure.
     */
    public static CdmBankDetails parseCdmBankDetails(String strResponse) {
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
                                // Created before action_data is read, so a non-object action_data
                                // returns an empty CdmBankDetails rather than null.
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
                                    // The account number comes from ecollection_account_number,
                                    // not from cdm_account_number or customer_account_number.
                                    bankDetails.accountNumber = action_data.getString("ecollection_account_number");
                                }
                                if (action_data.has("cdm_account_number")) {
                                    String cdm_account_number = action_data.getString("cdm_account_number");
                                }
                                if (action_data.has("beneficiary_name")) {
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
     * Lists notifications with message, id, image, read state, title, expiry, encrypted id,
     * promotional flag, service, time and button settings. message and service_name are skipped
     * when JSON null; the other keys use has() only. notification_message_id must be an int and
     * the two flags booleans, or the loop stops with earlier notifications kept. A null input
     * gives null through the catch.
     */
    public static ArrayList<Notification2> parseNotifications(String strResponse) {
        ArrayList<Notification2> arr_Notification = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(strResponse);
            if (jObj.has("service_response_code") && !jObj.isNull("service_response_code")) {
                int serviceResCode = jObj.getInt("service_response_code");
                if (serviceResCode == 200) {
                    if (jObj.has("service_response_data") && !jObj.isNull("service_response_data")) {
                        JSONObject jsonObject = jObj.getJSONObject("service_response_data");
                        if (jsonObject.has("action_data")) {
                            arr_Notification = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Notification2 notification2 = new Notification2();
                                JSONObject notificationObj = jsonArray.getJSONObject(i);
                                if (notificationObj.has("message") && !notificationObj.isNull("message")) {
                                    // The message text is stored in btn_message.
                                    notification2.btn_message = notificationObj.getString("message");
                                }
                                if (notificationObj.has("notification_message_id")) {
                                    notification2.notificationId = notificationObj.getInt("notification_message_id");
                                }
                                if (notificationObj.has("notification_image")) {
                                    notification2.imageUrl = notificationObj.getString("notification_image");
                                }
                                if (notificationObj.has("notification_read_status")) {
                                    // notification_read_status must be a boolean or "true"/"false"
                                    // text.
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
                                // One Notification2 per array element, in array order.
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


    /**
     * Get list of operators from service response
     *
     * @param strJSON Response
     * @return Array of operators
     */
    public static ArrayList<Operator> parseOperators(String strJSON) {
        // The early return below makes a null input give null without a printed trace; a
        // mismatched envelope also gives null.
        ArrayList<Operator> operators = null;
        if (strJSON == null) {
            return operators;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            // Created once action_data is present, so a non-array action_data
                            // gives an empty list.
                            operators = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                Operator operator = new Operator();
                                JSONObject objOperator = aOperators.getJSONObject(i);

                                if (objOperator.has("operator_id")) {
                                    // operator_id must be int-readable; a bad value drops this
                                    // operator and all later ones.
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

                                // Each Operator carries only id, name and logo URL.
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
        // The filter at the end of the loop means the returned list can be shorter than the array;
        // null still means a null input or bad envelope, and an empty list means no row had mode
        // Deposit.
        ArrayList<Beneficiary> deposits = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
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
                                    // amount and service_charge are doubles; a non-numeric value
                                    // stops the loop even in a row that the filter would have
                                    // dropped.
                                    deposit.amount = objDeposit.getDouble("amount");
                                }
                                if (objDeposit.has("transaction_id")) {
                                    deposit.transactionId = objDeposit.getString("transaction_id");
                                }
                                if (objDeposit.has("tran_date")) {
                                    deposit.tranDate = objDeposit.getString("tran_date");
                                }
                                // comments alone is skipped when JSON null; other text keys use
                                // has() only.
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
                                // Filtering happens after the object is filled: mode is trimmed
                                // and compared ignoring case, so " deposit " and "DEPOSIT" are
                                // kept while "Withdrawal" or a missing mode are dropped.
                                // parseWithdrawals2 has the same shape with the opposite filter.
                                if (objDeposit.has("mode")) {
                                    String strMode = objDeposit.getString("mode");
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
        // null for a null input or mismatched envelope; an empty list when action_data is not an
        // array.
        ArrayList<SettlementRecord> settlements = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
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
                                    // Only transaction id, date, status, amount, commission and
                                    // tds are stored on the SettlementRecord; amount, commission
                                    // and tds are doubles, so "12.5" becomes 12.5 and text such as
                                    // "NA" stops the loop.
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
        // Same outcome rules as the other list parsers: null for a null input or bad envelope, an
        // empty list when action_data is not an array, earlier requests kept when a row fails.
        ArrayList<DepositRequest> depositRequests = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            depositRequests = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                DepositRequest depositRequest = new DepositRequest();
                                JSONObject objDeposit = aOperators.getJSONObject(i);

                                if (objDeposit.has("paymode")) {
                                    // paymode and status are ints, amount a double and the three
                                    // proof flags booleans; a value of the wrong type stops the
                                    // loop with earlier requests kept.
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
                                    depositRequest.verified = objDeposit.getBoolean("verified");
                                }
                                if (objDeposit.has("need_proof")) {
                                    depositRequest.needProof = objDeposit.getBoolean("need_proof");
                                }
                                if (objDeposit.has("proof_uploaded")) {
                                    depositRequest.proofUploaded = objDeposit.getBoolean("proof_uploaded");
                                }
                                // deposit_details must be an object when present, else
                                // getJSONObject throws; only its remark is kept, and a missing
                                // remark leaves the field unset.
                                if (objDeposit.has("deposit_details")) {
                                    JSONObject objDepositDetails = objDeposit.getJSONObject("deposit_details");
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
        // null for a null input or bad envelope; an empty list when action_data is not an array.
        ArrayList<ServiceTransaction> transactions = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            transactions = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                ServiceTransaction transaction = new ServiceTransaction();
                                JSONObject obj_transaction = aOperators.getJSONObject(i);

                                if (obj_transaction.has("transaction_id")) {
                                    transaction.transactionId = obj_transaction.getString("transaction_id");
                                }
                                if (obj_transaction.has("amount")) {
                                    // amount is a double and status_id an int; every other field,
                                    // including the commission and TDS figures, is kept as text.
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
        // null for a null input or bad envelope; an empty list when action_data is not an array.
        ArrayList<WithdrawRecord> settlements = null;

        try {
            JSONObject obj = new JSONObject(strJSON);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            settlements = new ArrayList<>();
                            JSONArray aOperators = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aOperators.length(); i++) {
                                WithdrawRecord record = new WithdrawRecord();
                                JSONObject objSettle = aOperators.getJSONObject(i);

                                if (objSettle.has("ref_id")) {
                                    String ref_id = objSettle.getString("ref_id");
                                }
                                if (objSettle.has("withdraw_by")) {
                                    // Only withdraw_by, transaction id, date, status, remark and
                                    // amount (as a double) are stored on the WithdrawRecord.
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
                                    // e.g. 2000 or "2000" give 2000.0; non-numeric text ends the
                                    // loop.
                                    record.amount = objSettle.getDouble("amount");
                                }
                                if (objSettle.has("source")) {
                                    String source = objSettle.getString("source");
                                }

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
        // A null input returns null at once, the same value a bad envelope gives.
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
                                    // pg_charge is a double and payment_mode_id an int;
                                    // pg_charge_type is kept as text alongside them.
                                    pgCharge.pgCharge = objCharge.getDouble("pg_charge");
                                }
                                if (objCharge.has("pg_charge_type")) {
                                    pgCharge.pgChargeType = objCharge.getString("pg_charge_type");
                                }
                                if (objCharge.has("payment_mode_id")) {
                                    pgCharge.paymentModeId = objCharge.getInt("payment_mode_id");
                                }

                                // One PgCharge per element; a row with a wrong-typed value ends
                                // the loop with earlier charges kept.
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
        // No null check; a null input ends in the catch and gives null.
        ArrayList<LedgerEntry> entries = null;

        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    if (obj.has("service_response_data") && !obj.isNull("service_response_data")) {
                        JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                        if (objServiceResponse.has("action_data")) {
                            entries = new ArrayList<>();
                            JSONArray aEntries = objServiceResponse.getJSONArray("action_data");
                            for (int i = 0; i < aEntries.length(); i++) {
                                JSONObject objEntry = aEntries.getJSONObject(i);
                                // Six required text keys: transaction_id, amount, inserted_on,
                                // comp_code, mobile, comments. A missing one throws and the
                                // entries before it are returned.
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
        boolean success = false;
        // null input short-circuits to false.
        if (strJSON == null) {
            return success;
        }

        try {
            JSONObject obj = new JSONObject(strJSON);

            // Only the code is checked: a 200 reply with no service_response_data still counts as
            // success. Numeric text "200" also passes, since getInt reads numeric strings on
            // Android's org.json.
            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Get action data from JSON as a string
     *
     * @param strJSON Service provider response
     * @return Action data, or an empty string
     */
    public static String getActionData(String strJSON) {
        String strAmount = "";

        // A null input returns "" at once.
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
                            // The value comes back as text whatever its JSON type, so a number 250
                            // gives "250" and an object gives its JSON text.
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
            // No null check; a null input ends in the catch and gives "".
            JSONObject obj = new JSONObject(strResponse);

            if (obj.has("service_response_code") && !obj.isNull("service_response_code")) {
                int code = obj.getInt("service_response_code");
                if (code == 200) {
                    // Fetched without has(): a 200 reply lacking service_response_data throws and
                    // returns "". action_data must be an object, else "" too.
                    JSONObject objServiceResponse = obj.getJSONObject("service_response_data");
                    if (objServiceResponse.has("action_data")) {
                        if (!objServiceResponse.isNull("action_data")) {
                            JSONObject jObj = objServiceResponse.getJSONObject("action_data");
                            // the server may send the misspelled "messge" key instead of "message"
                            if (!jObj.isNull("messge")) {
                                message = jObj.getString("messge");
                            } else {
                                // Reached when messge is absent or JSON null; e.g.
                                // {"message":"Done"} gives "Done", while
                                // {"messge":"A","message":"B"} gives "A".
                                if (!jObj.isNull("message")) {
                                    message = jObj.getString("message");
                                }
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
     * Same as getResponseMessage but reads only message, never messge, and returns "" at once for
     * a null input. getMessage2 forwards here.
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
                            // action_data must be an object; a string action_data throws and gives
                            // "".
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
        // Reads a top-level amount key with no envelope check, so it suits a bare object such as
        // {"amount":"250"} and ignores any service_response_code. Returns "" when the key is
        // absent, the input is null or the text is not a JSON object. A numeric amount comes back
        // as text, e.g. 250 becomes "250".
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

      /**
       * Returns action_data.current_balance as a Double, or null when the input is null, the code
       * is not 200, any key is missing or the balance is not numeric. The code check is one
       * short-circuit condition, so getInt runs only after the key is known to be present and
       * non-null. getBalance forwards here, and getCurrentBalance produces the same result.
       */
      public static Double parseCurrentBalance(String strResponse ) {
        Double currentBalance = null;
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONObject actionDataObj = serviceResponseData.getJSONObject("action_data");
                            if(actionDataObj.has("current_balance")) {
                                // 1500 or "1500.50" both read; a non-numeric value throws and
                                // leaves null.
                                currentBalance = actionDataObj.getDouble("current_balance");
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return currentBalance;
    }

    /**
     * Returns action_data as text, or null (not "") when anything is missing or fails;
     * parseActionDataText is the same but returns "" in those cases.
     */
    public static String parseActionData(String strResponse) {
        String strMiniStmt = null;
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                             strMiniStmt = serviceResponseData.getString("action_data");
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strMiniStmt;
    }

    /**
     * Scans an action_data array of {key, value} entries and returns the value of the first entry
     * whose key is key_id, ignoring case; e.g.
     * [{"key":"mode","value":"x"},{"key":"KEY_ID","value":"k1"}] gives "k1". Returns null when no
     * entry matches, the array is empty, or the reply cannot be read.
     */
    public static String parseKeyIdValue(String strResponse) {
        String keyIdValue = null;
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONArray jActionDataArray = serviceResponseData.getJSONArray("action_data");
                            for (int index = 0; index < jActionDataArray.length(); index++) {
                                JSONObject actionDataObj = jActionDataArray.getJSONObject(index);
                                // Entries lacking key or value are passed over; an element that is
                                // not an object throws and ends the scan with null if no match was
                                // found before it.
                                if( actionDataObj != null &&
                                        actionDataObj.has("key") && actionDataObj.getString("key").equalsIgnoreCase("key_id") && actionDataObj.has("value")) {
                                    keyIdValue = actionDataObj.getString("value");
                                    // break keeps the first match; a later entry with key_id is
                                    // never read.
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return keyIdValue;
    }

    /**
     * Turns action_data.charges into slabs of range, mode and charges text, each paired with the
     * single action_data.tax value. The list is created before charges is checked, so a reply
     * without charges gives an empty list, while null means a null input or a bad envelope. Every
     * slab needs range, mode and charges.
     */
    public static ArrayList<ChargeSlab> parseCharges(String strResponse) {
        ArrayList<ChargeSlab> chargeSlabArray = null;
        if(null != strResponse ) {
            try {
                JSONObject jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONObject actionDataObj = serviceResponseData.getJSONObject("action_data");
                            chargeSlabArray = new ArrayList<>();
                            chargeSlabArray.clear();
                            if( actionDataObj.has("charges")){
                                JSONArray chargesArray = actionDataObj.getJSONArray("charges");
                                // Read once before the loop and shared by every slab, e.g. tax "5"
                                // with two slabs gives two ChargeSlab objects each carrying "5".
                                // tax must exist whenever charges does: if it is missing the
                                // exception leaves the list empty even though slabs were sent.
                                String taxValue = actionDataObj.getString("tax");
                                for (int index = 0; index < chargesArray.length(); index++) {
                                    JSONObject slabObj = chargesArray.getJSONObject(index);
                                    ChargeSlab slab = new ChargeSlab(slabObj.getString("range"), slabObj.getString("mode"), slabObj.getString("charges"), taxValue);
                                    chargeSlabArray.add(slab);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return chargeSlabArray;
    }

    /**
     * Identical to parseActionData except that failures give "" instead of null.
     */
    public static String parseActionDataText(String strResponse) {
        String strActionDataValue = "";
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            strActionDataValue = serviceResponseData.getString("action_data");
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strActionDataValue;
    }

    /**
     * Reads a top-level transaction_id with no envelope check; "" when the key is absent, for a
     * null input, or for text that is not a JSON object. A numeric id comes back as its digits.
     */
    public static String parseTransactionId(String strResponse) {
        String transactionId = "";
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("transaction_id") ){
                    transactionId = jObject.getString("transaction_id");
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return transactionId;
    }

    /**
     * Returns action_data.message from a 200 reply; "" when any level is missing, the input is
     * null, or action_data is not an object. getActionMessage gives the same result.
     */
    public static String parseActionMessage(String strResponse) {
        String strMessage = "";
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONObject actionDataObj = serviceResponseData.getJSONObject("action_data");
                            if(actionDataObj.has("message")) {
                                strMessage = actionDataObj.getString("message");
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strMessage;
    }

    /**
     * Returns action_data re-serialised as JSON text, but only when it is an object: an array or
     * scalar action_data throws in getJSONObject and gives "". getActionDataJson forwards here.
     */
    public static String parseActionDataJson(String strResponse) {
        String strActionData = "";
        if(null != strResponse ) {
            try {
                JSONObject  jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            strActionData = serviceResponseData.getJSONObject("action_data").toString();
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strActionData;
    }

    /**
     * Returns action_data.messge (this spelling only) from a 200 reply, or "" otherwise.
     * service_response_data is fetched without has(), and a null input throws at toString() and
     * ends in the catch. The message read is printed to standard output.
     */
    public static String parseMessageWithAmount(String strResponse){
			String message = "";
			
			 try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                if( serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data") ){
                    JSONObject jActionObj = serviceResponseData.getJSONObject("action_data");
                        // amount must be present and numeric before messge is read: a missing or
                        // non-numeric amount throws and gives "", even when messge itself is
                        // present.
                        jActionObj.getDouble("amount");
                        message = jActionObj.getString("messge");
                        System.out.println("strResponse:"+message);
                }
            }
					}catch (Exception ex){
						ex.printStackTrace();	
		}
			return message;
	}
    
	/**
	 * Reads account movement rows like parseDeposits but keeps only those whose mode, trimmed and
	 * ignoring case, is Withdrawal. Rows are fully parsed before the filter, so a bad amount or
	 * service_charge in any row, kept or not, ends the loop. A null input throws at toString() and
	 * gives null.
	 */
	public static ArrayList<Beneficiary> parseWithdrawals2(String strResponse){
			ArrayList<Beneficiary> beneficiariesArray = null;
				try{
				JSONObject jObject = new JSONObject(strResponse.toString());
				if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
					if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
						JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
						if( serviceResponseData.has("action_data") ){
                            beneficiariesArray= new ArrayList<Beneficiary>();
							JSONArray jsonBankDetailList = serviceResponseData.getJSONArray("action_data");
							for (int i = 0; i < jsonBankDetailList.length(); i++) {
								Beneficiary bankAccount = new Beneficiary();
								JSONObject jActionObj = jsonBankDetailList.getJSONObject(i);
								if(jActionObj.has("mode")){
                                    bankAccount.mode = jActionObj.getString("mode");
                                }
                                if(jActionObj.has("remarks")){
                                    bankAccount.remarks = jActionObj.getString("remarks");
                                }
                                if(jActionObj.has("amount")){
                                    // e.g. 500 or "500" give 500.0.
                                    bankAccount.amount = jActionObj.getDouble("amount");
                                }
								if(jActionObj.has("transaction_id")){
                                    bankAccount.transactionId = jActionObj.getString("transaction_id");

                                }
								if(jActionObj.has("tran_date")){
                                    bankAccount.tranDate = jActionObj.getString("tran_date");
                                }
								if(jActionObj.has("comments") && !jActionObj.isNull("comments")){
                                    bankAccount.comments = jActionObj.getString("comments");
                                }
                                if(jActionObj.has("status_name")){
                                    bankAccount.statusName = jActionObj.getString("status_name");
                                }
                                if(jActionObj.has("pay_mode_name")){
                                    bankAccount.payModeName = jActionObj.getString("pay_mode_name");
                                }
                                if(jActionObj.has("service_charge")){
                                    bankAccount.serviceCharge = jActionObj.getDouble("service_charge");
                                }
								
								//  Only withdrawal in list
								if(jActionObj.has("mode") && jActionObj.getString("mode").trim().compareToIgnoreCase("Withdrawal")==0 )
                                {
                                    beneficiariesArray.add(bankAccount);
                                }

							}
							}
					}
				}
				
			}catch (Exception ex){
				ex.printStackTrace();	
			}
			
			return beneficiariesArray;
	}

    /**
     * Returns action_data as text straight from inside the try; every path that does not reach
     * that return, including exceptions and a null input, falls through to "".
     * parseActionDataValue has the same behaviour.
     */
    public static String parseActionDataString(String strResponse) {
        try {

            JSONObject jObject = new JSONObject(strResponse.toString());
            if (jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200) {
                if (jObject.has("service_response_data") && !jObject.isNull("service_response_data")) {
                    JSONObject serviceResponseData = jObject.getJSONObject("service_response_data");
                    if (serviceResponseData.has("action_data")) {
                        String message = serviceResponseData.getString("action_data").toString();
                        return message;
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
            return "";
        }

	/**
	 * Same body as parseMessageWithAmount: it needs a numeric action_data.amount before it reads
	 * messge, returns "" otherwise, and prints the message.
	 */
	public static String parseMessageOnly(String strResponse){
        String message = "";
        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                if( serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data") ){
                    JSONObject jActionObj = serviceResponseData.getJSONObject("action_data");
                    jActionObj.getDouble("amount");
                    message = jActionObj.getString("messge");
                    System.out.println("strResponse:"+message);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return message;
    }

    /**
     * Lists withdraw requests with header id, amount, bank id, transaction id, date and comments,
     * all as text; since every read is getString, present keys never fail. null means a null input
     * or bad envelope, an empty list means action_data was not an array or had no rows.
     */
    public static ArrayList<WithdrawRequest> parseWithdrawRequests(String strResponse){
        ArrayList<WithdrawRequest> beneficiariesArray = null;
        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        beneficiariesArray= new ArrayList<>();
                        JSONArray jsonBankDetailList = serviceResponseData.getJSONArray("action_data");
                        for (int i = 0; i < jsonBankDetailList.length(); i++) {
                            WithdrawRequest withdrawRequest = new WithdrawRequest();
                            JSONObject jActionObj = jsonBankDetailList.getJSONObject(i);
                            if(jActionObj.has("withdraw_request_header_id")){
                                withdrawRequest.withdrawRequestHeaderId = jActionObj.getString("withdraw_request_header_id");
                            }
                            if(jActionObj.has("amount")){
                                withdrawRequest.amount = jActionObj.getString("amount");
                            }
                            if(jActionObj.has("user_bank_id")){
                                withdrawRequest.userBankId = jActionObj.getString("user_bank_id");
                            }
                            if(jActionObj.has("requestor_user_id")){
                                jActionObj.getString("requestor_user_id");
                            }
                            if(jActionObj.has("remarks")){
                                jActionObj.getString("remarks");
                            }
                            if(jActionObj.has("is_approve")){
                                jActionObj.getString("is_approve");
                            }
                            if(jActionObj.has("source")){
                                jActionObj.getString("source");
                            }
                            if(jActionObj.has("transaction_id")){
                                withdrawRequest.transactionId = jActionObj.getString("transaction_id");
                            }
                            if(jActionObj.has("tran_date")){
                                withdrawRequest.tranDate = jActionObj.getString("tran_date");
                            }
                            if(jActionObj.has("comments")){
                                withdrawRequest.comments = jActionObj.getString("comments");
                            }
                            // One WithdrawRequest per element, in array order.
                            beneficiariesArray.add(withdrawRequest);
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return beneficiariesArray;
    }

    /**
     * Reads the aeps array of the charges object into charge type, amount range and discount per
     * slab. Returns null for a null input, a bad envelope, or an absent or JSON null aeps key; an
     * empty array gives an empty list.
     */
    public static ArrayList<AepsCharge> parseAepsCharges(String strResponse) {
        ArrayList<AepsCharge> chargeSlabArray = null;
        if(null != strResponse ) {
            try {
                JSONObject jObject = new JSONObject(strResponse.toString());
                if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                    if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONObject actionDataObj = serviceResponseData.getJSONObject("action_data");
                            if( actionDataObj.has("aeps") && !actionDataObj.isNull("aeps")){
                                chargeSlabArray = new ArrayList<>();
                                JSONArray chargesArray = actionDataObj.getJSONArray("aeps");
                                for (int index = 0; index < chargesArray.length(); index++) {
                                    AepsCharge aepsCharge = new AepsCharge();
                                    JSONObject slabObj = chargesArray.getJSONObject(index);
                                    if(slabObj.has("charge_type")){
                                        aepsCharge.chargeType = slabObj.getString("charge_type");
                                    }
                                    if( slabObj.has("amount_range")){
                                        aepsCharge.amountRange = slabObj.getString("amount_range");
                                    }
                                    if( slabObj.has("discount")){
                                        // A non-numeric discount ends the loop with the slabs read
                                        // so far.
                                        aepsCharge.discount = slabObj.getDouble("discount");
                                    }
                                    chargeSlabArray.add(aepsCharge);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return chargeSlabArray;
    }

    /**
     * Builds TransactionReport rows from 15 required text keys, from reference_id and
     * service_charge through gst, wallet update time and RRN. The first row missing any of them
     * throws and the list keeps the rows before it. A null input throws at toString() and gives
     * null.
     */
    public static ArrayList<TransactionReport> parseTransactionReports(String strResponse){
        ArrayList<TransactionReport> beneficiariesArray = null;

        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        beneficiariesArray= new ArrayList<TransactionReport>();
                        JSONArray jsonBankDetailList = serviceResponseData.getJSONArray("action_data");
                        for (int i = 0; i < jsonBankDetailList.length(); i++) {
                            JSONObject jActionObj = jsonBankDetailList.getJSONObject(i);
                            // Positional constructor; the order must match TransactionReport, and
                            // since all fifteen are Strings a swap compiles unnoticed.
                            TransactionReport report = new TransactionReport( jActionObj.getString("reference_id"),
                                    jActionObj.getString("service_charge"), jActionObj.getString("gst"), jActionObj.getString("email"),
                                    jActionObj.getString("mobile"), jActionObj.getString("updated_on_wallet"),
                                    jActionObj.getString("transaction_id"), jActionObj.getString("date"), jActionObj.getString("user_name"),
                                    jActionObj.getString("status"), jActionObj.getString("remark"), jActionObj.getString("amount"),
                                    jActionObj.getString("source"), jActionObj.getString("commission"), jActionObj.getString("rrn_number"));
                            beneficiariesArray.add(report);
                        }
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return beneficiariesArray;
    }

    /**
     * Returns action_data as text and prints it. service_response_data is fetched without has(),
     * and a JSON null action_data is rejected, giving "" in both cases; the result matches
     * extractActionString.
     */
    public static String parseActionString(String strResponse){
        String message = "";
        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                if( serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data") ){
                    message = serviceResponseData.getString("action_data");
                    System.out.println("strResponse:"+message);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return message;
    }
      /**
       * Same as parseActionDataString: action_data as text from inside the try, "" on every other
       * path.
       */
      public static String parseActionDataValue(String strResponse ) {
        try {
            JSONObject  jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        String currentBalance = serviceResponseData.getString("action_data");
                        return currentBalance;
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
 

    /**
     * Builds BankAccount objects from 17 required keys, reading even flags such as
     * is_preferred_bank and is_pay_accept as text, so true arrives as "true". The first entry
     * missing any key, bank_logo, is_pay_accept_show and is_self included, stops the loop with
     * earlier accounts kept. parseBankDetails reads similar rows with optional keys and typed
     * flags instead.
     */
    public static ArrayList<BankAccount> parseBankAccounts(String strResponse){
        ArrayList<BankAccount> beneficiariesArray = null;
        try{

            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        beneficiariesArray= new ArrayList<BankAccount>();
                        JSONArray jsonBankDetailList = serviceResponseData.getJSONArray("action_data");
                        for (int i = 0; i < jsonBankDetailList.length(); i++) {
                            JSONObject jActionObj = jsonBankDetailList.getJSONObject(i);
                            // Positional constructor of 17 Strings; the order must match
                            // BankAccount exactly.
                            BankAccount bankAccount = new BankAccount(jActionObj.getString("bank_name"),
                                    jActionObj.getString("branch"), jActionObj.getString("account_name"),
                                    jActionObj.getString("account_number"), jActionObj.getString("ifsc_code"),
                                    jActionObj.getString("bank_id"), jActionObj.getString("is_preferred_bank"),
                                    jActionObj.getString("preferred_sequence_order"), jActionObj.getString("user_bank_id"),
                                    jActionObj.getString("status"),jActionObj.getString("imps_available"), jActionObj.getString("neft_available"),
                                    jActionObj.getString("account_verification_available"), jActionObj.getString("bank_logo"),
                                    jActionObj.getString("is_pay_accept"), jActionObj.getString("is_pay_accept_show"), jActionObj.getString("is_self"));
                            beneficiariesArray.add(bankAccount);
                        }
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return beneficiariesArray;
    }


    /**
     * Builds TransactionRecord4 rows from nine required text keys: transaction_id, amount,
     * customer_email, customer_mobile, inserted_on, reference_id, status_name, status_id and url.
     * The first incomplete row ends the loop; a null input throws at toString() and gives null.
     */
    public static ArrayList<TransactionRecord4> parseTransactionList(String strMoneyRecords){
        ArrayList<TransactionRecord4> beneficiariesArray = null;
        try{
            JSONObject jObject = new JSONObject(strMoneyRecords.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        beneficiariesArray= new ArrayList<TransactionRecord4>();
                        JSONArray jsonBankDetailList = serviceResponseData.getJSONArray("action_data");
                        for (int i = 0; i < jsonBankDetailList.length(); i++) {
                            JSONObject jActionObj = jsonBankDetailList.getJSONObject(i);
                            TransactionRecord4 record = new TransactionRecord4( jActionObj.getString("transaction_id"),
                                    jActionObj.getString("amount"), jActionObj.getString("customer_email"), jActionObj.getString("customer_mobile"),
                                    jActionObj.getString("inserted_on"), jActionObj.getString("reference_id"),
                                    jActionObj.getString("status_name"), jActionObj.getString("status_id"), jActionObj.getString("url"));
                            beneficiariesArray.add(record);
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return beneficiariesArray;
    }

    /**
     * Lists banks with id, name, IFSC and three availability flags (NEFT, IMPS, account
     * verification). Each key is optional, but a present availability value must be a boolean or
     * "true"/"false" text, or the loop stops with earlier banks kept. A null input returns null
     * without parsing.
     */
    public static ArrayList<BankInfo2> parseBankList(String strResponse ) {
        ArrayList<BankInfo2> bankInfoArray = null;
        if(null != strResponse ) {
            try {
                JSONObject jObjectRoot = new JSONObject(strResponse.toString());
                if( jObjectRoot.has("service_response_code") && !jObjectRoot.isNull("service_response_code") &&
                        jObjectRoot.getInt("service_response_code") == 200){
                    if( jObjectRoot.has("service_response_data") && !jObjectRoot.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObjectRoot.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            bankInfoArray= new ArrayList<>();
                            JSONArray jsonBankList = serviceResponseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonBankList.length(); i++) {
                                BankInfo2 bankObj = new BankInfo2();
                                JSONObject jActionObj = jsonBankList.getJSONObject(i);
                                if(jActionObj.has("bank_id"))
                                    bankObj.bankId = jActionObj.getString("bank_id");
                                if(jActionObj.has("bank_name"))
                                    bankObj.bankName = jActionObj.getString("bank_name");
                                if(jActionObj.has("ifsc_code"))
                                    bankObj.ifscCode = jActionObj.getString("ifsc_code");
                                if(jActionObj.has("neft_available"))
                                    bankObj.neftAvailable = jActionObj.getBoolean("neft_available");
                                if(jActionObj.has("imps_available"))
                                    bankObj.impsAvailable = jActionObj.getBoolean("imps_available");
                                if(jActionObj.has("account_verification_available"))
                                    bankObj.accountVerificationAvailable = jActionObj.getBoolean("account_verification_available");
                                // Added even when no key was present, one BankInfo2 per element.
                                bankInfoArray.add(bankObj);
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bankInfoArray;
    }


    /**
     * Unlike most parsers here it never returns null: the list is created up front and stays empty
     * for a null input, a bad envelope, an empty array or a failure on the first entry. Each entry
     * needs all seven keys, and the first incomplete entry ends the loop with earlier ones kept.
     */
    public static ArrayList<PincodeInfo2> parsePincodes(String strResponse){
        ArrayList<PincodeInfo2> pincodeInfoArray = new ArrayList<PincodeInfo2>();
        if(null != strResponse)
        {
            try
            {
                // Response parsing start..
                JSONObject jObjectRoot = new JSONObject(strResponse.toString());
                if( jObjectRoot.has("service_response_code") &&
                        !jObjectRoot.isNull("service_response_code") && jObjectRoot.getInt("service_response_code") == 200){
                    if( jObjectRoot.has("service_response_data") &&
                            !jObjectRoot.isNull("service_response_data") ) {
                        JSONObject serviceResponseData  = jObjectRoot.getJSONObject("service_response_data");
                        if( serviceResponseData.has("action_data") ){
                            JSONArray pincodeObjArray = serviceResponseData.getJSONArray("action_data");
                            if(pincodeObjArray != null && pincodeObjArray.length() > 0 ){
                                pincodeInfoArray.clear();
                                for (int index = 0; index < pincodeObjArray.length(); index++) {
                                    JSONObject pincodeObj  = pincodeObjArray.getJSONObject(index);
                                    // All seven values are taken as text, so a numeric pincode
                                    // such as 123456 becomes "123456".
                                    PincodeInfo2 pincodeInfo = new PincodeInfo2(
                                            pincodeObj.getString("pincode_id"),
                                            pincodeObj.getString("pincode"),
                                            pincodeObj.getString("city_id"),
                                            pincodeObj.getString("city_name"),
                                            pincodeObj.getString("state_id"),
                                            pincodeObj.getString("state_name"),
                                            pincodeObj.getString("mix_name")
                                    );
                                    pincodeInfoArray.add(pincodeInfo);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return pincodeInfoArray;
    }

	
	/**
	 * Collects banner values from action_data.info, reading each numbered banner key in index
	 * order and skipping missing indexes, so banner0, banner3 and banner7 give a three-item list
	 * in that order. Each BannerItem also keeps its key name as its position. The list exists once
	 * action_data is present, so info missing gives an empty list; null means a bad envelope or
	 * input.
	 */
	public static ArrayList<BannerItem> getBanners(String Response){
		ArrayList<BannerItem> lstBannerItems = null;
		
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			// All envelope checks sit in one short-circuit condition, so each getter runs only
			// after the key before it has passed.
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					lstBannerItems = new ArrayList<BannerItem>();
					final JSONObject jData = jResponseData.getJSONObject("action_data");
					
					if (jData.has("info")) {
						final JSONObject jInfo = jData.getJSONObject("info");
						String bannerPos = null;
						
						// banner keys are numbered banner0 .. banner20
						for (int i = 0; i <= 20; i++) {
							bannerPos = "banner" + String.valueOf(i);
							
							if (jInfo.has(bannerPos)) {
								// Values are taken as text; keys above banner20 are never read.
								lstBannerItems.add(new BannerItem(jInfo.getString(bannerPos), bannerPos));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstBannerItems;
	}
	
	
	/**
	 * Indexes pincode entries by pincode_id. The map is created only for a non-empty array, so an
	 * empty array, a null input and a bad reply all give null. pincode_id and pincode are read as
	 * longs, so numeric text like "123456" is accepted, while a non-numeric value ends the loop
	 * with the entries mapped so far.
	 */
	public static HashMap<Long, PincodeInfo> getPincodeMap(String Response){
		HashMap<Long, PincodeInfo> mapData = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						if(jActionDataArray != null && jActionDataArray.length() > 0){
							mapData = new HashMap<Long, PincodeInfo>();
							PincodeInfo objPincodeInfo;
							JSONObject jActionData;
							
							for(int i=0; i < jActionDataArray.length(); i++){
								objPincodeInfo = new PincodeInfo();
								jActionData = jActionDataArray.getJSONObject(i);
								
								if (jActionData.has("pincode_id")) {
									objPincodeInfo.pincodeId = jActionData.getLong("pincode_id");
								}
								
								if (jActionData.has("pincode")) {
									objPincodeInfo.pincode = jActionData.getLong("pincode");
								}
								
								if (jActionData.has("city_id")) {
									jActionData.getLong("city_id");
								}
								
								if (jActionData.has("city_name")) {
									jActionData.getString("city_name");
								}
								
								if (jActionData.has("state_id")) {
									jActionData.getLong("state_id");
								}
								
								if (jActionData.has("state_name")) {
									jActionData.getString("state_name");
								}
								
								if (jActionData.has("mix_name")) {
									objPincodeInfo.mixName = jActionData.getString("mix_name");
								}
								
								// Entries sharing a pincode_id replace one another, so the last
								// one in the array wins.
								mapData.put(objPincodeInfo.pincodeId, objPincodeInfo);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mapData;
	}
	
	
	/**
	 * Reads the bbps array of the charges object: charge type, category name and discount for each
	 * slab. Returns null for a null input, a bad envelope, or an absent or JSON null bbps key; an
	 * empty array gives an empty list.
	 */
	public static ArrayList<BillerCharge> getBbpsCharges(String strResponse) {
		ArrayList<BillerCharge> lstCharges = null;
		
		if (strResponse != null) {
			try {
				final JSONObject jResponse = new JSONObject(strResponse);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200
						&& jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					final JSONObject jServiceData = jResponse.getJSONObject("service_response_data");
					
					if (jServiceData.has("action_data")) {
						final JSONObject jActionData = jServiceData.getJSONObject("action_data");
						
						if ((jActionData.has("bbps")) && (!jActionData.isNull("bbps"))) {
							lstCharges = new ArrayList<BillerCharge>();
							final JSONArray jChargeArray = jActionData.getJSONArray("bbps");
							BillerCharge objCharges;
							JSONObject jCurrentCharge;
							
							for (int i = 0; i < jChargeArray.length(); i++) {
								objCharges = new BillerCharge();
								
								jCurrentCharge = jChargeArray.getJSONObject(i);
								
								if (jCurrentCharge.has("charge_type")) {
									objCharges.chargeType = jCurrentCharge.getString("charge_type");
								}
								
								if (jCurrentCharge.has("category_name")) {
									objCharges.categoryName = jCurrentCharge.getString("category_name");
								}
								
								if (jCurrentCharge.has("discount")) {
									// A non-numeric discount ends the loop with the slabs read so
									// far.
									objCharges.discount = jCurrentCharge.getDouble("discount");
								}
								
								lstCharges.add(objCharges);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstCharges;
	}
	
	/**
	 * Lists recharge plans, copying each field only when its key exists. Ids, validity and channel
	 * counts are ints, plan_id a long, talk_time and price doubles; a value of the wrong type
	 * stops the loop with earlier plans kept. A null input returns null without parsing.
	 */
	public static ArrayList<RechargePlan> getRechargePlans(String Response){
		ArrayList<RechargePlan> lstPlans = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						lstPlans = new ArrayList<RechargePlan>();
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						RechargePlan objRechargePlan;
						JSONObject jActionData;
						
						for(int i=0; i < jActionDataArray.length(); i++){
							objRechargePlan = new RechargePlan();
							jActionData = jActionDataArray.getJSONObject(i);
							
							if (jActionData.has("plan_id")) {
								objRechargePlan.planId = jActionData.getLong("plan_id");
							}
							
							if (jActionData.has("operator_id")) {
								objRechargePlan.operatorId = jActionData.getInt("operator_id");
							}
							
							if (jActionData.has("operator_name")) {
								objRechargePlan.operatorName = jActionData.getString("operator_name");
							}
							
							if (jActionData.has("category_id")) {
								objRechargePlan.categoryId = jActionData.getInt("category_id");
							}
							
							if (jActionData.has("category")) {
								objRechargePlan.category = jActionData.getString("category");
							}
							
							if (jActionData.has("circle_id")) {
								objRechargePlan.circleId = jActionData.getInt("circle_id");
							}
							
							if (jActionData.has("circle_name")) {
								objRechargePlan.circleName = jActionData.getString("circle_name");
							}
							
							if (jActionData.has("talk_time")) {
								objRechargePlan.talkTime = jActionData.getDouble("talk_time");
							}
							
							if (jActionData.has("validity")) {
								// validity must be numeric, so 28 or "28" work while text such as
								// "28 days" throws.
								objRechargePlan.validity = jActionData.getInt("validity");
							}
							
							if (jActionData.has("price")) {
								objRechargePlan.price = jActionData.getDouble("price");
							}
							
							if (jActionData.has("description")) {
								objRechargePlan.description = jActionData.getString("description");
							}
							
							if (jActionData.has("service_id")) {
								objRechargePlan.serviceId = jActionData.getInt("service_id");
							}
							
							if (jActionData.has("service_name")) {
								objRechargePlan.serviceName = jActionData.getString("service_name");
							}
							
							if (jActionData.has("sd_channel")) {
								objRechargePlan.sdChannel = jActionData.getInt("sd_channel");
							}
							
							if (jActionData.has("hd_channel")) {
								objRechargePlan.hdChannel = jActionData.getInt("hd_channel");
							}
							
							lstPlans.add(objRechargePlan);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstPlans;
	}
	
	
	/**
	 * Lists banks with id, name and IFSC, all as text; since every read is getString, present keys
	 * never fail. There is no null check, so a null input yields null through the catch.
	 */
	public static ArrayList<BankInfo> getBanks(String Response){
		ArrayList<BankInfo> lstBanks = null;
		
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					lstBanks = new ArrayList<BankInfo>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BankInfo objBankInfo;
					JSONObject jActionData;
					
					for(int i=0; i < jActionDataArray.length(); i++){
						objBankInfo = new BankInfo();
						jActionData = jActionDataArray.getJSONObject(i);
						
						if (jActionData.has("bank_id")) {
							objBankInfo.bankId = jActionData.getString("bank_id");
						}
						
						if (jActionData.has("bank_name")) {
							objBankInfo.bankName = jActionData.getString("bank_name");
						}
						
						if (jActionData.has("ifsc_code")) {
							objBankInfo.ifscCode = jActionData.getString("ifsc_code");
						}
						
						lstBanks.add(objBankInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstBanks;
	}
	
	
	/**
	 * Copies a card transaction result into CardTransactionData from top-level camelCase keys,
	 * with no envelope or response-code check, so any JSON object is accepted. The object is
	 * created before any key is read, so the result is null only for a null input or unparsable
	 * text; a failed read partway returns the fields set before it. Several values are stored in
	 * two fields at once through chained assignments.
	 */
	public static CardTransactionData getCardTransaction(String strResponse) {
		CardTransactionData objWalletTransaction = null;
		
		if (strResponse != null) {
			try {
				final JSONObject jResponse = new JSONObject(strResponse);
				
				objWalletTransaction = new CardTransactionData();
				
				if (jResponse.has("businessName")) {
					objWalletTransaction.businessName = jResponse.getString("businessName");
				}
				
				if (jResponse.has("cashBackAmount")) {
					objWalletTransaction.cashBackAmount = jResponse.getString("cashBackAmount");
				}
				
				if (jResponse.has("billNumber")) {
					objWalletTransaction.billNumber = jResponse.getString("billNumber");
				}
				
				if (jResponse.has("receivingInstitutionCode")) {
					objWalletTransaction.receivingInstitutionCode = jResponse.getString("receivingInstitutionCode");
				}
				
				if (jResponse.has("applicationId")) {
					// Chained assignment: applicationId and applIdentifier receive the same text.
					objWalletTransaction.applIdentifier = objWalletTransaction.applicationId = jResponse.getString("applicationId");
				}
				
				if (jResponse.has("address1")) {
					objWalletTransaction.address1 = jResponse.getString("address1");
				}
				
				if (jResponse.has("tvr")) {
					objWalletTransaction.tvr = jResponse.getString("tvr");
				}
				
				if (jResponse.has("address2")) {
					objWalletTransaction.address2 = jResponse.getString("address2");
				}
				
				if (jResponse.has("terminalId")) {
					objWalletTransaction.terminalId = jResponse.getString("terminalId");
				}
				
				if (jResponse.has("amount")) {
					objWalletTransaction.amount = jResponse.getString("amount");
				}
				
				if (jResponse.has("time")) {
					objWalletTransaction.time = jResponse.getString("time");
				}
				
				if (jResponse.has("merchantId")) {
					objWalletTransaction.merchantId = jResponse.getString("merchantId");
				}
				
				if (jResponse.has("longitude")) {
					objWalletTransaction.longitude = jResponse.getString("longitude");
				}
				
				if (jResponse.has("deviceId")) {
					// deviceId is read as a long; a non-numeric value throws here and every later
					// field stays unset.
					objWalletTransaction.deviceId = jResponse.getLong("deviceId");
				}
				
				if (jResponse.has("tipOption")) {
					objWalletTransaction.tipOption = jResponse.getString("tipOption");
				}
				
				if (jResponse.has("responseCode")) {
					objWalletTransaction.responseCode = jResponse.getString("responseCode");
				}
				
				if (jResponse.has("appLabel")) {
					// appLabel fills both applName and appLabel.
					objWalletTransaction.applName = objWalletTransaction.appLabel = jResponse.getString("appLabel");
				}
				
				if (jResponse.has("offlineCounter")) {
					objWalletTransaction.offlineCounter = jResponse.getString("offlineCounter");
				}
				
				if (jResponse.has("invoiceNumber")) {
					// invoiceNumber fills both invoiceNo and invoiceNumber.
					objWalletTransaction.invoiceNo = objWalletTransaction.invoiceNumber = jResponse.getString("invoiceNumber");
				}
				
				if (jResponse.has("cid")) {
					objWalletTransaction.cid = jResponse.getString("cid");
				}
				
				if (jResponse.has("cardType")) {
					objWalletTransaction.cardType = jResponse.getString("cardType");
				}
				
				if (jResponse.has("9F12")) {
					objWalletTransaction.tag9F12 = jResponse.getString("9F12");
				}
				
				if (jResponse.has("appVersion")) {
					objWalletTransaction.appVersion = jResponse.getString("appVersion");
				}
				
				if (jResponse.has("9F11")) {
					objWalletTransaction.tag9F11 = jResponse.getString("9F11");
				}
				
				if (jResponse.has("acquirerName")) {
					objWalletTransaction.acquirerName = jResponse.getString("acquirerName");
				}
				
				if (jResponse.has("tgTransactionID")) {
					objWalletTransaction.tgTransactionId = jResponse.getString("tgTransactionID");
				}
				
				if (jResponse.has("latitude")) {
					objWalletTransaction.latitude = jResponse.getString("latitude");
				}
				
				if (jResponse.has("issuerCTI")) {
					objWalletTransaction.issuerCti = jResponse.getString("issuerCTI");
				}
				
				if (jResponse.has("result")) {
					objWalletTransaction.result = jResponse.getString("result");
				}
				
				if (jResponse.has("transactionId")) {
					objWalletTransaction.transactionId = jResponse.getString("transactionId");
				}
				
				if (jResponse.has("tsi")) {
					objWalletTransaction.tsi = jResponse.getString("tsi");
				}
				
				if (jResponse.has("creditDebitCardType")) {
					objWalletTransaction.creditDebitCardType = jResponse.getString("creditDebitCardType");
				}
				
				if (jResponse.has("date")) {
					objWalletTransaction.date = jResponse.getString("date");
				}
				
				if (jResponse.has("tgName")) {
					objWalletTransaction.tgName = jResponse.getString("tgName");
				}
				
				if (jResponse.has("appPreName")) {
					objWalletTransaction.appPreName = jResponse.getString("appPreName");
				}
				
				if (jResponse.has("isPinVerified")) {
					// isPinVerified and isSignatureRequired need boolean values; cashBack is an
					// int while cashBackAmount is kept as text.
					objWalletTransaction.isPinVerified = jResponse.getBoolean("isPinVerified");
				}
				
				if (jResponse.has("currency")) {
					objWalletTransaction.currency = jResponse.getString("currency");
				}
				
				if (jResponse.has("statusCode")) {
					objWalletTransaction.statusCode = jResponse.getString("statusCode");
				}
				
				if (jResponse.has("tipAmount")) {
					objWalletTransaction.tipAmount = jResponse.getString("tipAmount");
				}
				
				if (jResponse.has("batchNumber")) {
					// batchNumber fills both batchNo and batchNumber.
					objWalletTransaction.batchNo = objWalletTransaction.batchNumber = jResponse.getString("batchNumber");
				}
				
				if (jResponse.has("firstName")) {
					objWalletTransaction.firstName = jResponse.getString("firstName");
				}
				
				if (jResponse.has("transactionStatus")) {
					// transactionStatus fills both status and transactionStatus.
					objWalletTransaction.status = objWalletTransaction.transactionStatus = jResponse.getString("transactionStatus");
				}
				
				if (jResponse.has("cardHolderName")) {
					objWalletTransaction.cardHolderName = jResponse.getString("cardHolderName");
				}
				
				if (jResponse.has("expiryDate")) {
					objWalletTransaction.expiryDate = jResponse.getString("expiryDate");
				}
				
				if (jResponse.has("approvalCode")) {
					// approvalCode fills both authCode and approvalCode.
					objWalletTransaction.authCode = objWalletTransaction.approvalCode = jResponse.getString("approvalCode");
				}
				
				if (jResponse.has("transactionMode")) {
					objWalletTransaction.transactionMode = jResponse.getString("transactionMode");
				}
				
				if (jResponse.has("message")) {
					objWalletTransaction.message = jResponse.getString("message");
				}
				
				if (jResponse.has("9F06")) {
					objWalletTransaction.tag9F06 = jResponse.getString("9F06");
				}
				
				if (jResponse.has("transactionType")) {
					objWalletTransaction.transactionType = jResponse.getString("transactionType");
				}
				
				if (jResponse.has("stan")) {
					objWalletTransaction.stan = jResponse.getString("stan");
				}
				
				if (jResponse.has("retrievalReferenceNumber")) {
					// retrievalReferenceNumber fills both rrn and retrievalReferenceNumber.
					objWalletTransaction.rrn = objWalletTransaction.retrievalReferenceNumber = jResponse.getString("retrievalReferenceNumber");
				}
				
				if (jResponse.has("ac")) {
					objWalletTransaction.ac = jResponse.getString("ac");
				}
				
				if (jResponse.has("cashBack")) {
					objWalletTransaction.cashBack = jResponse.getInt("cashBack");
				}
				
				if (jResponse.has("cardNumber")) {
					objWalletTransaction.cardNumber = jResponse.getString("cardNumber");
				}
				
				if (jResponse.has("isSignatureRequired")) {
					objWalletTransaction.isSignatureRequired = jResponse.getBoolean("isSignatureRequired");
				}
				
				if (jResponse.has("orderId")) {
					objWalletTransaction.orderId = jResponse.getString("orderId");
				}
				
				if (jResponse.has("shipperId")) {
					objWalletTransaction.shipperId = jResponse.getString("shipperId");
				}
				
				if (jResponse.has("transType")) {
					objWalletTransaction.transType = jResponse.getString("transType");
				}
				
				if (jResponse.has("balanceAmount")) {
					// balanceAmount fills both balanceInfo and balanceAmount.
					objWalletTransaction.balanceInfo = objWalletTransaction.balanceAmount = jResponse.getString("balanceAmount");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return objWalletTransaction;
	}
	
	
	/**
	 * Returns action_data.data as text from a 200 reply. service_response_data is fetched without
	 * has(), and action_data must be a non-null object, otherwise the result is ""; a null input
	 * ends in the catch. The value read is printed to standard output.
	 */
	public static String getData(String Response){
		String strResponse = "";
		
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if(jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200)
			{
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				if(jResponseData.has("action_data") && !jResponseData.isNull("action_data")){
					JSONObject jActionData = jResponseData.getJSONObject("action_data");
					
					if(jActionData.has("data")){
						strResponse = jActionData.getString("data");
						System.out.println("strResponse:" + strResponse);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return strResponse;
	}
	
	
	/**
	 * Lists reward products. Each key is checked for presence and JSON null, so null values just
	 * leave fields unset; a present value of the wrong type still throws and ends the loop with
	 * earlier products kept. A null input returns null without parsing.
	 */
	public static ArrayList<Product> getRewardProducts(String Response){
		ArrayList<Product> lstProducts = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						lstProducts = new ArrayList<Product>();
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						Product objProduct;
						JSONObject jActionData;
						
						for(int i=0; i < jActionDataArray.length(); i++){
							objProduct = new Product();
							jActionData = jActionDataArray.getJSONObject(i);
							
							if (jActionData.has("product_id") && !jActionData.isNull("product_id")) {
								objProduct.productId = jActionData.getInt("product_id");
							}
							
							if (jActionData.has("name") && !jActionData.isNull("name")) {
								objProduct.name = jActionData.getString("name");
							}
							
							if (jActionData.has("product_service_mapping_id") && !jActionData.isNull("product_service_mapping_id")) {
								objProduct.productServiceMappingId = jActionData.getInt("product_service_mapping_id");
							}
							
							if (jActionData.has("coins") && !jActionData.isNull("coins")) {
								objProduct.coins = jActionData.getInt("coins");
							}
							
							if (jActionData.has("amount") && !jActionData.isNull("amount")) {
								// amount is a double, while coins and the ids above are ints.
								objProduct.amount = jActionData.getDouble("amount");
							}
							
							if (jActionData.has("description") && !jActionData.isNull("description")) {
								objProduct.description = jActionData.getString("description");
							}
							
							if (jActionData.has("service_id") && !jActionData.isNull("service_id")) {
								objProduct.serviceId = jActionData.getInt("service_id");
							}
							
							if (jActionData.has("service_name") && !jActionData.isNull("service_name")) {
								objProduct.serviceName = jActionData.getString("service_name");
							}
							
							if (jActionData.has("document_id") && !jActionData.isNull("document_id")) {
								objProduct.documentId = jActionData.getInt("document_id");
							}
							
							if (jActionData.has("document_path") && !jActionData.isNull("document_path")) {
								objProduct.documentPath = jActionData.getString("document_path");
							}
							
							if (jActionData.has("document_url") && !jActionData.isNull("document_url")) {
								objProduct.documentUrl = jActionData.getString("document_url");
							}
							
							if (jActionData.has("is_address_require") && !jActionData.isNull("is_address_require")) {
								objProduct.isAddressRequire = jActionData.getBoolean("is_address_require");
							}
							
							if (jActionData.has("is_physical_product") && !jActionData.isNull("is_physical_product")) {
								objProduct.isPhysicalProduct = jActionData.getBoolean("is_physical_product");
							}
							
							if (jActionData.has("purchased_by") && !jActionData.isNull("purchased_by")) {
								objProduct.purchasedBy = jActionData.getString("purchased_by");
							}
							
							if (jActionData.has("icon") && !jActionData.isNull("icon")) {
								objProduct.icon = jActionData.getString("icon");
							}
							
							if (jActionData.has("transaction_status") && !jActionData.isNull("transaction_status")) {
								objProduct.transactionStatus = jActionData.getString("transaction_status");
							}
							
							lstProducts.add(objProduct);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstProducts;
	}
	
	
	/**
	 * Builds bill payment records, each with its own list of BillParam rows from param_data. Every
	 * entry needs param_data as an array and all 12 text keys, and each param row needs ParamName,
	 * ParamValue, receipt_column and receipt_value. The first incomplete entry ends the loop with
	 * earlier records kept; a null input gives null through the catch.
	 */
	public static ArrayList<BillPaymentRecord> getBillPayments(String Response){
		ArrayList<BillPaymentRecord> lstPayments = null;
		
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					lstPayments = new ArrayList<BillPaymentRecord>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BillPaymentRecord objPaymentRecord;
					JSONObject jActionData;
					
					for(int i=0; i < jActionDataArray.length(); i++){
						jActionData = jActionDataArray.getJSONObject(i);
						
						// Read before the record's own keys, so an entry without param_data fails
						// before any of its fields are used.
						JSONArray jActionParamArray = jActionData.getJSONArray("param_data");
						// A new list per record, so records never share param rows.
						ArrayList<BillParam> lstParamData = new ArrayList<BillParam>();
						
						for(int j=0; j < jActionParamArray.length(); j++){
							JSONObject jData = jActionParamArray.getJSONObject(j);
							lstParamData.add(new BillParam(jData.getString("ParamName"), jData.getString("ParamValue"), jData.getString("receipt_column"), jData.getString("receipt_value")));
						}

						// receipt_data is read as text even when it is an object; an object
						// arrives as its JSON string.
						objPaymentRecord = new BillPaymentRecord(jActionData.getString("agency_name"),jActionData.getString("mobile_number"),jActionData.getString("txn_date"),jActionData.getString("bill_date"),jActionData.getString("amount"),jActionData.getString("transaction_id"),jActionData.getString("transaction_date"),jActionData.getString("status_id"),jActionData.getString("status_name"),jActionData.getString("biller_type"),jActionData.getString("biller_name"), lstParamData, jActionData.getString("receipt_data"));

						lstPayments.add(objPaymentRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstPayments;
	}
	
	/**
	 * Returns action_data.message from a 200 reply, "" for a null input, a bad envelope, a
	 * non-object action_data or a missing message; parseActionMessage gives the same result.
	 */
	public static String getActionMessage(String Response){
		String strMessage = "";
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						JSONObject jActionData = jResponseData.getJSONObject("action_data");
						
						if(jActionData.has("message"))
							strMessage = jActionData.getString("message");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return strMessage;
	}
	
	
	/**
	 * Builds BillerTransactionRecord rows from 13 required text keys, from biller_name and
	 * biller_type to commission and rrn_number. The first row missing any key ends the loop with
	 * earlier rows kept; a null input gives null through the catch.
	 */
	public static ArrayList<BillerTransactionRecord> getTransactions(String Response){
		ArrayList<BillerTransactionRecord> lstTransactions = null;
		
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					lstTransactions = new ArrayList<BillerTransactionRecord>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BillerTransactionRecord objTransactionRecord;
					JSONObject jActionData;
					
					for(int i=0; i < jActionDataArray.length(); i++){
						jActionData = jActionDataArray.getJSONObject(i);
						
						// Positional constructor of 13 Strings; the order must match
						// BillerTransactionRecord.
						objTransactionRecord = new BillerTransactionRecord(jActionData.getString("biller_name"), jActionData.getString("biller_type"), jActionData.getString("mobile"), jActionData.getString("tds"), jActionData.getString("transaction_id"), jActionData.getString("date"), jActionData.getString("user_name"), jActionData.getString("status"), jActionData.getString("remark"), jActionData.getString("amount"), jActionData.getString("source"), jActionData.getString("commission"), jActionData.getString("rrn_number"));

						lstTransactions.add(objTransactionRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstTransactions;
	}


    /**
     * Returns action_data.random as text, or "" when the input is null, the envelope does not
     * match, action_data is not an object or random is absent.
     */
    public static String getRandom(String response){
        String random = "";
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                JSONObject jsonObject = object.getJSONObject("action_data");
                                if(jsonObject.has("random")){
                                    random = jsonObject.getString("random");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return random;
    }

    /**
     * Lists transfer rows with aadhar_number, transaction type, account number, vendor message,
     * transaction id, TDS, date, status, amount, commission and RRN, all as text. Every read is
     * getString, so present keys never fail. A null input or bad envelope gives null; a non-array
     * action_data gives an empty list.
     */
    public static ArrayList<StatementEntry2> parseTransferList(String response){
        ArrayList<StatementEntry2> accounts = null;
        try{
            JSONObject json = new JSONObject(response);
            if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                int response_code = json.getInt("service_response_code");
                if (response_code == 200) {

                    if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                        JSONObject object = json.getJSONObject("service_response_data");

                        if (object.has("action_data")) {
                            accounts = new ArrayList<>();
                            JSONArray array = object.getJSONArray("action_data");
                            for(int i=0;i<array.length();i++) {
                                StatementEntry2 transfer = new StatementEntry2();
                                JSONObject jsonIfsc = array.getJSONObject(i);
                                if(jsonIfsc.has("aadhar_number")){
                                    transfer.aadharNumber = jsonIfsc.getString("aadhar_number");
                                }
                                if(jsonIfsc.has("transaction_type")){
                                    transfer.transactionType = jsonIfsc.getString("transaction_type");
                                }
                                if(jsonIfsc.has("account_number")){
                                    transfer.accountNumber = jsonIfsc.getString("account_number");
                                }
                                if(jsonIfsc.has("vendor_message")){
                                    transfer.vendorMessage = jsonIfsc.getString("vendor_message");
                                }
                                if(jsonIfsc.has("transaction_id")){
                                    transfer.transactionId = jsonIfsc.getString("transaction_id");
                                }
                                if(jsonIfsc.has("tds")){
                                    transfer.tds = jsonIfsc.getString("tds");
                                }
                                if(jsonIfsc.has("date")){
                                    transfer.date = jsonIfsc.getString("date");
                                }
                                if(jsonIfsc.has("user_name")){
                                    jsonIfsc.getString("user_name");
                                }
                                if(jsonIfsc.has("status")){
                                    transfer.status = jsonIfsc.getString("status");
                                }
                                if(jsonIfsc.has("remark")){
                                    jsonIfsc.getString("remark");
                                }
                                if(jsonIfsc.has("amount")){
                                    transfer.amount = jsonIfsc.getString("amount");
                                }
                                if(jsonIfsc.has("source")){
                                    jsonIfsc.getString("source");
                                }
                                if(jsonIfsc.has("commission")){
                                    transfer.commission = jsonIfsc.getString("commission");
                                }
                                if(jsonIfsc.has("rrn_number")){
                                    transfer.rrnNumber = jsonIfsc.getString("rrn_number");
                                }
                                accounts.add(transfer);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Builds KhataAccount objects from eight required keys: khata_account_id, account_type, name,
     * mobile, mail, shop_name, address as text and total_amount as a double. The first incomplete
     * entry, or a non-numeric total, ends the loop with earlier accounts kept.
     */
    public static ArrayList<KhataAccount> parseKhataAccounts(String response){
        ArrayList<KhataAccount> accounts = null;
        try{
            JSONObject json = new JSONObject(response);
            if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                int response_code = json.getInt("service_response_code");
                if (response_code == 200) {

                    if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                        JSONObject object = json.getJSONObject("service_response_data");

                        if (object.has("action_data")) {
                            accounts = new ArrayList<>();
                            JSONArray array = object.getJSONArray("action_data");
                            for(int i=0;i<array.length();i++) {
                                JSONObject jsonKhataAccount = array.getJSONObject(i);
                                KhataAccount khataAccount = new KhataAccount(
                                        jsonKhataAccount.getString("khata_account_id"),
                                        jsonKhataAccount.getString("account_type"),
                                        jsonKhataAccount.getString("name"),
                                        jsonKhataAccount.getString("mobile"),
                                        jsonKhataAccount.getString("mail"),
                                        jsonKhataAccount.getString("shop_name"),
                                        jsonKhataAccount.getString("address"),
                                        jsonKhataAccount.getDouble("total_amount")
                                );
                                accounts.add(khataAccount);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Field-by-field copy of detailed transaction rows; status_id is an int, balance_amount,
     * current_balance and amount are doubles and is_amt_deducted a boolean, everything else text.
     * A wrong-typed value in one of those stops the loop with earlier rows kept; a null input
     * gives null through the catch.
     */
    public static ArrayList<TransactionDetail> parseTransactionDetails(String response){
        ArrayList<TransactionDetail> transactionDetails = null;
        try{
            JSONObject json = new JSONObject(response);
            if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                int response_code = json.getInt("service_response_code");
                if (response_code == 200) {

                    if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                        JSONObject object = json.getJSONObject("service_response_data");

                        if (object.has("action_data")) {
                            transactionDetails = new ArrayList<>();
                            JSONArray array = object.getJSONArray("action_data");
                            for(int i=0;i<array.length();i++) {
                                TransactionDetail entry = new TransactionDetail();
                                JSONObject jsonObject = array.getJSONObject(i);
                                if(jsonObject.has("transaction_id")){
                                    entry.transactionId = jsonObject.getString("transaction_id");
                                }
                                if(jsonObject.has("status_id")){
                                    entry.statusId = jsonObject.getInt("status_id");
                                }
                                if(jsonObject.has("bank_rrn")){
                                    entry.bankRrn = jsonObject.getString("bank_rrn");
                                }
                                if(jsonObject.has("mobile")){
                                    entry.mobile = jsonObject.getString("mobile");
                                }
                                if(jsonObject.has("bank_name")){
                                    entry.bankName = jsonObject.getString("bank_name");
                                }
                                if(jsonObject.has("balance_amount")){
                                    entry.balanceAmount = jsonObject.getDouble("balance_amount");
                                }
                                if(jsonObject.has("transaction_type")){
                                    entry.transactionType = jsonObject.getString("transaction_type");
                                }
                                if(jsonObject.has("message")){
                                    entry.message = jsonObject.getString("message");
                                }
                                if(jsonObject.has("status_name")){
                                    entry.statusName = jsonObject.getString("status_name");
                                }
                                if(jsonObject.has("aadhar_number")){
                                    entry.aadharNumber = jsonObject.getString("aadhar_number");
                                }
                                if(jsonObject.has("account_number")){
                                    entry.accountNumber = jsonObject.getString("account_number");
                                }
                                if(jsonObject.has("inserted_on")){
                                    entry.insertedOn = jsonObject.getString("inserted_on");
                                }
                                if(jsonObject.has("current_balance")){
                                    entry.currentBalance = jsonObject.getDouble("current_balance");
                                }
                                if(jsonObject.has("vendor_transaction_id")){
                                    entry.vendorTransactionId = jsonObject.getString("vendor_transaction_id");
                                }
                                if(jsonObject.has("cd_pk_id")){
                                    entry.cdPkId = jsonObject.getString("cd_pk_id");
                                }
                                if(jsonObject.has("bank_id")){
                                    entry.bankId = jsonObject.getString("bank_id");
                                }
                                if(jsonObject.has("is_amt_deducted")){
                                    // is_amt_deducted must be a boolean or "true"/"false" text.
                                    entry.isAmtDeducted = jsonObject.getBoolean("is_amt_deducted");
                                }
                                if(jsonObject.has("beneficiary_name")){
                                    entry.beneficiaryName = jsonObject.getString("beneficiary_name");
                                }
                                if(jsonObject.has("amount")){
                                    entry.amount = jsonObject.getDouble("amount");
                                }
                                if(jsonObject.has("super_distributor_tds")){
                                    entry.superDistributorTds = jsonObject.getString("super_distributor_tds");
                                }
                                if(jsonObject.has("master_distributor_tds")){
                                    entry.masterDistributorTds = jsonObject.getString("master_distributor_tds");
                                }
                                if(jsonObject.has("distributor_tds")){
                                    entry.distributorTds = jsonObject.getString("distributor_tds");
                                }
                                if(jsonObject.has("agent_tds")){
                                    entry.agentTds = jsonObject.getString("agent_tds");
                                }
                                if(jsonObject.has("user_id")){
                                    entry.userId = jsonObject.getString("user_id");
                                }
                                if(jsonObject.has("super_distributor_id")){
                                    entry.superDistributorId = jsonObject.getString("super_distributor_id");
                                }
                                if(jsonObject.has("master_distributor_id")){
                                    entry.masterDistributorId = jsonObject.getString("master_distributor_id");
                                }
                                if(jsonObject.has("distributor_id")){
                                    entry.distributorId = jsonObject.getString("distributor_id");
                                }
                                if(jsonObject.has("agent_id")){
                                    entry.agentId = jsonObject.getString("agent_id");
                                }
                                if(jsonObject.has("super_distributor_commission")){
                                    entry.superDistributorCommission = jsonObject.getString("super_distributor_commission");
                                }
                                if(jsonObject.has("master_distributor_commission")){
                                    entry.masterDistributorCommission = jsonObject.getString("master_distributor_commission");
                                }
                                if(jsonObject.has("distributor_commission")){
                                    entry.distributorCommission = jsonObject.getString("distributor_commission");
                                }
                                if(jsonObject.has("agent_commission")){
                                    entry.agentCommission = jsonObject.getString("agent_commission");
                                }
                                if(jsonObject.has("discount")){
                                    entry.discount = jsonObject.getString("discount");
                                }
                                transactionDetails.add(entry);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return transactionDetails;
    }

    /**
     * Same result as parseCurrentBalance: action_data.current_balance as a Double, null for a null
     * input, bad envelope, missing key or non-numeric value.
     */
    public static Double getCurrentBalance(String response){
        Double currentBalance = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                JSONObject jsonObject = object.getJSONObject("action_data");
                                if(jsonObject.has("current_balance")){
                                    currentBalance = jsonObject.getDouble("current_balance");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return currentBalance;
    }

    /**
     * Returns one DocumentBundle per action_data entry, pairing its bo_data rows (as
     * MaterialDocument) with its b2b_data rows (as B2bDocument). An absent or JSON null section
     * gives an empty list for that side. Each row needs all six text keys; the first incomplete
     * row ends the loop, and the entry it belongs to is not added.
     */
    public static ArrayList<DocumentBundle> parseMaterialDocuments(String response){
        ArrayList<MaterialDocument> materialDocuments = new ArrayList<>();
        ArrayList<B2bDocument> b2bDocuments = new ArrayList<>();
        ArrayList<DocumentBundle> documentBundles = null;
        try{
            JSONObject json = new JSONObject(response);
            if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                int response_code = json.getInt("service_response_code");
                if (response_code == 200) {

                    if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                        JSONObject object = json.getJSONObject("service_response_data");

                        if (object.has("action_data")) {
                            documentBundles = new ArrayList<>();
                            JSONArray array = object.getJSONArray("action_data");
                            for(int i=0;i<array.length();i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Fresh lists per entry, so each bundle holds only its own rows
                                // instead of all bundles pointing at the same growing lists.
                                materialDocuments = new ArrayList<>();
                                b2bDocuments = new ArrayList<>();
                                if(jsonObject.has("bo_data")&&!jsonObject.isNull("bo_data")){
                                    JSONArray data = jsonObject.getJSONArray("bo_data");
                                    for(int j=0;j<data.length();j++) {
                                        JSONObject row = data.getJSONObject(j);
                                        // row.get throws when material_name is missing, before the
                                        // constructor is reached; the name is printed to standard
                                        // output otherwise.
                                        System.out.println("Material Name:"+row.get("material_name"));
                                        MaterialDocument document = new MaterialDocument(
                                                row.getString("document_url"),
                                                row.getString("material_name"),
                                                row.getString("inserted_on"),
                                                row.getString("image_id"),
                                                row.getString("document_id"),
                                                row.getString("is_upload"));
                                        materialDocuments.add(document);
                                    }
                                } else {
                                    materialDocuments = new ArrayList<>();
                                }
                                if(jsonObject.has("b2b_data")&&!jsonObject.isNull("b2b_data")){
                                    JSONArray data = jsonObject.getJSONArray("b2b_data");
                                    for(int j=0;j<data.length();j++) {
                                        JSONObject row = data.getJSONObject(j);
                                        System.out.println("Material Name:"+row.get("material_name"));
                                        B2bDocument document = new B2bDocument(
                                                row.getString("document_url"),
                                                row.getString("material_name"),
                                                row.getString("inserted_on"),
                                                row.getString("image_id"),
                                                row.getString("document_id"),
                                                row.getString("is_upload"));
                                        b2bDocuments.add(document);
                                    }
                                } else {
                                    b2bDocuments = new ArrayList<>();
                                }
                                // Built only after both sections are read, so a bundle is added
                                // whole or not at all.
                                DocumentBundle documentBundle = new DocumentBundle(materialDocuments,b2bDocuments);
                                documentBundles.add(documentBundle);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return documentBundles;
    }

    /**
     * Reads the recharge array of the charges object: charge type, operator name and discount per
     * slab. Returns null for a null input, a bad envelope, or an absent or JSON null recharge key;
     * an empty array gives an empty list.
     */
    public static ArrayList<RechargeCharge> parseRechargeCharges(String response){
        ArrayList<RechargeCharge> rechargeCharges = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                JSONObject jsonObject = object.getJSONObject("action_data");
                                if(jsonObject.has("recharge") && !jsonObject.isNull("recharge")) {
                                    rechargeCharges = new ArrayList<>();
                                    JSONArray array = jsonObject.getJSONArray("recharge");
                                    for(int i=0;i<array.length();i++) {
                                        RechargeCharge rechargeCharge = new RechargeCharge();
                                        JSONObject row = array.getJSONObject(i);
                                        if(row.has("charge_type")) {
                                            rechargeCharge.chargeType = row.getString("charge_type");
                                        }
                                        if(row.has("operator_name")) {
                                            rechargeCharge.operatorName = row.getString("operator_name");
                                        }
                                        if(row.has("discount")) {
                                            // A non-numeric discount ends the loop with the slabs
                                            // read so far.
                                            rechargeCharge.discount = row.getDouble("discount");
                                        }
                                        rechargeCharges.add(rechargeCharge);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rechargeCharges;
    }

    /**
     * Returns a list holding one CertificateInfo built from four text values under
     * action_data.info, whose keys are capitalised: Certificate, EssentialServiceIdCard,
     * EssentialServicePosterHindi and EssentialServicePosterEnglish. The list is created once
     * action_data is present, so a missing info or any missing key gives an empty list; null means
     * a null input or bad envelope.
     */
    public static ArrayList<CertificateInfo> parseCertificateInfo(String response){
        ArrayList<CertificateInfo> certificateInfo = null;
        try{
            JSONObject json = new JSONObject(response);
            if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                int response_code = json.getInt("service_response_code");
                if (response_code == 200) {

                    if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                        JSONObject object = json.getJSONObject("service_response_data");

                        if (object.has("action_data")) {
                            certificateInfo = new ArrayList<>();
                            JSONObject jsonObject = object.getJSONObject("action_data");
                            if(jsonObject.has("info")){
                                JSONObject info = jsonObject.getJSONObject("info");
                                String certificate = info.getString("Certificate");
                                String essentialServiceIdCard = info.getString("EssentialServiceIdCard");
                                String essentialServicePosterHindi = info.getString("EssentialServicePosterHindi");
                                String essentialServicePosterEnglish = info.getString("EssentialServicePosterEnglish");
                                CertificateInfo table = new CertificateInfo(certificate,essentialServiceIdCard,essentialServicePosterHindi,essentialServicePosterEnglish);
                                certificateInfo.add(table);
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return certificateInfo;
    }

    /**
     * Returns action_data.vendor_message as text, or "" when the input is null, the envelope does
     * not match, action_data is not an object or the key is absent.
     */
    public static String getVendorMessage(String response){
        String vendorMessage = "";
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                JSONObject jsonObject = object.getJSONObject("action_data");
                                if(jsonObject.has("vendor_message")){
                                    vendorMessage = jsonObject.getString("vendor_message");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return vendorMessage;
    }

    /**
     * Builds Complaint items from channel rows: channel_id, channel_name, rank and is_resend_otp
     * as text, a fixed "true" as the fifth argument, and is_xml read as a boolean then written as
     * "true" or "false". The first row missing a key, or with an is_xml that is not boolean, ends
     * the loop with earlier rows kept.
     */
    public static ArrayList<Complaint> parseChannels(String response){
        ArrayList<Complaint> channels = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                channels = new ArrayList<>();
                                JSONArray array = object.getJSONArray("action_data");
                                for(int i=0;i<array.length();i++) {
                                    JSONObject row = array.getJSONObject(i);
                                    Complaint complaint = new Complaint(
                                            row.getString("channel_id"),
                                            row.getString("channel_name"),
                                            row.getString("rank"),
                                            row.getString("is_resend_otp"),
                                            "true",
                                            String.valueOf(row.getBoolean("is_xml")));
                                    channels.add(complaint);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }


    /**
     * Returns action_data.vendor_status as text, or "" under the same failures as
     * getVendorMessage.
     */
    public static String getVendorStatus(String response){
        String vendorStatus = "";
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                JSONObject jsonObject = object.getJSONObject("action_data");
                                if(jsonObject.has("vendor_status")){
                                    vendorStatus = jsonObject.getString("vendor_status");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return vendorStatus;
    }

    /**
     * Here action_data itself is the flag, not an object holding it, returned as its text ("true" /
     * "false"). null is returned for every failure, which Boolean.valueOf reads as false.
     */
    public static String getActionFlag2(String response){
        String actionFlag = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                // getString turns a JSON true into "true"; a numeric or object
                                // action_data would come back as its text, not as a flag.
                                actionFlag = object.getString("action_data");
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return actionFlag;
    }

    /**
     * Builds ListItem entries from relation_id and relation, both required and read as text. The
     * first incomplete row ends the loop with earlier rows kept; null means a null input or bad
     * envelope.
     */
    public static ArrayList<ListItem> parseRelations(String response){
        ArrayList<ListItem> relations = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                relations = new ArrayList<>();
                                JSONArray array = object.getJSONArray("action_data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject row = array.getJSONObject(i);
                                    ListItem relation = new ListItem(
                                            row.getString("relation_id"),
                                            row.getString("relation"));
                                    relations.add(relation);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return relations;
    }

    /**
     * Builds the status filter list: an All option with id "0" always comes first, followed by one
     * option per status_id/status_name pair. The All entry is added as soon as action_data is
     * present, before the array is read, so even a failed loop returns at least that entry; null
     * means a null input or mismatched envelope.
     */
    public static ArrayList<StatusOption> parseStatusOptions(String response){
        ArrayList<StatusOption> options = null;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                options = new ArrayList<>();
                                JSONArray array = object.getJSONArray("action_data");
                                StatusOption optionAll = new StatusOption(
                                        "0","All");
                                options.add(optionAll);
                                // Each status needs both keys; the first incomplete row ends the
                                // loop, keeping All and the earlier statuses.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject row = array.getJSONObject(i);
                                    StatusOption statusOption = new StatusOption(
                                            row.getString("status_id"),
                                            row.getString("status_name"));
                                    options.add(statusOption);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }


	/**
	 * Builds ActionTransaction rows for khata transactions from 12 required text keys: name,
	 * mobile, mail, khata_account_id, transaction_type, amount, service, mode, txn_id, txn_date,
	 * due_date and remarks. The first incomplete row ends the loop with earlier rows kept; a null
	 * input gives null through the catch.
	 */
	public static ArrayList<ActionTransaction> parseActions(String strResponse) {
		ArrayList<ActionTransaction> userTransactions = null;
		JSONArray jarray = null;
		JSONObject jo;
		String strName, strMobile, strEmail, strKhataId, strTxnType, strAmount, strSrvId, strSrc, strTxnId, strTxnDate, strDueDate, strRemarks;

		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data")
							&& !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							userTransactions = new ArrayList<ActionTransaction>();

							jarray = jo2.getJSONArray("action_data");
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jo_inside = jarray.getJSONObject(i);

								// The string locals are overwritten for each row before the item
								// is built, so no value carries over from the previous row.
								strName = jo_inside.getString("name");
								strMobile = jo_inside.getString("mobile");
								strEmail = jo_inside.getString("mail");
								strKhataId = jo_inside.getString("khata_account_id");
								strTxnType = jo_inside.getString("transaction_type");
								strAmount = jo_inside.getString("amount");
								strSrvId = jo_inside.getString("service");
								strSrc = jo_inside.getString("mode");
								strTxnId = jo_inside.getString("txn_id");
								strTxnDate = jo_inside.getString("txn_date");
								strDueDate = jo_inside.getString("due_date");
								strRemarks = jo_inside.getString("remarks");
								// Argument order: service is passed as strSrvId and mode as
								// strSrc, matching the ActionTransaction constructor.
								ActionTransaction item = new ActionTransaction(strName,
										strMobile, strEmail, strKhataId,
										strTxnType, strAmount, strSrvId, strSrc,
										strTxnId, strTxnDate, strDueDate, strRemarks);
								userTransactions.add(item);
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return userTransactions;
	}

	/**
	 * Lists circles with circle_id and circle_name, the name stored in circleName (parseCircle
	 * uses name). A null input returns null without parsing; a non-int circle_id ends the loop
	 * with earlier circles kept.
	 */
	public static ArrayList<Circle> parseCircles(String strResponse) {
		ArrayList<Circle> list = null;
		JSONArray jarray = null;
		JSONObject jo;
		if (strResponse != null) {

			try {
				jo = new JSONObject(strResponse);

				// todo: this is repeated everywhere. move to some general
				// function
				if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
					int responseCode = jo.getInt("service_response_code");
					if (responseCode == 200) {
						if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
							JSONObject jo2 = jo.getJSONObject("service_response_data");
							if (jo2.has("action_data")) {
								list = new ArrayList<Circle>();
								jarray = jo2.getJSONArray("action_data");
								for (int i = 0; i < jarray.length(); i++) {
									Circle circle = new Circle();
									JSONObject jo_inside = jarray.getJSONObject(i);

									if (jo_inside.has("circle_id"))
										circle.circleId = jo_inside.getInt("circle_id");

									if (jo_inside.has("circle_name"))
										circle.circleName = jo_inside.getString("circle_name");

									// the remaining fields are read but not kept
									if (jo_inside.has("operator_id"))
										jo_inside.getInt("operator_id");

									if (jo_inside.has("operator_name"))
										jo_inside.getString("operator_name");

									if (jo_inside.has("operator_short_code"))
										jo_inside.getString("operator_short_code");

									if (jo_inside.has("service_id"))
										jo_inside.getInt("service_id");

									if (jo_inside.has("service_name"))
										jo_inside.getString("service_name");

									if (jo_inside.has("super_distributor_tds"))
										jo_inside.getString("super_distributor_tds");

									if (jo_inside.has("master_distributor_tds"))
										jo_inside.getString("master_distributor_tds");

									if (jo_inside.has("distributor_tds"))
										jo_inside.getString("distributor_tds");

									if (jo_inside.has("agent_tds"))
										jo_inside.getString("agent_tds");

									if (jo_inside.has("user_id"))
										jo_inside.getString("user_id");

									if (jo_inside.has("super_distributor_id"))
										jo_inside.getString("super_distributor_id");

									if (jo_inside.has("master_distributor_id"))
										jo_inside.getString("master_distributor_id");

									if (jo_inside.has("distributor_id"))
										jo_inside.getString("distributor_id");

									if (jo_inside.has("agent_id"))
										jo_inside.getString("agent_id");

									if (jo_inside.has("super_distributor_commission"))
										jo_inside.getString("super_distributor_commission");

									if (jo_inside.has("master_distributor_commission"))
										jo_inside.getString("master_distributor_commission");

									if (jo_inside.has("distributor_commission"))
										jo_inside.getString("distributor_commission");

									if (jo_inside.has("agent_commission"))
										jo_inside.getString("agent_commission");

									// One Circle per element, in array order.
									list.add(circle);
								}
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
	 * Lists transactions keeping mobile number, transaction id, date, status, amount and
	 * commission; amount and commission are doubles, so a non-numeric value ends the loop with
	 * earlier rows kept. A null input gives null through the catch.
	 */
	public static ArrayList<TransactionRecord3> parseTransactions2(String strResponse) {
		ArrayList<TransactionRecord3> transactions = null;
		JSONArray jarray = null;
		JSONObject jo;
		try {
			jo = new JSONObject(strResponse);
			// todo: this is repeated everywhere. move to some general
			// function
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data")
							&& !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo
								.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							transactions = new ArrayList<TransactionRecord3>();

							jarray = jo2.getJSONArray("action_data");
							for (int i = 0; i < jarray.length(); i++) {
								TransactionRecord3 transaction = new TransactionRecord3();
								JSONObject jo_inside = jarray.getJSONObject(i);

								if (jo_inside.has("record_id"))
									jo_inside.getInt("record_id");

								if (jo_inside.has("mobile_number"))
									transaction.mobileNumber = jo_inside.getString("mobile_number");

								if (jo_inside.has("operator_txn_id"))
									jo_inside.getString("operator_txn_id");

								if (jo_inside.has("net_amount"))
									jo_inside.getInt("net_amount");

								if (jo_inside.has("transaction_id"))
									transaction.transactionId = jo_inside.getString("transaction_id");

								if (jo_inside.has("date"))
									transaction.date = jo_inside.getString("date");

								if (jo_inside.has("user_name"))
									jo_inside.getString("user_name");

								if (jo_inside.has("status"))
									transaction.status = jo_inside.getString("status");

								if (jo_inside.has("remark"))
									jo_inside.getString("remark");

								if (jo_inside.has("amount"))
									transaction.amount = jo_inside.getDouble("amount");

								if (jo_inside.has("source"))
									jo_inside.getString("source");

								if (jo_inside.has("commission"))
									transaction.commission = jo_inside.getDouble("commission");

								if (jo_inside.has("rrn_number"))
									jo_inside.getString("rrn_number");

								// One TransactionRecord3 per element.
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
	 * Lists combo products. coins alone is skipped when JSON null; combo_id and document_id are
	 * ints, amount a double and the two flags booleans, so a wrong-typed value ends the loop with
	 * earlier combos kept. product_ids and product_names are kept as single text values. A null
	 * input returns null without parsing.
	 */
	public static ArrayList<ComboProduct> parseCombos(String strResponse) {
		ArrayList<ComboProduct> combos = null;
		if (strResponse != null) {
			JSONArray jarray = null;
			JSONObject jo;
			try {
				jo = new JSONObject(strResponse);
				if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
					int responseCode = jo.getInt("service_response_code");
					if (responseCode == 200) {
						if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
							JSONObject jo2 = jo.getJSONObject("service_response_data");
							if (jo2.has("action_data")) {
								combos = new ArrayList<ComboProduct>();
								jarray = jo2.getJSONArray("action_data");
								for (int i = 0; i < jarray.length(); i++) {
									ComboProduct combo = new ComboProduct();
									JSONObject jo_inside = jarray
											.getJSONObject(i);

									if (jo_inside.has("combo_id"))
										combo.comboId = jo_inside.getInt("combo_id");

									if (jo_inside.has("combo_name"))
										combo.comboName = jo_inside.getString("combo_name");

									if (jo_inside.has("coins") && !jo_inside.isNull("coins"))
										combo.coins = jo_inside.getInt("coins");

									if (jo_inside.has("amount"))
										combo.amount = jo_inside.getDouble("amount");

									if (jo_inside.has("product_ids"))
										combo.productIds = jo_inside.getString("product_ids");

									if (jo_inside.has("document_id"))
										combo.documentId = jo_inside.getInt("document_id");

									if (jo_inside.has("document_path"))
										combo.documentPath = jo_inside.getString("document_path");

									if (jo_inside.has("document_url"))
										combo.documentUrl = jo_inside.getString("document_url");

									if (jo_inside.has("product_names"))
										combo.productNames = jo_inside.getString("product_names");

									if (jo_inside.has("is_address_require"))
										combo.addressRequire = jo_inside.getBoolean("is_address_require");

									if (jo_inside.has("is_physical_product"))
										combo.physicalProduct = jo_inside.getBoolean("is_physical_product");

									if (jo_inside.has("description"))
										combo.description = jo_inside.getString("description");

									// One ComboProduct per element, in array order.
									combos.add(combo);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return combos;
	}

	/**
	 * Returns action_data as text and prints it, with the same rules as extractActionString:
	 * service_response_data fetched without has(), a JSON null action_data rejected, "" on every
	 * failure.
	 */
	public static String extractActionData2(String strResponse) {
		JSONObject jo, json_report_data;
		String strActionData = "";
		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					json_report_data = jo.getJSONObject("service_response_data");
					if (json_report_data.has("action_data")
							&& !json_report_data.isNull("action_data")) {
						strActionData = json_report_data.getString("action_data");
						System.out.println("strResponse:" + strActionData);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strActionData;
	}

	// same as function above but with different name
	public static String extractActionText2(String strResponse) {
		JSONObject jo, json_report_data;
		String strResponseText = "";
		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					json_report_data = jo
							.getJSONObject("service_response_data");
					if (json_report_data.has("action_data")
							&& !json_report_data.isNull("action_data")) {
						strResponseText = json_report_data
								.getString("action_data");
						System.out.println("strResponse:" + strResponseText);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strResponseText;
	}

	/**
	 * Lists card transactions for one provider: every row is parsed in full, then kept only if its
	 * api_provider_name equals provider ignoring case, so provider "abc" keeps rows named "ABC".
	 * tds, amount and commission are doubles and stop the loop when not numeric. A null provider
	 * throws on the first row and returns an empty list; a null input gives null.
	 */
	public static ArrayList<CardTransaction> parseCardTransactionsByProvider(String strResponse, String provider) {
		ArrayList<CardTransaction> transactions = null;
		CardTransaction transaction;
		JSONArray jarray = null;
		JSONObject jo;
		int i;
		try {
			jo = new JSONObject(strResponse);
			// todo: this is repeated everywhere. move to some general
			// function
			if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							transactions = new ArrayList<CardTransaction>();
							jarray = jo2.getJSONArray("action_data");
							for (i = 0; i < jarray.length(); i++) {
								transaction = new CardTransaction();
								JSONObject jo_inside = jarray.getJSONObject(i);

								if (jo_inside.has("card_number"))
									transaction.cardNumber = jo_inside.getString("card_number");

								if (jo_inside.has("tds"))
									transaction.tds = jo_inside.getDouble("tds");

								if (jo_inside.has("transaction_id"))
									transaction.transactionId = jo_inside.getString("transaction_id");

								if (jo_inside.has("date"))
									transaction.date = jo_inside.getString("date");

								if (jo_inside.has("user_name"))
									transaction.userName = jo_inside.getString("user_name");

								if (jo_inside.has("status"))
									transaction.status = jo_inside.getString("status");

								if (jo_inside.has("remark"))
									jo_inside.getString("remark");

								if (jo_inside.has("amount"))
									transaction.amount = jo_inside.getDouble("amount");

								if (jo_inside.has("source"))
									jo_inside.getString("source");

								if (jo_inside.has("commission"))
									transaction.commission = jo_inside.getDouble("commission");

								if (jo_inside.has("rrn_number"))
									transaction.rrnNumber = jo_inside.getString("rrn_number");

								if (jo_inside.has("customer_mobile"))
									transaction.customerMobile = jo_inside.getString("customer_mobile");

								if (jo_inside.has("api_provider_name"))
									transaction.apiProviderName = jo_inside.getString("api_provider_name");

								if (jo_inside.has("batch_number"))
									transaction.batchNumber = jo_inside.getString("batch_number");

								if (jo_inside.has("invoice_number"))
									transaction.invoiceNumber = jo_inside.getString("invoice_number");

								if (jo_inside.has("card_type"))
									transaction.cardType = jo_inside.getString("card_type");

								if (jo_inside.has("status_code"))
									transaction.statusCode = jo_inside.getString("status_code");

								if (jo_inside.has("approval_code"))
									transaction.approvalCode = jo_inside.getString("approval_code");

								if (jo_inside.has("application_identifier"))
									transaction.applicationIdentifier = jo_inside.getString("application_identifier");

								if (jo_inside.has("application_name"))
									transaction.applicationName = jo_inside.getString("application_name");

								if (jo_inside.has("message"))
									transaction.message = jo_inside.getString("message");

								if (jo_inside.has("b2b_user_business_name"))
									transaction.businessName = jo_inside.getString("b2b_user_business_name");

								if (jo_inside.has("comp_code"))
									transaction.compCode = jo_inside.getString("comp_code");

								if (jo_inside.has("terminal_id"))
									transaction.terminalId = jo_inside.getString("terminal_id");

								if (jo_inside.has("merchant_id"))
									transaction.merchantId = jo_inside.getString("merchant_id");

								if (jo_inside.has("transaction_type"))
									transaction.transactionType = jo_inside.getString("transaction_type");

								// keep only the transactions of the requested provider
								if (provider.compareToIgnoreCase(transaction.apiProviderName) == 0)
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

    // ---- names the callers use for the parsers above

    /** True when service_response_code is 200. */
    public static boolean isSuccess(String strJSON) {
        return isSuccessResponse(strJSON);
    }

    /** action_data as JSON object text; "" when missing. */
    public static String getActionDataJson(String strResponse) {
        return parseActionDataJson(strResponse);
    }

    /**
     * Forwards to parseToken: action_data.token, or "" when it cannot be read.
     */
    public static String getToken(String strResponse) {
        return parseToken(strResponse);
    }

    /** action_data.current_balance; null when it cannot be read. */
    public static Double getBalance(String strResponse) {
        return parseCurrentBalance(strResponse);
    }

    /** action_data.message of a successful reply; "" when missing. */
    public static String getMessage2(String strResponse) {
        // Unlike getResponseMessage, the misspelled messge key is never consulted here.
        return getMessage(strResponse);
    }

    /** The mobile (isMobile) or e-mail isverified flag of a KYC OTP check. */
    public static boolean isKycOtpVerified(String strResponse, boolean isMobile) {
        // Both OTP checks share one parser, so a change to the reply layout for one changes the
        // other too.
        return parseVerificationStatus(strResponse, isMobile);
    }

    /** The mobile (isMobile) or e-mail isverified flag of a password-reset OTP check. */
    public static boolean isResetOtpVerified(String strResponse, boolean isMobile) {
        return parseVerificationStatus(strResponse, isMobile);
    }

    /** The store registration details (Amazon Pay store). */
    public static ArrayList<AmazonPayDetail> parseStoreDetails(String strResponse) {
        // Always at most one element, since action_data is a single object.
        return getAmazonPayDetails(strResponse);
    }

    /** action_data.wadh of an Aadhaar OTP reply; "" when missing. */
    public static String getWadh(String strResponse) {
        String wadh = "";
        if (strResponse != null) {
            try {
                JSONObject object = new JSONObject(strResponse);
                // All envelope checks sit in one short-circuit condition; action_data must be an
                // object, else the catch leaves "".
                if (object.has("service_response_code") && !object.isNull("service_response_code") && object.getInt("service_response_code") == 200 && object.has("service_response_data") && !object.isNull("service_response_data")) {
                    JSONObject dataObject = object.getJSONObject("service_response_data");
                    if (dataObject.has("action_data")) {
                        JSONObject actionDataObject = dataObject.getJSONObject("action_data");
                        if (actionDataObject.has("wadh")) {
                            wadh = actionDataObject.getString("wadh");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wadh;
    }

    /**
     * action_data.aeps_channel_kyc as (channel_id, status) pairs; null when the envelope does not
     * match.
     */
    public static ArrayList<app.model2.KeyValue> parseChannelKyc(String strResponse) {
        ArrayList<LabelValue> channels = parseAepsChannelKyc(strResponse);
        // null passes through unchanged, keeping a failed envelope distinct from a reply with no
        // channels.
        if (channels == null) {
            return null;
        }
        ArrayList<app.model2.KeyValue> items = new ArrayList<>();
        for (LabelValue channel : channels) {
            // One KeyValue per channel, in the same order, copying label and value unchanged.
            items.add(new app.model2.KeyValue(channel.label, channel.value));
        }
        return items;
    }

    /**
     * The complaint types of action_data: code = complain_type_id, name = complain_type_name,
     * enabled = is_service. Empty when the envelope does not match.
     */
    public static ArrayList<app.model2.OptionItem> parseComplaintTypes(String strResponse) {
        // Created up front, so callers always get a list; a failed parse and an empty reply both
        // give an empty list.
        ArrayList<app.model2.OptionItem> items = new ArrayList<>();
        ArrayList<AddComplaintType> types = getComplainTypeItems(strResponse);
        if (types != null) {
            for (AddComplaintType type : types) {
                app.model2.OptionItem item = new app.model2.OptionItem();
                item.code = type.complainTypeId;
                item.name = type.complainTypeName;
                // enabled carries the parsed is_service flag as it stands.
                item.enabled = type.isService;
                items.add(item);
            }
        }
        return items;
    }

    /** The issues mapped to complaint types in action_data. Empty when the envelope does not match. */
    public static ArrayList<IssueMapping> parseComplaintIssues(String strResponse) {
        ArrayList<IssueMapping> issues = getIssueMappings(strResponse);
        // null from getIssueMappings becomes an empty list; a partly parsed list is passed on as
        // it is.
        return issues != null ? issues : new ArrayList<IssueMapping>();
    }
}
