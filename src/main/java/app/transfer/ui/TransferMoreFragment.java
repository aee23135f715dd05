/*
 * Drives sender and beneficiary setup for a transfer. onCreate copies the optional channel,
 * beneficiary id and sender arguments into fields. onViewCreated shows a progress message and
 * posts currentChannel to the beneficiaries endpoint for the sender's mobile, with
 * SenderCheckCallback handling the reply. The static helpers take the fragment explicitly and
 * reuse its sender, nextChannel and beneficiary fields. They check sender registration, register a
 * sender or beneficiary, or open VerificationDialogFragment for a sender or beneficiary. Every
 * request carries a Bearer token header and an empty parameter map.
 */
package app.transfer.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;

import in.co.gurupay.R;

import java.util.HashMap;

import app.net.ApiUrls;
import app.net.RequestBodies;
import app.net.request.ChannelRequest;
import app.transfer.listener.NavigationListener;
import app.transfer.listener.TransferNavigator;
import app.transfer.model.Beneficiary;
import app.transfer.model.Sender;
import app.response.ApiClient;
import app.transfer.util.AppPrefs;
import app.ui.listeners2.BaseFragment;
import app.ui.util.UiHelper;

public class TransferMoreFragment extends BaseFragment {
    /**
     * Set to getActivity() in onCreate and used as the Context for preferences and requests.
     */
    public Context activity;
    public Sender sender;
    /**
     * currentChannel feeds only the first request in onViewCreated; nextChannel feeds every later
     * request and both verification dialogs.
     */
    public ChannelRequest currentChannel;
    public ChannelRequest nextChannel;
    public Beneficiary beneficiary;
    public ProgressBar progressBar;
    public TextView progressText;
    public String pendingRequest;
    /**
     * Shared by both verification paths; opening one replaces the reference to the other.
     */
    public VerificationDialogFragment verifyDialog;
    /**
     * verifyListener is set by showSenderVerification, and navigationListener by
     * showBeneficiaryVerification.
     */
    public NavigationListener verifyListener;
    public NavigationListener navigationListener;
    /**
     * Taken from the "BeneficiaryID" argument; showBeneficiaryVerification uses its own parameter
     * instead.
     */
    public String beneficiaryId;
    public String tag = TransferMoreFragment.class.getSimpleName();
    /** The host that shows the next step; set by DMTDashboard when it opens this fragment. */
    public TransferNavigator navigator;

    /**
     * The dialog runs in beneficiary mode with the sender's mobile, the given id and nextChannel.
     * Its listener is a SenderNavigationListener, which opens ChannelSelectFragment. There is no
     * try block, so a null sender or a detached activity throws to the caller.
     */
    public static void showBeneficiaryVerification(TransferMoreFragment fragment, String beneficiaryId) {
        fragment.navigationListener = new SenderNavigationListener(fragment);
        fragment.verifyDialog = new VerificationDialogFragment(fragment.navigationListener);
        Bundle bundle = new Bundle();
        bundle.putString("MobileNumber", fragment.sender.mobile);
        bundle.putString("BeneficiaryID", beneficiaryId);
        bundle.putBoolean("ForBeneficiary", true);
        bundle.putParcelable("Channel", fragment.nextChannel);
        fragment.verifyDialog.setArguments(bundle);
        fragment.verifyDialog.show(fragment.getActivity().getSupportFragmentManager(), fragment.tag);
    }

