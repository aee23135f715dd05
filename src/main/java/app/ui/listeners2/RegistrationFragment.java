/*
 * Collects the business details step of sign-up and submits it. Any edit to the pincode field
 * voids the earlier lookup, and six characters trigger lookUpPincode, which on a match fills city
 * and state and records the pincode id and state. The PAN, account and bank fields use separate
 * focus and click listeners that write back into this fragment's public fields and flags. A bank
 * chosen in another screen returns through onActivityResult. Next runs isFormValid, copies the
 * form into businessDetails, locks the button and posts RegistrationRequestTask to run 400 ms
 * later.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.model.B2BUser;
import app.model.BankInfo;
import app.model.PincodeInfo2;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Business details step of sign-up (process 5): business name, type and address with pincode and
 * state, the PAN card (checked with the server when the field loses focus) and the settlement bank
 * account. "Next" checks the form and posts it (RegistrationRequestTask); RegistrationResponseListener
 * then opens the document step.
 */
public class RegistrationFragment extends Fragment {

    public static final String TAG = "REGISTRATION";
    /**
     * onActivityResult accepts a bank only for a result that carries this request code.
     */
    public static final int BANK_REQUEST_CODE = 1565;

    /** The state the business pincode belongs to. */
    public static class State {
        public String id;
        public String name;
        public String code;
    }

    public Context context;
    /**
     * Starts empty and is replaced in onCreate when the arguments carry a user, so Next fills in
     * the passed user and keeps the values it does not set.
     */
    public B2BUser businessDetails = new B2BUser();

    public TextInputEditText businessNameInput, addressLine1Input, addressLine2Input, landmarkInput, cityInput, pincodeInput, stateInput, panInput, bankInput, accountHolderInput, accountNumberInput;
    /** The field (and its layout) whose error the clear-error watchers reset: the business name. */
    public TextInputEditText inputField;
    public TextInputLayout businessNameLayout, addressLayout, pincodeLayout, panLayout, bankLayout, accountHolderLayout, accountNumberLayout, inputLayout;
    public Spinner businessTypeSpinner;
    public MaterialButton nextButton, backButton;
    public ProgressBar progressView;

