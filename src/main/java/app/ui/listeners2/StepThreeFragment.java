/*
 * Collects the sign-up KYC form into user and bankInfo as the user types, and checks the pincode
 * and PAN with the server. onCreate takes the user and the rejection flag from the arguments.
 * onCreateView binds the fields, prefills what user already holds, and attaches the watchers,
 * pickers and listeners that keep the validity flags current. The date picker sets age and
 * isDobSelected; the pincode lookup sets pincodeValid, isServiceAvailable and selectedPinCodeId;
 * the bank screen fills selectedBank and bankInfo; the submit listener reads these. lookUpPincode,
 * verifyPan and showMessageDialog are static helpers that act on the fragment passed to them.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.model.B2BUser;
import app.model.BankDetail;
import app.model.BankInfo;
import app.model.PincodeInfo2;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;
import in.lorvitor.app.activity.ChooseBankScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * KYC step of sign-up (process 4): personal details (name, date of birth, address, pincode, PAN),
 * business name and address, and the bank account. "Add Personal Details" validates the form
 * (BusinessDetailsClickListener) and posts it (SubmitComplaintTask); the reply goes to
 * KycResponseCallback, which moves on to StepFourFragment or shows the closing message.
 */
public class StepThreeFragment extends Fragment {

    public static final String TAG = StepThreeFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise ChooseBankScreen's result.
     */
    public static final int BANK_REQUEST_CODE = 1565;
    public String logTag = TAG;

    public Context context;
    public B2BUser user = new B2BUser();
    public boolean kycRejected = false;

    public TextInputEditText firstNameInput, lastNameInput, dobInput, addressInput, pinCodeInput, stateInput, panInput, businessNameInput, businessAddressInput, bankInput, accountNumberInput, mobileInput, houseOfInput;
    /** The same views under the names the PAN and last-name listeners use. */
    public TextInputEditText panCardNoField, lastNameField;
    public TextInputLayout firstNameLayout, lastNameLayout, dobLayout, addressLayout, pinCodeLayout, panLayout, businessNameLayout, businessAddressLayout, bankLayout, accountNumberLayout;
    /** The same layouts under the names the pincode, PAN and error-clearing listeners use. */
    public TextInputLayout pincodeLayout, panCardLayout, inputLayout;
    public MaterialButton submitButton;
    public ProgressBar progressBar;

    /**
     * Both are set only by the date picker. age holds whole years from the picked date to today
     * and stays 0 until a date is picked.
     */
    public boolean isDobSelected = false;
    public int age = 0;
    /**
     * These two flags and selectedPinCodeId are cleared on every pincode edit. They are set
     * together only when a lookup finds the typed pincode.
     */
    public boolean isServiceAvailable = false;
    public boolean pincodeValid = false;
    public String selectedPinCodeId;
    /**
     * Nothing in this class sets this flag; verifyPan passes the fragment to its reply handler.
     */
    public boolean isPanValid = false;
    public BankInfo selectedBank;
    /**
     * Fills in pieces: the bank name, IFSC and id come from the bank screen, and the account
     * number comes from its field's watcher.
     */
    public BankDetail bankInfo = new BankDetail();
    /**
     * Starts at the current date, so the picker first opens on today and later reopens on the last
     * picked date.
     */
    public final Calendar dobCalendar = Calendar.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both the key and a non-null value are required, so the empty default user stays
            // otherwise.
            if (args.containsKey("B2BUser") && args.getParcelable("B2BUser") != null) {
                user = args.getParcelable("B2BUser");
            }
            if (args.containsKey("isKycRejected")) {
                kycRejected = args.getBoolean("isKycRejected");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_three, container, false);
        firstNameInput = view.findViewById(R.id.etFirstName);
        firstNameLayout = view.findViewById(R.id.tilFirstName);
        lastNameInput = view.findViewById(R.id.etLastName);
        // Each alias points to the same view as its main field and is assigned right after that
        // view's lookup. Both names are set before the listeners that read the aliases are
        // attached below.
        lastNameField = lastNameInput;
        lastNameLayout = view.findViewById(R.id.tilLastName);
        dobInput = view.findViewById(R.id.etDob);
        dobLayout = view.findViewById(R.id.tilDob);
        mobileInput = view.findViewById(R.id.etMobile);
        houseOfInput = view.findViewById(R.id.etHouseOf);
        addressInput = view.findViewById(R.id.etAddress);
        addressLayout = view.findViewById(R.id.tilAddress);
        pinCodeInput = view.findViewById(R.id.etPinCode);
        pinCodeLayout = view.findViewById(R.id.tilPinCode);
        pincodeLayout = pinCodeLayout;
        stateInput = view.findViewById(R.id.etState);
        panInput = view.findViewById(R.id.etPan);
        panCardNoField = panInput;
        panLayout = view.findViewById(R.id.tilPan);
        panCardLayout = panLayout;
        businessNameInput = view.findViewById(R.id.etBusinessName);
        businessNameLayout = view.findViewById(R.id.tilBusinessName);
        businessAddressInput = view.findViewById(R.id.etBusinessAddress);
        businessAddressLayout = view.findViewById(R.id.tilBusinessAddress);
        bankInput = view.findViewById(R.id.etBank);
        bankLayout = view.findViewById(R.id.tilBank);
        accountNumberInput = view.findViewById(R.id.etAccountNumber);
        accountNumberLayout = view.findViewById(R.id.tilAccountNumber);
        inputLayout = accountNumberLayout;
        submitButton = view.findViewById(R.id.btnSubmit);
        progressBar = view.findViewById(R.id.pbProgress);

