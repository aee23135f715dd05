/*
 * Bottom-sheet dialog that shows the user's current email id and takes the OTP for an email change
 * in a PIN entry view. The view lookups, the argument reads and the button wiring all happen in
 * onCreateView, so the view fields stay null until the sheet's view is built. Verify is handed a
 * PinKeyClickListener built on this fragment. The fields are public, so a listener holding the
 * fragment can read the entered pin and the new id, and can drive the progress bar and message.
 * Cancel only dismisses the sheet.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

/**
 * Sheet that takes the OTP sent for an email change. The current and new email ids come in the
 * arguments under "EmailId" and "NewEmailId"; Verify is handled by PinKeyClickListener.
 */
public class EmailFragment extends BottomSheetDialogFragment {
    public static final String TAG = "EmailIdProfile";
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    public PinView pinView;
    public MaterialButton verifyButton;
    public ProgressBar progressBar;
    public TextView messageText;
    public TextView emailText;
    public TextView cancelText;
    /**
     * Starts as an empty string, so a missing argument leaves "" here rather than null.
     */
    public String emailId = "";
    public String newEmailId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here, before the dialog is created, for the sheet to use
        // it.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_otp_bottom_sheet, container, false);
        pinView = view.findViewById(R.id.pin_view_email_pin);
        verifyButton = view.findViewById(R.id.btn_verify_email_otp);
        progressBar = view.findViewById(R.id.pbEmailProgress);
        messageText = view.findViewById(R.id.txt_email_otp_message);
        emailText = view.findViewById(R.id.txt_otp_email);
        cancelText = view.findViewById(R.id.txt_cancel);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("EmailId")) {
                emailId = args.getString("EmailId");
                // Only the current id is shown; the new id is kept in a field and not displayed.
                emailText.setText(emailId);
            }
            if (args.containsKey("NewEmailId")) {
                newEmailId = args.getString("NewEmailId");
            }
        }
        // The listener gets this fragment, not the button, so it can reach all of the fields
        // above.
        verifyButton.setOnClickListener(new PinKeyClickListener(this));
        cancelText.setOnClickListener(v -> dismiss());
        return view;
    }

    /** Empties the OTP and the message, after a successful change. */
    public void clearFields() {
        pinView.setText("");
        messageText.setText("");
    }
}
