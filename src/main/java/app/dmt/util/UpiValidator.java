package app.dmt.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared pattern and matcher of the UPI collect and payment link forms (callers set the UPI id
 * pattern themselves), and the mobile number check: ten digits starting with 6 to 9.
 */
public class UpiValidator {
    public static final String MOBILE_PATTERN = "[6-9][0-9]{9}";
    public static Pattern pattern;
    public static Matcher matcher;

    public static boolean isValid(String mobile) {
        return isValidMobile(mobile);
    }

    public static boolean isValidMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        return Pattern.compile(MOBILE_PATTERN).matcher(mobile).matches();
    }
}
