/*
 * Collects an Aadhaar Pay form (Aadhaar number, mobile, amount, remark, bank and consent) and
 * attaches a helper listener class to each field; every helper keeps a reference back to this
 * fragment. onAttach stores the context and activity. onCreate reads the redirect extras, the
 * token and the encrypted credential. onViewCreated fills bankList either from cache entry 41 or
 * from a GET request, and in the network case BankListCallback refills the list later. The chosen
 * bank is held in static fields shared by setBank, setRedirectData and SubmitClickListener, so one
 * selection is shared by all instances. When the activity was opened with isRedirect, the PrevData
 * bundle pre-fills the form after all views are bound.
 */
package aeps.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.response.ApiClient;
import app.aeps.util.ClickThrottler;
import app.api.CredentialsHolder;
import app.api.ResponseParser;
import app.cache.CacheStore;
import app.model.BankItem;
import app.ui.util.UiHelper;
import in.lorvitor.app.aeps.activity.BankListActivity;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AadhaarPayFragment extends BaseFragment {

    /**
     * Set in onAttach; onCreate dereferences activity, so it relies on onAttach having run first.
     */
    public Context context;
    public Activity activity;
    /**
     * Rows for the bank picker sheet. Both onViewCreated (from cache) and BankListCallback clear
     * and refill it, and the bank click listeners pass it to ComplaintListFragment when it has
     * rows.
     */
    public ArrayList<BankItem> bankList;
    /**
     * Raw response read from cache entry 41, or null when nothing is cached.
     */
    public String cachedBankJson = null;
    public CacheStore cache;
    /**
     * Replaced by a new sheet each time a bank click listener finds rows in bankList.
     */
    public ComplaintListFragment bankListFragment;
    /**
     * Read once in onCreate and sent as the Authorization bearer and x-data-enc-cred headers of
     * the bank request.
     */
    public String token;
    public String encCred;

    /**
     * Filled in onCreate from the launching intent; redirectData stays null unless the isRedirect
     * extra is true.
     */
    public Bundle redirectData;
    public boolean isRedirect = false;

    public static final String TAG = AadhaarPayFragment.class.getSimpleName();
    /**
     * Static so setBank can be called without an instance. SubmitClickListener reads both values
     * for the confirm bundle, and they keep their last value until overwritten.
     */
    public static String bankId;
    public static String bankName;

    /**
     * Static so setBank can reach it; each onViewCreated reassigns it, so it points at the most
     * recently bound field.
     */
    public static TextInputEditText bankEditText;

    public TextInputLayout aadhaarLayout;
    public TextInputLayout contactLayout;
    public TextInputLayout amountLayout;
    public TextInputLayout remarkLayout;
    public TextInputLayout bankLayout;
    public TextInputEditText aadhaarEditText;
    public TextInputEditText contactEditText;
    public TextInputEditText amountEditText;
    public TextInputEditText remarkEditText;
    public MaterialButton nextButton;
    public MaterialCheckBox consentCheckBox;

    /**
     * bankList starts empty, so bank clicks open BankListActivity until rows are loaded.
     */
    public AadhaarPayFragment() {
        bankList = new ArrayList<>();
    }

    /**
     * Writes the picked bank into the static fields and shows its name. bankEditText must already
     * be bound by onViewCreated, or the setText call fails on null.
     */
    public static void setBank(String selectedId, String selectedName) {
        bankId = selectedId;
        bankName = selectedName;
        Log.e(TAG, "bankBottomsheetCallBack: bankId " + bankId);
        UiHelper.appendAndLogError(new StringBuilder().append("bankBottomsheetCallBack: bankName "), bankName, TAG);
        bankEditText.setText(bankName);
    }

    /**
     * Starts BankListActivity through the given activity, with an empty extras bundle and request
     * code 101; any exception is printed and swallowed.
     */
    public void openBankList(Activity activity) {
        try {
            Intent intent;
            Bundle bundle;
            intent = new Intent(activity, BankListActivity.class);
            bundle = new Bundle();
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult AadharPayMain: ");

        // Only request code 911 is handled here: its CODE string extra, trimmed, is written into
        // the Aadhaar field. A null intent or a missing extra leaves the field unchanged.
        if (requestCode == 911) {
            if (data != null) {
                String stringData = data.getStringExtra("CODE");
                Log.e(TAG, "onActivityResult Code received");
                //Here you can catch response Data
                if (stringData != null) {
                    aadhaarEditText.setText(stringData.trim());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isRedirect is read only when the key is present, and PrevData only when that flag is
        // true.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isRedirect")) {
                this.isRedirect = extras.getBoolean("isRedirect", false);

                if (this.isRedirect) {
                    this.redirectData = extras.getBundle("PrevData");
                }
            }
        }

        // The token and encrypted credential are fetched here because onViewCreated needs both for
        // the request headers.
        CredentialsHolder credentials = new CredentialsHolder(this.context);
        this.token = credentials.getToken();
        this.encCred = credentials.getEncCred();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_aadhar_pay_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cache entry 41 holds the full raw response that BankListCallback saves after a
        // successful, non-empty fetch, so a cached list skips the network.
        cache = new CacheStore(context);
        cachedBankJson = cache.getCacheData(41);

        if (cachedBankJson != null) {
            try {
                // The list is cleared first, so a parse failure partway leaves only the rows read
                // so far. A row missing bank_id, bank_name or bank_logo is skipped by the inner
                // catch while the other rows still load.
                bankList.clear();
                String responseData = ResponseParser.getResponseData(cachedBankJson);
                JSONObject json = new JSONObject(responseData);
                JSONArray bankArray = json.getJSONArray("action_data");
                if (bankArray.length() != 0) {
                    for (int i = 0; i < bankArray.length(); i++) {
                        try {
                            JSONObject object = bankArray.getJSONObject(i);
                            String bank_id = object.getString("bank_id");
                            String bank_name = object.getString("bank_name");
                            String bank_logo = object.getString("bank_logo");
                            bankList.add(new BankItem(bank_id, bank_name, bank_logo, null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "onSuccess: null Array");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.e(TAG, "initView: Cache NULL");
            try {
                // The request is asynchronous, so bankList stays empty until
                // BankListCallback.onSuccess runs; params is sent empty.
                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();

                headers.put("Authorization", "Bearer " + token);
                headers.put("x-data-enc-cred", encCred);
                String mURL;
                //*Bank API Call*
                mURL = "https://payments.example/api/aadhaar-pay/get-user-top-banks";

                Log.e(TAG, "mURL: " + mURL);
                ApiClient.request(context, mURL, Request.Method.GET, null,
                        params, headers, new BankListCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        aadhaarLayout = view.findViewById(R.id.aepsEdtLytAadhaar);
        contactLayout = view.findViewById(R.id.aepsEdtLytContact);
        amountLayout = view.findViewById(R.id.aepsEdtLytAmount);
        remarkLayout = view.findViewById(R.id.aepsEdtLytRemark);
        bankLayout = view.findViewById(R.id.aepsEdtLytBank);
        aadhaarEditText = view.findViewById(R.id.aepsEdtAadhaar);
        contactEditText = view.findViewById(R.id.aepsEdtContact);
        amountEditText = view.findViewById(R.id.aepsEdtAmount);
        remarkEditText = view.findViewById(R.id.aepsEdtRemark);
        bankEditText = view.findViewById(R.id.aepsEdtBank);
        consentCheckBox = view.findViewById(R.id.checkbox);
        nextButton = view.findViewById(R.id.aepsBtnNext);
        MaterialTextView tvCheckBox = view.findViewById(R.id.txtCheckbox);

        // Views must be bound before any listener is attached, and each listener reaches the other
        // fields through this fragment.
        aadhaarEditText.addTextChangedListener(new AadhaarTextWatcher(this));
        aadhaarEditText.setOnFocusChangeListener(new AadhaarFocusListener(this));
        aadhaarLayout.setEndIconOnClickListener(new AadhaarEndIconClickListener(this));

        contactEditText.addTextChangedListener(new ContactTextWatcher(this));
        contactEditText.setOnFocusChangeListener(new ContactFocusListener(this));

        // Amount listeners are attached only if the amount layout is visible at this moment;
        // SubmitClickListener checks the amount either way.
        if(amountLayout.getVisibility() == View.VISIBLE) {
            amountEditText.addTextChangedListener(new AmountTextWatcher(this));
            amountEditText.setOnFocusChangeListener(new AmountFocusListener(this));
        }

        remarkEditText.addTextChangedListener(new RemarkTextWatcher(this));
        remarkEditText.setOnFocusChangeListener(new RemarkFocusListener(this));

        // A tap on the field and a tap on the end icon open the same picker: the sheet when
        // bankList has rows, otherwise BankListActivity.
        bankEditText.setOnClickListener(new BankSelectClickListener(this));
        bankLayout.setEndIconOnClickListener(new BankListClickListener(this));

        // SubmitClickListener gets the root view for building the consent dialog, and
        // ClickThrottler wraps it so each tap passes through the throttler.
        nextButton.setOnClickListener(new ClickThrottler(new SubmitClickListener(this, view)));

        // This runs last because setRedirectData writes into the views bound above and reads
        // this.cache, which is created at the top of this method.
        if (isRedirect) {
            if (redirectData != null) {
                setRedirectData(redirectData);
            }
        }
    }

    //Form
    private void setRedirectData(Bundle prevData) {
        // Each value is copied only when its key is present. These are the keys
        // SubmitClickListener puts in the confirm bundle, for example aadhar_number and Remark.
        if (prevData.containsKey("aadhar_number")) {
            aadhaarEditText.setText(prevData.getString("aadhar_number", ""));
        }
        if (prevData.containsKey("mobile")) {
            contactEditText.setText(prevData.getString("mobile", ""));
        }
        if (prevData.containsKey("amount")) {
            amountEditText.setText(prevData.getString("amount", ""));
        }
        if (prevData.containsKey("Remark")) {
            remarkEditText.setText(prevData.getString("Remark", ""));
        }
        if (prevData.containsKey("bank_id")) {
            Log.e(TAG, UiHelper.appendToNewBuilder("setRedirectData Bank ID: ").append(prevData.getString("bank_id")).toString());
            String redirectBankId = prevData.getString("bank_id");
            BankItem selectedBank = null;
            // The bank id is looked up in cache entry 42, which is parsed in the same shape as
            // entry 41. If that entry is absent or no id matches, the static selection keeps its
            // earlier value.
            String allBanksJson = this.cache.getCacheData(42);
            ArrayList<BankItem> allBanks = new ArrayList<>();
            if(allBanksJson != null) {
                try {
                    allBanks.clear();
                    String responseData = ResponseParser.getResponseData(allBanksJson);
                    JSONObject json = new JSONObject(responseData);
                    JSONArray jsonArray = json.getJSONArray("action_data");
                    if(jsonArray.length() != 0) {

                        for(int i = 0; i < jsonArray.length(); ++i) {
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String bank_id = object.getString("bank_id");
                                String bank_name = object.getString("bank_name");
                                String bank_logo = object.getString("bank_logo");
                                allBanks.add(new BankItem(bank_id, bank_name, bank_logo, null));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.e(TAG, "onSuccess: null Array");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UiHelper.appendListSizeAndLog(allBanks, UiHelper.appendToNewBuilder("Size: "), TAG);
                for(int i = 0; i < allBanks.size(); ++i) {

                    Log.e(TAG, UiHelper.appendToNewBuilder("Comparing: ").append(allBanks.get(i).bankId).append(" - ").append(redirectBankId).toString());
                    // Ids are compared as integers, so "07" matches "7". The loop does not stop at
                    // a match, so the last matching entry wins.
                    if(Integer.parseInt(allBanks.get(i).bankId) == Integer.parseInt(redirectBankId)) {
                        selectedBank = allBanks.get(i);
                    }
                }
            }

            if(selectedBank != null) {
                bankId = selectedBank.bankId;
                bankName = selectedBank.bankName;
                bankEditText.setText(bankName);
            }
        }

        // transaction_type is only logged and does not change the form.
        if (prevData.containsKey("transaction_type")) {
            Log.e(TAG, UiHelper.appendToNewBuilder("setRedirectData Type: ").append(prevData.getString("transaction_type")).toString());
        }
    }
}
