/*
 * Static helpers for an Android app's screens: they read and test text fields, apply colour
 * resources to views and windows, assemble strings and log lines with StringBuilder, build
 * Bundles, Intents and ContentProviderOperation lists for contact inserts, and look up contacts by
 * phone number. The class has no fields, so calls share no state and need no set order; the only
 * shared inputs are the builders, lists and views that callers pass in and get back changed. Many
 * builder helpers append to the caller's builder and return its whole content, while others start
 * a fresh builder. Date text goes through AppUtils converters, and the methods after the alias
 * marker forward to the earlier helpers under the names callers use.
 */
package app.ui.util;

import android.app.DatePickerDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.model.KeyValue;
import app.response.AppUtils;
import app.model.PrintLine;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import in.lorvitor.app.ui.PinView;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public class UiHelper {
    /**
     * String.valueOf turns a null value into "null", so a null counts as length 4:
     * stringLengthPlus(null, 1) is 5, and stringLengthPlus("abc", 2) is also 5.
     */
    public static int stringLengthPlus(String value, int base) { return String.valueOf(value).length() + base; }
    /**
     * The return value is the builder's whole content, including anything it held before: a
     * builder holding "x" with a = "y" and b = "z" returns "xyz" and keeps holding it.
     */
    public static String appendStringsAndReturn(StringBuilder builder, String a, String b) { builder.append(a); builder.append(b); return builder.toString(); }
    /**
     * a goes into builder, but c goes into a new builder, and that new builder is returned.
     */
    public static StringBuilder appendStringAndNew(StringBuilder builder, String a, String c) { builder.append(a); return new StringBuilder().append(c); }
    /**
     * Trimming first makes whitespace-only input count as empty: "  " gives true, " a " gives
     * false.
     */
    public static boolean isEditTextEmptyTrimmed(EditText et) { return TextUtils.isEmpty(et.getText().toString().trim()); }

    /**
     * String concatenation turns a null operand into "null" instead of throwing.
     */
    public static String concatTwoStrings(String s1, String s2) { return s1 + s2; }
    public static boolean isTextEmptyTrimmed(TextInputEditText et) { return TextUtils.isEmpty(et.getText().toString().trim()); }
    public static void setImageTintColor(Context context, int colorResId, ImageView iv) { iv.setColorFilter(context.getResources().getColor(colorResId)); }
    /**
     * Appending the chars in separate calls keeps them as characters: 'a' then 'b' gives "ab",
     * whereas appending 'a' + 'b' would add the int 195.
     */
    public static String appendCharsAndReturn(StringBuilder builder, String a, char ch1, char ch2) { builder.append(a); builder.append(ch1); builder.append(ch2); return builder.toString(); }
    public static void setTextColorForView(Context context, int colorResId, TextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    /**
     * Without a trim, a field holding only spaces is not empty here, unlike isTextEmptyTrimmed.
     */
    public static boolean isTextEmptyRaw(TextInputEditText et) { return TextUtils.isEmpty(et.getText().toString()); }
    /**
     * capacity only presizes the builder and never limits the text: capacity 4 with "count=" and 3
     * still logs "count=3" at warn level.
     */
    public static void logWarnFormatted(int capacity, String text, int value, String tag) { Log.w(tag, new StringBuilder(capacity).append(text).append(value).toString()); }
    public static String formatMixedIntString(int capacity, String text, int value) { return new StringBuilder(capacity).append(text).append(value).toString(); }
    public static StringBuilder appendThreeStrings(String a, String b, String c) { return new StringBuilder().append(a).append(b).append(c); }
    public static String appendIntAndString(StringBuilder builder, int a, String b) { builder.append(a); builder.append(b); return builder.toString(); }
    /**
     * requireNonNull throws NullPointerException when the field has no Editable, before any trim
     * is tried.
     */
    public static String editableTrimmed(TextInputEditText et) { Editable text = et.getText(); Objects.requireNonNull(text); return text.toString().trim(); }

    /**
     * The ints are appended as decimal digits: "a", 1, "b", 2 gives "a1b2".
     */
    public static String formatIntMixedString(int capacity, String first, int second, String third, int fourth) { return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString(); }

    public static boolean isTextEmptyNoTrim(TextInputEditText et) { return et.getText().toString().isEmpty(); }
    /**
     * withValue stores the boxed Integer on the builder passed in and build() makes the operation
     * from it, so the finished operation lands at the end of ops.
     */
    public static void addIntValueItem(int amount, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { ops.add(builder.withValue(key, Integer.valueOf(amount)).build()); }
    public static StringBuilder appendTwoStrings(String a, String b) { return new StringBuilder().append(a).append(b); }
    /**
     * The formatter's line is computed before anything is appended, so if formatReceiptLine
     * throws, sb is left as it was; otherwise sb keeps the new line and its full content is
     * returned.
     */
    public static String appendSavingAccountResult(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag)); return sb.toString(); }
    /**
     * Double.parseDouble ignores surrounding whitespace but throws NumberFormatException on empty
     * or non-numeric text: "12.5" gives 12.5, "" throws.
     */
    public static double textAsDouble(TextInputEditText et) { return Double.parseDouble(et.getText().toString()); }

    /**
     * Surrounding spaces are removed before the text reaches AppUtils.formatDdMmmToMdyDash, so
     * that method only sees the trimmed value.
     */
    public static String decodeTrimmedText(EditText et) { String text = et.getText().toString().trim(); return AppUtils.formatDdMmmToMdyDash(text); }
    public static String appendPackageName(Context context, StringBuilder builder, String extra) { builder.append(context.getPackageName()); builder.append(extra); return builder.toString(); }
    /**
     * The text is trimmed before replacing, so the count excludes edge spaces: " 1,000 " with ","
     * replaced by "" becomes "1000", length 4. With an empty oldVal, String.replace inserts newVal
     * between every character.
     */
    public static int countReplacedLength(TextInputEditText et, String oldVal, String newVal) { String text = et.getText().toString().trim(); return text.replace(oldVal, newVal).length(); }
    public static String formatIntTwoStrings(int len, String prefix, String content) { return new StringBuilder(len).append(prefix).append(content).toString(); }
    /**
     * The int is an ARGB colour, so 0 gives a fully transparent background.
     */
    public static void setWindowColor(int color, Window window) { window.setBackgroundDrawable(new ColorDrawable(color)); }
    /**
     * This replaces any item animator set on the list before.
     */
    public static void setRecyclerCustomAnimator(RecyclerView rv) { rv.setItemAnimator(new DefaultItemAnimator()); }
    /**
     * The background is set before show() and the text after it.
     */
    public static void showDialogAndSetText(int color, Window window, AlertDialog dialog, TextView textView, String text) { window.setBackgroundDrawable(new ColorDrawable(color)); dialog.show(); textView.setText(text); }
    /**
     * Only the cache size is applied to rv; the returned manager still has to be set on the list
     * by the caller. reverseLayout true lays items out from the end.
     */
    public static LinearLayoutManager configureRecyclerLayout(RecyclerView rv, int cacheSize, int orientation, boolean reverseLayout) { rv.setItemViewCacheSize(cacheSize); return new LinearLayoutManager(rv.getContext(), orientation, reverseLayout); }
    /**
     * Three strings are appended, in the order given; capacity only presizes.
     */
    public static String formatFourStrings(int capacity, String first, String second, String third) { return new StringBuilder(capacity).append(first).append(second).append(third).toString(); }
    /**
     * source gets value, then target receives the whole of source. The returned builder is new and
     * starts with next.
     */
    public static StringBuilder appendAndWrapBuilder(StringBuilder source, String value, StringBuilder target, String next) {
        source.append(value);
        // target gets source's whole content, including anything source held before: source "a",
        // value "b" and target "x" leave source as "ab" and target as "xab".
        target.append(source.toString());
        return new StringBuilder(next);
    }
    /**
     * Logs at debug level; the int is appended as decimal digits.
     */
    public static void logDebugString(String text, int value, String tag) { Log.d(tag, text + value); }
    public static StringBuilder appendStringIntString(String first, int a, String b) { return new StringBuilder().append(first).append(a).append(b); }
    /**
     * As with the other receipt helpers, the formatted line is appended only after
     * formatReceiptLine returns.
     */
    public static String appendReceiptResult(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag));  return sb.toString(); }
    public static String formatFiveStrings(int capacity, String first, String second, String third, String fourth) { return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString(); }
    public static void setDatePickerMaxAndShow(DatePicker datePicker, DatePickerDialog dialog) {
        // The limit is the current time at the moment of the call, so days after today cannot be
        // picked; it is set before the dialog appears.
        datePicker.setMaxDate(new Date().getTime());
        dialog.show();
    }
    public static void setAppCompatTextColor(Context context, int colorResId, AppCompatTextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    public static void setCalendarFormattedText(Calendar calendar, SimpleDateFormat format, EditText editText) {
        // The string that format produces is handed to AppUtils.formatMdyToDdMmm, so the pattern
        // passed in has to be one that method accepts.
        String formattedDate = format.format(calendar.getTime());
        editText.setText(AppUtils.formatMdyToDdMmm(formattedDate));
    }

    /**
     * new Handler() with no arguments binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread, or it throws.
     */
    public static Handler setPinLineColor(PinView pin, int lineColor) { pin.setLineColor(lineColor); return new Handler(); }
    public static StringBuilder concatFiveStrings(String a, String b, String c, String d, String e) { return new StringBuilder().append(a).append(b).append(c).append(d).append(e); }
    public static void showFormattedMessage(Context context, int id, FragmentActivity activity, String caption, int status) {
        // The resource id is resolved through context, while the dialog is shown on activity;
        // caption and status pass through unchanged.
        String message = context.getResources().getString(id);
        AppUtils.showStatusDialog(activity, caption, message, status);
    }
    /**
     * getName gives the fully qualified name, for example "java.lang.String" followed by suffix.
     */
    public static String appendClassName(Class<?> cls, StringBuilder builder, String suffix) { builder.append(cls.getName()); builder.append(suffix); return builder.toString(); }
    /**
     * source gets first and second, and target receives the whole of source. Only the new builder
     * starting with nextStart is returned.
     */
    public static StringBuilder appendWithTwoAndNew(StringBuilder source, String first, String second, StringBuilder target, String nextStart){
        source.append(first);
        source.append(second);
        // With source "s", first "a", second "b" and target "t", source ends as "sab" and target
        // as "tsab".
        target.append(source.toString());
        return new StringBuilder().append(nextStart);
    }

    /**
     * The item itself is stored in the list, and a fresh KeyValue from the no-argument constructor
     * is returned for the caller to fill next.
     */
    public static KeyValue addDataItem(ArrayList<KeyValue> items, KeyValue item) { items.add(item); return new KeyValue(); }
    public static void setMaterialTextColor(Context context, int colorResId, MaterialTextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    /**
     * No trim is applied, so " 9" does not start with "9".
     */
    public static boolean textStartsWith(TextInputEditText et, String prefix) { return et.getText().toString().startsWith(prefix); }
    /**
     * The Fragment is turned into text through its toString.
     */
    public static String concatFragment(String a, Fragment b, String c) { return a + b + c; }
    /**
     * The four lines are added in argument order; the list accepts duplicates and nulls.
     */
    public static void addFourItems(ArrayList<PrintLine> items, PrintLine first, PrintLine second, PrintLine third, PrintLine fourth) {
        items.add(first);
        items.add(second);
        items.add(third);
        items.add(fourth);
    }
    /**
     * The resolved colour is wrapped in a single-colour ColorStateList, so the checked icon has
     * the same tint in every state.
     */
    public static void setCardCheckedTint(Context context, int colorResId, MaterialCardView card) { card.setCheckedIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, colorResId))); }
    /**
     * A Bundle holds one value per key, so if key and flag are equal the boolean replaces the
     * string.
     */
    public static Bundle buildStringBoolBundle(String key, String value, String flag, boolean direction) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        extras.putBoolean(flag, direction);
        return extras;
    }

    public static String concatStringInt(String text, int value) { return text + value; }
    public static void logErrorString(String title, int value, String tag) { Log.e(tag, title + value); }
  /**
   * Strings and ints alternate: "a", 1, "b", 2, "c" gives "a1b2c".
   */
  public static StringBuilder appendFiveStrings(String first, int second, String third, int fourth, String fifth){
      return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
  }
    public static void setCardCheckedIcon(Context context, int drawable, MaterialCardView card) { card.setCheckedIcon(context.getResources().getDrawable(drawable)); }
    public static String concatUri(String title, Uri uri) { return title + uri; }
    public static void appendFourStrings(StringBuilder text, String a, String b, String c, String d) {
        text.append(a);
        text.append(b);
        text.append(c);
        text.append(d);
    }
    public static void setLayoutError(Fragment fragment, int messageId, TextInputLayout layout) {
        // getText returns a CharSequence, so any styling in the string resource reaches the
        // layout's error text.
        layout.setError(fragment.getResources().getText(messageId));
    }
    public static void logErrorTwo(String title, String value, String tag) { Log.e(tag, title + value); }
    public static int appendIntAndParse(int value, StringBuilder builder) {

        // The digits are added to the end of whatever the builder already holds, and the builder
        // keeps them.
        builder.append(Integer.toString(value));

        // The whole builder is parsed: "12" plus 3 gives 123. Any non-digit content, a negative
        // value landing after digits such as "1-2", or a number above 2147483647 throws
        // NumberFormatException.
        Integer newVal = Integer.parseInt(builder.toString());

        return newVal;
    }
    public static String appendBbpsReceiptResult(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag)); return sb.toString(); }
    /** Ids of the contacts the phone lookup finds for the number; a share keeps these when it removes the contact it saved. */
    public static Set<Long> contactIdsFor(Context context, String number) {
        Set<Long> ids = new HashSet<>();
        // Uri.encode escapes the number so it fits as one path segment, and the projection asks
        // only for "_id", which is then read as column 0.
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"_id"}, null, null, null);
        // A null cursor or a query with no rows yields an empty set; the HashSet also drops
        // repeated ids.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                // Closing in finally releases the cursor even when getLong throws.
                cursor.close();
            }
        }
        return ids;
    }
    /**
     * Both name/value pairs go into the same insert on contactUri, and the built operation is
     * appended to ops.
     */
    public static void addInsertOperation(final Uri contactUri, String mimeType, Object mimeValue, String columnName, Object columnValue, final ArrayList<ContentProviderOperation> ops) { ops.add(ContentProviderOperation.newInsert(contactUri).withValue(mimeType, mimeValue).withValue(columnName, columnValue).build()); }
    /**
     * Multiplication happens before the integer division, so the product can overflow, and the
     * quotient truncates toward zero. For example, 7 * 3 / 2 + 1 = 10 + 1 = 11. A divisor of 0
     * throws ArithmeticException.
     */
    public static int computeRatio(int value, int factor, int divisor, int add) { return value * factor / divisor + add; }
    /**
     * Multiplication comes first and int overflow wraps: 3 * 4 + 1 + 2 gives 15.
     */
    public static int multiplyAndAdd(int value, int factor, int first, int second) { return value * factor + first + second; }
    public static void appendAndLogError(StringBuilder text, String value, String tag) { text.append(value); Log.e(tag, text.toString());  }
    /**
     * The text is logged at error level, and the returned sum of first and second is independent
     * of it.
     */
    public static int appendLogAndSum(StringBuilder text, String value, String tag, int first, int second) { text.append(value); Log.e(tag, text.toString()); return first + second; }
    /**
     * As with setPinLineColor, the returned Handler binds to the calling thread's Looper.
     */
    public static Handler setButtonEnabledState(MaterialButton button, boolean status) { button.setEnabled(status); return new Handler(); }
    public static Handler setProgressVisibility(ProgressBar bar, int visibility) { bar.setVisibility(visibility); return new Handler(); }

    /**
     * The raw field text, untrimmed, becomes the value for key on the builder passed in.
     */
    public static ContentProviderOperation.Builder putTextValueToBuilder(TextInputEditText entry, ContentProviderOperation.Builder builder, String key) { return builder.withValue(key, entry.getText().toString()); }
    public static void appendAndSetIntentData(StringBuilder builder, String value, Intent intent, int flags) {
        builder.append(value);
        // The builder's whole content becomes the URI, for example "tel:" plus "123" gives
        // "tel:123"; Uri.parse does not validate the string.
        intent.setData(Uri.parse(builder.toString()));
        // addFlags ORs the flags into those the intent already has.
        intent.addFlags(flags);
    }
       public static String concatFourStrings(String a, String b, String c, String d) {
           return a + b + c + d;
       }

    /**
     * The builder keeps the appended value, and its whole content is printed as one line.
     */
    public static void appendAndPrint(StringBuilder text, String value, PrintStream out) { text.append(value); out.println(text.toString()); }
  public static StringBuilder buildFourPartString(int capacity, String a, String b, String c, String d) {
      return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
  }
    /**
     * The background is set before the field's text.
     */
    public static void setWindowColorAndText(int color, Window window, TextInputEditText entry, String textValue) { window.setBackgroundDrawable(new ColorDrawable(color)); entry.setText(textValue);  }
    /**
     * The three ints are summed with int overflow wrapping, then rotated left by distance bits.
     * For example, 1 + 0 + 0 rotated by 4 gives 16, and a sum of 0x80000000 rotated by 1 gives 1.
     */
    public static int rotateLeftSum( int a, int b, int c, int distance) {
        int sum = a + b + c;
        // Integer.rotateLeft uses only the low five bits of distance, so 33 acts like 1, and a
        // negative distance rotates right.
        return Integer.rotateLeft(sum, distance);
    }
    public static String copyBytesAndDecode(byte[] authData, int start, byte[] bytes, int startSec, int amount, byte[] retBytes) {
        // arraycopy throws IndexOutOfBoundsException when either range runs past its array.
        System.arraycopy(authData, start, bytes, startSec, amount);

        // The string is decoded from retBytes with the platform default charset; the copy above
        // changes only bytes, so it shows in the result only when retBytes is the same array as
        // bytes.
        String newStr = new String(retBytes);
        return newStr;
    }

    /**
     * The long is appended as decimal digits.
     */
    public static String concatStringLong(String caption, long time) { return caption + time; }

    /**
     * The length counts spaces, since the text is not trimmed.
     */
    public static int textLength(TextInputEditText tv) { return tv.getText().toString().length(); }
    /**
     * The context comes from parent, while root and attachToRoot go to inflate. When attachToRoot
     * is true, the view is attached to root and root itself is returned instead of the inflated
     * view.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) { LayoutInflater inflater = LayoutInflater.from(parent.getContext()); return inflater.inflate(layoutId,root,attachToRoot); }
    public static StringBuilder buildMixedString(int capacity, String first, int second, String third, int fourth) { return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth); }
    /**
     * For example "key", '=' and "val" give "key=val".
     */
    public static void appendCharBetween(StringBuilder builder, String before, char delim, String after) {
        builder.append(before);
        builder.append(delim);
        builder.append(after);
    }
    /**
     * Float arithmetic: (10 - 2) * 0.5 + 1 gives 5.0.
     */
    public static float computeFloatFormula(float a, float subtract, float factor, float b) { return (a - subtract) * factor + b; }
    /**
     * The formatter is called first, so a thrown exception leaves sb unchanged.
     */
    public static String appendReceiptFragment3Result(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag));  return sb.toString(); }
    public static StringBuilder appendToNewBuilder(String text) { return new StringBuilder().append(text); }
    public static void appendListSizeAndLog(ArrayList<?> list, StringBuilder text, String tag) {
        int size = list.size();
        // The size is appended as digits, then the whole text is logged at error level: "items: "
        // with three entries logs "items: 3".
        text.append(size);
        Log.e(tag, text.toString());
    }

    /**
     * amount must parse as a double or NumberFormatException is thrown; with a "0.00" pattern, "5"
     * is shown as "5.00".
     */
    public static void formatAndSetDouble(String amount, DecimalFormat dataFormat, MaterialTextView byteCountView) { byteCountView.setText(dataFormat.format(Double.parseDouble(amount))); }
       /**
        * The code is appended as its number (the minified name helper it used could not be
        * identified, and nothing calls this).
        */
       public static String appendEncodedName(int code, StringBuilder sb){
           // For example, sb holding "x" and code 7 returns "x7".
           sb.append(String.valueOf(code));
           return sb.toString();
       }
       public static void putFourMapEntries(int value1, HashMap<String, Integer> map, String key1, int value2, String key2, int value3, String key3, int value4, String key) {
           // Values are paired in argument order, value1 with key1 through value4 with key; if two
           // keys are equal, the later put wins.
           map.put(key1, value1);
           map.put(key2, value2);
           map.put(key3, value3);
           map.put(key, value4);
       }


    public static void addBundleExtra(String key, String value, String flagKey, boolean flag, Intent intent) {
        Bundle extra = new Bundle();
        extra.putString(key, value);
        extra.putBoolean(flagKey, flag);
        // putExtras merges into the intent's existing extras, so keys already present are
        // replaced.
        intent.putExtras(extra);
    }
    public static void addTextItem(TextInputEditText entry, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) {
        // The untrimmed field text is stored under key and the built operation appended to ops.
        ops.add(builder.withValue(key, entry.getText().toString()).build());
    }
    /**
     * Unlike the other receipt helpers, the line comes from ReceiptLineSource.formatColumns.
     */
    public static String appendTransferReceiptResult(ReceiptLineSource source, String key, String value, int flag, StringBuilder sb) {sb.append(source.formatColumns(key, value, flag));  return sb.toString(); }
    public static void setCardBackground(Context context, int colorResId, MaterialCardView cardView) { cardView.setCardBackgroundColor(context.getResources().getColor(colorResId)); }
    public static String appendMiniStatementResult(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag));  return sb.toString(); }
    public static int parseTrimmedInt(TextInputEditText text) {
        // Integer.parseInt does not skip spaces, so trimming is what lets " 42 " parse to 42;
        // empty or non-numeric text still throws NumberFormatException.
        String trimmed = text.getText().toString().trim();
        return Integer.parseInt(trimmed);
    }
    public static String appendListenerReceiptResult(ReceiptLineFormatter formatter, String key, String value, int flag, StringBuilder sb) { sb.append(formatter.formatReceiptLine(key, value, flag)); return sb.toString(); }
    public static void setAppCompatImageTint(Context context, int colorResId, AppCompatImageView imageView) { imageView.setColorFilter(context.getResources().getColor(colorResId)); }
    /**
     * Trimmed length, so "  ab " counts as 2.
     */
    public static int textLengthTrimmed(TextInputEditText et) { return et.getText().toString().trim().length(); }
    public static int editTextLengthTrimmed(EditText et) { return et.getText().toString().trim().length(); }
    /**
     * The text is today's date passed through lastWeekDate and then formatMdyToDdMmm. The returned
     * view is looked up in root and may be null.
     */
    public static View setLastWeekDateAndFindView(EditText field, View root, int id) {
        String wDate = AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy()));
        field.setText(wDate);
        return root.findViewById(id);
    }
    public static void setTextToCurrentDate(EditText view) {
        // Today's date from AppUtils.todayMdy is converted by formatMdyToDdMmm before being shown.
        view.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
    }
    public static String trimmedText(EditText et) { return et.getText().toString().trim(); }
    public static String trimmedPlainText(TextInputEditText entry) { return entry.getText().toString().trim(); }
    public static void logWarnFourStrings(int capacity, String a, String b, String c, String tag) { Log.w(tag, new StringBuilder(capacity).append(a).append(b).append(c).toString()); }
    /**
     * getPositionDescription reports where the parser is in the input, which helps in error
     * messages.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) { builder.append(parser.getPositionDescription()); builder.append(suffix); return builder.toString(); }
    /**
     * A space comes first, and a null adapter or layout manager shows as "null" through string
     * concatenation.
     */
    public static String appendRecyclerInfo(RecyclerView rv, StringBuilder sb) { sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext()); return sb.toString(); }

    public static String concatThreeStrings(String a, String b, String c) { return a + b + c;  }
    public static int pinTextLength(PinView pinview) { return pinview.getText().toString().trim().length(); }
    /**
     * The char goes into builder; the returned sum is unrelated to it, so 1, 2, 3 gives 6.
     */
    public static int appendCharAndSum(StringBuilder builder,  char value,int a, int b,int c) { builder.append(value); return a + b + c; }
    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isTextEmpty(TextInputEditText et) { return et.getText().toString().trim().isEmpty(); }
    /**
     * String.format uses the default locale: "%s-%d" with {"a", 5} gives "a-5", and too few
     * arguments throw a format exception before sb is touched.
     */
    public static String formatStringAndAppend(String format, Object[] args, StringBuilder sb) { String formatted = String.format(format, args); sb.append(formatted); return sb.toString(); }
    /**
     * The same conversion as setCalendarFormattedText, but the text is returned instead of set on
     * a field.
     */
    public static String formatCalendarDate(Calendar calendar, SimpleDateFormat simpleDateFormat) { String date = simpleDateFormat.format(calendar.getTime()); return AppUtils.formatMdyToDdMmm(date); }

    public static String appendThree(StringBuilder builder, String a, String b, String c) { builder.append(a);builder.append(b);builder.append(c); return builder.toString();}
    /**
     * The long is appended as digits between first and last.
     */
    public static String formatLongMixed(int capacity,String first,long value,String last){
        return new StringBuilder(capacity).append(first).append(value).append(last).toString();
    }

    // ---- names the callers use for the helpers above

    public static void addAll(ArrayList<PrintLine> items, PrintLine first, PrintLine second, PrintLine third, PrintLine fourth) { addFourItems(items, first, second, third, fourth); }
    /** a and b are appended to sb, and the whole content is returned. */
    public static String appendAndBuild(StringBuilder sb, String a, String b) { sb.append(a); sb.append(b); return sb.toString(); }
    /** The byte is appended as its number, then b; the whole content is returned. */
    public static String appendAndBuild(StringBuilder sb, byte a, String b) { sb.append(a); sb.append(b); return sb.toString(); }
    /**
     * Logs the builder's whole content at error level; the builder keeps the appended value.
     */
    public static void appendAndLog(StringBuilder sb, String value, String tag) { sb.append(value); Log.e(tag, sb.toString()); }
    /**
     * The parse covers everything in builder, not only value.
     */
    public static int appendAndParseInt(int value, StringBuilder builder) { return appendIntAndParse(value, builder); }
    public static String appendThreeAndReturn(StringBuilder sb, String a, String b, String c) { sb.append(a); sb.append(b); sb.append(c); return sb.toString(); }
    public static String concatStringAndInt(String s, int i) { return s + i; }
    public static StringBuilder concatToNewBuilder(String a, String b) { return new StringBuilder().append(a).append(b); }
    public static Bundle createBundle(String key, String value, String flag, boolean direction) { return buildStringBoolBundle(key, value, flag, direction); }
    public static String formatAndAppend(String format, Object[] args, StringBuilder sb) { return formatStringAndAppend(format, args, sb); }
    /**
     * Both this and isFieldEmpty trim before testing, so spaces alone count as empty.
     */
    public static boolean hasEmptyText(TextInputEditText et) { return isTextEmptyTrimmed(et); }
    public static boolean isFieldEmpty(TextInputEditText et) { return isTextEmptyTrimmed(et); }
    public static void logError(String title, String value, String tag) { Log.e(tag, title + value); }
    public static void logWithPrefix(String title, String value, String tag) { Log.e(tag, title + value); }
    /**
     * The int is appended as decimal digits after title.
     */
    public static void logWithValue(String title, int value, String tag) { Log.e(tag, title + value); }
    /** value * factor + first + second, e.g. a high byte times 256 plus the low byte plus a header length. */
    public static int mulAdd(byte value, int factor, int first, int second) { return value * factor + first + second; }
    public static StringBuilder newStringBuilder(String s) { return new StringBuilder().append(s); }
    public static StringBuilder startBuilder(String s) { return new StringBuilder().append(s); }
    /**
     * The trim happens before the replacement, as in countReplacedLength.
     */
    public static int replacedLength(TextInputEditText et, String oldVal, String newVal) { return countReplacedLength(et, oldVal, newVal); }
    /**
     * The returned Handler needs a Looper on the calling thread.
     */
    public static Handler setLineColorGetHandler(PinView pin, int lineColor) { return setPinLineColor(pin, lineColor); }
    /** Sets the field to today's date in the picker format. */
    public static void setTextFromCurrent(EditText view) { setTextToCurrentDate(view); }
    public static Handler startShimmerAnimation(ShimmerFrameLayout shimmer) {
        // The shimmer starts before the Handler is made, so the effect runs even if the Handler
        // constructor throws.
        shimmer.startShimmer();
        return new Handler();
    }
    public static int trimmedTextLength(EditText et) { return editTextLengthTrimmed(et); }
    public static ContentProviderOperation.Builder withTextValue(TextInputEditText entry, ContentProviderOperation.Builder builder, String caption) { return putTextValueToBuilder(entry, builder, caption); }
    /**
     * Same order as showDialogAndSetText: background, then show, then text.
     */
    public static void showDialogTitle(int color, Window window, AlertDialog dialog, TextView textView, String text) { showDialogAndSetText(color, window, dialog, textView, text); }
    public static void showDialogWithTitle(int color, Window window, AlertDialog dialog, TextView textView, String text) { showDialogAndSetText(color, window, dialog, textView, text); }
    public static void prefillDialogInput(int color, Window window, TextInputEditText entry, String textValue) { setWindowColorAndText(color, window, entry, textValue); }
    public static void addTextValueOperation(TextInputEditText entry, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { addTextItem(entry, builder, key, ops); }
    /** Fills the field with today's date (picker format) and returns root's view with that id (may be null). */
    public static View setTextToCurrentDate(EditText field, View root, int id) {
        // Arity selects the one-argument overload, which only sets the text.
        setTextToCurrentDate(field);
        return root.findViewById(id);
    }
    /**
     * The amount is stored as a boxed Integer under key.
     */
    public static void addIntValueOperation(int amount, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { addIntValueItem(amount, builder, key, ops); }
}
