/*
 * Builds the parameter map sent to the payment host for each TransactionType, and maps the same
 * type to a host URL path. buildRequest calls buildRequestString. That method first makes a fresh
 * DES session key, then writes pipe-separated key=value pairs chosen by the type from
 * PosApplication getters and the card-field map. It then hands the text to buildPayload, which
 * sends it plain for the three handshake types and encrypted for the rest. The card map in fields
 * is consumed as it is written: known keys are removed, then appendFields writes whatever entries
 * remain. getEndpointPath is independent of the other methods and only picks the path.
 */
package app.pos;

import android.os.Build;

import app.pos.ActionEvents.TransactionType;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Holds one request's context: the ActionEvents, its PosApplication and the card-field map.
 * Building a request removes keys from fields and writes state back into terminalData. A second
 * build on the same instance therefore sees the map without the keys the first build removed.
 */
public class RequestBuilder {
    /**
     * Shared terminal state taken from the request. Most values in each request line come from its
     * getters. Several methods write back to it: desSecretKey, isPinVerified, txnCode,
     * cardCategory and the txn id string.
     */
    public PosApplication terminalData;
    /**
     * Set only on the offline card-payment path, where it holds the txn id string appended after
     * the card number in billNumber; it stays empty otherwise.
     */
    public String billRef = "";
    /**
     * The action being built. Some cases read the session or user id from it instead of from
     * terminalData, and the UPDATE_TC case stores the effective type back into it.
     */
    public ActionEvents request;
    /**
     * Card and transaction fields from getTxnMap. Builders remove the keys they write explicitly,
     * so appendFields, which writes every remaining entry, does not send them a second time.
     */
    public Map<String, String> fields = null;

    /**
     * Both fields derive from request, so getPosApplication() must return a usable object here;
     * later removals act on whatever map object getTxnMap returned at this point.
     */
    public RequestBuilder(ActionEvents request) {
        this.request = request;
        terminalData = request.getPosApplication();
        fields = terminalData.getTxnMap();
    }

    /**
     * Makes a new DES key with the JCE KeyGenerator, stores it as terminalData.desSecretKey and
     * returns its encoded bytes as text via Base642. Each call replaces the stored key.
     * buildRequestString calls this before every build, and the UPDATE_TC case calls it a second
     * time to send the new key's encoding as signatureKey.
     */
    public String generateSessionKey() {
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey secretKey = keyGen.generateKey();
        byte[] bytes = secretKey.getEncoded();
        terminalData.desSecretKey = secretKey;
        return Base642.encode(bytes, false);
    }

    /**
     * Removes key from the given map and returns its value, or "" when it was absent or null, so a
     * missing field is written as key= rather than key=null. Unlike removeField it works on any
     * map; appendOfflineData uses it on the offline map.
     */
    public final String takeField(String key, Map<String, String> map) {
        String val = map.remove(key);
        return val == null ? "" : val;
    }

    /**
     * Writes every entry still in fields as key=value followed by |, in the map's iteration order,
     * and returns the same builder. Example: {a=1, b=2} adds a=1|b=2| or b=2|a=1|. A null value is
     * written as the text null, because StringBuilder appends a null String that way.
     */
    public StringBuilder appendFields(StringBuilder sb) {
        for (String key : fields.keySet()) {
            sb.append(new StringBuilder().append(key).append("=").append(fields.get(key)).toString());
            sb.append("|");
        }
        String txt = "Request String" + sb;
        return sb;
    }

    /**
     * Builds the map via buildRequestString. For CAPTURE_SIGNATURE and UPDATE_TC it then writes
     * image again from a fresh encryptedPin() call, replacing the value buildPayload put. The
     * boolean becomes buildRequestString's isOfflineRequest, which only the card-payment group
     * reads, to emit isOffline=1 or 0.
     */
    public HashMap<String, String> buildRequest(TransactionType transationType, boolean isAutoSettleRequest) {
        HashMap<String, String> parameters = new HashMap<>();
        if (transationType == TransactionType.CAPTURE_SIGNATURE) {
            parameters.toString();
            parameters = buildRequestString(transationType, isAutoSettleRequest);
            parameters.put("image", terminalData.encryptedPin());

        } else if (transationType == TransactionType.UPDATE_TC) {
            parameters.toString();
            parameters = buildRequestString(transationType, isAutoSettleRequest);
            parameters.put("image", terminalData.encryptedPin());
        } else {
            parameters = buildRequestString(transationType, isAutoSettleRequest);
        }

        return parameters;
    }