    public String businessType;
    public State selectedState;
    public String selectedPincodeId;
    /**
     * pincodeValid becomes true only through a matching lookUpPincode and is reset on every
     * pincode edit; panEmpty starts true. isFormValid reads both.
     */
    public boolean pincodeValid = false;
    public boolean panEmpty = true;
    /** Set by PanValidationCallback / PanValidationListener once the server accepts the PAN. */
    public boolean isPanValid = false, panValid = false;
    public BankInfo selectedBank;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both the key and a non-null value are required, so a missing or null parcel keeps the
        // default user.
        if (args != null && args.containsKey("B2BUser") && args.getParcelable("B2BUser") != null) {
            businessDetails = args.getParcelable("B2BUser");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        businessNameInput = view.findViewById(R.id.etBusinessName);
        businessNameLayout = view.findViewById(R.id.tilBusinessName);
        inputField = businessNameInput;
        inputLayout = businessNameLayout;
        businessTypeSpinner = view.findViewById(R.id.spBusinessType);
        addressLine1Input = view.findViewById(R.id.etAddressLine1);
        addressLayout = view.findViewById(R.id.tilAddressLine1);
        addressLine2Input = view.findViewById(R.id.etAddressLine2);
        landmarkInput = view.findViewById(R.id.etLandmark);
        cityInput = view.findViewById(R.id.etCity);
        pincodeInput = view.findViewById(R.id.etPincode);
        pincodeLayout = view.findViewById(R.id.tilPincode);
        stateInput = view.findViewById(R.id.etState);
        panInput = view.findViewById(R.id.etPan);
        panLayout = view.findViewById(R.id.tilPan);
        bankInput = view.findViewById(R.id.etBank);
        bankLayout = view.findViewById(R.id.tilBank);
        accountHolderInput = view.findViewById(R.id.etAccountHolder);
        accountHolderLayout = view.findViewById(R.id.tilAccountHolder);
        accountNumberInput = view.findViewById(R.id.etAccountNumber);
        accountNumberLayout = view.findViewById(R.id.tilAccountNumber);
        nextButton = view.findViewById(R.id.btnNext);
        backButton = view.findViewById(R.id.btnBack);
        progressView = view.findViewById(R.id.pbProgress);

        // Kept final so the Next handler can turn the spinner position back into the type string;
        // spinner rows and array entries share one order.
        final String[] types = getResources().getStringArray(R.array.business_types);
        businessTypeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, types));

        businessNameInput.addTextChangedListener(new ClearErrorTextWatcher(this));
        businessNameInput.addTextChangedListener(new ClearErrorTextWatcher2(this));
        panInput.setOnFocusChangeListener(new PanFocusListener(this));
        pincodeInput.setOnFocusChangeListener(new PincodeFocusListener(this));
        pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the old match, state, id and tick
                // icon are gone before any new lookup starts, and a stale lookup cannot satisfy
                // isFormValid.
                pincodeValid = false;
                selectedState = null;
                selectedPincodeId = null;
                pincodeLayout.setEndIconDrawable(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exactly six-character trimmed entry is looked up; for example "56000"
                // sends nothing and "560001" sends one request.
                if (s.toString().trim().length() == 6) {
                    lookUpPincode(RegistrationFragment.this, s.toString().trim());
                }
            }
        });
        bankInput.setOnClickListener(new ChooseBankClickListener(this));
        accountHolderInput.setOnFocusChangeListener(new AccountHolderFocusListener(this));
        accountNumberInput.setOnFocusChangeListener(new AccountNumberFocusListener(this));
        backButton.setOnClickListener(new BackStackClickListener2(this));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    // Runs only after validation; the selected spinner position indexes the same
                    // types array the adapter shows.
                    businessType = types[businessTypeSpinner.getSelectedItemPosition()];
                    businessDetails.businessAddress = UiHelper.trimmedPlainText(addressLine1Input);
                    businessDetails.panNo = panInput.getText().toString().trim();
                    // isFormValid passes only when pincodeValid is set, and lookUpPincode sets it
                    // together with selectedPincodeId; selectedBank is likewise required there
                    // before its bankId is read.
                    businessDetails.pincodeId = Integer.parseInt(selectedPincodeId);
                    businessDetails.bankId = Integer.parseInt(selectedBank.bankId);
                    businessDetails.bankName = selectedBank.bankName;
                    businessDetails.ifscCode = selectedBank.ifscCode;
                    businessDetails.accountName = accountHolderInput.getText().toString().trim();
                    businessDetails.accountNumber = accountNumberInput.getText().toString().trim();
                    // The button is emptied and disabled and the progress bar shown before the
                    // task is posted, so further taps do nothing while the request is pending.
                    nextButton.setText("");
                    nextButton.setEnabled(false);
                    progressView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new RegistrationRequestTask(RegistrationFragment.this), 400);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the bank request that carries extras is used; the bank is read
        // from the "Bank" extra, and a null parcel leaves the earlier choice.
        if (requestCode == BANK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            selectedBank = data.getExtras().getParcelable("Bank");
            if (selectedBank != null) {
                bankInput.setText(selectedBank.bankName);
                bankLayout.setError(null);
            }
        }
    }

    /** Checks the form in screen order; the first failing field gets the error. */
    public final boolean isFormValid() {
        // The checks stop at the first failure, so for example a two-character business name is
        // the only error shown even if every later field is empty.
        if (UiHelper.textLengthTrimmed(businessNameInput) < 3) {
            businessNameLayout.setError("Please enter valid business name");
            return false;
        }
        if (UiHelper.textLengthTrimmed(addressLine1Input) < 3) {
            addressLayout.setError("Please enter valid business address");
            return false;
        }
        // Both the lookup flag and a state are required; a pincode edit clears both until a new
        // lookup matches.
        if (!pincodeValid || selectedState == null) {
            pincodeLayout.setError("Please enter valid pincode");
            return false;
        }
        // The format check runs first; the server check below passes if either PAN flag has been
        // set.
        if (panEmpty || !PanValidator.isValid(panInput.getText().toString().trim())) {
            panLayout.setError("Please enter valid pancard number");
            return false;
        }
        if (!isPanValid && !panValid) {
            panLayout.setError("This PAN Card is not valid");
            return false;
        }
        if (selectedBank == null) {
            bankLayout.setError("Please select bank");
            return false;
        }
        if (UiHelper.isTextEmptyTrimmed(accountHolderInput)) {
            accountHolderLayout.setError("Please enter account holder name");
            return false;
        }
        // The trimmed account number must have at least 9 characters; "12345678" fails.
        if (UiHelper.textLengthTrimmed(accountNumberInput) < 9) {
            accountNumberLayout.setError("Please enter valid account number");
            return false;
        }
        return true;
    }

    /** Looks the pincode up; a known pincode fills city and state and keeps its id. */
    public static void lookUpPincode(final RegistrationFragment fragment, final String pincode) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.PINCODE_URL + pincode;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.sendRequest(fragment.context, mURL, Request.Method.GET, "", headers, params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // A non-success reply becomes an empty list, so the loop is skipped and
                        // the field gets the invalid-pincode error.
                        ArrayList<PincodeInfo2> pincodes = ResponseParser.isSuccessResponse(response) ? ResponseParser.parsePincodes(response.trim()) : new ArrayList<>();
                        for (PincodeInfo2 info : pincodes) {
                            // The reply may hold several entries; only the first whose pincode
                            // equals the typed one (ignoring case) is used, and return skips the
                            // rest and the error below.
                            if (pincode.equalsIgnoreCase(info.pincode)) {
                                State state = new State();
                                state.id = info.stateId;
                                state.name = info.stateName;
                                state.code = info.stateId;
                                fragment.selectedState = state;
                                fragment.selectedPincodeId = info.pincodeId;
                                fragment.cityInput.setText(info.cityName);
                                fragment.stateInput.setText(info.stateName);
                                fragment.pincodeValid = true;
                                fragment.pincodeLayout.setError(null);
                                fragment.pincodeLayout.setEndIconDrawable(fragment.getActivity().getDrawable(R.drawable.ic_done));
                                return;
                            }
                        }
                        // Reached only when no entry matched the typed pincode.
                        fragment.pincodeLayout.setError("Please enter valid pincode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    // The server's error text goes on the pincode field only when there is one;
                    // either way the error is logged.
                    if (error != null) {
                        fragment.pincodeLayout.setError(error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
