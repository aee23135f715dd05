/*
 * Handles the reply to a create-payment-link request started by SendLinkClickListener. Both
 * outcomes first hide the progress bar and re-enable the "Generate Link" button. On success the
 * form is cleared, the link URL is taken from the response's action data, and a
 * PaymentLinkDetailsFragment is shown as a child of the form fragment with the amount, mobile
 * number, remark and URL. On a failed reply or a network error, any available error message is
 * shown in a dialog.
 */
package app.payment.link;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

public class PaymentLinkResponseListener implements ResponseCallback {

    /**
     * The amount, mobile and remark are captured when the request is sent. Success clears the
     * input fields before the details bundle is built, so re-reading the fields here would yield
     * empty strings.
     */
    public final PaymentLinkFragment fragment;
    public final String amount;
    public final String mobile;
    public final String remark;

    public PaymentLinkResponseListener(PaymentLinkFragment fragment, String amount, String mobile, String remark) {
        this.fragment = fragment;
        this.amount = amount;
        this.mobile = mobile;
        this.remark = remark;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Stays "" when the action data has no "url" key, and the details sheet is then shown
            // with an empty link.
            String url = "";
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.sendButton.setText("Generate Link");
            fragment.sendButton.setEnabled(true);
            if (ResponseParser.isSuccess(response)) {
                fragment.amountInput.setText("");
                fragment.nameInput.setText("");
                fragment.emailInput.setText("");
                fragment.forInput.setText("");
                fragment.mobileInput.setText("");
                // A JSONException from this parse is caught below; by then the fields are already
                // cleared and no details sheet appears.
                JSONObject object = new JSONObject(ResponseParser.getActionData(response));
                if (object.has("url")) {
                    url = object.getString("url");
                }
                PaymentLinkDetailsFragment detailsSheet = new PaymentLinkDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Amount", amount);
                bundle.putString("MobileNumber", mobile);
                bundle.putString("Remark", remark);
                bundle.putString("PaymentLink", url);
                detailsSheet.setArguments(bundle);
                // Shown through the child fragment manager, so the details sheet is tied to this
                // fragment's lifecycle.
                detailsSheet.show(fragment.getChildFragmentManager(), PaymentLinkFragment.TAG);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A null message means nothing is shown, although the button has already been
                // restored.
                if (errorMessage != null) {
                    MessageUtils.showMessage(fragment.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, PaymentLinkFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.sendButton.setText("Generate Link");
        fragment.sendButton.setEnabled(true);
        // The button is restored before this check, so a null error still leaves the form usable.
        if (error != null) {
            MessageUtils.showMessage(fragment.context, "Error", error, 0);
        }
    }

}
