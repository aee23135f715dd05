/*
 * Bottom sheet with a PIN entry that requests an OTP for a cash deposit when its view is created.
 * It reads the account number, amount and mobile number from its arguments and shows the mobile
 * number. Only when a mobile number key is present does it post a JSON request, whose reply goes
 * to CashDepositOtpResponseListener. Two buttons and a close icon are wired to separate listener
 * classes that receive this fragment, and its public fields are the state they share with it. Two
 * static helpers build a confirmation dialog and a status dialog against an instance.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import app.AppConstants;
import app.callbacks.MarkerCallback;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

public class CashDepositOtpFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
{

    public static final String TAG = CashDepositOtpFragment.class.getSimpleName();
    /**
     * Set only through the second constructor. It stays null under the no-argument constructor,
     * which is the one the framework uses when it recreates the fragment.
     */
    public MarkerCallback callback;
    public ImageView closeButton;
    public FrameLayout verifyFrame;
    public MaterialButton verifyButton,depositVerifyButton;
    public PinView pinView;
    public TextView otpText;
    public ProgressBar progressBar, depositProgressBar;
    public String accountNumber,mobileNumber, vendorTransactionId, transactionId;
    /**
     * Boxed Integer, so it stays null when the arguments have no "Amount" key; JSONObject.put with
     * a null value leaves that key out of the request.
     */
    public Integer amount;

    public String cdPkId;
    public String beneficiaryName;
    /**
     * Set in onAttach and used by onCreateView and the dialog helpers; it is null until the
     * fragment is attached.
     */
    public Context context;

    public boolean resending = false;
    public boolean beneficiaryVerified = false;
    /** The same PIN view as pinView, under the names the line-colour tasks use. */
    public PinView inputField, inputLayout, underlineView;

    public CashDepositOtpFragment() {
    }

    public CashDepositOtpFragment(MarkerCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows a non-cancelable dialog and hides the title or description view when its string is
     * null or empty. Okay goes to BeneficiaryOkayClickListener and Cancel to
     * DismissDialogClickListener2, each given the fragment and this dialog. A null fragment throws
     * before anything is inflated.
     */
    public static void showBeneficiaryDialog(CashDepositOtpFragment fragment, Context context, String heading, String message){

        Objects.requireNonNull(fragment);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.beneficiary_verification_dialog, null);

        TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
        TextView tvDesc = dialogView.findViewById(R.id.tvDialogDesc);
        Button okButton = dialogView.findViewById(R.id.btnOkay);
        Button cancelButton = dialogView.findViewById(R.id.btnCancel);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Clears the default window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        if (!TextUtils.isEmpty(heading)){
            tvTitle.setText(heading);
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvDesc.setText(message);
        }else {
            tvDesc.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(new BeneficiaryOkayClickListener(fragment,dialog));
        cancelButton.setOnClickListener(new DismissDialogClickListener2(fragment,dialog));
    }
    /**
     * Builds a non-cancelable status dialog on fragment.context, so the fragment must already be
     * attached. The dialog, its window and the title view go to UiHelper.showDialogAndSetText, and
     * the message is set afterwards.
     */
    public static void showTransactionStatusDialog(CashDepositOtpFragment fragment, String title,String message){

        View dialogView = LayoutInflater.from(fragment.context).inflate(R.layout.transaction_status_dialog, null);

        // Initialize all views with dialogView.findViewById(R.id.viewID);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = dialogView.findViewById(R.id.tvDialogDesc);
        Button btnHome = dialogView.findViewById(R.id.btnHome);
        // The layout's home button is relabelled "Okay" and only dismisses this dialog.
        btnHome.setText("Okay");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.context);
        builder.setView(dialogView);
        builder.setCancelable(false);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        UiHelper.showDialogAndSetText(0, dialog.getWindow(), dialog, tvDialogTitle, title);
        tvDialogDesc.setText(message);
        btnHome.setOnClickListener(new DismissDialogClickListener(dialog));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreateView, which sends the request, runs after attach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_verify_cash_deposit_otp, container, false);

        NestedScrollView nestedScrollView = view.findViewById(R.id.bottom_sheet_verify_otp);

        verifyButton = view.findViewById(R.id.btn_verify_mobile_otp);
        depositVerifyButton = view.findViewById(R.id.btn_verify_deposit_mobile_otp);
        pinView = view.findViewById(R.id.pin_view_mobile_pin);
        inputField = pinView;
        inputLayout = pinView;
        underlineView = pinView;
        otpText = view.findViewById(R.id.txt_otp_mobile);
        TextView resendOtpText = view.findViewById(R.id.txt_resend_mobile_otp);
        progressBar = view.findViewById(R.id.pbMobileProgress);
        depositProgressBar = view.findViewById(R.id.pbDepositProgress);
        LinearLayout resendOtpLayout = view.findViewById(R.id.ll_resend_mobile_otp);
        verifyFrame = view.findViewById(R.id.flVerify);
        FrameLayout depositFrame = view.findViewById(R.id.flDeposit);
        closeButton = view.findViewById(R.id.imgClose);

        // Each listener is given this fragment so it can reach the views and values held in its
        // fields.
        verifyButton.setOnClickListener(new AmountSubmitClickListener(this));
        depositVerifyButton.setOnClickListener(new PinSubmitListener(this));
        closeButton.setOnClickListener(new CloseOtpClickListener(this));

        // Read fragment arguments
        Bundle extras = getArguments();

        // Without arguments no OTP request is sent and the mobile label keeps its layout text.
        if (extras != null) {
            // Each value is read only when its key is present, so missing keys leave the field
            // null.
            if (extras.containsKey("AccountNumber")) {
                accountNumber = extras.getString("AccountNumber");
            }
            if (extras.containsKey("Amount")) {
                amount = extras.getInt("Amount");
            }
            // The OTP request depends on this key; without it nothing is requested.
            if (extras.containsKey("MobileNumber")) {
                mobileNumber = extras.getString("MobileNumber");

                otpText.setText(mobileNumber);

                try {
                    final PreferenceStore preferenceStore = new PreferenceStore(context);

                    final HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                    final HashMap<String, String> params = new HashMap<>();

                    String mRequestBody;
                    try {
                        JSONObject requestJson = new JSONObject();
                        // An empty mobile number is sent as JSON null. A key present with a null
                        // value throws on isEmpty(), which the inner catch turns into an empty
                        // body.
                        requestJson.put("mobile", mobileNumber.isEmpty() ? JSONObject.NULL : mobileNumber);
                        requestJson.put("account_number", accountNumber);
                        requestJson.put("amount", amount);
                        mRequestBody = requestJson.toString();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // A failure while building the JSON still sends the request, with an empty
                        // string body.
                        mRequestBody = "";
                    }

                    Log.e(TAG, "mRequestBody: " +mRequestBody);

                    String mURL = AppConstants.CASH_DEPOSIT_OTP_URL;

                    Log.e(TAG, "mURL: " +mURL);

                    ApiClient.sendRequest(context, mURL,1,mRequestBody, params, headers, new CashDepositOtpResponseListener(this));
                } catch (Exception exception) {
                    // Errors while sending are only printed, and the view is still returned.
                    exception.printStackTrace();
                }
            }
        }

        return view;
    }

    /**
     * Closes this sheet.
     */
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
