/*
 * Builds the tab's four text views and then calls fetchProfile, which GETs the profile with the
 * stored bearer token and passes the parsed B2BUser to show. Both callbacks check isAdded before
 * touching views, since the reply can arrive after the fragment has left its activity. Failures
 * only hide the progress bar and leave the fields as laid out.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import app.AppConstants;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.co.gurupay.R;

import java.util.HashMap;

/**
 * Bank details tab of the profile: the settlement bank account from the user's profile, fetched
 * each time the tab is built.
 */
public class BankDetailFragment extends Fragment {

    /**
     * The host activity, set in onCreateView and used to build PreferenceStore and LocalStore.
     */
    public Context context;
    public TextView bankNameText, accountNameText, accountNumberText, ifscText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_detail, container, false);
        context = getActivity();
        bankNameText = view.findViewById(R.id.tvBankName);
        accountNameText = view.findViewById(R.id.tvAccountName);
        accountNumberText = view.findViewById(R.id.tvAccountNumber);
        ifscText = view.findViewById(R.id.tvIfscCode);
        progressBar = view.findViewById(R.id.pbProgress);

        // Cache 30 holds the service list (RequestPayloads.isServiceEnabled), not a profile: ask for the user's profile.
        fetchProfile();
        return view;
    }

    public void fetchProfile() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // A PreferenceStore is built with this context and then discarded before the static
            // getUserToken call.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The user's profile, as DashboardFragment.onResume asks for it.
            String mURL = AppConstants.baseUrl + new LocalStore(context).getUser().mobile;
            Log.e("BankDetailFragment", "mURL: " + mURL);
            ApiClient.get(context, mURL, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Guards the views: a reply arriving after the fragment was removed is
                    // ignored.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // A non-success reply hides the progress bar but leaves every field unchanged.
                    if (ResponseParser.isSuccessResponse(response)) {
                        show(ResponseParser.parseUserProfile(response));
                    }
                }

                @Override
                public void onError(String error) {
                    if (isAdded()) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as one from reading the stored user,
            // only hides the progress bar.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    public void show(B2BUser user) {
        // A null profile keeps whatever text the fields already show.
        if (user == null) {
            return;
        }
        bankNameText.setText(ServerListFragment.text(user.bankName));
        accountNameText.setText(ServerListFragment.text(user.accountName));
        accountNumberText.setText(ServerListFragment.text(user.accountNumber));
        ifscText.setText(ServerListFragment.text(user.ifscCode));
    }
}
