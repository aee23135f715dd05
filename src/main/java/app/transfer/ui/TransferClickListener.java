/*
 * Checks the typed transfer amount and, when it is in range, shows a progress dialog, disables the
 * submit button and requests the service charge for the selected channel and amount. The response
 * goes to a TransferConfirmResultListener built on the same fragment.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;

import in.co.gurupay.R;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiUrls;
import app.response.ApiClient;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.ui.util.UiHelper;

    public class TransferClickListener implements View.OnClickListener {

        public final TransferAmountFragment fragment;

        public TransferClickListener(TransferAmountFragment fragment) {
            super();

            this.fragment=fragment;
        }

        @Override
        public void onClick(View v) {
            // Empty text skips straight to the "Please enter amount" message at the end.
            if (!UiHelper.isTextEmpty(this.fragment.amountField)) {
                // parseDouble throws NumberFormatException on text such as "1,000"; it is caught
                // here and an error message is shown.
                double transferAmount;
                try {
                    transferAmount = Double.parseDouble(this.fragment.amountField.getText().toString().trim());
                } catch (NumberFormatException e) {
                    DialogUtils.showMessage(this.fragment.context, "Error", "Please enter a valid amount", 0);
                    return;
                }
                // The range is inclusive: with an available limit of 5000, amounts 100 and 5000
                // pass, while 99.5 or 5000.01 show the error below.
                if (transferAmount >= 100.0 && transferAmount <= this.fragment.   availableLimit) {
                    this.fragment.progressDialog.showDialog(this.fragment.getActivity());

                    ((TextView) this.fragment.progressDialog.dialog.findViewById(R.id.tvPosProgress)).setText("Processing...");

                    this.fragment.submitButton.setText("");
                    // The button is disabled and its text cleared while the request runs, so
                    // further taps cannot send it twice.
                    this.fragment.submitButton.setEnabled(false);
                    this.fragment.progressBar.setVisibility(View.VISIBLE);

                    submitRequest();
                    return;
                }

                DialogUtils.showMessage(this.fragment.context, "Error", "Transfer amount should be more than 100 and less than available limit " + this.fragment. availableLimit, 0);
                return;
            }
            DialogUtils.showMessage(this.fragment.context, "Error", "Please enter amount", 0);
        }

    private void submitRequest() {
        try {
            new AppPrefs(this.fragment.context);
            Map<String, String> mHeaders = new HashMap();
            mHeaders.put("Authorization", "Bearer " + AppPrefs.getToken());


            Map<String, String> mParams = new HashMap();
            // The trimmed text is sent as typed, not the parsed number, so "500.0" stays "500.0"
            // in the path.
            String amt = this.fragment.amountField.getText().toString().trim();

            // Every whitespace character in the channel name becomes %20, so "Bank Transfer" with
            // amount 500 ends the URL in Bank%20Transfer/500.
            String mURL = ApiUrls.serviceChargeUrl + this.fragment.selectedChannel.name.replaceAll("\\s", "%20") + "/" + amt;
            Log.e(this.fragment.tag, "mURL: " + mURL);
            ApiClient.request(this.fragment.context, mURL, Request.Method.GET, "", mParams, mHeaders, new TransferConfirmResultListener(this.fragment));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