        // Only the values user already has are prefilled; null values leave their inputs empty.
        if (user.firstName != null) firstNameInput.setText(user.firstName);
        if (user.lastName != null) lastNameInput.setText(user.lastName);
        if (user.mobile != null) mobileInput.setText(user.mobile);
        if (user.panNo != null) panInput.setText(user.panNo);

        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, (picker, year, month, day) -> {
                    // DatePickerDialog months are 0-based like Calendar's, so the values pass
                    // straight into set.
                    dobCalendar.set(year, month, day);
                    // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device
                    // locale is.
                    dobInput.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dobCalendar.getTime()));
                    Calendar today = Calendar.getInstance();
                    // Age is the year gap, minus one when today's day of the year is still before
                    // the birthday's. For example, a gap of 24 with today on day 150 and the
                    // birthday on day 300 gives 23.
                    int years = today.get(Calendar.YEAR) - year;
                    if (today.get(Calendar.DAY_OF_YEAR) < dobCalendar.get(Calendar.DAY_OF_YEAR)) {
                        years--;
                    }
                    age = years;
                    isDobSelected = true;
                    // Picking a date clears any earlier date error.
                    dobLayout.setError(null);
                }, dobCalendar.get(Calendar.YEAR), dobCalendar.get(Calendar.MONTH), dobCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        pinCodeInput.setOnFocusChangeListener(new PincodeFocusListener2(this));
        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit before the lookup below, so a changed pincode loses any
                // earlier match until a new lookup succeeds.
                pincodeValid = false;
                isServiceAvailable = false;
                selectedPinCodeId = null;
                pinCodeLayout.setEndIconDrawable(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup starts only when the trimmed text is exactly six characters, and each
                // edit that leaves six characters starts a new request.
                if (s.toString().trim().length() == 6) {
                    lookUpPincode(StepThreeFragment.this, s.toString().trim());
                }
            }
        });
        panInput.addTextChangedListener(new PanTextWatcher(this));
        bankInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked bank comes back through onActivityResult with BANK_REQUEST_CODE.
                startActivityForResult(new Intent(context, ChooseBankScreen.class), BANK_REQUEST_CODE);
            }
        });
        // The account field has two watchers. ErrorClearingWatcher is handed the fragment, and the
        // watcher below copies the trimmed number into bankInfo on each change.
        accountNumberInput.addTextChangedListener(new ErrorClearingWatcher(this));
        accountNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                bankInfo.accountNumber = s.toString().trim();
            }
        });
        // The business fields go to the server on the user (SubmitComplaintTask copies only the personal ones).
        TextWatcher businessWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are copied on a change to either one, so after each change user
                // holds the current text of both.
                user.businessName = businessNameInput.getText().toString().trim();
                user.businessAddress = businessAddressInput.getText().toString().trim();
            }
        };
        businessNameInput.addTextChangedListener(businessWatcher);
        businessAddressInput.addTextChangedListener(businessWatcher);
        // Validation and the form post start from this listener.
        submitButton.setOnClickListener(new BusinessDetailsClickListener(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or missing extras leave the earlier bank choice as it
        // was.
        if (requestCode == BANK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // A missing "Bank" extra gives null, which skips the updates below.
            selectedBank = data.getExtras().getParcelable("Bank");
            if (selectedBank != null) {
                bankInput.setText(selectedBank.bankName);
                bankInfo.bankName = selectedBank.bankName;
                bankInfo.ifsc = selectedBank.ifscCode;
                bankInfo.bankId = selectedBank.bankId;
                bankLayout.setError(null);
            }
        }
    }

    /**
     * Looks the pincode up; a known pincode fills the state, keeps its id and marks the service as
     * available there.
     */
    public static void lookUpPincode(final StepThreeFragment fragment, final String pincode) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            // The pincode is appended directly to the base URL, and the request carries empty
            // header and parameter maps.
            String mURL = AppConstants.PINCODE_URL + pincode;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.sendRequest(fragment.context, mURL, Request.Method.GET, "", headers, params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // A failed reply is treated as an empty list, which falls through to the
                        // invalid-pincode error.
                        ArrayList<PincodeInfo2> pincodes = ResponseParser.isSuccessResponse(response) ? ResponseParser.parsePincodes(response.trim()) : new ArrayList<>();
                        for (PincodeInfo2 info : pincodes) {
                            // Compares each entry case-insensitively against the pincode captured
                            // when this lookup started; the first match wins.
                            if (pincode.equalsIgnoreCase(info.pincode)) {
                                fragment.selectedPinCodeId = info.pincodeId;
                                // The id is parsed as an integer only after selectedPinCodeId is
                                // set. A non-numeric id throws into the catch below, which only
                                // prints, so pincodeValid stays false.
                                fragment.user.addressPincodeId = Integer.parseInt(info.pincodeId);
                                fragment.stateInput.setText(info.stateName);
                                fragment.isServiceAvailable = true;
                                fragment.pincodeValid = true;
                                fragment.pinCodeLayout.setError(null);
                                // The done icon marks a confirmed pincode, and the return skips
                                // the error below.
                                fragment.pinCodeLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
                                return;
                            }
                        }
                        // Reached when no returned entry matches the typed pincode, including when
                        // the reply was a failure.
                        fragment.pinCodeLayout.setError("Please enter valid pincode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    // A null error leaves the layout's error unchanged.
                    if (error != null) {
                        fragment.pinCodeLayout.setError(error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Checks the PAN with the server; the reply goes to ValidatePanResponseHandler. */
    public static void verifyPan(final StepThreeFragment fragment) {
        try {
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The trimmed PAN from the field is appended to the validation URL and sent as a GET
            // with the Bearer token header. ValidatePanResponseHandler receives the fragment along
            // with the reply.
            String mURL = AppConstants.panValidationUrl + fragment.panCardNoField.getText().toString().trim();
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.send(fragment.context, mURL, Request.Method.GET, "", params, headers, new ValidatePanResponseHandler(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows title and message in the status dialog; its button closes the registration screen. */
    public static void showMessageDialog(StepThreeFragment fragment, String title, String message) {
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.transaction_status_dialog, null);
        TextView titleText = view.findViewById(R.id.tvDialogTitle);
        TextView messageText = view.findViewById(R.id.tvDialogDesc);
        Button okButton = view.findViewById(R.id.btnHome);
        titleText.setText(title);
        messageText.setText(message);
        okButton.setText("Okay");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        builder.setView(view);
        // Not cancelable, so back or a tap outside does not close it; the Okay button is the only
        // way out.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The listener receives both the fragment and the dialog, so one tap can act on both.
        okButton.setOnClickListener(new DismissAndFinishClickListener(fragment, dialog));
        dialog.show();
    }
}
