/*
 * Holds one Pattern and one Matcher in static, mutable fields shared by all callers.
 */
package app.aeps.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexCache {
    public static Pattern pattern;
    public static Matcher matcher;
}
