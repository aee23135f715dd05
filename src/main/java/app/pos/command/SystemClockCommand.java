package app.pos.command;

import emv.protocol.MessageBuilder;
import app.ui.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *
 * System Clock command.
 * Sets the date and time of the system clock.
 */

public class SystemClockCommand extends MessageBuilder {

    public SystemClockCommand(boolean value) {
        super();

        this.header = "D0";
        this.version = "10";
        this.type = "00";
        flags = "00";
        //the current date and time are only sent when value is set
        String payload = "";

        // When value is false the payload stays empty and no date or time is sent.
        if (value) {
            //Tag 9A is for transaction date.
            //Tag 9F21 is for transaction time.
            String transactionDate = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
            String transactionTime = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());

            payload = new StringBuilder(UiHelper.appendTwoStrings(new StringBuilder("9A").append(lengthHex(transactionDate)).append(transactionDate).toString(), "9F21"))
                    .append(lengthHex(transactionTime))
                    .append(transactionTime)
                    .toString();
            // The E0 wrapper's length covers both the 9A and the 9F21 entries together.
            payload = new StringBuilder("E0")
                    .append(lengthHex(payload))
                    .append(payload)
                    .toString();
        }

        this.payload = payload;
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.SYSTEM_CLOCK;
    }

    @Override
    public String toString() {
        return "System Clock";
    }
}
