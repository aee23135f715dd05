package app.ekyc.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.aeps.util.AadhaarValidator;
import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;
import in.lorvitor.app.paymentacceptance.activity.EkycActivity;
import in.co.gurupay.R;

import java.util.Objects;

/**
 * Validates the Aadhaar field and the consent checkbox, then starts the eKYC request after a short
 * delay with the submit button disabled.
 */
public final class AadhaarSubmitClickListener implements View.OnClickListener {

    private final EkycActivity activity;

    public AadhaarSubmitClickListener(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dashes are stripped, so a formatted entry such as "1234-5678-9012" is validated as its
        // 12 digits.
        String aadhaar = Objects.requireNonNull(activity.aadhaarEditText.getText()).toString().trim()
                .replace("-", "");
        // Only the length is logged; the Aadhaar number itself stays out of the log
        Log.e("EkycActivity", "checkValidation: AADHAR length :" + aadhaar.length());
        boolean isValid;
        // The number is checked first, so the consent dialog only appears once the number passes.
        if (!AadhaarValidator.isValid(aadhaar)) {
            activity.aadhaarLayout.setError(activity.getResources().getText(R.string.aadhaarError));
            isValid = false;
        } else if (!activity.checkBox.isChecked()) {
            String msg = activity.getString(R.string.consentError);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            AlertDialog dialog;
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_alert, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            dialog = builder.create();
            TextView txtAlertMsg = dialogView.findViewById(R.id.txtAlertMsg);
            Button btnOk = dialogView.findViewById(R.id.btnOk);
            txtAlertMsg.setText(msg);
            // The OK button is wired to dismiss the dialog, so the user stays on this screen to
            // tick consent.
            btnOk.setOnClickListener(new EkycDismissClickListener(dialog));
            dialog.show();
            isValid = false;
        } else {
            isValid = true;
        }
        if (isValid) {
            // The cast assumes the context is an Activity; the keyboard is hidden only when it is
            // non-null.
            Activity hostActivity = (Activity) activity.context;
            if (hostActivity != null) {
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Clearing and disabling the button while the progress bar shows blocks a second
            // submission during the 400 ms wait.
            activity.nextButton.setText("");
            activity.nextButton.setEnabled(false);
            UiHelper.setProgressVisibility(activity.progressBar, View.VISIBLE).postDelayed(new EkycRequestRunnable
                    (activity), 400L);
        }
    }
}
