package app.response;
import app.core.base.model.BankAccount2;
import app.core.base.model.BankDetail;
import app.core.base.model.ComplainIssue;
import app.core.base.model.ComplainRecord;
import app.core.base.model.IncomeItem;
import app.core.base.model.InsuranceRecord;
import app.core.base.model.LedgerEntry2;
import app.core.base.model.MerchantInfo;
import app.core.base.model.StatementEntry;
import app.core.base.model.TransactionEntry;
import app.core.base.model.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the service's JSON envelope into app model objects. Each parser expects
 * service_response_code at the top level and service_response_data.action_data beneath it, and
 * only reads action_data when the code is exactly 200. List parsers return null when the envelope
 * doesn't match. Every parser prints and swallows any exception, so a caller sees failure only as
 * a null, partial or empty result.
 */
public class ResponseParser {

    public static ArrayList<ComplainRecord> parseComplains(String jsonResponse){
        ArrayList<ComplainRecord> complains =null;
        ComplainRecord complain = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                // Only 200 counts as success. Any other code, even another 2xx, takes the same
                // path as a malformed envelope, and its details are not passed on.
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if(serviceResponseDataObj.has("action_data")) {
                            // The list is created before action_data is read as an array, so from
                            // here on the result is never null. If action_data is not an array,
                            // getJSONArray throws and this empty list is returned. An empty array
                            // also gives an empty list. A missing or null code, a code other than
                            // 200, or missing data or action_data all give null.
                            complains = new ArrayList<ComplainRecord>();
                            JSONArray complainsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<complainsArray.length();i++){
                                JSONObject complainObj = complainsArray.getJSONObject(i);
                                // Every key here is required. If one key is missing, or
                                // complain_type_id, issue_id or status_id is not an integer, the
                                // loop stops with an exception. The caller then gets only the
                                // records parsed before the bad one, with nothing to show that the
                                // rest were dropped. The three ids are read as ints and then
                                // turned into strings, so 5 in the response becomes "5".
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
            // This catches any parse failure, including a response that is not JSON at all. The
            // method then returns whatever complains held at that point: null if the failure came
            // before the list was created, otherwise the records added so far.
            e.printStackTrace();
        }

        return complains;
    }

