/*
 * Handles the Next button of ChannelEkycActivity by checking the Aadhaar number and then the
 * consent checkbox. A bad number puts an error on the input layout. An unticked box shows a custom
 * alert whose OK button closes it through ChannelDismissClickListener. Only when both pass does it
 * hide the keyboard, blank and disable the button and show the progress bar, then post
 * ChannelAadhaarRequest 400 ms later; ChannelOtpResponseHandler restores the button.
 */
package app.ekyc.listeners;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.aeps.util.AadhaarValidator;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;
import in.co.gurupay.R;

import java.util.Objects;

import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;

public final class ChannelNextClickListener implements View.OnClickListener {

    private final ChannelEkycActivity activity;

    public ChannelNextClickListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    /**
     * The number is checked first, so the consent alert appears only for a number that
     * AadhaarValidator accepts. Returns true only when both checks pass.
     */
    private boolean checkValidation() {
        boolean valid;
        // requireNonNull throws if getText returns null; the display dashes are removed so the
        // validator sees bare digits.
        String aadhaar = Objects.requireNonNull(activity.aadhaarEditText.getText()).toString().trim().replace("-", "");
        Log.e("ChannelEkycActivity", "checkValidation: AADHAR length :" + aadhaar.length());

        if (!AadhaarValidator.isValid(aadhaar)) {
            activity.aadhaarLayout.setError(activity.getResources().getText(R.string.aadhaarError));
            valid = false;
        } else {
            if (!(activity.checkBox.isChecked())) {
                String errorMsg = activity.getString(R.string.consentError);
                AlertDialog.Builder alertDialogBuilder;
                AlertDialog consentDialog;
                ViewGroup root = activity.findViewById(android.R.id.content);
                // Inflated against the content view but not attached, so the dialog builder
                // becomes the view's only owner.
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_alert, root, false);
                alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setView(dialogView);
                consentDialog = alertDialogBuilder.create();
                TextView errorMsgTextView = dialogView.findViewById(R.id.txtAlertMsg);
                errorMsgTextView.setText(errorMsg);
                dialogView.findViewById(R.id.btnOk).setOnClickListener(new ChannelDismissClickListener(consentDialog));
                consentDialog.show();
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public final void onClick(View view) {
        if (checkValidation()) {
            // activity.context is cast to Activity; if it is null, only hiding the keyboard is
            // skipped and the request still goes out.
            Activity currentActivity = (Activity) activity.context;
            if (currentActivity != null) {
                InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService("input_method");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Blanking and disabling the button blocks a second tap while the request is pending.
            activity.nextButton.setText("");
            activity.nextButton.setEnabled(false);
            // The object returned by setProgressVisibility queues ChannelAadhaarRequest through
            // postDelayed to run 400 ms later.
            UiHelper.setProgressVisibility(activity.progressBar, View.VISIBLE)
                    .postDelayed(new ChannelAadhaarRequest(activity), 400);
        }
    }
}
