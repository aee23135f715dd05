/*
 * Drives a card payment on an attached reader by writing commands to its output stream and reading
 * replies through a ResponseParser that keeps a reference back to this handler. handleResponse
 * acts on the card status in tag 48 and chooses among chip insertion, swipe fallback, online PIN
 * and a direct finish, using the masked track 2 data and several flags. handleCardResult and
 * processStatusCheck act on transaction outcomes: they request encrypted card data, continue with
 * an authorisation response, or finish as approved, declined or online. Results travel as string
 * maps of EMV tags plus keys such as terminalTxnResult and transactionMode, and reach the
 * PosApplication through setTransactionMap or setResultMap. The static savedParams map carries
 * tags across one request and its reply, and the awaitingPin, onlineRequestPending, swipePending,
 * chipBlocked and terminated flags record which step the next reply belongs to. initialise must
 * run before any reply is parsed, since it creates the parser.
 */
package app.pos;

import app.pos.ActionEvents.TransactionType;
import emv.protocol.MessageBuilder;
import emv.protocol.ResponseParser;
import emv.protocol.TerminalEvent;
import app.pos.command.AbortCommand;
import app.pos.command.CommandCode;
import app.pos.command.StatusKind;
import app.pos.command.CommandMarker;
import app.pos.command.ContinueTransactionCommand;
import app.pos.command.DisplayTextCommand;
import app.pos.command.OnlinePinCommand;
import app.pos.command.P2peGetEncryptedDataCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Handles the card transaction flow with the terminal.
 */
public class CardTransactionHandler2 implements CommandMarker {

    /**
     * Every handler instance shares this map. initialise fills it with tag-to-label pairs, and
     * parseResponseTags looks labels up by trimmed tag, which gives null for tags that are not
     * listed.
     */
    public static Map<String, String> tagDescriptions = new HashMap<>();
    /**
     * Holds a tag map across one round trip: it is set before an online PIN request or an
     * encrypted-data request, then merged into the reply's map and set to null. It is the same map
     * object that was saved, not a copy, and because it is static all instances share it.
     */
    public static Map<String, String> savedParams = new HashMap<>();
    /**
     * Created in initialise, not in the constructor; parseResponseTags, close and every
     * status-word check read it, so initialise must come first.
     */
    public ResponseParser response;
    public PosApplication terminal;
    /**
     * parseResponseTags copies these tags out of an E3 reply; handleTransactionApproved later
     * reads 9F34 from the same map.
     */
    public String[] tagsToExtract = {"9B", "9F34", "DFAE5A"};
    /**
     * True from the moment handleCardResult sends the P2PE encrypted-data request until its next
     * call merges savedParams back into the reply's tags.
     */
    public boolean onlineRequestPending;
    /**
     * Read together with transactionStatus in handleResponse and processStatusCheck to choose a
     * branch; parseResponseTags prints it for solicited replies.
     */
    public CommandCode currentCommand;
    public TerminalEvent transactionStatus;
    /**
     * Codes of sent commands, newest first: send adds each one except CARD_STATUS, and reset
     * clears the list.
     */
    public LinkedList<CommandCode> commandHistory;

    public InputStream input;
    public OutputStream output;
    /**
     * Set when an online PIN request goes out, so the next handleResponse call takes the
     * PIN-finished branch and clears it; its value is copied to terminal.isPinVerified at the end
     * of handleResponse.
     */
    public boolean awaitingPin;
    /**
     * Set by sendDisconnect and displayFinalMessage; while it is set, handleResponse does nothing
     * but disconnect again.
     */
    public boolean terminated;
    /**
     * Set when the reader reports card state 01 and a swipe is requested; a swiped card whose
     * service code starts with 2 or 6 is then marked as fallback instead of being sent back to the
     * chip.
     */
    public boolean swipePending;
    /**
     * Set by handleCardResult on status 9F28; it keeps the SW1 "00" branch of handleResponse from
     * prompting again and lets a swiped chip card skip the insert prompt. The PIN and no-PIN paths
     * clear it.
     */
    public boolean chipBlocked;

    /**
     * Only stores the application and the reader's streams; the parser and the tag labels come
     * from initialise.
     */
    public CardTransactionHandler2(PosApplication terminal, InputStream input
            , OutputStream output) {
        this.terminal = terminal;
        this.input = input;
        this.output = output;
        // Starts empty; send fills it and reset clears it.
        commandHistory = new LinkedList<>();
    }

