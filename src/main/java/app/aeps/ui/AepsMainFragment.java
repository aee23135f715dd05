/*
 * Runs an AEPS form: the user enters Aadhaar, mobile, amount, remark and bank, picks withdrawal or
 * balance on two cards, and picks a channel from a radio group. A transaction starts only after
 * local checks pass. onViewCreated reads the token and random credential from AepsPreferences and
 * loads the top banks from cache or the network. initViews then wires every widget and sends a
 * channel request and a user-details request. The user-details reply fills channelStatusList,
 * marks each entry of channelList as needing KYC or not, and sets clickableFlag; submit and
 * balance enquiry only show a toast until both lists are non-empty. The selected bank, the bank
 * text field, the enable handler and the clickable flag are static, so the static bankSelected can
 * update them without an instance.
 */
package app.aeps.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import in.lorvitor.app.aeps.activity.BankListActivity;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.co.gurupay.R;

import androidx.appcompat.app.AlertDialog;

import app.ui.util.UiHelper;
import app.cache.CacheStore;
import app.model.BankItem2;
import app.model.Complaint;
import app.model.LabelValue;
import app.aeps.util.AadhaarValidator;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.ClickThrottler;
import app.aeps.util.RegexCache;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AEPS main screen fragment that renders the entire form, manages bank selection,
 * balance/withdrawal toggle, channel selection, and input validation.
 */
public class AepsMainFragment extends AepsBaseFragment {

    public static final String TAG = AepsMainFragment.class.getSimpleName();
    /**
     * Static copy of the base class's bankSelectListener, assigned in onCreate; being static, it
     * holds the listener of the most recently created instance.
     */
    public static BankSelectListener resultListener;

    // Lifecycle
    public Context context;
    /**
     * Set from getActivity() in onAttach; onCreate reads the host intent through it, so onAttach
     * must have run first, which the fragment lifecycle ensures.
     */
    public Activity activity;

    // State
    public CacheStore cache;
    /**
     * Raw JSON from cache key 41, read in onViewCreated; null means nothing is cached, and the
     * bank list is then requested from the server instead.
     */
    public String bankCacheJson = null;
    /**
     * token goes into the Bearer Authorization header and random into the x-data-enc-cred header
     * of the requests sent here; both are read in onViewCreated, and initViews and the click
     * handlers rely on random being set by then.
     */
    public String token, random;

    /**
     * Holds "Statement", "Withdrawal" or "Enquiry", set by the click handlers right before
     * validation and passed on to requestUserDetails.
     */
    public String transactionType;
    /**
     * Optional host intent extras; each stays null when its key is absent.
     */
    public String imeiNumber, latitude, longitude;
    public String businessName = "", businessAddress = "";
    /**
     * Top banks parsed from the cached JSON; each BankItem2 gets bank_id, bank_name, bank_logo and
     * null as its fourth value.
     */
    public ArrayList<BankItem2> bankList = new ArrayList<>();
    /**
     * Static so the static bankSelected can write them; every instance shares the same selection.
     */
    public static String selectedBankId, selectedBankName;
    /**
     * True only when the host intent carries isRedirect as true; redirectData then holds its
     * PrevData bundle, which initViews uses to prefill the form.
     */
    public boolean isRedirect = false;
    public Bundle redirectData;

    /**
     * Written by findCheckedChannelId from the matched channel's status field and passed to
     * requestUserDetails.
     */
    public String selectedChannelName = "";
    /**
     * User-details reply as label/value pairs: the label is a channel id and the value is that
     * channel's KYC status, such as "Done". While it is empty, submit and balance enquiry stop
     * with a toast.
     */
    public ArrayList<LabelValue> channelStatusList = new ArrayList<>();
    /**
     * Ids of every channelList entry, rebuilt on each user-details reply so each status label can
     * be tested for membership.
     */
    public ArrayList<String> enabledChannelIds = new ArrayList<>();
    /**
     * Channels shown in channelGroup. complaintId is the channel id, and the matching radio button
     * id is that number plus 100. description is "true" while the channel still needs KYC and
     * "false" once its status is "Done". issueType, complaintType and status give the resend OTP
     * flag, the eKYC channel name and the name stored in selectedChannelName.
     */
    public ArrayList<Complaint> channelList = new ArrayList<>();
    /**
     * Stays 0 until a user-details reply matches at least one listed channel, then becomes 1.
     * While it is 0, a radio click only shows a toast and requests the status again. Being static,
     * the value carries over to later instances.
     */
    public static int clickableFlag = 0;
    public String cancelAlertVisibility = "false";
    /**
     * Starts as "1" but is overwritten by findCheckedChannelId on every submit or enquiry, and
     * becomes "" when no channel is checked.
     */
    public String selectedChannelId = "1";

    // Views
    public TextInputEditText aadhaarEditText;
    public TextInputEditText contactEditText;
    public TextInputEditText amountEditText;
    public TextInputEditText remarkEditText;
    /**
     * Static so bankSelected can show the chosen bank name; it is null until initViews has bound
     * it.
     */
    public static TextInputEditText bankEditText;
    public MaterialCheckBox consentCheckBox;

