package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * Battery status command.
 */

public class BatteryStatusCommand extends MessageBuilder {
    public BatteryStatusCommand(String value) {
        super();
        this.header = "D0";
        this.version = "62";
        // The caller's value goes into the type field unchanged, and the payload is always empty.
        this.type = value;
        flags = "00";
        //no actual data (payload) need to be send
        payload = "";
    }


    @Override
    public CommandCode getResult() {
        return CommandCode.BATTERY_STATUS;
    }

    @Override
    public String toString() {
        return "Battery Status";
    }
}