    /**
     * Reads the reply already parsed into response, copies selected tag values into emvTags and
     * assembles a text dump of the frame fields and tags. For E3 replies the three tagsToExtract
     * values are copied; for E4 replies the online PIN block and its KSN are copied. checkLrc runs
     * last, after the dump is built.
     */
    public final void parseResponseTags(Map<String, String> emvTags) {
        // The dump begins with a line of X characters as a separator.
        String messageType = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX\n";
        String messageText = "Unsolicited: ";
        String msg = response.messageType;
        // Message type "40" marks an unsolicited reply, so its status type is printed in place of
        // the current command.
        if (msg.equals("40")) {
            messageType += messageText + response.getStatusType() + "\n";
        } else {
            messageType += "Type: " + currentCommand + "\n";
        }
        String templateTag = response.templateTag;
        String data = response.remainder;
        String responseHint = "Valid request: ";
        // A reply counts as valid only when SW1 is "90" and SW2 is "00".
        boolean validRequest = response.getStatusWord1().equals("90")
                && response.getStatusWord2().equals("00");
        messageType += responseHint + validRequest + "\n";
        messageType += "NAD: " + response.sof + "\n";
        messageType += "PCB: " + response.messageType + "\n";
        messageType += "LEN: " + response.getLength() + "\n";
        messageType += "TemplateTag: " + response.templateTag + "\n";
        messageType += "dataField: " + response.remainder + "\n";
        // EMV transaction finished
        if (templateTag.equalsIgnoreCase("E3")) {
            // 9B, 9F34 and DFAE5A are read as whole TLV items, so a match inside another item's
            // value is not taken.
            for (TlvEntry entry : ByteUtils.parseTlv(data)) {
                // Each parsed entry is compared with all three names, ignoring case, and stored
                // under the spelling in tagsToExtract.
                for (String tag : tagsToExtract) {
                    if (tag.equalsIgnoreCase(entry.tag)) {
                        emvTags.put(tag, entry.value);
                    }
                }
            }
        }
        // In an E4 reply, DFAE04 and DFAE05 are found by text search in the hex data. If DFAE05 is
        // absent, the method returns before the dump is finished and before checkLrc.
        if (templateTag.equalsIgnoreCase("E4")) {
            if (!data.contains("DFAE05")) {
                return;
            }
            // Each value is read as six hex characters of tag, two characters of length in bytes,
            // then twice that many characters. For "DFAE0403ABCDEF", the length "03" gives 3 bytes
            // and the value "ABCDEF" at characters 8 to 14.
            int startIndex = data.indexOf("DFAE04");
            int valueIndex = startIndex + 8;
            int tagValueLength = Integer.parseInt(data.substring(startIndex + 6, valueIndex), 16);
            emvTags.put("DFAE04", data.substring(valueIndex, valueIndex + tagValueLength * 2));
            startIndex = data.indexOf("DFAE05");
            valueIndex = startIndex + 8;
            tagValueLength = Integer.parseInt(data.substring(startIndex + 6, valueIndex), 16);
            emvTags.put("DFAE05", data.substring(valueIndex, valueIndex + tagValueLength * 2));
        }
        StringBuilder s = new StringBuilder(messageType);
        String tagData = "";
        if (emvTags != null) {
            // Every entry in emvTags is listed, including entries the caller put there before this
            // call, as tag, label and value separated by "<><>".
            for (String tag : emvTags.keySet()) {
                tagData += tag.trim() + "<><>" + tagDescriptions.get(tag.trim()) + "<><>"
                        + emvTags.get(tag) + "\n";
            }
        }
        s.append(tagData);
        s.append("SW1: " + response.getStatusWord1() + "\n");
        s.append("SW2: " + response.getStatusWord2() + "\n");
        s.append("LRC: " + response.checksum + "\n");
        // The LRC check on the parsed frame comes after the dump.
        response.checkLrc();
    }

    /**
     * The abort is written before close so that it still reaches the reader; terminated then makes
     * any later card-status reply repeat the disconnect.
     */
    public void sendDisconnect() {
        send(new AbortCommand());
        terminated = true;
        close();
    }

    /** Asks the reader to abort the transaction it is running; the link stays open. */
    public void abortTransaction() {
        send(new AbortCommand());
    }

    /** Drops the commands awaiting replies and closes the link. */
    public void reset() {
        commandHistory.clear();
        close();
    }

    /**
     * A fallback result (isFallback "1") is forced to transactionMode "3" and terminalTxnResult
     * "0", whatever the caller set. The map is then handed to the terminal before its transaction
     * handling starts.
     */
    public void finishTransaction(Map<String, String> results) {
        if (results.containsKey("isFallback") && results.get("isFallback").equals("1")) {
            results.put("transactionMode", "3");
            results.put("terminalTxnResult", "0");
        }
        this.terminal.setTransactionMap(results);
        this.terminal.handleTransaction();
    }

