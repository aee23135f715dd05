/*
 * Collects the first sign-up step and starts OTP verification. Focus listeners on mobile and
 * email, a watcher on the pincode, a strength watcher on the password and the invite-code button's
 * listener report back through the static helpers and public fields here. The pincode path fills
 * pincodeList; refreshPincodeIds then mirrors it into parallel id and name lists, and
 * showPincodeList offers the names in a popup whose pick marks the pincode verified. Send OTP runs
 * isFormValid, keeps the invite code only when inviteCodeValid is set, locks the button and posts
 * RegistrationRunnable 400 ms later.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.model.PincodeInfo;
import app.response.PanValidator;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * First sign-up step: name, mobile, email, PAN, GST, address, pincode, password and an optional
 * invite code. "Send OTP" checks the form and runs RegistrationRunnable, which asks for the sign-up
 * OTP and opens the OTP sheet (relationshipSheet) with the user built from the form.
 */
public class RegistrationFragment2 extends Fragment {

    public static final String TAG = "REGISTRATION";
    /** Request code the invite code lookup runs under. */
    public static int requestCode = 0;

    public Context context;

    public TextInputEditText nameInput, mobileInput, emailInput, panInput, gstInput, addressInput, etPincode, inviteCodeInput, passwordInput, confirmInput;
    /** The same views under the names the focus listeners and callbacks use. */
    public TextInputEditText mobileEdt, mobileNumberInput, emailField;
    public TextInputLayout mobileNumberLayout, emailLayout, pincodeLayout, inputLayout, passwordLayout, confirmLayout;
    public MaterialButton applyButton, sendOtpButton;
    public ProgressBar progressBar, otpProgressBar, pincodeProgress, strengthBar;
    public TextView strengthText;
    public View statusView;

    /**
     * Stays empty unless an invite code was accepted when Send OTP was pressed.
     */
    public String inviteCode = "";
    public boolean inviteCodeValid = false;
    public boolean kycRejected = false;
    /**
     * Set by onEmailValid, verifyMobileNumber and the pincode popup; isFormValid checks the field
     * text itself instead of these flags.
     */
    public boolean pincodeVerified = false;
    public boolean mobileVerified = false;
    public boolean emailVerified = false;
    public String latitude = "0", longitude = "0";

    /** The pincode picked from the list (cleared whenever the field changes). */
    public PincodeInfo pincodeData;
    /** Localities found for the typed pincode, sorted; uniquePincodes holds those of the latest reply. */
    public ArrayList<PincodeInfo> pincodeList = new ArrayList<>();
    public HashSet<PincodeInfo> uniquePincodes = new HashSet<>();
    /** Ids and names of pincodeList, in its order (refreshPincodeIds). */
    public ArrayList<Long> pincodeIds = new ArrayList<>();
    public ArrayList<String> pincodeNames = new ArrayList<>();
    public ListPopupWindow pincodePopup;