    public static ArrayList<IncomeItem> parseIncomes(String jsonResponse){
        ArrayList<IncomeItem> incomes = null;
        IncomeItem income = null;
        // The null check returns null before any parsing, the same result as a malformed envelope,
        // so callers need only one null test.
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                // Once action_data is present the result is a list, never null. It
                                // is empty for an empty array, or when action_data is not an array
                                // and the read throws.
                                incomes = new ArrayList<IncomeItem>();
                                JSONArray incomesArray = serviceResponseDataObj.getJSONArray("action_data");
                                for (int i = 0; i < incomesArray.length(); i++) {
                                    JSONObject incomeObj = incomesArray.getJSONObject(i);
                                    // Both keys are required. A missing income_id or income stops
                                    // the loop, and only the incomes before that entry are
                                    // returned.
                                    income = new IncomeItem(incomeObj.getString("income_id"), incomeObj.getString("income"));
                                    incomes.add(income);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure here still returns the list built so far, or null if the list had not
                // been created yet.
                e.printStackTrace();
            }
        }
        return incomes;
    }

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
                            // This list exists as soon as action_data is present. It is returned
                            // empty if action_data turns out not to be an array.
                            merchants = new ArrayList<MerchantInfo>();
                            JSONArray merchantsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<merchantsArray.length();i++){
                                JSONObject complainObj = merchantsArray.getJSONObject(i);
                                if(complainObj.has("user_bank") && !complainObj.isNull("user_bank")) {
                                    JSONArray userBanks = complainObj.getJSONArray("user_bank");
                                    for (int j = 0; j <userBanks.length() ; j++) {
                                        JSONObject userBankObj = userBanks.getJSONObject(j);
                                        BankAccount2 bankAccount = new BankAccount2(userBankObj.getString("bank_name"),userBankObj.getString("account_number"));
                                        bankAccounts.add(bankAccount);
                                    }
                                }else{
                                    bankAccounts = new ArrayList<BankAccount2>();
                                }
                                // All thirteen merchant keys are required. A single missing key
                                // throws and ends the loop, so the returned list keeps only the
                                // merchants before that entry.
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
            // If a merchant entry fails, parsing stops, and the merchants added before it are
            // still returned.
            e.printStackTrace();
        }

        return merchants;
    }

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
                            // From here the result is non-null, and an empty or non-array
                            // action_data gives an empty list.
                            complainIssues = new ArrayList<ComplainIssue>();
                            JSONArray complainsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<complainsArray.length();i++){
                                // Each key is optional. A field whose key is absent keeps the
                                // value ComplainIssue gives it on construction, and the issue is
                                // still added.
                                issue = new ComplainIssue();
                                JSONObject complainObj = complainsArray.getJSONObject(i);
                                // Here complain_type_id is read as a string, while parseComplains
                                // reads the same key as an int. A change to the key's type in the
                                // response affects the two parsers differently.
                                if(complainObj.has("complain_type_id")) {
                                    issue.complainTypeId = complainObj.getString("complain_type_id");
                                }
                                if(complainObj.has("complain_type_name")) {
                                    complainObj.getString("complain_type_name");
                                }
                                if(complainObj.has("issue_id")) {
                                    issue.issueId = complainObj.getString("issue_id");
                                }
                                if(complainObj.has("issue_name")) {
                                    issue.issueName = complainObj.getString("issue_name");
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

    public static String parseToken(String jsonResponse){
        // The result starts as "" rather than null, so callers can't tell a missing token from a
        // failed or non-200 response. Every one of those cases returns "".
        String token = "";
        // A null response skips parsing and returns "" directly.
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                // Here action_data must be a single object, not an array as in the
                                // list parsers. An array or any other type throws, and the catch
                                // leaves the token as "".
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

    public static String parseRedirectUrl(String jsonResponse){
        // The result starts as "", so a missing redirecturl, a non-200 code and a parse failure
        // all return the same empty string.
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
                                // action_data is read as an object here. If it comes back as an
                                // array or another type, the method returns "".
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

    public static String extractActionData(String jsonResponse){
        // Any failure returns "", the same value an empty action_data string would give, so
        // callers can't tell the two apart.
        String actionData = "";
        try {
            // This parser has no null guard, so a null response is handled by the catch below and
            // returns "".
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                int code = jsonObject.getInt("service_response_code");
                if (code == 200) {
                    if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                        JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                        if (serviceResponseDataObj.has("action_data")) {
                            // Here action_data is read as a string rather than walked as an object
                            // or array. Callers receive its text as-is.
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
                            // The list is created before the array is read, so a non-array
                            // action_data returns an empty list rather than null.
                            transactionEntries = new ArrayList<TransactionEntry>();
                            JSONArray transactionArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<transactionArray.length();i++){
                                // Each key is optional, so a partial transaction object still
                                // gives an entry. Fields whose keys are absent keep the value
                                // TransactionEntry starts them with.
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
                            // Created before the array read, so a non-array or empty action_data
                            // gives an empty list, never null.
                            insuranceRecords = new ArrayList<InsuranceRecord>();
                            JSONArray insuranceRecordsArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i = 0; i < insuranceRecordsArray.length(); i++) {
                                // Each key is optional. An absent key leaves that field at its
                                // InsuranceRecord default, so a record with none of these keys is
                                // still added.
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
                                    // amount is the only field in this record read as a number. A
                                    // value that can't be read as a double throws, which ends
                                    // parsing for this record and every later one, keeping the
                                    // records already added.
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
                            // Once action_data is present the result is a list. It stays empty if
                            // the array is empty or action_data is not an array.
                            entries = new ArrayList<LedgerEntry2>();
                            JSONArray entriesArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<entriesArray.length();i++){
                                JSONObject entryObj = entriesArray.getJSONObject(i);
                                // All nine keys are required, and each is read as a string. One
                                // missing key ends the loop, and only the entries before it are
                                // returned.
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
                            // The list exists as soon as action_data is present, so an empty or
                            // non-array action_data gives an empty list.
                            videos = new ArrayList<VideoItem>();
                            JSONArray videosArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i = 0; i < videosArray.length(); i++) {
                                JSONObject videoObj = videosArray.getJSONObject(i);
                                // All four keys are required. If any one is missing, this video
                                // and all later ones are left out of the result.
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
                            // Created before the array is read, so an empty array or a non-array
                            // action_data gives an empty list.
                            statements = new ArrayList<StatementEntry>();
                            JSONArray statementArray = serviceResponseDataObj.getJSONArray("action_data");
                            for (int i=0;i<statementArray.length();i++){
                                // Each key is optional. An absent key leaves the matching
                                // StatementEntry field at its starting value, and the entry is
                                // still added.
                                statement = new StatementEntry();
                                JSONObject statementObj = statementArray.getJSONObject(i);
                                if(statementObj.has("service_name")) {
                                    statement.serviceName = statementObj.getString("service_name");
                                }
                                if(statementObj.has("transaction_type")) {
                                    statement.transactionType = statementObj.getString("transaction_type");
                                }
                                if(statementObj.has("dr")) {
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

    public static ArrayList<BankDetail> parseBankDetails(String jsonResponse){
        ArrayList<BankDetail> bankDetails =null;
        BankDetail bankDetail = null;
        // A null response returns null without parsing, the same as a non-200 code or a missing
        // action_data.
        if(jsonResponse!=null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("service_response_code") && !jsonObject.isNull("service_response_code")) {
                    int code = jsonObject.getInt("service_response_code");
                    if (code == 200) {
                        if (jsonObject.has("service_response_data") && !jsonObject.isNull("service_response_data")) {
                            JSONObject serviceResponseDataObj = jsonObject.getJSONObject("service_response_data");
                            if (serviceResponseDataObj.has("action_data")) {
                                // The list is created before the array read, so once action_data
                                // is present the method returns a list, possibly empty, not null.
                                bankDetails = new ArrayList<BankDetail>();
                                JSONArray bankDetailsArray = serviceResponseDataObj.getJSONArray("action_data");
                                for (int i = 0; i < bankDetailsArray.length(); i++) {
                                    // Each key is optional. is_preferred_bank and user_bank_id are
                                    // read as boolean and int, so a value of another type throws
                                    // there and stops the loop. The list then keeps only the bank
                                    // details before it.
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
                                        // A value that can't be read as a boolean throws here and
                                        // ends parsing for all remaining bank details.
                                        bankDetail.preferred = bankDetailObj.getBoolean("is_preferred_bank");
                                    }
                                    if (bankDetailObj.has("preferred_sequence_order")) {
                                        bankDetail.preferredSequenceOrder = bankDetailObj.getString("preferred_sequence_order");
                                    }
                                    if (bankDetailObj.has("user_bank_id")) {
                                        // This must be readable as an int. The field holds an int,
                                        // while the other ids in this record are strings.
                                        bankDetail.userBankId = bankDetailObj.getInt("user_bank_id");
                                    }
                                    // the following four keys all write to status; the last one present wins
                                    if (bankDetailObj.has("status")) {
                                        bankDetail.status = bankDetailObj.getString("status");
                                    }
                                    if (bankDetailObj.has("imps_available")) {
                                        bankDetail.status = bankDetailObj.getString("imps_available");
                                    }
                                    if (bankDetailObj.has("neft_available")) {
                                        bankDetail.status = bankDetailObj.getString("neft_available");
                                    }
                                    if (bankDetailObj.has("account_verification_available")) {
                                        bankDetail.status = bankDetailObj.getString("account_verification_available");
                                    }
                                    bankDetails.add(bankDetail);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure returns the bank details parsed so far, or null if it happened
                // before the list was created.
                e.printStackTrace();
            }
        }

        return bankDetails;
    }

}
