/*
 * Drives the payment as a chain of activity results. onCreate copies the form values from the
 * launching intent into fields and starts the RD INFO intent. onActivityResult with request 0 vets
 * the device and launches CAPTURE, and request 1 vets the PID XML before initiatePayment posts it.
 * The fields set in onCreate are the shared state that initiatePayment later reads. Every failing
 * branch, whether a device check, a parse, the network or the server's answer, ends in
 * showStatusDialog.
 */
package in.lorvitor.app.aadharpay.scanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import aeps.model.Transaction;
import aeps.ui.ReceiptDialog;
import app.aeps.device.PidData;
import app.aeps.device.RdServiceInfo;
import app.aeps.device.RdServiceXmlParser;
import app.aeps.util.ApiCallback;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.api.CredentialsHolder;
import app.payment.confirm.AadharPayLaunchListener;

import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fingerprint step of Aadhaar Pay. It asks the picked scanner's RD service for its state
 * (request 0), captures one finger (request 1) and posts the PID block with the payment to
 * /aadhaar-pay/initiate. A successful payment shows the receipt; any failure shows a dialog whose
 * button (AadharPayLaunchListener) goes back to the filled-in form.
 */
public class FingerPrintScreen extends AppCompatActivity {
    /**
     * Serves as the log tag and also as the fragment tag under which the receipt dialog is shown.
     */
    public static final String TAG = FingerPrintScreen.class.getSimpleName();
    public static final String INITIATE_URL = "https://payments.example/api/aadhaar-pay/initiate";