    /**
     * One sheet instance per fragment, created with the fragment.
     */
    public VerifyOtpSheet relationshipSheet = new VerifyOtpSheet();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration2, container, false);
        nameInput = view.findViewById(R.id.etName);
        mobileInput = view.findViewById(R.id.etMobileNumber);
        mobileEdt = mobileInput;
        mobileNumberInput = mobileInput;
        mobileNumberLayout = view.findViewById(R.id.tilMobileNumber);
        emailInput = view.findViewById(R.id.etEmail);
        emailField = emailInput;
        emailLayout = view.findViewById(R.id.tilEmail);
        panInput = view.findViewById(R.id.etPan);
        gstInput = view.findViewById(R.id.etGst);
        addressInput = view.findViewById(R.id.etAddress);
        etPincode = view.findViewById(R.id.etPincode);
        pincodeLayout = view.findViewById(R.id.tilPincode);
        pincodeProgress = view.findViewById(R.id.pbPincodeProgress);
        passwordInput = view.findViewById(R.id.etPassword);
        passwordLayout = view.findViewById(R.id.tilPassword);
        confirmInput = view.findViewById(R.id.etConfirmPassword);
        confirmLayout = view.findViewById(R.id.tilConfirmPassword);
        strengthBar = view.findViewById(R.id.pbPasswordStrength);
        strengthText = view.findViewById(R.id.tvPasswordStrength);
        inviteCodeInput = view.findViewById(R.id.etInviteCode);
        inputLayout = view.findViewById(R.id.tilInviteCode);
        applyButton = view.findViewById(R.id.btnApplyInviteCode);
        progressBar = view.findViewById(R.id.pbInviteCodeProgress);
        statusView = view.findViewById(R.id.tvInviteCodeStatus);
        sendOtpButton = view.findViewById(R.id.btnSendOtp);
        otpProgressBar = view.findViewById(R.id.pbSendOtpProgress);

        Bundle args = getArguments();
        // Read only when the key is present, so without it kycRejected stays false.
        if (args != null && args.containsKey("isKycRejected")) {
            kycRejected = args.getBoolean("isKycRejected");
        }

        mobileInput.setOnFocusChangeListener(new MobileNumberFocusListener(this));
        emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
        etPincode.addTextChangedListener(new PincodeTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordStrengthWatcher(this));
        applyButton.setOnClickListener(new RegisterClickListener(this));
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    // An invite code typed but not accepted is dropped, leaving inviteCode empty.
                    inviteCode = inviteCodeValid ? inviteCodeInput.getText().toString().trim() : "";
                    // The button is emptied and disabled and the progress bar shown before the
                    // runnable is posted, so further taps do nothing while the request is pending.
                    sendOtpButton.setText("");
                    sendOtpButton.setEnabled(false);
                    otpProgressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new RegistrationRunnable(RegistrationFragment2.this), 400);
                }
            }
        });
        return view;
    }

    /** Checks every field, puts the first error on its layout and returns whether all pass. */
    public final boolean isFormValid() {
        // Checks run in screen order and stop at the first failure, which also takes focus; the
        // name error goes on the edit text, the others on their layouts.
        if (UiHelper.isTextEmptyTrimmed(nameInput)) {
            nameInput.setError("Please enter name");
            nameInput.requestFocus();
            return false;
        }
        // Exactly 10 trimmed characters; for example 9 or 11 fail. Only the length is checked
        // here.
        if (UiHelper.textLengthTrimmed(mobileInput) != 10) {
            mobileNumberLayout.setError("Please enter valid mobile number");
            mobileInput.requestFocus();
            return false;
        }
        // Uses the platform's EMAIL_ADDRESS pattern on the trimmed text.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            emailLayout.setError("Please enter valid email id");
            emailInput.requestFocus();
            return false;
        }
        // The trimmed pincode text must be exactly six characters long.
        if (UiHelper.textLengthTrimmed(etPincode) != 6) {
            pincodeLayout.setError("Please enter valid pincode");
            etPincode.requestFocus();
            return false;
        }
        // The length test trims, but the match below compares the raw text, so "secret12" and
        // "secret12 " pass the length test yet fail the match.
        if (UiHelper.textLengthTrimmed(passwordInput) < 8) {
            passwordLayout.setError("Password should contain at least 8 characters");
            passwordInput.requestFocus();
            return false;
        }
        if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
            confirmLayout.setError("Password and confirm password should match");
            confirmInput.requestFocus();
            return false;
        }
        return true;
    }

    /** Called once the email field holds a valid address. */
    public static void onEmailValid(RegistrationFragment2 fragment) {
        // Static helpers take the fragment so listeners can call them; each sets its flag and
        // clears the field's error.
        fragment.emailVerified = true;
        fragment.emailLayout.setError(null);
    }

    /** Called once the mobile field holds 10 digits. */
    public static void verifyMobileNumber(RegistrationFragment2 fragment) {
        fragment.mobileVerified = true;
        fragment.mobileNumberLayout.setError(null);
    }

    /**
     * Rebuilds the ids and names of the (sorted) pincode list and shows the list.
     */
    public static void refreshPincodeIds(RegistrationFragment2 fragment) {
        // Both lists are cleared and rebuilt in pincodeList order, so a popup position indexes
        // pincodeList, pincodeIds and pincodeNames alike.
        fragment.pincodeIds.clear();
        fragment.pincodeNames.clear();
        for (PincodeInfo info : fragment.pincodeList) {
            fragment.pincodeIds.add(info.pincodeId);
            fragment.pincodeNames.add(info.mixName);
        }
        // An empty list opens no popup.
        if (!fragment.pincodeList.isEmpty()) {
            showPincodeList(fragment);
        }
    }

    /**
     * Shows the looked-up localities under the pincode field. Picking one writes it into the field
     * and marks the pincode as verified.
     */
    public static void showPincodeList(final RegistrationFragment2 fragment) {
        // Any earlier popup is closed first, so only one list shows under the field.
        if (fragment.pincodePopup != null) {
            fragment.pincodePopup.dismiss();
        }
        final ListPopupWindow popup = new ListPopupWindow(fragment.context);
        popup.setAnchorView(fragment.etPincode);
        popup.setAdapter(new ArrayAdapter<>(fragment.context, android.R.layout.simple_list_item_1, fragment.pincodeNames));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The click position maps to pincodeList because the adapter's rows come from
            // pincodeNames, which refreshPincodeIds builds in the same order.
            fragment.pincodeData = fragment.pincodeList.get(position);
            fragment.etPincode.setText(fragment.pincodeNames.get(position));
            // Moves the cursor to the end of the newly written text.
            fragment.etPincode.setSelection(fragment.etPincode.getText().length());
            fragment.pincodeVerified = true;
            fragment.pincodeLayout.setError(null);
            fragment.pincodeLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
            popup.dismiss();
        });
        fragment.pincodePopup = popup;
        popup.show();
    }
}
