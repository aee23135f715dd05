/*
 * Runs a net banking payment screen. onCreate takes the context and an optional bank list from the
 * arguments. onViewCreated binds the views, wires the bank picker, amount watcher and debounced
 * proceed handler, and sends two GET requests: the bank list and the gateway charges.
 * initiatePayment posts the payment body. onActivityResult turns the bank-picker and
 * payment-result intents into field updates or status dialogs. bankEdit and amountEdit are static,
 * so every instance shares them, and onDestroyView nulls them only when they still hold this
 * view's widgets.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.AppConstants;
import app.model.BankInfo2;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.DebouncedClickListener;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

public class NetBankingFragment extends BaseFragment {

    public Context context;
    public static final String TAG = NetBankingFragment.class.getSimpleName();
    public ConstraintLayout rootLayout;
    public TextInputLayout bankLayout;
    public TextView noteText;
    public TextView chargeText;
    /**
     * May be null after onDestroyView, which is why onActivityResult checks it before writing.
     */
    public static TextInputEditText bankEdit;
    /**
     * Set from the "SelBank" extra of a successful bank pick, and cleared after a successful
     * payment.
     */
    public BankInfo2 selectedBank;
    /**
     * Filled by ChargeResponseListener. It is null until that response arrives, and also when no
     * entry matches.
     */
    public PgCharge selectedBankItem;
    public static TextInputEditText amountEdit;
    public Button proceedButton;
    public ProgressBar progressBar;
    /**
     * Replaced by the "BankList" argument in onCreate when that key is present.
     */
    public ArrayList<BankInfo2> bankList = new ArrayList();
    public ArrayList<PgCharge> bankItems = new ArrayList();
    /**
     * Results carrying this request code are read as a bank choice in onActivityResult.
     */
    public int requestSelectBank = 234;

    public @Override View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_net_banking, container,
                false);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        TextInputLayout amountLayout = view.findViewById(R.id.txt_lyt_net_banking_edt_amount);
        bankLayout = view.findViewById(R.id.txt_lyt_net_banking_select_bank);
        bankEdit = view.findViewById(R.id.net_banking_edt_select_bank);
        amountEdit = view.findViewById(R.id.net_banking_edt_amount);
        chargeText = view.findViewById(R.id.net_banking_txt_charge_rs);
        noteText = view.findViewById(R.id._note_1);
        proceedButton = view.findViewById(R.id.btnProceed);
        progressBar = view.findViewById(R.id.pbProgress);

        bankLayout.setEndIconOnClickListener(new BankListLauncher(this));
        bankEdit.setOnClickListener(new BankListClickListener4(this));
        amountEdit.addTextChangedListener(new NetBankingAmountWatcher(this));
        proceedButton.setOnClickListener(new DebouncedClickListener(new DepositClickListener(this)));

        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            final HashMap<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap();
            String mURL = AppConstants.netBankingUrl;
            Log.e(TAG, "mURL: " + mURL);
            // The bank list response goes to BankListResponseListener. Its failure is caught here
            // and does not stop the charges request below.
            ApiClient.request(context, mURL, Request.Method.GET, "", params, headers, new BankListResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The gateway charges (the list the card screen reads too); ChargeResponseListener keeps the
        // net banking one in selectedBankItem, which the Proceed check and the amount watcher need.
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.OPTIONS_URL;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(context, mURL, Request.Method.GET, "", params, headers, new ChargeResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("BankList")) {
            bankList = bundle.getParcelableArrayList("BankList");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: NB");
        // Only two request codes are handled, 234 (requestSelectBank) and 241. Any other code is
        // only logged.
        if (requestCode == requestSelectBank) {
            // Any other result keeps the previous bank choice.
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result must carry data with a "SelBank" extra, because the bank name
                // is read from it straight away.
                selectedBank = data.getParcelableExtra("SelBank");
                if (bankEdit != null) {
                    bankEdit.setText(selectedBank.bankName);
                }
            }
        } else if (requestCode == 241) {
            if (resultCode == Activity.RESULT_OK) {
                boolean result = data.getBooleanExtra("result", false);
                String message = data.getStringExtra("message");
                UiHelper.logErrorTwo("onActivityResult: ",message,TAG);
                if (result) {
                    // After a successful payment, the bank choice and both fields are emptied so
                    // the next payment starts blank.
                    selectedBank = null;
                    if (bankEdit != null) {
                        bankEdit.setText("");
                    }
                    if (amountEdit != null) {
                        amountEdit.setText("");
                    }
                    AppUtils.showStatusDialog(context, "Payment Successful", message, 1);
                } else {
                    try {
                        // split with a limit of 2 keeps everything after the first colon,
                        // including colons inside the JSON. For example, "Failed: {\"error\":{}}"
                        // gives "{\"error\":{}}". A message without a colon throws here, and the
                        // catch skips the dialog.
                        String payloadMsg = message.split(":", 2)[1].trim();
                        String failureMessage = parseErrorMessage(payloadMsg);
                        Log.e(TAG, "onActivityResult: " + failureMessage);
                        AppUtils.showStatusDialog(context, "Payment Failed", failureMessage, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any result code other than RESULT_OK, such as a back press, is reported as a
                // cancellation.
                AppUtils.showStatusDialog(context, "Payment Failed", "Payment cancelled by you", 0);
            }
        }
    }


    /**
     * Static and given the fragment explicitly. It posts the body to paymentUrl with the bearer
     * header and hands both the fragment and the body to NetBankingResponseListener. Failures
     * while building the request are only printed.
     */
    public static void initiatePayment(NetBankingFragment fragment, final String requestBody) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(fragment.context);
            final HashMap<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap();
            Log.e(TAG, "initiatePayment Body: " + requestBody);
            String mURL = AppConstants.paymentUrl;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(fragment.context, mURL, Request.Method.POST, requestBody, params,
                    headers, new NetBankingResponseListener(fragment, requestBody));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // getView still returns the view here, because super.onDestroyView has not run yet.
        View view = getView();
        if (view != null) {
            // This is an identity check. Another instance may have already replaced the static
            // field with its own widget, and that widget must not be nulled.
            if (bankEdit == view.findViewById(R.id.net_banking_edt_select_bank)) {
                bankEdit = null;
            }
            if (amountEdit == view.findViewById(R.id.net_banking_edt_amount)) {
                amountEdit = null;
            }
        }
        super.onDestroyView();
    }

    public final void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction("OK", NoOpClickListener3.INSTANCE);
        snackbar.show();
    }

    /**
     * Builds "Payment ID : p1\nOrder ID : o1" from error.metadata in a JSON string. Each missing
     * key drops its part, so an input with only order_id gives "\nOrder ID : o1". Invalid JSON, or
     * no error or metadata object, gives an empty string.
     */
    public static String parseErrorMessage(String message) {
        String parsedMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("error")) {
                JSONObject errorObj = jsonObject.getJSONObject("error");
                if (errorObj.has("metadata")) {
                    JSONObject metaObj = errorObj.getJSONObject("metadata");
                    if (metaObj.has("payment_id")) {
                        parsedMessage += "Payment ID : " + metaObj.getString("payment_id");
                    }
                    if (metaObj.has("order_id")) {
                        parsedMessage += "\nOrder ID : " + metaObj.getString("order_id");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedMessage;
    }


}
