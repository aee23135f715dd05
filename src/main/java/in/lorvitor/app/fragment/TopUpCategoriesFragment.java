/*
 * Shows a list of payment options and sends the user to the screen or request that matches the
 * chosen option. onCreateView and onViewCreated first get a gateway key from preferences, a local
 * cache or a network request. setupViews is called only once a Razorpay client exists, because it
 * asks that client for the enabled payment methods. That callback fills bankList, walletList and
 * the has* flags, which buildPaymentOptions reads to decide which options appear, and only then is
 * the adapter set. UPI and QR Code go through checkChannelStatus, which either navigates or opens
 * ChannelEkycActivity, depending on a channel's status and on channelStatusList.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.razorpay.BaseRazorpay;
import com.razorpay.Razorpay;

import app.AppConstants;
import in.lorvitor.app.fragment.PaymentOptionAdapter;
import app.model.Complaint;
import app.model.LabelValue;
import app.db.LocalStore;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.model.B2BUser;
import app.model.BankInfo2;
import in.lorvitor.app.fragment.PaymentOption;
import app.model.WalletItem;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.CardPaymentFragment;
import in.lorvitor.app.fragment.ChannelStatusHandler;
import app.ui.listeners.DismissActionListener;
import app.ui.listeners2.GatewayKeyResponseHandler;
import app.ui.listeners2.NetBankingFragment;
import app.ui.listeners2.OfflineRequestFragment;
import in.lorvitor.app.fragment.PaymentOptionsHandler;
import in.lorvitor.app.fragment.QrCodeFragment;
import app.ui.listeners2.UpiFragment;
import in.lorvitor.app.fragment.WalletFragment;
import app.ui.util.UiHelper;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fields are public and the fragment passes itself to GatewayKeyResponseHandler,
 * ChannelStatusHandler and PaymentOptionsHandler, so renaming a field or changing what it holds
 * can affect those classes.
 */
public class TopUpCategoriesFragment extends BaseFragment {

    public static final String LOG_TAG = TopUpCategoriesFragment.class.getSimpleName();
    /**
     * Set in onAttach, then replaced with the hosting activity in onCreateView; used for
     * preferences, caches, requests and toasts.
     */
    public Context context;
    public Button nextButton;
    public ProgressBar progressBar;
    public RecyclerView categoriesRecyclerView;
    public ConstraintLayout rootLayout;
    /**
     * Null until a gateway key is found; setupViews dereferences it without a check, so it must be
     * set before setupViews runs.
     */
    public Razorpay razorpay;
    public LocalStore localCache;
    /**
     * Raw text read from LocalStore slot 25 when preferences hold no key; null means nothing was
     * cached and leads to the network request.
     */
    public String cachedValue = null;
    public PaymentOptionAdapter categoryAdapter;
    /**
     * Re-read from the adapter's selectedPosition on each Next tap, so it reflects the latest
     * selection rather than any earlier one.
     */
    public PaymentOption selectedCategory;

    /**
     * Set to true by the payment-methods callback for each method reported with a non-null value
     * and never reset here; buildPaymentOptions uses them to decide which optional entries to
     * include.
     */
    public boolean hasNetBanking = false, hasDebitCard = false, hasCreditCard = false, hasWallet = false;
    /**
     * Filled by the payment-methods callback and handed to the next screen as a parcelable list;
     * entries are appended without clearing, so a second callback adds to the existing ones.
     */
    public ArrayList<BankInfo2> bankList = new ArrayList<>();
    public ArrayList<WalletItem> walletList = new ArrayList<>();

