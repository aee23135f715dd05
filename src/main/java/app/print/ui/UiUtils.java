/*
 * Static UI helpers that reset form inputs and convert date strings between formats. Others show a
 * non-cancelable status dialog, read today's date and hide the soft keyboard. The date converters
 * share one rule: input that fails to parse is returned unchanged.
 */
package app.print.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.util.UiHelper;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UiUtils {
    public static void clearInputs(ViewGroup layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            // Only TextInputEditText text and MaterialCheckBox state are reset; other widgets are
            // left as they are.
            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setText("");
            }
            if (view instanceof MaterialCheckBox) {
                ((MaterialCheckBox) view).setChecked(false);
            }
            // Recurses depth-first into non-empty child groups, so inputs at any nesting depth are
            // cleared.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearInputs((ViewGroup) view);
        }
    }

    //converts a "dd MMM yyyy" date to "MM-dd-yyyy"
    public static String toDashedDate(String dateOnly) {
        // Locale.US keeps English month abbreviations whatever the device locale. Parsing is
        // lenient by default, so an out-of-range day rolls into the next month instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            Date date = simpleDateFormat.parse(dateOnly);
            simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            dateOnly = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOnly;
    }

    /**
     * Same input pattern as toDashedDate, but the output is year-first "yyyy/MM/dd".
     */
    public static String toSlashDate(String dateOnly) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            Date date = simpleDateFormat.parse(dateOnly);
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            dateOnly = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOnly;
    }

    //converts a "MM/dd/yyyy" date to "dd MMM yyyy" for display
    public static String toDisplayDate(String dateOnly) {
        // Accepts the form getCurrentDate produces. As in the other converters, a null input
        // throws NullPointerException, which the ParseException catch does not handle.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = simpleDateFormat.parse(dateOnly);
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            dateOnly = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOnly;
    }

    //Shows a result dialog
    public static void showStatusDialog(Context context, String title, String description, int caseStatus) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogLayout = layoutInflater.inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle = dialogLayout.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = dialogLayout.findViewById(R.id.tvDialogDesc);
        ImageView imageView = dialogLayout.findViewById(R.id.imgStatusIcon);

        FrameLayout flStatus = dialogLayout.findViewById(R.id.flStatus);

        Button btnHome = dialogLayout.findViewById(R.id.btnHome);
        btnHome.setText("Okay");

        // 0: failed, 1: success, 2: warning, 3: no status icon
        switch (caseStatus) {
            case 0:
                imageView.setImageResource(R.drawable.ic_sad_face);
                break;

            case 1:
                imageView.setImageResource(R.drawable.ic_happy_face);
                break;

            case 2:
                imageView.setImageResource(R.drawable.ic_warning_face);
                break;

            case 3:
                flStatus.setVisibility(View.GONE);
                break;
        }

        // A caseStatus outside 0 to 3 sets no icon and leaves the status frame visible.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // Back presses and outside taps do not close the dialog; only the button's
        // DismissClickListener does.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();

        UiHelper.setWindowColor(Color.TRANSPARENT, alertDialog.getWindow());

        // context must be an Activity or this cast throws ClassCastException. A finishing activity
        // gets no dialog, though the texts below are still set.
        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }

        // Setting text after show still updates the displayed dialog, since these are the views
        // inside it.
        tvDialogTitle.setText(title);
        tvDialogDesc.setText(description);
        btnHome.setOnClickListener(new DismissClickListener(alertDialog));

    }

    public static String getCurrentDate() {
        String dateFormat = "MM/dd/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        // The date comes from the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        return format.format(calendar.getTime());
    }

    public static void hideKeyboard(Activity activity, View view) {
        // A null activity does nothing. view must be non-null, because its window token names the
        // window whose keyboard is hidden.
        if (activity != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
