/*
 * Collects card details and a top-up amount for a debit or credit card payment and sends them to
 * the payment endpoint. onCreate reads the isDebit argument, which picks the title. onViewCreated
 * creates a Razorpay client when a gateway key is stored, binds the fields, attaches the watchers
 * and the proceed action, and requests the charge options through ServiceChargeCallback. The
 * static initiatePayment is called with a ready request body, locks the proceed button while the
 * request runs, and passes the reply to CardPaymentCallback. The payment outcome returns through
 * onActivityResult under request code 241.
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

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.razorpay.Razorpay;

import app.AppConstants;
import app.model.ChargeRule;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.DebouncedClickListener;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CardPaymentFragment extends BaseFragment {

    /**
     * These five input fields are static, so the watchers and listeners built with this fragment
     * can reach them directly. onDestroyView nulls them only while they still point at this
     * fragment's widgets.
     */
    public static TextInputEditText cardNumberEdt, nameEdt, expiryEdt, cvvEdt, amountEdt;
    public ConstraintLayout rootLayout;
    public MaterialTextView titleText;
    public TextView chargePerText, noteText;
    public Button proceedButton;
    public ProgressBar progressBar;
    public Context context;
    public Razorpay razorpay;
    public String logTag = CardPaymentFragment.class.getSimpleName();
    /**
     * Holds the charge options from the options request. findOptionByCode scans this list by
     * paymentModeId, and the list is empty until it is filled.
     */
    public ArrayList<PgCharge> options = new ArrayList<>();
    public PgCharge selectedOption;
    public ChargeRule chargeRule;
    /**
     * Defaults to false, which shows the credit card title. It changes only when the arguments
     * carry an isDebit key.
     */
    public Boolean isDebit = false;

    public CardPaymentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The containsKey check keeps the false default when the argument is absent, instead
            // of relying on getBoolean's fallback.
            if (bundle.containsKey("isDebit"))
                isDebit = bundle.getBoolean("isDebit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_payment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceStore store = new PreferenceStore(getActivity());
        String gatewayKey = store.getGatewayKey();
        // A blank gateway key skips client creation, so razorpay stays null for this fragment.
        if (!gatewayKey.trim().isEmpty()) {
            razorpay = new Razorpay(getActivity(), gatewayKey);
        }
        context = getActivity();
        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        titleText = view.findViewById(R.id.tvTitle);
        TextInputLayout amountLyt = view.findViewById(R.id.txt_lyt_card_edt_amount);
        TextInputLayout numberLyt = view.findViewById(R.id.txt_lyt_card_edt_card_number);
        TextInputLayout nameLyt = view.findViewById(R.id.txt_lyt_card_edt_name);
        TextInputLayout expiryLyt = view.findViewById(R.id.txt_lyt_card_edt_expiry);
        TextInputLayout cvvLyt = view.findViewById(R.id.txt_lyt_card_edt_cvv);
        cardNumberEdt = view.findViewById(R.id.cardEdtCardNumber);
        nameEdt = view.findViewById(R.id.card_edt_name);
        expiryEdt = view.findViewById(R.id.card_edt_expiry);
        cvvEdt = view.findViewById(R.id.card_edt_cvv);
        amountEdt = view.findViewById(R.id.card_edt_amount);
        chargePerText = view.findViewById(R.id.card_txt_charge_per);
        noteText = view.findViewById(R.id._note_1);
        proceedButton = view.findViewById(R.id.btnProceed);
        progressBar = view.findViewById(R.id.pbProgress);

        // The title comes only from isDebit, for example an isDebit argument of true gives "Debit
        // Card".
        if (isDebit)
            titleText.setText("Debit Card");
        else
            titleText.setText("Credit Card");

        // Each watcher and focus listener gets this fragment so it can read and update the fields.
        // The expiry focus listener is a shared INSTANCE and is not created per fragment.
        cardNumberEdt.addTextChangedListener(new CardNumberTextWatcher(this));
        cardNumberEdt.setOnFocusChangeListener(new CardFocusListener(this));
        expiryEdt.addTextChangedListener(new DateInputFormatWatcher(this));
        expiryEdt.setOnFocusChangeListener(CardExpiryFocusListener.INSTANCE);
        amountEdt.addTextChangedListener(new TopupAmountWatcher(this));
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(new ProceedAction(this));
        proceedButton.setOnClickListener(debouncedClickListener);

        // The charge options are requested with the user token as a bearer Authorization header
        // and empty params. An exception here is only printed, and the fragment carries on without
        // the options reply.
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.OPTIONS_URL;
            Log.e(logTag, "mURL: " + mURL);
            ApiClient.request(context, mURL, 0, "", params, headerMap,
                    new ServiceChargeCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // getView is checked before super.onDestroyView, while the view still exists. The identity
        // check leaves the static fields alone if a newer instance has already bound its own
        // widgets to them.
        if (view != null && cardNumberEdt == view.findViewById(R.id.cardEdtCardNumber)) {
            cardNumberEdt = null;
            nameEdt = null;
            expiryEdt = null;
            cvvEdt = null;
            amountEdt = null;
        }
        super.onDestroyView();
    }

    /**
     * The proceed button is blanked and disabled and the progress bar shown before sending, so
     * further taps cannot start another payment while this one is pending. CardPaymentCallback
     * receives the fragment and the same body.
     */
    public static void initiatePayment(CardPaymentFragment fragment, String body) {
        try {
            fragment.proceedButton.setText("");
            fragment.proceedButton.setEnabled(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            PreferenceStore store = new PreferenceStore(fragment.context);
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(fragment.logTag, "initiatePayment Body: " + body);
            String mURL = AppConstants.PAYMENT_URL;
            Log.e(fragment.logTag, "mURL: " + mURL);
            ApiClient.request(fragment.context, mURL, 1, body, params,
                    headerMap, new CardPaymentCallback(fragment, body));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first option whose paymentModeId equals optionCode. It returns null when nothing
     * matches, including while options is still empty before the options reply arrives.
     */
    public static PgCharge findOptionByCode(CardPaymentFragment fragment, int optionCode) {
        PgCharge result = null;
        for (int i = 0 ; i < fragment.options.size() ; i++) {
            if (fragment.options.get(i).paymentModeId == optionCode) {
                result = fragment.options.get(i);
                return result;
            }
        }
        return result;
    }

    /**
     * Anchored on rootLayout, so it needs onViewCreated to have run first.
     */
    public void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", PlaceholderClickListener.INSTANCE);
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 241 is handled. RESULT_OK carries a boolean "result" and a "message"
        // extra, and any other result code for 241 falls through to the cancellation branch.
        if (requestCode == 241 && resultCode == Activity.RESULT_OK) {
            String mMessage = "";
            boolean result = data.getBooleanExtra("result", false);
            String message = data.getStringExtra("message");
            // On success all five input fields are cleared before the dialog shows the returned
            // message.
            if(result) {
                cardNumberEdt.setText("");
                nameEdt.setText("");
                expiryEdt.setText("");
                cvvEdt.setText("");
                amountEdt.setText("");
                AppUtils.showStatusDialog(context, "Payment Successful", message, 1);
            } else {
                // A failure message is read as a prefix, a colon, then JSON, and the split limit
                // of 2 keeps later colons inside the JSON. For example, x:
                // {"error":{"metadata":{"payment_id":"p1","order_id":"o1"}}} gives "Payment ID :
                // p1" and "Order ID : o1" on two lines.
                if (message.contains(":")) {
                    String tempMsg = message.trim();
                    String[] parts = tempMsg.split(":", 2);
                    String desc = parts[1].trim();
                    // A message with no colon, text that is not JSON, or JSON without
                    // error.metadata leaves mMessage empty. The failure dialog then shows no
                    // detail.
                    try {
                        JSONObject json = new JSONObject(desc);
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            if (error.has("metadata")) {
                                JSONObject metadata = error.getJSONObject("metadata");
                                if (metadata.has("payment_id")) {
                                    mMessage += "Payment ID : " + metadata.getString("payment_id");
                                }
                                if (metadata.has("order_id")) {
                                    mMessage += "\nOrder ID : " + metadata.getString("order_id");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtils.showStatusDialog(context, "Payment Failed", mMessage, 0);
            }
        }
        else if (requestCode == 241) {
            // payment cancelled.
            AppUtils.showStatusDialog(context, "Payment Failed", "Payment cancelled by you", 0);
        }
    }
}
