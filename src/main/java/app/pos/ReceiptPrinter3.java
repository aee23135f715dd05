/*
 * Turns a transaction-result JSON object into a printed customer receipt on the terminal's printer
 * service. print reads every value through getStringOrNA, which turns missing, empty, "null" or
 * unreadable entries into "NA". It stores the results in the public fields, derives the amounts,
 * status, number label and verification line, then sends formatted lines to terminal.rfService one
 * call at a time. One Bundle of print options is reused and changed between calls, so each block
 * sets its own font, bold and align keys before printing. buildAgreementText supplies the footer
 * text, and printListener is registered only after all lines are queued.
 */
package app.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import in.co.gurupay.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.callback.PrinterListener;
import app.ui.util.UiHelper;

public class ReceiptPrinter3 {
    /**
     * These public fields are outputs of print rather than inputs: print assigns each one before
     * it prints it, so setting them beforehand has no effect on the receipt.
     */
    public String cardHolder;
    public String transactionMode;
    public String approvalCode;
    public String acquirerName;
    public String retrievalRef;
    public String transactionId;
    public String referenceNumber;

    public String cardType;
    public String cardNumber;
    public String tipAmount;
    public String rupeeAmount;
    public String numberLabel;
    public String statusText = "";
    public String statusHeader = "";

    /**
     * The default "1" is replaced on every print call. If the JSON lacks the key, the field
     * becomes "NA", which matches no branch and falls through to the "Sale" label and the "Card
     * No." number line.
     */
    public String transactionType = "1";
    public String verifiedMessage = "";
    public String agreementText;
    public double cashBack = 0.00;
    public double cashBackAmount = 0.00;
    public double totalAmount = 0.00;
    public double baseAmount = 0.00;

    public Context context;
    /**
     * Bound once, when the instance is built. All printer calls and both cashback checks go
     * through this field, not through the posApplication argument of print.
     */
    public PosApplication terminal = ActionEvents.instance.getPosApplication();

