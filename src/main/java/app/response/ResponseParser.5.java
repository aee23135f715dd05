package app.response;

import app.wallet.core.model.Beneficiary;
import app.wallet.core.model.WithdrawRequest;
import app.wallet.core.model.ChargeSlab;
import app.wallet.core.model.TransactionReport;
import app.wallet.core.model.TransactionRecord4;
import app.wallet.core.model.PincodeInfo2;
import app.wallet.core.model.AepsCharge;
import app.wallet.core.model.BankAccount;
import app.wallet.core.model.BankInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static parsers for responses shaped as {service_response_code, service_response_data:
 * {action_data}}. Data is read only when the code equals 200 as an int. A non-numeric code throws.
 * Every exception is caught, printed and turned into the method's fallback, including a
 * NullPointerException from a null input. That fallback differs per method: null, "" or an empty
 * list, so callers must check for the one their method uses.
 */
public class ResponseParser {
      /**
       * Returns null, not zero, when the balance cannot be read, so callers must tell an unknown
       * balance from a zero one. getDouble also accepts a numeric string, so "125.50" gives 125.5.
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
                            // A present action_data without current_balance also leaves the result
                            // null.
                            if(actionDataObj.has("current_balance")) {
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
     * Same lookup as parseActionDataText, but the fallback here is null rather than "".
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
                                // The first element whose key equals "key_id", ignoring case,
                                // wins, and any later match is ignored. An element without "value"
                                // is skipped and the search goes on. A non-object element reached
                                // before a match ends the search with null.
                                if( actionDataObj != null &&
                                        actionDataObj.has("key") && actionDataObj.getString("key").equalsIgnoreCase("key_id") && actionDataObj.has("value")) {
                                    keyIdValue = actionDataObj.getString("value");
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
                            // The list exists before "charges" is checked, so an action_data
                            // without charges gives an empty list. Null is returned only when the
                            // envelope or action_data is missing or is not an object.
                            chargeSlabArray = new ArrayList<>();
                            chargeSlabArray.clear();
                            if( actionDataObj.has("charges")){
                                JSONArray chargesArray = actionDataObj.getJSONArray("charges");
                                // One tax value is read from action_data and copied onto every
                                // slab. If "tax" is missing, the call ends with an empty list even
                                // when charges are present, because the list already exists when
                                // the throw happens.
                                String taxValue = actionDataObj.getString("tax");
                                for (int index = 0; index < chargesArray.length(); index++) {
                                    JSONObject slabObj = chargesArray.getJSONObject(index);
                                    // Each slab needs range, mode and charges. A slab missing one
                                    // stops the loop and keeps the slabs added before it.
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
     * Same lookup as parseActionData, but the fallback is "", so an empty result cannot be told
     * apart from an empty action_data string.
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
     * Reads transaction_id from the top level without the 200 check. It returns the id even from a
     * response that reports failure, and "" when the key is absent or the text is not a JSON
     * object.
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
     * Each level must exist: a non-200 code, a missing action_data or a missing message all give
     * "".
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
                            // action_data must be an object. If it is an array or a string, the
                            // read above throws and the result stays "".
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
     * action_data must be a JSON object here. An array or plain value throws and gives "". The
     * result is the object serialised again by JSONObject, so key order and spacing may differ
     * from the response text.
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
     * There is no null check on the input, so a null response throws inside the try and yields "".
     * service_response_data is read without a has() test, so its absence also yields "".
     */
    public static String parseMessageWithAmount(String strResponse){
			String message = "";
			
			 try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                if( serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data") ){
                    JSONObject jActionObj = serviceResponseData.getJSONObject("action_data");
                        // The amount is read but not kept, so it works only as a check. A missing
                        // or non-numeric amount throws before the message is read and leaves the
                        // result "".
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
	 * Every record is parsed in full, but only records whose mode equals "Withdrawal" after
	 * trimming, ignoring case, are kept. " withdrawal " is kept and "Deposit" is dropped. A record
	 * that throws on any field ends the loop, and the list then holds only the withdrawals found
	 * before it.
	 */
	public static ArrayList<Beneficiary> parseWithdrawals2(String strResponse){
			ArrayList<Beneficiary> beneficiariesArray = null;
				try{
				JSONObject jObject = new JSONObject(strResponse.toString());
				if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
					if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
						JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
						if( serviceResponseData.has("action_data") ){
                            // The list is created before action_data is read as an array. An
                            // action_data that is not an array therefore gives an empty list
                            // rather than null. Null means the envelope or action_data itself was
                            // missing or unreadable.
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
                                    bankAccount.amount = jActionObj.getDouble("amount");
                                }
								if(jActionObj.has("transaction_id")){
                                    bankAccount.transactionId = jActionObj.getString("transaction_id");

                                }
								if(jActionObj.has("tran_date")){
                                    bankAccount.tranDate = jActionObj.getString("tran_date");
                                }
								// Only comments is guarded against JSON null. The other fields are
								// read whenever their key exists.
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
     * Returns as soon as action_data is found. Every other path, including null input, falls
     * through to "".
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

	public static String parseMessageOnly(String strResponse){
        String message = "";
        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                if( serviceResponseData.has("action_data") && !serviceResponseData.isNull("action_data") ){
                    JSONObject jActionObj = serviceResponseData.getJSONObject("action_data");
                    // As in parseMessageWithAmount, reading amount here only decides whether the
                    // message is reached.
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
     * Every element is added, even one with none of the listed keys, whose fields then keep their
     * defaults. Amount is read as a string here, unlike the numeric amount in parseWithdrawals2.
     */
    public static ArrayList<WithdrawRequest> parseWithdrawRequests(String strResponse){
        ArrayList<WithdrawRequest> beneficiariesArray = null;
        try{
            JSONObject jObject = new JSONObject(strResponse.toString());
            if( jObject.has("service_response_code") && !jObject.isNull("service_response_code") && jObject.getInt("service_response_code") == 200){
                if( jObject.has("service_response_data") && !jObject.isNull("service_response_data") ) {
                    JSONObject serviceResponseData  = jObject.getJSONObject("service_response_data");
                    if( serviceResponseData.has("action_data") ){
                        // The list is created before action_data is read as an array. A non-array
                        // action_data therefore gives an empty list, and a bad element gives the
                        // requests read before it.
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
     * Returns null when the envelope, action_data or "aeps" is missing, or "aeps" is JSON null. An
     * empty "aeps" array gives an empty list. Slabs with none of the known keys are still added
     * with default fields.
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
                                        // getDouble also accepts numeric strings such as "1.5".
                                        // Any other value ends the loop and returns the slabs
                                        // parsed so far.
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
                            // Every field is required. A record missing any key throws, and the
                            // method returns the records already added before it, not null. Null
                            // input, a non-200 code or a missing action_data gives null.
                            TransactionReport trRecord2 = new TransactionReport( jActionObj.getString("reference_id"),
                                    jActionObj.getString("service_charge"), jActionObj.getString("gst"), jActionObj.getString("email"),
                                    jActionObj.getString("mobile"), jActionObj.getString("updated_on_wallet"),
                                    jActionObj.getString("transaction_id"), jActionObj.getString("date"), jActionObj.getString("user_name"),
                                    jActionObj.getString("status"), jActionObj.getString("remark"), jActionObj.getString("amount"),
                                    jActionObj.getString("source"), jActionObj.getString("commission"), jActionObj.getString("rrn_number"));
                            beneficiariesArray.add(trRecord2);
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
     * action_data must be present and not JSON null. service_response_data is read without a has()
     * test, so its absence yields "". The text is printed to standard output before it is
     * returned.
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
       * Same behaviour as parseActionDataString: action_data on success, "" on any other path.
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
                            // All seventeen keys are required per account. The first account
                            // missing one ends parsing, and the accounts read so far are returned.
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
                            // Every key, including url, is required. One incomplete record cuts
                            // the list off at that point instead of being skipped.
                            TransactionRecord4 trRecord2 = new TransactionRecord4( jActionObj.getString("transaction_id"),
                                    jActionObj.getString("amount"), jActionObj.getString("customer_email"), jActionObj.getString("customer_mobile"),
                                    jActionObj.getString("inserted_on"), jActionObj.getString("reference_id"),
                                    jActionObj.getString("status_name"), jActionObj.getString("status_id"), jActionObj.getString("url"));
                            beneficiariesArray.add(trRecord2);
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
     * Returns null for null input, a non-200 code or a missing action_data. Once action_data is
     * found, the result is a list, possibly empty or cut short by a bad element.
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
                                // Missing keys leave the defaults. getBoolean accepts only JSON
                                // booleans or the words true/false as strings, ignoring case. A
                                // value such as 1 throws, and the list stops at the previous bank.
                                if(jActionObj.has("neft_available"))
                                    bankObj.neftAvailable = jActionObj.getBoolean("neft_available");
                                if(jActionObj.has("imps_available"))
                                    bankObj.impsAvailable = jActionObj.getBoolean("imps_available");
                                if(jActionObj.has("account_verification_available"))
                                    bankObj.accountVerificationAvailable = jActionObj.getBoolean("account_verification_available");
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
     * This is the only list parser that never returns null. Null input, a failed response or
     * missing data gives an empty list. A bad record gives the pincodes read before it.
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
                            // An empty action_data array leaves the list empty, the same result as
                            // a failed call.
                            if(pincodeObjArray != null && pincodeObjArray.length() > 0 ){
                                pincodeInfoArray.clear();
                                for (int index = 0; index < pincodeObjArray.length(); index++) {
                                    JSONObject pincodeObj  = pincodeObjArray.getJSONObject(index);
                                    // All seven keys are required per pincode. One missing key
                                    // throws and ends the loop.
                                    PincodeInfo2 pinInfo2 = new PincodeInfo2(
                                            pincodeObj.getString("pincode_id"),
                                            pincodeObj.getString("pincode"),
                                            pincodeObj.getString("city_id"),
                                            pincodeObj.getString("city_name"),
                                            pincodeObj.getString("state_id"),
                                            pincodeObj.getString("state_name"),
                                            pincodeObj.getString("mix_name")
                                    );
                                    pincodeInfoArray.add(pinInfo2);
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

}
