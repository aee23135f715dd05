/*
 * Holds one static Pattern and one static Matcher, both null until assigned.
 */
package app.print.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHolder {
    public static Pattern pattern;
    public static Matcher matcher;
}
