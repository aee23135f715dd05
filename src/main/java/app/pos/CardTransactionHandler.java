/*
 * Reacts to card reader callbacks during a POS transaction and passes the outcome to the shared
 * controller. onTradeResult receives the first read (chip insert, swipe, contactless tap or a read
 * failure), checks expiry and offline BIN eligibility for swipes and taps, fills the decoded tag
 * map and hands it to the controller with a message code. onTransactionResult receives the final
 * chip or contactless result, merges tag values read back from the terminal and chooses between
 * completion, a swipe fallback or cancellation. sendTagsToTerminal packs host response tags into a
 * TLV string for the terminal and stores the 8A value in controller.emvTag8A, which
 * handleCvmResult reads. The swipeOnly flag, set on fallback paths, changes how a later swipe is
 * marked.
 */
package app.pos;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import app.bluetooth.AsyncResult;
import app.bluetooth.CallbackHost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CardTransactionHandler handles all card-related transaction events such as
 * card insertion, swipe, transaction result, and communication with the POS device.
 * It implements CallbackHost.GameCallback to react to card reader events and
 * coordinate transaction flow with controller and UI.
 */
public class CardTransactionHandler implements CallbackHost.GameCallback {

    // Static instance reference
    public static CardTransactionHandler instance;

    // Reference to main POS controller
    public PosApplication controller;

    public Context context;

    // Terminal reference for card/device communication
    public CallbackHost terminal;

    // Message displayed on UI
    public String displayMessage = "";

    // Log for NFC transactions
    public String nfcLog;

    // List to hold generic messages
    public ArrayList<String> messages = new ArrayList<>();

    // Status text
    public String statusText;

    // Flag indicating transaction is swipe-only (no chip)
    public boolean swipeOnly;

    // Formatter for short date strings
    public SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd");

    /**
     * Returns the value unchanged, or an empty string for null. Values copied into decodedData go
     * through this because decodedData is a Hashtable, and Hashtable.put throws
     * NullPointerException on a null value.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Leaves controller, context and terminal null, so they must be assigned through the public
     * fields before any callback or check in this class runs. Every method here dereferences
     * controller, and the callbacks also use terminal.
     */
    public CardTransactionHandler() {
    }

    // Constructor to initialize with required context/controller
    public CardTransactionHandler(Context context, PosApplication controller,
                                  CallbackHost terminal, Activity activity) {
        // Only these three references are kept. Every later callback works through controller and
        // terminal, so both must be non-null for the handler to do anything.
        this.controller = controller;
        this.context = context;
        this.terminal = terminal;
    }

    // Handles CVM (Cardholder Verification Method) results
    public final void handleCvmResult() {
        // Any failure below is caught at the end and handed to ReaderException with the
        // controller, so an unexpected tag format does not escape to the caller.
        try {
            String byte1 = null;

            // Tag 9F34 contains CVM result
            String cvmResults = controller.getTxnMap().get("9F34");

            // Without tag 9F34 there is nothing to inspect, so the transaction goes straight to
            // the UPDATE_TC result path, the same path as a not-approved outcome.
            if (cvmResults == null) {
                controller.handleTransactionResult(
                        ActionEvents.TransactionType.UPDATE_TC);
                return;
            }

            // Only the first two hex characters (one byte) decide the outcome. A 9F34 value such
            // as "1E0300" gives byte1 "1E".
            byte1 = cvmResults.substring(0, 2);
            // The results of these two substrings are discarded, but they still throw if 9F34 is
            // shorter than six characters. That exception reaches the catch block, so no result
            // path runs for such a value.
            cvmResults.substring(2, 4);
            cvmResults.substring(4, 6);

            Logger.logMessage(
                    "byte1: " + byte1 +
                            " controller.getResponseCode(): " +
                            controller.emvTag8A);

            // The || operators short-circuit, so controller.emvTag8A is read only when byte1 is
            // neither "1E" nor "5E". emvTag8A is the value sendTagsToTerminal stored from the host
            // response. For example, byte1 "1E" is approved whatever 8A holds, while byte1 "42" is
            // approved only if emvTag8A equals "3038", ignoring case.
            boolean isOnlineApproved =
                    byte1.equals("1E") ||
                            byte1.equals("5E") ||
                            controller.emvTag8A.equalsIgnoreCase("3038");

            // The not-approved case reuses handleTransactionResult with UPDATE_TC, the same call
            // made when 9F34 is missing.
            if (!isOnlineApproved) {
                controller.handleTransactionResult(
                        ActionEvents.TransactionType.UPDATE_TC);
            } else {
                // For an approved result, transaction type code "20" posts UPDATE_TC directly. Any
                // other type goes to handleResponseByType, which chooses the follow-up from the
                // type.
                if (controller.txnType.code.equals("20")) {
                    controller.postTransaction(
                            ActionEvents.TransactionType.UPDATE_TC);
                } else {
                    controller.handleResponseByType();
                }
            }

        } catch (Exception e) {
            // The ReaderException is constructed and not thrown, so this method returns normally
            // after a failure. The label identifies where the error came from.
            new ReaderException(e, " handleCVM", controller);
        }
    }

    /**
     * Tests the BIN against one fixed pipe-separated list by plain substring search. The list is
     * not split on '|', so any text that occurs anywhere in the joined string matches, including
     * text that spans an entry boundary. onTradeResult uses a true result to choose PIN status
     * 1005 for swipes.
     */
    public final boolean isBinListed(String bin) {
        String binList = "428414|434676|461732|437501|437502|437503|483580|483581|462851|442411|462244|438459531831|532676|514834|526419|512968|512652|557554|549752|549753|519617|521074|526419|531831|512968|514834|532676|535938|557633|557664|557665|521075|514837|531820|532700|555942|532711|514260,528756|532673|532728|558963|511878|528095|535930|543765|557582|557677|";
        // contains returns true for an empty bin, because every string contains the empty string.
        return binList.contains(bin);
    }


