/*
 * Lets the agent pay one category's bill in three steps. loadBillers fills three parallel lists of
 * ids, names and input definitions, indexed by spinner position, and selecting a biller rebuilds
 * one text field per input. Fetch and pay both validate through filledInputs before posting. Fetch
 * fills the amount and a bill summary and remembers the consumer name; pay posts the amount field
 * and, on success, builds a Transaction shown in BbpsReceiptFragment. Every request carries a
 * bearer token from PreferenceStore, and the progress bar is hidden again in both callbacks.
 */
package in.lorvitor.app.bbps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.core.bbps.model.BillInputField;
import app.bbps.BbpsRequestBuilder;
import app.bbps.BbpsUrls;
import app.bbps.complaint.FetchPayBillsBackListener;
import app.bbps.fragment.BbpsReceiptFragment;
import app.bbps.fragment.DelegateHolder;
import app.bbps.fragment.Presenter;
import app.client.core.ui.model.Transaction;
import app.dmt.util.ResponseParser;
import app.print.ui.ApiClient;
import app.print.ui.PreferenceStore;
import app.response.ResponseListener;
import in.co.gurupay.R;

/**
 * Fetch and pay a bill of one category ("CategoryId"): pick the biller, fill in the inputs it asks
 * for and the customer's mobile, fetch the bill, then pay it; the receipt (BbpsReceiptFragment)
 * opens with the paid bill.
 */
