package com.pos.app;

import app.pos.ActionEvents.TransactionType;

import java.util.HashMap;
import java.util.Locale;

/**
 * Card data helpers of the terminal flow.
 */
public class CardUtils {
    /**
     * The transaction data the EMV kernel starts from: entry mode (0 chip, 1 contactless), amount
     * and other amount in minor units (9F02/9F03, 12 digits), transaction type (9C) and the
     * transaction sequence counter (9F41).
     */
    public static HashMap<String, String> buildTransactionData(int entryMode, String amount, String otherAmount,
                                                               TransactionType type, String counter) {
        HashMap<String, String> data = new HashMap<>();
        data.put("entryMode", String.valueOf(entryMode));
        data.put("9F02", minorUnits(amount));
        data.put("9F03", minorUnits(otherAmount));
        data.put("9C", "NA".equals(type.code) ? "00" : type.code);
        data.put("9F41", counter);
        data.put("transactionType", type.name());
        return data;
    }

    private static String minorUnits(String amount) {
        long minor = Math.round(Double.parseDouble(amount) * 100);
        return String.format(Locale.US, "%012d", minor);
    }

    /** The card scheme of an organisation code. */
    public static String getCardOrgName(int code) {
        switch (code) {
            case 2:
                return "MASTERCARD";
            case 3:
                return "VISA";
            case 4:
                return "AMEX";
            case 5:
                return "JCB";
            case 6:
                return "DISCOVER";
            case 7:
                return "UNIONPAY";
            case 13:
                return "RUPAY";
            default:
                return "UNKNOWN";
        }
    }
}