    /**
     * Expects expiry as YYMM: the first two characters are the year and the next two the month.
     * Any card passes while the network is online, so this check only applies offline. Returns
     * true for the current month or any later month. A gap of zero or more days whose dates parse
     * also returns true. Shorter input, a negative gap or a parse failure returns false, and a
     * null argument throws NullPointerException to the caller.
     */
    public final boolean isCardNotExpired(String CardExpiryDate) {
        boolean cardActive = true;
        // The online check comes first, so an online transaction never touches the expiry string,
        // even a null or malformed one.
        if (controller.isNetworkOnline()) {
            return true;
        }
        // Formats today and parses it back, which keeps only day, month and year and drops the
        // time of day. Only the month and year of currentDate are used below.
        String currenttime = String.valueOf(
                DateFormat.format("dd/MM/yyyy",
                        new Date().getTime()));
        SimpleDateFormat formatter =
                new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate = null;
        try {
            currentDate = formatter.parse(currenttime);
        } catch (ParseException ex) {
            Logger.logException(ex);
        }

        // Month and four-digit year of today, for example "03" and "2025", from which the yy-MM-1
        // string for the current month is built.
        String month = (String) DateFormat.format("MM",
                currentDate);
        String year = (String) DateFormat.format("yyyy",
                currentDate);

        // Expiry dates shorter than four characters fail here
        CardExpiryDate.substring(0, 2);
        // These substring results are discarded. Together with the one before them, they throw
        // StringIndexOutOfBoundsException for expiry strings shorter than four characters, before
        // the length check below is reached.
        CardExpiryDate.substring(2, 4);
        CardExpiryDate.substring(2, 4);

        // After trimming, a length of four or more is needed. Anything shorter falls through to
        // the final false.
        if (CardExpiryDate.trim().length() > 3) {
            // The parsed month is discarded, but a non-numeric month throws NumberFormatException,
            // which this method does not catch and which the caller's handler receives.
            Integer.parseInt(
                    CardExpiryDate.substring(2, 4));

            // yy-MM-1 of the card expiry and of the current month
            String strExpiryYear = CardExpiryDate.substring(0, 2) +
                    "-" +
                    CardExpiryDate.substring(2, 4) +
                    "-" +
                    1;
            // year.substring(2) keeps the last two digits, so 2025 becomes "25" and matches the yy
            // field of shortDateFormat. For March 2025 the current month string is "25-03-1".
            String strCurrentYear = year.substring(2) +
                    "-" +
                    month +
                    "-" +
                    1;

            // Each parse uses the shared shortDateFormat. A ParseException from any parse in this
            // block is logged and leads to the false below.
            try {
                // Both dates are the first of a month, so the gap is whole months counted in days.
                // Expiry "2504" against March 2025 gives 31, "2503" against March 2025 gives 0,
                // and "2503" against February 2025 gives 28; all return true. Only a negative gap
                // counts as expired.
                long d = (int) ((shortDateFormat.parse(strExpiryYear)
                        .getTime() -
                        shortDateFormat.parse(strCurrentYear).getTime()) /
                        (24 * 60 * 60 * 1000));

                // Only a non-negative gap reaches the date comparisons, so the before() branch
                // cannot be taken here. Equal months and later expiry months both return
                // cardActive, which is still true at this point.
                if (d >= 0) {
                    String date1 = "d1:::" +
                            shortDateFormat.parse(strExpiryYear) +
                            "d2:::" +
                            shortDateFormat.parse(strCurrentYear);
                    if (shortDateFormat.parse(strExpiryYear)
                            .before(shortDateFormat.parse(strCurrentYear))) {
                        Logger.logMessage("Card is expired");
                    } else if (shortDateFormat.parse(strExpiryYear)
                            .equals(shortDateFormat.parse(strCurrentYear))) {
                        // Expiry in the current month counts as valid: "2503" checked in March
                        // 2025 returns true.
                        return cardActive;
                    } else {
                        Logger.logMessage("Card is not expired");
                        return cardActive;
                    }
                }
            } catch (ParseException ex) {
                // Unparseable dates are logged and treated as expired, because execution continues
                // to the false below.
                Logger.logException(ex);
            }
            // Reached on a negative gap, for example "2502" checked in March 2025, or after a
            // ParseException.
            return false;
        }
        // Reached when the trimmed expiry has three characters or fewer.
        return false;
    }


    // Cancels the transaction with a given reason
    public final void cancelTransaction(String reason) {
        // The reader is stopped differently per device. A reader named MIURA is aborted. A USB
        // connection, or a reader named QPOS or MPOS (any case), is reset. Any other reader gets
        // no device call, but the cancel result below is sent in every case.
        if ("MIURA".equals(controller.readerName)) {
            controller.miuraDevice.abortTransaction();
        } else if ((controller.connectionType != null &&
                controller.connectionType.toLowerCase().equals(
                        "usb")) ||
                ("QPOS").equalsIgnoreCase(controller.readerName) ||
                ("MPOS").equalsIgnoreCase(controller.readerName)) {
            // connectionType is null-checked before lowercasing, so a missing connection type
            // falls through to the reader-name tests instead of throwing.
            controller.resetPosDevice();
        }
        // The cancel result is always reported with code MD33, the given reason, and "NA" for the
        // remaining text fields.
        controller.sendResultObject("cancelResult", false,
                "MD33", reason, "NA", "NA", null);
    }

    // Cancel transaction on error with specific logic for paused state
    public final void cancelOnError(String reason) {
        // The only difference between the two reports is the code: MD42 while the controller is
        // paused, MD33 otherwise. The label and reason are the same.
        if (controller.isPaused) {
            controller.sendResultObject("cancelResultFromOnError", false,
                    "MD42", reason, "NA", "NA", null);
        } else {
            controller.sendResultObject("cancelResultFromOnError", false,
                    "MD33", reason, "NA", "NA", null);
        }
    }


