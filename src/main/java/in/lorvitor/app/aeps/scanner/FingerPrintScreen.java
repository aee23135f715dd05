/*
 * Runs a two-step fingerprint capture through an external RD service app and then posts the
 * captured PID data as a payment transaction. onCreate reads the transaction details from the
 * launching Intent, fixes the default capture options and sends the INFO intent with request code
 * 0. onActivityResult handles that reply by parsing service and device info, choosing a PidOptions
 * XML from the scanner type and xmlFlag, and sending the CAPTURE intent with request code 1. The
 * code-1 reply is checked and its raw PID_DATA string goes to initiateTransaction, whose network
 * callbacks show a status dialog or a receipt fragment. The public fields carry state between
 * these stages; deviceDetails is set in the first reply and read in the second.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;

import app.aeps.device.DeviceDetails;
import app.aeps.device.DialogDismissListener;
import app.aeps.device.PidData;
import app.aeps.device.PidOptionsBuilder;
import app.aeps.device.RdServiceInfo;
import app.aeps.device.RdServiceXmlParser;
import app.model.Transaction2;
import app.aeps.ui.AepsBaseFragment;
import app.aeps.ui.AepsMainFragment;
import app.aeps.ui.MiniStatementReceiptFragment;
import app.aeps.ui.ReceiptFragment;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.Marker;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;

import in.lorvitor.app.aeps.activity.AepsActivity;
import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity so the receipt DialogFragments can be shown through
 * getSupportFragmentManager, which the success callback reaches by casting context back to this
 * type.
 */
public class FingerPrintScreen extends AppCompatActivity {

    /**
     * Made visible when the network call starts and hidden again in every callback path and in the
     * outer catch of initiateTransaction.
     */
    public ProgressBar progressBar;
    public TextView progressText;


    /**
     * Set to this in onCreate; the anonymous ApiCallback and the fragment display code use it
     * instead of the outer instance.
     */
    public Context context;
    /**
     * Intent action that asks the RD service for its status and device info; its reply comes back
     * to onActivityResult with request code 0.
     */
    public String infoAction = "in.gov.uidai.rdservice.fp.INFO";
    /**
     * Intent action that starts the actual capture; its reply comes back with request code 1 and
     * carries PID_DATA.
     */
    public String captureAction = "in.gov.uidai.rdservice.fp.CAPTURE";
    public String aadhaarNumber;
    public String mobileNumber;
    /**
     * These capture defaults start empty and are overwritten in onCreate before being copied into
     * PidOptionsBuilder's static fields.
     */
    public String fingerCount = "";
    public String fingerType = "";
    public String irisCount = "";
    public String scanFormat = "";
    public String timeout = "";
    public String environment = "";
    public String otp = "";
    /**
     * Filled from the "strIsXml" extra; only "true" or "false" (any case) swap in a fixed
     * PidOptions string, and any other value keeps the builder output.
     */
    public String xmlFlag = "";
    /**
     * Placeholder until the INFO reply is parsed; the capture reply copies its non-blank fields
     * into the parsed PID data.
     */
    public DeviceDetails deviceDetails = new DeviceDetails();
    public RdServiceInfo rdServiceInfo = new RdServiceInfo();
    public String businessName = "";
    public String businessAddress = "";
    public String transactionType;
    public String amount;
    public String bankId;
    public String bankName;
    public String latitude;
    public String longitude;
    public String imeiNumber;
    public String remark;
    public String iris;
    public String channelId;
    public static final int DEFAULT_STATUS = 0;
    /**
     * Parsed from a string extra; its decimal text, for example "4", selects the fixed PidOptions
     * branch in onActivityResult.
     */
    public Integer scannerType;
    /**
     * Sent as the bearer value in the Authorization header and passed on to the receipt fragment.
     */
    public String token;
    /**
     * Sent unchanged as the x-data-enc-cred request header.
     */
    public String xDataCred;
    /**
     * Read from AepsMainFragment's static field when the activity is created, so it holds whatever
     * listener was set there at that moment.
     */
    public AepsBaseFragment.BankSelectListener bankSelectListener;