    /**
     * Builds the request line for transactionType and returns buildPayload's map. First a new
     * session key is generated. The switch then writes pipe-separated pairs, the line is logged
     * through encryptWithKey, and buildPayload packs it. Types with no case here, such as
     * UPI_CHECK, RESET_PIN, INITIALIZATION and EMI_PROGRAM_ENQUIRY, reach default and produce an
     * empty line. The UPDATE_TC case may reassign transactionType, and the reassigned value is
     * what the log and buildPayload see.
     */
    public HashMap buildRequestString(TransactionType transactionType, boolean isOfflineRequest) {
        StringBuilder sb = new StringBuilder();

        // Runs for every type before the switch, so terminalData.desSecretKey is replaced on each
        // build, even for types whose line never carries the key.
        generateSessionKey();
        switch (transactionType) {
            // TMK_DOWNLOAD and LOGON send the same four base fields and differ only in the type
            // flag; getEndpointPath sends both to /logon.
            case TMK_DOWNLOAD:
            case LOGON:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");

                // type=1 for TMK_DOWNLOAD, type=2 for LOGON.
                if (transactionType == TransactionType.TMK_DOWNLOAD)
                    sb.append("type=1");
                else
                    sb.append("type=2");
                sb.append("|");
                break;

            // Cash and cheque share one layout and one path, /cashcheque; they differ only in
            // transactionType, which is 10 for CASH and 11 for CHEQUE.
            case CASH:
            case CHEQUE:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                // Appending a null String writes the four letters null, so chequeNumber and
                // customerName go out as chequeNumber=null and customerName=null.
                sb.append(new StringBuilder().append("chequeNumber=").append((String) null).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("customerName=").append((String) null).toString());
                sb.append("|");
                // Amounts are sent without the decimal point, so 12.50 becomes 1250. This is the
                // only case that checks for a null amount and sends 00 for it; the others call
                // replace on the amount directly.
                sb.append(terminalData.getTransactionAmount() != null ? "amount=" + terminalData.getTransactionAmount().replace(".", "") : "amount=" + "00");
                sb.append("|");
                // billNumber carries whatever getCardNumber() returns; other cases reuse that
                // getter for billNumber, invoiceNo or description.
                sb.append("billNumber=" + terminalData.getCardNumber());
                sb.append("|");
                sb.append("MobileNumber=" + "");
                sb.append("|");
                if(transactionType == TransactionType.CASH) {
                    sb.append("transactionType=" + "10");
                    sb.append("|");
                }
                else{
                    sb.append("transactionType=" + "11");
                    sb.append("|");
                }

                // transactionMode is the fixed 4 here, unlike the card path, where it comes from
                // the card field map.
                sb.append("transactionMode=" + "4");
                sb.append("|");
                sb.append("jarVersionCode=" + "paysdklib_v_1.1.0.0007.01");
                sb.append("|");
                break;

            // HISTORY, VOID_LIST and SALE_COMPLETE_LIST all go to /history, and the listType value
            // (2, 1 and 8) tells them apart. numberOfTransaction is appended from a null String
            // and so reads numberOfTransaction=null.
            case HISTORY:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append("id=0");
                sb.append("|");
                sb.append("listType=2");
                sb.append("|");
                sb.append(new StringBuilder().append("numberOfTransaction=").append((String) null).toString());
                sb.append("|");
                break;

            // The four filters startDate, endDate, transactionTypeId and limit are each appended
            // from a null String, so each is sent as the text null.
            case ADVANCE_HISTORY:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("startDate=").append((String) null).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("endDate=").append((String) null).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionTypeId=").append((String) null).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("limit=").append((String) null).toString());
                sb.append("|");
                break;

            // RECEIPT and CHECK_INVOICE write identical lines, with invoiceNo taken from
            // getCardNumber(); getEndpointPath sends both to /invoiceCheck.
            case RECEIPT:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("invoiceNo=").append(terminalData.getCardNumber()).toString());
                sb.append("|");
                break;
            // Identifies the transaction by getTxnCount(), as the EMAIL, SMS, wallet, UPDATE_TC
            // and online VOID lines do.
            case TRANSACTION_RECEIPT:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionId=").append(terminalData.getTxnCount()).toString());
                sb.append("|");
                break;

            // Sends the transaction id from getTxnCount() with emailTo appended from a null
            // String, which reads emailTo=null; SMS below has the same shape with mobileNumber in
            // place of emailTo.
            case EMAIL:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("emailTo=").append((String) null).toString());
                sb.append("|");
                sb.append("transactionId=" + terminalData.getTxnCount());
                sb.append("|");
                break;