    /**
     * Handles the end of PIN entry and the card status (tag 48) sent by the terminal.
     */
    public final void handleResponse(Map<String, String> responseTags) {
        // PIN entry finished: merge the data saved before it
        if (awaitingPin) {
            // PIN-finished branch: the reply's map gains the tags saved before the PIN request,
            // savedParams is emptied and nulled, and the result is marked transactionMode "4". The
            // link closes before the account is inspected, so both outcomes below run with the
            // reader disconnected.
            awaitingPin = false;
            responseTags.putAll(savedParams);
            savedParams.clear();
            savedParams = null;
            responseTags.put("terminalTxnResult", "0");
            responseTags.put("transactionMode", "4");
            terminal.setTransactionMap(responseTags);
            sendDisconnect();
            // DFAE22 is turned from hex into text. The BIN runs from index 1 up to '=', and the
            // service code is the three characters after the four that follow '='. For
            // ";1234561111111111=2512201", the service code is "201" and cutString is "123456".
            String account = terminal.hexToString(responseTags.get("DFAE22"));
            String s = account.substring(1, account.indexOf("="));
            AppLogger.log("Service code:::::::::::::: Handle card Status"+account.substring(account.indexOf('=') + 5, account.indexOf('=') + 8));
            String cutString = account.substring(1, 7);
            // The tip-status lookup is keyed on the six characters after index 0. When it asks for
            // account selection and no accountType is present yet, a selection thread starts
            // instead of finishing the transaction.
            HashMap results = (HashMap) terminal.checkTipStatus(cutString);
            if(((Boolean) results.get("AccSelection")).equals(true) && (!responseTags.containsKey("accountType"))) {
                terminal.startUpdateTcThread("accountSelection");
            }
            else{
                finishTransaction(responseTags);
            }
            return;
        }
        // After a final message or a disconnect, every further status reply only closes the link
        // again.
        if (terminated) {
            sendDisconnect();
            return;
        }
        // Tag 48 holds the card state: its first two hex characters act as SW1 and the next two as
        // SW2. A reply without tag 48 throws here.
        String sw = responseTags.get("48");
        String statusSW1 = sw.substring(0,2);
        String statusSW2 = sw.substring(2,4);
        // SW1 "00" with SW2 05, 07, 0D or 0F is the state in which card data has been read, and
        // the track 2 text in DFAE22 must then be present.
        if(statusSW1.equals("00") &&  (statusSW2.equals("05") || statusSW2.equals("07") || statusSW2.equals("0D") || statusSW2.equals("0F"))){
            String account = terminal.hexToString(responseTags.get("DFAE22"));
            String bin = account.substring(1, account.indexOf("="));
            String serviceCode = account.substring(account.indexOf('=')+5, account.indexOf('=')+8);
            AppLogger.log("Service code:::::::::::::: card Removed"+serviceCode);
            String cutString = account.substring(1, 7);
            // A swipe that was requested after state 01, of a card whose service code starts with
            // 2 or 6, is marked as fallback. The chip-insert prompt below is then skipped, and the
            // PIN or no-PIN choice follows.
            if(swipePending
                    && (serviceCode.startsWith("2") || serviceCode.startsWith("6"))){
                swipePending = false;
                responseTags.put("isFallback", "1");
                responseTags.put("transactionMode", "3");
                responseTags.put("terminalTxnResult", "0");
            }
            // The result map is handed over before the choice below, so the terminal sees the
            // fallback marks even when a PIN request follows.
            terminal.setResultMap(responseTags);
            // A card whose service code starts with 2 or 6 is told to insert the card, unless it
            // is a fallback, follows a chip failure, or returns with a pinByPass choice.
            if((serviceCode.startsWith("2") || serviceCode.startsWith("6"))
                    && !responseTags.containsKey("isFallback")
                    && !chipBlocked
                    && !responseTags.containsKey("pinByPass") ){
                terminal.showCommand("Chip enabled card. Please insert card...");
                send(new DisplayTextCommand("01","01",
                        "Chip enabled card|Please insert card",false));
            }
            else if((CardBrandDetector.detectBrand(bin) != 3
                    && serviceCode.endsWith("0"))
                    || (((Boolean) ((HashMap) terminal.checkTipStatus(cutString)).get("pinPrompt")).equals(true)) && terminal.getAcquirerName().equals("HDFC")){
                // Request for PIN verification
                savedParams = responseTags;
                awaitingPin = true;
                chipBlocked = false;
                terminal.isPinVerified = true;
                // The PIN request carries the amount, the two-space key from getBlankKey, the
                // hex-encoded track text and a fixed "0356" argument.
                send(new OnlinePinCommand(terminal.amount, getBlankKey(),terminal.hexEncode(account),"0356"));
            }else if(!"428414|434676|461732|437501|437502|437503|483580|483581|462851|442411|462244|438459531831|532676|514834|526419|512968|512652|557554|549752|549753|519617|521074|526419|531831|512968|514834|532676|535938|557633|557664|557665|521075|514837|531820|532700|555942|532711|514260,528756|532673|532728|558963|511878|528095|535930|543765|557582|557677|".contains(cutString)
                    && !serviceCode.endsWith("6")
                    || responseTags.containsKey("pinByPass")
                    ||  CardBrandDetector.detectBrand(bin) == 3){
                // Only pinByPass "2" still asks for a PIN here; processOutcome sets this value
                // unless outcome 1 replaces it. Any other value finishes without a PIN as
                // transactionMode "2".
                if(responseTags.containsKey("pinByPass") && responseTags.get("pinByPass").equals("2")){
                    // Request for PIN verification
                    savedParams = responseTags;
                    awaitingPin = true;
                    chipBlocked = false;
                    terminal.isPinVerified = true;
                    send(new OnlinePinCommand(terminal.amount, getBlankKey(),terminal.hexEncode(account),"0356"));
                }else {
                    chipBlocked = false;
                    responseTags.put("transactionMode","2");
                    responseTags.put("terminalTxnResult","0");
                    sendDisconnect();
                    finishTransaction(responseTags);
                }
            }
            else {
                // Request for PIN verification
                savedParams = responseTags;
                awaitingPin = true;
                send(new OnlinePinCommand(terminal.amount, getBlankKey(),terminal.hexEncode(account),"0356"));
                responseTags.put("pinByPass", "0");
            }
        }else  if (sw.substring(0, 2).equals("00")) {
            // For other card states with SW1 "00", a pending chip failure, a pending swipe or a
            // fallback result returns early, which also skips the isPinVerified update at the end.
            if (chipBlocked) {
                return;
            }
            if (swipePending) {
                return;
            }
            if (responseTags.containsKey("isFallback")
                    && responseTags.get("isFallback").equals("1")) {
                return;
            }
            // If the online step was already reached through one of these three commands, the
            // command is pushed onto the history again and the link closed, instead of prompting
            // for a card.
            if ((transactionStatus == TerminalEvent.ONLINE_AUTHORISATION_REQUIRED
                    || transactionStatus == TerminalEvent.P2PE_DATA)
                    && (currentCommand == CommandCode.P2PE_GET_ENCRYPTED_DATA
                    || currentCommand == CommandCode.START_TRANSACTION
                    || currentCommand == CommandCode.CONTINUE_TRANSCTION)) {
                commandHistory.addFirst(currentCommand);
                sendDisconnect();
                terminal.isPinVerified = awaitingPin;
                return;
            }
            // Otherwise the amount and an insert or swipe prompt are shown.
            terminal.showCommand("Insert/swipe card");
            send(new DisplayTextCommand("01", "01", "INR " + terminal.amount + "|"
                    + "Insert/swipe card", false));
        } else if (sw.substring(0, 2).equals("01")) {
            // SW1 "01" asks for a swipe and sets swipePending, which changes how the next card
            // read is handled.
            swipePending = true;
            terminal.showCommand("Please swipe card");
            send(new DisplayTextCommand("01", "01", "Please swipe card", true));
        } else if (sw.substring(0, 2).equals("03")) {
            // SW1 "03" shows a processing message, then sends a ProcessingCommand with the amount
            // and "00".
            send(new DisplayTextCommand("01", "01", "INR " + terminal.amount
                    + "|Processing...", false));
            send(new ProcessingCommand(terminal.amount, "00"));
        }

        // Every path that reaches this line copies the pending-PIN flag to the terminal.
        terminal.isPinVerified = awaitingPin;
    }

