/*
 * Collects an Aadhaar number for eKYC on the channel named in the launch intent. onCreate reads
 * the channel and session values from the intent and stores the token, random value, user details
 * and company code in preferences. It then hands the Aadhaar field's typing, focus and scanner
 * icon, and the next button, to listener classes that each receive this activity. When the
 * cancel-alert extra is "true" in any case, a dialog immediately asks whether to leave eKYC for
 * AEPS. A scanner result on request 911 fills the field with the trimmed "CODE" extra.
 */
package in.lorvitor.app.aeps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.aeps.listeners.AadhaarFocusListener;
import app.aeps.listeners.AadhaarTextWatcher;
import app.aeps.listeners.AepsLaunchDialogListener;
import app.aeps.listeners.CloseOnClickListener;
import app.aeps.listeners.NoOpDialogListener;
import app.aeps.listeners.ScannerLaunchListener;
import app.aeps.listeners.SubmitClickListener;
import app.aeps.ui.OtpBottomSheet;
import app.aeps.util.AepsPreferences;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;


import in.co.gurupay.R;

public class ChannelEkycActivity extends AppCompatActivity {

    public static final int defaultValue;
    public Context context;
    public MaterialTextView channelNameText;
    public TextInputLayout aadhaarLayout;
    public TextInputEditText aadhaarInput;
    public MaterialButton nextButton;
    public ProgressBar progressBar;
    public MaterialToolbar toolbar;
    public OtpBottomSheet ekycRequest;
    public MaterialCheckBox consentCheckBox;
    public String latitude = "", longitude = "";
    public String businessName = "";
    public String businessAddress = "";
    public String cancelAlertVisibility = "";
    public String compCode = "";
    public String authToken = "", encCredential = "";
    public String resendOtpFlag = "", channelId = "", channelName;
    /**
     * These are initial values only: onCreate replaces each intent-backed field with
     * getStringExtra, which returns null, not an empty string, for a missing key.
     */
    public String appLabel = "App", token = "", random = "", uniqueId = "", userDetails = "";

    static {
        defaultValue = 0;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ChannelEkycActivity", "onActivityResult eKycMain: ");
        // A scanner result with data but no "CODE" extra leaves the field as it is.
        if (requestCode == 911){
            // A scan that returns no intent changes nothing.
            if (data != null) {
                // Aadhaar number returned by the scanner
                String aadhaarNumber = data.getStringExtra("CODE");
                Log.e("ChannelEkycActivity", "onActivityResult Code received");
                if (aadhaarNumber != null) {
                    // The scanned value is trimmed before it fills the field, and setting the text
                    // also fires the Aadhaar text watcher.
                    aadhaarInput.setText(aadhaarNumber.trim());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the launch extras, stores the session values, then wires the views to listener objects
     * that each hold this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_ekyc);
        context = ChannelEkycActivity.this;
        Intent intent = getIntent();
        resendOtpFlag = intent.getStringExtra("resendOtpFlag");
        channelId = intent.getStringExtra("channelId");
        channelName = intent.getStringExtra("channelName");
        token = intent.getStringExtra("token");
        random = intent.getStringExtra("random");
        uniqueId = intent.getStringExtra("uniqueID");
        userDetails = intent.getStringExtra("userDetails");
        compCode = intent.getStringExtra("Comp_Code");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        businessName = intent.getStringExtra("Business_name");
        businessAddress = intent.getStringExtra("Business_Address");
        cancelAlertVisibility = intent.getStringExtra("AEPS_Internal_Cancel_Alert_Visibility");
        // Stores the token and random value the same way AepsActivity does, plus user_data and
        // comp_code through the static editor with one commit each; business name and address stay
        // only in fields.
        AepsPreferences prefs = new AepsPreferences(this);
        prefs.setUserToken(token);
        prefs.setUserRandom(random);
        AepsPreferences.editor.putString("user_data", userDetails);
        AepsPreferences.editor.commit();
        AepsPreferences.editor.putString("comp_code", compCode);
        AepsPreferences.editor.commit();
        System.out.println("getCompCode:" + prefs.getCompCode());
        System.out.println("stringCompCode:" + compCode);
        System.out.println("stringChannelId:" + channelId);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new CloseOnClickListener(this));
        aadhaarLayout = findViewById(R.id.ekycEdtLytAadhaar);
        TextInputLayout mobileLayout = findViewById(R.id.ekycEdtLytMobile);
        aadhaarInput = findViewById(R.id.ekycEdtAadhaar);
        TextInputEditText mobileInput = findViewById(R.id.ekycEdtMobile);
        nextButton = findViewById(R.id.ekycBtnNext);
        progressBar = findViewById(R.id.pbProgress);
        consentCheckBox = findViewById(R.id.checkbox);
        channelNameText = findViewById(R.id.tvChannelEKycChannelName);
        // Typing, focus changes, the end icon that launches the scanner, and the next button are
        // each handled by a separate listener object.
        aadhaarInput.addTextChangedListener(new AadhaarTextWatcher(ChannelEkycActivity.this));
        aadhaarInput.setOnFocusChangeListener(new AadhaarFocusListener(ChannelEkycActivity.this));
        aadhaarLayout.setEndIconOnClickListener(new ScannerLaunchListener(ChannelEkycActivity.this));
        nextButton.setOnClickListener(new SubmitClickListener(ChannelEkycActivity.this));
        channelNameText.setText(channelName);
        // The prompt appears only for the text "true", in any case, and it shows as soon as the
        // screen is built. Yes goes to AepsLaunchDialogListener and No goes to NoOpDialogListener.
        if(cancelAlertVisibility.equalsIgnoreCase("true")){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.app_name);
            builder.setMessage("Do you want to cancel EKYC and move to AEPS?");
            builder.setPositiveButton("Yes", new AepsLaunchDialogListener(ChannelEkycActivity.this));
            builder.setNegativeButton("No", new NoOpDialogListener(ChannelEkycActivity.this));
            builder.show();
        }
    }
}
