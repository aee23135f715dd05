/*
 * Runs the fingerprint half of an AEPS eKYC through an Aadhaar RD service. onCreate reads the
 * scanner type, Aadhaar number, wadh, channel id, token and random value from the intent and
 * starts the RD info intent as request 0. onActivityResult checks the device reply and, if the
 * service is ready, starts a capture as request 1 with buildPidOptions. A usable PID block goes to
 * submitBiometric, which posts it as JSON. Every outcome ends in showStatusDialog, whose button
 * finishes the screen.
 */
package in.lorvitor.app.aeps.scanner;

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

import app.aeps.device.DeviceDetails;
import app.aeps.device.PidData;
import app.aeps.device.RdServiceInfo;
import app.aeps.device.RdServiceXmlParser;
import app.aeps.util.ApiCallback;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;

import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Biometric step of the AEPS channel eKYC. After the Aadhaar OTP was validated (which gave the
 * wadh value), it asks the picked scanner's RD service for its state (request 0), captures one
 * finger with that wadh (request 1) and posts the PID block to the channel's biometric eKYC
 * endpoint. The outcome is shown in a status dialog that closes this screen.
 */
public class EkycFingerPrintScreen extends AppCompatActivity {
    public static final String TAG = EkycFingerPrintScreen.class.getSimpleName();
    public static final String BIOMETRIC_URL = "https://service.example/api/user-provider-kyc/biometric";