    /**
     * Checks whether the given BIN may be used offline. Always true while
     * the network is online.
     */
    public boolean isOfflineBin(String cardTrackData) {
        // Decides whether a six-digit BIN may be used offline. It finds the first range in the
        // embedded table that contains the BIN, then requires the BIN text to appear in the
        // controller's offline BIN file. On success the card type is set from that range's name
        // field; on failure it is cleared. A non-numeric BIN throws NumberFormatException, which
        // is not caught here and reaches the caller's handler.
        boolean isOfflineAllowedForCard = false;
        // Online transactions skip the whole check and leave the card type untouched.
        if (controller.isNetworkOnline()) {
            return true;
        }

        // Parsed before the JSON work, so the range tests below compare integers, not strings.
        int binNo = Integer.parseInt(cardTrackData);

        JSONArray cardBinsArrys = null;
        JSONArray cardChildBins = null;

        try {


            String binJsonString =
                    "[[\"3400000000\",\"3499999999\",\"00\",\"0\",\"1\",\"414d4558202020202020\",\"0\"],[\"3560000000\",\"3569999999\",\"00\",\"0\",\"1\",\"4a434220202020202020\",\"0\"],[\"3528000000\",\"3588909999\",\"00\",\"0\",\"1\",\"4a434220202020202020\",\"0\"],[\"3600000000\",\"3699899999\",\"00\",\"0\",\"1\",\"44494e45525320202020\",\"0\"],[\"3700000000\",\"3799999999\",\"00\",\"0\",\"1\",\"414d4558202020202020\",\"0\"],[\"4000000000\",\"4999999999\",\"00\",\"0\",\"1\",\"56495341202020202020\",\"0\"],[\"5010730000\",\"5029429999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"5044330000\",\"5049939999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"5081250000\",\"5081599999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"5082270000\",\"5089999999\",\"00\",\"0\",\"1\",\"52555041592020202020\",\"0\"],[\"5100000000\",\"5599999999\",\"00\",\"0\",\"1\",\"4d415354455243415244\",\"0\"],[\"5745300000\",\"5756789999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"5891640000\",\"5899699999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"6011000000\",\"6011999999\",\"00\",\"0\",\"1\",\"444953434f5645522020\",\"0\"],[\"6002060000\",\"6038459999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"6069850000\",\"6083569999\",\"00\",\"0\",\"1\",\"52555041592020202020\",\"0\"],[\"6220180000\",\"6220189999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"6361120000\",\"6392079999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"6521500000\",\"6524009999\",\"00\",\"0\",\"1\",\"52555041592020202020\",\"0\"],[\"6440000000\",\"6599999999\",\"00\",\"0\",\"1\",\"52555041592020202020\",\"0\"],[\"6700000000\",\"6799999999\",\"00\",\"0\",\"1\",\"4d41455354524f202020\",\"0\"],[\"8172000000\",\"8272000000\",\"00\",\"0\",\"1\",\"52555041592020202020\",\"0\"],[\"1000000000\",\"9999999999\",\"00\",\"0\",\"1\",\"55504920202020202020\",\"0\"]]";

            // Each entry is an array whose index 0 and 1 are the ten-digit start and end of a
            // range and whose index 5 is a hex-encoded name. Only those three fields are read
            // here.
            cardBinsArrys = new JSONArray(binJsonString);
            String s = "cards bins JSON ARRAY::::" + cardBinsArrys;

            int length = cardBinsArrys.length();
            for (int i = 0;
                 i < length;
                 i++) {
                // Entries are tested in table order and the loop stops at the first range that
                // contains the BIN. For BIN 601100 the earlier ranges (340000 to 349999, 400000 to
                // 499999, 510000 to 559999 and others) fail, and 601100 to 601199 is the first
                // match.
                cardChildBins = (JSONArray) (cardBinsArrys.get(i));
                String cardStart =
                        String.valueOf(cardChildBins.get(0));
                String cardEnd =
                        String.valueOf(cardChildBins.get(1));

                // Only the first six digits of each bound are compared, matching the six-digit
                // BIN. For example, "5100000000" to "5599999999" becomes the range 510000 to
                // 559999.
                cardStart = cardStart.substring(0, 6);
                cardEnd = cardEnd.substring(0, 6);

                // The last entry spans 100000 to 999999, so any six-digit BIN from 100000 up
                // matches at least that range when no earlier one does.
                if (Integer.parseInt(cardStart) <=
                        binNo &&
                        binNo <=
                                Integer.parseInt(cardEnd)) {
                    String bins = controller.preferences.getString(
                            "offlineBins", "");
                    int len = controller.preferences.getString(
                            "offlineBins", "").length();

                    // Offline BIN list of the controller
                    bins = controller.readBinsFile();
                    // Checking whether the bins list contains the
                    // bin number taken from the card.
                    if (bins.contains(cardTrackData)) {
                        // Set the card name from cardBinDetails[5]
                        controller.setCardType(controller.hexToString(
                                String.valueOf(cardChildBins.get(5))));
                        // Set only when the BIN text occurs in the offline file for the matching
                        // range. A match on the range alone is not enough.
                        isOfflineAllowedForCard = true;
                    }
                    // Only the first matching range is checked
                    break;
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // A JSONException is logged above and leaves the flag false, so a table error counts as
        // not allowed offline.
        if (isOfflineAllowedForCard) {
            Logger.logMessage(
                    "OFFLINE BINS AVAILABLE");
            return true;
        } else {
            // Clears any card type left by an earlier card so that a rejected BIN does not carry
            // the previous name.
            controller.setCardType("");
            Logger.logMessage(
                    "OFFLINE BINS NOT AVAILABLE");
            return false;
        }
    }

    /**
     * Entry point for the first card read from the terminal. iccState selects the branch. Swipes
     * and taps are checked for expiry and offline BIN, their decoded fields are normalized into
     * decodedData, and that map becomes the controller's transaction map. Checks that fail report
     * a result, reset the trade and return without setting the map.
     */
    @Override
    // Callback for card read results (chip, swipe, NFC)
    public void onTradeResult(CallbackHost.IccState iccState,
                              Hashtable<String, String> decodedData) {

        // Both flags are reset before any branch runs, so they are cleared even when the branch
        // later throws or returns early.
        controller.isSignatureOn = false;
        controller.setWaitingForCard(false);
        try {

            Logger.logMessage(
                    "inside onDoTradeResult-----" + iccState);

            Map<String, String> transactionMap = new HashMap<>();

            // NONE and NO_RESPONSE both end in cancelTransaction, with different reasons.
            if (iccState == CallbackHost.IccState.NONE) {

                displayMessage = "No card detected. " +
                        "Please insert or swipe card again " +
                        "and press check card.";

                // The cancel result goes out with MD33 through cancelTransaction, after any device
                // abort or reset.
                cancelTransaction(displayMessage);

            } else if (iccState == CallbackHost.IccState.ICC) {

                displayMessage = "ICC Card Inserted";

                // A chip card starts the EMV flow on the terminal. Nothing is stored in the
                // controller map here.
                terminal.startEmv(
                        CallbackHost.StartMode.START);
                controller.showCommand("Processing...");

            } else if (iccState == CallbackHost.IccState.NOT_ICC) {

                Logger.logMessage("Unspported chip :::::::::::Not Icc card");

                displayMessage = "Card Inserted (Not ICC)";

                // An inserted card with no usable chip falls back to swipe: the PIN prompt is
                // turned on, swipeOnly is set, and the reader is restarted in swipe-only mode.
                controller.setPinPrompt(true);
                controller.showCommand("Please swipe card now.");
                // swipeOnly is read by the swipe branch below to mark service codes starting with
                // 2 or 6 as transactionMode "3". Nothing in this class sets it back to false.
                swipeOnly = true;

                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.ONLY_SWIPE_CARD);
                terminal.startTrade();
                controller.showCommand("Please swipe card now.");

            } else if (iccState == CallbackHost.IccState.BAD_SWIPE) {

                displayMessage = "Bad Swipe. " +
                        "Please swipe again and press check card.";

                controller.showCommand("Bad Swipe. " +
                        "Please swipe again " +
                        "and press check card.");

                // Two trade modes are set in this order before the trade restarts. The
                // swipe-tap-insert mode is the second of the two calls.
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.UNALLOWED_LOW_TRADE);
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.SWIPE_TAP_INSERT_CARD_NOTUP);

                terminal.startTrade();

            } else if (iccState == CallbackHost.IccState.MCR) {

                Logger.logMessage("Card Swiped:::::::");

                // formatID picks which set of decodedData keys is present. A null formatID throws
                // at the first equals and ends in the ReaderException handler.
                String formatID = decodedData.get("formatID");
                String msg;
                String bin;
                String serviceCode;

                // ---------- Formats carrying track block data ----------
                if (formatID.equals("31") ||
                        formatID.equals("40") ||
                        formatID.equals("37") ||
                        formatID.equals("17") ||
                        formatID.equals("11") ||
                        formatID.equals("10")) {

                    // In this group the BIN is the first six characters of the masked PAN, so a
                    // masked PAN shorter than six characters throws.
                    String maskedPAN = decodedData.get("maskedPAN");
                    bin = maskedPAN.substring(0, 6);

                    String expiryDate = decodedData.get("expiryDate");
                    Logger.logMessage("Expiry Date::::" + expiryDate);

                    // Expiry is checked before the BIN. Either failure sends a result with the
                    // transaction amount, resets the trade and returns, so the controller never
                    // receives this card's map.
                    if (!isCardNotExpired(expiryDate)) {
                        controller.sendResultObject(
                                "card Validation", false,
                                "MD65",
                                controller.getErrorMessage("MD65"),
                                "NA",
                                controller.getTransactionAmount(),
                                null);
                        // Resetting the trade after the error report leaves the reader ready for
                        // another card.
                        terminal.resetTrade();
                        return;
                    }

                    // The offline BIN check also sets or clears the controller's card type as a
                    // side effect.
                    if (!isOfflineBin(bin)) {
                        controller.sendResultObject(
                                "Bin check", false,
                                "MD57",
                                controller.getErrorMessage("MD57"),
                                "",
                                controller.getTransactionAmount(),
                                null);
                        terminal.resetTrade();
                        return;
                    }

                    String cardHolderName =
                            decodedData.get("cardholderName");
                    serviceCode =
                            decodedData.get("serviceCode");
                    Logger.logDebug(
                            "Service code::::::::::::::" + serviceCode);

                    String trackBlock =
                            decodedData.get("trackblock");
                    String cardSeqNo =
                            decodedData.get("psamId");
                    String pinKsn =
                            decodedData.get("posId");
                    String pinBlock =
                            decodedData.get("pinblock");
                    String macBlock =
                            decodedData.get("macblock");
                    String activateCode =
                            decodedData.get("activateCode");
                    String trackRandomNumber =
                            decodedData.get("trackRandomNumber");

                    msg = "Card Swiped:";
                    msg += "Format ID: " + formatID + "\n";
                    msg += "Masked PAN: " + maskedPAN + "\n";
                    msg += "Expiry Date: " + expiryDate + "\n";
                    msg += "Cardholder Name:  " +
                            cardHolderName + "\n";
                    msg += "Service Code:  " +
                            serviceCode + "\n";
                    msg += "trackblock: " +
                            trackBlock + "\n";
                    msg += "psamId: " +
                            cardSeqNo + "\n";
                    msg += "posId: " +
                            pinKsn + "\n";
                    msg += "pinBlock: " + pinBlock +
                            "\n";
                    msg += "macblock: " + macBlock +
                            "\n";
                    msg += "activateCode: " +
                            activateCode + "\n";
                    msg += "trackRandomNumber: " +
                            trackRandomNumber + "\n";

                } else if (formatID.equals("FF")) {
                    // Encrypted tracks only

                    String cardType = decodedData.get("type");
                    String track_1 = decodedData.get("encTrack1");
                    String track_2 = decodedData.get("encTrack2");
                    String track_3 = decodedData.get("encTrack3");

                    msg = "Card Swiped:";
                    msg += "cardType: " + cardType + "\n";
                    msg += "track_1: " + track_1 + "\n";
                    msg += "track_2: " + track_2 + "\n";
                    msg += "track_3: " + track_3 + "\n";

                    // Format FF skips the expiry and offline BIN checks and leaves bin and
                    // serviceCode empty. An empty serviceCode matches none of the startsWith or
                    // endsWith tests below.
                    bin = "";
                    serviceCode = "";

                } else {
                    // Formats carrying encrypted tracks and KSNs

                    String maskedPAN = decodedData.get("maskedPAN");

                    // This group requires a masked PAN of at least ten characters before any other
                    // check. Shorter values cancel with "Invalid card.", and a null masked PAN
                    // throws.
                    if (maskedPAN.length() < 10) {
                        cancelTransaction("Invalid card.");
                        return;
                    }

                    // The BIN is taken only after the length check, so substring(0, 6) cannot fail
                    // here.
                    bin = maskedPAN.substring(0, 6);

                    String expiryDate = decodedData.get("expiryDate");
                    Logger.logMessage("Expiry Date::::" + expiryDate);

                    // Same order as the first group: expiry first, then offline BIN, each failure
                    // reported with the transaction amount.
                    if (!isCardNotExpired(expiryDate)) {
                        controller.sendResultObject(
                                "Card validation", false,
                                "MD65", controller.getErrorMessage(
                                        "MD65"),
                                "NA",
                                controller.getTransactionAmount(), null);
                        terminal.resetTrade();
                        return;
                    }

                    // The result reports an empty string in the field where the expiry failure
                    // reports "NA".
                    if (!isOfflineBin(bin)) {
                        controller.sendResultObject(
                                "Bin check", false,
                                "MD57",
                                controller.getErrorMessage("MD57"),
                                "",
                                controller.getTransactionAmount(), null);
                        terminal.resetTrade();
                        return;
                    }

                    String cardHolderName =
                            decodedData.get("cardholderName");
                    String KSN = decodedData.get("ksn");
                    serviceCode =
                            decodedData.get("serviceCode");
                    Logger.logDebug(
                            "Service code::::::::::::::" + serviceCode);

                    String track1Length =
                            decodedData.get("track1Length");
                    String track2Length =
                            decodedData.get("track2Length");
                    String track3Length =
                            decodedData.get("track3Length");
                    String encTracks =
                            decodedData.get("encTracks");
                    String encTrack1 =
                            decodedData.get("encTrack1");
                    String encTrack2 =
                            decodedData.get("encTrack2");
                    String encTrack3 =
                            decodedData.get("encTrack3");
                    String partialTrack =
                            decodedData.get("partialTrack");
                    String pinKsn =
                            decodedData.get("pinKsn");
                    String trackksn =
                            decodedData.get("trackksn");
                    String pinBlock =
                            decodedData.get("pinBlock");
                    String encPAN =
                            decodedData.get("encPAN");
                    String trackRandomNumber =
                            decodedData.get("trackRandomNumber");
                    String pinRandomNumber =
                            decodedData.get("pinRandomNumber");

                    msg = "Card Swiped:";
                    msg += "bin : " + bin;

                    msg += "Format ID: " + formatID + "\n";
                    msg += "Masked PAN: " + maskedPAN + "\n";
                    msg += "Expiry Date: " + expiryDate + "\n";
                    msg += "Cardholder Name:  " +
                            cardHolderName + "\n";
                    msg += "KSN: " + KSN + "\n";
                    msg += "PIN KSN: " + pinKsn +
                            "\n";
                    msg += "Track KSN: " +
                            trackksn + "\n";
                    msg += "Service Code:  " +
                            serviceCode + "\n";

                    msg += "Track 1 Length:  " +
                            track1Length + "\n";
                    msg += "Track 2 Length:  " +
                            track2Length + "\n";
                    msg += "Track 3 Length:  " +
                            track3Length + "\n";
                    msg += "Partial Track:  " +
                            partialTrack + "\n";
                    msg += "pinBlock: " +
                            pinBlock + "\n";
                    msg += "encPAN: " +
                            encPAN + "\n";
                    msg += "trackRandomNumber: " +
                            trackRandomNumber + "\n";
                    msg += "pinRandomNumber: " +
                            pinRandomNumber + "\n";
                }

                msg += "bin : " + bin;

                // Store mag style data into map
                decodedData.put("maskedPAN",
                        orEmpty(decodedData.get("maskedPAN")));
                // The maskedPAN and expiryDate values are written back through orEmpty so that
                // they are never null for the code that reads the map later.
                decodedData.put("expiryDate",
                        orEmpty(decodedData.get("expiryDate")));
                decodedData.put("serviceCode",
                        serviceCode);
                Logger.logDebug(
                        "Service code::::::::::::::" + serviceCode);
                // Every swipe starts as terminalTxnResult "0" and transactionMode "2".
                // transactionMode may become "3" further down.
                decodedData.put("terminalTxnResult", "0");
                decodedData.put("transactionMode", "2");
                // The encrypted track 2 and the track KSN are copied under the keys DFAE02 and
                // DFAE03, empty when the reader did not supply them.
                decodedData.put("DFAE02",
                        orEmpty(decodedData.get("encTrack2")));
                decodedData.put("DFAE03",
                        orEmpty(decodedData.get("trackksn")));
                // The cardholder name is stored hex-encoded under 5F20.
                decodedData.put("5F20",
                        orEmpty(controller.hexEncode(
                                decodedData.get("cardholderName"))));
                // PINStatus starts at 1006. The routing below keeps 1006 or overwrites it with
                // 1005.
                decodedData.put("PINStatus",
                        String.valueOf(1006));

                Logger.logDebug(
                        "serviceCode::::::::::" + serviceCode);

                // Applies only after a swipe fallback set swipeOnly. A service code "201" or "601"
                // then changes transactionMode to "3", while "101" keeps "2".
                if (swipeOnly) {
                    if (serviceCode
                            .startsWith(String.valueOf(2)) ||
                            serviceCode
                                    .startsWith(String.valueOf(6))) {
                        // Only transactionMode changes. PINStatus and the rest of the map are the
                        // same as for an ordinary swipe.
                        decodedData.put("transactionMode", "3");
                    }
                }

                // Transaction type "20" skips the PIN decision entirely: the map is stored and the
                // pending request goes out at once.
                if ("20".equals(controller.getTxnDetails().getTxnTypeCode())) {
                    controller.setTransactionMap(decodedData);
                    controller.showCommand("Processing...");
                    controller.sendTxnPending();
                } else {
                    // The PIN decision goes in this order: a service code ending in 0 gives 1006,
                    // ending in 6 gives 1005, otherwise the controller's tip status for the BIN,
                    // then the fixed BIN list. For example, "226" sends message 1005 and "201"
                    // falls through to checkTipStatus. The map is stored before each sendMessage
                    // so the handler of that message finds it set.
                    if (serviceCode.endsWith("0") &&
                            !"20".equals(controller.getTxnDetails().getTxnTypeCode())) {
                        decodedData.put("PINStatus",
                                String.valueOf(1006));
                        controller.setTransactionMap(decodedData);
                        controller.sendMessage(1006);
                    } else if (serviceCode.endsWith("6") &&
                            !"20".equals(controller.getTxnDetails().getTxnTypeCode())) {
                        decodedData.put("PINStatus",
                                String.valueOf(1005));
                        controller.setTransactionMap(decodedData);
                        controller.sendMessage(1005);
                    } else {
                        // The returned map must hold a Boolean under "pinPrompt". A missing key
                        // makes the cast and equals throw, which ends in the ReaderException
                        // handler.
                        Map<String, Object> cardStatusMap =
                                controller.checkTipStatus(bin);
                        // pinPrompt true keeps PINStatus 1006 and sends message 1006, the same as
                        // a service code ending in 0.
                        if (((Boolean)
                                cardStatusMap.get("pinPrompt"))
                                .equals(Boolean.TRUE)) {
                            decodedData.put("PINStatus",
                                    String.valueOf(1006));
                            controller.setTransactionMap(decodedData);
                            controller.sendMessage(1006);
                        } else {
                            // A BIN in the fixed list gives PINStatus 1005. Any other BIN keeps
                            // 1006 and goes straight to the pending request without a PIN message.
                            if (isBinListed(bin.substring(0, 6))) {
                                decodedData.put("PINStatus",
                                        String.valueOf(1005));
                                controller.setTransactionMap(decodedData);
                                controller.sendMessage(1005);
                            } else {
                                // Same ending as transaction type "20": map stored,
                                // "Processing..." shown, pending request sent.
                                controller.setTransactionMap(decodedData);
                                controller.showCommand("Processing...");
                                controller.sendTxnPending();
                            }
                        }
                    }
                }

            } else if (iccState == CallbackHost.IccState.NFC_ONLINE ||
                    iccState == CallbackHost.IccState.NFC_OFFLINE) {

                // Contactless reads, online or offline, share one branch. The order differs from
                // swipes: expiry is checked before the BIN is even extracted, and there is no
                // separate FF group.
                Logger.logDebug(iccState + ", decodeData: " +
                        decodedData.keySet());
                // The raw NFC log is kept in a field and later passed to the controller as the
                // second transaction map.
                nfcLog = decodedData.get("nfcLog");

                // A null formatID throws here, as in the swipe branch.
                String formatID = decodedData.get("formatID");
                String nfcMsg;
                String serviceCode;
                String cardHolderName;

                // ---------- Formats carrying track block data ----------
                if (formatID.equals("31") || formatID.equals("40") ||
                        formatID.equals("37") || formatID.equals("17") ||
                        formatID.equals("11") || formatID.equals("10")) {

                    String maskedPAN = decodedData.get("maskedPAN");
                    String expiryDate = decodedData.get("expiryDate");

                    // An expired card reports with the label "NFC card check", resets the trade
                    // and returns before the BIN is read.
                    if (!isCardNotExpired(expiryDate)) {
                        controller.sendResultObject(
                                "NFC card check", false,
                                "MD65", controller.getErrorMessage("MD65"),
                                "NA",
                                controller.getTransactionAmount(),
                                null);
                        terminal.resetTrade();
                        return;
                    }

                    // The BIN is the first six characters of the masked PAN. A missing or shorter
                    // masked PAN throws.
                    String bin = maskedPAN.substring(0, 6);
                    Logger.logMessage("Bin::" + bin);

                    // A BIN not allowed offline reports MD57, resets the trade and stops before
                    // any map is set.
                    if (!isOfflineBin(bin)) {
                        Logger.logMessage("Offline Bin not available");
                        controller.sendResultObject(
                                "Bin check", false,
                                "MD57",
                                controller.getErrorMessage("MD57"),
                                "",
                                controller.getTransactionAmount(),
                                null);
                        terminal.resetTrade();
                        return;
                    }

                    cardHolderName =
                            decodedData.get("cardholderName");
                    serviceCode =
                            decodedData.get("serviceCode");
                    // serviceCode is written back under the same key. Because decodedData is a
                    // Hashtable, a null service code throws here.
                    decodedData.put("serviceCode", serviceCode);

                    String trackBlock =
                            decodedData.get("trackblock");
                    String cardSeqNo =
                            decodedData.get("psamId");
                    String pinKsn =
                            decodedData.get("posId");
                    String pinBlock =
                            decodedData.get("pinblock");
                    String macBlock =
                            decodedData.get("macblock");
                    String activateCode =
                            decodedData.get("activateCode");
                    String trackRandomNumber =
                            decodedData.get("trackRandomNumber");

                    nfcMsg = "Tap Card: ";
                    nfcMsg += "Format ID: " +
                            formatID + "\n";
                    nfcMsg += "Masked PAN: " +
                            maskedPAN + "\n";
                    nfcMsg += "Expiry Date: " +
                            expiryDate + "\n";
                    nfcMsg += "Cardholder Name:  " +
                            cardHolderName + "\n";
                    nfcMsg += "Service Code:  " +
                            serviceCode + "\n";
                    nfcMsg += "trackblock: " +
                            trackBlock + "\n";
                    nfcMsg += "psamId: " +
                            cardSeqNo + "\n";
                    nfcMsg += "posId: " +
                            pinKsn + "\n";
                    nfcMsg += "pinBlock: " +
                            pinBlock + "\n";
                    nfcMsg += "macblock: " +
                            macBlock + "\n";
                    nfcMsg += "activateCode: " +
                            activateCode + "\n";
                    nfcMsg += "trackRandomNumber: " +
                            trackRandomNumber + "\n";

                } else {
                    // Formats carrying encrypted tracks and KSNs

                    String maskedPAN = decodedData.get("maskedPAN");
                    String expiryDate = decodedData.get("expiryDate");

                    if (!isCardNotExpired(expiryDate)) {
                        controller.sendResultObject(
                                "NFC card check", false,
                                "MD65", controller.getErrorMessage("MD65"),
                                "NA",
                                controller.getTransactionAmount(),
                                null);
                        terminal.resetTrade();
                        return;
                    }

                    String bin = maskedPAN.substring(0, 6);
                    Logger.logMessage("Bin::" + bin);

                    // Same offline BIN check and failure handling as the first contactless group.
                    if (!isOfflineBin(bin)) {
                        Logger.logMessage("Offline Bin not available");
                        controller.sendResultObject(
                                "Bin check", false,
                                "MD57",
                                controller.getErrorMessage("MD57"),
                                "",
                                controller.getTransactionAmount(),
                                null);
                        terminal.resetTrade();
                        return;
                    }

                    cardHolderName =
                            decodedData.get("cardholderName");
                    Logger.logDebug("cardholderName ****decodeData: " +
                            cardHolderName);

                    serviceCode =
                            decodedData.get("serviceCode");
                    // As in the first group, writing back a null service code throws.
                    decodedData.put("serviceCode", serviceCode);

                    String track1Length =
                            decodedData.get("track1Length");
                    String track2Length =
                            decodedData.get("track2Length");
                    String track3Length =
                            decodedData.get("track3Length");
                    String encTracks =
                            decodedData.get("encTracks");
                    String encTrack1 =
                            decodedData.get("encTrack1");
                    String encTrack2 =
                            decodedData.get("encTrack2");
                    String encTrack3 =
                            decodedData.get("encTrack3");
                    String partialTrack =
                            decodedData.get("partialTrack");
                    String pinKsn =
                            decodedData.get("pinKsn");
                    String trackksn =
                            decodedData.get("trackksn");
                    String pinBlock =
                            decodedData.get("pinBlock");
                    String encPAN =
                            decodedData.get("encPAN");
                    String trackRandomNumber =
                            decodedData.get("trackRandomNumber");
                    String pinRandomNumber =
                            decodedData.get("pinRandomNumber");

                    nfcMsg = "Tap Card: ";
                    nfcMsg += "Format ID: " +
                            formatID + "\n";
                    nfcMsg += "Masked PAN: " +
                            maskedPAN + "\n";
                    nfcMsg += "Expiry Date: " +
                            expiryDate + "\n";
                    nfcMsg += "Cardholder Name:  " +
                            cardHolderName + "\n";
                    nfcMsg += "PIN KSN: " +
                            pinKsn + "\n";
                    nfcMsg += "Track KSN: " +
                            trackksn + "\n";
                    nfcMsg += "Service Code:  " +
                            serviceCode + "\n";

                    nfcMsg += "Track 1 Length:  " +
                            track1Length + "\n";
                    nfcMsg += "Track 2 Length:  " +
                            track2Length + "\n";
                    nfcMsg += "Track 3 Length:  " +
                            track3Length + "\n";
                    nfcMsg += "Encrypted Tracks:  " +
                            encTracks + "\n";
                    nfcMsg += "Encrypted Track 1: " +
                            encTrack1 + "\n";
                    nfcMsg += "Encrypted Track 2: " +
                            encTrack2 + "\n";
                    nfcMsg += "Encrypted Track 3: " +
                            encTrack3 + "\n";
                    nfcMsg += "Partial Track:  " +
                            partialTrack + "\n";
                    nfcMsg += "pinBlock: " +
                            pinBlock + "\n";
                    nfcMsg += "encPAN: " +
                            encPAN + "\n";
                    nfcMsg += "trackRandomNumber: " +
                            trackRandomNumber + "\n";
                    nfcMsg += "pinRandomNumber: " +
                            pinRandomNumber + "\n";
                }

                // The terminal result and transaction mode values appended here only go into the
                // log text. The map itself always gets terminalTxnResult "0" and transactionMode
                // "2" below.
                nfcMsg += "terminalTxnResult: 0\n";

                // Missing tags 57 and 9F6B are treated as empty strings, so the test below needs
                // no null checks.
                String fld_57 =
                        decodedData.get("57") == null ? "" :
                                decodedData.get("57");
                String fld_9F6B =
                        decodedData.get("9F6B") == null ? "" :
                                decodedData.get("9F6B");

                // Both tags empty logs transactionMode 7; either one present logs 6. For example,
                // a read with only 9F6B set logs 6.
                if (fld_57.equals("") && fld_9F6B.equals("")) {
                    nfcMsg += "transactionMode: 7\n";
                } else {
                    nfcMsg += "transactionMode: 6\n";
                }

                // Contactless maps are stored with transactionMode "2", the same as the default
                // for swipes, whatever the logged mode was.
                decodedData.put("terminalTxnResult", "0");
                decodedData.put("transactionMode", "2");
                decodedData.put("serviceCode", serviceCode);
                decodedData.put("DFAE02",
                        orEmpty(decodedData.get("encTrack2")));
                decodedData.put("DFAE03",
                        orEmpty(decodedData.get("trackksn")));
                // Unlike the swipe branch, the encoded name is stored without orEmpty, so a null
                // result from hexEncode would make this put throw.
                decodedData.put("5F20",
                        controller.hexEncode(cardHolderName));

                Logger.logDebug("cardholderName ****5F20: " +
                        controller.hexEncode(cardHolderName));

                // Tag 9B gets "0000" only when the reader left it out. A value supplied by the
                // reader is kept.
                if (decodedData.get("9B") == null) {
                    decodedData.put("9B", "0000");
                }

                // nfcMsg, which includes the logged transaction mode, is written at info level
                // with the ICC state.
                Logger.logInfo(iccState + ": " + nfcMsg);

                // The tag map is set first, then the raw NFC log, then message 8003 is sent, so
                // both are in place before the message is handled.
                controller.setTransactionMap(decodedData);
                controller.setTransactionMap2(nfcLog);
                controller.showCommand("Connecting...");
                controller.sendMessage(8003);

            } else if (iccState == CallbackHost.IccState.NFC_DECLINED) {

                // A declined tap sets tcResult "0" in the existing controller map and reports the
                // decline with the transaction amount. The trade is not reset here.
                displayMessage = "Transaction Declined";
                // Uses the controller's current map, which must already exist. This branch does
                // not create one.
                controller.getTxnMap().put("tcResult", "0");
                controller.sendResultObject(
                        "NFC Declined", false, "NA",
                        displayMessage, "NA",
                        controller.getTransactionAmount(), null);

            } else if (iccState == CallbackHost.IccState.NO_RESPONSE) {

                // The reader gave no response, so the transaction is cancelled with this reason
                // and MD33.
                displayMessage = "Transaction declined by user.";
                cancelTransaction(displayMessage);
            }

        } catch (Exception e) {
            // All exceptions in the callback, including NullPointerException and index errors from
            // missing decoded fields, are handed to ReaderException and not rethrown.
            new ReaderException(e, " onDoTradeResult", controller);
        }
    }

