package app.response;

import app.data.ListItem;
import app.data.RechargeCharge;
import app.data.KhataAccount;
import app.data.DocumentBundle;
import app.data.StatementEntry2;
import app.data.TransactionDetail;
import app.data.MaterialDocument;
import app.data.B2bDocument;
import app.data.CertificateInfo;
import app.data.StatusOption;
import app.model.Complaint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static parsers for one response envelope: a top-level "service_response_code", and under
 * "service_response_data" an "action_data" value whose shape each method expects. Every method
 * catches all exceptions, prints the stack trace and returns what it had built so far, so callers
 * never see a parse error and must check for null, empty or default results.
 */
public class ResponseParser {

    /**
     * Returns "" when the response is null, the code is not 200, any level of the envelope is
     * missing, or action_data has no "random" key. A non-null empty result tells the caller
     * nothing about which of these happened.
     */
    public static String getRandom(String response){
        String random = "";
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                // Both has() and isNull() are checked because a JSON null under the key would make
                // getInt throw. The code must equal 200 exactly; any other value falls through to
                // the default return.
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
     * Unlike the methods that test for null first, this one hands the response straight to the
     * parser. Any failure lands in the catch and returns whatever list exists at that point.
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
                            // The list is created before the loop, so null means the envelope or
                            // action_data was missing. An empty list means action_data was an
                            // empty array. If the loop throws partway, the entries added before
                            // the failure are still returned.
                            accounts = new ArrayList<>();
                            JSONArray array = object.getJSONArray("action_data");
                            for(int i=0;i<array.length();i++) {
                                StatementEntry2 transfer = new StatementEntry2();
                                // Each element must be a JSON object; a non-object element ends
                                // parsing at that index. Every field is optional, and an absent
                                // key leaves that field at whatever value the new StatementEntry2
                                // starts with.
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
     * Unlike the other list parsers, every field here is required. One row missing any of the
     * eight keys, or with a non-numeric "total_amount", stops the loop. The rows before that row
     * are returned.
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
                                // The argument order must match the KhataAccount constructor,
                                // since all seven string parameters share one type and a swap
                                // would compile silently.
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
     * Every field is optional. The typed reads still throw on a present but incompatible value:
     * getInt for "status_id", getDouble for the three amounts and getBoolean for
     * "is_amt_deducted". That ends the loop and returns the entries parsed so far.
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
                                // getBoolean accepts a JSON boolean or the strings "true"/"false"
                                // in any case. Other values, such as 1 or "yes", throw and end the
                                // parse.
                                if(jsonObject.has("is_amt_deducted")){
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
     * Returns a boxed Double so "no balance" stays null instead of 0.0. Callers unboxing straight
     * into a double will throw on a failed or non-200 response.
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
     * action_data must be an array of objects, each optionally carrying "bo_data" and "b2b_data"
     * arrays. One DocumentBundle is added per action_data entry. Null means the envelope or
     * action_data was missing.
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
                                if(jsonObject.has("bo_data")&&!jsonObject.isNull("bo_data")){
                                    JSONArray data = jsonObject.getJSONArray("bo_data");
                                    for(int j=0;j<data.length();j++) {
                                        JSONObject row = data.getJSONObject(j);
                                        System.out.println("Material Name:"+row.get("material_name"));
                                        // All six keys are required in every row, and
                                        // "material_name" is read once more for the log line
                                        // above. A missing key aborts the whole parse, and bundles
                                        // already added are returned.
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
     * Here action_data is an object, not an array, and the list lives under its "recharge" key. A
     * 200 response without "recharge", or with a JSON null there, returns null, the same as a
     * failed call.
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
                                // Within each row every field is optional. "discount" goes through
                                // getDouble, so a numeric string such as "1.5" parses, but a
                                // non-numeric one ends the loop.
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
     * Returns at most one element. Null means the envelope or action_data was missing. An empty
     * list means action_data had no "info", or "info" lacked one of the four keys.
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
                            // The list exists before "info" is read, so a failed read below leaves
                            // an empty list rather than null.
                            certificateInfo = new ArrayList<>();
                            JSONObject jsonObject = object.getJSONObject("action_data");
                            if(jsonObject.has("info")){
                                JSONObject info = jsonObject.getJSONObject("info");
                                // These keys are capitalised, unlike the snake_case keys used
                                // everywhere else in the envelope. All four are required.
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
     * Same envelope and defaults as getRandom, reading "vendor_message" from an action_data
     * object. Returns "" on every failure path.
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
     * Builds Complaint objects from channel rows. The fifth constructor argument is always the
     * literal "true", whatever the row contains. "is_xml" must be a boolean, or a "true"/"false"
     * string, and is passed on as the string "true" or "false".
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
                                    // "channel_id", "channel_name", "rank" and "is_resend_otp" are
                                    // all required. A row missing any of them stops the loop with
                                    // the earlier channels kept.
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
     * Same pattern as getVendorMessage but for "vendor_status". "" covers a null response, a
     * non-200 code and an absent key alike.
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
     * Here action_data itself is the flag, not an object holding it. false is returned both for an
     * explicit false and for every failure. A true result therefore requires a 200 code and an
     * action_data of true or "true".
     */
    public static boolean getActionFlag2(String response){
        boolean actionFlag = false;
        try{
            if(response!=null){
                JSONObject json = new JSONObject(response);
                if(json.has("service_response_code")&&!json.isNull("service_response_code")) {
                    int response_code = json.getInt("service_response_code");
                    if (response_code == 200) {

                        if (json.has("service_response_data") && !json.isNull("service_response_data")) {
                            JSONObject object = json.getJSONObject("service_response_data");

                            if (object.has("action_data")) {
                                actionFlag = object.getBoolean("action_data");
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
     * Each row needs both "relation_id" and "relation". A row missing either ends the loop and
     * keeps the relations already added.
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
     * The result always has one more entry than the server array: a synthetic "All" option with id
     * "0" at index 0. For example, three server statuses give a four-element list. An empty
     * action_data array still yields the single "All" entry.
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
                                // The synthetic entry is added before the loop so it stays first
                                // and survives a failure on any later row. Only a missing envelope
                                // or action_data leaves the list null.
                                StatusOption optionAll = new StatusOption(
                                        "0","All");
                                options.add(optionAll);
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
}