    public Context context;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * These are implicit intent actions with no package set, so whichever installed app handles
     * the action answers.
     */
    public String infoAction = "in.gov.uidai.rdservice.fp.INFO";
    public String captureAction = "in.gov.uidai.rdservice.fp.CAPTURE";
    public String scannerType;
    public String aadhaarNumber;
    public String wadh;
    public String channelId;
    public String token;
    /**
     * Sent unchanged as the x-data-enc-cred header of the biometric post.
     */
    public String random;
    /**
     * Filled from the device info reply before capture.
     */
    public DeviceDetails deviceDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_screen);
        context = this;
        progressBar = findViewById(R.id.pbProgress);
        progressText = findViewById(R.id.tvProgressText);
        Intent intent = getIntent();
        scannerType = intent.getStringExtra("Scanner_Type");
        aadhaarNumber = intent.getStringExtra("_aadhar");
        wadh = intent.getStringExtra("strWadh");
        channelId = intent.getStringExtra("stringChannelId");
        token = intent.getStringExtra("token");
        random = intent.getStringExtra("random");
        try {
            Intent info = new Intent();
            info.setAction(infoAction);
            // Request code 0 marks the info call, and onActivityResult branches on it.
            startActivityForResult(info, 0);
        } catch (ActivityNotFoundException e) {
            // Without any app handling the info action there is no scanner to use, so the screen
            // closes at once.
            Toast.makeText(context, "Error Occured", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Where the captured fingerprint is posted. */
    public String biometricUrl() {
        return BIOMETRIC_URL;
    }

    /** The capture options: one finger, XML format, with the wadh from the OTP step. */
    public String buildPidOptions() {
        // A null wadh becomes an empty attribute instead of the text "null".
        return "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\""
                + " format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\" wadh=\"" + (wadh == null ? "" : wadh)
                + "\" posh=\"UNKNOWN\"/><CustOpts/></PidOptions>";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no data, whatever the request code, ends the flow with an error dialog.
        if (data == null) {
            showStatusDialog(getString(R.string.DNR), "error");
            return;
        }
        if (requestCode == 0) {
            String rdServiceData = data.getStringExtra("RD_SERVICE_INFO");
            String deviceData = data.getStringExtra("DEVICE_INFO");
            // Checks run in order: the DNC and DNR extras, an empty service info, a status other
            // than "Ready", then empty device info; only a reply passing all of them leads to
            // capture.
            if (data.getStringExtra("DNC") != null) {
                showStatusDialog(getString(R.string.DNC), "error");
            } else if (data.getStringExtra("DNR") != null) {
                showStatusDialog(getString(R.string.DNR), "error");
            } else if (TextUtils.isEmpty(rdServiceData)) {
                showStatusDialog(getString(R.string.DIB), "error");
            } else {
                RdServiceInfo info = new RdServiceXmlParser().parseRdServiceInfo(rdServiceData);
                // The status is compared ignoring case, so "READY" also passes; an unparsable info
                // block counts as not ready.
                if (info == null || !"Ready".equalsIgnoreCase(info.status)) {
                    showStatusDialog(getString(R.string.DNR), "error");
                } else if (TextUtils.isEmpty(deviceData)) {
                    showStatusDialog(getString(R.string.DIN), "error");
                } else {
                    deviceDetails = new RdServiceXmlParser().parseDeviceDetails(deviceData);
                    Intent capture = new Intent();
                    capture.setAction(captureAction);
                    capture.putExtra("PID_OPTIONS", buildPidOptions());
                    // Request code 1 marks the capture, and its reply arrives in the branch below.
                    startActivityForResult(capture, 1);
                }
            }
        } else if (requestCode == 1) {
            String pid = data.getStringExtra("PID_DATA");
            if (TextUtils.isEmpty(pid)) {
                showStatusDialog(getString(R.string.PIDB), "error");
                return;
            }
            PidData pidData = new RdServiceXmlParser().parsePidData(pid);
            if (pidData == null) {
                showStatusDialog(getString(R.string.PIDP), "error");
            } else if (TextUtils.isEmpty(pidData.sessionKey) || TextUtils.isEmpty(pidData.hmac) || TextUtils.isEmpty(pidData.data)) {
                showStatusDialog(pidData.errorMessage, "error");
            } else {
                // The raw PID XML is posted, not the parsed object; parsing only checked it.
                submitBiometric(pid);
            }
        }
    }

    /** Posts the captured PID block with the Aadhaar number, channel and wadh. */
    public void submitBiometric(String pid) {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("Verifying your fingerprint...");
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("x-data-enc-cred", random);
            // Null values, such as a missing channel id extra, are left out of the body, because
            // JSONObject.put with a null value removes the key.
            JSONObject body = new JSONObject();
            body.put("aadhar_number", aadhaarNumber);
            body.put("channel_id", channelId);
            body.put("wadh", wadh);
            body.put("finger_print", pid);
            body.put("transaction_source", "app");
            Log.e(TAG, "mURL: " + biometricUrl());
            // The JSON is passed as the raw body with an empty params map; the callbacks run
            // later, and both hide the progress views first.
            RequestSender.sendJsonRequest(context, biometricUrl(), Request.Method.POST, body.toString(), new HashMap<String, String>(), headers, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setText("");
                    if (ServiceResponseParser.isSuccess(response)) {
                        String message = ServiceResponseParser.getActionData(response);
                        // RESULT_OK is set only on success; other outcomes leave the activity's
                        // default canceled result for the caller.
                        setResult(RESULT_OK);
                        // An empty action message falls back to a fixed success text.
                        showStatusDialog(TextUtils.isEmpty(message) ? "eKYC completed successfully" : message, "success");
                    } else {
                        showStatusDialog(ServiceResponseParser.getErrorMessage(response), "error");
                    }
                }

                @Override
                public void onError(String message) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setText("");
                    showStatusDialog(message, "error");
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON or the request shows the generic error dialog.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            progressText.setText("");
            showStatusDialog(getString(R.string.something_wrong), "error");
        }
    }

    /** A non-cancelable status dialog; its button closes this screen. */
    public void showStatusDialog(String message, String type) {
        View view = LayoutInflater.from(this).inflate(R.layout.transaction_status_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // Not cancelable, so back or an outside tap cannot dismiss it; the button is the only way
        // out, and it always finishes the screen.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView title = view.findViewById(R.id.tvDialogTitle);
        TextView desc = view.findViewById(R.id.tvDialogDesc);
        ImageView icon = view.findViewById(R.id.imgStatusIcon);
        Button button = view.findViewById(R.id.btnHome);
        title.setVisibility(View.GONE);
        // An empty or null message hides the description line instead of showing a blank one.
        if (TextUtils.isEmpty(message)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(message);
        }
        // Any type other than "success" gets the sad icon.
        icon.setImageResource("success".equals(type) ? R.drawable.ic_happy_face : R.drawable.ic_sad_face);
        button.setText("Okay");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }
}
