/*
 * Builds the e-PAN screen and sends the apply request. While the request is out, the button stays
 * disabled with its label blanked and the progress bar shows. PanCardResponseHandler gets this
 * fragment and receives the reply.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.HashMap;

/**
 * e-PAN card application: "Apply Pan Card" asks the server for a new application, and
 * PanCardResponseHandler opens the portal page it answers with in the web screen.
 */
public class PanCardFragment extends BaseFragment {
    public String logTag = PanCardFragment.class.getSimpleName();
    public Activity hostActivity;
    public Button applyButton;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pan_card, container, false);
        // hostActivity is captured when the view is created and later passed to ApiClient as the
        // request's context, so apply assumes the view already exists.
        hostActivity = getActivity();
        applyButton = view.findViewById(R.id.btnPanCardApply);
        progressBar = view.findViewById(R.id.pbPanCard);
        applyButton.setOnClickListener(v -> apply());
        return view;
    }

    public final void apply() {
        // Blanking the label and disabling the button stop a second tap from sending a duplicate
        // application while one is pending.
        applyButton.setText("");
        applyButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            HashMap<String, String> headers = new HashMap<>();
            // The bearer token is read from PreferenceStore on each tap, so the latest stored
            // token is sent.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.PAN_APPLY_URL;
            Log.e(logTag, "mURL: " + url);
            ApiClient.request(hostActivity, url, Request.Method.GET, "", params, headers, new PanCardResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            applyButton.setText("Apply Pan Card");
            applyButton.setEnabled(true);
        }
    }
}
