package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * Card Status command.
 */

public class CardStatusCommand extends MessageBuilder {


    public CardStatusCommand(String value) {
        super();
        this.header = "D0";
        this.version = "60";
        // The caller's value goes into the type field unchanged, and the payload is always empty.
        this.type = value;
        flags = "00";
        //no actual data (payload) need to be send
        payload = "";
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.CARD_STATUS;
    }

    @Override
    public String toString() {
        return "Card Status";
    }
}
