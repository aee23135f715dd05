/*
 * On submit, checks the Aadhaar number and then the consent checkbox, and starts the OTP request
 * only when both pass. A bad number puts an error on the field, and missing consent shows a custom
 * alert whose OK button dismisses it. When both pass, the keyboard is hidden, the Next button is
 * blanked and disabled, the progress bar is shown, and DelayedSubmitTask is posted to run 400 ms
 * later. AadhaarOtpCallback restores the button when the reply arrives.
 */
package app.aeps.listeners;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.aeps.util.AadhaarValidator;

import androidx.appcompat.app.AlertDialog;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.co.gurupay.R;

/**
 * Handles the submit button click in the eKYC flow.
 * Validates the entered Aadhaar number and consent checkbox before triggering the OTP request.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final ChannelEkycActivity activity;

    @Override
    public final void onClick(View view) {
        ChannelEkycActivity activity = this.activity;
        Editable text = activity.aadhaarInput.getText();
        // Hyphens are removed, as in the focus check, so "1234-5678-9012" is validated as
        // "123456789012".
        String aadhaarNumber = text.toString().trim().replace("-", "");
        // Only the length is logged, never the number itself.
        Log.e("ChannelEkycActivity", "checkValidation: AADHAR length :" + aadhaarNumber.length());
        Boolean valid;
        if (!AadhaarValidator.isValid(aadhaarNumber)) {
            activity.aadhaarLayout.setError(activity.getResources().getText(R.string.aadhaarError));
            valid = Boolean.FALSE;
        } else if (!activity.consentCheckBox.isChecked()) {
            String message = activity.getString(R.string.consentError);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflated against the content view for layout parameters but not attached to it
            // (false); the dialog takes the view through setView.
            View alertView = LayoutInflater.from(activity).inflate(R.layout.custom_alert, content, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(alertView);
            // The dialog is created before the OK listener is set so that the listener can hold a
            // reference to it.
            AlertDialog dialog = builder.create();
            ((TextView) alertView.findViewById(R.id.txtAlertMsg)).setText(message);
            ((Button) alertView.findViewById(R.id.btnOk)).setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
            valid = Boolean.FALSE;
        } else {
            valid = Boolean.TRUE;
        }
        if (valid) {
            // Hide the soft keyboard before sending the request
            Activity hostActivity = (Activity) activity.context;
            // Checked for null before the input method service is requested.
            if (hostActivity != null) {
                ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Disabling the button blocks repeated taps until the callback enables it again.
            activity.nextButton.setText("");
            activity.nextButton.setEnabled(false);
            // Posted through the view the helper returns, so the task runs on the UI thread 400 ms
            // after the progress bar is shown.
            UiHelper.setProgressVisibility(activity.progressBar, View.VISIBLE).postDelayed(new DelayedSubmitTask(activity), 400L);
        }
    }

    public SubmitClickListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }
}
