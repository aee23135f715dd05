package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * Abort command.
 */

public class AbortCommand extends MessageBuilder {


    /**
     * Every field is fixed, so each instance encodes the same message with an empty payload.
     */
    public AbortCommand() {
        super();
        this.header = "D0";
        this.version = "FF";
        this.type = "00";
        flags = "00";
        //no actual data (payload) need to be send
        payload = "";
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.ABORT;
    }

    @Override
    public String toString() {
        return "Abort";
    }
}
