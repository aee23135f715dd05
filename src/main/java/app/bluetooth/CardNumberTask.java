/*
 * Runnable that reports the owner's card number to the host. When a listener is set, it casts it
 * to CardTransactionHandler and builds JSON holding result true and the encrypted number. It logs
 * that JSON and sends it through the handler's controller as onGetCardNoResult with fixed success
 * fields. Without a listener it does nothing.
 */
package app.bluetooth;

import app.pos.ByteUtils;
import app.pos.CardTransactionHandler;
import app.pos.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Encrypts the card number with a key derived from the session key and reports it to the host. */
public class CardNumberTask implements Runnable {

    public final CallbackHost owner;
    public final String rawCardNo;

    public CardNumberTask(CallbackHost owner, String rawCardNo) {
        this.owner = owner;
        this.rawCardNo = rawCardNo;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback listener = owner.listener;
        if (listener != null) {
            String finalCardNo = rawCardNo;
            CardTransactionHandler handler = (CardTransactionHandler) listener;
            boolean isSuccess = true;
            String transactionId = "NA";
            String remark = "NA";
            String errorCode = "";
            String errorMessage = "";

            // The key is the first 10 session-key characters plus six fixed ones, 16 in all. A
            // session key shorter than 10 characters throws StringIndexOutOfBoundsException, which
            // the JSONException handler does not catch.
            String keyPrefix = handler.controller.getSessionKey().substring(0, 10);
            StringBuilder sb = new StringBuilder();
            sb.append(keyPrefix);
            sb.append("XXXXXX");
            String encriptKey = sb.toString();
            JSONObject json = new JSONObject();
            try {
                json.put("result", true);
                json.put("cardNo", ByteUtils.encrypt(finalCardNo, encriptKey));
                Logger.logMessage("Encrypted card::::" + json.getString("cardNo"));
                handler.controller.sendResult("onGetCardNoResult", isSuccess, transactionId, remark, errorCode, errorMessage, json);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
    }
}
