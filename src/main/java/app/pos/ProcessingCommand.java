package app.pos;

import app.pos.command.CommandCode;
import emv.protocol.MessageBuilder;

/**
 * Start transaction command: the amount (9F02, in minor units, 12 digits) and the transaction
 * type (9C) inside an E0 template.
 */
public class ProcessingCommand extends MessageBuilder {

    public ProcessingCommand(String amount, String transactionType) {
        super();
        this.header = "DE";
        this.version = "D1";
        this.type = "00";
        this.flags = "00";
        String fund = padLeft(amount.replace(".", ""), 12);
        String values = "9F02" + lengthHex(fund) + fund
                + "9C" + lengthHex(transactionType) + transactionType;
        this.payload = "E0" + lengthHex(values) + values;
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.START_TRANSACTION;
    }

    @Override
    public String toString() {
        return "Start Transaction";
    }
}
