/*
 * Builds the online PIN request: the amount (9F02), application label (50), DFAE22 value and
 * currency code (5F2A) are each written as tag, hex length and value, then wrapped in an E0
 * template under header DE, version D6, type 01.
 */
package app.pos.command;

import emv.protocol.MessageBuilder;
import app.ui.util.UiHelper;

/**
 * Online pin entry command.
 */
@SuppressWarnings("unused")
public class OnlinePinCommand extends MessageBuilder {


    public OnlinePinCommand(String amount, String applicationLabel, String dfae22Value, String currencyCode) {
        super();
        this.header = "DE";
        this.version = "D6";
        this.type = "01";
        flags = "00";
        //the amount is sent without decimal point, padded to 12 digits
        String fund = amount.replace(".", "");
        // With the point removed, "12.50" becomes "1250" before it is padded.
        fund = padLeft(fund, 12);

        // This local payload hides the field until it is assigned at the end.
        String payload = new StringBuilder("9F02")
                .append(lengthHex(fund))
                .append(fund)
                .toString();
        payload = new StringBuilder(UiHelper.appendTwoStrings(payload, "50"))
                .append(lengthHex(applicationLabel))
                .append(applicationLabel)
                .toString();
        payload = new StringBuilder(UiHelper.appendTwoStrings(payload, "DFAE22"))
                .append(lengthHex(dfae22Value))
                .append(dfae22Value)
                .toString();
        payload = new StringBuilder(UiHelper.appendTwoStrings(payload, "5F2A"))
                .append(lengthHex(currencyCode))
                .append(currencyCode)
                .toString();
        // The E0 length covers all four tag-length-value items built above.
        payload = new StringBuilder("E0")
                .append(lengthHex(payload))
                .append(payload)
                .toString();
        this.payload = payload;
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.ONLINE_PIN;
    }

    @Override
    public String toString() {
        return "Online Pin";
    }
}
