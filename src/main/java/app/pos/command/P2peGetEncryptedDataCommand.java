/*
 * Sends a caller-supplied payload string as is, under header EE and version E3; no template, tag
 * or length is added around it here.
 */
package app.pos.command;

import emv.protocol.MessageBuilder;

/**
 * P2PE get encrypted data command.
 */

public class P2peGetEncryptedDataCommand extends MessageBuilder {

    public P2peGetEncryptedDataCommand(String value) {
        super();
        this.header = "EE";
        this.version = "E3";
        this.type = "00";
        this.flags = "00";
        this.payload = value;
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.P2PE_GET_ENCRYPTED_DATA;
    }

    @Override
    public String toString() {
        return "P2PE Get Encrypted Data";
    }
}
