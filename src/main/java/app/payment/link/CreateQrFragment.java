/*
 * Builds a QR code from a form and lists the payments received below it. Text watchers and
 * listeners built with this fragment call requestQr. requestQr posts the amount, name, email,
 * purpose, expiry and the isReset flag with the session's bearer token. A successful reply's
 * action data becomes qrUrl, which is loaded into the image and later shared by Send. context and
 * activity are static and are refreshed from the host in onViewCreated.
 */
package app.payment.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.api2.ApiUrls;
import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.model2.Transaction;
import app.payments.ui.TransactionAdapter;
import app.print.ui.RecyclerItemClickSupport;
import app.response.ApiClient;
import in.co.gurupay.R;

/**
 * QR code for one customer: name, email, amount and what it is for; the QR is requested again as
 * the details change (requestQr). Below it, the payments received so far; Send shares the QR.
 */
public class CreateQrFragment extends Fragment {
    public static final String TAG = CreateQrFragment.class.getSimpleName();
    /**
     * Static, so helper classes can reach the host; set again each time the view is created.
     */
    public static Context context;
    public static Activity activity;
    /** True when the form was just cleared, so the next request starts a new QR. */
    public static boolean isReset = true;
    /**
     * expiryInput is filled through DatePickerClickListener, and its text is sent as typed.
     */
    public EditText amountInput, nameInput, emailInput, expiryInput;
    public ChipGroup forChipGroup;
    public Calendar calendar = Calendar.getInstance();
    public DateSetListener dateListener;
    public ArrayList<Transaction> items = new ArrayList<>();
    public Button sendButton;
    public ImageView qrImage;
    public ProgressBar progressBar;
    public RecyclerView itemsView;
    /**
     * Null until a request succeeds, and set back to null when the amount is emptied; Send refuses
     * to share while it is null.
     */
    public String qrUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_qr, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        activity = getActivity();
        // Each new view starts a fresh QR, so the first request after opening sends is_new as
        // true.
        isReset = true;
        nameInput = view.findViewById(R.id.etQrName);
        emailInput = view.findViewById(R.id.etQrEmail);
        amountInput = view.findViewById(R.id.etQrAmount);
        expiryInput = view.findViewById(R.id.etQrExpiry);
        forChipGroup = view.findViewById(R.id.cgQrFor);
        qrImage = view.findViewById(R.id.imgCreatedQr);
        progressBar = view.findViewById(R.id.pbProgress);
        sendButton = view.findViewById(R.id.btnSendQr);
        itemsView = view.findViewById(R.id.rvQrPayments);
        itemsView.setLayoutManager(new LinearLayoutManager(context));
        itemsView.setAdapter(new TransactionAdapter(context, items));
        // The scroll, item-click, text-watcher, touch, date and complaint helpers all receive this
        // fragment, so they can reach its fields and requestQr.
        itemsView.addOnScrollListener(new ScrollListener(this));
        RecyclerItemClickSupport.from(itemsView).listener = new ItemClickListener(this);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        nameInput.addTextChangedListener(new DetailsTextWatcher(this));
        amountInput.setOnTouchListener(new ClearTouchListener(this, view));
        expiryInput.setOnClickListener(new DatePickerClickListener(this));
        view.findViewById(R.id.btnQrComplaint).setOnClickListener(new ComplaintClickListener(this));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against sharing before a QR exists or after the amount was cleared.
                if (qrUrl == null) {
                    MessageUtils.showMessage(context, "Error", "Fill the details to create the QR code first", 0);
                    return;
                }
                // Shares the QR image address as plain text through the system chooser, not the
                // image itself.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, qrUrl);
                startActivity(Intent.createChooser(intent, "Send QR code"));
            }
        });
    }

    /** The purpose of the checked chip, sent with the QR request. */
    public String getForValue(int checkedId) {
        // Only the service chip maps to "Service"; every other id, including one where no chip is
        // checked, gives "Product".
        if (checkedId == R.id.chipQrService) {
            return "Service";
        }
        return "Product";
    }

    /** Requests the QR code for the details; an empty amount clears the shown QR. */
    public void requestQr(boolean reset, String amount, String name, String email, String forValue) {
        // Null or empty amount: the image and qrUrl are cleared and no request is made. For
        // example, deleting the last digit of "5" clears the shown QR.
        if (amount == null || amount.isEmpty()) {
            qrImage.setImageDrawable(null);
            qrUrl = null;
            return;
        }
        try {
            progressBar.setVisibility(View.VISIBLE);
            // An instance is created with the context before the static getUserToken call; the
            // instance itself is not kept.
            new SessionPrefs(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            JSONObject body = new JSONObject();
            body.put("amount", amount);
            body.put("name", name);
            body.put("email", email);
            body.put("for", forValue);
            // Carries the caller's reset flag, so the server can tell a new QR from an update of
            // the current one.
            body.put("is_new", reset);
            body.put("expiry_date", expiryInput.getText().toString());
            // POSTs the JSON body with an empty parameter map; the token is sent only in the
            // Authorization header.
            ApiClient.request(context, ApiUrls.generateStaticQrUrl, Request.Method.POST, body.toString(), new HashMap<String, String>(), headers,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The reply can arrive after the user has left the screen; then
                            // nothing is touched, since the views may be gone.
                            if (!CreateQrFragment.this.isAdded() || CreateQrFragment.this.getView() == null) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            if (ResponseParser.isSuccess(response)) {
                                // The action data is both the image that Glide loads and the text
                                // that Send shares.
                                qrUrl = ResponseParser.getActionData(response);
                                Glide.with(context).load(qrUrl).placeholder(R.drawable.ic_blank_circle).into(qrImage);
                            } else {
                                // A failure reply shows its message only when one is present;
                                // otherwise the old QR stays on screen.
                                String error = ResponseParser.getErrorMessage(response);
                                if (error != null && !error.isEmpty()) {
                                    MessageUtils.showMessage(context, "Error", error, 0);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            progressBar.setVisibility(View.GONE);
                            if (error != null && !error.isEmpty()) {
                                MessageUtils.showMessage(context, "Error", error, 0);
                            }
                        }
                    });
        } catch (Exception e) {
            // A JSON error is printed, and no request is sent for that change.
            e.printStackTrace();
        }
    }
}
