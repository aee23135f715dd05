package app.response;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input checks used by the forms: PAN, mobile number, e-mail address and empty fields. The last
 * pattern and matcher used are kept in the static fields.
 */
public class PanValidator {

    public static Pattern pattern;
    public static Matcher matcher;

    /** PAN: five capital letters, four digits, one capital letter (e.g. ABCDE1234F). */
    public static final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

    /** Indian mobile number: ten digits starting with 6, 7, 8 or 9. */
    public static final String MOBILE_PATTERN = "[6-9][0-9]{9}";

    public static boolean isValid(String pan) {
        if (pan == null) {
            return false;
        }
        pattern = Pattern.compile(PAN_PATTERN);
        matcher = pattern.matcher(pan);
        return matcher.matches();
    }

    public static boolean isValidPan(String pan) {
        return isValid(pan);
    }

    public static boolean isValidMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        pattern = Pattern.compile(MOBILE_PATTERN);
        matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        pattern = android.util.Patterns.EMAIL_ADDRESS;
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /** True when the field holds something other than blanks. */
    public static boolean hasText(EditText editText) {
        return editText != null && editText.getText() != null
                && editText.getText().toString().trim().length() > 0;
    }
}
