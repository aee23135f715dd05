/*
 * Turns a reply string (EMV status words or server JSON) into UI updates, session state changes or
 * a result callback. handleResponse rejects null input, or input under three characters after
 * trimming, as a connectivity failure. It then matches fixed status words, and otherwise reads the
 * text according to the activity's current transaction type: handshake and key-sync replies save
 * the device id and start the next step, wallet replies fill the merchant spinner, and other types
 * are parsed by the session and passed to processDecrypted. processDecrypted and dispatchResult
 * route a ResponseCode by its fail flag. ResponseCode constants are shared enum values whose fail,
 * errorMessage and responseData fields are changed in place, so values set for one reply remain
 * until they are next assigned.
 */
package app.pos;

import android.app.Dialog;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    /**
     * Application-wide session taken from the activity at construction; most outcomes are reported
     * through its methods.
     */
    public PosApplication session;
    /**
     * Its transactionType decides how a JSON reply is read, and sign-in replies write sessionId
     * and userId back into it.
     */
    public ActionEvents activity;

    public ResponseHandler(ActionEvents activity) {
        this.activity = activity;
        this.session = activity.getSession();
    }


    public void handleResponse(String emvResponse) throws JSONException{
        // Starts as the shared ERROR constant; only the rejection paths use it, setting fail and a
        // message before dispatchResult.
        ResponseCode response = ResponseCode.ERROR;

        // Trimmed input shorter than three characters counts as no reply; e.g. " OK " trims to
        // "OK" (2 characters) and takes the connectivity branch, while the switch below compares
        // the untrimmed text, so surrounding whitespace sends the fixed words to the default
        // branch.
        if(emvResponse != null && !"".equalsIgnoreCase(emvResponse.trim()) && emvResponse.trim().length() >= 3)
        {
            String responseStr = emvResponse;
            switch (responseStr)
            {
                case "pinFailure":
                    try {
                        // A failed PIN step is sent straight to the service callback as a failed
                        // INITIALIZATION result with transactionId NA; put returns the same
                        // object, so the message is added inside the call.
                        JSONObject failureJson = new JSONObject();
                        failureJson.put("result", "failed");
                        failureJson.put("transactionId", "NA");
                        ((TransactionHandler) session.serviceCallback).onTransactionResult(
                                failureJson.put("message", "Transaction declined by user."),
                                ActionEvents.TransactionType.INITIALIZATION);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "Processing...":
                    session.showCommand("Processing...");
                    break;
                case "signatureRequired":
                    session.showSignature("EMV");
                    break;
                case "declined":
                    // Appends the message of the last sign-in reply held in offlineJson; a null
                    // offlineJson throws NullPointerException, and a missing message key throws
                    // JSONException out of handleResponse.
                    session.sendResultObject("response.equals(declined)",false, "MD23", "Transaction Declined\n"+session.offlineJson.getString("message"), "NA", "NA", null);
                    break;
                case "IDK":
                    // Marks the shared IDK constant as failed before restarting the handshake; the
                    // flag stays set until something assigns it again.
                    ResponseCode.IDK.fail = true;
                    session.startHandshake();
                    break;
                case "accountSelection":
                    session.showCommand("Select App..");
                    String[] appNames = {"Saving","Current","Checking"};
                    session.showMenuList(appNames);
                    break;
                default:
                    // Text containing "<html>" or "error", or equal to "9999", is reported with a
                    // generic failure message through dispatchResult.
                    if (!responseStr.contains("<html>") && !responseStr.contains("error") && !responseStr.equals("9999")) {
                        if (activity.transactionType == ActionEvents.TransactionType.HAND_SHAKE) {

                            try {

                                // A HAND_SHAKE reply must parse as a JSON object with a DES3Key
                                // field, otherwise the catch reports MD23; when DES3Key is "NA",
                                // no further step runs and no result is sent.
                                JSONObject handShakeResponse = new JSONObject(emvResponse);
                                String des3Key = handShakeResponse.getString("DES3Key");
                                if (!des3Key.equals("NA")) {
                                    ActionEvents.TransactionType txnTypeField = activity.transactionType;

                                    // The session parses the reply into key data; a null result is
                                    // reported as MD50, with the session's message for that code.
                                    JSONObject jsonObject = session.parseKeyResponseOffline(emvResponse);
                                    if (jsonObject != null) {

                                        // The same deviceId is saved both as the device id and as
                                        // the offline device id before checkLoginTime continues
                                        // the flow.
                                        session.saveDeviceId(getJsonString(jsonObject, "deviceId"));
                                        session.saveOfflineDeviceId(getJsonString(jsonObject, "deviceId"));
                                        String result = getJsonString(jsonObject, "result");
                                        session.checkLoginTime();
                                    } else {
                                        session.sendResultObject("decryptResponse",false, "MD50", session.getErrorMessage("MD50"), "", "", null);
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.logException(e);
                                session.sendResultObject("Failed Handshake",false, "MD23", "Connection issue with acmepay server", "NA", "NA", null);
                            }
                        } else if (activity.transactionType == ActionEvents.TransactionType.INITIALIZATION_HAND_SHAKE) {
                            try {

                                // Same steps as HAND_SHAKE, but success posts an OFFLINE_SIGN_IN
                                // transaction instead of calling checkLoginTime.
                                JSONObject handShakeResponse = new JSONObject(emvResponse);
                                String des3Key = handShakeResponse.getString("DES3Key");
                                if (!des3Key.equals("NA")) {
                                    ActionEvents.TransactionType txnTypeField = activity.transactionType;

                                    JSONObject jsonObject = session.parseKeyResponseOffline(emvResponse);
                                    if (jsonObject != null) {

                                        session.saveDeviceId(getJsonString(jsonObject, "deviceId"));
                                        session.saveOfflineDeviceId(getJsonString(jsonObject, "deviceId"));
                                        String result = getJsonString(jsonObject, "result");
                                        session.postTransaction(ActionEvents.TransactionType.OFFLINE_SIGN_IN);
                                    } else {
                                        session.sendResultObject("decryptResponse",false, "MD50", session.getErrorMessage("MD50"), "", "", null);
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.logException(e);
                                session.sendResultObject("Failed Handshake",false, "MD23", "Connection issue with acmepay server", "NA", "NA", null);
                            }

                        } else if (activity.transactionType == ActionEvents.TransactionType.KEY_SYNC) {

                            try {

                                // Same steps again; success posts KEY_SYN_SIGN_IN, and a parse
                                // failure is reported as a failed key sync.
                                JSONObject handShakeResponse = new JSONObject(emvResponse);
                                String des3Key = handShakeResponse.getString("DES3Key");
                                if (!des3Key.equals("NA")) {
                                    ActionEvents.TransactionType txnTypeField = activity.transactionType;
                                    JSONObject jsonObject = session.parseKeyResponseOffline(emvResponse);
                                    if (jsonObject != null) {

                                        session.saveDeviceId(getJsonString(jsonObject, "deviceId"));
                                        session.saveOfflineDeviceId(getJsonString(jsonObject, "deviceId"));
                                        String result = getJsonString(jsonObject, "result");
                                        Logger.logMessage("Handling Key Sync Response");
                                        session.postTransaction(ActionEvents.TransactionType.KEY_SYN_SIGN_IN);
                                    } else {
                                        session.sendResultObject("decryptResponse",false, "MD50", session.getErrorMessage("MD50"), "", "", null);
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.logException(e);
                                session.sendResultObject("Failed Key Sync",false, "MD23", "Connection issue with acmepay server", "NA", "NA", null);
                            }
                        }else if(activity.transactionType == ActionEvents.TransactionType.WALLET)
                        {

                            // The dialog is shown before parsing and is dismissed only when the
                            // JSON is invalid.
                            final Dialog walletDialog = new WalletDialog(session.currentActivity, session);
                            walletDialog.show();

                            // onlineTxnList holds wallet codes and offlineTxnList holds display
                            // names at the same indexes; clearing both keeps them aligned for
                            // WalletAdapter.
                            session.onlineTxnList.clear();
                            session.offlineTxnList.clear();

                            try {
                                JSONArray bankList = new JSONArray(emvResponse);
                                String[] bankNames = new String[bankList.length()];

                                // Without a spinner, both lists stay empty and no entries are
                                // read.
                                if(session.merchantSpinner!=null) {
                                    // Index 0 is a placeholder row whose code "NA" makes
                                    // WalletAdapter give it no icon.
                                    session.onlineTxnList.add("NA");
                                    session.offlineTxnList.add("--Select Wallet--");
                                    session.merchantSpinner.setAdapter(new WalletAdapter(session.currentActivity, session.onlineTxnList, session.offlineTxnList));

                                    for (int i = 0; i < bankList.length(); i++) {
                                        JSONObject bankObj = new JSONObject(bankList.getString(i));
                                        // Only entries with status "Y" are listed; e.g. three
                                        // banks where the second has status "N" give rows NA,
                                        // first, third, while bankNames keeps codes at their
                                        // source indexes and leaves the skipped slot null.
                                        if (bankObj.getString("status").equals("Y")) {
                                            String bankName = bankObj.getString("code");
                                            session.onlineTxnList.add(bankName);
                                            String bankDisplay = bankObj.getString("name");
                                            session.offlineTxnList.add(bankDisplay);

                                            bankNames[i] = bankName;
                                            Logger.logMessage("Wallet Name:::"+bankDisplay);
                                            // A new adapter is set after each added wallet, so the
                                            // spinner shows the lists as they grow.
                                            session.merchantSpinner.setAdapter(new WalletAdapter(session.currentActivity, session.onlineTxnList, session.offlineTxnList));
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                walletDialog.dismiss();
                                e.printStackTrace();
                            }



                        }
                        else {
                            try {

                                // Other transaction types go through parseKeyResponse, and
                                // checkUpdateTcTable runs whether or not that returns an object.
                                JSONObject jsonObject = session.parseKeyResponse(emvResponse);

                                session.checkUpdateTcTable();
                                if (jsonObject != null) {
                                    Logger.logMessage("jsonObject inside decryptResponse" + jsonObject.toString());
                                    // For the three sign-in types, the reply's sessionId and
                                    // userId are copied to the activity, and the whole object
                                    // replaces offlineJson, which the "declined" case reads its
                                    // message from.
                                    if( activity.transactionType == ActionEvents.TransactionType.SIGN_IN)
                                    {
                                        activity.sessionId = getJsonString(jsonObject, "sessionId");
                                        activity.userId = getJsonString(jsonObject, "userId");
                                        session.offlineJson=null;
                                        session.offlineJson = jsonObject;
                                    }
                                    if( activity.transactionType == ActionEvents.TransactionType.OFFLINE_SIGN_IN)
                                    {
                                        activity.sessionId = getJsonString(jsonObject, "sessionId");
                                        activity.userId = getJsonString(jsonObject, "userId");
                                        session.offlineJson=null;
                                        session.offlineJson = jsonObject;
                                    }
                                    if( activity.transactionType == ActionEvents.TransactionType.KEY_SYN_SIGN_IN)
                                    {
                                        activity.sessionId = getJsonString(jsonObject, "sessionId");
                                        activity.userId = getJsonString(jsonObject, "userId");
                                        session.offlineJson=null;
                                        session.offlineJson = jsonObject;
                                    }
                                    // The parsed JSON text is kept on the session before
                                    // processDecrypted maps its result code.
                                    session.emvResponse = jsonObject.toString();
                                    processDecrypted(jsonObject, activity.transactionType);

                                } else {
                                    // This branch checks session.postTypeField rather than the
                                    // activity's type: a null parse during UPDATE_TC, SALE, CBWP,
                                    // PWCB or PRE_AUTH reports MD42, and any other type reports
                                    // MD50.
                                    if (session.postTypeField == ActionEvents.TransactionType.UPDATE_TC ||
                                            session.postTypeField == ActionEvents.TransactionType.SALE ||
                                            session.postTypeField == ActionEvents.TransactionType.CBWP ||
                                            session.postTypeField == ActionEvents.TransactionType.PWCB ||
                                            session.postTypeField == ActionEvents.TransactionType.PRE_AUTH) {
                                        session.sendResultObject("decryptResponse",false, "MD42", session.getErrorMessage("MD42"), "", "", null);
                                    } else {
                                        session.sendResultObject("decryptResponse???????",false, "MD50", session.getErrorMessage("MD50"), "", "", null);
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception from parsing, the session calls or
                                // processDecrypted is wrapped in a ReaderException together with
                                // the session.
                                ReaderException postResponse = new ReaderException(e," decryptResponse",session);
                            }
                        }
                    } else {
                        response.fail = true;
                        response.errorMessage = "Sorry we are unable to process your request. Please contact acmepay";
                        Logger.logMessage("inside <html>");
                        dispatchResult(response);
                    }
                    break;
            }
        }
        else
        {
            response.fail = true;
            // With no usable reply, UPDATE_TC, SALE, CBWP and PWCB get a message pointing to the
            // transaction history; responseData receives responseCode MD42 only when it is already
            // non-null.
            if (activity.transactionType == ActionEvents.TransactionType.UPDATE_TC ||
                    activity.transactionType == ActionEvents.TransactionType.SALE ||
                    activity.transactionType == ActionEvents.TransactionType.CBWP ||
                    activity.transactionType == ActionEvents.TransactionType.PWCB) {
                response.errorMessage = "Please check your internet connectivity and check Transaction History for tranaction status";
                if(response.responseData != null){
                    response.responseData.put("responseCode", "MD42");
                }

            } else {
                response.errorMessage = "Please check your internet connectivity and try again.";
            }
            dispatchResult(response);
        }
    }
    public String getJsonString(JSONObject jsonObject, String key)
    {

        // Returns null instead of throwing when the key is missing, logging the exception, so
        // callers can end up storing null ids.
        String value = null;
        try
        {

            value = jsonObject.getString(key);

        }
        catch (JSONException e)
        {
            Logger.logException(e);

        }
        return value;


    }
    public final void processDecrypted(JSONObject decryptedResponse,ActionEvents.TransactionType transactionType) {
        String result = "";
        // A missing result field makes getJsonString return null, which is what fromCode then
        // receives.
        result= getJsonString(decryptedResponse, "result");
        ResponseCode response = ResponseCode.fromCode(result);
        switch (response) {
            // Failure codes set fail and a fixed message; BF and EN take their message from the
            // reply and keep it as responseData, as the successful HC00 and HC01 also do.
            case DT: {
                response.fail = true;
                response.errorMessage = "You are blocked";
                break;
            }
            case US: {
                response.fail = true;
                response.errorMessage = "Please enter valid user ID or pin";
                break;
            }
            case IP:{
                response.fail = true;
                response.errorMessage = "Your IP is blocked. Please contact Acmepay";
                break;
            }
            case LK: {
                response.fail = true;
                response.errorMessage = "You are not registered to this device";
                break;
            }
            case NA: {
                response.fail = true;
                response.errorMessage = "Device not allowed. Please contact Acmepay";
                break;
            }
            case TT: {
                response.fail = true;
                response.errorMessage = "Device not registered. Please contact Acmepay";
                break;
            }
            case US0: {
                response.fail = true;
                response.errorMessage = "Session expired";

                // Session expiry wipes every shared preference with a synchronous commit and
                // clears the session's transaction data.
                SharedPreferences.Editor clearPref = session.preferences.edit();
                clearPref.clear();
                clearPref.commit();

                session.clearTxnData();
                break;
            }
            case US10: {
                response.fail = false;
                break;
            }
            case HC00: {
                response.fail = false;
                response.responseData = decryptedResponse;
                break;

            }
            case HC01: {
                response.fail = false;
                response.responseData = decryptedResponse;
                break;

            }
            case BF: {
                response.fail = true;
                response.responseData = decryptedResponse;
                response.errorMessage = getJsonString(decryptedResponse, "message");
                break;
            }
            case EN: {
                response.fail = true;
                response.responseData = decryptedResponse;
                response.errorMessage = getJsonString(decryptedResponse, "message");
                break;
            }
            // Any other code keeps whatever fail flag, message and data the shared constant
            // already held from earlier use.
            default: {
                break;
            }
        }

        try {
            if (response.fail) {
                // Failures during SALE, REFUND, PRE_AUTH, CASH_WITHDRAWAL, BALANCE_ENQUIRY or
                // BRAND_EMI go to handleResponseByType; other failures go to the service callback
                // with responseData, which for codes that don't set it is whatever the constant
                // last held.
                if (transactionType == ActionEvents.TransactionType.SALE ||
                        transactionType == ActionEvents.TransactionType.REFUND ||
                        transactionType == ActionEvents.TransactionType.PRE_AUTH ||
                        transactionType == ActionEvents.TransactionType.CASH_WITHDRAWAL ||
                        transactionType == ActionEvents.TransactionType.BALANCE_ENQUIRY ||
                        transactionType == ActionEvents.TransactionType.BRAND_EMI){
                    session.handleResponseByType(response);
                }
                else if(response.equals(ResponseCode.SI))
                {
                    ((TransactionHandler) session.serviceCallback).onTransactionResult(decryptedResponse,ActionEvents.TransactionType.SI);
                }
                else {
                    ((TransactionHandler) session.serviceCallback).onTransactionResult(response.responseData,transactionType);

                }

            } else {
                // Among successful codes, SUCCESS and DA go to handleResponse and CP is reported
                // as MD21; others such as HC00, HC01 and US10 trigger nothing further here.
                switch (response) {
                    case SUCCESS:
                    case DA: {
                        session.handleResponse(response);
                        break;
                    }
                    case CP:
                    {
                        session.sendResultObject("CP",false, "MD21", session.getErrorMessage("MD21"), "", "", null);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ReaderException postResponse = new ReaderException(e," handle decrypt",session);
        }
    }

    public final void dispatchResult(ResponseCode response){
        // Failures go to handleResponseByType, and among non-failures only SUCCESS and DA reach
        // handleResponse; exceptions from either are wrapped in ReaderException rather than
        // thrown.
        if(response.fail){
            try {
                session.handleResponseByType(response);
            }catch (Exception e){
                ReaderException postResponse = new ReaderException(e," handleResponse isfail",session);
            }
        }else {
            if(response == ResponseCode.SUCCESS || response == ResponseCode.DA){
                try {
                    session.handleResponse(response);
                }catch (Exception e){
                    ReaderException postResponse = new ReaderException(e," handleResponse issuc",session);
                }
            }
        }
    }

}
