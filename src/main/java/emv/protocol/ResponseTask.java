/*
 * Runs on the parser's Timer every 100 ms and turns each parsed frame into actions on a
 * CardTransactionHandler2. Each tick calls parseStream on a buffered view of the parser's input
 * and acts only when it returns true. For isCommandResponse frames, it passes tags to the handler
 * and picks a reaction by status kind. For data responses, it pops the last command from the
 * handler's history and picks a reaction by that command, which in several cases means sending the
 * next command. Case numbers come from EnumOrdinalMap tables indexed by enum ordinal.
 */
package emv.protocol;

import app.pos.command.AbortCommand;
import app.pos.command.BatteryStatusCommand;
import app.pos.command.CardStatusCommand;
import app.pos.command.CommandCode;
import app.pos.command.CommandMarker;
import app.pos.command.P2peStatusCommand;
import app.pos.command.ResetDeviceCommand;
import app.pos.command.StatusKind;
import app.pos.command.SystemClockCommand;
import app.pos.CardTransactionHandler2;
import app.pos.CardTransactionHandler2.EnumOrdinalMap;
import app.ui.util.UiHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.TimerTask;

public final class ResponseTask extends TimerTask {

    public ResponseParser parser;

    /**
     * If the buffer were dropped between ticks, bytes it had already pulled from input but not
     * parsed would be lost. bufferedSource records which stream buffered wraps, so a replaced
     * parser.input gets a new buffer.
     */
    private BufferedInputStream buffered;
    private InputStream bufferedSource;

    public ResponseTask(ResponseParser parser) {
        this.parser = parser;
    }

    /**
     * An exception escaping run ends the java.util.Timer thread, so no later tick runs and no more
     * responses are read.
     */
    @Override
    public final void run() {
        ResponseParser thisParser = this.parser;
        Objects.requireNonNull(thisParser);
        // One buffer is kept across ticks, as the input stream itself is shared across ticks.
        if (this.buffered == null || this.bufferedSource != thisParser.input) {
            this.bufferedSource = thisParser.input;
            this.buffered = new BufferedInputStream(thisParser.input, 8192);
        }
        // Blocks until a frame arrives. When it returns false, the rest of the tick is skipped and
        // the frame's tags are not handed on.
        boolean parsed = thisParser.parseStream(this.buffered);

        if (parsed) {
            StatusKind statusKind;
            if (thisParser.isCommandResponse) {
                CommandMarker marker = thisParser.handler;
                Map<String, String> tags;
                statusKind = thisParser.getStatusType();
                tags = thisParser.tags;
                CardTransactionHandler2 handler = (CardTransactionHandler2) marker;
                handler.parseResponseTags(tags);
                // A null status kind maps to 0 and reaches default. Otherwise the case number is
                // STATUS_KIND_CASES at the enum's ordinal.
                switch (statusKind == null ? 0
                        : EnumOrdinalMap.STATUS_KIND_CASES[statusKind.ordinal()]) {
                    case 1:

                        break;
                    case 2:
                        handler.handleResponse(tags);
                        break;
                    // DFA101 is read as a hex digit count, so "04" builds the mask "****".
                    // Integer.parseInt throws if DFA101 is absent.
                    case 3: {
                        handler.terminal.showMessage("Enter PIN..");
                        String pinLengthHex = tags.get("DFA101");
                        if (tags.containsKey("C5")) {
                            tags.get("C5").equals("01");
                        }
                        int digitCount = Integer.parseInt(pinLengthHex, 16);
                        String mask = "";
                        for (int i = 0; i < digitCount; i++) {
                            mask = UiHelper.concatTwoStrings(mask, "*");
                        }
                        if (tags.get("DFA205") != null) {
                            pinLengthHex.equals("0D");
                        }
                        break;
                    }
                    // Only a C3 value of 01 leads to a command being sent: an AbortCommand.
                    case 4: {
                        String errorStatus = tags.get("C3");
                        if ("01".equals(errorStatus)) {
                            handler.send(new AbortCommand());
                        } else {
                            if ("02".equals(errorStatus)) {
                                String pinStatus = tags.get("DFA102");
                                if (pinStatus != null && !pinStatus.equals("02")) {
                                    pinStatus.equals("03");
                                }
                            } else if ("03".equals(errorStatus) || "0A".equals(errorStatus) || "0B".equals(errorStatus)) {

                            } else {
                                "0C".equals(errorStatus);
                            }
                        }
                        break;
                    }
                    // DFA205 must be present, since equals is called on its value directly.
                    case 5: {
                        String returnBuffer1 = tags.get("DFA205");
                        if (!returnBuffer1.equals("00") &&
                                !returnBuffer1.equals("0D") &&
                                !returnBuffer1.equals("1B")) {
                            if (returnBuffer1.equals("82")) {

                            }
                        }
                        break;
                    }

                    default:
                        System.out.println("****default onUnsolicitedResponse switch****");
                }
            } else {
                CommandMarker marker = this.parser.handler;
                TerminalEvent event;
                Map<String, String> tags;
                CommandCode command;

                // event may come from an earlier frame when this one carried no template value,
                // and it is copied to transactionStatus as is.
                event = this.parser.event;
                tags = this.parser.tags;
                CardTransactionHandler2 handler = (CardTransactionHandler2) marker;

                // removeLast takes the most recently added command. When the history is empty,
                // currentCommand keeps its earlier value, and it must not be null for the switch
                // below.
                if (!handler.commandHistory.isEmpty()) {
                    handler.currentCommand = handler.commandHistory.removeLast();
                }
                handler.transactionStatus = event;
                handler.parseResponseTags(tags);
                command = handler.currentCommand;

                // The case number is COMMAND_CODE_CASES at the command's ordinal. Each case either
                // sends a follow-up command or passes tags to a handler method; the cases listed
                // together do nothing.
                switch (EnumOrdinalMap.COMMAND_CODE_CASES[command.ordinal()]) {
                    case 1:
                        // terminated decides whether this response ends the session with close or
                        // continues with a SystemClockCommand.
                        if (handler.terminated) {
                            handler.close();
                        } else {
                            handler.send(new SystemClockCommand(true));
                        }
                        break;

                    case 2:
                        handler.send(new P2peStatusCommand());
                        break;

                    case 3:
                        handler.handleResponse(tags);
                        break;

                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 22:
                    case 24:
                    case 26:
                        break;

                    case 5:
                        handler.processStatusCheck(tags);
                        break;

                    case 13:
                        handler.terminal.showMessage("Processing...");

                        // A null tags means the response carried no template data. It is treated
                        // as a PIN failure, and a disconnect is sent first.
                        if (tags == null) {
                            handler.sendDisconnect();

                            handler.terminal.onFailure("pinFailure");
                        } else {
                            handler.handleResponse(tags);
                        }
                        break;

                    case 14:
                        handler.handleCardResult(tags);
                        break;

                    case 15:
                        handler.send(new P2peStatusCommand());
                        break;

                    case 16: {
                        String version;
                        version = tags == null ? null : tags.get("DFAE01");

                        // The CardStatusCommand is sent even when tags is null.
                        handler.send(new CardStatusCommand("1F"));
                        break;
                    }

                    case 21:
                        handler.send(new BatteryStatusCommand("00"));
                        break;

                    case 23:
                        handler.handleCardResult(tags);
                        break;

                    case 25:
                        handler.send(new ResetDeviceCommand("00"));
                        break;

                    default:
                        System.out.println("****default solicited switch****");
                }
            }

        }
    }
}