    /**
     * Fills the tag descriptions and creates the response parser
     */
    public void initialise() {
        // tag descriptions may contain many tags that aren't used
        tagDescriptions.put("48", "Card Status");
        // Only parseResponseTags reads these labels; each put replaces the earlier value, so
        // calling initialise again leaves the map unchanged.
        tagDescriptions.put("4F", "AID");
        tagDescriptions.put("50", "Application Label");
        tagDescriptions.put("57", "Track 2 Equivalent Data");
        tagDescriptions.put("5A", "Application Primary Account Number (PAN)");
        tagDescriptions.put("5F20", "Cardholder Name");
        tagDescriptions.put("5F2D", "Language Preference");
        tagDescriptions.put("5F24", "Application Expiration Date");
        tagDescriptions.put("5F25", "Application Effective Date");
        tagDescriptions.put("5F28", "Issuer Country Code");
        tagDescriptions.put("5F2A", "Transaction Currency Code");
        tagDescriptions.put("5F30", "Service Code");
        tagDescriptions.put("5F34", "Application Primary Account Number (PAN) Sequence Number");
        tagDescriptions.put("5F36", "Transaction Currency Exponent");
        tagDescriptions.put("61", "Application Template");
        tagDescriptions.put("63", "ICC ATR - Answer To Reset");
        tagDescriptions.put("6F", "FCI Template");
        tagDescriptions.put("70", "Read Record response");
        tagDescriptions.put("71", "Issuer Script Template 1");
        tagDescriptions.put("72", "Issuer Script Template 2");
        tagDescriptions.put("77", "Response Message Template Format 2");
        tagDescriptions.put("80", "Response Message Template Format 1");
        tagDescriptions.put("81", "Amount, Authorised (Binary");
        tagDescriptions.put("82", "Application Interchange Profile");
        tagDescriptions.put("84", "DF Name");
        tagDescriptions.put("86", "Issuer Script Command");
        tagDescriptions.put("87", "Application Priority Indicator");
        tagDescriptions.put("88", "SFI");
        tagDescriptions.put("8A", "Authorisation Response Code");
        tagDescriptions.put("8C", "Card Risk Management Data Object List 1 (CDOL1)");
        tagDescriptions.put("8D", "Card Risk Management Data Object List 2 (CDOL2)");
        tagDescriptions.put("8E", "Cardholder Verification Method (CVM) List");
        tagDescriptions.put("8F", "Certification Authority Public Key Index");
        tagDescriptions.put("90", "Issuer Public Key Certificate");
        tagDescriptions.put("92", "Issuer Public Key Remainder");
        tagDescriptions.put("93", "Signed Static Application Data");
        tagDescriptions.put("94", "Application File Locator (AFL)");
        tagDescriptions.put("95", "Terminal Verification Results");
        tagDescriptions.put("97", "Transaction Certificate Data Object List (TDOL)");
        tagDescriptions.put("98", "Transaction Certificate (TC) Hash Value");
        tagDescriptions.put("9A", "Transaction Date");
        tagDescriptions.put("9B", "Transaction Status Information");
        tagDescriptions.put("9C", "Transaction Type");
        tagDescriptions.put("9C00", "Transaction Information Status sale");
        tagDescriptions.put("9C01", "Transaction Information Status cash");
        tagDescriptions.put("9C09", "Transaction Information Status cashback");
        tagDescriptions.put("9F01", "Acquirer Identifier");
        tagDescriptions.put("9F02", "Amount, Authorised (Numeric)");
        tagDescriptions.put("9F03", "Amount, Other (Numeric)");
        tagDescriptions.put("9F04", "Amount, Other (Binary)");
        tagDescriptions.put("9F05", "Application Discretionary Data");
        tagDescriptions.put("9F06", "Application Identifier (AID) - terminal");
        tagDescriptions.put("9F07", "Application Usage Control");
        tagDescriptions.put("9F08", "ICC Application Version Number");
        tagDescriptions.put("9F09", "Term Application Version Number");
        tagDescriptions.put("9F0B", "Cardholder Name Extended");
        tagDescriptions.put("9F0D", "Issuer Action Code - Default");
        tagDescriptions.put("9F0E", "Issuer Action Code - Denial");
        tagDescriptions.put("9F0F", "Issuer Action Code - Online");
        tagDescriptions.put("9F10", "Issuer Application Data");
        tagDescriptions.put("9F11", "Issuer Code Table Index");
        tagDescriptions.put("9F12", "Application Preferred Name");
        tagDescriptions.put("9F13", "Last Online Application Transaction Counter (ATC) Register");
        tagDescriptions.put("9F14", "Lower Consecutive Offline Limit");
        tagDescriptions.put("9F17", "Personal Identification Number (PIN) Try Counter");
        tagDescriptions.put("9F18", "Identification of the Issuer Script");
        tagDescriptions.put("9F1A", "Terminal Country Code");
        tagDescriptions.put("9F1B", "Terminal Floor Limit");
        tagDescriptions.put("9F1C", "Terminal ID");
        tagDescriptions.put("9F1E", "Interface Device Serial Number");
        tagDescriptions.put("9F1F", "Track 1 Discretionary Data");
        tagDescriptions.put("9F20", "Track 2 Discretionary Data");
        tagDescriptions.put("9F23", "Upper Consecutive Offline Limit");
        tagDescriptions.put("9F26", "Application Cryptogram");
        tagDescriptions.put("9F27", "Cryptogram Information Data");
        tagDescriptions.put("9F2D", "ICC PIN Encipherment Public Key Certificate");
        tagDescriptions.put("9F2E", "ICC PIN Encipherment Public Key Exponent");
        tagDescriptions.put("9F2F", "ICC PIN Encipherment Public Key Remainder");
        tagDescriptions.put("9F32", "Issuer Public Key Exponent");
        tagDescriptions.put("9F33", "Terminal Capabilities");
        tagDescriptions.put("9F34", "Cardholder Verification Method (CVM) Results");
        tagDescriptions.put("9F35", "Terminal Type");
        tagDescriptions.put("9F36", "Application Transaction Counter (ATC)");
        tagDescriptions.put("9F37", "Unpredictable Number");
        tagDescriptions.put("9F38", "Processing Options Data Object List (PDOL)");
        tagDescriptions.put("9F3B", "Application Reference Currency");
        tagDescriptions.put("9F40", "Terminal Capabilities Add'l");
        tagDescriptions.put("9F41", "Transaction Sequence Counter");
        tagDescriptions.put("9F42", "Application Currency Code");
        tagDescriptions.put("9F43", "Application Reference Currency Exponent");
        tagDescriptions.put("9F44", "Application Currency Exponent");
        tagDescriptions.put("9F46", "ICC Public Key Certificate");
        tagDescriptions.put("9F47", "ICC Public Key Exponent");
        tagDescriptions.put("9F48", "ICC Public Key Remainder");
        tagDescriptions.put("9F49", "Dynamic Data Authentication Data Object List (DDOL)");
        tagDescriptions.put("9F4A", "Static Data Authentication Tag List");
        tagDescriptions.put("9F4B", "Signed Dynamic Application Data");
        tagDescriptions.put("9F4C", "ICC Dynamic Number");
        tagDescriptions.put("9F5B", "Issuer Script Results");
        tagDescriptions.put("A5", "FCI Proprietary Template");
        tagDescriptions.put("BF0C", "File Control Information (FCI) Issuer Discretionary Data");
        tagDescriptions.put("C0", "Decision");
        tagDescriptions.put("C2", "Acquirer Index");
        tagDescriptions.put("C3", "Status Code");
        tagDescriptions.put("C4", "Status Text");
        tagDescriptions.put("C5", "PIN Retry Counter");
        tagDescriptions.put("DF0D", "Identifier");
        tagDescriptions.put("DF28", "Cardholder Verification Status");
        tagDescriptions.put("DF7F", "Version");
        tagDescriptions.put("E0", "Command Data");
        tagDescriptions.put("E1", "Response Data");
        tagDescriptions.put("E2", "Decision Required");
        tagDescriptions.put("E3", "Transaction Approved");
        tagDescriptions.put("E4", "Online Authorisation Required");
        tagDescriptions.put("E5", "Transaction Declined");
        tagDescriptions.put("E6", "Terminal Status Changed");
        tagDescriptions.put("ED", "Configuration Information");
        tagDescriptions.put("EF", "Software Information");
        tagDescriptions.put("FF0D", "Terminal Action Code DEFAULT");
        tagDescriptions.put("FF0E", "Terminal Action Code DENIAL");
        tagDescriptions.put("FF0F", "Terminal Action Code ONLINE");
        tagDescriptions.put("DFA101", "PIN Digit Length");
        tagDescriptions.put("DFA201", "PIN Digit Status");
        tagDescriptions.put("DFA202", "PIN Entry Status");
        tagDescriptions.put("DFA203", "Configure TRM Stage");
        tagDescriptions.put("DFA204", "Configure Application Selection");
        tagDescriptions.put("DFA205", "Keyboard Data");
        tagDescriptions.put("DFA206", "Secure Prompt");
        tagDescriptions.put("DFA207", "Number Format");
        tagDescriptions.put("DFA208", "Numeric Data");
        tagDescriptions.put("DFA209", "Battery Data");
        tagDescriptions.put("DFA301", "Stream Offset");
        tagDescriptions.put("DFA302", "Stream Size");
        tagDescriptions.put("DFA303", "Stream timeout");
        tagDescriptions.put("DFA304", "File md5sum");
        tagDescriptions.put("DFAE01", "P2PE Status");
        tagDescriptions.put("DFAE02", "SRED Data");
        tagDescriptions.put("DFAE03", "SRED KSN");
        tagDescriptions.put("DFAE04", "Online PIN Data");
        tagDescriptions.put("DFAE05", "Online PIN KSN");
        tagDescriptions.put("DFAE22", "Masked Track 2");
        tagDescriptions.put("DFAE57", "ICC Masked Track 2");
        tagDescriptions.put("DFAE5A", "Masked PAN");
        tagDescriptions.put("DFDF00", "Transaction Info Status bits");
        tagDescriptions.put("DFDF01", "Revoked certificates list");
        tagDescriptions.put("DFDF02", "Online DOL");
        tagDescriptions.put("DFDF03", "Referral DOL");
        tagDescriptions.put("DFDF04", "ARPC DOL");
        tagDescriptions.put("DFDF05", "Reversal DOL");
        tagDescriptions.put("DFDF06", "AuthResponse DO");
        tagDescriptions.put("DFDF09", "PSE Directory");
        tagDescriptions.put("DFDF10", "Threshold Value for Biased Random Selection");
        tagDescriptions.put("DFDF11", "Target Percentage for Biased Random Selection");
        tagDescriptions.put("DFDF12", "Maximum Target Percentage for Biased Random Selection");
        tagDescriptions.put("DFDF13", "Default CVM");
        tagDescriptions.put("DFDF16", "Issuer script size limit");
        tagDescriptions.put("DFDF17", "Log DOL");
        tagDescriptions.put("E001", "Partial AID Selection Allowed");
        // The parser reads the same input stream and keeps a reference back to this handler; close
        // cancels its timer task.
        response = new ResponseParser(input);
        response.handler = this;
    }

