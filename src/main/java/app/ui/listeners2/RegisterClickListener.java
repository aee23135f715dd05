/*
 * Looks up an invite code for the registration fragment. A click hides the status view and shows
 * the progress bar. 400 ms later it sends a GET to INVITE_CODE_URL with the trimmed code appended,
 * and passes the response to InviteCodeResponseCallback.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.Objects;

public class RegisterClickListener implements View.OnClickListener {
    public final RegistrationFragment2 fragment;

    @Override
    public void onClick(View v) {
        fragment.statusView.setVisibility(View.GONE);
        // The request is posted 400 ms later on the view returned by setProgressVisibility. The
        // invite code is read when the delayed task runs, not at click time.
        UiHelper.setProgressVisibility(fragment.progressBar, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                int code = RegistrationFragment2.requestCode;
                RegistrationFragment2 fragment = RegisterClickListener.this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    String inviteCode = fragment.inviteCodeInput.getText().toString().trim();
                    HashMap headers = new HashMap();
                    HashMap<String, String> params = new HashMap<>();
                    // The code is appended exactly as typed: 'AB12' gives INVITE_CODE_URL followed
                    // by 'AB12'.
                    String url = AppConstants.INVITE_CODE_URL + inviteCode;
                    Log.e("REGISTRATION", "mURL: " + url);
                    // Sent with an empty body; no Authorization header is added.
                    ApiClient.request(fragment.context, url, Request.Method.GET, "", params, headers, new InviteCodeResponseCallback(fragment));
                } catch (Exception e) {
                    // Failures are only printed, and the progress bar shown above stays visible.
                    e.printStackTrace();
                }
            }
        }, 400);
    }

    public RegisterClickListener(RegistrationFragment2 registrationFragment2) {
        this.fragment = registrationFragment2;
    }
}