    /**
     * Wrapped in a ClickThrottler; on submit, when both lists are loaded, it is also disabled, and
     * an EnableButtonRunnable is posted 400 ms later.
     */
    public MaterialButton submitButton;
    public MaterialButton balanceEnquiryButton;
    public ImageView balanceIcon, withdrawalIcon;
    public MaterialCardView withdrawalCard, balanceCard;
    public MaterialTextView balanceText, withdrawalText;

    /**
     * Radio ids in this group are compared against channel id plus 100 by both the click listener
     * and findCheckedChannelId.
     */
    public RadioGroup channelGroup;

    // Layouts (for error management)
    public TextInputLayout aadhaarLayout, contactLayout, amountLayout, remarkLayout, bankLayout;

    // Handlers
    public static Handler enableHandler;

    // Bottom Sheet
    public BankSheetFragment bankAdapter;

    /**
     * Handler callback that re-enables all channel radio buttons.
     */
    private final Handler.Callback enableHandlerCallback = new Handler.Callback() {
        // Message 0, sent by the user-details reply whenever a status matches a listed channel,
        // makes every radio button in channelGroup clickable; other codes do nothing. Returning
        // false lets the Handler's own handleMessage run too.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                for (int radioCTR = 0; radioCTR < channelGroup.getChildCount(); radioCTR++) {
                    channelGroup.getChildAt(radioCTR).setClickable(true);
                }
            }
            return false;
        }
    };

    /**
     * Callback for the channel status fetch response.
     * Parses the channel KYC list and marks which channels still need KYC.
     */
    private final ApiCallback channelStatusCallback = new ApiCallback() {
        @Override
        public void onSuccess(String response) {
            // Both lists are cleared first, so a reply that is rejected or fails part way leaves
            // them empty or partly built, and the form stays blocked until a later reply succeeds.
            try {
                channelStatusList.clear();
                enabledChannelIds.clear();
                System.out.println("onSuccessResponse_getUserDetailsNew: " + response);
                // Only a reply that ServiceResponseParser.isSuccess accepts replaces
                // channelStatusList with the parsed channel KYC list.
                if (ServiceResponseParser.isSuccess(response)) {
                    channelStatusList = ServiceResponseParser.parseChannelKycList(response);
                    System.out.println("onSuccessResponse_getUserDetailsNew_size: " + String.valueOf(channelStatusList.size()));
                    if (channelList.size() != 0) {
                        for (int intChannel = 0; intChannel < channelList.size(); intChannel++) {
                            enabledChannelIds.add(channelList.get(intChannel).complaintId);
                        }
                    }
                    if (channelStatusList.size() != 0) {
                        if (channelList.size() != 0) {
                            // Each status whose label is a listed channel id turns on clicks and
                            // sets that channel's description. For example, statuses ("2","Done")
                            // and ("3","Pending") against channels 2 and 3 leave channel 2 at
                            // "false" and channel 3 at "true", so only tapping channel 3 opens
                            // eKYC. Statuses for ids not in channelList change nothing.
                            for (int statusIndex = 0; statusIndex < channelStatusList.size(); statusIndex++) {
                                System.out.println("Channel_Id_Status:" + channelStatusList.get(statusIndex).label + "  " + channelStatusList.get(statusIndex).value);
                                if (enabledChannelIds.contains(channelStatusList.get(statusIndex).label)) {
                                    clickableFlag = 1;
                                    // Posts message 0 so enableHandlerCallback makes all radio
                                    // buttons clickable; it is sent once per matching status.
                                    enableHandler.sendEmptyMessage(0);
                                    String channlKycStatus = channelStatusList.get(statusIndex).value;
                                    // The comparison ignores case, so "done" and "DONE" also count
                                    // as complete; any other value, including an empty one, marks
                                    // the channel as needing KYC.
                                    if (channlKycStatus.equalsIgnoreCase("Done")) {
                                        for (int intStatusAppending = 0; intStatusAppending < channelList.size(); intStatusAppending++) {
                                            String statusChannelID = channelList.get(intStatusAppending).complaintId;
                                            if (statusChannelID.equalsIgnoreCase(channelStatusList.get(statusIndex).label)) {
                                                channelList.get(intStatusAppending).description = "false";
                                            }
                                        }
                                    } else {
                                        for (int intStatusAppending = 0; intStatusAppending < channelList.size(); intStatusAppending++) {
                                            String statusChannelID = channelList.get(intStatusAppending).complaintId;
                                            if (statusChannelID.equalsIgnoreCase(channelStatusList.get(statusIndex).label)) {
                                                channelList.get(intStatusAppending).description = "true";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("Channel_Id_Status_size:" + String.valueOf(channelStatusList.size()));
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed, leaving the lists and flags as they were when the
                // failure happened.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorMessage) {
            // Errors are only logged; channelStatusList, channelList flags and clickableFlag keep
            // their previous values.
            UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, TAG);
        }
    };

    // ==================== LIFECYCLE METHODS ====================

    public AepsMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bankSelectListener comes from AepsBaseFragment.
        resultListener = bankSelectListener;

        // The extras come from the host activity's intent, not from fragment arguments.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("IMEINo"))
                imeiNumber = bundle.getString("IMEINo");
            if (bundle.containsKey("latitude"))
                latitude = bundle.getString("latitude");
            if (bundle.containsKey("longitude"))
                longitude = bundle.getString("longitude");
            if (bundle.containsKey("isRedirect")) {

                // redirectData is read only when isRedirect is present and true; otherwise it
                // stays null and initViews skips the prefill.
                isRedirect = bundle.getBoolean("isRedirect", false);
                if (isRedirect)
                    redirectData = bundle.getBundle("PrevData");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the layout without adding it to container,
        // because the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_aeps_main, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // ==================== VIEW INIT & SETUP ====================

    /**
     * Called after the view is created. Reads the stored credentials, loads the top banks
     * from cache (or requests them), and sets up views and listeners.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Credentials and business details are read before initViews, because the requests sent
        // there use the random field.
        AepsPreferences aepsPreferences = new AepsPreferences(context);
        token = aepsPreferences.getUserToken();
        random = aepsPreferences.getUserRandom();

        businessName = aepsPreferences.getBusinessName();
        businessAddress = aepsPreferences.getBusinessAddress();
        PrintStream out = System.out;
        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("_aeps_stringBusinessName:"), businessName, out);
        System.out.println(UiHelper.appendToNewBuilder("_aeps_stringBusinessAddress:").append(businessAddress).toString());

        cache = new CacheStore(context);
        // When cache key 41 holds data, bankList is built from it and no request is sent.
        // Otherwise the list is requested and BankListCallback handles the reply.
        bankCacheJson = cache.getCacheData(41);

        if (bankCacheJson != null) {
            try {
                bankList.clear();
                String parsed = ServiceResponseParser.getResponseData(bankCacheJson);
                JSONObject bankObj = new JSONObject(parsed);
                // The cached text is first unwrapped by ServiceResponseParser.getResponseData, and
                // its action_data array holds one object per bank. A bank lacking one of the three
                // keys is skipped on its own, while a broken outer JSON abandons the whole loop
                // and leaves bankList empty, since it was cleared first.
                JSONArray action_data = bankObj.getJSONArray("action_data");

                if (action_data.length() != 0) {
                    for (int i = 0; i < action_data.length(); i++) {
                        try {
                            JSONObject bankJson = action_data.getJSONObject(i);
                            String id = bankJson.getString("bank_id");
                            String bank_name = bankJson.getString("bank_name");
                            String bank_logo = bankJson.getString("bank_logo");
                            bankList.add(new BankItem2(id, bank_name, bank_logo, null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "onSuccess: null Array");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "initView: Cache NULL");
            try {
                String finalUrl;
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("x-data-enc-cred", random);
                finalUrl = "https://payments.example/api/aeps/get-user-top-banks";
                HashMap<String, String> params = new HashMap<>();
                Log.e(TAG, "mURL: " + finalUrl);
                // A GET with a null body and no params; BankListCallback gets this fragment so it
                // can act on the reply.
                RequestSender.sendJsonRequest(context, finalUrl, Request.Method.GET, null, params, headers, new BankListCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // initViews binds views and sends requests; enableHandler is created right after, on the
        // thread running onViewCreated, and the channel status reply posts message 0 to it.
        initViews(view);
        enableHandler = new Handler(enableHandlerCallback);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    try {
                        initViews(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds every view and sends the channel request (handled by ChannelCallback) and the
     * user-details request. It then installs all listeners and, for a redirect, prefills the form.
     * It uses the random field, so onViewCreated must have read it beforehand.
     */
    public final void initViews(final View rootView) {

        aadhaarLayout = (TextInputLayout) rootView.findViewById(R.id.aepsEdtLytAadhaar);
        contactLayout = (TextInputLayout) rootView.findViewById(R.id.aepsEdtLytContact);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.aepsEdtLytAmount);
        remarkLayout = (TextInputLayout) rootView.findViewById(R.id.aepsEdtLytRemark);
        bankLayout = (TextInputLayout) rootView.findViewById(R.id.aepsEdtLytBank);

        aadhaarEditText = (TextInputEditText) rootView.findViewById(R.id.aepsEdtAadhaar);
        contactEditText = (TextInputEditText) rootView.findViewById(R.id.aepsEdtContact);
        amountEditText = (TextInputEditText) rootView.findViewById(R.id.aepsEdtAmount);
        remarkEditText = (TextInputEditText) rootView.findViewById(R.id.aepsEdtRemark);
        bankEditText = (TextInputEditText) rootView.findViewById(R.id.aepsEdtBank);
        consentCheckBox = (MaterialCheckBox) rootView.findViewById(com.razorpay.R.id.checkbox);
        submitButton = (MaterialButton) rootView.findViewById(R.id.aepsBtnNext);
        balanceEnquiryButton = (MaterialButton) rootView.findViewById(R.id.aepsBtnBalanceEnquiry);

        withdrawalCard = (MaterialCardView) rootView.findViewById(R.id.cardCshWithdrawal);
        balanceCard = (MaterialCardView) rootView.findViewById(R.id.cardBalEnq);

        balanceIcon = (ImageView) rootView.findViewById(R.id.imgBalEnq);
        withdrawalIcon = (ImageView) rootView.findViewById(R.id.imgCshWithdrawal);
        balanceText = (MaterialTextView) rootView.findViewById(R.id.txtBalEnq);
        MaterialTextView txtCheckBox = (MaterialTextView) rootView.findViewById(R.id.txtCheckbox);
        withdrawalText = (MaterialTextView) rootView.findViewById(R.id.txtCshWithdrawal);

        channelGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupChannel);
        // The token is read from preferences again here, while random comes from the field set in
        // onViewCreated.
        try {
            AepsPreferences aepsPreferences = new AepsPreferences(getActivity());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + aepsPreferences.getUserToken());
            headers.put("x-data-enc-cred", random);
            String finalUrl;
            finalUrl = "https://payments.example/api/aeps/get-active-channels";
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + finalUrl);
            RequestSender.sendJsonRequest(getActivity(), finalUrl, Request.Method.GET, "", params, headers, new ChannelCallback(AepsMainFragment.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the first user-details fetch; its reply is what sets clickableFlag and the
        // per-channel KYC flags.
        loadUserDetails();

        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A click listener is attached to whichever button becomes checked, replacing any
                // earlier one on that button; it decides whether tapping that channel must first
                // open channel eKYC.
                final RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                checkedRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String resendOtpFlag, channelId, channelName;
                        System.out.println(UiHelper.appendToNewBuilder("arrayListUserDetailAeps.size():").append(String.valueOf(channelStatusList.size())).toString());
                        System.out.println(UiHelper.appendToNewBuilder("clickableFalse:").append(String.valueOf(clickableFlag)).toString());
                        // Clicks are acted on only after a user-details reply has matched a
                        // channel; otherwise the status is fetched again so a later click can
                        // work.
                        if (clickableFlag == 1) {

                            if (channelStatusList.size() != 0) {
                                for (int getKycStatusClk = 0; getKycStatusClk < channelList.size(); getKycStatusClk++) {

                                    String getClickable = channelList.get(getKycStatusClk).description;
                                    System.out.println(UiHelper.appendToNewBuilder("getClickable:").append(getClickable.toString()).toString());

                                    // For example, channel id "4" with description "true" matches
                                    // radio id 104, which opens ChannelEkycActivity with its
                                    // resend OTP flag, id and name, a fixed "false" cancel-alert
                                    // flag, the token and random. A channel marked "false" falls
                                    // through, and the click does nothing more.
                                    if (checkedRadioButton.getId() == (Integer.parseInt(channelList.get(getKycStatusClk).complaintId) + 100) && getClickable.equalsIgnoreCase("true")) {
                                        resendOtpFlag = channelList.get(getKycStatusClk).issueType;
                                        channelId = channelList.get(getKycStatusClk).complaintId;
                                        channelName = channelList.get(getKycStatusClk).complaintType;
                                        System.out.println("resendOtpFlag:" + resendOtpFlag);
                                        System.out.println("channelId:" + channelId);
                                        Intent callKycIntent = new Intent(getActivity(), ChannelEkycActivity.class);
                                        callKycIntent.putExtra("resendOtpFlag", resendOtpFlag);
                                        callKycIntent.putExtra("channelId", channelId);
                                        callKycIntent.putExtra("channelName", channelName);
                                        callKycIntent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                        callKycIntent.putExtra("token", token);
                                        callKycIntent.putExtra("random", random);
                                        startActivity(callKycIntent);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                loadUserDetails();
                            }
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                            loadUserDetails();
                        }
                    }
                });
            }
        });

        // The form starts on withdrawal: if that card is not checked, it is toggled on and styled
        // by updateCardSelection(0), which also shows the amount field.
        boolean isWithdrawalChecked = withdrawalCard.isChecked();

        if (!isWithdrawalChecked) {
            withdrawalCard.toggle();
            updateCardSelection(0);
        }

        boolean isBalanceChecked = balanceCard.isChecked();
        if (isBalanceChecked) {
            balanceCard.toggle();
            updateCardSelection(1);
        }

        // Each card has its own click listener that switches the transaction type shown.
        withdrawalCard.setOnClickListener(new WithdrawalCardListener(this));

        balanceCard.setOnClickListener(new CheckToggleListener(this));

        aadhaarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The replace below edits the Editable, which notifies watchers again, and this
                // early return ends that second pass once the text already has the dashed form.
                // Otherwise the text is rebuilt from extractDigits with a limit of 12, grouped in
                // fours with '-'.
                if (UiUtils.isValidFormatted(s, 15, 5, '-'))
                    return;
                final char[] digits = UiUtils.extractDigits(s, 12);
                s.replace(0, s.length(), UiUtils.formatWithSeparator(digits, 4, '-'));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit clears a shown Aadhaar error.
                aadhaarLayout.setError(null);
            }
        });
        // Focus changes go to AadhaarFocusListener, and the end icon starts a scan through
        // ScannerLaunchListener.
        aadhaarEditText.setOnFocusChangeListener(new AadhaarFocusListener(this));

        aadhaarLayout.setEndIconOnClickListener(new ScannerLaunchListener(this));

        contactEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                contactLayout.setEndIconDrawable(null);
                // Editing the mobile number clears both its error and its end icon.
                contactLayout.setError(null);
            }
        });
        contactEditText.setOnFocusChangeListener(new MobileFocusChangeListener(this));


        // The amount watcher and focus listener are added only if the amount field is visible at
        // this point, which the withdrawal default above ensures whenever it runs.
        if (amountLayout.getVisibility() == View.VISIBLE) {
            amountEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    amountLayout.setEndIconDrawable(null);
                    amountLayout.setError(null);
                }

            });
            amountEditText.setOnFocusChangeListener(new AmountFocusListener(this));
        }

        remarkEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Editing the remark clears its error and end icon.
                remarkLayout.setEndIconDrawable(null);
                remarkLayout.setError(null);
            }

        });
        remarkEditText.setOnFocusChangeListener(new RemarkFocusListener(this));

        // Tapping the bank field or its end icon goes to the same BankFieldClickListener for
        // choosing a bank.
        bankEditText.setOnClickListener(new BankFieldClickListener(this));

        bankLayout.setEndIconOnClickListener(new BankFieldClickListener(this));

        // ClickThrottler wraps both buttons; rootView is passed so validation can build alert
        // dialogs from it.
        submitButton.setOnClickListener(new ClickThrottler(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AepsMainFragment.this.onSubmitClicked(rootView);
            }
        }));

        balanceEnquiryButton.setOnClickListener(new ClickThrottler(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AepsMainFragment.this.onBalanceEnquiryClicked(rootView);
            }
        }));

        if (isRedirect) {
            Bundle redirectData = this.redirectData;
            if (redirectData != null) {
                // Each field is prefilled only if its key exists in the redirect bundle; a missing
                // key leaves the field as it was.
                if (redirectData.containsKey("aadhar_number")) {
                    aadhaarEditText.setText(redirectData.getString("aadhar_number", ""));
                }
                if (redirectData.containsKey("mobile")) {
                    contactEditText.setText(redirectData.getString("mobile", ""));
                }
                if (redirectData.containsKey("amount")) {
                    amountEditText.setText(redirectData.getString("amount", ""));
                }
                if (redirectData.containsKey("Remark")) {
                    remarkEditText.setText(redirectData.getString("Remark", ""));
                }
                if (redirectData.containsKey("bank_id")) {
                    Log.e(TAG, UiHelper.appendToNewBuilder("setRedirectData Bank ID: ").append(redirectData.getString("bank_id")).toString());
                    String id = redirectData.getString("bank_id");
                    // The bank is resolved from cache key 42, not from bankList; if that cache
                    // entry is absent or matches nothing, the bank field and the shared selection
                    // stay unchanged.
                    String cachejson = cache.getCacheData(42);

                    ArrayList<BankItem2> banks = new ArrayList<BankItem2>();
                    BankItem2 dataBank = null;

                    if (cachejson != null) {
                        try {
                            banks.clear();

                            String parsed = ServiceResponseParser.getResponseData(cachejson);
                            JSONObject bankObj = new JSONObject(parsed);
                            JSONArray action_data = bankObj.getJSONArray("action_data");

                            if (action_data.length() != 0) {

                                for (int i = 0; i < action_data.length(); i++) {

                                    try {
                                        JSONObject bankJson = action_data.getJSONObject(i);

                                        String itemBankId = bankJson.getString("bank_id");

                                        String bank_name = bankJson.getString("bank_name");
                                        String bank_logo = bankJson.getString("bank_logo");

                                        banks.add(new BankItem2(itemBankId, bank_name, bank_logo, null));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Log.e(TAG, "onSuccess: null Array");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        UiHelper.appendListSizeAndLog(banks, UiHelper.appendToNewBuilder("Size: "), TAG);
                        for (int i = 0; i < banks.size(); i++) {
                            Log.e(TAG, UiHelper.appendToNewBuilder("Comparing: ").append(banks.get(i).code).append(" - ").append(id).toString());
                            // Ids are compared as integers, so a redirect bank_id "007" matches a
                            // cached "7"; when several banks match, the last one wins.
                            if (Integer.parseInt(banks.get(i).code) == Integer.parseInt(id)) {
                                dataBank = banks.get(i);
                            }
                        }
                    }
                    if (dataBank != null) {
                        // Sets the same shared selection and field text as bankSelected does.
                        selectedBankId = dataBank.code;
                        selectedBankName = dataBank.name;
                        bankEditText.setText(selectedBankName);
                    }
                }

                if (redirectData.containsKey("transaction_type")) {
                    // transaction_type is only logged; the card selection is left as initViews set
                    // it.
                    Log.e(TAG, UiHelper.appendToNewBuilder("setRedirectData Type: ").append(redirectData.getString("transaction_type")).toString());
                }
            }
        }
    }

    /**
     * Fetches the channel/KYC status from the server and updates the channel list state.
     */
    public final void loadUserDetails() {
        // Reply goes to channelStatusCallback, which rebuilds channelStatusList and the
        // per-channel KYC flags; called from initViews and again after a blocked radio click.
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            AepsPreferences aepsPreferences = new AepsPreferences(context);
            headers.put("Authorization", "Bearer " + aepsPreferences.getUserToken());
            headers.put("x-data-enc-cred", random);
            // Header values are credentials, so only the keys are logged.
            Log.e(TAG, "headers: " + headers.keySet());
            HashMap<String, String> params = new HashMap<>();
            String finalUrl;
            finalUrl = "https://payments.example/api/get-user-details/" + "null";
            Log.e(TAG, "mURL: " + finalUrl);
            RequestSender.sendJsonRequest(context, finalUrl, Request.Method.GET, "", params, headers, channelStatusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user details before starting the selected transaction.
     */
    public static void requestUserDetails(AepsMainFragment fragment, String channelId, String transactionType,
                                          View view, String channelName) {
        // Sends the same user-details GET as loadUserDetails, but uses the fragment's stored token
        // instead of re-reading preferences. The reply goes to a new EkycResponseListener carrying
        // the transaction type, channel id, channel name and view, and the transaction continues
        // from there.
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            new AepsPreferences(fragment.context);
            headers.put("Authorization", "Bearer " + fragment.token);
            headers.put("x-data-enc-cred", fragment.random);
            // Header values are credentials, so only the keys are logged.
            Log.e(TAG, "headers: " + headers.keySet());
            HashMap<String, String> params = new HashMap<>();
            String finalUrl;
            finalUrl = "https://payments.example/api/get-user-details/" + "null";
            Log.e(TAG, "mURL: " + finalUrl);
            RequestSender.sendJsonRequest(fragment.context, finalUrl, Request.Method.GET, "", params, headers,
                    new EkycResponseListener(fragment, transactionType, channelId, channelName, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateCardSelection(int position) {

        // Position 0 styles withdrawal as selected, unchecks and restyles the balance card if it
        // was checked, and shows the amount field; 1 does the reverse and hides the amount field;
        // other values do nothing. It never checks the chosen card itself, so callers toggle that
        // card first.
        switch (position) {
            case 0:
                withdrawalText.setTextColor(getResources().getColor(android.R.color.white));
                withdrawalIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                withdrawalCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                withdrawalCard.setCheckedIcon(getResources().getDrawable(R.drawable.ic_check_circle_black));
                UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, withdrawalCard);
                if (balanceCard.isChecked()) {
                    balanceCard.toggle();
                    balanceText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    balanceIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
                    balanceCard.setCardBackgroundColor(getResources().getColor(android.R.color.white));
                }

                // The amount field is visible only for withdrawal, matching onSubmitClicked, which
                // checks the amount only for that type.
                amountLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                balanceText.setTextColor(getResources().getColor(android.R.color.white));
                balanceIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
                balanceCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                balanceCard.setCheckedIcon(getResources().getDrawable(R.drawable.ic_check_circle_black));
                UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, balanceCard);
                if (withdrawalCard.isChecked()) {
                    withdrawalCard.toggle();
                    withdrawalText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    withdrawalIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
                    withdrawalCard.setCardBackgroundColor(getResources().getColor(android.R.color.white));
                }
                amountLayout.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /** Opens the bank list screen for a result. */
    public void openBankList(Activity activity) {
        try {
            Intent intent = new Intent(activity, BankListActivity.class);
            intent.putExtras(new Bundle());
            // Started through the activity with request code 101, so the result is delivered to
            // the activity's onActivityResult.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Access Activity Result
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult AepsMain: ");
        // Only request code 911 is handled here: its CODE extra, trimmed, becomes the Aadhaar text
        // and passes through the Aadhaar watcher like typed input.
        if (requestCode == 911) {
            if (data != null) {

                String code = data.getStringExtra("CODE");
                Log.e(TAG, "onActivityResult Code received");
                if (code != null) {
                    String finalCode = code.trim();
                    aadhaarEditText.setText(finalCode);
                }

            }
        }

    }

    public static void bankSelected(String bankCode, String bankName) {
        // Updates the shared selection and the static bankEditText, so initViews must have run in
        // some instance first. The text set here is what the submit and enquiry checks read as the
        // bank.
        selectedBankId = bankCode;
        selectedBankName = bankName;
        UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("bankBottomsheetCallBack: bankId "), selectedBankId, TAG);
        bankEditText.setText(bankName);

    }

    public final void showCustomAlert(View rootView, CharSequence alertMsg) {
        // The content lookup only supplies a parent for inflating the layout. The message is
        // filled in after show(), and the OK button gets a DialogDismissListener tied to this
        // dialog.
        ViewGroup root = (ViewGroup) rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_alert, root, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView msg = (TextView) dialogView.findViewById(R.id.txtAlertMsg);
        msg.setText(alertMsg);
        Button button = (Button) dialogView.findViewById(R.id.btnOk);
        button.setOnClickListener(new DialogDismissListener(dialog));

    }

    private void onSubmitClicked(View rootView) {
        System.out.println(UiHelper.appendToNewBuilder("arrayListUserDetailAeps_size:").append(String.valueOf(channelStatusList.size())).toString());
        System.out.println(UiHelper.appendToNewBuilder("arrayListChannel_size:").append(String.valueOf(channelList.size())).toString());

        // Both the user-details reply and the channel list must be loaded; otherwise only a toast
        // is shown and nothing is validated.
        if (channelStatusList.size() != 0 && channelList.size() != 0) {
            // The button is disabled and an EnableButtonRunnable is posted 400 ms later to limit
            // repeated submits.
            UiHelper.setButtonEnabledState(submitButton, false).postDelayed(new EnableButtonRunnable(this), 400L);

            if (balanceCard.isChecked()) {
                transactionType = "Statement";
            }

            // If both cards report checked, "Withdrawal" wins because it is assigned last.
            if (withdrawalCard.isChecked()) {
                transactionType = "Withdrawal";
            }

            selectedChannelId = findCheckedChannelId(this);

            String channelIdTemp = selectedChannelId;
            Editable aEdit = aadhaarEditText.getText();
            Objects.requireNonNull(aEdit);
            String aadhar = aEdit.toString().trim();
            // Dashes from the watcher are removed before validation, so "1234-5678-9012" is
            // checked as "123456789012".
            aadhar = aadhar.replace("-", "");

            String contact = UiHelper.editableTrimmed(contactEditText);
            String amount = UiHelper.editableTrimmed(amountEditText);
            String bankId = UiHelper.editableTrimmed(bankEditText);
            boolean isValid;

            if (!AadhaarValidator.isValid(aadhar)) {
                UiHelper.setLayoutError(this, R.string.aadhaarError, aadhaarLayout);
                isValid = false;
            } else if (contact.length() != 10) {
                UiHelper.setLayoutError(this, R.string.mobileError, contactLayout);
                isValid = false;
            } else {
                String plainContact = UiHelper.trimmedPlainText(contactEditText);
                // The pattern needs 10 digits starting with 6, 7, 8 or 9: "9876543210" passes,
                // while "5876543210" and "0987654321" fail.
                RegexCache.matcher = (RegexCache.pattern = Pattern.compile("^[6789]\\d{9}$")).matcher(plainContact);
                boolean isValidMobile = plainContact.trim().length() > 0 && plainContact.charAt(0) != '0'
                        && RegexCache.matcher.matches() && plainContact.length() == 10;
                if (!isValidMobile) {
                    UiHelper.setLayoutError(this, R.string.mobileError, contactLayout);
                    isValid = false;
                } else if (transactionType.equals("Withdrawal")) {
                    // Checks run in order, and the first failure sets its error and stops the
                    // rest.
                    if (amount.isEmpty() && amount.equalsIgnoreCase("")) {
                        UiHelper.setLayoutError(this, R.string.amountError, amountLayout);
                        isValid = false;
                    } else if (Long.valueOf(amount) < 100) {
                        UiHelper.setLayoutError(this, R.string.amountMinError, amountLayout);
                        isValid = false;
                    } else if (Long.valueOf(amount) > 10000) {
                        UiHelper.setLayoutError(this, R.string.amountMaxError, amountLayout);
                        isValid = false;
                    } else if (bankId.equalsIgnoreCase("")) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else if (bankId.isEmpty()) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else if (bankId.equalsIgnoreCase(getString(R.string.last_used_banks))) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else {
                        bankLayout.setError(null);
                        // Consent and channel failures show a dialog via showCustomAlert instead
                        // of a field error.
                        if (!consentCheckBox.isChecked()) {
                            showCustomAlert(rootView, getString(R.string.consentError));
                            isValid = false;
                        } else if (channelIdTemp.equalsIgnoreCase("")) {
                            showCustomAlert(rootView, getString(R.string.channel_empty));
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                } else {
                    if (bankId.equalsIgnoreCase("")) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else if (bankId.isEmpty()) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else if (bankId.equalsIgnoreCase(getString(R.string.last_used_banks))) {
                        bankLayout.setError(getString(R.string.spinnerError));
                        isValid = false;
                    } else {
                        bankLayout.setError(null);
                        if (!consentCheckBox.isChecked()) {
                            showCustomAlert(rootView, getString(R.string.consentError));
                            isValid = false;
                        } else if (channelIdTemp.equalsIgnoreCase("")) {
                            showCustomAlert(rootView, getString(R.string.channel_empty));
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                }
            }

            if (isValid) {
                // Nothing is sent until every check passes. The transaction then continues in
                // EkycResponseListener.
                requestUserDetails(this, selectedChannelId, transactionType, rootView, selectedChannelName);
            }
        } else {
            // Shown when either list is empty, for example before the user-details reply has
            // arrived.
            Toast.makeText(context, "something went wrong..try later", Toast.LENGTH_SHORT).show();
        }
    }

    private void onBalanceEnquiryClicked(View rootView) {
        System.out.println(UiHelper.appendToNewBuilder("arrayListUserDetailAeps_size:").append(String.valueOf(channelStatusList.size())).toString());

        System.out.println(UiHelper.appendToNewBuilder("arrayListChannel_size:").append(String.valueOf(channelList.size())).toString());

        if (channelStatusList.size() != 0 && channelList.size() != 0) {
            // Balance enquiry skips the button disable, checks the mobile number only by length,
            // and never checks the amount.
            transactionType = "Enquiry";

            selectedChannelId = findCheckedChannelId(this);

            String channelIdTemp = selectedChannelId;
            Editable aEdit = aadhaarEditText.getText();
            Objects.requireNonNull(aEdit);
            String aadhar = aEdit.toString().trim();
            aadhar = aadhar.replace("-", "");

            String contact = UiHelper.editableTrimmed(contactEditText);
            Editable amtEdit = amountEditText.getText();
            Objects.requireNonNull(amtEdit);
            amtEdit.toString().trim();
            String bankId = UiHelper.editableTrimmed(bankEditText);

            // The request is sent only when every check in validateFormFields passes.
            boolean isValid = validateFormFields(rootView, aadhar, contact, bankId, channelIdTemp);

            if (isValid)
                requestUserDetails(this, selectedChannelId, transactionType, rootView, selectedChannelName);
        } else {
            Toast.makeText(context, "something went wrong..try later", Toast.LENGTH_SHORT).show();
        }
    }

    /** Validates the balance enquiry form fields and shows error messages. Returns the validation result. */
    private boolean validateFormFields(View rootView, String aadhar, String contact, String bankId, String channelIdTemp) {
        // Checks run in order and return at the first failure. For example, a valid Aadhaar and a
        // 10-character mobile with an empty bank field set spinnerError and never reach the
        // consent or channel checks.
        if (!AadhaarValidator.isValid(aadhar)) {
            UiHelper.setLayoutError(this, R.string.aadhaarError, aadhaarLayout);
            return false;
        }
        if (contact.length() != 10) {
            UiHelper.setLayoutError(this, R.string.mobileError, contactLayout);
            return false;
        }
        if (bankId.equalsIgnoreCase("")) {
            bankLayout.setError(getString(R.string.spinnerError));
            return false;
        }
        if (bankId.isEmpty()) {
            bankLayout.setError(getString(R.string.spinnerError));
            return false;
        }
        if (bankId.equalsIgnoreCase(getString(R.string.last_used_banks))) {
            bankLayout.setError(getString(R.string.spinnerError));
            return false;
        }
        // The bank error is cleared only after the bank passes, so earlier failures leave any
        // older bank error showing.
        bankLayout.setError(null);
        if (!consentCheckBox.isChecked()) {
            showCustomAlert(rootView, getString(R.string.consentError));
            return false;
        }
        if (channelIdTemp.equalsIgnoreCase("")) {
            showCustomAlert(rootView, getString(R.string.channel_empty));
            return false;
        }
        return true;
    }

    /** Finds the channel ID of the currently checked radio button and stores the channel's name. */
    public static String findCheckedChannelId(AepsMainFragment fragment) {
        // Maps the checked radio id back to a channel by subtracting the +100 offset. For example,
        // id 102 yields "2" and stores that channel's status as selectedChannelName. With nothing
        // checked (NO_ID) or no match, it returns "", which validation turns into the
        // channel_empty alert.
        int selectedRadioButtonId = fragment.channelGroup.getCheckedRadioButtonId();
        System.out.println(UiHelper.appendToNewBuilder("selectedRadioButtonId:").append(String.valueOf(selectedRadioButtonId)).toString());
        String channelIdTemp = "";
        if (selectedRadioButtonId != View.NO_ID) {
            RadioButton selectedRadioButton = (RadioButton) fragment.channelGroup.findViewById(selectedRadioButtonId);
            if (fragment.channelList.size() != 0) {
                for (int channelCTR = 0; channelCTR < fragment.channelList.size(); channelCTR++) {

                    if (selectedRadioButton.getId() == (Integer.parseInt(fragment.channelList.get(channelCTR).complaintId) + 100)) {
                        channelIdTemp = fragment.channelList.get(channelCTR).complaintId;
                        // If several channels match, the last match sets both the returned id and
                        // the name.
                        fragment.selectedChannelName = fragment.channelList.get(channelCTR).status;
                    }
                }
            }
        }
        return channelIdTemp;
    }
}