    /** The context the stored credentials are read with. */
    public Context context;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Raw string extras from the form. amount and bankId are later parsed with Integer.parseInt,
     * so a value such as "100.50" sends initiatePayment into its catch and the generic error
     * dialog.
     */
    public String aadharNumber, mobile, amount, bankId, bankName, remark, token;
    public String latitude, longitude;
    /**
     * Integer.parseInt throws NumberFormatException when the "Scanner_Type" extra is missing or
     * not a whole number.
     */
    public int scannerType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_screen);
        // Keeps the activity so initiatePayment can build its CredentialsHolder from it.
        context = this;
        progressBar = findViewById(R.id.pbProgress);
        progressText = findViewById(R.id.tvProgressText);
        Intent intent = getIntent();
        aadharNumber = intent.getStringExtra("aadhar_number");
        mobile = intent.getStringExtra("mobile");
        amount = intent.getStringExtra("amount");
        bankId = intent.getStringExtra("bank_id");
        bankName = intent.getStringExtra("bank_name");
        remark = intent.getStringExtra("Remark");
        token = intent.getStringExtra("Token");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        scannerType = Integer.parseInt(intent.getStringExtra("Scanner_Type"));
        // If no installed app answers the RD INFO action, there is nothing to capture with, so the
        // screen shows a toast and closes.
        try {
            Intent info = new Intent();
            info.setAction("in.gov.uidai.rdservice.fp.INFO");
            startActivityForResult(info, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Error Occured", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked; a null result intent for either request is reported as the
        // DNR message, and otherwise only the extras decide.
        if (data == null) {
            showStatusDialog(getString(R.string.DNR));
            return;
        }
        if (requestCode == 0) {
            String rdServiceData = data.getStringExtra("RD_SERVICE_INFO");
            // Checks run in this order: DNC extra, DNR extra, missing info XML, status not "Ready"
            // (case ignored), then missing DEVICE_INFO. Capture starts only when all of them pass.
            if (data.getStringExtra("DNC") != null) {
                showStatusDialog(getString(R.string.DNC));
            } else if (data.getStringExtra("DNR") != null) {
                showStatusDialog(getString(R.string.DNR));
            } else if (TextUtils.isEmpty(rdServiceData)) {
                showStatusDialog(getString(R.string.DIB));
            } else {
                RdServiceInfo info = new RdServiceXmlParser().parseRdServiceInfo(rdServiceData);
                if (info == null || !"Ready".equalsIgnoreCase(info.status)) {
                    showStatusDialog(getString(R.string.DNR));
                } else if (TextUtils.isEmpty(data.getStringExtra("DEVICE_INFO"))) {
                    showStatusDialog(getString(R.string.DIN));
                } else {
                    Intent capture = new Intent();
                    capture.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    // PidOptions as defined by the UIDAI RD service spec: one fingerprint (fCount
                    // 1), no iris or face, format 0, PID version 2.0, a 10000 ms timeout and the
                    // production environment.
                    capture.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\" posh=\"UNKNOWN\"/></PidOptions>");
                    // Request code 1 routes the capture result to the second branch of
                    // onActivityResult.
                    startActivityForResult(capture, 1);
                }
            }
        } else if (requestCode == 1) {
            String pid = data.getStringExtra("PID_DATA");
            // An empty PID shows PIDB and an unparseable one shows PIDP. A parsed PID lacking a
            // session key, hmac or data shows the parser's own error message.
            if (TextUtils.isEmpty(pid)) {
                showStatusDialog(getString(R.string.PIDB));
                return;
            }
            PidData pidData = new RdServiceXmlParser().parsePidData(pid);
            if (pidData == null) {
                showStatusDialog(getString(R.string.PIDP));
            } else if (TextUtils.isEmpty(pidData.sessionKey) || TextUtils.isEmpty(pidData.hmac) || TextUtils.isEmpty(pidData.data)) {
                showStatusDialog(pidData.errorMessage);
            } else {
                // The raw PID XML string is sent, not the parsed object; parsing here only serves
                // as validation.
                initiatePayment(pid);
            }
        }
    }

    /** Posts the payment with the captured fingerprint. */
    public void initiatePayment(String pid) {
        // The progress stays visible until onSuccess, onError or the outer catch hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("We're Processing your payment...");
        try {
            CredentialsHolder credentials = new CredentialsHolder(context);
            HashMap<String, String> headers = new HashMap<>();
            // The bearer token comes from the intent's "Token" extra, not from stored preferences.
            headers.put("Authorization", "Bearer " + token);
            headers.put("x-data-enc-cred", credentials.getEncryptedCredentials());
            JSONObject body = new JSONObject();
            body.put("mobile", mobile);
            body.put("bank_id", Integer.parseInt(bankId));
            body.put("bank_name", bankName);
            body.put("aadhar_number", aadharNumber);
            body.put("amount", Integer.parseInt(amount));
            body.put("remark", remark);
            body.put("finger_print", pid);
            body.put("transaction_source", "app");
            // Coordinates are added only as a pair; if either one is empty, neither is sent.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                body.put("latitude", Double.parseDouble(latitude));
                body.put("longitude", Double.parseDouble(longitude));
            }
            Log.e(TAG, "mURL: " + INITIATE_URL);
            RequestSender.sendJsonRequest(this, INITIATE_URL, Request.Method.POST, body.toString(), new HashMap<String, String>(), headers, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setText("");
                    try {
                        // The check has two levels: first the envelope must report success, then
                        // the transaction inside response data's "action_data" must have
                        // succeeded.
                        if (!ServiceResponseParser.isSuccess(response)) {
                            showStatusDialog(ServiceResponseParser.getErrorMessage(response));
                            return;
                        }
                        JSONObject data = new JSONObject(ServiceResponseParser.getResponseData(response)).getJSONObject("action_data");
                        Transaction transaction = Transaction.fromJson(data);
                        // The payment counts as successful when statusCode is "1" or status is
                        // "Success" or "Successful" in any case. For example, status "SUCCESS"
                        // shows the receipt, while "Pending" with code "0" shows "Transaction is
                        // Pending".
                        if ("1".equals(transaction.statusCode) || "Success".equalsIgnoreCase(transaction.status)
                                || "Successful".equalsIgnoreCase(transaction.status)) {
                            ReceiptDialog receipt = new ReceiptDialog();
                            Bundle args = new Bundle();
                            args.putParcelable("Transaction", transaction);
                            receipt.setArguments(args);
                            receipt.show(getSupportFragmentManager(), TAG);
                        } else {
                            showStatusDialog("Transaction is " + transaction.status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showStatusDialog(getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onError(String message) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setText("");
                    showStatusDialog(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            progressText.setText("");
            showStatusDialog(getString(R.string.something_wrong));
        }
    }

    /** An error dialog whose button returns to the Aadhaar Pay form with the entered values. */
    public void showStatusDialog(String message) {
        // Inflated with no parent because the dialog's window becomes its container.
        View view = LayoutInflater.from(this).inflate(R.layout.transaction_status_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The dialog cannot be cancelled, so its button is the only way to leave this screen's
        // error state.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // getWindow is called after create(), when the window exists; the transparent background
        // lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown before its views are filled in; the later changes still appear because they act on
        // the same inflated view.
        dialog.show();
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setVisibility(View.GONE);
        TextView desc = view.findViewById(R.id.tvDialogDesc);
        // A null or empty message hides the description line, for example when the PID parser
        // gives no errorMessage.
        if (TextUtils.isEmpty(message)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(message);
        }
        ((ImageView) view.findViewById(R.id.imgStatusIcon)).setImageResource(R.drawable.ic_sad_face);
        Button button = view.findViewById(R.id.btnHome);
        button.setText("Okay");
        // The listener receives both the dialog and this activity, which lets the button do its
        // return to the form.
        button.setOnClickListener(new AadharPayLaunchListener(this, dialog));
    }
}