    /**
     * Work happens in two phases. First every receipt value is computed into fields, then, only if
     * the printer service exists, the lines are sent in order: header, ids, status, type label,
     * the detail block, total, verification, footer. A RemoteException from any printData or
     * printWithOptions call leaves print at that line, with the earlier lines already sent.
     */
    public void print(PosApplication posApplication, Context context, JSONObject jsonObject) throws RemoteException {
        this.context = context;
        String status = getStringOrNA(jsonObject, "statusCode");
        acquirerName = getStringOrNA(jsonObject, "acquirerName");
        transactionType = getStringOrNA(jsonObject, "transactionType").toString();
        transactionMode = getStringOrNA(jsonObject, "transactionMode").toUpperCase();
        approvalCode = getStringOrNA(jsonObject, "approvalCode");
        transactionId = getStringOrNA(jsonObject, "transactionId");
        referenceNumber = getStringOrNA(jsonObject, "retrievalReferenceNumber");
        // getStringOrNA already returns "NA" for an empty value, so a missing or empty RRN prints
        // as "NA" either way.
        retrievalRef = !referenceNumber.equals("") ? referenceNumber : "NA";
        cardType = getStringOrNA(jsonObject, "cardType");
        // getStringOrNA matches "null" case-insensitively, so both a missing name and a literal
        // null give "". The name line in the footer then prints empty.
        cardHolder = (!getStringOrNA(jsonObject, "cardHolderName").equals("NA") && !getStringOrNA(jsonObject, "cardHolderName").equals("null") ? getStringOrNA(jsonObject, "cardHolderName") : "");
        tipAmount = "0.00";

        String cashbackCode = getStringOrNA(jsonObject, "cashBackCode");
        String enquiryId = getStringOrNA(jsonObject, "enquiryId");

        // Double.parseDouble is not guarded. A non-numeric amount such as "12,50" throws
        // NumberFormatException, which is not caught in print and propagates to the caller before
        // anything prints.
        if (!getStringOrNA(jsonObject, "amount").equals("NA") && !getStringOrNA(jsonObject, "amount").equals("")){
            baseAmount = Double.parseDouble(getStringOrNA(jsonObject, "amount"));
        }
        // Only the agreementText field set by this call is used later. The returned Spanned is not
        // read in print.
        buildAgreementText(cardHolder, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
        String.format("%.2f", totalAmount);

        // Parsed for every transaction type whenever the key is present. It only affects the
        // receipt when terminal.isCashbackAllowed() is true.
        if (!getStringOrNA(jsonObject, "cashBackAmount").equals("NA")) {
            cashBackAmount = Double.parseDouble(getStringOrNA(jsonObject, "cashBackAmount"));
        }
        // cashBack is only assigned for types "13", "14" and "2". For other types it stays 0.00.
        cashBack = 0.00;
        // Transaction types "13" and "14" read cashBack from the JSON key "cashBack", so it can be
        // added into the total. Types "10", "11", and "15" with one acquirer only reset the
        // agreement text.
        if (transactionType.equalsIgnoreCase("13")
                || transactionType.equalsIgnoreCase("14")) {

            String surcharge = getStringOrNA(jsonObject, "cashBack");
            buildAgreementText(cardHolder, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");

            if (surcharge != null && !surcharge.equalsIgnoreCase("NA")) {
                cashBack = Double.parseDouble(getStringOrNA(jsonObject, "cashBack"));
            }
            String.format("%.2f", cashBack);

        } else if (transactionType.equalsIgnoreCase("10") || transactionType.equalsIgnoreCase("11")) {
            buildAgreementText(cardHolder, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");

        } else if (transactionType.equalsIgnoreCase("15") && acquirerName.equals("HDFC")) {
            buildAgreementText(cardHolder, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");

        } else if (transactionType.equalsIgnoreCase("2")) {
            String surChargeAmt = getStringOrNA(jsonObject, "cashBack");
            buildAgreementText(cardHolder, "I AGREE TO PAY AS PER THE CARD  ISSUER AGREEMENT");
            if (surChargeAmt != null && !surChargeAmt.equalsIgnoreCase("NA")) {
                cashBack = Double.parseDouble(getStringOrNA(jsonObject, "cashBack"));
            }
            String.format("%.2f", cashBack);
        }

        // Built from baseAmount as parsed, before the acquirer-specific tip subtraction below. The
        // detail block compares it against "0.00" to decide whether to print the base line.
        rupeeAmount = UiHelper.formatStringAndAppend("%.2f", new Object[]{baseAmount}, UiHelper.appendToNewBuilder("\u20b9"));

        // tipAmount is always "0.00" at this point, so both branches give the same total. For
        // example, base 100.00 with cashBack 20.00 gives totalAmount 120.00, and baseAmount stays
        // 100.00.
        if (acquirerName.equalsIgnoreCase("ICICI") && !getStringOrNA(jsonObject, "transactionType").equals("2")) {
            totalAmount = baseAmount + cashBack;
            baseAmount -= Double.parseDouble(tipAmount);
        } else {
            totalAmount = baseAmount + cashBack + Double.parseDouble(tipAmount);
        }

        // This overwrites the total computed above and drops cashBack. For example, base 100.00,
        // cashBack 20.00 and cashBackAmount 5.00 give 105.00 rather than 125.00. The "INSTANT
        // DISCOUNT" line later uses the same condition, so that line appears exactly when this
        // override happened.
        if (terminal.isCashbackAllowed() && !getStringOrNA(jsonObject, "cashBackAmount").equals("NA"))
            totalAmount = baseAmount + cashBackAmount;

        // Status "1", "3", "8" and "9" count as declined, and "2" and "7" as approved. Any other
        // code leaves statusHeader and statusText as they were (empty on a new instance).
        if (status.equals("1") || status.equals("3") || status.equals("8") || status.equals("9")) {
            statusHeader = "\n Transaction Declined";
            statusText = "Transaction Declined";

        } else if (status.equals("2") || status.equals("7")) {
            statusHeader = "\n Transaction Approved";
            statusText = "Transaction Approved";
        }


        // The value "0" in numberLabel and cardNumber marks "no number line". Customer and cheque
        // types use their own labels. Every other type gets "Card No.", and cardNumber is prefixed
        // with the upper-cased transaction mode.
        if (transactionType.equalsIgnoreCase("21")) {
            numberLabel = "Customer No.";
            cardNumber = getStringOrNA(jsonObject, "cardNumber");
        } else if (transactionType.equalsIgnoreCase("10")) {
            numberLabel = "0";
            cardNumber = "0";
        }else if (transactionType.equalsIgnoreCase("11")) {
            numberLabel = "Cheque/Coupon No.";
            cardNumber = getStringOrNA(jsonObject, "cardNumber");
        } else if (transactionType.equalsIgnoreCase("19")) {
            numberLabel = "0";
            cardNumber = "0";
        } else {
            numberLabel = "Card No.";
            cardNumber = transactionMode + "  " + getStringOrNA(jsonObject, "cardNumber");
        }

        // A declined status leaves verifiedMessage empty. A non-boolean "isPinVerified" makes
        // getBoolean throw JSONException, which is caught, and the message is then also left
        // empty.
        verifiedMessage = "";
        try {
           // Checks statusHeader rather than the status code, so only codes 1, 3, 8 and 9 suppress
           // the message. An unrecognised code leaves statusHeader empty and still allows a
           // verification line.
           if (!statusHeader.endsWith("Declined")) {
                // A PIN-verified transaction always gets a "PIN VERIFIED OK" line, whatever its
                // type. Only the second half of the message depends on whether a usable signature
                // was captured.
                if (jsonObject.has("isPinVerified") && jsonObject.getBoolean("isPinVerified")) {
                    // A signature is usable only when the key exists and getStringOrNA does not
                    // give "NA", which covers absent, empty and "null" values. The null and empty
                    // tests cannot fail, because getStringOrNA returns "NA" in those cases.
                    if (jsonObject.has("signature") && getStringOrNA(jsonObject, "signature") != null && !getStringOrNA(jsonObject, "signature").equals("") && !getStringOrNA(jsonObject, "signature").equalsIgnoreCase("NA")) {
                        verifiedMessage = "PIN VERIFIED OK\n SIGNATURE CAPTURED";
                    } else {
                        verifiedMessage = "PIN VERIFIED OK\n SIGNATURE NOT REQUIRED";
                    }


                } else if (transactionType.equalsIgnoreCase("2") || transactionType.equalsIgnoreCase("10") || transactionType.equalsIgnoreCase
                        ("11") || transactionType.equalsIgnoreCase("19") || transactionType.equalsIgnoreCase("21") || transactionType
                        .equalsIgnoreCase("22") || transactionType.equalsIgnoreCase("24")) {
                    // These types never print a verification line unless PIN verification was
                    // reported. Types 10, 11, 19, 21 and 22 also skip the whole card detail block
                    // later.
                    verifiedMessage = "";
                } else {
                   // Without a usable signature, verifiedMessage stays "".
                   if (jsonObject.has("signature") && getStringOrNA(jsonObject, "signature") != null && !getStringOrNA(jsonObject, "signature").equals("") && !getStringOrNA(jsonObject, "signature").equalsIgnoreCase("NA")) {
                        verifiedMessage = "SIGNATURE CAPTURED";
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String businessName = getStringOrNA(jsonObject, "businessName");
        String batchNo = getStringOrNA(jsonObject, "batchNumber");
        String description = getStringOrNA(jsonObject, "billNumber");
        // The merchant id is left blank for one acquirer code. For every other acquirer it comes
        // from "merchantId", which prints as "NA" when absent.
        String mId = "";
        if (getStringOrNA(jsonObject, "acquirerName") != null && getStringOrNA(jsonObject, "acquirerName").equals("HDFC")) {
            mId = "";
        } else {

            mId = getStringOrNA(jsonObject, "merchantId");

        }

        acquirerName = getStringOrNA(jsonObject, "acquirerName");

        // Pads the merchant id to 12 characters
        StringBuffer sb = new StringBuffer();
        // The padding is appended after the id on the MID line. For example, "12345" (5
        // characters) gets 7 spaces, a blank id gets 12, and an id of 12 or more characters gets
        // none.
        if (mId.length() < 12) {
            Logger.logMessage("--" + (12 - mId.length()));
            for (int i = (12 - mId.length()); i >= 1; i--) {
                sb.append(" ");
            }
        }


        // This Bundle is the only options object passed to the printer calls. Later putInt calls
        // overwrite keys in place, so whatever a block does not reset carries over from the
        // previous block. The second "align" put replaces the first.
        Bundle param = new Bundle();
        param.putInt("font", 1);
        param.putInt("align", 2);
        param.putString("fontStyle", "/system/fonts/DroidSansMono.ttf");
        param.putInt("align", 0);

        // Returning here skips all printing and the listener registration, but the fields above
        // have already been updated from the JSON.
        if (null == terminal.rfService)
            return;

        Bundle bundle = new Bundle();
        Bitmap logo = null;

        // acquirerName is never null here, because getStringOrNA returns "NA" instead, so the
        // string switch cannot throw. An unlisted acquirer code leaves logo null, and the size
        // keys are then not put into bundle.
        switch (acquirerName) {

            case "YES":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_yes_bank);
                break;
            case "UNITED":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_united_bank);
                break;
            case "JNK":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_jnk_bank);
                break;
            case "IDBI":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_idbi_bank);
                break;
            case "ICICI":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_icici);
                break;
            case "HDFC":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_hdfc);
                break;
            case "KOTAK":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_kotak_bank);
                break;
            case "AXIS":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_axis_bank);
                break;
            case "RBL":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_rbl);
                break;
            case "CUB":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_cub);
                break;
            case "BOI":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_boi);
                break;
            case "BOB":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_bob);
                break;
            case "AMEX":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_amex);
                break;
            case "PNB":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_pnb);
                break;
            case "NA":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_hdfc);
                break;
            case "GP":
            case "GPSRILANKA":
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_receipt_gp);
                break;
            default:
                logo = null;
                break;
        }

        if (logo != null) {
            int height = logo.getHeight();
            int width = logo.getWidth();
            bundle.putInt("width", width);
            bundle.putInt("height", height);

            // The offset is half the space left on a 384-unit row. For example, a width of 200
            // gives (384 - 200) / 2 = 92.
            bundle.putInt("offset", (384 - width) / 2);
        }
        terminal.rfService.setGrayLevel(1);

        param.putInt("font", 1);
        param.putInt("align", 1);
        // Prints the header as the business name, a newline, then the acquirer code followed by "
        // BANK". The suffix is skipped when the acquirer is "NA".
        terminal.rfService.printData(param, UiHelper.appendTwoStrings(businessName, "\n").append(acquirerName).append(acquirerName.equalsIgnoreCase("NA") ? "" : " BANK").append("\n").toString());

        param.putInt("font", 0);
        param.putInt("align", 0);
        terminal.rfService.printData(param, UiHelper.appendToNewBuilder("DATE: ").append(getStringOrNA(jsonObject, "date")).append(" TIME: ").append(getStringOrNA(jsonObject, "time")).append("\n").toString());
        terminal.rfService.printData(param, UiHelper.appendTwoStrings("MID: ", mId).append(sb.toString()).append("\nTID: ").append(getStringOrNA(jsonObject, "terminalId")).append("\n").toString());
        terminal.rfService.printData(param, UiHelper.appendThreeStrings("BATCH NO: ", batchNo, " INVOICE: ").append(getStringOrNA(jsonObject, "invoiceNumber")).append("\n").toString());
        // The bill number is printed as a description only when present. getStringOrNA never
        // returns "", so the "NA" test alone decides this.
        if (!description.equalsIgnoreCase("NA") && !description.equals("")) {
            terminal.rfService.printData(param, "DESCRIPTION: \n" + description + "\n");
        }
        // Optional lines like this one print only when their JSON key has a real value.
        if (!getStringOrNA(jsonObject, "enquiryId").equals("NA")) {
            terminal.rfService.printData(param, UiHelper.appendToNewBuilder("Enquiry Id: ").append(getStringOrNA(jsonObject, "enquiryId")).append("\n").toString());
        }
        if (!getStringOrNA(jsonObject, "cashbackCode").equals("NA")) {
            terminal.rfService.printData(param, UiHelper.appendToNewBuilder("Cashback Code: ").append(getStringOrNA(jsonObject, "cashbackCode")).append("\n").toString());
        }

        param.putInt("bold", 0);
        param.putInt("align", 1);
        // For a status code outside the declined and approved sets, statusText is empty and only a
        // blank line is printed.
        terminal.rfService.printData(param, statusText + "\n");

        // Receipt label for the transaction type code
        terminal.rfService.printData(param, new StringBuilder().append(transactionType.equalsIgnoreCase("2") ? "Void" :
                transactionType.equalsIgnoreCase("3") ? "Settle" :
                        transactionType.equalsIgnoreCase("4") ? "Refund" :
                                transactionType.equalsIgnoreCase("5") ? "Reverse" :
                                        transactionType.equalsIgnoreCase("6") ? "Batch" :
                                                transactionType.equalsIgnoreCase("7") ? "Tip" :
                                                        transactionType.equalsIgnoreCase("8") ? "PreAuth" :
                                                                transactionType.equalsIgnoreCase("9") ? "Sale Complete" :
                                                                        transactionType.equalsIgnoreCase("10") ? "Cash" :
                                                                                transactionType.equalsIgnoreCase("11") ? "Cheque" :
                                                                                        transactionType.equalsIgnoreCase("13") ? "PWCB" :
                                                                                                transactionType.equalsIgnoreCase("14") ? "CBWP" :
                                                                                                        transactionType.equalsIgnoreCase("24") ? "BHARAT QR" :
                                                                                                                transactionType.equalsIgnoreCase("28") ? "INSTANT DISCOUNT" : "Sale"
        ).append("\n").toString());



        // Cash, cheque, customer-number and types 19 and 22 skip the whole detail block: card
        // line, approval code, RRN, transaction id, EMV tags and the amount breakdown. They go
        // straight to the total.
        if (!transactionType.equals("10") && !transactionType.equals("11") && !transactionType.equals("19") && !transactionType.equals("21") && !transactionType.equals("22")) {
            if (!numberLabel.equals("0") && !cardNumber.equals("0")) {

                // The card type line is added only under the default "Card No." label. The number
                // line itself is rebuilt from the raw JSON "cardNumber" and the mode, not from the
                // cardNumber field.
                if (numberLabel.equals("Card No.")) {
                    param.putInt("bold", 0);
                    param.putInt("align", 1);
                    terminal.rfService.printData(param, cardType + "\n");
                }

                param.putInt("bold", 0);
                param.putInt("align", 0);
                terminal.rfService.printData(param, numberLabel + " " + getStringOrNA(jsonObject, "cardNumber") + "  " + transactionMode + "\n");
            }

            param.putInt("bold", 0);
            param.putInt("align", 0);
            terminal.rfService.printData(param, UiHelper.appendToNewBuilder("APPR CODE: ").append(approvalCode).append("\n").toString());

            terminal.rfService.printData(param, UiHelper.appendToNewBuilder("RRN: ").append(retrievalRef).append("\n").toString());

            terminal.rfService.printData(param, UiHelper.appendToNewBuilder("TXN ID: ").append(transactionId).append("\n").toString());
            // The AID, TVR, TSI and AC/TC lines are each printed independently, whenever their key
            // has a value.
            if (!getStringOrNA(jsonObject, "applicationId").equals("NA")) {
                terminal.rfService.printData(param, UiHelper.appendToNewBuilder("AID: ").append(getStringOrNA(jsonObject, "applicationId")).append("\n").toString());
            }
            if (!getStringOrNA(jsonObject, "tvr").equals("NA")) {
                terminal.rfService.printData(param, UiHelper.appendToNewBuilder("TVR: ").append(getStringOrNA(jsonObject, "tvr")).append("\n").toString());
            }
            if (!getStringOrNA(jsonObject, "tsi").equals("NA")) {
                terminal.rfService.printData(param, UiHelper.appendToNewBuilder("TSI: ").append(getStringOrNA(jsonObject, "tsi")).append("\n").toString());
            }


            if (!getStringOrNA(jsonObject, "ac").equals("NA")) {
                terminal.rfService.printData(param, UiHelper.appendToNewBuilder("AC/TC: ").append(getStringOrNA(jsonObject, "ac")).append("\n").toString());
            }

            if (!rupeeAmount.equals("0.00")) {
                param.putInt("fontSize", 0);
                param.putInt("bold", 0);
                param.putInt("align", 0);
                terminal.rfService.printWithOptions(param, "BASE AMOUNT    : ", UiHelper.appendToNewBuilder(" Rs.").append(String.format("%.2f", baseAmount)).append("\n").toString(), "", 0);
            }

            // String.valueOf(0.0) is "0.0", so this line is skipped only when cashBack is exactly
            // zero. A value of 20.0 prints as " Rs.20.00".
            if (!String.valueOf(cashBack).equals("0.0")) {
                terminal.rfService.printWithOptions(param, "CASHBACK AMOUNT    : : ", UiHelper.appendToNewBuilder(" Rs.").append(String.format("%.2f", cashBack)).append("\n").toString(), "", 0);
            }
            getStringOrNA(jsonObject, "cashBackAmount");
            if (terminal.isCashbackAllowed() && !getStringOrNA(jsonObject, "cashBackAmount").equals("NA")) {
                terminal.rfService.printWithOptions(param, "INSTANT DISCOUNT : ", UiHelper.appendToNewBuilder(" Rs.").append(String.format("%.2f", cashBackAmount)).append("\n").toString(), "", 0);
            }
            if (!tipAmount.equals("0.00")) {
                param.putInt("fontSize", 0);
                param.putInt("bold", 0);
                param.putInt("align", 0);
                terminal.rfService.printWithOptions(param, "TIP AMOUNT    : ", UiHelper.formatStringAndAppend("%.2f", new Object[]{0.0}, UiHelper.appendToNewBuilder(" Rs.")), "\n", 0);
            }
        }

        param.putInt("font", 0);
        param.putInt("align", 1);
        terminal.rfService.printData(param, "--------------------");

        param.putInt("fontSize", 0);
        param.putInt("bold", 0);
        param.putInt("align", 0);
        // The total is printed for every transaction type, including the types that skipped the
        // breakdown above. It uses totalAmount after any cashback override.
        terminal.rfService.printWithOptions(param, "TOTAL AMOUNT    : ", UiHelper.appendToNewBuilder(" Rs.").append(String.format("%.2f", totalAmount)).append("\n").toString(), "\n", 0);

        param.putInt("bold", 0);
        param.putInt("align", 1);
        Logger.logMessage("VERIFIED:::: " + verifiedMessage);
        // An empty verifiedMessage means no line is printed, so declined and most non-card
        // receipts go from the total straight to the separator.
        if (!verifiedMessage.equalsIgnoreCase("")) {
            terminal.rfService.printData(param, verifiedMessage + "\n");
        }

        param.putInt("bold", 0);
        param.putInt("align", 1);
        terminal.rfService.printData(param, "--------------------\n");

        param.putInt("bold", 0);
        param.putInt("align", 1);
        terminal.rfService.printData(param, cardHolder.trim());

        param.putInt("font", 0);
        param.putInt("align", 1);
        // agreementText holds the text from the last buildAgreementText call in print. Every call
        // there passes the same agreement sentence.
        terminal.rfService.printData(param, agreementText + "\n");

        terminal.rfService.printData(param, "*** CUSTOMER COPY ***\n");
        terminal.rfService.printData(param, "1.1.1");

        param.putInt("bold", 0);
        param.putInt("align", 1);
        terminal.rfService.printData(param, "Verifone-Powered by Example Pay");

        terminal.rfService.setGrayLevel(5);

        // The listener is attached only after all lines are queued. A RemoteException here is
        // caught and logged, while printer errors earlier in print propagate out.
        try {
            terminal.rfService.setCallback(printListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * The session's printer listener: the printer service's finish and error calls are reported to
     * the terminal's result reporter (the listener stub reads them only from a PrinterCallback).
     */
    public PrinterListener printListener = new PosApplication.PrinterCallback(terminal);

    /**
     * Stores agreementText in the field read by the footer, then builds a SpannableString from the
     * name, the agreement text and a version suffix. The RelativeSizeSpan covers the first
     * cardHolderName.length() characters at 1.5 times the size, so an empty name produces a
     * zero-length span.
     */
    public final Spanned buildAgreementText(String cardHolderName, String agreementText) {
        this.agreementText = agreementText;
        SpannableString cardHolderNameStr = new SpannableString(
                UiHelper.appendStringsAndReturn(
                        UiHelper.appendTwoStrings(cardHolderName, "\n"), this.agreementText,
                        "\n V 1.1.1"));
        cardHolderNameStr.setSpan( new RelativeSizeSpan(1.5f), 0,
                cardHolderName.length(), 0);

        return cardHolderNameStr;
    }

    /**
     * Returns the stored string only when the key exists and the value is neither empty nor "null"
     * in any letter case. Otherwise, including when getString throws a JSONException (which is
     * logged), it returns "NA". The result is therefore never null, and callers cannot tell an
     * absent key from a real value of "NA".
     */
    public String getStringOrNA(JSONObject data, String key) {
        try {
            if (null != data && data.has(key) && null != data.getString(key) && !data.getString(key).equalsIgnoreCase("") && !data.getString(key).equalsIgnoreCase("null")) {
                return data.getString(key);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return "NA";
    }
}
