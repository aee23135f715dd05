/*
 * Shows an Aadhaar entry screen that reads nothing from the launching intent and writes no session
 * values. onCreate binds the views and gives this activity to the eKYC listeners for text changes,
 * focus, the scanner end icon, the next button and the toolbar. onActivityResult copies a code
 * returned under request code 911 into the Aadhaar field.
 */
package in.lorvitor.app.paymentacceptance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ekyc.listeners.AadhaarFocusListener2;
import app.ekyc.listeners.AadhaarSubmitClickListener;
import app.ekyc.listeners.EkycAadhaarTextWatcher;
import app.ekyc.listeners.EkycFinishClickListener;
import app.ekyc.listeners.ScannerLaunchClickListener;
import app.payment.link.OtpVerifyBottomSheet;

import in.co.gurupay.R;

public class EkycActivity extends AppCompatActivity {
    public Context context;

    /**
     * Both start empty, and nothing in this class writes them. The listeners receive this activity
     * and can reach them.
     */
    public String aadhaarNumber = "", mobileNumber = "";
    public ProgressBar progressBar;
    public MaterialButton nextButton;
    public TextInputLayout aadhaarLayout;
    public TextInputEditText aadhaarEditText;
    public MaterialCheckBox checkBox;
    public MaterialToolbar toolbar;
    public OtpVerifyBottomSheet otpSheet;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("EkycActivity", "onActivityResult eKycMain: ");
        if (requestCode == 911) {
            if (data != null) {
                String result = data.getStringExtra("CODE");
                // Only whether a code came back is logged, not its value. The trimmed code reaches
                // the EkycAadhaarTextWatcher through setText.
                Log.e("EkycActivity", "onActivityResult Code received: " + (result != null));
                if (result != null) {
                    aadhaarEditText.setText(result.trim());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);

        context = EkycActivity.this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new EkycFinishClickListener(EkycActivity.this));

        aadhaarLayout = findViewById(R.id.ekycEdtLytAadhaar);
        TextInputLayout mobileLayout = findViewById(R.id.ekycEdtLytMobile);

        aadhaarEditText = findViewById(R.id.ekycEdtAadhaar);
        TextInputEditText mobileEditText = findViewById(R.id.ekycEdtMobile);
        nextButton = findViewById(R.id.ekycBtnNext);

        progressBar = findViewById(R.id.pbProgress);
        checkBox = findViewById(com.razorpay.R.id.checkbox);

        // Each listener is built with this activity, so it can use the public views and fields
        // declared above.
        aadhaarEditText.addTextChangedListener(new EkycAadhaarTextWatcher(EkycActivity.this));

        aadhaarEditText.setOnFocusChangeListener(new AadhaarFocusListener2(EkycActivity.this));

        aadhaarLayout.setEndIconOnClickListener(new ScannerLaunchClickListener(EkycActivity.this));

        nextButton.setOnClickListener(new AadhaarSubmitClickListener(EkycActivity.this));
    }

    public static final int DEFAULT_INT = 0;
}
