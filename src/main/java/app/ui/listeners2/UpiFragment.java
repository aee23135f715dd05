/*
 * Builds the UPI top-up form on the shared e2 form layout and, when the view is created, fetches
 * the PG charge options to find the one for the UPI mode. proceed checks the UPI id pattern and a
 * whole-number amount, works out the charge from upiCharge if it has loaded, locks the button
 * behind the progress bar and posts the deposit payload with the user's bearer token.
 * ProceedResponseListener takes the reply with this fragment, and if the request cannot be built
 * proceed restores the button itself. A tap before the options arrive sends a charge of 0.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UPI page of the wallet top-up: the amount and the payer's UPI id. Proceed sends a UPI deposit
 * request with the UPI payment mode's PG charge; ProceedResponseListener shows the result.
 */
public class UpiFragment extends BaseFragment {
    public static final String TAG = UpiFragment.class.getSimpleName();
    /** Payment mode id of UPI among the PG charge options. */
    public static final int UPI_PAYMODE = 3;

    public Context context;
    public TextInputEditText vpaInput;
    public TextInputEditText amountInput;
    public TextView chargeText;
    public MaterialButton proceedButton;
    public ProgressBar progressBar;
    /**
     * Stays null until the options reply brings an entry with the UPI mode id.
     */
    public PgCharge upiCharge;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_e2_form, container, false);
        ((TextView) view.findViewById(R.id.tvE2FormTitle)).setText("Top up by UPI");
        ((TextInputLayout) view.findViewById(R.id.tilE2FormFirst)).setHint("UPI id");
        vpaInput = view.findViewById(R.id.etE2FormFirst);
        amountInput = view.findViewById(R.id.etE2FormAmount);
        chargeText = view.findViewById(R.id.tvE2FormNote);
        proceedButton = view.findViewById(R.id.btnE2FormSubmit);
        progressBar = view.findViewById(R.id.pbE2Form);
        // proceed runs on each tap; it disables the button while its request is out.
        proceedButton.setOnClickListener(v -> proceed());
        // The charge lookup starts with the view; the form can be used before it answers.
        loadCharge();
        return view;
    }

    /** Reads the PG charge of the UPI payment mode and shows it under the amount. */
    public final void loadCharge() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + AppConstants.OPTIONS_URL);
            // Sent as a GET with an empty string body; failures are only logged, leaving the note
            // hidden.
            ApiClient.request(context, AppConstants.OPTIONS_URL, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Null or unsuccessful replies leave the charge note hidden and upiCharge
                    // unset.
                    if (response == null || !ResponseParser.isSuccessResponse(response)) {
                        return;
                    }
                    ArrayList<PgCharge> options = ResponseParser.parsePgCharges(response);
                    if (options == null) {
                        return;
                    }
                    // Every option is checked: if several carry the UPI mode id, the last one is
                    // kept and shown.
                    for (PgCharge option : options) {
                        if (option.paymentModeId == UPI_PAYMODE) {
                            upiCharge = option;
                            // Only the type picks the wording; the value is printed as stored, as
                            // a percent or after the rupee sign.
                            chargeText.setText("PERCENT".equalsIgnoreCase(option.pgChargeType)
                                    ? option.pgCharge + "% will be charge as service charge"
                                    : context.getString(R.string.rupee) + option.pgCharge + " will be charge as per PG fee");
                            chargeText.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Checks the UPI id and amount (10 to 200000), then sends the UPI deposit request. */
    public final void proceed() {
        String vpa = vpaInput.getText().toString().trim();
        String amountText = amountInput.getText().toString().trim();
        // Pattern: 2 to 256 letters, digits, dots, hyphens or underscores, then @ and 2 to 64
        // letters; name.k@bank passes, name@b1 fails on the digit after @.
        if (!vpa.matches("[A-Za-z0-9.\\-_]{2,256}@[A-Za-z]{2,64}")) {
            vpaInput.setError("Please enter valid UPI id");
            vpaInput.requestFocus();
            return;
        }
        int amount;
        try {
            // Only whole numbers parse: "150.50" or an empty field fail here.
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            amountInput.setError("Please enter valid amount");
            amountInput.requestFocus();
            return;
        }
        // Bounds are inclusive: 10 and 200000 pass, 9 and 200001 fail.
        if (amount < 10 || amount > 200000) {
            amountInput.setError("Amount must be 10 to 200000");
            amountInput.requestFocus();
            return;
        }
        double pgCharges = 0;
        if (upiCharge != null) {
            // A percent charge is a share of the amount, e.g. 1.5 on 1000 gives 15.0; any other
            // type sends the flat value unchanged.
            pgCharges = "PERCENT".equalsIgnoreCase(upiCharge.pgChargeType)
                    ? upiCharge.pgCharge / 100.0 * amount : upiCharge.pgCharge;
        }
        // From here the button is locked; the catch below undoes these three steps when the
        // request cannot be sent.
        proceedButton.setText("");
        proceedButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String body = RequestPayloads.upiDepositPayload(amount, UPI_PAYMODE, pgCharges, vpa);
            Log.e(TAG, "mURL: " + AppConstants.depositUrl);
            // The reply handler gets this fragment, whose public button and progress bar it can
            // reach.
            ApiClient.request(context, AppConstants.depositUrl, Request.Method.POST, body, params, headers, new ProceedResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            proceedButton.setText("Proceed");
            proceedButton.setEnabled(true);
        }
    }
}
