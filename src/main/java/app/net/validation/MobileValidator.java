package app.net.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mobile number check used by the customer forms. The last pattern and matcher used are kept in
 * the static fields, which callers also use for their own patterns.
 */
public class MobileValidator {

    public static Pattern pattern;
    public static Matcher matcher;

    /** Indian mobile number: ten digits starting with 6, 7, 8 or 9. */
    public static final String MOBILE_PATTERN = "[6-9][0-9]{9}";

    public static boolean isValid(String mobile) {
        if (mobile == null) {
            return false;
        }
        pattern = Pattern.compile(MOBILE_PATTERN);
        matcher = pattern.matcher(mobile);
        return matcher.matches();
    }
}
