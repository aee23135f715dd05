/*
 * Shows a user's details for a limit top-up and hands the proceed button to
 * TopUpSubmitClickListener. onCreate copies seven strings from the launching intent's extras into
 * fields and shows five of them in text views. id and from are stored without being displayed.
 * shakeProceedButton puts the button back in its ready state and shakes it.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.ui.listeners.TopUpSubmitClickListener;

import in.co.gurupay.R;

public class LimitTopUpDetailsScreen extends AppCompatActivity {
    public static final int STATE_NONE = 0;

    public String TAG = LimitTopUpDetailsScreen.class.getSimpleName();
    public MaterialTextView compCodeText;
    public MaterialTextView businessNameText;
    public MaterialTextView userTypeText;
    public MaterialTextView mobileText;
    public MaterialTextView parentNameText;
    public EditText amountField;
    public EditText remarkField;
    public LinearLayout mainLayout;
    public MaterialButton proceedButton;
    public ProgressBar progressBar;
    public Context context;
    public String id;
    public String from;
    public String companyCode;
    public String businessName;
    public String mobileNumber;
    public String userType;
    public String parentName;

    /**
     * Hides the progress bar, re-enables the button with its "Proceed" label, then starts
     * R.anim.shake on it. It relies on context having been set in onCreate.
     */
    public static void shakeProceedButton(LimitTopUpDetailsScreen screen) {
        Animation shake = AnimationUtils.loadAnimation(screen.context, R.anim.shake);
        screen.progressBar.setVisibility(View.GONE);
        screen.proceedButton.setEnabled(true);
        screen.proceedButton.setText("Proceed");
        screen.proceedButton.startAnimation(shake);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_top_up_details_screen);

        context = this;

        compCodeText = findViewById(R.id.tvCompCode);
        businessNameText = findViewById(R.id.tvBusinessName);
        userTypeText = findViewById(R.id.tvUserType);
        mobileText = findViewById(R.id.tvMobileNumber);
        parentNameText = findViewById(R.id.tvParentName);
        mainLayout = findViewById(R.id.lytMain);
        amountField = findViewById(R.id.etAmount);
        remarkField = findViewById(R.id.etRemark);
        proceedButton = findViewById(R.id.btnProceed);
        progressBar = findViewById(R.id.pbProgress);

        // Without extras every detail field stays null, and TextView.setText(null) then shows
        // empty text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            id = extras.getString("id");
            from = extras.getString("from");
            companyCode = extras.getString("cmpCd");
            businessName = extras.getString("bsNm");
            mobileNumber = extras.getString("mobNo");
            userType = extras.getString("usrTyp");
            parentName = extras.getString("parNm");
        }

        compCodeText.setText(companyCode);
        businessNameText.setText(businessName);
        userTypeText.setText(userType);
        mobileText.setText(mobileNumber);
        parentNameText.setText(parentName);

        // The listener is built with this screen, so it can reach the public amount, remark, id
        // and progress fields.
        proceedButton.setOnClickListener(new TopUpSubmitClickListener(this));
    }
}