    /**
     * Overridden with an empty body, so pointer capture changes have no effect here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Reads all transaction inputs from the Intent, sets the capture defaults and immediately
     * queries the RD service; every later step runs from onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_screen);
        context = this;

        Intent intent = getIntent();
        progressBar = findViewById(R.id.pbProgress);
        progressText = findViewById(R.id.tvProgressText);

        aadhaarNumber = intent.getStringExtra("aadhar_number");

        mobileNumber = intent.getStringExtra("mobile");
        transactionType = intent.getStringExtra("transaction_type");
        // The caller must pass Scanner_Type as a decimal string, since Integer.parseInt throws on
        // null or non-numeric text and this call is outside any try block.
        scannerType = Integer.parseInt(intent.getStringExtra("Scanner_Type"));
        amount = intent.getStringExtra("amount");
        bankId = intent.getStringExtra("bank_id");
        bankName = intent.getStringExtra("bank_name");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        imeiNumber = intent.getStringExtra("IMEINo");
        remark = intent.getStringExtra("Remark");
        xmlFlag = intent.getStringExtra("strIsXml");
        iris = intent.getStringExtra("iris");
        channelId = intent.getStringExtra("channel_id");
        bankSelectListener = AepsMainFragment.bankSelectListener;

        token = intent.getStringExtra("Token");
        xDataCred = intent.getStringExtra("x-data-enc-cred");
        businessName = intent.getStringExtra("businessName_If_Empty");
        businessAddress = intent.getStringExtra("businessAddress_If_Empty");
        getString(R.string.EncKey);
        getString(R.string.VectorKey);
        System.out.println("stringFormatNew:" + xmlFlag);

        System.out.println("FingPay_strBusinessNameIfPrefEmpty:" + businessName);
        System.out.println("FingPay_strBusinessAddressIfPrefEmpty:" + businessAddress);


        // These values are copied into PidOptionsBuilder; for scanner types 2, 4, 5, 6, 7, 8 and 9
        // with a "true"/"false" xmlFlag the built string is replaced by a fixed one instead.
        fingerCount = "1";
        fingerType = "0";
        irisCount = "0";
        scanFormat = "1";
        timeout = "15000";
        environment = "P";
        otp = "";

        // startActivityForResult throws ActivityNotFoundException when no installed app handles
        // the INFO action; the activity then shows a toast and closes instead of waiting for a
        // result.
        try {
            Intent intentInfo = new Intent();
            intentInfo.setAction(infoAction);
            startActivityForResult(intentInfo, 0);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(context, "Error Occured", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Shows a non-cancelable dialog whose icon depends on type: "warning", "error" and "success"
     * pick a face image, while "" or any other value hides the whole icon frame.
     */
    public final void showStatusDialog(String strMessage, String type) {
        try {
            // Turns a null type into "" before the switch, because switching on a null String
            // throws NullPointerException.
            if(TextUtils.isEmpty(type)){
                type = "";
            }
            // this inflates the dialog view from a layout file.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.transaction_status_dialog, null);


            //Now we need an AlertDialog.Builder object.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // With cancel disabled, the OK button wired below is the only control in this code
            // that closes the dialog.
            builder.setCancelable(false);

            //finally creating the alert dialog and displaying it.
            AlertDialog alertDialog = builder.create();
            // Makes the window background transparent so only the inflated layout's own drawing
            // shows; the window is available here because the dialog was created by
            // builder.create().
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
            TextView tvDesc = dialogView.findViewById(R.id.tvDialogDesc);
            ImageView imgStatusIcon = dialogView.findViewById(R.id.imgStatusIcon);
            FrameLayout flStatus = dialogView.findViewById(R.id.flStatus);
            Button okButton = dialogView.findViewById(R.id.btnHome);

            okButton.setText("Okay");

            switch (type) {
                case "warning":
                    imgStatusIcon.setVisibility(View.VISIBLE);
                    imgStatusIcon.setImageResource(R.drawable.ic_warning_face);
                    break;
                case "":
                    flStatus.setVisibility(View.GONE);
                    break;
                case "error":
                    imgStatusIcon.setVisibility(View.VISIBLE);
                    imgStatusIcon.setImageResource(R.drawable.ic_sad_face);
                    break;
                case "success":
                    imgStatusIcon.setVisibility(View.VISIBLE);
                    imgStatusIcon.setImageResource(R.drawable.ic_happy_face);
                    break;
                default:
                    flStatus.setVisibility(View.GONE);
                    break;
            }

            // The checked text is a literal empty string, so this branch always hides the title
            // view.
            if (!TextUtils.isEmpty(""))
                tvTitle.setText("");
            else
                tvTitle.setVisibility(View.GONE);


            // A blank or null message hides the description instead of showing empty text.
            if (!TextUtils.isEmpty(strMessage))
                tvDesc.setText(strMessage);
            else
                tvDesc.setVisibility(View.GONE);

            okButton.setOnClickListener(new DialogDismissListener(this, alertDialog));


        } catch (Exception e) {
            // Any failure while building or showing the dialog is only printed, so the user sees
            // no dialog in that case.
            e.printStackTrace();
        }

    }