public class BBPSFetchPayBills extends AppCompatActivity implements Presenter {
    public String tag = BBPSFetchPayBills.class.getSimpleName();
    public Context context;
    public String categoryId;
    public String categoryName;
    public DelegateHolder delegate;
    public Spinner billerSpinner;
    public LinearLayout inputsLayout;
    public TextInputEditText mobileInput;
    public TextInputEditText amountInput;
    public TextView billDetailsText;
    public Button fetchButton;
    public Button payButton;
    public ProgressBar progressBar;
    /**
     * billerIds, billerNames and billerInputs are parallel: entry i of each describes the biller
     * at spinner position i, so they are appended together.
     */
    public ArrayList<String> billerIds = new ArrayList<>();
    public ArrayList<String> billerNames = new ArrayList<>();
    public ArrayList<ArrayList<BillInputField>> billerInputs = new ArrayList<>();
    /**
     * Edit texts for the selected biller, in the same order as its entries in billerInputs;
     * filledInputs pairs them by index.
     */
    public ArrayList<TextInputEditText> inputFields = new ArrayList<>();
    /**
     * Set by a successful fetch and copied into the receipt; it stays null until a fetch succeeds.
     */
    public String consumerName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_fetch_pay_bills);
        context = this;
        delegate = new DelegateHolder(this);
        categoryId = getIntent().getStringExtra("CategoryId");
        categoryName = getIntent().getStringExtra("CategoryName");
        findViewById(R.id.ivFetchPayBack).setOnClickListener(new FetchPayBillsBackListener(this));
        ((TextView) findViewById(R.id.tvCategoryName)).setText(categoryName);
        billerSpinner = findViewById(R.id.spBiller);
        inputsLayout = findViewById(R.id.llBillerInputs);
        mobileInput = findViewById(R.id.etCustomerMobile);
        amountInput = findViewById(R.id.etBillAmount);
        billDetailsText = findViewById(R.id.tvBillDetails);
        fetchButton = findViewById(R.id.btnFetchBill);
        payButton = findViewById(R.id.btnPayBill);
        progressBar = findViewById(R.id.pbProgress);
        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner also reports the initial selection once the adapter is set, so the first
                // biller's fields appear without a tap.
                showInputs(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBill();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBill();
            }
        });
        loadBillers();
    }

    /**
     * Recreates the store with this context on each call, then sends the stored token as "Bearer
     * <token>".
     */
    public HashMap<String, String> headers() {
        new PreferenceStore(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        return headers;
    }

    public void loadBillers() {
        progressBar.setVisibility(View.VISIBLE);
        // The category id is appended as a path segment, so category 4 requests billerListUrl +
        // "/4"; the GET sends an empty body and no parameters.
        ApiClient.sendRequest(context, BbpsUrls.billerListUrl + "/" + categoryId, Request.Method.GET, "", new HashMap<String, String>(), headers(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (!ResponseParser.isSuccess(response)) {
                            showError(ResponseParser.getErrorMessage(response));
                            return;
                        }
                        try {
                            // The action data is read as a JSON array holding one object per
                            // biller.
                            JSONArray array = new JSONArray(ResponseParser.getActionData(response));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                // optString gives "" for a missing key, so a biller is still
                                // listed even without an id or a name.
                                billerIds.add(item.optString("bbps_biller_id"));
                                billerNames.add(item.optString("biller_name"));
                                ArrayList<BillInputField> inputs = new ArrayList<>();
                                JSONArray inputArray = item.optJSONArray("inputs");
                                // A biller without an "inputs" array gets an empty list, so only
                                // the mobile number is asked for.
                                if (inputArray != null) {
                                    for (int j = 0; j < inputArray.length(); j++) {
                                        JSONObject input = inputArray.getJSONObject(j);
                                        BillInputField field = new BillInputField();
                                        field.inputId = input.optString("biller_input_id");
                                        field.inputName = input.optString("biller_input_name");
                                        inputs.add(field);
                                    }
                                }
                                billerInputs.add(inputs);
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged; the spinner below is still set with
                            // whatever names were read.
                            e.printStackTrace();
                        }
                        // Set only after parsing, so the selection callback it triggers finds
                        // billerInputs already filled.
                        billerSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, billerNames));
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        showError(error);
                    }
                });
    }

    /** One text field per input the selected biller asks for. */
    public void showInputs(int position) {
        // Clearing the old fields and the fetched details keeps inputFields aligned with the new
        // biller and avoids showing another biller's bill.
        inputsLayout.removeAllViews();
        inputFields.clear();
        billDetailsText.setText("");
        for (BillInputField field : billerInputs.get(position)) {
            TextInputLayout layout = new TextInputLayout(context);
            layout.setHint(field.inputName);
            TextInputEditText editText = new TextInputEditText(layout.getContext());
            layout.addView(editText);
            inputsLayout.addView(layout);
            inputFields.add(editText);
        }
    }

    /** The selected biller's inputs with the typed values; null (and an error shown) if one is empty. */
    public ArrayList<BillInputField> filledInputs() {
        // Spinner returns -1 when it has no selection, for example when the biller list came back
        // empty.
        int position = billerSpinner.getSelectedItemPosition();
        if (position < 0) {
            showError("Please select a biller");
            return null;
        }
        ArrayList<BillInputField> inputs = billerInputs.get(position);
        for (int i = 0; i < inputs.size(); i++) {
            // Values are trimmed and validation stops at the first empty field: with inputs
            // "Consumer No" and "Bill Unit", an empty second field shows "Please enter Bill Unit"
            // and returns null.
            String value = inputFields.get(i).getText().toString().trim();
            if (value.isEmpty()) {
                inputFields.get(i).setError("Please enter " + inputs.get(i).inputName);
                return null;
            }
            // The value is written into the BillInputField objects stored in billerInputs, so the
            // returned list is that same list and a later call overwrites its values.
            inputs.get(i).inputValue = value;
        }
        // Only the trimmed length is checked here; exactly 10 characters are required.
        if (mobileInput.getText().toString().trim().length() != 10) {
            mobileInput.setError("Please enter 10 digit mobile number");
            return null;
        }
        return inputs;
    }

    public void fetchBill() {
        final ArrayList<BillInputField> inputs = filledInputs();
        if (inputs == null) {
            return;
        }
        // The selection position is valid here because filledInputs has already rejected -1.
        String billerId = billerIds.get(billerSpinner.getSelectedItemPosition());
        String body = BbpsRequestBuilder.buildBillFetchJson(billerId, 0, mobileInput.getText().toString().trim(), inputs);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.sendRequest(context, BbpsUrls.billFetchUrl, Request.Method.POST, body, new HashMap<String, String>(), headers(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (!ResponseParser.isSuccess(response)) {
                            showError(ResponseParser.getErrorMessage(response));
                            return;
                        }
                        try {
                            JSONObject bill = new JSONObject(ResponseParser.getActionDataJson(response));
                            consumerName = bill.optString("consumer_name");
                            // The fetched amount goes into the editable amount field that payBill
                            // reads, so the agent can change it before paying.
                            amountInput.setText(bill.optString("amount"));
                            billDetailsText.setText("Consumer: " + consumerName + "\nDue date: " + bill.optString("due_date")
                                    + "\nAmount: " + bill.optString("amount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        showError(error);
                    }
                });
    }

    public void payBill() {
        final ArrayList<BillInputField> inputs = filledInputs();
        if (inputs == null) {
            return;
        }
        // The amount comes from the field as it stands, so a payment can be sent without a fetch;
        // only an empty value is refused.
        final String amount = amountInput.getText().toString().trim();
        if (amount.isEmpty()) {
            amountInput.setError("Please enter amount");
            return;
        }
        // Kept final so the callback uses the biller chosen when the request was sent, even if the
        // spinner changes meanwhile.
        final int position = billerSpinner.getSelectedItemPosition();
        final String mobile = mobileInput.getText().toString().trim();
        String body = BbpsRequestBuilder.buildBillPaymentJson(billerIds.get(position), amount, mobile, inputs);
        progressBar.setVisibility(View.VISIBLE);
        // Disabled while the request is in flight so a second tap cannot send a second payment;
        // both callbacks enable it again.
        payButton.setEnabled(false);
        ApiClient.sendRequest(context, BbpsUrls.billPaymentUrl, Request.Method.POST, body, new HashMap<String, String>(), headers(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        payButton.setEnabled(true);
                        if (!ResponseParser.isSuccess(response)) {
                            showError(ResponseParser.getErrorMessage(response));
                            return;
                        }
                        try {
                            JSONObject paid = new JSONObject(ResponseParser.getActionDataJson(response));
                            Transaction transaction = new Transaction();
                            transaction.transactionId = paid.optString("transaction_id");
                            transaction.dateTime = paid.optString("inserted_on");
                            // The receipt amount comes from the response, not from the typed
                            // value; a missing or non-numeric amount becomes 0.0.
                            transaction.amount = paid.optDouble("amount", 0.0d);
                            transaction.serviceCharge = paid.optString("service_charge");
                            transaction.category = categoryName;
                            transaction.billerName = billerNames.get(position);
                            transaction.consumerName = consumerName;
                            transaction.customerMobile = mobile;
                            // Each input's name and value becomes a bill field on the receipt.
                            for (BillInputField input : inputs) {
                                Transaction.BillField field = new Transaction.BillField();
                                field.fieldName = input.inputName;
                                field.fieldValue = input.inputValue;
                                transaction.billFields.add(field);
                            }
                            BbpsReceiptFragment receipt = new BbpsReceiptFragment();
                            Bundle bundle = new Bundle();
                            // The receipt fragment receives the transaction as a Parcelable under
                            // the key "Transaction".
                            bundle.putParcelable("Transaction", transaction);
                            receipt.setArguments(bundle);
                            receipt.show(getSupportFragmentManager(), receipt.tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This point is reached only after the server reported success, so the
                            // message warns against paying twice instead of reporting a failed
                            // payment.
                            showError("Payment was successful but the receipt could not be shown. Please check your transactions before paying again.");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        payButton.setEnabled(true);
                        showError(error);
                    }
                });
    }

    public void showError(String error) {
        // Null or empty messages are dropped, so an error response without a message shows
        // nothing.
        if (error != null && !error.isEmpty()) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
    }
}
