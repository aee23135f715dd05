/*
 * Builds the P2PE status request: header EE, version E0, type and flags 00, and an empty payload,
 * so no data objects are sent.
 */
package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * P2PE status command.
 */

public class P2peStatusCommand extends MessageBuilder {

    public P2peStatusCommand() {
        super();
        this.header = "EE";
        this.version = "E0";
        this.type = "00";
        this.flags = "00";
        this.payload = "";
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.P2PE_STATUS;
    }

    @Override
    public String toString() {
        return "P2PE Status";
    }
}