    /**
     * Treats null and whitespace-only text as empty; for example "  " gives false and " a" gives
     * true.
     */
    public static Boolean isNonEmpty(String st) {
        if (st != null && st.trim().length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Handles both RD service replies: code 0 (device info) leads to a capture request, and code 1
     * (captured data) leads to the transaction call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Everything is inside one try, so a null data Intent or a null parsed status throws here
        // and is only printed, with no dialog shown.
        try {


            if (requestCode == 0) {
                String dnc = data.getStringExtra("DNC");
                String dnr = data.getStringExtra("DNR");
                String strDeviceData = data.getStringExtra("DEVICE_INFO");
                String strRdSrvData = data.getStringExtra("RD_SERVICE_INFO");

                // Only the presence of the DNC or DNR extra matters, not its value; DNC is checked
                // first, so it wins when both are present.
                if (dnc != null) {
                    showStatusDialog(getString(R.string.DNC), "error");
                } else if (dnr != null) {
                    showStatusDialog(getString(R.string.DNR), "error");
                } else {
                    if (strRdSrvData == null || strRdSrvData.isEmpty()) {
                        showStatusDialog(getString(R.string.DIB), "error");
                    } else {

                        rdServiceInfo = new RdServiceXmlParser().parseRdServiceInfo(strRdSrvData);

                        // The else below belongs to the inner status check, so a null parse result
                        // shows nothing, while any status other than "Ready" (any case) shows the
                        // DNR message.
                        if (rdServiceInfo != null)
                            if (rdServiceInfo.status.equalsIgnoreCase("Ready")) {

                                // Without device info no capture is started and the DIN message is
                                // shown instead.
                                if (isNonEmpty(strDeviceData)) {
                                    deviceDetails = new RdServiceXmlParser().parseDeviceDetails(strDeviceData);

                                    // rest all parameters we already have

                                    PidOptionsBuilder pidOptionsBuilder = new PidOptionsBuilder();
                                    // These fields are assigned through the class name, so they
                                    // are static and shared by every builder; they must be set
                                    // before build() is called on the instance.
                                    PidOptionsBuilder.fingerCount = fingerCount;
                                    PidOptionsBuilder.fingerType = fingerType;
                                    PidOptionsBuilder.irisCount = irisCount;
                                    PidOptionsBuilder.scanFormat = scanFormat;
                                    PidOptionsBuilder.timeout = timeout;
                                    PidOptionsBuilder.otp = otp;
                                    PidOptionsBuilder.environment = environment;

                                    String finalStringPidOptons = pidOptionsBuilder.build();


                                    // Turns the boxed scanner type into text, so a value of 4
                                    // becomes "4" for the string comparisons below.
                                    String strScannerType = String.valueOf(scannerType);

                                    if (isNonEmpty(strScannerType)) {


                                        // For each listed scanner type, xmlFlag "true" selects a
                                        // fixed string with format="0" and "false" the same string
                                        // with format="1"; for example type 2 with "false" gives
                                        // one finger, timeout 10000 and posh LEFT_THUMB with
                                        // format 1.
                                        if (strScannerType.equalsIgnoreCase("2")) {

                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"1\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\"  /></PidOptions>";
                                        }
                                        else if (strScannerType.equalsIgnoreCase("4")) {
                                            // Type 4 adds env="P" and iCount="0" and uses timeout
                                            // 15000 with posh UNKNOWN.
                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";

                                        }
                                        else if (strScannerType.equalsIgnoreCase("5")) {

                                            // Set after build() has already produced the string,
                                            // so it changes only later builds that read this
                                            // shared static field, not this request.
                                            PidOptionsBuilder.scanFormat = "UNKNOWN";
                                            System.out.println("stringFormatNew___:" + xmlFlag);

                                            // Type 5 uses timeout 200, empty iType, pType and
                                            // wadh, and adds empty Demo and CustOpts blocks.
                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"1\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>";
                                        }
                                        else if (strScannerType.equalsIgnoreCase("6")) {

                                            // Type 6 starts with an XML declaration and carries an
                                            // empty otp attribute with timeout 20000.
                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions>" +
                                                        "<Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" " +
                                                        "timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/>" +
                                                        "</CustOpts></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions>" +
                                                        "<Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"1\" pidVer=\"2.0\" " +
                                                        "timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/>" +
                                                        "</CustOpts></PidOptions>";
                                        }
                                        else if (strScannerType.equalsIgnoreCase("7")) {

                                            // Type 7 sets iCount and pCount to 1 and adds a
                                            // CustOpts parameter named Connection with value Y.
                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>";
                                        }
                                        else if (strScannerType.equalsIgnoreCase("8")) {


                                            // Type 8 repeats the type 5 strings, including the
                                            // static scanFormat change made after build().
                                            PidOptionsBuilder.scanFormat = "UNKNOWN";
                                            System.out.println("stringFormatNew___:" + xmlFlag);

                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"1\" pidVer=\"2.0\" timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>";
                                        }
                                        else if (strScannerType.equalsIgnoreCase("9")) {

                                            // Type 9 is the shortest form, with no timeout or posh
                                            // attributes and an empty CustOpts block.
                                            if (xmlFlag.equalsIgnoreCase("true"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" format=\"0\" pidVer=\"2.0\"/><Demo></Demo><CustOpts></CustOpts></PidOptions>";
                                            else if (xmlFlag.equalsIgnoreCase("false"))
                                                finalStringPidOptons = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" format=\"1\" pidVer=\"2.0\"/><Demo></Demo><CustOpts></CustOpts></PidOptions>";
                                        }
                                    }

                                    // A null or empty options string sends no capture request and
                                    // shows no message.
                                    if (finalStringPidOptons != null && !finalStringPidOptons.isEmpty()) {

                                        // Initiating intent
                                        Intent intentCapture = new Intent();
                                        intentCapture.setAction(captureAction);
                                        // The RD service reads the options from the PID_OPTIONS
                                        // extra.
                                        intentCapture.putExtra("PID_OPTIONS", finalStringPidOptons);
                                        // Request code 1 routes the capture reply to the PID_DATA
                                        // branch below.
                                        startActivityForResult(intentCapture, 1);
                                    }
                                } else {
                                    showStatusDialog(getString(R.string.DIN), "error");
                                }

                            } else {
                                showStatusDialog(getString(R.string.DNR), "error");
                            }

                    }
                }
            } else if (requestCode == 1) {
                String strPidData = data.getStringExtra("PID_DATA");

                // A blank PID_DATA shows the PIDB message; a string the parser can't turn into an
                // object shows PIDP.
                if (isNonEmpty(strPidData)) {
                    PidData pidData = new RdServiceXmlParser().parsePidData(strPidData);

                    if (pidData != null) {

                        String strSkey = pidData.sessionKey;
                        String strHmac = pidData.hmac;
                        String strPid = pidData.data;

                        // Session key, HMAC and data must all be non-blank; otherwise the error
                        // message the parser took from the reply is shown.
                        if (isNonEmpty(strSkey) && isNonEmpty(strHmac) && isNonEmpty(strPid)) {

                            // deviceDetails is whatever the code-0 branch parsed; if that parse
                            // returned null, no transaction starts and no message appears.
                            if (deviceDetails != null) {

                                String strProviderId = deviceDetails.providerId;
                                // Each device field is copied only when non-blank, so the value
                                // already parsed from PID_DATA stays in place otherwise.
                                if (isNonEmpty(strProviderId))
                                    pidData.providerId = strProviderId;

                                String strDeviceCode = deviceDetails.deviceCode;
                                if (isNonEmpty(strDeviceCode))
                                    pidData.deviceCode = strDeviceCode;

                                String strDeviceModel = deviceDetails.deviceModel;
                                if (isNonEmpty(strDeviceModel))
                                    pidData.deviceModel = strDeviceModel;

                                String strDeviceSerial = deviceDetails.deviceSerial;
                                if (isNonEmpty(strDeviceSerial))
                                    pidData.deviceSerial = strDeviceSerial;

                                String strDeviceVersion = deviceDetails.deviceVersion;
                                if (isNonEmpty(strDeviceVersion))
                                    pidData.deviceVersion = strDeviceVersion;

                                String strDeviceCertificate = deviceDetails.deviceCertificate;
                                if (isNonEmpty(strDeviceCertificate))
                                    pidData.deviceCertificate = strDeviceCertificate;

                                // The raw PID_DATA string is what gets sent as finger_print, not
                                // the pidData object updated above.
                                initiateTransaction(strPidData);
                            }

                        } else {
                            showStatusDialog(pidData.errorMessage, "error");
                        }
                    } else {
                        showStatusDialog(getString(R.string.PIDP), "error");
                    }
                } else {
                    showStatusDialog(getString(R.string.PIDB), "error");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress view, builds the JSON body from the fields read in onCreate and posts it
     * through RequestSender; the response is handled later in the ApiCallback.
     */
    public final void initiateTransaction(String strPidData) {
        try {
            //progress bar code start
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("We're Processing your payment...");
            //progress bar code end


            HashMap<String, String> keyValuesHeaderParams = new HashMap<>();
            // String concatenation turns a null token into the text "Bearer null" rather than
            // throwing.
            keyValuesHeaderParams.put("Authorization", "Bearer " + token);
            keyValuesHeaderParams.put("x-data-enc-cred", xDataCred);

            String aeps_post_url = "https://payments.example/api/aeps/initiate";

            // This parameter map stays empty; all transaction data travels in the JSON body.
            HashMap<String, String> keyValues = new HashMap<>();

            String strRequestBody = "";


            String strContact = mobileNumber;
            String strBankId = bankId;
            String strBankName = bankName;
            String strType = transactionType;
            String strAadhaar = aadhaarNumber;
            String strLatitude = latitude;
            String strLongitude = longitude;
            String strAmount = amount;
            String strIris = iris;
            String strChannelId = channelId;


            String payloadString = "";
            JSONObject jsonObj = new JSONObject();
            // Only JSONException is caught here, leaving payloadString as "" which is still
            // posted; number-format or null errors from the parse calls below skip to the outer
            // catch instead.
            try {

                jsonObj.put("mobile", strContact);
                // bank_id must be whole-number text, so "12" becomes the number 12 while "12a"
                // throws and ends in the something_wrong dialog.
                jsonObj.put("bank_id", Integer.parseInt(strBankId));
                jsonObj.put("transaction_type", strType);
                jsonObj.put("aadhar_number", strAadhaar);
                jsonObj.put("transaction_source", "app");
                jsonObj.put("finger_print", strPidData);
                // Latitude and longitude are sent as numbers, so "19.07" becomes 19.07; a null
                // value throws in Double.parseDouble.
                jsonObj.put("latitude", Double.parseDouble(strLatitude));
                jsonObj.put("longitude", Double.parseDouble(strLongitude));
                // Amount is added only when the type equals "Withdrawal" exactly, with matching
                // case, and must be an integer, so "500" works while "500.50" throws.
                if(strType.equals("Withdrawal")){
                    jsonObj.put("amount", Integer.parseInt(strAmount));
                }
                jsonObj.put("bank_name", strBankName);
                jsonObj.put("iris", strIris);
                jsonObj.put("channel_id", strChannelId);


                payloadString = jsonObj.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }


            strRequestBody = payloadString;


            Log.e("FingerPrintScreen", "mURL: " + aeps_post_url);

            // The call is asynchronous; this method returns right away and the progress view stays
            // visible until a callback hides it.
            RequestSender.sendJsonRequest(context, aeps_post_url, Request.Method.POST, strRequestBody,
                    keyValues, keyValuesHeaderParams, new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.e("**SuccessAepsInitiat**:", response);
                                //progress bar code start
                                progressBar.setVisibility(View.GONE);
                                // The progress view is cleared before the response is parsed, so
                                // it is already gone if parsing later throws.
                                progressText.setText("");
                                //progress bar code end

                                boolean isSuccess = ServiceResponseParser.isSuccess(response);
                                Log.e("**SuccessStatus**:", String.valueOf(isSuccess));

                                if (isSuccess) {
                                    Transaction2 transaction = ServiceResponseParser.parseTransactionDetails(response);

                                    if (transaction != null) {
                                        // Accepted when status is "Successful" or "Success" in any
                                        // case, or statusCode is "1"; statusCode is read only when
                                        // status doesn't match, and a null status throws into the
                                        // catch below.
                                        if (transaction.status.equalsIgnoreCase("Successful") || transaction.status.equalsIgnoreCase("Success") || transaction.statusCode.equalsIgnoreCase("1")) {

                                            System.out.println("AEPS_status:" + transaction.status);
                                            System.out.println("AEPS_getTransactionType:" + transaction.transactionType);

                                            // The trimmed type picks the display: "Enquiry" shows
                                            // the balance in a dialog, "Statement" opens the mini
                                            // statement fragment, and any other type opens
                                            // ReceiptFragment.
                                            if (transaction.transactionType.trim().equalsIgnoreCase("Enquiry")) {
                                                showStatusDialog("Your Current Balance is " + transaction.balance, "success");
                                            } else if (transaction.transactionType.trim().equalsIgnoreCase("Statement")) {

                                                // The mini statement fragment receives an empty
                                                // anonymous Marker implementation.
                                                MiniStatementReceiptFragment miniStatement = new MiniStatementReceiptFragment(new Marker() {
                                                });

                                                Bundle miniStatementArgs = new Bundle();
                                                miniStatementArgs.putParcelable("Transaction", transaction);
                                                miniStatementArgs.putString("businessName_If_Empty", businessName);
                                                miniStatementArgs.putString("businessAddress_If_Empty", businessAddress);
                                                miniStatement.setArguments(miniStatementArgs);
                                                // The cast holds because context was set to this
                                                // activity in onCreate.
                                                miniStatement.show(((AppCompatActivity) context).getSupportFragmentManager(), "FingerPrintScreen");

                                            } else {
                                                ReceiptFragment receipt = new ReceiptFragment();
                                                Bundle receiptArgs = new Bundle();
                                                receiptArgs.putParcelable("Transaction", transaction);
                                                // The receipt gets the fixed values "Statement" and
                                                // "0" for type and amount, independent of the
                                                // transaction's own type and the amount that was
                                                // sent.
                                                receiptArgs.putString("Transaction_Type", "Statement");

                                                receiptArgs.putString("Bank_Id", bankId);
                                                receiptArgs.putString("strImeiNo", imeiNumber);
                                                receiptArgs.putString("strLatitude", latitude);
                                                receiptArgs.putString("strLongitude", longitude);
                                                receiptArgs.putString("strAmount", "0");
                                                receiptArgs.putString("strRemark", remark);
                                                receiptArgs.putString("strIris", iris);
                                                receiptArgs.putString("strChannelId", channelId);
                                                receiptArgs.putString("receiptFlag", "true");

                                                receiptArgs.putString("token", token);
                                                receiptArgs.putString("xDataCred", xDataCred);
                                                receiptArgs.putString("strIsXml", xmlFlag);
                                                receiptArgs.putString("full_aadhaar", aadhaarNumber);
                                                // Converts the boxed scanner type back to text, so 4
                                                // is passed as "4".
                                                receiptArgs.putString("scannerType", String.valueOf(scannerType));
                                                receiptArgs.putString("businessName_If_Empty", businessName);
                                                receiptArgs.putString("businessAddress_If_Empty", businessAddress);
                                                receipt.setArguments(receiptArgs);

                                                receipt.show(((AppCompatActivity) context).getSupportFragmentManager(), "FingerPrintScreen");

                                                System.out.println("FingPrint_bankId:" + bankId);
                                                System.out.println("FingPrint_bankName:" + bankName);
                                                System.out.println("FingPrint_AEPS_MINI_STATEMENT:" + "Statement");
                                                System.out.println("FingPrint_imei:" + imeiNumber);
                                                System.out.println("FingPrint_lat:" + latitude);
                                                System.out.println("FingPrint_lng:" + longitude);
                                                System.out.println("FingPrint_amount:" + 0);
                                                System.out.println("FingPrint_remark:" + remark);
                                                System.out.println("FingPrint_iris:" + iris);
                                                System.out.println("FingPrint_channelId:" + channelId);

                                            }

                                        } else {
                                            // The dialog names the status the server returned, for
                                            // example "Transaction is Failed".
                                            showStatusDialog("Transaction is " + transaction.status, "error");

                                        }

                                    } else {
                                        showStatusDialog("Something went wrong...", "error");
                                    }

                                } else {
                                    // A null error message shows no dialog, leaving only the
                                    // cleared progress view.
                                    String errorMessage = ServiceResponseParser.getErrorMessage(response);
                                    if (errorMessage != null) {
                                        showStatusDialog(errorMessage, "error");
                                        Log.e("***********Error******:", errorMessage);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Any exception while handling a response, including a null status
                                // or transaction type, ends in this generic error dialog.
                                showStatusDialog(getResources().getString(R.string.something_wrong), "error");
                            }
                        }

                        @Override
                        public void onError(String errorResponse) {
                            // A null error response only hides the progress view and shows no
                            // dialog.
                            Log.e("FingerPrintScreen", "onErrorResponse: " + errorResponse);

                            //progress bar code start
                            progressBar.setVisibility(View.GONE);
                            progressText.setText("");
                            //progress bar code end

                            if (errorResponse != null)
                                showStatusDialog(errorResponse, "error");
                        }
                    });

        } catch (Exception ex) {
            // Reached when building the body fails outside the JSON catch, such as a bad bank_id,
            // amount or coordinate; the progress view is hidden before the generic dialog appears.
            ex.printStackTrace();
            //progress bar code start
            progressBar.setVisibility(View.GONE);
            progressText.setText("");
            //progress bar code end
            showStatusDialog(getResources().getString(R.string.something_wrong), "error");
        }
    }

    /**
     * Packs the current transaction inputs into a nested PrevData bundle and restarts AepsActivity
     * with isRedirect true, closing this screen.
     */
    public final void launchAepsActivity() {


        Gson gson = new Gson();
        AepsPreferences aepsPreferences = new AepsPreferences(context);

        Bundle prevData = new Bundle();
        prevData.putString("aadhar_number", aadhaarNumber);
        prevData.putString("mobile", mobileNumber);
        prevData.putString("transaction_type", transactionType);
        // Scanner_Type goes into PrevData as an int, unboxed from the stored Integer.
        prevData.putInt("Scanner_Type", scannerType);
        prevData.putString("amount", amount);
        prevData.putString("bank_id", bankId);
        prevData.putString("bank_name", bankName);
        prevData.putString("latitude", latitude);
        prevData.putString("longitude", longitude);
        prevData.putString("IMEINo", imeiNumber);
        prevData.putString("Remark", remark);
        prevData.putString("iris", iris);
        prevData.putString("channel_id", channelId);
        prevData.putString("businessName_If_Empty", businessName);
        prevData.putString("businessAddress_If_Empty", businessAddress);



        Intent intentAeps = new Intent(getApplicationContext(), AepsActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses an AepsActivity already on top of the task instead of
        // creating another one.
        intentAeps.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("Business_name", businessName);
        bundle.putString("Business_Address", businessAddress);
        bundle.putString("Comp_Code", aepsPreferences.getCompCode());
        bundle.putString("Token", token);
        // This credential is read from AepsPreferences, not taken from the xDataCred field
        // received in onCreate.
        bundle.putString("x-data-enc-cred", aepsPreferences.getUserRandom());
        bundle.putString("IMEINo", imeiNumber);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        // The user data object from AepsPreferences is passed as a Gson JSON string.
        bundle.putString("UserData", gson.toJson(AepsPreferences.getUserData()));
        bundle.putBoolean("isRedirect", true);
        // The earlier transaction inputs travel as one nested bundle under PrevData rather than as
        // top-level extras.
        bundle.putBundle("PrevData", prevData);
        intentAeps.putExtras(bundle);
        // finish() only marks this activity for closing, so the startActivity call that follows
        // still runs from it.
        finish();
        startActivity(intentAeps);
    }
}
