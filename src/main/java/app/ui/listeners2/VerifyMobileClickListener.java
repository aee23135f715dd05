package app.ui.listeners2;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * "Verify" for a mobile OTP. A six-digit pin clears the button text and shows the progress bar;
 * 400 ms later the pin is sent: from the sign-up sheet through VerifyOtpSheet.verifyOtp, from the
 * forgot-password sheet through SubmitRequestTask. A shorter pin only asks for the OTP.
 */
public class VerifyMobileClickListener implements View.OnClickListener {

    public final VerifyOtpSheet sheet;
    public final VerifyMobileOtpFragment fragment;

    public VerifyMobileClickListener(VerifyOtpSheet sheet) {
        this.sheet = sheet;
        this.fragment = null;
    }

    public VerifyMobileClickListener(VerifyMobileOtpFragment fragment) {
        this.sheet = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (sheet != null) {
            String otp = sheet.mobilePinView.getText().toString().trim();
            if (otp.length() != 6) {
                Toast.makeText(sheet.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            sheet.verifyMobileButton.setText("");
            UiHelper.setProgressVisibility(sheet.mobileProgress, View.VISIBLE).postDelayed(new Runnable() {
                @Override
                public void run() {
                    VerifyOtpSheet.verifyOtp(sheet, true);
                }
            }, 400);
        } else {
            String otp = fragment.pinView.getText().toString().trim();
            if (otp.length() != 6) {
                Toast.makeText(fragment.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.verifyButton.setText("");
            fragment.progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new SubmitRequestTask(fragment), 400);
        }
    }
}
