package app.pos.command;

import emv.protocol.MessageBuilder;
import app.ui.util.UiHelper;

import java.util.Map;

/**
 * Continue transaction command.
 */

public class ContinueTransactionCommand extends MessageBuilder {


    /**
     * constructor for continue transaction command.
     *
     * @param value data object values keyed by tag.
     */
    public ContinueTransactionCommand(Map<String, String> value) {
        super();
        this.header = "DE";
        this.version = "D2";
        this.type = "00";
        flags = "00";
        //each tag is followed by the length and the value of its data object
        String values = "";
        // The map's iteration order sets the order of the entries, so pass an ordered map when the
        // device needs a fixed order. An empty map still yields an E0 wrapper around an empty
        // value string.
        for (String key : value.keySet()) {
            final String temporaryValue = value.get(key);
            values = new StringBuilder(UiHelper.appendTwoStrings(values, key))
                    .append(lengthHex(temporaryValue))
                    .append(temporaryValue)
                    .toString();
        }
        // This length covers all the tag, length and value entries combined.
        payload = new StringBuilder("E0")
                .append(lengthHex(values))
                .append(values)
                .toString();
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.CONTINUE_TRANSCTION;
    }

    @Override
    public String toString() {
        return "Continue Transaction";
    }
}