    /**
     * Replaced wholesale by ResponseParser.parseAepsChannelKyc on each successful channel check;
     * label is compared with a channel id and value with a status.
     */
    public ArrayList<LabelValue> channelList = new ArrayList<>();
    /**
     * This class only reads it; when a channel check needs it and it is empty, a "something went
     * wrong" toast is shown instead of the eKYC screen.
     */
    public ArrayList<Complaint> channelStatusList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so a context exists before onCreateView, which later overwrites it with
        // getActivity().
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_top_up_categories, container, false);

        context = getActivity();
        PreferenceStore preference = new PreferenceStore(context);
        String gatewayKey = preference.getGatewayKey();
        // A blank stored key leaves razorpay null, which sends onViewCreated down the cache or
        // network path instead of calling setupViews at once.
        if (!gatewayKey.trim().isEmpty()) {
            razorpay = new Razorpay(getActivity(), gatewayKey);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A key can come from onCreateView, from the cache or from the network; setupViews is
        // called here only in the first two cases.
        if (razorpay != null) {
            setupViews(view);
        } else {
            localCache = new LocalStore(context);
            cachedValue = localCache.getCachedRawData(25);

            if (cachedValue != null) {
                String keyIdValue = ResponseParser.parseKeyIdValue(cachedValue);
                // If the cache holds data but no key can be parsed from it, neither setupViews nor
                // the network request runs, so the option list stays empty on this visit.
                if (keyIdValue != null) {
                    new PreferenceStore(context);
                    // The parsed key is stored under "gateway_key" and committed before the client
                    // is built from it.
                    PreferenceStore.editor.putString("gateway_key", keyIdValue);
                    PreferenceStore.editor.commit();
                    razorpay = new Razorpay(getActivity(), keyIdValue);
                    setupViews(view);
                }
            } else {
                Log.e(LOG_TAG, "initView: Cache NULL");
                try {
                    // With no cached data, the key is requested by a POST with a fixed JSON body
                    // and the user's bearer token. Because this method returns before the reply
                    // arrives, GatewayKeyResponseHandler receives this fragment, the preference
                    // store and the view.
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + preferenceStore.getUserToken());

                    HashMap<String, String> params = new HashMap<>();
                    String bodyStr = "{\"transaction_id\":\"abcde\",\"vendor\":\"Razorpay\",\"amount\":\"99\",\"payment_mode\":[1],\"product_info\":\"deposit-pg\",\"udf1\":null,\"udf2\":null,\"udf3\":null,\"org_name\":null,\"org_image\":null}";
                    Log.e(LOG_TAG, "initiatePayment Body: " + bodyStr);
                    String mURL = AppConstants.PAYMENT_OPTIONS_URL + "?showoptions=true";
                    Log.e(LOG_TAG, "mURL: " + mURL);
                    ApiClient.request(context, mURL,
                            Request.Method.POST, bodyStr, params, headers, new GatewayKeyResponseHandler(this, preferenceStore, view));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The channel status request below runs on every path, whether or not a gateway key was
        // found. It sends both the bearer token and the user random value, the latter in the
        // "x-data-enc-cred" header.
        PreferenceStore preference = new PreferenceStore(getActivity());
        String userRandom = preference.getUserRandom();

        try {
            PreferenceStore preferenceStore = new PreferenceStore(getActivity());

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + preferenceStore.getUserToken());
            headers.put("x-data-enc-cred", userRandom);

            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.SERVICE_ACCESS_URL;
            Log.e(LOG_TAG, "mURL: " + mURL);
            // ChannelStatusHandler receives this fragment to handle the reply asynchronously.
            ApiClient.request(getActivity(), mURL,
                    Request.Method.GET, "", params, headers, new ChannelStatusHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, wires the Next button and asks the Razorpay client for enabled methods;
     * callers must set razorpay first.
     */
    public final void setupViews(View v) {
        rootLayout = v.findViewById(R.id.rootConstraintLayout);
        categoriesRecyclerView = v.findViewById(R.id.rvTopupCategories);
        nextButton = v.findViewById(R.id.btnNext);
        progressBar = v.findViewById(R.id.pbProgress);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categoryAdapter is null until the payment-methods callback runs, and
                // selectedPosition is -1 when nothing is picked. A tap in either state yields null
                // and shows the snackbar below.
                selectedCategory = categoryAdapter != null && categoryAdapter.selectedPosition != -1 ?
                        categoryAdapter.paymentOptions.get(categoryAdapter.selectedPosition) : null;
                if (selectedCategory != null) {
                    Fragment next;
                    // Cases match the ids assigned in buildPaymentOptions. next stays null for
                    // options that navigate asynchronously or not at all, and only a non-null next
                    // is pushed at the end.
                    switch (selectedCategory.id) {
                        // UPI and QR Code navigate only from inside checkChannelStatus's reply, so
                        // the new fragment is handed over rather than pushed here.
                        case 3: // UPI
                            checkChannelStatus(new UpiFragment());
                            next = null;
                            break;
                        // Both card ids open CardPaymentFragment; the "isDebit" argument is the
                        // only difference, false here and true for id 5.
                        case 4: // Credit Card
                            next = new CardPaymentFragment();
                            Bundle creditBundle = new Bundle();
                            creditBundle.putBoolean("isDebit", false);
                            next.setArguments(creditBundle);
                            break;
                        case 5: // Debit Card
                            next = new CardPaymentFragment();
                            Bundle debitBundle = new Bundle();
                            debitBundle.putBoolean("isDebit", true);
                            next.setArguments(debitBundle);
                            break;
                        // The adapter exists only after the payment-methods callback has filled
                        // bankList, so the list is built by the time this option can be chosen.
                        case 6: // Internet Banking
                            next = new NetBankingFragment();
                            Bundle bankBundle = new Bundle();
                            bankBundle.putParcelableArrayList("BankList", bankList);
                            next.setArguments(bankBundle);
                            break;
                        // walletList is filled in the same callback before the adapter exists, so
                        // it is complete when this option is chosen.
                        case 7: // Wallet
                            next = new WalletFragment();
                            Bundle walletBundle = new Bundle();
                            walletBundle.putParcelableArrayList("WalletList", walletList);
                            next.setArguments(walletBundle);
                            break;
                        case 8: // QR Code
                            checkChannelStatus(new QrCodeFragment());
                            next = null;
                            break;
                        // Virtual Account only sends a GET request; what follows is left to
                        // PaymentOptionsHandler, which receives this fragment.
                        case 1: // Virtual Account
                            try {
                                PreferenceStore preference = new PreferenceStore(context);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                                HashMap<String, String> params = new HashMap<>();
                                String mURL = AppConstants.VIRTUAL_ACCOUNT_URL;
                                Log.e(LOG_TAG, "mURL: " + mURL);
                                ApiClient.request(context, mURL,
                                        Request.Method.GET, "", params, headers, new PaymentOptionsHandler(TopUpCategoriesFragment.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            next = null;
                            break;
                        // Bank Deposit opens OfflineRequestFragment with no arguments.
                        case 2: // Bank Deposit
                            next = new OfflineRequestFragment();
                            break;
                        // An id outside 1 to 8 does nothing.
                        default:
                            next = null;
                            break;
                    }
                    if (next != null) {
                        // navigator comes from BaseFragment.
                        navigator.navigateTo(next);
                    }
                } else {
                    // Shown when no option is selected or the list has not loaded yet;
                    // DismissActionListener handles the OK action.
                    Snackbar msgBar = Snackbar.make(rootLayout, "Please select payment option", Snackbar.LENGTH_LONG);
                    msgBar.setAction("OK", DismissActionListener.INSTANCE);
                    msgBar.show();
                }
            }
        });

        // This callback is the only place the has* flags, bankList and walletList are filled and
        // the adapter created, so the list stays empty until it succeeds.
        razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String s) {
                try {
                    Log.e(LOG_TAG, "onPaymentMethodsReceived: ");
                    JSONObject paymentMethods = new JSONObject(s);

                    if (paymentMethods.has("upi") && !paymentMethods.isNull("upi")) {
                        boolean upiEnabled = paymentMethods.getBoolean("upi");
                    }

                    // Any non-null "netbanking" value sets the flag; getJSONObject then throws if
                    // the value is not an object, and the outer catch ends the callback before the
                    // adapter is set.
                    if (paymentMethods.has("netbanking") && !paymentMethods.isNull("netbanking")) {
                        hasNetBanking = true;
                        JSONObject bankList = paymentMethods.getJSONObject("netbanking");
                        if (bankList != null) {
                            // Each key is treated as a bank code and its value as the bank name,
                            // with the logo URL taken from the Razorpay client for that code. For
                            // example, two keys produce two BankInfo2 entries, appended in the
                            // order keys() returns them.
                            Iterator<String> keys = bankList.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = bankList.getString(key);
                                Log.e(LOG_TAG, "NB: " + key + " - " + value);
                                String bankLogoUrl = razorpay.getBankLogoUrl(key);
                                BankInfo2 bankInfo = new BankInfo2();
                                bankInfo.bankCode = key;
                                bankInfo.bankName = value;
                                bankInfo.bankLogo = bankLogoUrl;

                                TopUpCategoriesFragment.this.bankList.add(bankInfo);
                            }
                            Log.e(LOG_TAG, "NB BankList: " + TopUpCategoriesFragment.this.bankList.size());
                        }
                    }
                    // For cards only a non-null value matters; the value itself is not read, so
                    // even false sets the flag.
                    if (paymentMethods.has("debit_card") && !paymentMethods.isNull("debit_card")) {
                        hasDebitCard = true;
                    }
                    if (paymentMethods.has("credit_card") && !paymentMethods.isNull("credit_card")) {
                        hasCreditCard = true;
                    }
                    // Like netbanking: any non-null value sets the flag, and a non-object value
                    // throws before any wallet is added.
                    if (paymentMethods.has("wallet") && !paymentMethods.isNull("wallet")) {
                        hasWallet = true;
                        JSONObject walletList = paymentMethods.getJSONObject("wallet");
                        if (walletList != null) {
                            Iterator<String> keys = walletList.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = walletList.getString(key);
                                String walletLogoUrl = razorpay.getWalletLogoUrl(key);
                                WalletItem walletItem = new WalletItem();
                                // Both id and name are set from the key, and the logo URL comes
                                // from the Razorpay client for that key.
                                walletItem.id = key;
                                walletItem.name = key;
                                walletItem.walletLogo = walletLogoUrl;

                                TopUpCategoriesFragment.this.walletList.add(walletItem);
                            }
                        }
                    }

                    // Built only after all flags are set, because buildPaymentOptions reads them
                    // once and returns a fixed list.
                    categoryAdapter = new PaymentOptionAdapter(context, buildPaymentOptions(TopUpCategoriesFragment.this));
                    categoriesRecyclerView.setAdapter(categoryAdapter);

                    // Takes whatever position the adapter starts with; -1 means none.
                    selectedCategory = categoryAdapter.selectedPosition != -1 ?
                            categoryAdapter.paymentOptions.get(categoryAdapter.selectedPosition) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                UiHelper.logErrorTwo("onError: ", s, LOG_TAG);
                // progressBar was bound at the top of setupViews, so it is non-null here; on
                // failure no list is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
///////////////////Aeps Working Start//////////////////////////

    public final void checkChannelStatus(Fragment nextFragment){
        // Sends a GET request and, in the asynchronous reply, navigates to nextFragment when the
        // entry labelled "1" has status "Done"; otherwise it opens ChannelEkycActivity. Callers
        // must not push nextFragment themselves.
        try {

            HashMap<String, String>headers = new HashMap<>();
            PreferenceStore preShared = new PreferenceStore(context);
            headers.put("Authorization", "Bearer " + preShared.getUserToken());

            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.BASE_URL + "null";
            Log.e(LOG_TAG, "mURL: " + mURL);
            ApiClient.request(context, mURL, Request.Method.GET,"",params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        channelList.clear();
                        Log.e("onSuccessResponse: ", response);
                        // A reply that is not a success response is ignored with no message to the
                        // user.
                        boolean isSuccess = ResponseParser.isSuccessResponse(response);
                        if (isSuccess) {
                            LocalStore localStore = new LocalStore(context);
                            // If getUser returns null, the field reads below throw and the catch
                            // at the end swallows the error, so nothing opens.
                            B2BUser userDetails = localStore.getUser();

                            Gson gson = new Gson();
                            channelList.clear();
                            // The parser's list replaces the field, so the clear calls before it
                            // affect only the previous list.
                            channelList = ResponseParser.parseAepsChannelKyc(response);
                            if(channelList.size()!= 0) {

                                // Only the first entry labelled "1" is acted on; the break after
                                // it ends the loop, and if no entry has that label nothing
                                // happens.
                                for (int i = 0; i < channelList.size(); i++) {
                                    System.out.println("getChannel_id:" + channelList.get(i).label);
                                    System.out.println("getStatus:" + channelList.get(i).value);
                                    if (channelList.get(i).label.equalsIgnoreCase("1")) {
                                        Log.e(LOG_TAG, "Status  done");

                                        // The comparison ignores case, so "done" and "DONE" also
                                        // count.
                                        if (channelList.get(i).value.equalsIgnoreCase("Done")) {

                                            if(nextFragment != null) {
                                                navigator.navigateTo(nextFragment);
                                            }
                                        }else {
                                            Log.e(LOG_TAG, "Status not done");

                                            // For any other status, the channelStatusList entry
                                            // with complaintId "1" supplies the resend flag,
                                            // channel id and name. Each such entry starts its own
                                            // activity.
                                            if (channelStatusList.size() != 0) {
                                                for (int j = 0; j < channelStatusList.size(); j++) {
                                                    if (channelStatusList.get(j).complaintId.equalsIgnoreCase("1")) {
                                                        String resendOtpFlag = channelStatusList.get(j).issueType;
                                                        String channelId = channelStatusList.get(j).complaintId;
                                                        String channelName = channelStatusList.get(j).complaintType;

                                                        System.out.println("resendOtpFlag:" + resendOtpFlag);
                                                        System.out.println("channelId:" + channelId);
                                                        System.out.println("getCompCode:" + userDetails.compCode);
                                                        System.out.println("userDetails:" +  gson.toJson(userDetails));

                                                        // The Firebase instance id is sent along as
                                                        // uniqueID.
                                                        String uniqueID = FirebaseInstanceId.getInstance().getId();

                                                        // The extras carry the token, the value from
                                                        // getXDataCred, the user record serialised with Gson
                                                        // and fields taken from it;
                                                        // "AEPS_Internal_Cancel_Alert_Visibility" is passed
                                                        // as the string "false", not a boolean.
                                                        Intent intent = new Intent(getActivity(), ChannelEkycActivity.class);
                                                        intent.putExtra("resendOtpFlag", resendOtpFlag);
                                                        intent.putExtra("channelId", channelId);
                                                        intent.putExtra("channelName", channelName);
                                                        intent.putExtra("token", preShared.getUserToken());
                                                        intent.putExtra("random", preShared.getXDataCred());
                                                        intent.putExtra("userDetails", gson.toJson(userDetails));
                                                        intent.putExtra("uniqueID", uniqueID);
                                                        intent.putExtra("latitude", userDetails.latitude);
                                                        intent.putExtra("longitude", userDetails.longitude);
                                                        intent.putExtra("Business_name", userDetails.businessName);
                                                        intent.putExtra("Business_Address", userDetails.businessAddress);
                                                        intent.putExtra("Comp_Code", userDetails.compCode);
                                                        intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                                        startActivity(intent);

                                                    }
                                                }

                                            } else {
                                                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                        break;
                                    }

                                }

                            } else {


                                // An empty parsed list is handled like a not-done status: the same
                                // lookup in channelStatusList decides whether the eKYC screen
                                // opens.
                                Log.e(LOG_TAG, "User Api no data");

                                if (channelStatusList.size() != 0) {
                                    for (int j = 0; j < channelStatusList.size(); j++) {
                                        if (channelStatusList.get(j).complaintId.equalsIgnoreCase("1")) {
                                            String resendOtpFlag = channelStatusList.get(j).issueType;
                                            String channelId = channelStatusList.get(j).complaintId;
                                            String channelName = channelStatusList.get(j).complaintType;

                                            System.out.println("resendOtpFlag:" + resendOtpFlag);
                                            System.out.println("channelId:" + channelId);
                                            System.out.println("userDetails:" +  gson.toJson(userDetails));
                                            System.out.println("getCompCode:" + userDetails.compCode);


                                            String uniqueID = FirebaseInstanceId.getInstance().getId();

                                            Intent intent = new Intent(getActivity(), ChannelEkycActivity.class);
                                            intent.putExtra("resendOtpFlag", resendOtpFlag);
                                            intent.putExtra("channelId", channelId);
                                            intent.putExtra("channelName", channelName);
                                            intent.putExtra("token", preShared.getUserToken());
                                            intent.putExtra("random", preShared.getXDataCred());
                                            intent.putExtra("userDetails", gson.toJson(userDetails));
                                            intent.putExtra("uniqueID", uniqueID);
                                            intent.putExtra("latitude", userDetails.latitude);
                                            intent.putExtra("longitude", userDetails.longitude);
                                            intent.putExtra("Business_name", userDetails.businessName);
                                            intent.putExtra("Business_Address", userDetails.businessAddress);
                                            intent.putExtra("Comp_Code", userDetails.compCode);
                                            intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                            startActivity(intent);
                                        }
                                    }

                                } else {
                                    // Shown when there is no channel data to launch the eKYC
                                    // screen with.
                                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors are only logged; the user stays on this screen and nothing navigates.
                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, LOG_TAG);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    ///////////////////Aeps Working End//////////////////////////

    public static ArrayList<PaymentOption> buildPaymentOptions(TopUpCategoriesFragment fragment) {
        // Builds the options in a fixed order: ids 1, 2 and 3 always, then 4, 5, 7 and 6 when
        // their flags are set, then 8. For example, with only debit card and net banking reported,
        // the list is ids 1, 2, 3, 5, 6, 8, so net banking sits at position 4.
        ArrayList<PaymentOption> options = new ArrayList<>();

        PaymentOption virtualAccount = new PaymentOption();
        virtualAccount.id = 1;
        virtualAccount.name = "Virtual Account";
        virtualAccount.iconRes = R.drawable.ic_virtual_account;

        PaymentOption bankDeposit = new PaymentOption();
        bankDeposit.id = 2;
        bankDeposit.name = "Bank Deposit";
        bankDeposit.iconRes = R.drawable.ic_bank_deposit;

        PaymentOption upi = new PaymentOption();
        upi.id = 3;
        upi.name = "UPI";
        upi.iconRes = R.drawable.ic_upi;

        PaymentOption creditCard = new PaymentOption();
        creditCard.id = 4;
        creditCard.name = "Credit Card";
        creditCard.iconRes = R.drawable.ic_cards;

        PaymentOption debitCard = new PaymentOption();
        debitCard.id = 5;
        debitCard.name = "Debit Card";
        debitCard.iconRes = R.drawable.ic_cards;

        PaymentOption netBanking = new PaymentOption();
        netBanking.id = 6;
        netBanking.name = "Internet Banking";
        netBanking.iconRes = R.drawable.ic_internet_banking;

        PaymentOption wallet = new PaymentOption();
        wallet.id = 7;
        wallet.name = "Wallet";
        wallet.iconRes = R.drawable.ic_wallet;

        PaymentOption qrCode = new PaymentOption();
        qrCode.id = 8;
        qrCode.name = "QR Code";
        qrCode.iconRes = R.drawable.ic_qr_code;

        // The add order is the display order, and the adapter's positions index into it; wallet
        // (7) is added before net banking (6), so ids are not ascending when both appear.
        options.add(virtualAccount);
        options.add(bankDeposit);
        options.add(upi);
        if (fragment.hasCreditCard) {
            options.add(creditCard);
        }
        if (fragment.hasDebitCard) {
            options.add(debitCard);
        }
        if (fragment.hasWallet) {
            options.add(wallet);
        }
        if (fragment.hasNetBanking) {
            options.add(netBanking);
        }
        // QR Code is always last, whichever flags are set.
        options.add(qrCode);

        return options;
    }

}
