package app.ekyc.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.response.ResponseParser;
import app.model2.OptionItem;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

import java.util.List;

/**
 * Loads complaint types into the screen's list and restores an earlier type and reason selection
 * when one is stored.
 */
public class ComplaintListCallback implements ResponseCallback {

    private final RaiseComplaintScreen screen;

    public ComplaintListCallback(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The list is cleared before parsing, so failed or empty responses leave it empty rather
        // than stale.
        screen.complaintTypes.clear();
        try {
            // Only the exact empty string counts as empty here; a whitespace-only response goes on
            // to parsing.
            if (response!=null && !response.equalsIgnoreCase("")) {
                Log.e(RaiseComplaintScreen.TAG+"onSuccessResponse: ", response);
                if (ResponseParser.isSuccess(response)) {
                    List<OptionItem> complaintTypes = ResponseParser.parseComplaintTypes(response);
                    screen.complaintTypes.addAll(complaintTypes);
                    // An item must match selectedTypeCode on code and selectedIsService on
                    // enabled before its name fills the reason field. With several matches, the
                    // last one wins.
                    if (!TextUtils.isEmpty(RaiseComplaintScreen.selectedTypeCode)) {
                        for (int i = 0; i < screen.complaintTypes.size(); i++) {
                            if (screen.complaintTypes.get(i).code.equals(RaiseComplaintScreen.selectedTypeCode)) {
                                if (screen.complaintTypes.get(i).enabled.equals(RaiseComplaintScreen.selectedIsService)) {
                                    RaiseComplaintScreen.reasonEditText.setText(screen.complaintTypes.get(i).name);
                                    RaiseComplaintScreen.selectedIsService = screen.complaintTypes.get(i).enabled;
                                }
                            }
                        }
                    }
                    // transactionId is shown again whenever it is non-empty, even if no selection was
                    // restored.
                    if (!TextUtils.isEmpty(screen.transactionId)) {
                        screen.transactionIdTextView.setText(screen.transactionId);
                    }
                } else {
                    String errMsg = ResponseParser.getErrorMessage(response);
                    // The server's error text only goes to the log and the user sees a generic
                    // message. A failure without error text shows nothing.
                    if (errMsg != null) {
                        Log.e(RaiseComplaintScreen.TAG, "onSuccess: " + errMsg);
                        MessageUtils.showMessage(screen.context, "Error", "Error Occurred", 0);
                    }
                }
            } else {
                Log.e(RaiseComplaintScreen.TAG, "onSuccess: null response");
                MessageUtils.showMessage(screen.context, "Error", "No Data Found", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(screen.context, "Error", screen.getResources().getString(R.string.something_wrong), 0);
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.logErrorTwo("onErrorResponse: ", message, RaiseComplaintScreen.TAG);
        if (message != null) {
            MessageUtils.showMessage(screen.context, "Error", message, 0);
        }
    }
}
