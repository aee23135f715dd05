/*
 * Checks an Aadhaar number typed on the eKYC screen before starting the request. onClick strips
 * dashes and turns each character into a digit. It then runs a Verhoeff check over the reversed
 * digits using AadhaarTables and requires exactly 12 digits; after that, it requires the consent
 * checkbox. Only when both checks pass does it switch the Next button to a busy state, show the
 * progress bar and post EkycSubmitTask to run 400 ms later. EkycResponseCallback restores that
 * state.
 */
package app.ui.listeners;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.response.AadhaarTables;
import app.response.AppUtils;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.EkycActivity;
import in.co.gurupay.R;

import java.util.Objects;

public final class EkycSubmitListener implements View.OnClickListener {
    public final EkycActivity activity;

    @Override
    public final void onClick(View v) {
        EkycActivity activity = this.activity;

        boolean isValidAadhar = true;

        // Dashes are removed, so input such as 1234-5678-9012 counts as twelve characters; spaces
        // inside the text are not removed and fail the digit parse below.
        String aadharNum = Objects.requireNonNull(activity.aadhaarEdit.getText())
                .toString()
                .trim()
                .replace("-", "");
        Log.e("EkycActivity", "checkValidation: AADHAR length :" + aadharNum.length());

        int len = aadharNum.length();
        int[] aad = new int[len];

        // Integer.parseInt throws NumberFormatException on any non-digit character; such input is
        // reported as an invalid Aadhaar number.
        for (int i = 0; i < aadharNum.length(); ++i) {
            try {
                aad[i] = Integer.parseInt(aadharNum.substring(i, i + 1));
            } catch (NumberFormatException e) {
                activity.aadhaarLayout.setError(activity.getResources().getText(R.string.aadhaarError));
                return;
            }
        }

        // The digits are reversed because the checksum walks from the rightmost digit; for
        // example, "123" gives {3, 2, 1}.
        int[] reverse = new int[len];
        for (int j = 0; j < len; ++j)
            reverse[j] = aad[len - (j + 1)];

        // Verhoeff checksum over the digits in reverse order
        int checkAdhar = 0;
        // k % 8 cycles through the eight permutation rows by digit position. The number is valid
        // only if the running value ends at 0. With no digits the loop does not run and the value
        // stays 0, so the length is checked too.
        for (int k = 0; k < len; ++k)
            checkAdhar = AadhaarTables.multiplicationTable[checkAdhar][AadhaarTables.permutationTable[k % 8][reverse[k]]];

        // Length and checksum failures share one message. The consent check runs only after the
        // number passes, so both problems are never reported together.
        if (len != 12 || !(checkAdhar == 0)) {
            activity.aadhaarLayout.setError(activity.getResources().getText(R.string.aadhaarError));
            isValidAadhar = false;
        } else if (!activity.checkBox.isChecked()) {
            String consentMsg = activity.getString(R.string.consentError);
            // The alert layout is inflated against the content root with attachToRoot false, so
            // its layout params resolve without adding it to that root.
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.custom_alert, viewGroup, false);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setView(dialogView);
            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            TextView alertMsg = dialogView.findViewById(R.id.txtAlertMsg);
            alertMsg.setText(consentMsg);
            Button okButton = dialogView.findViewById(R.id.btnOk);
            // OK only dismisses the dialog; isValidAadhar is already false, so no request starts.
            okButton.setOnClickListener(new DismissDialogListener(alertDialog));
            alertDialog.show();
            isValidAadhar = false;
        }

        if(isValidAadhar) {
            // The cast requires context to be an Activity, or it throws ClassCastException.
            AppUtils.showKeyboard((Activity) activity.context);
            activity.nextButton.setText("");
            activity.nextButton.setEnabled(false);
            UiHelper.setProgressVisibility(activity.progressBar, View.VISIBLE)
                    .postDelayed(new EkycSubmitTask(activity), 400);
        }
    }

    public EkycSubmitListener(EkycActivity activity) {
        this.activity = activity;
    }
}
