/*
 * Sends the accept state of one user bank record to the server from a dialog's confirm click, then
 * closes that dialog. It builds a URL with IsAccept and UserBankId and adds a bearer token header.
 * The reply goes to CheckBoxResponseListener along with the host, the check box and the list
 * position.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.HashMap;
import java.util.Objects;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

public final class AcceptToggleClickListener implements View.OnClickListener {
    public final ClearIconHost host;
    public final int position;
    public final int userBankId;
    public final MaterialCheckBox acceptCheckBox;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AcceptToggleClickListener(ClearIconHost host, int position, int userBankId, MaterialCheckBox materialCheckBox, androidx.appcompat.app.AlertDialog dialog) {
        this.host = host;
        this.position = position;
        this.userBankId = userBankId;
        this.acceptCheckBox = materialCheckBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String url;
        ClearIconHost host = this.host;
        int position = this.position;
        int userBankId = this.userBankId;
        MaterialCheckBox acceptCheckBox = this.acceptCheckBox;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        Objects.requireNonNull(host);

        try {
            // A PreferenceStore is built from the host's context before the static token read on
            // the next line.
            PreferenceStore preferenceStore = new PreferenceStore(host.context);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();

            // Example: a checked box and userBankId 17 give ACCEPT_BANK_URL followed by
            // "?IsAccept=true&UserBankId=17".
            url = AppConstants.ACCEPT_BANK_URL + "?IsAccept=" + acceptCheckBox.isChecked() + "&UserBankId=" + userBankId;

            Log.e(ClearIconHost.TAG, "mURL: " + url);

            // With no network the request is skipped, but the dialog is still dismissed and the
            // box keeps its new state.
            if (RequestPayloads.isNetworkAvailable(host.context)) {
                ApiClient.sendRequest(host.context, url, 0, "", params, headers, new CheckBoxResponseListener(host, acceptCheckBox, position));
            }
        } catch (Exception exception) {
            // Any exception while building or sending the request inverts the box's checked state.
            acceptCheckBox.setChecked(!acceptCheckBox.isChecked());
            exception.printStackTrace();
        }

        // Reached on every path, including no network and the exception path, so one click always
        // closes the dialog.
        dialog.dismiss();
    }
}
