/*
 * Shows a store registration status screen. It fills the contact inputs from the locally saved
 * user, asks the server for the store's request status, and then sets the submit button, status
 * row and remark row from the reply. A Handler message with what 0 is the one place that locks or
 * unlocks the mobile, email and PIN code inputs. It decides by whether the submit button is
 * visible, so every branch that changes that button sends the message afterwards. The register
 * button, submit button and store image load each get a listener that receives this fragment.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.AmazonPayDetail;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDetailsFragment extends Fragment {
    public static final String TAG = ContactDetailsFragment.class.getSimpleName();
    public MaterialButton registerButton;
    public AppCompatImageView storeImageView;
    public AppCompatTextView statusText, remarkText;
    public TextInputEditText mobileInput, emailInput, pinCodeInput;
    public MaterialButton submitButton;
    public LinearLayout statusLayout, remarkLayout;
    /**
     * Replaced as a whole by each successful status parse; only the first record is ever read.
     */
    public ArrayList<AmazonPayDetail> storeList = new ArrayList<>();
    public ProgressBar progressBar;
    /**
     * Created in onCreateView; loadStoreStatus and its reply callbacks post to it, so they must
     * run after onCreateView has set it.
     */
    public Handler handler;
    /**
     * status and remark hold the first record's values from the last successful reply, and they
     * stay empty until then.
     */
    public String mobile = "", email = "", pinCode = "", status = "", remark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_store_amazon, container, false);
        // ADJUST_RESIZE shrinks the layout so the inputs stay above the keyboard, and
        // STATE_VISIBLE opens the keyboard when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        registerButton = (MaterialButton) view.findViewById(R.id.btRegisterStoreRegister);
        storeImageView = (AppCompatImageView) view.findViewById(R.id.ivRegisterStoreImage1);
        statusText = (AppCompatTextView) view.findViewById(R.id.tvRegisterStoreStatus);
        remarkText = (AppCompatTextView) view.findViewById(R.id.tvRegisterStoreRemark);
        mobileInput = (TextInputEditText) view.findViewById(R.id.etRegisterStoreMobile);
        emailInput = (TextInputEditText) view.findViewById(R.id.etRegisterStoreEmail);
        pinCodeInput = (TextInputEditText) view.findViewById(R.id.etRegisterStorePinCode);
        submitButton = (MaterialButton) view.findViewById(R.id.btRegisterStoreSubmit);
        statusLayout = (LinearLayout) view.findViewById(R.id.llRegisterStoreStatus);
        remarkLayout = (LinearLayout) view.findViewById(R.id.llRegisterStoreRemark);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // The inputs are editable only while the submit button is shown
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 0 is handled. Returning false lets the Handler's own handleMessage run
                // too, and for a plain Handler that does nothing.
                if (msg.what == 0) {

                    // An INVISIBLE submit button matches neither branch, so the inputs keep their
                    // current state.
                    if (submitButton.getVisibility() == View.GONE) {
                        mobileInput.setFocusableInTouchMode(false);
                        mobileInput.setFocusable(false);
                        mobileInput.setEnabled(false);

                        pinCodeInput.setFocusableInTouchMode(false);
                        pinCodeInput.setFocusable(false);
                        pinCodeInput.setEnabled(false);

                        emailInput.setFocusableInTouchMode(false);
                        emailInput.setFocusable(false);
                        emailInput.setEnabled(false);
                    } else if (submitButton.getVisibility() == View.VISIBLE) {
                        mobileInput.setFocusableInTouchMode(true);
                        mobileInput.setFocusable(true);
                        mobileInput.setEnabled(true);

                        pinCodeInput.setFocusableInTouchMode(true);
                        pinCodeInput.setFocusable(true);
                        pinCodeInput.setEnabled(true);

                        emailInput.setFocusableInTouchMode(true);
                        emailInput.setFocusable(true);
                        emailInput.setEnabled(true);
                    }
                }
                return false;
            }
        });

        // The message is queued on the current thread's looper, so it runs after onCreateView
        // returns and matches the inputs to the layout's initial submit button visibility.
        handler.sendEmptyMessage(0);

        LocalStore localStore = new LocalStore(getActivity());
        B2BUser user = localStore.getUser();

        // These saved values are shown while the status request is in flight; a returned store
        // record overwrites them.
        emailInput.setText(user.email);
        mobileInput.setText(user.mobile);
        pinCodeInput.setText(user.pinCode);

        loadStoreStatus();

        StringBuilder builder = new StringBuilder();
        // Builds the image address from a base and a relative path and resolves it through
        // AppConstants, then Glide cross-fades the image into storeImageView.
        String url = UiHelper.appendAndBuild(builder, "https://portal.example/", "assets/images/az-easy/store.png");

        Glide.with(getActivity())
                .load(AppConstants.resolveUrl(url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new StoreImageLoadListener(this))
                .into(storeImageView);


        registerButton.setOnClickListener(new RegisterStoreClickListener(this));


        submitButton.setOnClickListener(new ContactSubmitClickListener(this));


        return view;
    }


    /**
     * Sends an authorised status request and updates the rows and inputs from the reply. With no
     * network, any thrown exception, a failure reply or a transport error, it hides the submit
     * button and both rows and locks the inputs.
     */
    public final void loadStoreStatus() {
        try {
            if (RequestPayloads.isNetworkAvailable(getActivity())) {
                PreferenceStore preferenceStore = new PreferenceStore(getActivity());
                String aToken;
                HashMap<String, String> header = new HashMap<>();
                // Each request sends the saved token as a Bearer Authorization header.
                aToken = "Bearer " + PreferenceStore.getToken();
                header.put("Authorization", aToken);

                HashMap<String, String> params = new HashMap<String, String>();
                String mURL = AppConstants.URL_AMAZON_STORE_CHECK_STATUS_DETAILS;
                Log.e(TAG, "mURL: " + mURL);
                // Method 0 is the same value as Request.Method.GET, which OtpTextWatcher passes to
                // this call; the body and params are empty.
                ApiClient.sendRequest(getActivity(), mURL, 0, "", params, header, new ResponseListener() {
                    @Override
                    public void onSuccess(String aResponse) {
                        // A null or empty body means no request exists yet. The submit button and
                        // status row are shown with "No request made", the email is cleared, and
                        // the mobile and PIN code are reset from the saved user.
                        if (aResponse != null && !aResponse.equalsIgnoreCase("")) {
                            try {
                                Log.e("onSuccessResponse: ", aResponse);
                                System.out.println("errorCode_response:" + aResponse);
                                boolean aResult = ResponseParser.isSuccess(aResponse);
                                if (aResult) {
                                    storeList.clear();
                                    storeList = ResponseParser.parseStoreDetails(aResponse.trim());
                                    if (storeList.size() != 0) {
                                        status = storeList.get(0).status;
                                        remark = storeList.get(0).remark;
                                        String statusCode = storeList.get(0).statusCode;
                                        emailInput.setText(storeList.get(0).email);
                                        mobileInput.setText(storeList.get(0).mobile);
                                        pinCodeInput.setText(storeList.get(0).pinCode);

                                        // A Rejected status (any case) or status code "3" reopens
                                        // the form: submit, status and remark are all shown,
                                        // starting from "-". Any other status shows only the
                                        // status row and hides submit, so the inputs lock.
                                        if (status.equalsIgnoreCase("Rejected") || statusCode.equalsIgnoreCase("3")) {
                                            submitButton.setVisibility(View.VISIBLE);
                                            statusLayout.setVisibility(View.VISIBLE);
                                            remarkLayout.setVisibility(View.VISIBLE);
                                            statusText.setText("-");
                                            remarkText.setText("-");

                                            // Only a non-empty value other than the literal text
                                            // "null" replaces the "-" placeholder. For example, a
                                            // remark of "null" leaves "-" on screen.
                                            if (!status.equalsIgnoreCase("") && !status.equalsIgnoreCase("null") && !status.equalsIgnoreCase(null) && !TextUtils.isEmpty(status)) {
                                                statusText.setText(status);
                                            }
                                            if (!remark.equalsIgnoreCase("") && !remark.equalsIgnoreCase("null") && !remark.equalsIgnoreCase(null) && !TextUtils.isEmpty(remark)) {
                                                remarkText.setText(remark);
                                            }

                                            // Submit is visible at this point, so this message
                                            // unlocks the inputs for editing.
                                            handler.sendEmptyMessage(0);

                                        } else {
                                            statusLayout.setVisibility(View.VISIBLE);
                                            submitButton.setVisibility(View.GONE);
                                            statusText.setText(status);
                                            remarkText.setText("-");
                                            handler.sendEmptyMessage(0);
                                            remarkLayout.setVisibility(View.GONE);
                                        }


                                    } else {
                                        // A success reply with no records hides submit, shows both
                                        // rows as "-" and reports that no data was found.
                                        submitButton.setVisibility(View.GONE);
                                        handler.sendEmptyMessage(0);
                                        remarkLayout.setVisibility(View.VISIBLE);
                                        statusLayout.setVisibility(View.VISIBLE);
                                        statusText.setText("-");
                                        remarkText.setText("-");
                                        AppUtils.showStatusDialog(getActivity(), getResources().getString(R.string.no_data), "Try Later...", 0);
                                    }

                                } else {
                                    // A failure reply shows the server message if there is one and
                                    // hides everything.
                                    String error = ResponseParser.getErrorMessage(aResponse);
                                    if (error != null) {
                                        AppUtils.showStatusDialog(getActivity(), "Error", error, 0);
                                    }
                                    submitButton.setVisibility(View.GONE);
                                    statusLayout.setVisibility(View.GONE);
                                    remarkLayout.setVisibility(View.GONE);
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (Exception e) {
                                // A parse error is handled like a failure reply, and the exception
                                // message is shown as well.
                                e.printStackTrace();
                                submitButton.setVisibility(View.GONE);
                                statusLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                handler.sendEmptyMessage(0);
                                AppUtils.showStatusDialog(getActivity(), "Error", e.getMessage(), 0);
                            }
                        } else {
                            submitButton.setVisibility(View.VISIBLE);
                            statusLayout.setVisibility(View.VISIBLE);
                            remarkLayout.setVisibility(View.GONE);
                            statusText.setText("No request made");
                            handler.sendEmptyMessage(0);

                            LocalStore localStore = new LocalStore(getActivity());
                            B2BUser user = localStore.getUser();

                            emailInput.setText("");
                            mobileInput.setText(user.mobile);
                            pinCodeInput.setText(user.pinCode);
                        }
                    }

                    @Override
                    public void onError(String aError) {
                        // A transport error shows its message when it is not null, then hides and
                        // locks like a failure reply.
                        if (aError != null) {
                            AppUtils.showStatusDialog(getActivity(), "Error", aError, 0);
                        }
                        submitButton.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                        remarkLayout.setVisibility(View.GONE);
                        handler.sendEmptyMessage(0);

                    }
                });


            } else {
                // Offline: nothing is sent, the screen is locked, and a network dialog explains
                // why.
                submitButton.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(0);
                AppUtils.showStatusDialog(getActivity(), "Network Error", "Please check your internet settings.", 0);
            }

        } catch (
                Exception ex) {
            // Covers exceptions thrown while the request is being prepared or sent.
            ex.printStackTrace();
            submitButton.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            handler.sendEmptyMessage(0);
            AppUtils.showStatusDialog(getActivity(), "Error", ex.getMessage().toString(), 0);
        }
    }


}