            case SMS:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("mobileNumber=").append((String) null).toString());
                sb.append("|");
                sb.append("transactionId=" + terminalData.getTxnCount());
                sb.append("|");
                break;

            // listType=1 selects this list at the shared /history path.
            case VOID_LIST:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append("id=0");
                sb.append("|");
                sb.append("listType=1");
                sb.append("|");
                break;

            case SALE_COMPLETE_LIST:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append("id=0");
                sb.append("|");
                sb.append("listType=8");
                sb.append("|");
                break;

            // bankId is read from getCashBackAmountDisplay(), and transactionType is the enum's
            // own getValue(). The amount is read with no null check, so getTransactionAmount()
            // must be set before this type is built.
            case UPI_COLLECT:
                Logger.logMessage("XXXX_TypeUPI = " + terminalData.getUpiType());
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("bankId=").append(terminalData.getCashBackAmountDisplay()).toString());
                sb.append("|");
                sb.append("amount=" + terminalData.getTransactionAmount().replace(".", ""));
                // This append starts with its own |, which closes the amount pair above; the
                // result is still one | per pair.
                sb.append(new StringBuilder().append("|").append("description=").append(terminalData.getCardNumber()).toString());
                sb.append("|");
                sb.append("transactionType=" + transactionType.getValue());
                sb.append("|");
                sb.append("transactionId=" + terminalData.getTxnCount());
                sb.append("|");

                break;
            // Same layout as UPI_COLLECT, except that bankId comes from getDisplayTxnType() and
            // transactionType is the fixed 22 instead of the enum value.
            case UPI_QR:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("bankId=").append(terminalData.getDisplayTxnType()).toString());
                sb.append("|");
                sb.append("amount=" + terminalData.getTransactionAmount().replace(".", ""));
                sb.append(new StringBuilder().append("|").append("description=").append(terminalData.getCardNumber()).toString());
                sb.append("|");
                sb.append("transactionType=22");
                sb.append(new StringBuilder().append("|").append("transactionId=").append(terminalData.getTxnCount()).toString());
                sb.append("|");

                break;
            // bankId, amount and description are sent empty; the payment being checked is
            // identified only by the transaction id from getTxnCount().
            case UPI_TXN_STATUS:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append("bankId=");
                sb.append("|");
                sb.append("amount=");
                sb.append("|");
                sb.append("description=");
                sb.append(new StringBuilder().append("|").append("transactionType=").append(transactionType.getValue()).toString());
                sb.append("|");
                sb.append("transactionId=" + terminalData.getTxnCount());
                sb.append("|");
                break;

            // Device registration line. With INITIALIZATION_HAND_SHAKE and KEY_SYNC, it is one of
            // three types that buildPayload sends unencrypted. HAND_SHAKE sends the Android id as
            // both imeiNumber and osId and leaves imsiNumber empty. The other two send
            // getDeviceId() and getSimSerial() instead.
            case HAND_SHAKE:
                sb.append(new StringBuilder().append("imeiNumber=").append(terminalData.getAndroidId()).toString());
                sb.append("|");
                sb.append("osId=" + terminalData.getAndroidId());
                sb.append("|");
                sb.append(new StringBuilder().append("applicationId=").append("2").toString());
                sb.append("|");
                sb.append("imsiNumber=");
                // The leading | closes the empty imsiNumber pair; exponent and modulus carry
                // getEncryptedKey() and getSessionTokenKey().
                sb.append(new StringBuilder().append("|").append("exponent=").append(terminalData.getEncryptedKey()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("modulus=").append(terminalData.getSessionTokenKey()).toString());
                sb.append("|");
                terminalData.getManufacturer();
                // make, model and androidVersion are read from android.os.Build, which describes
                // the device running this code, not from terminalData.
                sb.append("make=" + Build.MANUFACTURER);
                sb.append("|");
                terminalData.getDeviceModel();
                sb.append("model=" + Build.MODEL);
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                terminalData.getOsVersion();
                sb.append("androidVersion=" + Build.VERSION.RELEASE);
                sb.append("|");
                // versionCode is the fixed 17 in each handshake line and each of the three sign-in
                // lines.
                sb.append("versionCode=17");
                sb.append("|");
                break;

            // INITIALIZATION_HAND_SHAKE and KEY_SYNC write identical lines and share /handshake
            // with HAND_SHAKE.
            case INITIALIZATION_HAND_SHAKE:
                sb.append(new StringBuilder().append("imeiNumber=").append(terminalData.getDeviceId()).toString());
                sb.append("|");
                sb.append("osId=" + terminalData.getAndroidId());
                sb.append("|");
                sb.append(new StringBuilder().append("applicationId=").append("2").toString());
                sb.append("|");
                sb.append("imsiNumber=" + terminalData.getSimSerial());
                sb.append("|");
                sb.append("exponent=" + terminalData.getEncryptedKey());
                sb.append("|");
                sb.append("modulus=" + terminalData.getSessionTokenKey());
                sb.append("|");
                terminalData.getManufacturer();
                sb.append("make=" + Build.MANUFACTURER);
                sb.append("|");
                terminalData.getDeviceModel();
                sb.append("model=" + Build.MODEL);
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                terminalData.getOsVersion();
                sb.append("androidVersion=" + Build.VERSION.RELEASE);
                sb.append("|");
                sb.append("versionCode=17");
                sb.append("|");
                break;

            case KEY_SYNC:
                sb.append(new StringBuilder().append("imeiNumber=").append(terminalData.getDeviceId()).toString());
                sb.append("|");
                sb.append("osId=" + terminalData.getAndroidId());
                sb.append("|");
                sb.append(new StringBuilder().append("applicationId=").append("2").toString());
                sb.append("|");
                sb.append("imsiNumber=" + terminalData.getSimSerial());
                sb.append("|");
                sb.append("exponent=" + terminalData.getEncryptedKey());
                sb.append("|");
                sb.append("modulus=" + terminalData.getSessionTokenKey());
                sb.append("|");
                terminalData.getManufacturer();
                sb.append("make=" + Build.MANUFACTURER);
                sb.append("|");
                terminalData.getDeviceModel();
                sb.append("model=" + Build.MODEL);
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                terminalData.getOsVersion();
                sb.append("androidVersion=" + Build.VERSION.RELEASE);
                sb.append("|");
                sb.append("versionCode=17");
                sb.append("|");
                break;


            // SIGN_IN and OFFLINE_SIGN_IN write identical lines and both go to /login. The
            // password goes into the line as getPassword() returns it, and buildPayload encrypts
            // the line like every other non-handshake type.
            case SIGN_IN:
                sb.append(new StringBuilder().append("userName=").append(terminalData.getUsername()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("password=").append(terminalData.getPassword()).toString());
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                sb.append("versionCode=17");
                sb.append("|");
                sb.append(new StringBuilder().append("jarVersionCode=").append("paysdklib_v_1.1.0.0007.01").toString());
                sb.append("|");
                break;

            // getEndpointPath routes this type to /changepassword. It identifies the user by
            // userId and session id and sends getPassword().
            case SIGN_UP:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("password=").append(terminalData.getPassword()).toString());
                sb.append("|");
                break;

            case OFFLINE_SIGN_IN:
                sb.append(new StringBuilder().append("userName=").append(terminalData.getUsername()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("password=").append(terminalData.getPassword()).toString());
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                sb.append("versionCode=17");
                sb.append("|");
                sb.append(new StringBuilder().append("jarVersionCode=").append("paysdklib_v_1.1.0.0007.01").toString());
                sb.append("|");
                break;

            // Same as SIGN_IN, but reads getUsernameStored() and getPasswordStored() instead of
            // getUsername() and getPassword().
            case KEY_SYN_SIGN_IN:
                sb.append(new StringBuilder().append("userName=").append(terminalData.getUsernameStored()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("password=").append(terminalData.getPasswordStored()).toString());
                sb.append("|");
                sb.append("appVersion=" + terminalData.getAppVersion());
                sb.append("|");
                sb.append("versionCode=17");
                sb.append("|");
                sb.append(new StringBuilder().append("jarVersionCode=").append("paysdklib_v_1.1.0.0007.01").toString());
                sb.append("|");
                break;


            case TIP:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionId()).toString());
                sb.append("|");
                // Tip requests are not supported and always fail
                throw new NullPointerException();

            case CAPTURE_SIGNATURE:
                generateSessionKey();
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                // Signature capture requests are not supported and always fail
                throw new NullPointerException();

            // The session id comes from the request object here; the other cases read it from
            // terminalData.
            case BHARAT_QR:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(request.getSessionId()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionType=").append(transactionType.getValue()).toString());
                sb.append("|");
                break;

            // Status check for a QR payment. transactionType is fixed at 24 and transactionId at
            // 0, and the payment is matched by txnAmount, txnDate, billNumber, reqType and
            // referenceId. The session id comes from getSessionId(), not getSessionIdValue().
            case BHARAT_QR_CHECK_STATUS:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionId()).toString());
                sb.append("|");
                sb.append("transactionType=24");
                sb.append("|");
                sb.append("transactionId=0");
                sb.append("|");
                sb.append("txnAmount=" + terminalData.getTransactionAmount().replace(".", ""));
                sb.append(new StringBuilder().append("|").append("txnDate=").append(terminalData.getTxnDate()).toString());
                sb.append("|");
                sb.append("billNumber=" + terminalData.getCardNumber());
                sb.append("|");
                sb.append("reqType=2");
                sb.append(new StringBuilder().append("|").append("referenceId=").append(terminalData.getReferenceId()).toString());
                sb.append("|");
                break;

            // getTxnPhone() may hold a phone number or an email address. It is tested as a phone
            // first and sent as custMobileNumber, otherwise tested as an email and sent as
            // custEmailAddress. If both tests fail, no contact pair is written. txnMode is fixed
            // at 0.
            case PAY_BY_LINK:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("amount=").append(terminalData.getTransactionAmount().replace(".", "")).toString());
                sb.append(new StringBuilder().append("|").append("billNumber=").append(terminalData.getCardNumber()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionType=").append(TransactionType.PAY_BY_LINK.getValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("txnMode=0").toString());
                sb.append("|");
                if (terminalData.isPhoneValid(terminalData.getTxnPhone())) {
                    sb.append(new StringBuilder().append("custMobileNumber=").append(terminalData.getTxnPhone()).toString());
                    sb.append("|");
                } else if (terminalData.isEmailValid(terminalData.getTxnPhone())) {
                    sb.append(new StringBuilder().append("custEmailAddress=").append(terminalData.getTxnPhone()).toString());
                    sb.append("|");
                }
                break;

            // Card-present payment group; getEndpointPath sends all of it to /paymentMerged. After
            // the common pairs, EMI_SALE appends its EMI fields and the offline map's card data,
            // while every other type here appends the live card data through appendCardData.
            case PWCB:
            case CBWP:
            case SALE:
            case PRE_AUTH:
            case REFUND:
            case BALANCE_ENQUIRY:
            case CASH_WITHDRAWAL:
            case EMI_SALE:
            case BRAND_EMI:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("amount=").append(terminalData.getTransactionAmount().replace(".", "")).toString());
                sb.append("|");
                // Example: with getCardNumber() INV1 and getTxnIdStr() 42, the online branch sends
                // billNumber=INV1 and the offline branch sends billNumber=INV1:42. The offline
                // branch also stores the id in billRef and writes it back through setTxnIdStr.
                if (terminalData.isNetworkOnline()) {
                    sb.append(new StringBuilder().append("billNumber=").append(terminalData.getCardNumber()).toString());
                    sb.append("|");
                } else {
                    // Offline bills carry the unique transaction reference
                    String txnIdStr = billRef = terminalData.getTxnIdStr();
                    terminalData.setTxnIdStr(txnIdStr);
                    sb.append("billNumber=" + terminalData.getCardNumber() + ":" + billRef);
                    sb.append("|");
                }
                sb.append(new StringBuilder().append("transactionType=").append(transactionType.getValue()).toString());
                sb.append("|");
                // Removing terminalTxnResult from fields keeps the later appendFields call from
                // writing it a second time; a missing value is sent empty.
                sb.append("terminalTxnResult=" + removeField("terminalTxnResult"));
                sb.append("|");
                sb.append("serialNumber=QPOS" + terminalData.getSerialNumber());
                sb.append("|");
                // The cashback amount is read with no null check and loses its decimal point the
                // same way as amount.
                sb.append("cashbackAmount=" + terminalData.getCashbackAmount().replace(".", ""));
                sb.append(new StringBuilder().append("|").append("isMerchantIntegrated=").append(terminalData.getMerchantIntegrated()).toString());
                sb.append("|");
                sb.append("partnerId=" + terminalData.getPartnerId());
                sb.append("|");
                // The MP63 model, compared ignoring case, is reported as the fixed terminalType
                // value; any other model name is sent unchanged. getTerminalModel() must be
                // non-null here.
                if (terminalData.getTerminalModel().equalsIgnoreCase("MP63")) {
                    sb.append("terminalType=QPOS");
                    sb.append("|");
                } else {
                    sb.append(new StringBuilder().append("terminalType=").append(terminalData.getTerminalModel()).toString());
                    sb.append("|");
                }
                // debitTxnFlag=1 is written only for debit transactions; otherwise the pair is
                // left out rather than sent as 0.
                if (terminalData.isDebitTxn()) {
                    sb.append("debitTxnFlag=1");
                    sb.append("|");
                }
                sb.append(new StringBuilder().append("isPinVerified=").append(terminalData.getPinVerified()).toString());
                sb.append("|");
                sb.append("tgName=" + terminalData.getTgName());
                sb.append("|");
                sb.append("custMobileNumber=" + terminalData.getCustMobileNumber());
                sb.append("|");
                sb.append(new StringBuilder().append("jarVersionCode=").append("paysdklib_v_1.1.0.0007.01").toString());
                sb.append("|");
                // TxnCount carries getTxnIdStr() behind a fixed prefix; on the offline path this
                // is the same id that was appended to billNumber above.
                sb.append("TxnCount=PAYSDK" + terminalData.getTxnIdStr());
                sb.append("|");
                sb.append("transactionType=" + transactionType.getValue());
                sb.append("|");
                // This is the only place the isOfflineRequest flag passed from buildRequest is
                // read.
                if (isOfflineRequest) {
                    sb.append("isOffline=1");
                    sb.append("|");
                } else {
                    sb.append("isOffline=0");
                    sb.append("|");
                }
                sb.append(new StringBuilder().append("isPinVerified=").append(terminalData.getPinVerified()).toString());
                sb.append("|");
                sb.append("tgName=" + terminalData.getTgName());
                sb.append("|");
                sb.append("custMobileNumber=" + terminalData.getCustMobileNumber());
                sb.append("|");
                sb.append(new StringBuilder().append("jarVersionCode=").append("paysdklib_v_1.1.0.0007.01").toString());
                sb.append("|");
                sb.append("additionalTransactionData=" + terminalData.getAdditionalTransactionData());
                sb.append("|");
                // EMI_SALE first hands the card map to setEmiData and then reads the EMI getters.
                // Interest, totals, EMI amount, fee, cashback and authAmount lose their decimal
                // point the same way as amount, with no null checks.
                if (transactionType == TransactionType.EMI_SALE) {
                    terminalData.setEmiData(fields);
                    sb.append("issuerName=" + terminalData.getIssuerName());
                    sb.append("|");
                    sb.append("emiProgramCode=" + terminalData.getEmiProgramCode());
                    sb.append("|");
                    sb.append("emiProductCode=" + terminalData.getEmiProductCode());
                    sb.append("|");
                    sb.append("tenure=" + terminalData.getTenure());
                    sb.append("|");
                    sb.append("emiProgramCode=" + terminalData.getEmiProgramCode());
                    sb.append("|");
                    sb.append("emiProductCode=" + terminalData.getEmiProductCode());
                    sb.append("|");
                    sb.append("emiTotalAmountWithInterest=" + terminalData.getEmiTotalAmountWithInterest().replace(".", ""));
                    sb.append(new StringBuilder().append("|").append("emiDisclaimer=").append(terminalData.getEmiDisclaimer()).toString());
                    sb.append("|");
                    sb.append("rateOfInterest=" + terminalData.getRateOfInterest().replace(".", ""));
                    sb.append(new StringBuilder().append("|").append("emiAmount=").append(terminalData.getEmiAmount().replace(".", "")).toString());
                    sb.append(new StringBuilder().append("|").append("processingFee=").append(terminalData.getProcessingFee().replace(".", "")).toString());
                    sb.append(new StringBuilder().append("|").append("emiCashBackAmt=").append(terminalData.getEmiCashBackAmt().replace(".", "")).toString());
                    sb.append(new StringBuilder().append("|").append("emiCashBackPercentage=").append(terminalData.getEmiCashBackPercentage().replace(".", "")).toString());
                    sb.append(new StringBuilder().append("|").append("custMobileNumber=").append(terminalData.getTxnPhone()).toString());
                    sb.append("|");
                    sb.append("authAmount=" + terminalData.getAuthAmount().replace(".", ""));
                    sb.append(new StringBuilder().append("|").append("emiType=").append(terminalData.getEmiType()).toString());
                    sb.append("|");
                    // getEmiExtraParams() is appended with no key of its own, so whatever text it
                    // returns enters the line unchanged, followed by |.
                    sb.append("" + terminalData.getEmiExtraParams());
                    sb.append("|");
                    // EMI sales take their card data from appendOfflineData, which reads
                    // terminalData.offlineTxnMap. The break below leaves the switch at once, so
                    // the log call and appendCardData after this block run only for the other card
                    // types.
                    appendOfflineData(sb);
                    break;
                }
                Logger.logMessage("EMV DATA ADD");
                // Adds the card-reader pairs and then every entry still left in fields.
                appendCardData(sb);
                break;

            // Reads card values straight from getTxnMap() without removing them, and the DFAE02
            // value is sent both as transactionMode and as trackData. transactionType and
            // terminalType are fixed literals. The path getEndpointPath picks depends on
            // isCashbackAllowed().
            case CASH_BACK:
            {
                sb.append("userId" + "=" + terminalData.getUserIdValue());
                sb.append("|");
                sb.append("sessionId" + "=" + terminalData.getSessionIdValue());
                sb.append("|");
                sb.append("latitude" + "=" + terminalData.getLatitude());
                sb.append("|");
                sb.append("longitude" + "=" + terminalData.getLongitude());
                sb.append("|");
                sb.append("amount" + "=" + terminalData.getTransactionAmount().replace(".", ""));
                sb.append("|");
                sb.append("transactionType" + "=" + "1");
                sb.append("|");
                sb.append("transactionMode" + "=" + terminalData.getTxnMap().get("DFAE02"));
                sb.append("|");
                sb.append("panData" + "=" + terminalData.getTxnMap().get("cardNumber"));
                sb.append("|");
                sb.append("trackData" + "=" + terminalData.getTxnMap().get("DFAE02"));
                sb.append("|");
                sb.append("ksnSread" + "=" + terminalData.getTxnMap().get("DFAE03"));
                sb.append("|");
                sb.append("terminalType" + "=" + "QPOS");
                sb.append("|");
                break;
            }
            // This case and the next enquiry case write identical lines: the EMI-allowed pair
            // carries getEmiTenure(), and trackData carries getPartnerIdValue(). They differ only
            // in the path getEndpointPath picks.
            case EMI_ENQUIRY:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("isMosambeeEMIAllowed=").append(terminalData.getEmiTenure()).toString());
                sb.append("|");

                sb.append("amount=" + terminalData.getTransactionAmount().replace(".", ""));

                sb.append(new StringBuilder().append("|").append("terminalType=").append(terminalData.getTerminalModel()).toString());
                sb.append("|");
                sb.append("trackData=" + terminalData.getPartnerIdValue());
                sb.append("|");
                sb.append("mandatoryFlag=" + "1");
                sb.append("|");
                break;

            case EMI_HDFC_ENQUIRY:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("isMosambeeEMIAllowed=").append(terminalData.getEmiTenure()).toString());
                sb.append("|");

                sb.append("amount=" + terminalData.getTransactionAmount().replace(".", ""));

                sb.append(new StringBuilder().append("|").append("terminalType=").append(terminalData.getTerminalModel()).toString());
                sb.append("|");
                sb.append("trackData=" + terminalData.getPartnerIdValue());
                sb.append("|");
                sb.append("mandatoryFlag=" + "1");
                sb.append("|");
                break;

            // Sends the amount, the customer phone from getTxnPhone(), the wallet provider and
            // getCardNumber() as billNumber.
            case GET_OTP:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("amount=").append(terminalData.getTransactionAmount().replace(".", "")).toString());

                sb.append(new StringBuilder().append("|").append("customerMobileNo=").append(terminalData.getTxnPhone()).toString());
                sb.append("|");

                sb.append("walletProvider=" + terminalData.getWalletProvider());
                sb.append("|");

                sb.append("transactionType=" + transactionType.getValue());
                sb.append("|");
                sb.append("billNumber=" + terminalData.getCardNumber());
                sb.append("|");
                break;

            // Sends amount, customer phone and wallet provider like GET_OTP, plus getOtp(),
            // payProMID from getMerchantId() and the transaction id, but no billNumber.
            case DEBIT_WALLET:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("amount=").append(terminalData.getTransactionAmount().replace(".", "")).toString());

                sb.append(new StringBuilder().append("|").append("customerMobileNo=").append(terminalData.getTxnPhone()).toString());
                sb.append("|");

                sb.append("walletProvider=" + terminalData.getWalletProvider());
                sb.append("|");
                sb.append("otp=" + terminalData.getOtp());
                sb.append("|");

                sb.append("transactionType=" + transactionType.getValue());
                sb.append("|");
                sb.append("payProMID=" + terminalData.getMerchantId());
                sb.append("|");
                sb.append("transactionId=" + terminalData.getTxnCount());
                sb.append("|");
                break;

            // walletProvider here is read from getPosTxnId(), referenceId is sent empty and pageId
            // is fixed at 0.
            case WALLET_STATUS:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");

                sb.append(new StringBuilder().append("transactionId=").append(terminalData.getTxnCount()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("walletProvider=").append(terminalData.getPosTxnId()).toString());
                sb.append("|");

                sb.append("amount=" + terminalData.getTransactionAmount().replace(".", ""));
                sb.append(new StringBuilder().append("|").append("payProMID=").append(terminalData.getMerchantId()).toString());
                sb.append("|");
                sb.append("referenceId=");

                sb.append(new StringBuilder().append("|").append("transactionType=").append(transactionType.getValue()).toString());
                sb.append("|");
                sb.append("pageId=" + 0);
                sb.append("|");
                break;

            // Online, the void names the transaction by getTxnCount(). Offline, transactionId is
            // sent as a single space, and the transaction is named by TxnCount, built from
            // getTxnData() behind the fixed prefix.
            case VOID:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                if (terminalData.isNetworkOnline()) {
                    sb.append(new StringBuilder().append("transactionId=").append(terminalData.getTxnCount()).toString());
                    sb.append("|");
                } else {
                    sb.append("transactionId= ");
                    sb.append("|");
                    sb.append(new StringBuilder().append("TxnCount=PAYSDK").append(terminalData.getTxnData()).toString());
                    sb.append("|");
                }

                String unique = "void unique reference Id in request msg:::" + terminalData.getTxnIdStr();
                sb.append("jarVersionCode=" + "paysdklib_v_1.1.0.0007.01");
                sb.append("|");
                break;

            // transactionType is first set to CAPTURE_SIGNATURE and set back to UPDATE_TC only
            // when fields has entries. The final value is stored with request.setActionType and
            // also picks the buildPayload branch and the log label. Example: an empty field map
            // gives a line without tcResult and an action type of CAPTURE_SIGNATURE.
            case UPDATE_TC:
                transactionType = TransactionType.CAPTURE_SIGNATURE;
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionId=").append(terminalData.getTxnCount()).toString());
                sb.append("|");
                // This second key generation replaces the key made at the top of
                // buildRequestString, so terminalData.desSecretKey matches the signatureKey sent
                // here.
                sb.append(new StringBuilder().append("signatureKey=").append(generateSessionKey()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("TerminalTxnResult=").append(terminalData.getTerminalTxnResult()).toString());
                sb.append("|");

                // transactionTypeId and tcResult are read, not removed, so appendFields writes
                // them again under their own names at the end of the line.
                if (fields != null && fields.size() > 0) {
                    transactionType = TransactionType.UPDATE_TC;
                    sb.append(new StringBuilder().append("transactionType=").append(fields.get("transactionTypeId")).toString());
                    sb.append("|");
                    sb.append(new StringBuilder().append("tcResult=").append(fields.get("tcResult")).toString());
                    sb.append("|");
                    appendFields(sb);
                }
                request.setActionType(transactionType);
                break;

            // Like the offline-key lines, this line ends after the amount with no trailing |.
            case SALE_COMPLETE:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("transactionId=").append(terminalData.getTxnCount()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("amount=").append(terminalData.getTransactionAmount().replace(".", "")).toString());
                break;


            // The batch number is a fixed literal, not a value from terminalData.
            case SETTLEMENT:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append("bactchNo=123457");
                sb.append("|");
                break;

            case CHECK_INVOICE:
                sb.append(new StringBuilder().append("userId=").append(terminalData.getUserIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("latitude=").append(terminalData.getLatitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("longitude=").append(terminalData.getLongitude()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("sessionId=").append(terminalData.getSessionIdValue()).toString());
                sb.append("|");
                sb.append(new StringBuilder().append("invoiceNo=").append(terminalData.getCardNumber()).toString());
                sb.append("|");
                break;

            // The three offline-key types take userId from the request and share /fetchOfflineKey.
            // requestType is 1 here, 2 for KEY_SYNC_OFFLINE and getPosTxnNumber() for the
            // initialization variant.
            case FETCH_OFFLINE_KEY:
                sb.append("userId=" + request.getUserId());
                sb.append("|");
                sb.append("requestType=1");
                break;

            case INITIALIZATION_FETCH_OFFLINE_KEY:
                sb.append("userId=" + request.getUserId());
                sb.append("|");
                sb.append("requestType=" + terminalData.getPosTxnNumber());
                break;

            case KEY_SYNC_OFFLINE:
                sb.append("userId=" + request.getUserId());
                sb.append("|");
                sb.append("requestType=2");
                break;

            default:
                break;
        }

        String txt = "REQUEST : " + sb;
        // Only the encryptWithKey form of the line is logged; the plain line is not written to the
        // log.
        Logger.logMessage(transactionType + " @@@@@request------ " + terminalData.encryptWithKey(String.valueOf(sb)));
        return buildPayload(transactionType, sb.toString());
    }

    /**
     * Writes the live card fields into sb and updates terminalData. It sets isPinVerified from
     * whether a PIN block entry exists, builds txnCode and cardCategory from the entry mode, and
     * may rewrite mode 3 to 2. It then removes and writes the reader pairs and ends with
     * appendFields. fields.get("transactionMode") must be non-null, and so must serviceCode when
     * the mode is 3.
     */
    public final StringBuilder appendCardData(StringBuilder sb) {
        String txt = "" + fields;

        // This check must come before removeField("DFAE04") below, which deletes the entry; in the
        // opposite order the flag would always be false.
        if (fields.get("DFAE04") != null) {
            terminalData.isPinVerified = true;
        } else {
            terminalData.isPinVerified = false;
        }

        String serviceCode = fields.get("serviceCode");
        // Mode 1 drops accountType so it is not sent, and builds txnCode as AC : x-TVR : y-APN :
        // z, with the APN part passed through hexToString. Any other mode clears txnCode.
        if ("1".equals(fields.get("transactionMode"))) {
            fields.remove("accountType");

            StringBuilder str = new StringBuilder();
            String AC = fields.get("");
            String tvrTag = fields.get("95");
            String APN = fields.get("");
            str.append("AC : ");
            str.append(AC == null ? "" : AC);
            str.append("-TVR : ");
            str.append(tvrTag == null ? "" : tvrTag);
            str.append("-APN : ");
            str.append(terminalData.hexToString(APN == null ? "" : APN));
            terminalData.txnCode = str.toString();
        } else {
            terminalData.txnCode = "";
        }

        // Map the card entry mode to its display name
        String transactionMode = fields.get("transactionMode");
        // Example: mode 6 gives CONTACTLESS SWIPE, and modes 2 and 4 both give SWIPE. A mode
        // without an entry here, or a missing mode, leaves cardCategory empty.
        HashMap<String, String> cardCategories = new HashMap<>();
        cardCategories.put("1", "CHIP");
        cardCategories.put("2", "SWIPE");
        cardCategories.put("3", "SWIPE_FALLBACK");
        cardCategories.put("4", "SWIPE");
        cardCategories.put("6", "CONTACTLESS SWIPE");
        cardCategories.put("7", "CONTACTLESS CHIP");
        String cardCategory = "";
        for (Map.Entry<String, String> entry : cardCategories.entrySet()) {
            if (entry.getKey().equals(transactionMode)) {
                cardCategory = String.valueOf(entry.getValue());
            }
        }
        // cardCategory is set from the mode before the rewrite below, so a mode 3 card is reported
        // as SWIPE_FALLBACK even when it is sent as mode 2.
        terminalData.cardCategory = cardCategory;
        // Mode 3 stays 3 only when serviceCode starts with 2 or 6; otherwise it becomes 2.
        // Example: serviceCode 201 keeps 3, and 101 becomes 2. The change lands in fields, which
        // appendFields writes at the end.
        if (fields.get("transactionMode").equals("3")) {
            if (serviceCode.startsWith("2") || serviceCode.startsWith("6")) {
                fields.put("transactionMode", "3");
            } else {
                fields.put("transactionMode", "2");
            }
        }
        // Convert HEX to ASCII Format

        sb.append(new StringBuilder().append("cardHolderName=").append(terminalData.hexToString(removeField(""))).toString());
        sb.append("|");
        // Each reader value is removed as it is written, so the closing appendFields does not
        // repeat it; a missing entry is written as key= with an empty value.
        sb.append(new StringBuilder().append("ksnSread=").append(removeField("DFAE03")).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("trackData=").append(removeField("DFAE02")).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("ksnPin=").append(removeField("DFAE05")).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("PINBlock=").append(removeField("DFAE04")).toString());
        sb.append("|");

        // When this check passes, the reader device name without its first four characters is
        // appended with no key; substring throws if readerDeviceName is shorter than four
        // characters.
        if (fields.get("") == null || fields.get("").length() == 0 || fields.get("").endsWith("0000")) {
            sb.append(
                    new StringBuilder().append("").append(terminalData.readerDeviceName.substring(4)).toString());
            sb.append("|");
        }

        if (fields.get("") == null) {
            fields.put("", "000000000000");
        }

        // Every entry still in fields follows, including transactionMode as possibly rewritten
        // above.
        appendFields(sb);

        return sb;
    }

    /**
     * Packs the line for sending. The three handshake types put it as plain requestMessage with no
     * deviceId. CAPTURE_SIGNATURE and UPDATE_TC add image from encryptedPin() and deviceId and
     * encrypt the line with encryptData. Other types do the same without image when
     * isNetworkOnline() is true. Offline, they encrypt with ByteUtils under a key built from the
     * offline store and send no deviceId.
     */
    public HashMap<String, String> buildPayload(TransactionType transactionType, String requestString) {
        HashMap<String, String> parameters = new HashMap();

        if (transactionType == TransactionType.HAND_SHAKE) {
            parameters.put("requestMessage", requestString);
        } else if (transactionType == TransactionType.INITIALIZATION_HAND_SHAKE) {
            parameters.put("requestMessage", requestString);
        } else if (transactionType == TransactionType.KEY_SYNC) {
            parameters.put("requestMessage", requestString);
        } else if (transactionType == TransactionType.CAPTURE_SIGNATURE) {
            parameters.put("image", terminalData.encryptedPin());
            parameters.put("deviceId", terminalData.getDeviceIdValue());
            parameters.put("requestMessage", terminalData.encryptData(requestString));
        } else if (transactionType == TransactionType.UPDATE_TC) {
            parameters.put("image", terminalData.encryptedPin());
            parameters.put("deviceId", terminalData.getDeviceIdValue());
            parameters.put("requestMessage", terminalData.encryptData(requestString));
        } else if (terminalData.isNetworkOnline()) {
            parameters.put("deviceId", terminalData.getDeviceIdValue());
            parameters.put("requestMessage", terminalData.encryptData(requestString));
        } else {

            String requestMessage;
            try {
                // A null offlineDataStore throws inside the try, so it ends in the same catch path
                // as a failed encryption.
                OfflineStore offlineStore = terminalData.offlineDataStore;
                String datatoEncrypt = ByteUtils.combine(offlineStore.getDeviceKeyId(), offlineStore.getOfflineKey());
                String log = "" + offlineStore.getOfflineKey();
                log = "" + offlineStore.getDeviceKeyId();
                datatoEncrypt = ByteUtils.combine(offlineStore.getDeviceKeyId(), offlineStore.getOfflineKey());

                requestMessage = ByteUtils.encrypt(ByteUtils.combine(offlineStore.getDeviceKeyId(), offlineStore.getOfflineKey()), requestString);
            } catch (Exception e) {
                // On any failure, the result is reported through sendResultObject with code MD56
                // and the terminal's message for it. requestMessage then becomes empty, so the
                // returned map still holds a requestMessage key with an empty value.
                Logger.logMessage("Exception while saving request" + e.getMessage());
                e.printStackTrace();

                Logger.logMessage("inside catch:::: called doHandshake()");
                terminalData.sendResultObject("Offline Transaction", false, "MD56", terminalData.getErrorMessage("MD56"), "NA", terminalData.amount, null);
                requestMessage = "";
            }
            parameters.put("requestMessage", requestMessage);

        }
        String namevaluepairs = "namevalue pairs :" + parameters;
        return parameters;
    }

    /**
     * Used by the EMI_SALE case to write card data from terminalData.offlineTxnMap. isPinVerified
     * is true only when the DFAE04 value is longer than ten characters, so a 16-character block
     * gives true and an 8-character one false; appendCardData only checks that the entry exists.
     * The offline map's transactionMode must be non-null, and serviceCode too when the mode is 3.
     */
    public final StringBuilder appendOfflineData(StringBuilder sb) {
        Map<String, String> offlineRequestData = terminalData.offlineTxnMap;
        if (offlineRequestData.get("DFAE04") != null && offlineRequestData.get("DFAE04").length() > 10) {
            terminalData.isPinVerified = true;
        } else {
            terminalData.isPinVerified = false;
        }
        // The PIN check above must run before takeField removes DFAE04 from the offline map here.
        sb.append(new StringBuilder().append("ksnSread=").append(takeField("DFAE03", offlineRequestData)).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("trackData=").append(takeField("DFAE02", offlineRequestData)).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("ksnPin=").append(takeField("DFAE05", offlineRequestData)).toString());
        sb.append("|");
        sb.append(new StringBuilder().append("PINBlock=").append(takeField("DFAE04", offlineRequestData)).toString());
        sb.append("|");

        if ("1".equals(offlineRequestData.get("transactionMode"))) {
            offlineRequestData.remove("accountType");
        }
        String serviceCode = offlineRequestData.get("serviceCode");
        // Same mode 3 rewrite as in appendCardData, applied to the offline map; for example,
        // serviceCode 620 keeps mode 3, and 120 turns it into 2.
        if (offlineRequestData.get("transactionMode").equals("3")) {
            if (serviceCode.startsWith("2") || serviceCode.startsWith("6")) {
                offlineRequestData.put("transactionMode", "3");
                Logger.logMessage("serice code:::::-------------");
            } else {
                offlineRequestData.put("transactionMode", "2");
            }
        }
        appendFields(sb);

        return sb;
    }

    /**
     * Returns ByteUtils.combine(getHostUrl(), "") followed by the path for the type. Several types
     * share a path and are told apart by their request line: the handshakes share /handshake, the
     * sign-ins /login, the offline-key types /fetchOfflineKey and the list types /history. A type
     * with no case gets the bare host URL.
     */
    public String getEndpointPath(TransactionType transactionType) {

        StringBuilder urlBuilder = new StringBuilder(ByteUtils.combine(terminalData.getHostUrl(), ""));
        switch (transactionType) {
            case HISTORY:
                urlBuilder.append("/history");
                break;
            case REFUND:
            case SALE:
            case PRE_AUTH:
            case PWCB:
            case CBWP:
            case BRAND_EMI:
            case EMI_SALE:
            case CASH_WITHDRAWAL:
            case BALANCE_ENQUIRY:
                // All card-present payment types share this path; the transactionType pair in the
                // request line tells them apart.
                urlBuilder.append("/paymentMerged");
                break;
            case VOID:
                urlBuilder.append("/void");
                break;
            case CASH:
            case CHEQUE:
                urlBuilder.append("/cashcheque");
                break;
            case HAND_SHAKE:
                urlBuilder.append("/handshake");
                break;
            case INITIALIZATION_HAND_SHAKE:
                urlBuilder.append("/handshake");
                break;
            case KEY_SYNC:
                urlBuilder.append("/handshake");
                break;
            case SIGN_IN:
                urlBuilder.append("/login");
                break;
            case SMS:
                urlBuilder.append("/sms");
                break;
            case SETTLEMENT:
                urlBuilder.append("/settletransaction");
                break;
            case SIGN_UP:
                urlBuilder.append("/changepassword");
                break;
            case TIP:
                urlBuilder.append("/tip");
                break;
            case VOID_LIST:
            case SALE_COMPLETE_LIST:
                urlBuilder.append("/history");
                break;
            case RECEIPT:
                urlBuilder.append("/invoiceCheck");
                break;
            case TRANSACTION_RECEIPT:
                urlBuilder.append("/detailreceipt");
                break;
            case CAPTURE_SIGNATURE:
                // getEndpointPath uses the type passed in. Building an UPDATE_TC with an empty
                // field map sets the request's action type to CAPTURE_SIGNATURE, and that type
                // maps to this path.
                urlBuilder.append("/addsignature");
                break;
            case UPDATE_TC:
                urlBuilder.append("/updateTCMerged");
                break;
            case SALE_COMPLETE:
                urlBuilder.append("/salecomplete");

                break;
            case CHECK_INVOICE:
                urlBuilder.append("/invoiceCheck");
                break;
            case LOGON:
                urlBuilder.append("/logon");
                break;
            case TMK_DOWNLOAD:
                urlBuilder.append("/logon");
                break;
            case EMAIL:
                urlBuilder.append("/email");
                break;
            case FETCH_OFFLINE_KEY:
                urlBuilder.append("/fetchOfflineKey");
                break;
            case INITIALIZATION_FETCH_OFFLINE_KEY:
                urlBuilder.append("/fetchOfflineKey");
                break;
            case KEY_SYNC_OFFLINE:
                urlBuilder.append("/fetchOfflineKey");
                break;
            case OFFLINE_SIGN_IN:
                urlBuilder.append("/login");
                break;
            case KEY_SYN_SIGN_IN:
                urlBuilder.append("/login");
                break;
            case ADVANCE_HISTORY:
                urlBuilder.append("/advancedHistory");
                break;
            case UPI_TXN_STATUS:
                urlBuilder.append("/upiTxnStatusReq");
                break;
            case UPI_COLLECT:
                urlBuilder.append("/upiCollectReq");
                break;
            case UPI_CHECK:
                urlBuilder.append("/upiCheckVPAReq");
                break;
            case UPI_QR:
                urlBuilder.append("/upiGenerateQRCodeURI");
                break;
            case BHARAT_QR:
                urlBuilder.append("/qr/qrFields");
                break;
            case BHARAT_QR_CHECK_STATUS:
                urlBuilder.append("/qr/checkStatus");
                break;
            case EMI_ENQUIRY:

                // Nothing is appended when getTgName() equals the literal checked here or
                // emiTenure is 1, so the request goes to the bare host URL; otherwise it goes to
                // /paymentMerged. getTgName() and emiTenure must be non-null.
                if (terminalData.getTgName().equals("ATOS") || terminalData.emiTenure.equals("1")) {
                    urlBuilder.append("");
                } else {
                    urlBuilder.append("/paymentMerged");
                }
                break;
            case EMI_HDFC_ENQUIRY:
                // This enquiry type is sent to the bare host URL.
                urlBuilder.append("");
                break;
            case EMI_PROGRAM_ENQUIRY:
                urlBuilder.append("/program_inquiry");
                break;
            case CASH_BACK:
                // Cash back goes to /cashback/enquiry only when isCashbackAllowed() is true, and
                // to the card payment path otherwise.
                if (terminalData.isCashbackAllowed())
                    urlBuilder.append("/cashback/enquiry");
                else
                    urlBuilder.append("/paymentMerged");
                break;
            case GET_OTP:
                urlBuilder.append("/getOtpWallet");
                break;
            case DEBIT_WALLET:
                urlBuilder.append("/debitwallet");
                break;
            case WALLET_STATUS:
                urlBuilder.append("/walletcheckstatus");
                break;
            case PAY_BY_LINK:
                urlBuilder.append("/payByLink");
                break;
            case RESET_PIN:
                urlBuilder.append("/resetpin");
                break;
            case INITIALIZATION:
                urlBuilder.append("/parameterDownload");
                break;
            default:
                break;

        }
        return urlBuilder.toString();
    }

    /**
     * Removes key from fields and returns its value, or "" when absent. The pair is then written
     * as key= rather than key=null, and appendFields will not write the key again.
     */
    public final String removeField(String key) {
        String val = fields.remove(key);
        if (val == null) {
            val = "";
        }
        return val;
    }
}
