/*
 * Runs a saving-account customer form in which some values come from the inputs and others from
 * pickers and lookups. The two date pickers set dob, dateOfBirth, nomineeDob and the ages. Pin
 * code watchers look a code up once it is six characters long and fill ids, city, state and
 * locality. Loads started in onCreateView fill the income data (through ListLoadResponseHandler)
 * and the relation lists. Listeners that receive this fragment handle PAN entry, the relation list
 * and submit, using resetErrors and prepareSubmit to copy the inputs into the string fields and
 * the static helpers to mark the PAN as checked or to store the mobile number.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.AppConstants;
import app.model.IncomeItem;
import app.model.ListItem;
import app.model.PincodeInfo2;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import in.co.gurupay.R;

/**
 * First tab of the saving account dashboard: the customer's details (name, date of birth, pin
 * code, e-mail, mobile, PAN, income, house of, status, marital status) and an optional nominee.
 * "Submit" checks the form and asks for the account opening charge; once the user agrees, the OTP
 * sheet (accountOpeningDialog) opens the account.
 */
public class CustomerDetailsFragment2 extends BaseFragment {

    public static final String TAG = CustomerDetailsFragment2.class.getSimpleName();
    /** Sent as "0" when empty; static, so a value stays for later forms. */
    public static String relationId = "";
    /**
     * Static like relationId; prepareSubmit overwrites income from the income input on each
     * submit, so the class-wide value is the one from the last form prepared.
     */
    public static String income = "";
    public static String latitude = "";
    public static String longitude = "";

    /**
     * Set in onAttach; the pickers and requests use it.
     */
    public Context context;

    // Customer inputs
    public TextInputEditText firstNameInput, lastNameInput, dobInput, pinCodeInput, localityInput, emailInput,
            mobileInput, panInput, houseOfInput, incomeInput, maritalInput, custStatusInput;
    // Nominee inputs
    public TextInputEditText nomineeNameInput, nomineeDobInput, nomineePinInput, nomineeAddress2Input, nomineeAddress3Input,
            nomineeRelationInput;
    /** The same fields under the names the date and pin code helpers use. */
    public TextInputEditText dobField, dateField, pincodeField;
    public TextInputLayout dobLayout, pinCodeLayout, pincodeLayout, panInputLayout;
    public CheckBox declarationCheckBox, customerCheckBox;
    public MaterialButton submitButton;
    public ProgressBar progressBar;
    public View progressView;
    public ListPopupWindow suggestionPopup;
    public Dialog dialog;
    /**
     * Created with the fragment, so each instance keeps one OTP sheet object.
     */
    public SavingAccountOtpSheet accountOpeningDialog = new SavingAccountOtpSheet();

    // Values taken from the form as it is filled
    public String firstName = "", lastName = "", dob = "", dateOfBirth = "", pinCode = "", pinCodeId = "", pinCodeCity = "",
            email = "", emailId = "", mobileNo = "", mobileNumber = "", pan = "", panNumber = "", houseOf = "", custStatus = "",
            maritalStatus = "", nomineeName = "", nomineeDob = "", nomineePinCode = "", nomineePinCodeId = "",
            nomineeAddress1 = "", nomineeAddress2 = "", nomineeAddress3 = "", state = "", city = "", occupation = "",
            gender = "", validatedPan = "", responseId = "", responseMessage = "";
    /**
     * Set only by the customer's pin lookup, from the first entry returned.
     */
    public String selectedPinCode = "", selectedPinCodeId = "";
    /** Age in whole years of the last date picked; customerAge and nomineeAge keep each person's. */
    public int age = 0, customerAge = 0, nomineeAge = 0;

    public ArrayList<Object> customerList = new ArrayList<>();
    /**
     * Filled only by the customer's pin lookup; pincodes holds each entry's mixName in the same
     * order, so index i in one matches index i in the other.
     */
    public ArrayList<PincodeInfo2> pinCodeEntries = new ArrayList<>();
    public ArrayList<String> pincodes = new ArrayList<>();
    public ArrayList<IncomeItem> items = new ArrayList<>();
    /**
     * Filled by loadRelations; houseOfList holds each relation's name in the same order as
     * dataList.
     */
    public ArrayList<ListItem> dataList = new ArrayList<>();
    public ArrayList<String> houseOfList = new ArrayList<>();