    public static void checkSenderRegistered(TransferMoreFragment fragment) {
        try {
            // Constructed before the static getAuthToken call; the instance itself is not
            // referenced, here or in the two helpers below.
            AppPrefs prefs = new AppPrefs(fragment.activity);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getAuthToken());
            HashMap<String, String> params = new HashMap<>();
            // Unlike the first check in onViewCreated, this posts nextChannel to
            // isSenderRegisteredUrl followed by "/" and the mobile, and SenderRegistrationCallback
            // answers.
            String body = RequestBodies.buildChannelJson(fragment.nextChannel);
            Log.e(fragment.tag, "CheckSenderIsRegistered: " + body);
            String url = ApiUrls.isSenderRegisteredUrl + "/" + fragment.sender.mobile;
            Log.e(fragment.tag, "mURL: " + url);
            // An exception here, for example from a null sender, is printed and no request is
            // made.
            ApiClient.request(fragment.activity, url, Request.Method.POST, body, params, headers, new SenderRegistrationCallback(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerSender(TransferMoreFragment fragment) {
        try {
            AppPrefs prefs = new AppPrefs(fragment.activity);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getAuthToken());
            HashMap<String, String> params = new HashMap<>();
            String mobile = fragment.sender.mobile;
            String firstName = fragment.sender.firstName;
            String lastName = fragment.sender.lastName;
            String dob = fragment.sender.dateOfBirth;
            // A missing date of birth is sent as an empty string rather than null.
            if (dob == null) dob = "";
            // Only nextChannel's channelCode goes into the body, not the whole channel.
            String body = RequestBodies.buildSenderRegistrationJson(mobile, firstName, lastName, dob, fragment.nextChannel.channelCode);
            Log.e(fragment.tag, "mRequestBody: " + body);
            String url = ApiUrls.registerSenderUrl;
            Log.e(fragment.tag, "mURL: " + url);
            ApiClient.request(fragment.activity, url, Request.Method.POST, body, params, headers, new SenderSaveCallback(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the beneficiary's name, IFSC, bank and account, with the sender mobile and nextChannel
     * code, to registerBeneficiaryUrl. isAccountVerified goes into the body unchanged.
     */
    public static void registerBeneficiary(TransferMoreFragment fragment, boolean isAccountVerified) {
        try {
            AppPrefs prefs = new AppPrefs(fragment.activity);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getAuthToken());
            HashMap<String, String> params = new HashMap<>();
            String name = fragment.beneficiary.name;
            String ifscCode = fragment.beneficiary.ifscCode;
            String bankName = fragment.beneficiary.bankName;
            String accountNumber = fragment.beneficiary.accountNumber;
            String body = RequestBodies.buildBeneficiaryJson(fragment.sender.mobile, accountNumber, ifscCode, bankName, name, fragment.nextChannel.channelCode, isAccountVerified);
            String url = ApiUrls.registerBeneficiaryUrl;
            Log.e(fragment.tag, "mURL: " + url);
            // RegisterCallback receives the reply; an exception, such as from a null beneficiary,
            // is printed and nothing is sent.
            ApiClient.request(fragment.activity, url, Request.Method.POST, body, params, headers, new RegisterCallback(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSenderVerification(TransferMoreFragment fragment) {
        // Sender mode: ForBeneficiary is false and no beneficiary id is passed.
        // setBeneficiaryMode(false) is called before the arguments are set, and ProcessingCallback
        // becomes the listener.
        fragment.verifyListener = new ProcessingCallback(fragment);
        fragment.verifyDialog = new VerificationDialogFragment(fragment.verifyListener);
        Bundle bundle = new Bundle();
        bundle.putString("MobileNumber", fragment.sender.mobile);
        bundle.putBoolean("ForBeneficiary", false);
        bundle.putParcelable("Channel", fragment.nextChannel);
        fragment.verifyDialog.setBeneficiaryMode(false);
        fragment.verifyDialog.setArguments(bundle);
        fragment.verifyDialog.show(fragment.getActivity().getSupportFragmentManager(), fragment.tag);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() is available here.
        this.activity = getActivity();
        Bundle arguments = getArguments();
        // Each key is optional. A missing "Sender" leaves sender null, so onViewCreated prints an
        // exception and sends no request while the progress message stays up.
        if (arguments != null) {
            if (arguments.containsKey("CurrentChannel")) {
                this.currentChannel = (ChannelRequest) arguments.getParcelable("CurrentChannel");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("Cur Channel: "), this.currentChannel.channelCode, this.tag);
            }
            if (arguments.containsKey("NextChannel")) {
                this.nextChannel = (ChannelRequest) arguments.getParcelable("NextChannel");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("Nxt Channel: "), this.nextChannel.channelCode, this.tag);
            }
            if (arguments.containsKey("BeneficiaryID")) {
                this.beneficiaryId = arguments.getString("BeneficiaryID");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("Beneficiary: "), this.beneficiaryId, this.tag);
            }
            if (arguments.containsKey("Sender")) {
                this.sender = (Sender) arguments.getParcelable("Sender");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("mobileNo: "), this.sender.mobile, this.tag);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_transfer_more, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressText = (TextView) view.findViewById(R.id.tvProgressText);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
        // The progress text and bar are shown before the request goes out; nothing in this class
        // hides them.
        this.progressText.setText("Checking whether you are already registered with us...");
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        try {
            AppPrefs prefs = new AppPrefs(this.activity);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getAuthToken());
            HashMap<String, String> params = new HashMap<>();
            // This first request uses currentChannel and beneficiariesUrl, and SenderCheckCallback
            // handles the reply.
            String body = RequestBodies.buildChannelJson(this.currentChannel);
            String url = ApiUrls.beneficiariesUrl + "/" + this.sender.mobile;
            Log.e(this.tag, "mURL: " + url);
            ApiClient.request(this.activity, url, Request.Method.POST, body, params, headers, new SenderCheckCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