    /**
     * Cancels the parser's pending timer task, if there is one, then closes both streams. An
     * IOException is printed and not rethrown, so callers carry on as if the link were closed.
     */
    public void close() {
        try {
            if (response.task != null) {
                response.task.cancel();
                response.task = null;
                response.timer = null;
            }
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes and flushes the whole command, then records its code at the head of commandHistory
     * unless it is CARD_STATUS. A write failure is only printed, and that command is not recorded.
     */
    public final void send(MessageBuilder commandBuilder) {
        try {
            output.write(commandBuilder.toBytes());
            output.flush();
            if (commandBuilder.getResult() != CommandCode.CARD_STATUS) {
                commandHistory.addFirst(commandBuilder.getResult());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param tags    - EMV information needed for next request
     * @param outcome - 1 for PIN bypass choice, 2 for account selection
     * @param action  - value stored for the chosen outcome
     */
    public void processOutcome(Map<String, String> tags, int outcome, String action) {
        // The reply is parsed first so its tags are in the map. pinByPass defaults to "2", which
        // makes handleResponse ask for a PIN, and outcome 1 replaces it with the chosen value;
        // outcome 2 keeps "2" and adds accountType, so the PIN-finished branch skips account
        // selection.
        parseResponseTags(tags);
        tags.put("pinByPass", "2");
        if (outcome == 1) {
            tags.put("pinByPass", action);
        }
        if (outcome == 2) {
            tags.put("accountType", action);
        }
        handleResponse(tags);
    }

    /**
     * Sets tcResult to "1", then reads 9F34. Its first two hex characters choose the path, and a
     * missing 9F34 returns before anything is posted.
     */
    public final void handleTransactionApproved(Map<String, String> tags) {
        tags.put("tcResult", "1");
        String tagValue = tags.get("9F34");
        if (tagValue == null) {
            return;
        }
        String cvmPerformed = tagValue.substring(0, 2);
        String cvmResult = tagValue.substring(2, 4);
        String cvmCond = tagValue.substring(4, 6);

        // Codes 1E and 5E, or an 8A value of "3038", show the approved message and start the
        // signature thread instead of posting the TC update.
        if (cvmPerformed.equals("1E")
                || cvmPerformed.equals("5E")
                || terminal.emvTag8A.equalsIgnoreCase("3038")) {
            displayFinalMessage("Transaction Approved | Please remove card");
            terminal.setTransactionMap(tags);
            terminal.startUpdateTcThread("signatureRequired");
            return;
        }
        // CVM Type
        // 1F No CVM required
        // 01 Plaintext PIN verification performed by ICC (Terminal should not prompt for signature)
        // 1E Paper signature required.
        if (cvmPerformed.equals("1F") || cvmPerformed.equals("5F") || cvmPerformed.equals("3F")) {
            // Every remaining code posts UPDATE_TC with the tag map; only 01/41 and 02/42 close
            // the link first.
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);
        } else if (cvmPerformed.equals("01") || cvmPerformed.equals("41")) {
            sendDisconnect();
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);
        } else if (cvmPerformed.equals("02") || cvmPerformed.equals("42")) {
            sendDisconnect();
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);
        } else if (cvmPerformed.equals("03") || cvmPerformed.equals("43")) {
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);
        } else if (cvmPerformed.equals("04") || cvmPerformed.equals("44")) {
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);

        } else if (cvmPerformed.equals("05") || cvmPerformed.equals("45")) {
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);

        } else {
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);

        }
    }

    /**
     * terminated is set before the text goes out, so handleResponse answers the card-status reply
     * that follows with a disconnect.
     */
    public void displayFinalMessage(String message) {
        terminated = true;
        send(new DisplayTextCommand("01", "01", message, false));
    }

    /**
     * Hex of two spaces, passed as the key argument of each online PIN request.
     */
    public final String getBlankKey() {
        return terminal.hexEncode("  ");
    }

    /**
     * Acts on the status words and transactionStatus of the parsed reply. Failure words end the
     * flow, and an online authorisation without encrypted card data first asks for that data.
     * Otherwise the result is approved (terminalTxnResult "2"), declined ("3") or sent online ("1"
     * with mode "1").
     */
    public final void handleCardResult(Map<String, String> tags) {
        String highStatus = response.getStatusWord1();
        String lowStatus = response.getStatusWord2();
        // various failures cause instant termination
        if (highStatus.equals("9F") && (lowStatus.equals("23") || lowStatus.equals("41"))) {
            this.sendDisconnect();
            this.terminal.startUpdateTcThread("pinFailure");
            return;
        }
        if (highStatus.equals("9F") && lowStatus.equals("30")) {
            displayFinalMessage("Transaction Cancelled");
            return;
        }
        if (highStatus.equals("9F") && lowStatus.equals("25")) {
            displayFinalMessage("Invalid Card");
            return;
        }
        if (highStatus.equals("9F") && lowStatus.equals("28")) {
            // chip blocked
            chipBlocked = true;
            // The reader is asked for a swipe, and chipBlocked shapes how handleResponse treats
            // the swiped card.
            send(new DisplayTextCommand("01", "01", "Unsupported chip...|"
                    + "Please swipe card", false));
            terminal.showCommand("Unsupported chip... Please swipe card");
            return;
        }
        // Request the encrypted card data before going online
        if (transactionStatus == TerminalEvent.ONLINE_AUTHORISATION_REQUIRED
                && !tags.containsKey("DFAE02")) {
            // The tags are saved and the flag is set, so that the reply to this request, which
            // comes back here carrying DFAE02, has them merged in.
            savedParams = tags;
            onlineRequestPending = true;
            send(new P2peGetEncryptedDataCommand("5A57"));
            return;
        }
        // merge the data saved before the encrypted data request
        if (onlineRequestPending) {
            tags.putAll(savedParams);
            onlineRequestPending = false;
            savedParams.clear();
            savedParams = null;
        }

        if (transactionStatus == TerminalEvent.TRANSACTION_APPROVED) {
            tags.put("terminalTxnResult", "2");
            // The final message goes out, setting terminated, before handleTransactionApproved
            // runs, which may disconnect as well.
            displayFinalMessage("Transaction Approved |"
                    + "Please Remove Card");
            handleTransactionApproved(tags);
            return;
        }
        if (transactionStatus == TerminalEvent.TRANSACTION_DECLINED) {
            // A decline always posts UPDATE_TC, with tcResult "0".
            tags.put("terminalTxnResult", "3");
            displayFinalMessage("Transaction Declined");
            tags.put("tcResult", "0");
            TransactionType action = TransactionType.UPDATE_TC;
            terminal.setTransactionMap(tags);
            terminal.postTransaction(action);
            return;
        }
        // Any other status is treated as going online: mode "1" and result "1" go to
        // finishTransaction.
        terminal.showCommand("Processing...");
        send(new DisplayTextCommand("01", "01", "Processing.... "
                + "| Do not remove card", false));
        tags.put("terminalTxnResult", "1");
        tags.put("transactionMode", "1");
        finishTransaction(tags);
    }

    /**
     * Continues the transaction with the authorisation response, or finishes it
     * as approved, declined or sent online.
     * @param tags
     */
    public void processStatusCheck(Map<String, String> tags) {
        // 9F25 ends with an Invalid Card message; unlike displayFinalMessage, the text is sent
        // with the last argument true.
        String sw1 = response.getStatusWord1();
        String sw2 = response.getStatusWord2();
        if (sw1.equals("9F") && sw2.equals("25")) {
            terminated = true;
            send(new DisplayTextCommand("01", "01", "Invalid Card", true));
            return;
        }
        // When an online step is pending and an authorisation response code (8A) is in the tags,
        // the transaction continues with those tags, and approval or decline arrives in a later
        // reply.
        if ((transactionStatus == TerminalEvent.ONLINE_AUTHORISATION_REQUIRED
                || transactionStatus == TerminalEvent.P2PE_DATA)
                && tags.containsKey("8A")) {
            send(new ContinueTransactionCommand(tags));
        }
        else {
            // With responseFlag set and an approval, the approved handling runs. A clear flag or a
            // decline, outside the online step, counts as a decline.
            if (terminal.responseFlag
                    && transactionStatus == TerminalEvent.TRANSACTION_APPROVED) {
                handleTransactionApproved(tags);
                return;
            }
            if ((terminal.responseFlag == false
                    || transactionStatus == TerminalEvent.TRANSACTION_DECLINED)
                    && transactionStatus != TerminalEvent.ONLINE_AUTHORISATION_REQUIRED ) {
                // For 8A "3030" or "3038" the card is reported as declining, and a TC update is
                // posted only when the transactionId is neither null nor "0".
                if (terminal.emvTag8A.equals("3030")
                        || terminal.emvTag8A.equals("3038")) {
                    displayFinalMessage("Declined by card");
                    String transactionId = terminal.transactionId;
                    if (transactionId == null || transactionId.equals("0")) {
                        return;
                    } else {
                        tags.put("tcResult", "0");
                        TransactionType action = TransactionType.UPDATE_TC;
                        terminal.setTransactionMap(tags);
                        terminal.postTransaction(action);
                    }
                } else {
                    // Any other code closes the link and starts the declined thread.
                    displayFinalMessage("Transaction Declined");
                    sendDisconnect();
                    terminal.startUpdateTcThread("declined");
                }
                return;
            }
            // Reaching here in ONLINE_AUTHORISATION_REQUIRED finishes as an online request
            // whatever responseFlag is; other states with the flag set fall through with nothing
            // sent.
            if (transactionStatus == TerminalEvent.ONLINE_AUTHORISATION_REQUIRED) {
                tags.put("terminalTxnResult", "1");
                tags.put("transactionMode", "1");
                send(new DisplayTextCommand("01", "01", "Processing.... "
                        + "| Do not remove card", false));
                terminal.showCommand("Processing...");
                finishTransaction(tags);
            }
        }
    }

    /**
     * Case numbers of the reply switches in emv.protocol.ResponseTask, indexed by ordinal.
     */
    public static class EnumOrdinalMap {
        /**
         * Each table maps an enum constant's ordinal to a case number, and a constant that is
         * never assigned keeps 0. Both arrays are sized from values(), so a new constant gets a
         * slot but stays 0 until it is added here.
         */
        public static final int[] STATUS_KIND_CASES = new int[StatusKind.values().length];
        public static final int[] COMMAND_CODE_CASES = new int[CommandCode.values().length];

        static {
            STATUS_KIND_CASES[StatusKind.BATTERY_STATUS.ordinal()] = 1;
            STATUS_KIND_CASES[StatusKind.CARD_STATUS.ordinal()] = 2;
            STATUS_KIND_CASES[StatusKind.KEYBOARD_STATUS.ordinal()] = 3;
            STATUS_KIND_CASES[StatusKind.DEVICE_STATUS.ordinal()] = 4;
            STATUS_KIND_CASES[StatusKind.PIN_ENTRY_STATUS.ordinal()] = 5;

            // A short alias for the command table; each code gets a distinct number from 1 to 26.
            int[] c = COMMAND_CODE_CASES;
            c[CommandCode.RESET_DEVICE.ordinal()] = 1;
            c[CommandCode.SYSTEM_CLOCK.ordinal()] = 2;
            c[CommandCode.START_TRANSACTION.ordinal()] = 3;
            c[CommandCode.GET_DATA.ordinal()] = 4;
            c[CommandCode.P2PE_STATUS.ordinal()] = 5;
            c[CommandCode.PUT_DATA.ordinal()] = 6;
            c[CommandCode.SELECT_FILE.ordinal()] = 7;
            c[CommandCode.READ_BINARY.ordinal()] = 8;
            c[CommandCode.UPDATE_BINARY.ordinal()] = 9;
            c[CommandCode.STREAM_BINARY.ordinal()] = 10;
            c[CommandCode.KEYBOARD_STATUS.ordinal()] = 11;
            c[CommandCode.DISPLAY_TEXT.ordinal()] = 12;
            c[CommandCode.ONLINE_PIN.ordinal()] = 13;
            c[CommandCode.P2PE_GET_ENCRYPTED_DATA.ordinal()] = 14;
            c[CommandCode.P2PE_INITIALISE.ordinal()] = 15;
            c[CommandCode.GET_CONFIGURATION.ordinal()] = 16;
            c[CommandCode.DISPLAY_IMAGE.ordinal()] = 17;
            c[CommandCode.CONFIGURE_IMAGE.ordinal()] = 18;
            c[CommandCode.PRINT_TEXT.ordinal()] = 19;
            c[CommandCode.PRINT_IMAGE.ordinal()] = 20;
            c[CommandCode.CARD_STATUS.ordinal()] = 21;
            c[CommandCode.GET_NUMERIC_DATA.ordinal()] = 22;
            c[CommandCode.CONTINUE_TRANSCTION.ordinal()] = 23;
            c[CommandCode.GET_SECURE_PAN.ordinal()] = 24;
            c[CommandCode.BATTERY_STATUS.ordinal()] = 25;
            c[CommandCode.ABORT.ordinal()] = 26;
        }
    }
}