    /**
     * Final result of a chip or contactless transaction. A pending display name short-circuits
     * everything. Otherwise the listed tag values are read from the terminal, merged into the
     * controller map with 8A overwritten by the last host response, and result selects completion,
     * posting UPDATE_TC, a swipe fallback or a cancel.
     */
    @Override
    // Called at the end of EMV/NFC flows with final result code
    public void onTransactionResult(CallbackHost.ResultCode result) {

        try {

            // A non-empty display name is reported as an error code with its message and the
            // method returns, ignoring result. A null display name throws on trim and ends in
            // ReaderException.
            if (!"".equalsIgnoreCase(
                    controller.getDisplayName().trim())) {
                controller.sendResultObject("setErrorCode", false,
                        controller.getDisplayName(),
                        controller.getErrorMessage(
                                controller.getDisplayName()),
                        "", "", null);
                return;
            }

            Logger.logDebug("**************8 transaction map" +
                    controller.getTxnMap());
            Logger.logDebug("************** transaction map 9F5B:::::" +
                    controller.getTxnMap().get("9F5B"));

            // Tags are written as fixed four-digit groups. This string has 116 characters, so
            // tags.length() / 4 asks the terminal for 29 tags.
            String tags =
                    "005A0095009A008A009B009C008200849F1A9F1E0050004F5F2A5F205F285F3000575F245F349F029F039F069F129F269F279F339F349F359F36";


            // Second argument is the number of tags (four hex digits each)
            Hashtable datalist = terminal.getTagValues(0,
                    tags.length() / 4, tags);

            Logger.logDebug("decoded data::" +
                    datalist.toString());
            Map<String, String> transactionMap =
                    new HashMap<String, String>();

            // The terminal returns the values as one TLV string under the key "tlv". A null list
            // from parseTlv leaves transactionMap empty.
            List<TlvEntry> parsedTlvList = ByteUtils.parseTlv(
                    (String) datalist.get("tlv"));
            if (parsedTlvList != null) {
                for (TlvEntry tlv : parsedTlvList) {
                    // Tags and values are both uppercased so that they match the uppercase keys
                    // used elsewhere, such as "9F34" and "8A". Tags use the default locale and
                    // values use toUpperCase() without arguments.
                    transactionMap.put(
                            tlv.tag
                                    .toUpperCase(Locale.getDefault()),
                            tlv.value
                                    .toUpperCase());
                }

            }

            // An existing controller map keeps its swipe or tap fields. Terminal values are added
            // over it and replace entries with the same tag.
            if (controller.getTxnMap() == null) {
                controller.setTransactionMap(transactionMap);
            } else {
                controller.getTxnMap().putAll(transactionMap);
            }

            // 8A is always overwritten with the last host response, replacing any 8A the terminal
            // returned.
            controller.getTxnMap().put("8A",
                    controller.getLastResponse());
            Logger.logDebug("Final transaction map" +
                    controller.getTxnMap());
            Logger.logDebug("**************" + result);

            // displayMessage is rebuilt for each result as "Transaction <response message> " and
            // the branches below append to it. A null response message contributes an empty
            // string.
            displayMessage = "";

            displayMessage += "Transaction " +
                    (controller.getResponseMessage() != null ?
                            controller.getResponseMessage() :
                            "") +
                    " ";

            // Each result code is handled by its own branch. A code with no branch does nothing
            // beyond the tag merge above.
            if (result ==
                    CallbackHost.ResultCode.APPROVED) {
                // The total is the transaction amount plus the cashback amount, to two decimals.
                // For example, "100.50" and "20" give "120.50". Both strings must parse as
                // doubles, so a null or empty amount throws.
                String amountMessage = String.format(
                        "%.2f",
                        Double.parseDouble(
                                controller.getTransactionAmount()) +
                                Double.parseDouble(
                                        controller.getCashbackAmount()));

                String approvedMessage = "Transaction Approved " +
                        "|Please Remove Card\n" +
                        "0.00: INR " + amountMessage + "\n";

                // An approved result is split by the last host response and the EMV response's
                // "result" field. "3030" with "success" completes through the CVM check. "3030"
                // without "success" posts UPDATE_TC forward. Any other response reports MD23.
                if (controller.getLastResponse()
                        .equals(("3030")) &&
                        "success".equalsIgnoreCase(
                                controller.getEmvResponse().getData()
                                        .getString("result"))) {

                    controller.showCommand("Processing...");
                    Logger.logDebug(
                            "controller.getTranscationMap()" +
                                    controller.getTxnMap());
                    // tcResult is set to "1" only on this path. Every other outcome in this class
                    // that sets tcResult writes "0".
                    controller.getTxnMap().put("tcResult", "1");
                    // handleCvmResult reads 9F34 from the map merged above, so the terminal tags
                    // must be merged before this call.
                    handleCvmResult();

                } else if (controller.getLastResponse()
                        .equals(("3030")) &&
                        !"success".equalsIgnoreCase(
                                controller.getEmvResponse().getData()
                                        .getString("result"))) {
                    // No tcResult is written on this path, so the map keeps whatever tcResult it
                    // already had.
                    controller
                            .postTypeForward(
                                    ActionEvents.TransactionType.UPDATE_TC);
                } else {

                    controller.showCommand("Processing...");
                    Logger.logDebug(
                            "controller.getTranscationMap()" +
                                    controller.getTxnMap());
                    // Records the non-success response: tcResult "0" and 8A written again with the
                    // last response.
                    controller.getTxnMap().put("tcResult", "0");

                    controller.getTxnMap().put("8A",
                            controller.getLastResponse());
                    // Both branches report MD23 with the response message appended and the session
                    // name parsed as JSON. Only the label text differs. A session name that is not
                    // valid JSON throws JSONException into the handler.
                    if ("3937".equalsIgnoreCase(
                            controller.getLastResponse())) {
                        controller.sendResultObject(
                                "onRequestTransactionResult---else",
                                false, "MD23",
                                controller
                                        .getErrorMessage("MD23") +
                                        "\n" +
                                        controller.getResponseMessage(),
                                "", "",
                                new JSONObject(
                                        controller.getSessionName()));
                    } else {
                        controller.sendResultObject(
                                "onRequestTransactionResult---3937" +
                                        " else", false,
                                "MD23",
                                controller
                                        .getErrorMessage("MD23") +
                                        "\n" +
                                        controller.getResponseMessage(),
                                "", "",
                                new JSONObject(
                                        controller.getSessionName()));
                    }
                }

            } else if (result ==
                    CallbackHost.ResultCode.FALLBACK) {
                Logger.logMessage(
                        "********* inside FALLBACK:::::::::::::::;");

                // A chip fallback switches to swipe: swipeOnly marks the next swipe, and the
                // reader restarts in swipe-only mode.
                displayMessage += "Please swipe card now.";
                swipeOnly = true;
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.ONLY_SWIPE_CARD);
                terminal.startTrade();

            } else if (result ==
                    CallbackHost.ResultCode.TERMINATED) {

                // A terminated chip flow still posts UPDATE_TC forward when the host response was
                // "3030". Otherwise it cancels with the accumulated message.
                displayMessage += "Terminated";
                controller.getTxnMap().put("tcResult", "0");

                if ("3030".equals(
                        controller.getLastResponse())) {
                    controller
                            .postTypeForward(ActionEvents.TransactionType.UPDATE_TC);
                } else {

                    cancelTransaction(displayMessage);
                }
            } else if (result ==
                    CallbackHost.ResultCode.DECLINED) {
                Logger.logMessage(
                        "DECLINED----" +
                                controller.getLastResponse());
                displayMessage += "Transaction Declined";

                // Every decline records tcResult "0" before the reporting path is chosen.
                controller.getTxnMap().put("tcResult", "0");
                Logger.logDebug("transaction id" +
                        controller.getTxnCount());

                // A missing transaction count or "0" goes to the final else, which reports the
                // decline as by card. Any other count follows the host response path.
                if (controller.getTxnCount() != null && (!("0").equals(controller.getTxnCount()))) {

                    // A "3030" host response posts UPDATE_TC instead of reporting a failure.
                    if (controller.getLastResponse() != null &&
                            "3030".equals(controller.getLastResponse())) {
                        controller
                                .postTransaction(ActionEvents.TransactionType.UPDATE_TC);

                    } else {
                        // Both branches send MD23 with the response message. Only the label
                        // differs, depending on whether a last response is present.
                        if (controller.getLastResponse() != null &&
                                !("".equals(controller.getLastResponse()))) {
                            controller.sendResultObject(
                                    "DECLINED1", false, "MD23",
                                    controller
                                            .getErrorMessage("MD23") +
                                            "\n" +
                                            controller.getResponseMessage(),
                                    "", "", null);
                        } else {
                            controller.sendResultObject(
                                    "DECLINED2", false, "MD23",
                                    controller
                                            .getErrorMessage("MD23") +
                                            "\n" +
                                            controller.getResponseMessage(),
                                    "", "", null);
                        }
                    }
                } else {
                    // This path appends "by card." to the MD23 message and attaches the session
                    // name as JSON only when it is non-null.
                    controller.sendResultObject("DECLINED3",
                            false, "MD23",
                            controller.getErrorMessage("MD23") +
                                    "by card.",
                            "", "",
                            controller.getSessionName() != null ? new JSONObject(controller.getSessionName())
                                    : null);
                }
            } else if (result ==
                    CallbackHost.ResultCode.CANCEL) {

                // The cancel reason is the accumulated display text, for example "Transaction
                // <response message> Cancel".
                displayMessage += "Cancel";
                cancelTransaction(displayMessage);

            } else if (result ==
                    CallbackHost.ResultCode.CAPK_FAIL) {

                // A CAPK failure cancels with "Fail (CAPK fail)" appended to the display text.
                displayMessage += "Fail (CAPK fail)";
                cancelTransaction(displayMessage);

            } else if (result ==
                    CallbackHost.ResultCode.NOT_ICC) {
                Logger.logMessage(
                        "********* inside FALLBACK:::::::::::::::;");

                // Handled like a fallback, except that the PIN prompt is turned on and an
                // unsupported-chip message is shown before the reader restarts in swipe-only mode.
                controller.setPinPrompt(true);
                displayMessage += "Please swipe card now.";
                swipeOnly = true;
                controller.showCommand("Unsupported chip card ");
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.ONLY_SWIPE_CARD);
                terminal.startTrade();

            } else if (result ==
                    CallbackHost.ResultCode.SELECT_APP_FAIL) {
                // Application selection failure falls back to swipe exactly like FALLBACK, without
                // any message on screen.
                Logger.logMessage(
                        "********* inside FALLBACK:::::::::::::::;");

                displayMessage += "Please swipe card now.";
                swipeOnly = true;
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.ONLY_SWIPE_CARD);
                terminal.startTrade();

            } else if (result ==
                    CallbackHost.ResultCode.DEVICE_ERROR) {

                // Device errors cancel with "Pos Error" appended to the display text.
                displayMessage += "Pos Error";
                cancelTransaction(displayMessage);

            } else if (result ==
                    CallbackHost.ResultCode.CARD_NOT_SUPPORTED) {
                // Unlike the other fallbacks, the reader restarts in the swipe, tap or insert
                // mode, not swipe-only, and the prompt is shown after the trade has started.
                swipeOnly = true;
                terminal.setCardTradeMode(
                        CallbackHost.TradeStatus.SWIPE_TAP_INSERT_CARD_NOTUP);
                terminal.startTrade();
                displayMessage += "Card not support";
                controller.showCommand("Please swipe card now.");

            } else if (result ==
                    CallbackHost.ResultCode.MISSING_MANDATORY_DATA) {
                // Missing mandatory data cancels with "DECLINED" appended to the display text.
                displayMessage += "DECLINED";
                cancelTransaction(displayMessage);
            } else if (result ==
                    CallbackHost.ResultCode.CARD_BLOCKED_OR_NO_EMV_APPS) {
                // Blocked cards and cards without EMV applications cancel without any further
                // attempt.
                displayMessage += "Card blocked or no EMV apps";
                cancelTransaction(displayMessage);
            } else if (result ==
                    CallbackHost.ResultCode.INVALID_ICC_DATA) {
                // Invalid ICC data is also cancelled without a swipe fallback.
                displayMessage += "Invalid ICC data";
                cancelTransaction(displayMessage);
            } else if (result ==
                    CallbackHost.ResultCode.NFC_TERMINATED) {
                // A terminated contactless flow records tcResult "0" and cancels. It never posts
                // UPDATE_TC forward as the chip TERMINATED branch can.
                displayMessage += "Terminated";
                controller.getTxnMap().put("tcResult", "0");
                cancelTransaction(displayMessage);
            }

        } catch (Exception e) {
            new ReaderException(e, " onRequestTransactionResult", controller);
        }
    }

    /**
     * Turns the host's tag-to-hex-value object into one TLV string for the terminal's pending
     * online result. Tag 8A is always placed first, whatever its position in the keys. An empty
     * object sets nothing.
     */
    @Override
    // Builds a TLV string from the given EMV tags (tag 8A first) and
    // hands it to the terminal
    public void sendTagsToTerminal(JSONObject emvTagList) {
        if (emvTagList.length() > 0) {
            // hexStr holds only the 8A entry and hexData collects all other tags, so joining them
            // puts 8A first. With no 8A key, hexStr stays empty.
            String hexStr = "";
            String hexData = "";
            try {
                // Keys are taken in the JSONObject's own iteration order, so the order of tags
                // other than 8A follows that order.
                for (Iterator<String> keys =
                     emvTagList.keys();
                     keys.hasNext();
                ) {
                    String tagID = keys.next();
                    String hexTagValue =
                            emvTagList.getString(tagID);
                    // The 8A value is also saved in controller.emvTag8A, where handleCvmResult
                    // compares it with "3038".
                    if (("8A").equals(tagID)) {
                        controller.emvTag8A =
                                emvTagList.getString(tagID);
                        // 8A is written with a fixed length of "02" and the value as given. For
                        // example, a value "3030" gives "8A023030".
                        hexStr = tagID + "02" + hexTagValue;
                    } else {
                        // The length field is the value's byte count (half the hex length) as two
                        // uppercase hex digits. For example, tag "71" with value "AABB" becomes
                        // "7102AABB", and a 32-character value gets "10". Values longer than 255
                        // bytes produce three or more length digits.
                        hexData +=
                                tagID + String.format(
                                        "%02X",
                                        hexTagValue.length() /
                                                2) +
                                        hexTagValue;
                    }
                }
                // The string is stored in the terminal's shared onlineResult object. The value is
                // written before the state is set to SET.
                AsyncResult onlineResult = terminal.onlineResult;
                onlineResult.value = hexStr + hexData;
                onlineResult.state = AsyncResult.State.SET;
            } catch (JSONException e) {
                // On a JSON error the exception is only logged, and onlineResult keeps its
                // previous value and state.
                Logger.logException(e);
            }
        }
    }

}
