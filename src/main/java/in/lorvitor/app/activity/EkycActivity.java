/*
 * Collects the number for an e-KYC step entered in aadhaarEdit. Typing, focus changes, the
 * end-icon scan button, the next button and the toolbar's close icon are each handled by a
 * separate listener class. Every one of those listeners is given this activity. A scan result
 * comes back through onActivityResult and is written into the same field, which fires the text
 * watcher like typed input.
 */
package in.lorvitor.app.activity;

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

import app.ui.listeners2.EkycOtpFragment;
import app.ui.listeners.EkycAadhaarTextWatcher;
import app.ui.listeners.EkycCloseListener;
import app.ui.listeners.EkycFocusListener;
import app.ui.listeners.EkycScanClickListener;
import app.ui.listeners.EkycSubmitListener;

import in.co.gurupay.R;

/**
 * Activity whose views are exposed as fields for the listeners it creates.
 */
public class EkycActivity extends AppCompatActivity {
    public final static int initialCode = 0;
    public MaterialToolbar toolbar;
    public TextInputLayout aadhaarLayout;
    public TextInputEditText aadhaarEdit;
    public MaterialButton nextButton;
    public MaterialCheckBox checkBox;
    public Context context;
    public ProgressBar progressBar;
    public EkycOtpFragment otpFragment;
    /**
     * Both strings start empty; nothing in this class assigns them again.
     */
    public String userToken = "";
    public String userRandom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);

        this.context = this;

        toolbar = this.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new EkycCloseListener(this));

        aadhaarLayout = this.findViewById(R.id.ekycEdtLytAadhaar);
        TextInputLayout edtLytMobile = this.findViewById(R.id.ekycEdtLytMobile);

        aadhaarEdit = this.findViewById(R.id.ekycEdtAadhaar);
        TextInputEditText ekycEdtMobile = this.findViewById(R.id.ekycEdtMobile);

        nextButton = this.findViewById(R.id.ekycBtnNext);
        progressBar = this.findViewById(R.id.pbProgress);

        checkBox = findViewById(com.razorpay.R.id.checkbox);

        // Registered before any result can arrive, so the scanned value set in onActivityResult
        // also passes through this watcher.
        aadhaarEdit.addTextChangedListener(new EkycAadhaarTextWatcher(this));
        aadhaarEdit.setOnFocusChangeListener(new EkycFocusListener(this));
        // The end icon of the input layout starts the scan flow handled by EkycScanClickListener.
        aadhaarLayout.setEndIconOnClickListener(new EkycScanClickListener(this));
        nextButton.setOnClickListener(new EkycSubmitListener(this));

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("EkycActivity", "onActivityResult eKycMain: ");

        // Only results with request code 911 are handled; a null intent or a missing "CODE" extra
        // leaves the field unchanged.
        if (requestCode == 911) {
            if (data != null) {
                String aadhar = data.getStringExtra("CODE");
                Log.e("EkycActivity", "onActivityResult Code received");
                if (aadhar != null) {
                    // Trimmed so that surrounding whitespace from the scanner does not reach the
                    // text watcher or the field's length.
                    aadhaarEdit.setText(aadhar.trim());
                }
            }
        }
    }
}
