/*
 * Collects the bank account part of a customer form whose other details arrive as the "Customer"
 * parcelable argument. onCreateView binds the inputs, hides the progress row, reads that argument,
 * hands the bank field and submit button to listeners that receive this fragment, and starts
 * loading the bank list. Those listeners work through the public fields: bankList for the picker,
 * selectedBank, the three text inputs and customerDetails. onActivityResult takes the picker's
 * "SelBank" result and fills the bank name and IFSC fields, and showError shows messages as a
 * Snackbar.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.model.BankInfo2;
import app.model.CustomerDetails;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import in.co.gurupay.R;

/**
 * Bank step of the insurance (micro FD) customer form. The customer's details come in the
 * "Customer" argument; here the user picks the bank and types IFSC, account number and account
 * name, and BankAccountSubmitListener sends all of it.
 */
public class CustomerDetailsFragment extends BaseFragment {

    public static final String TAG = CustomerDetailsFragment.class.getSimpleName();
    /** These inputs belong to this instance's views. */
    public TextInputEditText ifscEdt, accountNumberEdt, accountNameEdt;

    /**
     * Log tag for the requests, equal to the class name.
     */
    public String logTag = TAG;
    public Context context;
    /**
     * Starts as an empty object; it is replaced only when the arguments contain "Customer".
     */
    public CustomerDetails customerDetails = new CustomerDetails();
    /**
     * Filled by loadBanks and kept as it was when a load fails.
     */
    public ArrayList<BankInfo2> bankList = new ArrayList<>();
    /**
     * Set only by onActivityResult from the picker's "SelBank" extra.
     */
    public BankInfo2 selectedBank;
    /** Results of the bank picker count only when they carry this request code. */
    public int requestCode = 235;

    public View rootLayout;
    public TextInputLayout bankLayout;
    public TextInputEditText bankEdt;
    public MaterialButton submitButton;
    public LinearLayout progressLayout;

    public CustomerDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_bank_details, container, false);
        rootLayout = view;
        bankLayout = view.findViewById(R.id.tilInsuranceBank);
        bankEdt = view.findViewById(R.id.etInsuranceBank);
        ifscEdt = view.findViewById(R.id.etInsuranceIfsc);
        accountNumberEdt = view.findViewById(R.id.etInsuranceAccountNumber);
        accountNameEdt = view.findViewById(R.id.etInsuranceAccountName);
        submitButton = view.findViewById(R.id.btnInsuranceBankSubmit);
        progressLayout = view.findViewById(R.id.llInsuranceBankProgress);
        // The progress row starts hidden.
        progressLayout.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Customer")) {
            customerDetails = bundle.getParcelable("Customer");
        }
        bankEdt.setOnClickListener(new BankListClickListener2(this));
        submitButton.setOnClickListener(new BankAccountSubmitListener(this));
        // Runs on every view creation, so the picker can show the bank list once the reply
        // arrives.
        loadBanks();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is shadowed by the parameter, hence this.requestCode; a null intent, another
        // request code or a cancelled result leaves everything unchanged.
        if (data != null && requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            selectedBank = data.getParcelableExtra("SelBank");
            // If the extra is missing, selectedBank becomes null and the two fields keep their
            // earlier text.
            if (selectedBank != null) {
                bankEdt.setText(selectedBank.bankName);
                // IFSC is taken from the chosen bank's ifscCode, replacing any typed value.
                ifscEdt.setText(selectedBank.ifscCode);
            }
        }
    }

    /** Shows a validation or request message at the bottom of the screen. */
    public final void showError(String message) {
        // rootLayout is the inflated view, which Snackbar uses to find where to show the message.
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /** Loads the banks the picker offers. */
    public final void loadBanks() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String url = AppConstants.BANK_LIST_URL;
            Log.e(logTag, "mURL: " + url);
            ApiClient.request(context, url, 0, "", new HashMap<String, String>(), headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ArrayList<BankInfo2> banks = ResponseParser.parseBankList(response);
                    // A null parse result keeps the previous list; otherwise the list is replaced
                    // in place, so holders of the same list object see the new banks.
                    if (banks != null) {
                        bankList.clear();
                        bankList.addAll(banks);
                    }
                }

                @Override
                public void onError(String error) {
                    // Errors are only logged, and bankList keeps its previous contents, which is
                    // empty on the first load.
                    Log.e(logTag, "onErrorResponse: " + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
