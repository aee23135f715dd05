package app.pos;

import org.json.JSONObject;

/**
 * Receives the results of the SDK's operations (command, outcome, response code, message,
 * sequence number, amount and data) and names the message of a response code.
 */
public interface ResultReporter {
    void sendResult(String command, Boolean success, String responseCode, String message, String sequence,
                    String amount, JSONObject data);

    String getErrorMessage(String code);
}
