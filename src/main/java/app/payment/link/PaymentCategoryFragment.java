/*
 * Shows the payment option menu. onViewCreated builds four fixed options into a CategoryAdapter,
 * requests the active channels list, which CategoriesCallback stores in channelDetails, and
 * installs a static Handler. The Next button and a handler message with what 0 both read the
 * adapter's selection and call navigateToOption. That method either shows the chosen screen
 * directly or calls checkStatusAndNavigate. checkStatusAndNavigate asks the server for the user's
 * channel statuses and opens the target when channel 1 is Done; otherwise it launches
 * ChannelEkycActivity using channelDetails and the stored user record, so that launch only finds a
 * match after the active-channels reply has arrived.
 */
package app.payment.link;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.model2.KeyValue;
import app.model2.LabeledValue;
import app.model2.PriorityTitle;
import app.model2.UserRecord;
import app.payments.ui.CategoryAdapter;
import app.ui.util.UiHelper;
import app.user.db.UserDao;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

// Fragment that contains the PA option selection screen
public class PaymentCategoryFragment extends AppBaseFragment {
    public static final String TAG = PaymentCategoryFragment.class.getSimpleName();

    public ConstraintLayout rootLayout;
    public CategoryAdapter optionAdapter;
    public RecyclerView categoriesList;
    /**
     * Holds the last selection read from the adapter; it is refreshed on every Next tap and every
     * what-0 message, and is null when nothing is chosen.
     */
    public PriorityTitle selectedOption;
    public Button nextButton;
    /**
     * Set in onAttach and then overwritten with the hosting activity in onCreateView; used for the
     * adapter, the requests, the user record lookup and toasts.
     */
    public Context context;
    /**
     * Per-channel status pairs, with the channel id in key and the status text in value, parsed
     * from the user details reply in checkStatusAndNavigate.
     */
    public ArrayList<KeyValue> channelItems = new ArrayList<>();
    /**
     * Active channels from the initial request: channel id in first, name in second and resend-OTP
     * flag in third. Empty until CategoriesCallback fills it.
     */
    public ArrayList<LabeledValue> channelDetails = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the first assignment of context; onCreateView replaces it with getActivity().
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_pa_categories, container, false);
        context = getActivity();
        SessionPrefs prefs = new SessionPrefs(context);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        categoriesList = view.findViewById(R.id.rvTopupCategories);
        nextButton = view.findViewById(R.id.btnNext);
        ProgressBar progressBar = view.findViewById(R.id.pbProgress);
        // NextClickListener repeats the same selection check that the handler below performs for
        // what 0.
        nextButton.setOnClickListener(new NextClickListener(this));
        // This local copy is what the CategoryAdapter receives.
        Context context = this.context;

        // The priority is also the key navigateToOption switches on: 1 opens Payment Link, 2 opens
        // UPI, 3 opens QR Code and 5 opens Dynamic QR. Case 4 in the switch is not offered by this list.
        final PriorityTitle paymentLinkCategory = new PriorityTitle();
        paymentLinkCategory.priority = 1;
        paymentLinkCategory.title = "Payment Link";
        paymentLinkCategory.iconRes = R.drawable.ic_payment_link;

        final PriorityTitle upiCategory = new PriorityTitle();
        upiCategory.priority = 2;
        upiCategory.title = "UPI";
        upiCategory.iconRes = R.drawable.ic_upi;

        final PriorityTitle qrCodeCategory = new PriorityTitle();
        qrCodeCategory.priority = 3;
        qrCodeCategory.title = "QR Code";
        qrCodeCategory.iconRes = R.drawable.ic_qr_code;

        final PriorityTitle dynamicQrCategory = new PriorityTitle();
        dynamicQrCategory.priority = 5;
        dynamicQrCategory.title = "Dynamic QR";
        dynamicQrCategory.iconRes = R.drawable.ic_qr_code;

        ArrayList<PriorityTitle> options = new ArrayList<>();
        options.add(paymentLinkCategory);
        options.add(upiCategory);
        options.add(qrCodeCategory);
        options.add(dynamicQrCategory);

        optionAdapter = new CategoryAdapter(context, options);
        categoriesList.setAdapter(optionAdapter);
        // navigateToOption callers re-read the selection, so this initial value only matters until
        // the first tap or message.
        selectedOption = optionAdapter.getSelectedCategory();

        FragmentActivity activity = getActivity();
        SessionPrefs prefsUserRandom = new SessionPrefs(activity);
        // The per-session random value is sent as the x-data-enc-cred header on the channels
        // request; checkStatusAndNavigate sends only the bearer header.
        String userRandom = SessionPrefs.getUserRandom();

        try {
            FragmentActivity mcontextUser = getActivity();
            SessionPrefs mPrefs = new SessionPrefs(mcontextUser);
            HashMap<String, String> headers = new HashMap<>();
            // Headers for the active-channels request: the stored bearer token plus the random
            // value read above.
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            headers.put("x-data-enc-cred", userRandom);
            HashMap<String, String> params = new HashMap<>();

            String mURL = ApiUrls.activeChannelsUrl;
            Log.e(TAG, "mURL: " + mURL);

            // GET with an empty body. The reply fills channelDetails, which the eKYC launch
            // in checkStatusAndNavigate depends on. A build failure is only logged and the screen
            // still shows.
            ApiClient.sendRequest(getActivity(), mURL, Request.Method.GET, "", params, headers, new CategoriesCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A message with what 0 runs the same logic as the Next button, so code holding the static
        // handler can trigger navigation; other what values are ignored, and false is returned in
        // every case.
        Handler.Callback handlerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        selectedOption = optionAdapter.getSelectedCategory();
                        if (selectedOption != null)
                            navigateToOption(PaymentCategoryFragment.this, selectedOption.priority);
                        else {
                            Snackbar messageBar =
                                    Snackbar.make(rootLayout,
                                            "Please select payment option", Snackbar.LENGTH_LONG);
                            messageBar.setAction("OK", NoOpClickListener.INSTANCE);
                            messageBar.show();
                        }
                        break;
                }
                return false;
            }
        };
        // Created without an explicit Looper, so it binds to the thread running onViewCreated.
        // Being static, each new view of this fragment replaces it, and until then it keeps this
        // instance reachable through the callback.
        handler = new Handler(handlerCallback);
    }

    /**
     * Options 1 and 4 open their screen straight away. Options 2, 3 and 5 go through
     * checkStatusAndNavigate, which opens the screen only once the server reports the channel as
     * done. Any other value does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    public static void navigateToOption(PaymentCategoryFragment fragment, int option) {
        Fragment nextFragment = null;
        // Example: a selected UPI option has priority 2, so a new UpiRechargeFragment goes to
        // checkStatusAndNavigate and is shown later from the reply callback, if at all.
        switch (option) {
            case 1:
                nextFragment = new PaymentLinkFragment();
                break;
            case 2:
                fragment.checkStatusAndNavigate(new UpiRechargeFragment());
                break;
            case 3:
                fragment.checkStatusAndNavigate(new UniqueQrFragment());
                break;
            case 4:
                nextFragment = new QrStickerFragment();
                break;
            case 5:
                fragment.checkStatusAndNavigate(new CreateQrFragment());
                break;
        }
        // Stays null for options 2, 3 and 5, so only 1 and 4 navigate from here.
        if (nextFragment != null)
            try {
                // Any exception from the navigator is only printed, and the user stays on this
                // screen.
                fragment.navigator.showFragment(nextFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Shared across all instances and assigned in onViewCreated; it is null until the first view
     * has been created.
     */
    public static Handler handler;

    /**
     * Requests the user's channel status list and acts on the first entry keyed 1. If its status
     * is Done, the given fragment is shown. Any other status, or an empty list, launches
     * ChannelEkycActivity for each channelDetails entry with id 1, and shows a toast when
     * channelDetails is empty. A list that has entries but none keyed 1 does nothing, and failures
     * are only logged.
     */
    @SuppressLint("SuspiciousIndentation")
    public final void checkStatusAndNavigate(Fragment fragment) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            SessionPrefs prefs = new SessionPrefs(context);
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = ApiUrls.getUserDetailsUrl + "null";
            Log.e(TAG, "mURL: " + mURL);

            ApiClient.sendRequest(context, mURL, Request.Method.GET, "", params, headers, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The list is cleared before parsing, so a reply that does not parse as a
                        // success leaves channelItems empty.
                        channelItems.clear();

                        Log.e("onSuccessResponse: ", response);
                        if (ResponseParser.isSuccess(response)) {
                            // The stored user record supplies the company code, location and
                            // business fields passed to the eKYC screen, and is serialised whole
                            // as userDetails.
                            UserRecord userDetailsBean = new UserDao(context).loadUser();
                            Gson gson = new Gson();
                            channelItems = ResponseParser.parseChannelKyc(response);

                            if (channelItems.size() != 0) {
                                for (int i = 0; i < channelItems.size(); i++) {
                                    // Only entries whose key is 1, compared case-insensitively,
                                    // are examined; the break after this block stops the scan at
                                    // the first such entry whatever its status.
                                    if (channelItems.get(i).key.equalsIgnoreCase("1")) {
                                        Log.e(TAG, "Status " + " done");
                                        System.out.println("getChannel_id:" + channelItems.get(i).key);
                                        System.out.println("getStatus:" + channelItems.get(i).value);
                                        // Example: key 1 with value done shows the passed
                                        // fragment; key 1 with value pending falls through to the
                                        // eKYC launch below.
                                        if (channelItems.get(i).value.equalsIgnoreCase("Done")) {
                                            if (fragment != null) {
                                                navigator.showFragment(fragment);
                                            }
                                            break;
                                        } else {
                                            Log.e(TAG, "Status not done");
                                            if (channelDetails.size() != 0) {
                                                // Each channelDetails entry whose first is 1 starts
                                                // its own ChannelEkycActivity; the loop does not
                                                // stop at the first match.
                                                for (int k = 0; k < channelDetails.size(); k++) {
                                                    String resendOtpFlag = "";
                                                    String channelId = "";
                                                    String channelName = "";
                                                    if (channelDetails.get(k).first.equalsIgnoreCase("1")) {
                                                        resendOtpFlag = channelDetails.get(k).third;
                                                        channelId = channelDetails.get(k).first;
                                                        channelName = channelDetails.get(k).second;

                                                        String userTOKEN = SessionPrefs.getUserToken();
                                                        // The token and the extra credential come from the
                                                        // session prefs, not from the reply.
                                                        String tokenRandom = SessionPrefs.getXDataCred();
                                                        String userDetails = gson.toJson(userDetailsBean);

                                                        // A stored device id read directly from the shared
                                                        // preferences; it is empty when the key is absent.
                                                        String uniqueID = SessionPrefs.prefs.getString("KEY_FIREBASE_INSTANCE_ID", "");

                                                        System.out.println("resendOtpFlag:" + resendOtpFlag);
                                                        System.out.println("channelId:" + channelId);
                                                        System.out.println("getCompCode:" + userDetailsBean.compCode);
                                                        System.out.println("userDetails:" + userDetails);

                                                        Intent intent = new Intent(getActivity(), ChannelEkycActivity.class);
                                                        intent.putExtra("resendOtpFlag", resendOtpFlag);
                                                        intent.putExtra("channelId", channelId);
                                                        intent.putExtra("channelName", channelName);
                                                        intent.putExtra("token", userTOKEN);
                                                        intent.putExtra("random", tokenRandom);
                                                        intent.putExtra("userDetails", userDetails);
                                                        intent.putExtra("uniqueID", uniqueID);

                                                        // Location and business fields come from the stored
                                                        // UserRecord, not from the server reply.
                                                        intent.putExtra("latitude", userDetailsBean.latitude);
                                                        intent.putExtra("longitude", userDetailsBean.longitude);
                                                        intent.putExtra("Business_name", userDetailsBean.businessName);
                                                        intent.putExtra("Business_Address", userDetailsBean.businessAddress);
                                                        intent.putExtra("Comp_Code", userDetailsBean.compCode);
                                                        // The cancel-alert flag is sent as the string false,
                                                        // not as a boolean extra.
                                                        intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                                        startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                // Without active channels there is nothing to launch
                                                // eKYC for, so only a short toast is shown.
                                                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    }

                                }
                            } else {
                                // An empty status list is handled like a status that is not done:
                                // the same eKYC launch runs over channelDetails.
                                Log.e(TAG, "User Api no data");
                                if (channelDetails.size() != 0) {
                                    for (int k = 0; k < channelDetails.size(); k++) {
                                        String resendOtpFlag = "";
                                        String channelId = "";
                                        String channelName = "";
                                        if (channelDetails.get(k).first.equalsIgnoreCase("1")) {
                                            resendOtpFlag = channelDetails.get(k).third;
                                            channelId = channelDetails.get(k).first;
                                            channelName = channelDetails.get(k).second;

                                            String userTOKEN = SessionPrefs.getUserToken();
                                            String tokenRandom = SessionPrefs.getXDataCred();
                                            String userDetails = gson.toJson(userDetailsBean);

                                            String uniqueID = SessionPrefs.prefs.getString("KEY_FIREBASE_INSTANCE_ID", "");

                                            System.out.println("resendOtpFlag:" + resendOtpFlag);
                                            System.out.println("channelId:" + channelId);
                                            System.out.println("userDetails:" + userDetails);
                                            System.out.println("getCompCode:" + userDetailsBean.compCode);

                                            Intent intent = new Intent(getActivity(), ChannelEkycActivity.class);
                                            intent.putExtra("resendOtpFlag", resendOtpFlag);
                                            intent.putExtra("channelId", channelId);
                                            intent.putExtra("channelName", channelName);
                                            intent.putExtra("token", userTOKEN);
                                            intent.putExtra("random", tokenRandom);
                                            intent.putExtra("userDetails", userDetails);
                                            intent.putExtra("uniqueID", uniqueID);

                                            intent.putExtra("latitude", userDetailsBean.latitude);
                                            intent.putExtra("longitude", userDetailsBean.longitude);
                                            intent.putExtra("Business_name", userDetailsBean.businessName);
                                            intent.putExtra("Business_Address", userDetailsBean.businessAddress);
                                            intent.putExtra("Comp_Code", userDetailsBean.compCode);
                                            intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any parsing or launch error ends the callback after printing the stack
                        // trace, with no navigation.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // Network errors are passed to UiHelper.logErrorTwo, and no navigation
                    // happens.
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                }
            });
        } catch (Exception e) {
            // Only failures while building or sending the request reach this catch; reply handling
            // has its own catch inside the callback.
            e.printStackTrace();
        }
    }

}
