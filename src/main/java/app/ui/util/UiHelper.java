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

/**
 * Stateless static helpers, each doing one small step for a caller. Several take a caller's
 * StringBuilder, append to it, and then return a new builder for the caller's next step. The
 * passed builder is never cleared, so repeated calls keep adding to it.
 */
public class UiHelper {
    /**
     * A null value is turned into "null", so it counts as 4. For example, "abc" with base 2 gives
     * 5.
     */
    public static int stringLengthPlus(String value, int base) { return String.valueOf(value).length() + base; }
    public static String appendStringsAndReturn(StringBuilder sb2, String a, String b) { sb2.append(a); sb2.append(b); return sb2.toString(); }
    /**
     * a goes into sb2, but c goes into a new builder, and that new builder is returned.
     */
    public static StringBuilder appendStringAndNew(StringBuilder sb2, String a, String c) { sb2.append(a); return new StringBuilder().append(c); }
    /**
     * Whitespace-only input counts as empty.
     */
    public static boolean isEditTextEmptyTrimmed(EditText et) { return TextUtils.isEmpty(et.getText().toString().trim()); }

    public static String concatTwoStrings(String s1, String s2) { return s1 + s2; }
    public static boolean isTextEmptyTrimmed(TextInputEditText et) { return TextUtils.isEmpty(et.getText().toString().trim()); }
    public static void setImageTintColor(Context context, int colorResId, ImageView iv) { iv.setColorFilter(context.getResources().getColor(colorResId)); }
    public static String appendCharsAndReturn(StringBuilder sb2, String a, char ch1, char ch2) { sb2.append(a); sb2.append(ch1); sb2.append(ch2); return sb2.toString(); }
    public static void setTextColorForView(Context context, int colorResId, TextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    /**
     * Not trimmed, so whitespace-only input counts as non-empty.
     */
    public static boolean isTextEmptyRaw(TextInputEditText et) { return TextUtils.isEmpty(et.getText().toString()); }
    /**
     * capacity only sizes the buffer and adds no content. For example, "code=" and 5 log "code=5".
     */
    public static void logWarnFormatted(int capacity, String sb1, int second, String tag) { Log.w(tag, new StringBuilder(capacity).append(sb1).append(second).toString()); }
    public static String formatMixedIntString(int capacity, String second, int third) { return new StringBuilder(capacity).append(second).append(third).toString(); }
    public static StringBuilder appendThreeStrings(String a, String b, String c) { return new StringBuilder().append(a).append(b).append(c); }
    public static String appendIntAndString(StringBuilder sb2, int a, String b) { sb2.append(a); sb2.append(b); return sb2.toString(); }
    /**
     * Throws NullPointerException when the field has no Editable.
     */
    public static String editableTrimmed(TextInputEditText et) { Editable text = et.getText(); Objects.requireNonNull(text); return text.toString().trim(); }

    public static String formatIntMixedString(int old, String hex, int newVal, String sec, int thir) { return new StringBuilder(old).append(hex).append(newVal).append(sec).append(thir).toString(); }

    public static boolean isTextEmptyNoTrim(TextInputEditText et) { return et.getText().toString().isEmpty(); }
    public static void addIntValueItem(int amount, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { ops.add(builder.withValue(key, Integer.valueOf(amount)).build()); }
    public static StringBuilder appendTwoStrings(String a, String b) { return new StringBuilder().append(a).append(b); }
    public static String appendSavingAccountResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag)); return sb.toString(); }
    /**
     * Throws NumberFormatException on empty or non-numeric text. Surrounding spaces are accepted
     * by parseDouble.
     */
    public static double textAsDouble(TextInputEditText et) { return Double.parseDouble(et.getText().toString()); }

    public static String decodeTrimmedText(EditText et) { String d = et.getText().toString().trim(); return AppUtils.formatDdMmmToMdyDash(d); }
    public static String appendPackageName(Context base, StringBuilder sb2, String extra) { sb2.append(base.getPackageName()); sb2.append(extra); return sb2.toString(); }
    /**
     * Length after trimming and replacing. For example, " 12 34 " with " " replaced by "" gives 4.
     */
    public static int countReplacedLength(TextInputEditText et, String oldVal, String newVal) { String text = et.getText().toString().trim(); return text.replace(oldVal, newVal).length(); }
    public static String formatIntTwoStrings(int len, String prefix, String content) { return new StringBuilder(len).append(prefix).append(content).toString(); }
    public static void setWindowColor(int color, Window window) { window.setBackgroundDrawable(new ColorDrawable(color)); }
    public static void setRecyclerCustomAnimator(RecyclerView rv) { rv.setItemAnimator(new DefaultItemAnimator()); }
    public static void showDialogAndSetText(int color, Window window, AlertDialog dialog, TextView textView, String text) { window.setBackgroundDrawable(new ColorDrawable(color)); dialog.show(); textView.setText(text); }
    /**
     * The returned layout manager is not attached to rv, so the caller must set it. Only rv's item
     * view cache size is changed here.
     */
    public static LinearLayoutManager configureRecyclerLayout(RecyclerView rv, int prefetchCount, int updateCache, boolean enableAnimation) { rv.setItemViewCacheSize(prefetchCount); return new LinearLayoutManager(rv.getContext(), updateCache, enableAnimation); }
    public static String formatFourStrings(int capacity, String second, String third, String f) { return new StringBuilder(capacity).append(second).append(third).append(f).toString(); }
    /**
     * text2 gets java, then java2 receives the whole of text2. The returned builder is new and
     * starts with text.
     */
    public static StringBuilder appendAndWrapBuilder(StringBuilder text2, String java, StringBuilder java2, String text) {
        text2.append(java);
        java2.append(text2.toString());
        return new StringBuilder(text);
    }
    public static void logDebugString(String greatest, int sign, String tag) { Log.d(tag, greatest + sign); }
    public static StringBuilder appendStringIntString(String sb2, int a, String b) { return new StringBuilder().append(sb2).append(a).append(b); }
    public static String appendReceiptResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag));  return sb.toString(); }
    public static String formatFiveStrings(int title, String del, String p, String a, String n) { return new StringBuilder(title).append(del).append(p).append(a).append(n).toString(); }
    /**
     * The cap is the current moment, so later days cannot be picked. It is set before the dialog
     * is shown.
     */
    public static void setDatePickerMaxAndShow(DatePicker datePicker, DatePickerDialog calendar) {
        datePicker.setMaxDate(new Date().getTime());
        calendar.show();
    }
    public static void setAppCompatTextColor(Context context, int colorResId, AppCompatTextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    /**
     * The pattern of format has to match what AppUtils.formatMdyToDdMmm reads, because its output
     * is passed straight in.
     */
    public static void setCalendarFormattedText(Calendar calendar, SimpleDateFormat format, EditText editText) {
        String formattedDate = format.format(calendar.getTime());
        editText.setText(AppUtils.formatMdyToDdMmm(formattedDate));
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one. The
     * same applies to the other helpers that return a Handler.
     */
    public static Handler setPinLineColor(PinView pin, int lineColor) { pin.setLineColor(lineColor); return new Handler(); }
    public static StringBuilder concatFiveStrings(String caption, String second, String filePath, String c, String d) { return new StringBuilder().append(caption).append(second).append(filePath).append(c).append(d); }
    public static void showFormattedMessage(Context context, int id, FragmentActivity fragmentManager, String caption, int colorRes) {
        String message = context.getResources().getString(id);
        AppUtils.showStatusDialog(fragmentManager, caption, message, colorRes);
    }
    public static String appendClassName(Class<?> cls, StringBuilder append, String addMin) { append.append(cls.getName()); append.append(addMin); return append.toString(); }
    /**
     * action gets b and uri, and next receives the whole of action. Only the new builder starting
     * with d is returned.
     */
    public static StringBuilder appendWithTwoAndNew(StringBuilder action, String b, String uri, StringBuilder next, String d){
        action.append(b);
        action.append(uri);
        next.append(action.toString());
        return new StringBuilder().append(d);
    }

    /**
     * The given item is stored, and the caller gets an empty KeyValue to fill next.
     */
    public static KeyValue addDataItem(ArrayList<KeyValue> items, KeyValue item) { items.add(item); return new KeyValue(); }
    public static void setMaterialTextColor(Context context, int colorResId, MaterialTextView tv) { tv.setTextColor(context.getResources().getColor(colorResId)); }
    public static boolean textStartsWith(TextInputEditText cardNumber, String s) { return cardNumber.getText().toString().startsWith(s); }
    public static String concatFragment(String a, Fragment b, String c) { return a + b + c; }
    public static void addFourItems(ArrayList<PrintLine> items, PrintLine first, PrintLine second, PrintLine third, PrintLine fourth) {
        items.add(first);
        items.add(second);
        items.add(third);
        items.add(fourth);
    }
    public static void setCardCheckedTint(Context context, int colorResId, MaterialCardView card) { card.setCheckedIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, colorResId))); }
    public static Bundle buildStringBoolBundle(String key, String value, String flag, boolean direction) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        extras.putBoolean(flag, direction);
        return extras;
    }

    public static String concatStringInt(String ClickedClass, int Click) { return ClickedClass + Click; }
    public static void logErrorString(String ReportTitle, int ErrorCode, String Category) { Log.e(Category, ReportTitle + ErrorCode); }
  public static StringBuilder appendFiveStrings(String title, int name, String Source, int SecondName, String Value){
      return new StringBuilder().append(title).append(name).append(Source).append(SecondName).append(Value);
  }
    public static void setCardCheckedIcon(Context context, int drawable, MaterialCardView card) { card.setCheckedIcon(context.getResources().getDrawable(drawable)); }
    public static String concatUri(String title, Uri test) { return title + test; }
    public static void appendFourStrings(StringBuilder text, String a, String b, String t, String g) {
        text.append(a);
        text.append(b);
        text.append(t);
        text.append(g);
    }
    public static void setLayoutError(Fragment aepsMainFragment, int error_msg_amount, TextInputLayout maxAmountControl) {
        maxAmountControl.setError(aepsMainFragment.getResources().getText(error_msg_amount));
    }
    public static void logErrorTwo(String title, String title1, String name) { Log.e(name, title + title1); }
    /**
     * The whole builder content is parsed, not just value. For example, "12" plus 3 gives "123"
     * and returns 123. A non-digit prefix, a negative value after existing digits ("12-3"), or a
     * result beyond int range throws NumberFormatException. The builder keeps the appended digits.
     */
    public static int appendIntAndParse(int value, StringBuilder builder) {

        builder.append(Integer.toString(value));

        Integer newVal = Integer.parseInt(builder.toString());

        return newVal;
    }
    public static String appendBbpsReceiptResult(ReceiptLineFormatter fragment, String key, String value, int lang, StringBuilder sb) { sb.append(fragment.p(key, value, lang)); return sb.toString(); }
    /** Ids of the contacts the phone lookup finds for the number; a share keeps these when it removes the contact it saved. */
    public static Set<Long> contactIdsFor(Context context, String number) {
        Set<Long> ids = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }
    public static void addInsertOperation(final Uri contactUri, String mimeType, Object mimeValue, String columnName, Object columnValue, final ArrayList<ContentProviderOperation> ops) { ops.add(ContentProviderOperation.newInsert(contactUri).withValue(mimeType, mimeValue).withValue(columnName, columnValue).build()); }
    /**
     * Multiplication happens before the integer division, so the product can overflow, and the
     * quotient truncates toward zero. For example, 7 * 3 / 2 + 1 = 10 + 1 = 11. An update of 0
     * throws ArithmeticException.
     */
    public static int computeRatio(int subtotal, int besttime, int update, int add) { return subtotal * besttime / update + add; }
    /**
     * For example, 2 * 3 + 1 + 1 = 8.
     */
    public static int multiplyAndAdd(int value, int factor, int first, int second) { return value * factor + first + second; }
    public static void appendAndLogError(StringBuilder text, String addRm, String errorTag) { text.append(addRm); Log.e(errorTag, text.toString());  }
    /**
     * The sum does not depend on the logging step.
     */
    public static int appendLogAndSum(StringBuilder text, String addRm, String errorTag, int first, int second) { text.append(addRm); Log.e(errorTag, text.toString()); return first + second; }
    public static Handler setButtonEnabledState(MaterialButton button, boolean status) { button.setEnabled(status); return new Handler(); }
    public static Handler setProgressVisibility(ProgressBar bar, int visibility) { bar.setVisibility(visibility); return new Handler(); }

    /**
     * The builder is returned with the value set but not built.
     */
    public static ContentProviderOperation.Builder putTextValueToBuilder(TextInputEditText entry, ContentProviderOperation.Builder TestBuilder, String caption) { return TestBuilder.withValue(caption, entry.getText().toString()); }
    /**
     * The whole builder content becomes the URI. The flags are added to the intent's existing
     * flags, not replacing them.
     */
    public static void appendAndSetIntentData(StringBuilder sBuilder, String a, Intent intent, int sa) {
        sBuilder.append(a);
        intent.setData(Uri.parse(sBuilder.toString()));
        intent.addFlags(sa);
    }
       public static String concatFourStrings(String T, String F, String B, String L) {
           return T + F + B + L;
       }

    public static void appendAndPrint(StringBuilder text0, String java, PrintStream java1) { text0.append(java); java1.println(text0.toString()); }
  public static StringBuilder buildFourPartString(int f, String s, String t, String d, String r) {
      return new StringBuilder(f).append(s).append(t).append(d).append(r);
  }
    public static void setWindowColorAndText(int color, Window window, TextInputEditText entry, String textValue) { window.setBackgroundDrawable(new ColorDrawable(color)); entry.setText(textValue);  }
    /**
     * The three ints are summed with int overflow wrapping, then rotated left by out bits. For
     * example, 1 + 0 + 0 rotated by 4 gives 16, and a sum of 0x80000000 rotated by 1 gives 1.
     */
    public static int rotateLeftSum( int r, int sub, int in, int out) {
        int sum = r + sub + in;
        return Integer.rotateLeft(sum, out);
    }
    /**
     * The copy writes into bytes, but the string is decoded from retBytes. The copied range shows
     * up in the result only when the caller passes the same array for both. Decoding uses the
     * platform default charset. System.arraycopy throws IndexOutOfBoundsException if either range
     * runs past its array.
     */
    public static String copyBytesAndDecode(byte[] authData, int start, byte[] bytes, int startSec, int amount, byte[] retBytes) {
        System.arraycopy(authData, start, bytes, startSec, amount);

        String newStr = new String(retBytes);
        return newStr;
    }

    public static String concatStringLong(String caption, long time) { return caption + time; }

    public static int textLength(TextInputEditText tv) { return tv.getText().toString().length(); }
    /**
     * The context comes from parent, while root and isError go to inflate. When isError is true,
     * the view is attached to root and root itself is returned instead of the inflated view.
     */
    public static View inflateLayout(ViewGroup parent, int progressBar, ViewGroup root, boolean isError) { LayoutInflater inflater = LayoutInflater.from(parent.getContext()); return inflater.inflate(progressBar,root,isError); }
    public static StringBuilder buildMixedString(int title, String address, int islandLength, String PointsNames, int pointLength) { return new StringBuilder(title).append(address).append(islandLength).append(PointsNames).append(pointLength); }
    public static void appendCharBetween(StringBuilder sb2, String src, char delim, String newStr) {
        sb2.append(src);
        sb2.append(delim);
        sb2.append(newStr);
    }
    /**
     * For example, (5 - 2) * 3 + 1 = 10.
     */
    public static float computeFloatFormula(float a, float cost, float dur, float b) { return (a - cost) * dur + b; }
    public static String appendReceiptFragment3Result(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag));  return sb.toString(); }
    public static StringBuilder appendToNewBuilder(String prize) { return new StringBuilder().append(prize); }
    public static Handler stopShimmerAnimation(ShimmerFrameLayout shimmer) {
        shimmer.startShimmer();
        return new Handler();
    }
    /**
     * The size is appended to text, which keeps it after logging.
     */
    public static void appendListSizeAndLog(ArrayList<?> list, StringBuilder text, String tag) {
        int size = list.size();
        text.append(size);
        Log.e(tag, text.toString());
    }

    /**
     * A non-numeric amount throws NumberFormatException. The display depends on dataFormat's
     * pattern.
     */
    public static void formatAndSetDouble(String amount, DecimalFormat dataFormat, MaterialTextView byteCountView) { byteCountView.setText(dataFormat.format(Double.parseDouble(amount))); }
       /**
        * The code is appended as its number (the minified name helper it used could not be
        * identified, and nothing calls this).
        */
       public static String appendEncodedName(int da, StringBuilder sb){
           sb.append(String.valueOf(da));
           return sb.toString();
       }
       /**
        * Each key gets the int passed just before it. If keys repeat, the later put wins, with key
        * applied last.
        */
       public static void putFourMapEntries(int title, HashMap<String, Integer> mMap, String cou, int Color, String baseUrl, int demandUpdate, String localizedCaption, int stringId, String key) {
           mMap.put(cou, title);
           mMap.put(baseUrl, Color);
           mMap.put(localizedCaption, demandUpdate);
           mMap.put(key, stringId);
       }


    /**
     * putExtras merges into the intent's existing extras and overwrites matching keys.
     */
    public static void addBundleExtra(String key, String packageName, String year, boolean day, Intent intent) {
        Bundle extra = new Bundle();
        extra.putString(key, packageName);
        extra.putBoolean(year, day);
        intent.putExtras(extra);
    }
    public static void addTextItem(TextInputEditText entry, ContentProviderOperation.Builder numberBuilder, String number, ArrayList<ContentProviderOperation> ops) {
        ops.add(numberBuilder.withValue(number, entry.getText().toString()).build());
    }
    public static String appendTransferReceiptResult(ReceiptLineSource p, String key, String value, int flag, StringBuilder sb) {sb.append(p.formatColumns(key, value, flag));  return sb.toString(); }
    public static void setCardBackground(Context context, int colorResId, MaterialCardView cardView) { cardView.setCardBackgroundColor(context.getResources().getColor(colorResId)); }
    public static String appendMiniStatementResult(ReceiptLineFormatter fragment, String key, String value, int flag, StringBuilder sb) { sb.append(fragment.p(key, value, flag));  return sb.toString(); }
    /**
     * Trimming first is needed because parseInt rejects spaces. Empty text, decimals or values
     * beyond int range still throw NumberFormatException.
     */
    public static int parseTrimmedInt(TextInputEditText text) {
        String replace = text.getText().toString().trim();
        return Integer.parseInt(replace);
    }
    public static String appendListenerReceiptResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag)); return sb.toString(); }
    public static void setAppCompatImageTint(Context context, int colorResId, AppCompatImageView imageView) { imageView.setColorFilter(context.getResources().getColor(colorResId)); }
    public static int textLengthTrimmed(TextInputEditText et) { return et.getText().toString().trim().length(); }
    public static int editTextLengthTrimmed(EditText et) { return et.getText().toString().trim().length(); }
    /**
     * The text is today's date passed through lastWeekDate and then formatMdyToDdMmm. The returned
     * view is looked up in view2 and may be null.
     */
    public static View setLastWeekDateAndFindView(EditText view, View view2, int id) {
        String wDate = AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy()));
        view.setText(wDate);
        return view2.findViewById(id);
    }
    public static void setTextToCurrentDate(EditText view) {
        view.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
    }
    public static String trimmedText(EditText et) { return et.getText().toString().trim(); }
    public static String trimmedPlainText(TextInputEditText entry) { return entry.getText().toString().trim(); }
    public static void logWarnFourStrings(int title, String detailed, String page, String status, String tag) { Log.w(tag, new StringBuilder(title).append(detailed).append(page).append(status).toString()); }
    public static String appendParserPosition(XmlPullParser p, StringBuilder append, String nab) { append.append(p.getPositionDescription()); append.append(nab); return append.toString(); }
    public static String appendRecyclerInfo(RecyclerView rv, StringBuilder sb) { sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext()); return sb.toString(); }

    public static String concatThreeStrings(String distance, String extra, String second) { return distance + extra + second;  }
    public static int pinTextLength(PinView pinview) { return pinview.getText().toString().trim().length(); }
    /**
     * The char is appended, and the sum of the three times is returned independently.
     */
    public static int appendCharAndSum(StringBuilder BPM,  char value,int oldtime, int newtime,int addTime) { BPM.append(value); return oldtime + newtime + addTime; }
    public static boolean isTextEmpty(TextInputEditText cardNumber) { return cardNumber.getText().toString().trim().isEmpty(); }
    /**
     * Uses the default locale. A mismatched pattern and arguments throw IllegalFormatException
     * before sb is touched.
     */
    public static String formatStringAndAppend(String applause, Object[] a, StringBuilder sb) { String f = String.format(applause, a); sb.append(f); return sb.toString(); }
    public static String formatCalendarDate(Calendar calendar, SimpleDateFormat simpleDateFormat) { String date = simpleDateFormat.format(calendar.getTime()); return AppUtils.formatMdyToDdMmm(date); }

    public static String appendThree(StringBuilder title, String argument, String address, String ss) { title.append(argument);title.append(address);title.append(ss); return title.toString();}
    public static String formatLongMixed(int clickSt,String onwNum,long ludiTime,String hisTime){
        return new StringBuilder(clickSt).append(onwNum).append(ludiTime).append(hisTime).toString();
    }

    // ---- names the callers use for the helpers above

    public static void addAll(ArrayList<PrintLine> items, PrintLine first, PrintLine second, PrintLine third, PrintLine fourth) { addFourItems(items, first, second, third, fourth); }
    /** a and b are appended to sb, and the whole content is returned. */
    public static String appendAndBuild(StringBuilder sb, String a, String b) { sb.append(a); sb.append(b); return sb.toString(); }
    /** The byte is appended as its number, then b; the whole content is returned. */
    public static String appendAndBuild(StringBuilder sb, byte a, String b) { sb.append(a); sb.append(b); return sb.toString(); }
    public static void appendAndLog(StringBuilder sb, String value, String tag) { sb.append(value); Log.e(tag, sb.toString()); }
    public static int appendAndParseInt(int value, StringBuilder builder) { return appendIntAndParse(value, builder); }
    public static String appendBiResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag)); return sb.toString(); }
    public static String appendPrResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag)); return sb.toString(); }
    public static String appendVrResult(ReceiptLineFormatter p, String key, String value, int flag, StringBuilder sb) { sb.append(p.p(key, value, flag)); return sb.toString(); }
    public static String appendThreeAndReturn(StringBuilder sb, String a, String b, String c) { sb.append(a); sb.append(b); sb.append(c); return sb.toString(); }
    public static String concatStringAndInt(String s, int i) { return s + i; }
    public static StringBuilder concatToNewBuilder(String a, String b) { return new StringBuilder().append(a).append(b); }
    public static Bundle createBundle(String key, String value, String flag, boolean direction) { return buildStringBoolBundle(key, value, flag, direction); }
    public static String formatAndAppend(String format, Object[] args, StringBuilder sb) { return formatStringAndAppend(format, args, sb); }
    /** Whitespace-only input counts as empty. */
    public static boolean hasEmptyText(TextInputEditText et) { return isTextEmptyTrimmed(et); }
    /** Whitespace-only input counts as empty. */
    public static boolean isFieldEmpty(TextInputEditText et) { return isTextEmptyTrimmed(et); }
    public static void logError(String title, String value, String tag) { Log.e(tag, title + value); }
    public static void logWithPrefix(String title, String value, String tag) { Log.e(tag, title + value); }
    public static void logWithValue(String title, int value, String tag) { Log.e(tag, title + value); }
    /** value * factor + first + second, e.g. a high byte times 256 plus the low byte plus a header length. */
    public static int mulAdd(byte value, int factor, int first, int second) { return value * factor + first + second; }
    public static StringBuilder newStringBuilder(String s) { return new StringBuilder().append(s); }
    public static StringBuilder startBuilder(String s) { return new StringBuilder().append(s); }
    public static int replacedLength(TextInputEditText et, String oldVal, String newVal) { return countReplacedLength(et, oldVal, newVal); }
    public static Handler setLineColorGetHandler(PinView pin, int lineColor) { return setPinLineColor(pin, lineColor); }
    /** Sets the field to today's date in the picker format. */
    public static void setTextFromCurrent(EditText view) { setTextToCurrentDate(view); }
    public static Handler startShimmerAnimation(ShimmerFrameLayout shimmer) {
        shimmer.startShimmer();
        return new Handler();
    }
    public static int trimmedTextLength(EditText et) { return editTextLengthTrimmed(et); }
    public static ContentProviderOperation.Builder withTextValue(TextInputEditText entry, ContentProviderOperation.Builder builder, String caption) { return putTextValueToBuilder(entry, builder, caption); }
    public static void showDialogTitle(int color, Window window, AlertDialog dialog, TextView textView, String text) { showDialogAndSetText(color, window, dialog, textView, text); }
    public static void showDialogWithTitle(int color, Window window, AlertDialog dialog, TextView textView, String text) { showDialogAndSetText(color, window, dialog, textView, text); }
    public static void prefillDialogInput(int color, Window window, TextInputEditText entry, String textValue) { setWindowColorAndText(color, window, entry, textValue); }
    public static void addTextValueOperation(TextInputEditText entry, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { addTextItem(entry, builder, key, ops); }
    /** Fills the field with today's date (picker format) and returns view2's view with that id (may be null). */
    public static View setTextToCurrentDate(EditText view, View view2, int id) {
        setTextToCurrentDate(view);
        return view2.findViewById(id);
    }
    public static void addIntValueOperation(int amount, ContentProviderOperation.Builder builder, String key, ArrayList<ContentProviderOperation> ops) { addIntValueItem(amount, builder, key, ops); }
}
