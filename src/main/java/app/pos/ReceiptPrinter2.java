/*
 * Prints a payment transaction receipt through a device printer service and passes terminal
 * messages and host response data back into the card flow. The constructor polls the SDK singleton
 * for a device service, logs in to it and keeps it. printReceipt needs that service: it resolves a
 * font file path, copies receipt JSON fields into a ReceiptFormatter, works out labels and totals,
 * and builds a list of PrintLine rows that is sent after a separate logo job. The messageListener
 * field turns status strings into terminal actions and is handed to the result print callback.
 * sendTlvData turns a JSON map of tags and hex values into one tag-length-value string for the EMV
 * controller.
 */
package app.pos;

import app.ui.util.DeviceHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.emi.sdk.DukptBundles;
import app.emi.sdk.EmvPbocController;
import app.emi.sdk.SDKManager;
import app.ui.util.UiHelper;
import device.service.DeviceManager;
import printer.ipc.MultiAppPrinter;
import printer.ipc.PrintLine;

public class ReceiptPrinter2 {
    public Activity activity;
    public String merchantId;
    /**
     * Static, so every instance shares it and the latest constructor call overwrites it;
     * printReceipt reads the external cache dir, external files dir and assets from it.
     */
    public static Context appContext;
    /**
     * Stays null when the constructor gives up waiting for the SDK service; printReceipt checks
     * this before it prints.
     */
    public DeviceManager deviceService;
    /**
     * Branch order decides the outcome: an exact "insert" comes first, then any text containing
     * "fail", then "trans refuse", then the "ONLINE_PIN" prefix. So a message holding both "fail"
     * and "ONLINE_PIN" is reported as a failure. Any other text, empty included, sends a declined
     * result.
     */
    public MessageListener messageListener = new DialogHelper() {
        public void onMessage(String message) {
            Logger.logMessage("++++++++++++++++++++++++++++++MoreFunListnerTemp showMessage" + message);
            if (message.equals("insert")) {
                terminal.showCommand("Insert card");
            } else if (message.contains("fail")) {
                DeviceHelper.logInfoEntry("++++++++++++++++++++++++++++++MoreFunListnerTemp showProgressagsdasdh", message);
                terminal.sendResultObject("content fail", Boolean.FALSE, "MD23", terminal.getErrorMessage("MD23"), "", "", null);
            } else if (message.contains("trans refuse")) {
                Logger.logMessage("++++++++++++++++++++++++++++++MoreFunListnerTemp refuse" + message);
                // The message contains the twelve-character "trans refuse", so it has at least
                // twelve characters and substring(10) cannot run past its end.
                Logger.logMessage("++++++++++++++++++++++++++++++MoreFunListnerTemp ::" + message.substring(10));
            } else if (message.startsWith("ONLINE_PIN")) {
                // Only the two magnetic-stripe modes store a value. "ONLINE_PIN" is ten characters
                // long, so substring(10) keeps the text after that prefix; for example
                // "ONLINE_PINABCD" stores "ABCD".
                if (terminal.getTxnMap().get("TRANSACTION_MODE").equals("MODE_MSR_TRANSACTION") ||
                        terminal.getTxnMap().get("TRANSACTION_MODE").equals("MODE_MSR_FALLBACK_TRANSACTION")) {
                    terminal.getTxnMap().put("DFAE04", message.substring(10));
                    terminal.getTxnMap().put("DFAE05", DukptBundles.primary);
                }
            } else {
                terminal.sendResultObject("DECLINED3", Boolean.FALSE, "MD23", terminal.getErrorMessage("MD23"), "", "", null);
            }
        }
    };
    /**
     * The terminal application that receives commands, results and transaction-map entries from
     * this class.
     */
    public PosApplication terminal;
    /** The amount of the transaction and the screen it runs on. */
    public String amount;
    public Context context;
    /**
     * Replaced on each printReceipt call with the path resolved for that print.
     */
    public String typefacePath = "";
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message. What 1 shows dialogBuilder, which must be assigned first; what 2 shows the card
     * prompt; other codes are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialogBuilder.show();
                    break;
                case 2:
                    terminal.showCommand("Please insert/swipe/tap card now.");
                    break;
            }
        }
    };
    public AlertDialog.Builder dialogBuilder;


    /**
     * Keeps the activity and the application context, then waits for the SDK's device service and
     * logs in to it. If the service never appears, the constructor returns early and deviceService
     * stays null.
     */
    public ReceiptPrinter2(PosApplication terminal, Activity receiptActivity) {
        this.terminal = terminal;
        this.amount = terminal.amount;
        activity = receiptActivity;
        this.context = receiptActivity;
        appContext = activity.getApplicationContext();
        Bundle param = new Bundle();
        SDKManager sdkManager = SDKManager.instance;
        Logger.logMessage("++++++++++++++++++++++++++ SDKManager DeviceServiceEngine");
        // wait up to about two seconds for the device service to become available
        int checkNumber = 0;
        // Each pass sleeps 100 ms, and the loop breaks once checkNumber goes past 20. That means
        // at most 21 sleeps, about 2.1 seconds, before the null check below.
        while (sdkManager.deviceService == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkNumber++;
            if (checkNumber > 20) {
                break;
            }
        }

        // An early return here is the only way deviceService is left unset. printReceipt depends
        // on that to report the failure instead of printing.
        if (sdkManager.deviceService == null) {
            Log.e("SDKManager", "device service not available");
            return;
        }
        Bundle params = new Bundle();
        try {
            Log.d("SDKManager", "auto login result = " + sdkManager.deviceService.autoLogin(params, "09000000"));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Sets the field and a local alias together; the login below uses the same service the
        // field now holds.
        DeviceManager deviceService = this.deviceService = sdkManager.deviceService;
        try {
            deviceService.autoLogin(param, "09000000");
            merchantId = terminal.amount;
        } catch (RemoteException e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills a ReceiptFormatter from the receipt JSON, builds the text rows, then submits a logo
     * job and, one second later, the body job. The result goes to ResultPrintCallback together
     * with messageListener. With no device service it sends a failure result and prints nothing.
     */
    public void printReceipt(JSONObject receipt, PosApplication terminal) throws RemoteException {
        if (deviceService == null) {
            terminal.sendResultObject("content fail", Boolean.FALSE, "MD23", terminal.getErrorMessage("MD23"), "", "", null);
            return;
        }
        String typefacePath;
        String file;
        // A retryCount of 1 picks the alternate font file name. retryCount is reset to 0 further
        // down, so that choice lasts for one print only.
        if (terminal.retryCount == 1) {
            file = "wawa";
        } else {
            file = "Roboto-Regular";
        }
        // On API 23 and later the font lives directly under the external cache dir; for example, a
        // cache dir "/c" gives "/c/Roboto-Regular.ttf". The path is null when the cache dir is
        // missing or does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = appContext;
            String fontFileName = UiHelper.concatTwoStrings(file, ".ttf");
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                String cacheDirPath = externalCacheDir.getAbsolutePath();
                if (!TextUtils.isEmpty(cacheDirPath) && new File(cacheDirPath).exists()) {
                    String fontPath = UiHelper.appendStringsAndReturn(new StringBuilder().append(externalCacheDir.getAbsolutePath()), File.separator, fontFileName);
                    File fontFile = new File(fontPath);
                    Log.d("FileUtils", UiHelper.appendToNewBuilder("=============getExternalCacheDirPath=====================").append(fontFile.getPath()).toString());
                    typefacePath = fontFile.getPath();
                } else {
                    typefacePath = null;
                }
            } else {
                typefacePath = null;
            }
        } else {
            // Before API 23 it uses external storage "typeFace/" and falls back to the app's
            // external files dir of the same name. It throws a RuntimeException, ending the print,
            // when neither directory exists or can be created.
            Context context = appContext;
            StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory().toString());
            String separator = File.separator;
            String fontDir = UiHelper.appendThreeAndReturn(builder, separator, "typeFace", separator);
            File fontDirFile = new File(fontDir);
            if (!fontDirFile.exists() && !fontDirFile.mkdirs()) {
                fontDir = context.getExternalFilesDir("typeFace").getAbsolutePath() + separator;
                fontDirFile = new File(fontDir);
                if (!fontDirFile.exists() && !fontDirFile.mkdirs()) {
                    throw new RuntimeException(UiHelper.concatTwoStrings("create model resources dir failed :", fontDir));
                }
            }
            Log.d("PrinterTest", "filePath = " + fontDir);
            typefacePath = fontDir + file + ".ttf";
        }
        Log.d("PrinterTest", "mTypefacePath = " + typefacePath);

        try {
            // loadFont gets the asset manager, the font name and the target path; an IOException
            // is only logged, so printing goes on with the same path.
            ByteUtils.loadFont(appContext.getAssets(), file, typefacePath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("PrinterTest", "mTypefacePath = " + typefacePath);
        this.typefacePath = typefacePath;
        terminal.retryCount = 0;

        MessageListener messageListener = this.messageListener;
        MultiAppPrinter printer = deviceService.getPrinter();

        ReceiptFormatter formatter = new ReceiptFormatter();
        formatter.activity = terminal;

        // Formatter members do not match the JSON keys they hold: version holds transactionType,
        // time holds approvalCode, cardNumber holds transactionId, footer and date hold the
        // retrieval reference number, and merchantId holds cardType. Later code relies on these
        // mappings.
        String result = formatter.optString(receipt, "statusCode");
        formatter.merchantName = formatter.optString(receipt, "acquirerName");
        formatter.version = formatter.optString(receipt, "transactionType").toString();

        formatter.currency = formatter.optString(receipt, "transactionMode").toUpperCase();
        formatter.time = formatter.optString(receipt, "approvalCode");
        formatter.cardNumber = formatter.optString(receipt, "transactionId");

        formatter.footer = formatter.optString(receipt, "retrievalReferenceNumber");
        // An empty reference number prints as "NA" in the RRN row.
        formatter.date = !(formatter.footer.equals("")) ? formatter.footer : "NA";
        formatter.merchantId = formatter.optString(receipt, "cardType");
        // The cardholder name is dropped when it is the text "NA" or "null", which leaves header
        // empty for the title and footer rows.
        formatter.header = !formatter.optString(receipt, "cardHolderName").equals("NA") && !formatter.optString(receipt, "cardHolderName").equals("null") ? formatter.optString(receipt, "cardHolderName") : "";
        // Fixed at "0.00", so the tip-amount row further down is not printed.
        formatter.receiptNumber = "0.00";
        formatter.optString(receipt, "cashBackCode");
        formatter.optString(receipt, "enquiryId");
        // total is parsed only when amount is neither "NA" nor empty. A non-numeric value throws
        // NumberFormatException out of printReceipt before anything is printed.
        if (!formatter.optString(receipt, "amount").equals("NA") && !formatter.optString(receipt, "amount").equals("")) {
            formatter.total = Double.parseDouble(formatter.optString(receipt, "amount"));
        }
        formatter.buildTitle(formatter.header, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
        String.format("%.2f", formatter.tax);
        // tip is parsed whenever cashBackAmount is not "NA", so an empty or non-numeric value
        // throws NumberFormatException here.
        if (!formatter.optString(receipt, "cashBackAmount").equals("NA")) {
            formatter.tip = Double.parseDouble(formatter.optString(receipt, "cashBackAmount"));
        }
        // Types 13 and 14, and type 2, read cashBack into subtotal when it is present and not
        // "NA". Types 10 and 11, and type 15 for one acquirer, only rebuild the title. Every other
        // type leaves subtotal untouched.
        if (!formatter.version.equalsIgnoreCase("13") && !formatter.version.equalsIgnoreCase("14")) {
            if (!formatter.version.equalsIgnoreCase("10") && !formatter.version.equalsIgnoreCase("11")) {
                if (formatter.version.equalsIgnoreCase("15") && formatter.merchantName.equals("HDFC")) {
                    formatter.buildTitle(formatter.header, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
                } else if (formatter.version.equalsIgnoreCase("2")) {
                    String cashBack = formatter.optString(receipt, "cashBack");
                    formatter.buildTitle(formatter.header, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
                    if (cashBack != null && !cashBack.equalsIgnoreCase("NA")) {
                        formatter.subtotal = Double.parseDouble(formatter.optString(receipt, "cashBack"));
                    }
                    String.format("%.2f", formatter.subtotal);
                }
            } else {
                formatter.buildTitle(formatter.header, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
            }
        } else {
            String cashBack = formatter.optString(receipt, "cashBack");
            formatter.buildTitle(formatter.header, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
            if (cashBack != null && !cashBack.equalsIgnoreCase("NA")) {
                formatter.subtotal = Double.parseDouble(formatter.optString(receipt, "cashBack"));
            }
            String.format("%.2f", formatter.subtotal);
        }
        StringBuilder rupeeBuilder = UiHelper.appendToNewBuilder("\u20B9");
        // Rupee sign plus the total to two decimals; for example, total 150.5 gives "₹150.50".
        formatter.referenceNumber = UiHelper.formatAndAppend("%.2f", new Object[]{formatter.total}, rupeeBuilder);
        // Both branches set tax, the printed total, to total plus subtotal; for example, 100 plus
        // a cashback of 20 gives 120.00.
        if (formatter.merchantName.equalsIgnoreCase("ICICI") && !formatter.optString(receipt, "transactionType").equals("2")) {
            formatter.total = formatter.total;
            formatter.tax = formatter.total + formatter.subtotal;
        } else {
            formatter.tax = formatter.total + formatter.subtotal;
        }
        // When the terminal allows cashback and cashBackAmount is present, tax is replaced by
        // total plus tip; for example, 100 plus 5 gives 105.00.
        if (formatter.activity.isCashbackAllowed() && !formatter.optString(receipt, "cashBackAmount").equals("NA")) {
            formatter.tax = formatter.total + formatter.tip;
        }
        // Status codes 1, 3, 8 and 9 print as declined, and 2 and 7 as approved. Any other code
        // leaves authCode and signature as the formatter already had them.
        if (result.equals("1") || result.equals("3") || result.equals("8") || result.equals("9")) {
            formatter.authCode = "\n Transaction Declined";
            formatter.signature = "Transaction Declined";
        } else if (result.equals("2") || result.equals("7")) {
            formatter.authCode = "\n Transaction Approved";
            formatter.signature = "Transaction Approved";
        }
        // terminalId and batchNumber hold the card-row label and value. "0" in either one marks
        // types with no card row, which the detail block checks later.
        if (formatter.version.equalsIgnoreCase("21")) {
            formatter.terminalId = "Customer No.";
            formatter.batchNumber = formatter.optString(receipt, "cardNumber");
        } else if (formatter.version.equalsIgnoreCase("10")) {
            formatter.terminalId = "0";
            formatter.batchNumber = "0";
        } else if (formatter.version.equalsIgnoreCase("11")) {
            formatter.terminalId = "Cheque/Coupon No.";
            formatter.batchNumber = formatter.optString(receipt, "cardNumber");
        } else if (formatter.version.equalsIgnoreCase("19")) {
            formatter.terminalId = "0";
            formatter.batchNumber = "0";
        } else {
            formatter.terminalId = "Card No.";
            formatter.batchNumber = formatter.currency + "  " + formatter.optString(receipt, "cardNumber");

        }
        try {
            // A verification note is chosen only when the transaction is not declined. PIN
            // verification is checked first, then the listed non-card types get an empty note, and
            // then a captured signature. If none of these applies, note keeps its previous value.
            if (!formatter.authCode.endsWith("Declined")) {
                if ((receipt.has("isPinVerified")) && receipt.getBoolean("isPinVerified")) {
                    if (receipt.has("signature") && formatter.optString(receipt, "signature") != null && (!formatter.optString(receipt, "signature").equals("")) && (!formatter.optString(receipt, "signature").equalsIgnoreCase("NA"))) {
                        formatter.note = "PIN VERIFIED OK\n SIGNATURE CAPTURED";
                    } else {
                        formatter.note = "PIN VERIFIED OK\n SIGNATURE NOT REQUIRED";
                    }
                } else if (formatter.version.equalsIgnoreCase("2") || formatter.version.equalsIgnoreCase("10") ||
                        formatter.version.equalsIgnoreCase("11") || formatter.version.equalsIgnoreCase("19") ||
                        formatter.version.equalsIgnoreCase("21") || formatter.version.equalsIgnoreCase("22") ||
                        formatter.version.equalsIgnoreCase("24")) {
                    formatter.note = "";
                } else if (receipt.has("signature") && formatter.optString(receipt, "signature") != null && (!formatter.optString(receipt, "signature").equals("")) && (!formatter.optString(receipt, "signature").equalsIgnoreCase("NA"))) {
                    formatter.note = "SIGNATURE CAPTURED";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String businessName = formatter.optString(receipt, "businessName");
        String batchNo = formatter.optString(receipt, "batchNumber");
        String billNumber = formatter.optString(receipt, "billNumber");
        // The merchant id is left blank for one acquirer and taken from merchantId for all others.
        String midText = formatter.optString(receipt, "acquirerName") != null && formatter.optString(receipt, "acquirerName").equals("HDFC") ? "" : formatter.optString(receipt, "merchantId");
        formatter.merchantName = formatter.optString(receipt, "acquirerName");

        // pad the merchant id to 12 characters
        StringBuffer padding = new StringBuffer();
        // Pads the merchant id to twelve characters before "\nTID"; for example, "12345" gets
        // seven spaces. Ids of twelve or more characters get no padding.
        if (midText.length() < 12) {
            Logger.logMessage(UiHelper.appendToNewBuilder("--").append(12 - midText.length()).toString());
            int len = 12 - midText.length();
            for (int j = len; j >= 1; j--) {
                padding.append(" ");
            }
        }

        Bundle params = new Bundle();
        // The font path is passed to the printer only when it resolved to a non-empty value, so a
        // null path from the cache-dir branch sends no font.
        if (!TextUtils.isEmpty(typefacePath)) {
            params.putString("typefacePath", typefacePath);
        }
        ArrayList<PrintLine> printLines = new ArrayList<PrintLine>();
        ArrayList<PrintLine> logoLines = new ArrayList<PrintLine>();
        // The header row is the business name and, on the next line, the acquirer name with "
        // BANK" added unless the acquirer is "NA".
        String payload = UiHelper.appendTwoStrings(businessName, "\n").append(formatter.merchantName).append((formatter.merchantName.equalsIgnoreCase("NA") ? "" : " BANK")).toString();
        PrintLine printLine = new PrintLine(payload, 1);
        printLine.alignment = Gravity.CENTER;
        printLine.spacing = 1;
        printLines.add(printLine);
        // Each of these rows puts a label prefix in front of the receipt field named by the key
        // argument, such as date with time, MID with TID, and batch with invoice.
        String line = DeviceHelper.appendServiceResult(formatter, receipt, "time", UiHelper.appendToNewBuilder("DATE: ").append(formatter.optString(receipt, "date")).append(" TIME: "));
        printLines.add(new PrintLine(line, 1));
        line = DeviceHelper.appendServiceResult(formatter, receipt, "terminalId", UiHelper.appendTwoStrings("MID: ", midText).append(padding.toString()).append("\nTID: "));
        printLines.add(new PrintLine(line, 1));
        line = DeviceHelper.appendServiceResult(formatter, receipt, "invoiceNumber", UiHelper.appendThreeStrings("BATCH NO: ", batchNo, " INVOICE: "));
        printLines.add(new PrintLine(line, 1));
        // The description row appears only when billNumber is neither "NA" nor empty.
        if (!billNumber.equalsIgnoreCase("NA") && !billNumber.equals("")) {
            billNumber = UiHelper.concatTwoStrings("DESCRIPTION: \n", billNumber);
            printLine = new PrintLine(billNumber, 1);
            printLine.indent = 30;
            printLines.add(printLine);
        }

        if (!formatter.optString(receipt, "enquiryId").equals("NA")) {
            String enquiryId = DeviceHelper.appendServiceResult(formatter, receipt, "enquiryId", UiHelper.appendToNewBuilder("Enquiry Id: "));
            printLines.add(new PrintLine(enquiryId, 1));
        }
        if (!formatter.optString(receipt, "cashbackCode").equals("NA")) {
            String cashbackCode = DeviceHelper.appendServiceResult(formatter, receipt, "cashbackCode", UiHelper.appendToNewBuilder("Cashback Code: "));
            printLines.add(new PrintLine(cashbackCode, 1));
        }

        // A centred approved or declined banner, taken from the status mapping above.
        payload = formatter.signature;
        printLine = new PrintLine(payload, 1);
        printLine.alignment = Gravity.CENTER;
        printLine.spacing = 1;
        printLines.add(printLine);

        String transactionType = formatter.version;
        String transactionLabel;
        // Maps the transactionType code to its printed label. Any code not listed, including an
        // empty one, prints as "Sale".
        switch (transactionType) {
            case "2":
                transactionLabel = "Void";
                break;
            case "3":
                transactionLabel = "Settle";
                break;
            case "4":
                transactionLabel = "Refund";
                break;
            case "5":
                transactionLabel = "Reverse";
                break;
            case "6":
                transactionLabel = "Batch";
                break;
            case "7":
                transactionLabel = "Tip";
                break;
            case "8":
                transactionLabel = "PreAuth";
                break;
            case "9":
                transactionLabel = "Sale Complete";
                break;
            case "10":
                transactionLabel = "Cash";
                break;
            case "11":
                transactionLabel = "Cheque";
                break;
            case "13":
                transactionLabel = "PWCB";
                break;
            case "14":
                transactionLabel = "CBWP";
                break;
            case "21":
                transactionLabel = "WALLET";
                break;
            case "22":
                transactionLabel = "UPI";
                break;
            case "24":
                transactionLabel = "BHARAT QR";
                break;
            case "28":
                transactionLabel = "INSTANT DISCOUNT";
                break;
            case "29":
                transactionLabel = "BALANCE ENQUIRY";
                break;
            case "36":
                transactionLabel = "CASH WITHDRAWAL";
                break;
            default:
                transactionLabel = "Sale";
                break;
        }

        printLine = new PrintLine(transactionLabel, 1);
        printLine.alignment = Gravity.CENTER;
        printLine.spacing = 1;
        printLines.add(printLine);
        // Types 10, 11, 19, 21 and 22 skip the whole card and amount detail block, so they print
        // only the divider, the total and the footer.
        if (!formatter.version.equals("10") && !formatter.version.equals("11") && !formatter.version.equals("19") && !formatter.version.equals("21") && !formatter.version.equals("22")) {
            // The card row is skipped when the type set either card field to "0". For the default
            // "Card No." label, the card type is printed first as its own centred row.
            if (!(formatter.terminalId.equals("0") || formatter.batchNumber.equals("0"))) {
                if (formatter.terminalId.equals("Card No.")) {
                    printLine = new PrintLine(formatter.merchantId, 1);
                    printLine.alignment = Gravity.CENTER;
                    printLine.spacing = 1;
                    printLine.indent = 30;
                    printLines.add(printLine);
                }
                String cardLine = formatter.terminalId + " " + formatter.optString(receipt, "cardNumber") + "  " + formatter.currency;
                printLines.add(new PrintLine(cardLine, 1));
            }
            String apprNo = UiHelper.appendToNewBuilder("APPR CODE: ").append(formatter.time).toString();
            printLines.add(new PrintLine(apprNo, 1));

            String rrn = UiHelper.appendToNewBuilder("RRN: ").append(formatter.date).toString();
            printLines.add(new PrintLine(rrn, 1));

            String txnId = UiHelper.appendToNewBuilder("TXN ID: ").append(formatter.cardNumber).toString();
            printLines.add(new PrintLine(txnId, 1));

            // Each optional EMV row is added only when its receipt field is not "NA".
            if (!formatter.optString(receipt, "applicationId").equals("NA")) {
                String aid = DeviceHelper.appendServiceResult(formatter, receipt, "applicationId", UiHelper.appendToNewBuilder("AID: "));
                printLines.add(new PrintLine(aid, 1));
            }
            if (!formatter.optString(receipt, "tvr").equals("NA")) {
                String tvr = DeviceHelper.appendServiceResult(formatter, receipt, "tvr", UiHelper.appendToNewBuilder("TVR: "));
                printLines.add(new PrintLine(tvr, 1));
            }
            if (!formatter.optString(receipt, "tsi").equals("NA")) {
                String tsi = DeviceHelper.appendServiceResult(formatter, receipt, "tsi", UiHelper.appendToNewBuilder("TSI: "));
                printLines.add(new PrintLine(tsi, 1));
            }
            if (!formatter.optString(receipt, "ac").equals("NA")) {
                String ac = DeviceHelper.appendServiceResult(formatter, receipt, "ac", UiHelper.appendToNewBuilder("AC/TC: "));

                printLine = new PrintLine(ac, 1);
                printLine.indent = 30;
                printLines.add(printLine);
            }
            if (!formatter.referenceNumber.equals("0.00")) {
                StringBuilder stringBuilder = UiHelper.appendToNewBuilder("BASE AMOUNT    : Rs.");
                printLine = new PrintLine(UiHelper.formatAndAppend("%.2f", new Object[]{formatter.total}, stringBuilder), 1);
                printLine.alignment = Gravity.CENTER;
                printLine.spacing = 1;
                printLines.add(printLine);
            }

            String.valueOf(formatter.subtotal);
            // String.valueOf(0.0) is "0.0", so the cashback row is hidden while subtotal is zero;
            // for example, a subtotal of 20 prints "Rs.20.00".
            if (!String.valueOf(formatter.subtotal).equals("0.0")) {
                StringBuilder stringBuilder = UiHelper.appendToNewBuilder("CASHBACK AMOUNT: Rs.");
                printLine = new PrintLine(UiHelper.formatAndAppend("%.2f", new Object[]{formatter.subtotal}, stringBuilder), 1);
                printLine.alignment = Gravity.CENTER;
                printLines.add(printLine);
            }
            formatter.optString(receipt, "cashBackAmount");
            // The instant-discount row uses the same condition as the tip-based total above, so it
            // always matches the printed total.
            if (terminal.isCashbackAllowed() && !formatter.optString(receipt, "cashBackAmount").equals("NA")) {
                StringBuilder stringBuilder = UiHelper.appendToNewBuilder("INSTANT DISCOUNT: Rs.");
                printLines.add(new PrintLine(UiHelper.formatAndAppend("%.2f", new Object[]{formatter.tip}, stringBuilder), 1));
            }

            if (!formatter.receiptNumber.equals("0.00")) {
                StringBuilder stringBuilder = UiHelper.appendToNewBuilder("TIP AMOUNT     : Rs.");
                printLines.add(new PrintLine(UiHelper.formatAndAppend("%.2f", new Object[]{0.0}, stringBuilder), 1));
            }
        }
        printLine = new PrintLine("----------------------------------------------------", 1);
        printLine.alignment = Gravity.CENTER;
        printLine.spacing = 1;
        printLines.add(printLine);

        // For example, a tax of 120 prints "TOTAL AMOUNT   : Rs.120.00" followed by a blank line.
        payload = UiHelper.appendToNewBuilder("TOTAL AMOUNT   : Rs.").append(String.format("%.2f", Double.valueOf(formatter.tax))).append("\n").toString();
        printLine = new PrintLine(payload, 1);
        printLine.alignment = Gravity.CENTER;
        printLines.add(printLine);
        // The verification note row appears only when a note was set.
        if (!formatter.note.equalsIgnoreCase("")) {
            printLine = new PrintLine(formatter.note, 1);
            printLine.alignment = Gravity.CENTER;
            printLines.add(printLine);
        }
        printLine = new PrintLine("-------------------------------", 1);
        printLine.alignment = Gravity.CENTER;
        printLines.add(printLine);
        payload = formatter.header.trim();
        printLine = new PrintLine(payload, 1);
        printLine.alignment = Gravity.CENTER;
        printLine.spacing = 1;
        printLines.add(printLine);
        payload = UiHelper.appendStringsAndReturn(UiHelper.appendToNewBuilder("\n"), formatter.appName, "\n");
        printLine = new PrintLine(payload, 1);
        printLine.alignment = Gravity.CENTER;
        printLines.add(printLine);
        printLine = new PrintLine("*** CUSTOMER COPY ***", 1);
        printLine.alignment = Gravity.CENTER;
        printLines.add(printLine);
        printLine = new PrintLine("1.1.1", 1);
        printLine.alignment = Gravity.CENTER;
        printLines.add(printLine);
        // A blank row with an indent of 100 closes the body job.
        printLine = new PrintLine("", 1);
        printLine.alignment = Gravity.CENTER;
        printLine.indent = 100;
        printLines.add(printLine);

        try {
            // The acquirer name is passed to prepareBase64, and the Base64 result is decoded into
            // a bitmap. That bitmap is the only row of the separate logo job.
            byte[] icon = Base64.decode(ByteUtils.prepareBase64(formatter.merchantName), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            PrintLine logoLine = new PrintLine("", 1);
            logoLine.image = bmp;
            logoLine.alignment = Gravity.CENTER;
            logoLines.add(logoLine);

            // The logo job is sent first and the body one second later, each with its own
            // callback. A RemoteException or an interrupt is only logged, so a failure can leave
            // the logo printed without the body.
            printer.printMultipleApps(logoLines, new PrintCallback(formatter), params);
            Thread.sleep(1000);
            printer.printMultipleApps(printLines, new ResultPrintCallback(formatter, messageListener), params);

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /** Told the terminal's progress and result messages. */
    public interface MessageListener {
        /**
         * Receives the status text that messageListener dispatches on.
         */
        void onMessage(String message);
    }

    /** A listener of the terminal's card search events. */
    public interface EventCallback {
    }

    /**
     * The message listener of this printer's transaction: it shows messages on the session and
     * gives the terminal flow this printer (outer/owner) for its handler, session, amount and
     * context.
     */
    public class DialogHelper implements MessageListener {
        /**
         * Both fields point to the same enclosing printer instance.
         */
        public final ReceiptPrinter2 outer = ReceiptPrinter2.this;
        public final ReceiptPrinter2 owner = ReceiptPrinter2.this;

        @Override
        public void onMessage(String message) {
            // The default only echoes the text to the terminal; the messageListener field replaces
            // this with its own dispatch.
            showMessage(message);
        }

        public void showMessage(String message) {
            terminal.showCommand(message);
        }
    }

    /**
     * Does nothing for an empty object. Otherwise it sets the terminal's tag-8A value and passes
     * the controller the "91" entry first, followed by every other tag in key-iteration order.
     */
    public void sendTlvData(JSONObject jsonObject) {
        if (jsonObject.length() > 0) {
            try {
                Iterator<String> iter = jsonObject.keys();
                String dataString = "";
                String s91 = "";
                String result = "";
                String s8A = "";
                // build tag + length + value strings from the response fields
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jsonObject.getString(key);
                    if (key.equals("8A")) {
                        s8A = jsonObject.getString(key);
                        terminal.emvTag8A = s8A;
                        // dataString uses a fixed length of "02" and is only logged; the
                        // controller gets the raw 8A value as its own argument.
                        dataString = key + "02" + value;
                    } else if (key.equals("91")) {
                        // The length is half the hex string's length as two uppercase hex digits;
                        // for example, a sixteen-character value gets "08". An odd length rounds
                        // down, and a result over 255 gives more than two digits.
                        s91 = key + String.format("%02X", (value.length() / 2)) + value;
                    } else {
                        result = result + key + String.format("%02X", (value.length() / 2)) + value;
                    }
                }
                Logger.logMessage("result+dataString::" + dataString + s91 + result);
                // When the response has no "91" or "8A" key, the matching argument is empty.
                EmvPbocController.getInstance().onSetOnlineProcResponse(s91 + result, s8A);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
