/*
 * Collects an Aadhaar number for one channel, identified by the channelId and channelName extras,
 * as a step of eKYC. onCreate copies the token, random value, user details and company code from
 * the launching intent into SessionPrefs. It then binds the views and gives this activity to the
 * text watcher, focus, scan-icon, next-button and toolbar listeners, which can reach its public
 * fields. onActivityResult puts a code returned under request code 911 into the Aadhaar field.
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
import com.google.android.material.textview.MaterialTextView;

import app.ekyc.listeners.AadhaarFocusListener;
import app.ekyc.listeners.AadhaarTextWatcher;
import app.ekyc.listeners.ChannelFinishClickListener;
import app.ekyc.listeners.ChannelNextClickListener;
import app.ekyc.listeners.ChannelScanClickListener;
import app.payment.link.OtpVerifyBottomSheet;
import app.dmt.util.SessionPrefs;

import in.co.gurupay.R;

public class ChannelEkycActivity extends AppCompatActivity {
    public Context context;

    public ProgressBar progressBar;
    public MaterialButton nextButton;
    public TextInputLayout aadhaarLayout;
    public TextInputEditText aadhaarEditText;
    public MaterialCheckBox checkBox;
    public MaterialToolbar toolbar;
    public OtpVerifyBottomSheet otpSheet;
    /**
     * compCode is replaced in onCreate by the Comp_Code extra, which is null when absent.
     * businessName and businessAddress keep their empty defaults, because onCreate reads those
     * extras only into locals of the same name.
     */
    public String compCode = "", businessName = "", businessAddress = "", resendOtpFlag = "";
    /**
     * channelName has no default, so it stays null until onCreate reads the extra. channelId also
     * becomes null if the launching intent lacks it.
     */
    public String channelId = "", channelName;
    public MaterialTextView channelNameText;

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
        Log.e("ChannelEkycActivity", "onActivityResult eKycMain: ");
        // Any other request code is ignored. A null Intent or a missing CODE extra leaves the
        // field as it is. The trimmed value goes through setText, which fires the
        // AadhaarTextWatcher added in onCreate just as typing would.
        if (requestCode == 911) {
            if (data != null) {
                String result = data.getStringExtra("CODE");
                Log.e("ChannelEkycActivity", "onActivityResult Code received");
                if (result != null) {
                    aadhaarEditText.setText(result.trim());
                }
            }
        }
    }

    public String appName = "App", token = "", random = "", userDetails = "";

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
        String stringUsername = intent.getStringExtra("uniqueID");
        userDetails = intent.getStringExtra("userDetails");
        compCode = intent.getStringExtra("Comp_Code");
        String latitude = intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        String businessName = intent.getStringExtra("Business_name");
        String businessAddress = intent.getStringExtra("Business_Address");
        String AEPS_Internal_Cancel_Alert_Visibility = intent.getStringExtra("AEPS_Internal_Cancel_Alert_Visibility");
        SessionPrefs sessionManager = new SessionPrefs(ChannelEkycActivity.this);
        SessionPrefs.setUserToken(token);
        SessionPrefs.setUserRandom(random);
        // Each putString is followed by commit, which writes synchronously, so the read-back of
        // comp_code below sees the stored value. If the Comp_Code extra is absent, putString with
        // null removes the key, and the read-back prints an empty string.
        SessionPrefs.editor.putString("user_data", userDetails);
        SessionPrefs.editor.commit();

        SessionPrefs.editor.putString("comp_code", compCode);
        SessionPrefs.editor.commit();
        System.out.println("getCompCode:" + SessionPrefs.prefs.getString("comp_code", ""));
        System.out.println("stringCompCode:" + compCode);
        System.out.println("stringChannelId:" + channelId);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ChannelFinishClickListener(ChannelEkycActivity.this));

        aadhaarLayout = findViewById(R.id.ekycEdtLytAadhaar);
        TextInputLayout mobileLayout = findViewById(R.id.ekycEdtLytMobile);

        aadhaarEditText = findViewById(R.id.ekycEdtAadhaar);
        TextInputEditText mobileEditText = findViewById(R.id.ekycEdtMobile);
        nextButton = findViewById(R.id.ekycBtnNext);

        progressBar = findViewById(R.id.pbProgress);
        // The checkbox id comes from a library's R class rather than from the app's own R.
        checkBox = findViewById(com.razorpay.R.id.checkbox);
        channelNameText = findViewById(R.id.tvChannelEKycChannelName);

        aadhaarEditText.addTextChangedListener(new AadhaarTextWatcher(ChannelEkycActivity.this));

        aadhaarEditText.setOnFocusChangeListener(new AadhaarFocusListener(ChannelEkycActivity.this));

        aadhaarLayout.setEndIconOnClickListener(new ChannelScanClickListener(ChannelEkycActivity.this));

        nextButton.setOnClickListener(new ChannelNextClickListener(ChannelEkycActivity.this));

        // If the channelName extra was missing, setText(null) shows an empty label.
        channelNameText.setText(channelName);
    }

    public static final int DEFAULT_INT = 0;
}
