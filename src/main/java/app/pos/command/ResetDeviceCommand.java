package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * Reset Device command.
 */

public class ResetDeviceCommand extends MessageBuilder {

    public ResetDeviceCommand(String type) {
        super();
        this.header = "D0";
        this.version = "00";
        // The caller's type goes into the type field unchanged, and the payload is always empty.
        this.type = type;
        flags = "00";
        //no actual data (payload) need to be send
        payload = "";
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.RESET_DEVICE;
    }

    @Override
    public String toString() {
        return "Reset Device";
    }
}