    public CustomerDetailsFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saving_customer_details, container, false);
        firstNameInput = view.findViewById(R.id.etSaCustFirstName);
        lastNameInput = view.findViewById(R.id.etSaCustLastName);
        dobInput = view.findViewById(R.id.etSaCustDob);
        dobLayout = view.findViewById(R.id.tilSaCustDob);
        pinCodeInput = view.findViewById(R.id.etSaCustPinCode);
        pinCodeLayout = view.findViewById(R.id.tilSaCustPinCode);
        localityInput = view.findViewById(R.id.etSaCustLocality);
        emailInput = view.findViewById(R.id.etSaCustEmail);
        mobileInput = view.findViewById(R.id.etSaCustMobile);
        panInput = view.findViewById(R.id.etSaCustPan);
        panInputLayout = view.findViewById(R.id.tilSaCustPan);
        incomeInput = view.findViewById(R.id.etSaCustIncome);
        houseOfInput = view.findViewById(R.id.etSaCustHouseOf);
        custStatusInput = view.findViewById(R.id.etSaCustStatus);
        maritalInput = view.findViewById(R.id.etSaCustMarital);
        nomineeNameInput = view.findViewById(R.id.etSaNomineeName);
        nomineeRelationInput = view.findViewById(R.id.etSaNomineeRelation);
        nomineeDobInput = view.findViewById(R.id.etSaNomineeDob);
        nomineePinInput = view.findViewById(R.id.etSaNomineePinCode);
        pincodeLayout = view.findViewById(R.id.tilSaNomineePinCode);
        nomineeAddress2Input = view.findViewById(R.id.etSaNomineeAddress2);
        nomineeAddress3Input = view.findViewById(R.id.etSaNomineeAddress3);
        declarationCheckBox = view.findViewById(R.id.cbSaDeclaration);
        // customerCheckBox is the same CheckBox as declarationCheckBox.
        customerCheckBox = declarationCheckBox;
        submitButton = view.findViewById(R.id.btnSaSubmit);
        progressBar = view.findViewById(R.id.pbSaProgress);
        // progressView is the same view as progressBar.
        progressView = progressBar;
        // dateField is the customer's DOB input and dobField the nominee's, while pincodeField
        // refers to the nominee's third address line.
        dateField = dobInput;
        dobField = nomineeDobInput;
        pincodeField = nomineeAddress3Input;

        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCustomerDob();
            }
        });
        nomineeDobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNomineeDob();
            }
        });
        panInput.addTextChangedListener(new OtpTextWatcher(this));
        pinCodeInput.addTextChangedListener(new FormWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears the id and city from the earlier lookup, and only a trimmed
                // length of exactly 6 starts a new one: typing "11000" sends nothing, the sixth
                // digit sends the request, and a seventh clears the ids again without a lookup.
                pinCode = s.toString().trim();
                pinCodeId = "";
                pinCodeCity = "";
                if (pinCode.length() == 6) lookUpPinCode(pinCode, false);
            }
        });
        nomineePinInput.addTextChangedListener(new FormWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nomineePinCode = s.toString().trim();
                // For the nominee, only the id is cleared; the address lines are left as typed.
                nomineePinCodeId = "";
                if (nomineePinCode.length() == 6) lookUpPinCode(nomineePinCode, true);
            }
        });
        nomineeRelationInput.setOnClickListener(new ShowDataListClickListener(this));
        submitButton.setOnClickListener(new CustomerFormClickListener(this));
        // Both loads start together on view creation, and their replies can arrive in either
        // order.
        loadIncomes();
        loadRelations();
        return view;
    }

    /** Keeps the value fields in step with the inputs, just before a submit reads them. */
    public final void prepareSubmit() {
        // Only typed fields are read here; dob, the pin codes and their ids come from the pickers
        // and watchers, so they are not touched.
        firstName = text(firstNameInput);
        lastName = text(lastNameInput);
        email = text(emailInput);
        // Both names of each value are set together, so code reading either name sees the same
        // value.
        emailId = email;
        mobileNo = text(mobileInput);
        mobileNumber = mobileNo;
        pan = text(panInput);
        panNumber = pan;
        houseOf = text(houseOfInput);
        income = text(incomeInput);
        custStatus = text(custStatusInput);
        maritalStatus = text(maritalInput);
        nomineeName = text(nomineeNameInput);
        // nomineeAddress1 is taken from the customer's locality input, which the customer's pin
        // lookup fills.
        nomineeAddress1 = text(localityInput);
        nomineeAddress2 = text(nomineeAddress2Input);
        nomineeAddress3 = text(nomineeAddress3Input);
    }

    /** Clears every field error and takes the current form values. */
    public final void resetErrors() {
        // Only these inputs are cleared; errors on others, such as the nominee name or address
        // lines, remain.
        for (EditText field : new EditText[]{firstNameInput, lastNameInput, dobInput, pinCodeInput, emailInput, mobileInput,
                panInput, houseOfInput, nomineePinInput}) {
            field.setError(null);
        }
        // Taking the values after clearing lets a submit check the current text.
        prepareSubmit();
    }

    private static String text(EditText field) {
        // A null Editable counts as an empty string, and surrounding spaces are removed, so "  abc
        // " becomes "abc".
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /** Marks the typed PAN as checked: done icon at the end of the PAN field. */
    public static void drawableValidate(CustomerDetailsFragment2 fragment) {
        // getActivity() must return an activity here, so this is only valid while the fragment is
        // attached.
        Drawable done = fragment.getActivity().getDrawable(R.drawable.ic_done);
        fragment.panInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        fragment.panInputLayout.setEndIconDrawable(done);
        // Records the PAN as it reads at this moment; later edits leave validatedPan with the old
        // value, so comparing the two shows whether the checked PAN is still the one entered.
        fragment.validatedPan = fragment.panInput.getText().toString().trim();
    }

    /** Stores the mobile number the account is opened for. */
    public static void setMobileNumber(CustomerDetailsFragment2 fragment, String mobileNo) {
        fragment.mobileNo = mobileNo;
        fragment.mobileNumber = mobileNo;
    }

    private void pickCustomerDob() {
        // The dialog opens on today's date; DateSetListener7 runs first and leaves the computed
        // age in age, which is then copied into customerAge.
        final DateSetListener7 listener = new DateSetListener7(this);
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onDateSet(view, year, month, day);
                customerAge = age;
                Calendar picked = Calendar.getInstance();
                // Calendar months are zero-based like the picker's, so picking 5 March 1990 gives
                // month 2 and formats as "1990-03-05"; Locale.US keeps the digits ASCII.
                picked.set(year, month, day);
                dob = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime());
                dateOfBirth = dob;
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickNomineeDob() {
        final DobDatePickerListener listener = new DobDatePickerListener(this);
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // age is saved and restored around the listener, so nomineeAge takes what the
                // listener left in age, while age keeps its earlier value, which is the customer's
                // age when that was picked.
                int previousAge = age;
                listener.onDateSet(view, year, month, day);
                nomineeAge = age;
                age = previousAge;
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                // Only nomineeDob is set; the customer's dob and dateOfBirth are not changed.
                nomineeDob = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime());
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Looks the pin code up; the customer's pin fills locality, city, state and pinCodeId, the
     * nominee's pin fills nomineePinCodeId.
     */
    public final void lookUpPinCode(final String pin, final boolean nominee) {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            // The pin is appended directly to the base URL.
            String url = AppConstants.PINCODE_URL + pin;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, 0, "", new HashMap<String, String>(), headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ArrayList<PincodeInfo2> found = ResponseParser.parsePincodes(response);
                    // An empty or null result marks the input that started the lookup; its id
                    // stays empty because the watcher cleared it before the call.
                    if (found == null || found.isEmpty()) {
                        (nominee ? nomineePinInput : pinCodeInput).setError("Invalid pin code");
                        return;
                    }
                    // The first entry supplies the ids and names, even when several are returned.
                    PincodeInfo2 info = found.get(0);
                    if (nominee) {
                        nomineePinCodeId = info.pincodeId;
                    } else {
                        pinCodeEntries.clear();
                        pinCodeEntries.addAll(found);
                        pincodes.clear();
                        for (PincodeInfo2 entry : found) pincodes.add(entry.mixName);
                        pinCodeId = info.pincodeId;
                        selectedPinCode = info.pincode;
                        selectedPinCodeId = info.pincodeId;
                        pinCodeCity = info.cityName;
                        city = info.cityName;
                        state = info.stateName;
                        // The locality input shows the first entry's mixName, and prepareSubmit
                        // later copies it into nomineeAddress1.
                        localityInput.setText(info.mixName);
                    }
                }

                @Override
                public void onError(String error) {
                    (nominee ? nomineePinInput : pinCodeInput).setError(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the income bands offered in the income field. */
    public final void loadIncomes() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String url = AppConstants.SAVING_ACCOUNT_INCOME_URL;
            Log.e(TAG, "mURL: " + url);
            // ListLoadResponseHandler receives this fragment and handles the reply.
            ApiClient.request(context, url, 0, "", new HashMap<String, String>(), headers, new ListLoadResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads the relations offered for "House of"; houseOfList holds their names. */
    public final void loadRelations() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String url = AppConstants.SAVING_ACCOUNT_RELATIONS_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, 0, "", new HashMap<String, String>(), headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ArrayList<ListItem> relations = ResponseParser.parseRelations(response);
                    // A null parse keeps the previous lists; otherwise both are replaced in place.
                    if (relations != null) {
                        dataList.clear();
                        dataList.addAll(relations);
                        houseOfList.clear();
                        for (ListItem relation : relations) houseOfList.add(relation.relation);
                    }
                }

                @Override
                public void onError(String error) {
                    // Errors are only logged, so the lists stay as they were, empty on the first
                    // load.
                    Log.e(TAG, "onErrorResponse: " + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A TextWatcher that only needs afterTextChanged. */
    private abstract static class FormWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
