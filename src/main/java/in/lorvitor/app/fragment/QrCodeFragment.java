/*
 * Shows a QR code for topping up the wallet. On view creation, load requests the user's virtual
 * account details with a bearer token. If the reply holds an account number and an IFSC, show
 * fills in the name and account texts and draws upiLink's string as a 600×600 QR bitmap. Otherwise
 * messageText shows the server's error, or a default text.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import app.AppConstants;
import app.model.CdmBankDetails;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.listeners2.BaseFragment;

import in.co.gurupay.R;

import java.util.HashMap;

/**
 * QR code top-up: shows a UPI QR code that pays into the user's virtual account (its account
 * number and IFSC as the UPI address), so any UPI app can top up the wallet.
 */
public class QrCodeFragment extends BaseFragment {

    public static final String TAG = QrCodeFragment.class.getSimpleName();
    public Context context;
    public ImageView qrImage;
    public TextView nameText, accountText, messageText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        context = getActivity();
        qrImage = view.findViewById(R.id.imgQrCode);
        nameText = view.findViewById(R.id.tvQrName);
        accountText = view.findViewById(R.id.tvQrAccount);
        messageText = view.findViewById(R.id.tvQrMessage);
        progressBar = view.findViewById(R.id.pbQr);
        // The details are fetched again each time the view is created.
        load();
        return view;
    }

    public void load() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            // The headers carry only the stored user token.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + AppConstants.VIRTUAL_ACCOUNT_DETAILS_URL);
            ApiClient.request(context, AppConstants.VIRTUAL_ACCOUNT_DETAILS_URL, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The reply can arrive after the fragment has been removed. Its views and
                    // context would then be stale, so nothing is touched.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // A failed reply is not parsed at all. details stays null and falls into the
                    // error branch below.
                    CdmBankDetails details = ResponseParser.isSuccessResponse(response)
                            ? ResponseParser.parseCdmBankDetails(response) : null;
                    // The link needs both the account number and the IFSC. Missing either one
                    // counts the same as a missing reply.
                    if (details == null || details.accountNumber == null || details.ifscCode == null) {
                        String error = ResponseParser.getErrorMessage(response);
                        // The server's message takes priority over the default text.
                        messageText.setText(error != null ? error : "QR code is not available");
                        return;
                    }
                    show(details);
                }

                @Override
                public void onError(String error) {
                    if (isAdded()) {
                        progressBar.setVisibility(View.GONE);
                        // A request error is shown as text in place of the QR code, not as a
                        // dialog.
                        messageText.setText(error != null ? error : "QR code is not available");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the spinner is hidden and nothing else shows.
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The UPI payment link for a bank account: account@IFSC.ifsc.npci, paid in INR. */
    public static String upiLink(CdmBankDetails details) {
        // beneficiaryName is used first, with accountHolderName as the fallback. A null name
        // becomes an empty pn value.
        String name = details.beneficiaryName != null ? details.beneficiaryName : details.accountHolderName;
        return "upi://pay?pa=" + details.accountNumber + "@" + details.ifscCode + ".ifsc.npci"
                + "&pn=" + Uri.encode(name == null ? "" : name) + "&cu=INR";
    }

    public void show(CdmBankDetails details) {
        // The text view shows only beneficiaryName, while the link may fall back to the holder
        // name.
        nameText.setText(details.beneficiaryName);
        accountText.setText(details.accountNumber + "  " + details.ifscCode);
        try {
            // Encoding can throw. The catch below then shows the default text and leaves the image
            // empty.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(upiLink(details), BarcodeFormat.QR_CODE, 600, 600);
            qrImage.setImageBitmap(bitmap);
            messageText.setText("Scan with any UPI app to add money");
        } catch (Exception e) {
            e.printStackTrace();
            messageText.setText("QR code is not available");
        }
    }
}
