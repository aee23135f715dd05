package app.response;

import app.model.AddComplaintType;
import app.model.AmazonPayDetail;
import app.model.ComplainRecord2;
import app.model.ComplainTypeDetail;
import app.model.DepartmentContact;
import app.model.DmtCharge;
import app.model.DthCharge;
import app.model.IssueMapping;
import app.model.KycDocument;
import app.model.PayoutRecord;
import app.model.TransactionRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses server responses that share one envelope: an integer "service_response_code", then
 * "service_response_data.action_data" when the code is 200, or
 * "service_response_error.action_data.message" otherwise. No method throws. Every exception is
 * printed and swallowed, and the method returns whatever its result variable held at that moment.
 * So when a method creates its list before it reads the items, a failure partway through returns
 * the items gathered so far rather than null.
 */
public class ResponseParser {
    public static final String TAG = "e.a.a.r.p";
    /**
     * Reads "service_response_data.action_data.dthconnection" as an array of charges, where each
     * key of an item is optional. Returns null on a null input, a non-200 code, or a missing
     * "action_data" or "dthconnection". If "action_data" is present but JSON null, getJSONObject
     * throws before any list exists, so that also returns null.
     */
    public static ArrayList<DthCharge> getDthConnectionCharges(final String inputString) {
        ArrayList<DthCharge> connectionChargesDTH = null;
        try {
            if (inputString != null) {
                JSONObject responseObject = new JSONObject(inputString);
                // A code sent as the string "200" also passes, because getInt converts numeric
                // strings. Any other code leaves the result null.
                if (responseObject != null && responseObject.has("service_response_code") && !responseObject.isNull("service_response_code")) {
                    if (responseObject.getInt("service_response_code") == 200) {
                        if (responseObject.has("service_response_data") && !responseObject.isNull("service_response_data")) {
                            JSONObject responseData = responseObject.getJSONObject("service_response_data");
                            if (responseData.has("action_data")) {
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                if (actionData.has("dthconnection") && !actionData.isNull("dthconnection")) {
                                    // The list is created only after "dthconnection" is known to
                                    // be present and non-null. From here on, any exception returns
                                    // a list holding the entries already added.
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
                                            // getDouble throws on a value that is not numeric,
                                            // which ends the loop. For example, if the fourth
                                            // entry has discount "n/a", the first three are
                                            // returned and the rest are dropped.
                                            dthCharge.discount = jsonObject.getDouble("discount");
                                        }
                                        if (jsonObject.has("settopbox_name")) {
                                            dthCharge.setTopBoxType = jsonObject.getString("settopbox_name");
                                        }
                                        if (jsonObject.has("duration")) {
                                            dthCharge.duration = jsonObject.getString("duration");
                                        }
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
     * Parses "action_data" as an array of payout records in which all fifteen keys are required.
     * There is no null check on the input, so a null input fails inside the JSONObject constructor
     * and yields null.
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
                            // The list is created before "action_data" is read as an array. If
                            // "action_data" is JSON null or not an array, the result is an empty
                            // list rather than null.
                            payoutRecords = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every key is mandatory, and the values are passed by position to
                                // the PayoutRecord constructor. If the third of five records lacks
                                // "rrn_number", getString throws and two records are returned. All
                                // arguments are strings, so reordering keys here would silently
                                // swap fields.
                                PayoutRecord ps = new PayoutRecord(jsonObject.getString("tds"), jsonObject.getString("email"), jsonObject.getString("mobile"), jsonObject.getString("account_number"),
                                        jsonObject.getString("ifsc_code"), jsonObject.getString("branch_name"), jsonObject.getString("transaction_id"), jsonObject.getString("date"),
                                        jsonObject.getString("user_name"), jsonObject.getString("status"), jsonObject.getString("remark"), jsonObject.getString("amount"),
                                        jsonObject.getString("source"), jsonObject.getString("commission"), jsonObject.getString("rrn_number"));
                                payoutRecords.add(ps);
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
     * Parses "action_data" as an array of department contacts, each needing "department",
     * "dept_email_id" and "depart_mobile". It follows the same null, empty-list and partial-list
     * rules as getPayoutRecords.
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
                            // Created before the array is read, so an "action_data" that is JSON
                            // null gives an empty list.
                            departmentContacts = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DepartmentContact ps = new DepartmentContact(jsonObject.getString("department"), jsonObject.getString("dept_email_id"),
                                        jsonObject.getString("depart_mobile"));
                                departmentContacts.add(ps);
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
     * Parses "action_data" as an array of transaction records with twenty-eight required string
     * keys. A record missing any one of them ends the parse and keeps only the records before it.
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
                                // The arguments map by position onto the TransactionRecord
                                // constructor. The tds, id and commission groups each run super
                                // distributor, master distributor, distributor, agent, and that
                                // order has to match the constructor's.
                                TransactionRecord tr = new TransactionRecord(jsonObject.getString("amount"), jsonObject.getString("transaction_id"), jsonObject.getString("mobile"),
                                        jsonObject.getString("pan"), jsonObject.getString("account_number"), jsonObject.getString("customer_id"), jsonObject.getString("ifsc_code"),
                                        jsonObject.getString("branch_name"), jsonObject.getString("inserted_on"), jsonObject.getString("status_name"), jsonObject.getString("customer_name"),
                                        jsonObject.getString("branch_code"), jsonObject.getString("description"), jsonObject.getString("status_id"), jsonObject.getString("super_distributor_tds"),
                                        jsonObject.getString("master_distributor_tds"), jsonObject.getString("distributor_tds"), jsonObject.getString("agent_tds"),
                                        jsonObject.getString("user_id"), jsonObject.getString("super_distributor_id"), jsonObject.getString("master_distributor_id"),
                                        jsonObject.getString("distributor_id"), jsonObject.getString("agent_id"), jsonObject.getString("super_distributor_commission"),
                                        jsonObject.getString("master_distributor_commission"), jsonObject.getString("distributor_commission"), jsonObject.getString("agent_commission"),
                                        jsonObject.getString("discount"));
                                transactionRecords.add(tr);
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
     * Same shape and rules as getDthConnectionCharges, except that the array is read from
     * "action_data.dmt" and each item carries "charge_type", "amount_range", "channel" and
     * "discount", all optional.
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
                                            // A non-numeric discount throws and truncates the list
                                            // at this entry.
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
     * Returns a tri-state Boolean. It is true or false when "action_data" holds a boolean, and
     * null on a null input, a non-200 code, a missing "action_data" or any parse error. Callers
     * that unbox it have to handle null.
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
                                // getBoolean also accepts the strings "true" and "false" in any
                                // case. Any other value throws and leaves the result null.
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
     * Parses "action_data" as an array of KYC documents. Only "document_type_id",
     * "document_description", "document_url" and "status" are stored on the KycDocument, and every
     * key is optional.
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
                                // The list exists before the array is read, so a wrong-typed
                                // "action_data" returns an empty list and a failing item returns
                                // the earlier items.
                                kycDocuments = new ArrayList<>();
                                JSONArray jsonArray = responseData.getJSONArray("action_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    KycDocument kycDocument = new KycDocument();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("document_type_id")) {
                                        // getInt accepts numbers and numeric strings. A
                                        // document_type_id of "abc" throws and cuts the list off
                                        // before this document.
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
                                        kycDocument.documentStatus = jsonObject.getString("status");
                                    }
                                    if (jsonObject.has("stage")) {
                                        jsonObject.getString("stage");
                                    }
                                    if (jsonObject.has("doc_status")) {
                                        jsonObject.getString("doc_status");
                                    }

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
     * Here "action_data" is a single object, not an array, so the returned list holds at most one
     * entry. All fifteen keys are required.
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
                                // The list is created before any field is read. A missing key or a
                                // JSON-null "action_data" therefore returns an empty list, while a
                                // null input or a non-200 code returns null.
                                amazonPayDetails = new ArrayList<>();
                                JSONObject jsonObject = responseData.getJSONObject("action_data");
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
     * Returns "action_data" as a string, or null on a null input, a non-200 code, a missing key or
     * a parse error.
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
     * Parses "action_data" as an array of complaint types whose keys are all optional. It keeps
     * the same fields as getComplainTypeDetails but fills AddComplaintType items. There is no null
     * check on the input, so a null input yields null through the catch.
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
                            // Created before the array is read, so an "action_data" that is JSON
                            // null gives an empty list.
                            complainTypeItems = new ArrayList<>();
                            JSONArray jsonArray = responseData.getJSONArray("action_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AddComplaintType addComplaintType = new AddComplaintType();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.has("complain_type_id")) {
                                    addComplaintType.complainTypeId = jsonObject.getString("complain_type_id");
                                }
                                if (jsonObject.has("complain_type_name")) {
                                    addComplaintType.complainTypeName = jsonObject.getString("complain_type_name");
                                }
                                if (jsonObject.has("is_service")) {
                                    // "is_service" must be a boolean or the string "true" or
                                    // "false". Anything else throws and truncates the list here.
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
     * Extracts the server's error text. The result starts as an empty string rather than null, so
     * callers get "" for a null input, a 200 response, a missing "service_response_error" or
     * "message", or a parse error.
     */
    public static String getErrorMessage(final String input) {
        String errorMessage = "";
        try {
            if (input != null) {
                JSONObject jsonObject = new JSONObject(input);
                if (jsonObject != null && jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    // Only non-200 responses are inspected, which is the complement of the data
                    // getters. A 200 response always returns "" even if it carries an error block.
                    if (jsonObject.getInt("service_response_code") != 200) {
                        if (jsonObject.has("service_response_error") && !jsonObject.isNull("service_response_error")) {
                            // The error block nests like the data block:
                            // "service_response_error.action_data.message".
                            JSONObject jsonObject1 = jsonObject.getJSONObject("service_response_error");
                            if (jsonObject1 != null && jsonObject1.has("action_data") && !jsonObject1.isNull("action_data")) {
                                JSONObject actionData = jsonObject1.getJSONObject("action_data");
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
     * Same fields and rules as getComplainTypeItems, but fills ComplainTypeDetail items.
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
                                    complainTypeDetail.complainTypeId = jsonObject.getString("complain_type_id");
                                }
                                if (jsonObject.has("complain_type_name")) {
                                    complainTypeDetail.complainTypeName = jsonObject.getString("complain_type_name");
                                }
                                if (jsonObject.has("is_service")) {
                                    // A non-boolean "is_service" throws and keeps only the entries
                                    // before this one.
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
     * Reads "action_data.item1.mobile.isverified" when isMobile is true, otherwise
     * "action_data.item1.email.isverified". It returns false both for an explicit false and for
     * any missing key, non-200 code or parse error, so callers cannot tell "unverified" from "no
     * answer".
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
                                // A JSON-null "action_data" throws here and the result stays
                                // false.
                                JSONObject actionData = responseData.getJSONObject("action_data");
                                if (actionData != null && actionData.has("item1") && !actionData.isNull("item1")) {
                                    JSONObject dataObject = actionData.getJSONObject("item1");
                                    // Only one branch is read per call, so checking both flags
                                    // needs two calls on the same input.
                                    if (isMobile) {
                                        if (dataObject != null && dataObject.has("mobile") && !dataObject.isNull("mobile")) {
                                            JSONObject mobileObject = dataObject.getJSONObject("mobile");
                                            if (mobileObject != null && mobileObject.has("isverified") && !mobileObject.isNull("isverified")) {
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
     * Parses "action_data" as an array of issue mappings. Only "complain_type_id", "issue_id",
     * "issue_name" and "service_id" are stored, all optional. There is no null check on the input,
     * so a null input yields null through the catch.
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
                            // Created before the array is read, so a wrong-typed "action_data"
                            // gives an empty list and a failing item keeps only the earlier ones.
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
     * Returns "action_data.item2" as a string. Null covers a null input, a non-200 code, a missing
     * "action_data" or "item2", or an "action_data" that is not an object.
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
     * Returns "action_data" as an Integer, or null on a null input, a non-200 code, a missing key
     * or a non-numeric value.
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
                                // The value is read as a double and narrowed, which drops the
                                // fraction toward zero and saturates at the int limits. So 3.7
                                // gives 3, -3.7 gives -3, and 1e10 gives 2147483647. A numeric
                                // string such as "42" is also accepted.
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
     * Parses "action_data" as an array of complaint records whose keys are all optional. Only
     * insertedOn, complainId, complainTypeName, transactionId, issueName, comments, statusName and
     * resolution are set on each ComplainRecord2.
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
                                // The list exists before the array is read. A wrong-typed
                                // "action_data" gives an empty list, and a failing item keeps only
                                // the records already added.
                                complainRecords = new ArrayList<>();
                                JSONArray jsonArray = responseData.getJSONArray("action_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ComplainRecord2 cr2 = new ComplainRecord2();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("inserted_on")) {
                                        cr2.insertedOn = jsonObject.getString("inserted_on");
                                    }
                                    if (jsonObject.has("complain_id")) {
                                        cr2.complainId = jsonObject.getString("complain_id");
                                    }
                                    if (jsonObject.has("complain_type_id")) {
                                        jsonObject.getString("complain_type_id");
                                    }
                                    if (jsonObject.has("complain_type_name")) {
                                        cr2.complainTypeName = jsonObject.getString("complain_type_name");
                                    }
                                    if (jsonObject.has("transaction_id")) {
                                        cr2.transactionId = jsonObject.getString("transaction_id");
                                    }
                                    if (jsonObject.has("issue_id")) {
                                        jsonObject.getString("issue_id");
                                    }
                                    if (jsonObject.has("issue_name")) {
                                        cr2.issueName = jsonObject.getString("issue_name");
                                    }
                                    if (jsonObject.has("comments")) {
                                        cr2.comments = jsonObject.getString("comments");
                                    }
                                    if (jsonObject.has("status_id")) {
                                        jsonObject.getString("status_id");
                                    }
                                    if (jsonObject.has("status_name")) {
                                        cr2.statusName = jsonObject.getString("status_name");
                                    }
                                    if (jsonObject.has("resolution")) {
                                        cr2.resolution = jsonObject.getString("resolution");
                                    }
                                    if (jsonObject.has("inserted_by")) {
                                        jsonObject.getString("inserted_by");
                                    }

                                    complainRecords.add(cr2);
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
}
