/*
 * Handles the reply to VirtualAccountDetailsFragment's virtual account check; both callbacks first
 * call showContent. A success response whose action flag is true loads the account details through
 * loadDetails. A false flag, a failed response or a non-null transport error shows an "Error"
 * status dialog instead.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class VaResponseListener implements ResponseListener {
        public final VirtualAccountDetailsFragment owner;

        public VaResponseListener(VirtualAccountDetailsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String response) {
            try {
                owner.showContent();

                Log.e("onSuccessResponse: ", response);

                if (ResponseParser.isSuccessResponse(response)) {
                    // The action flag tells whether a virtual account exists; details are
                    // requested only when it is true, otherwise an "Unable to fetch account
                    // details" dialog appears.
                    boolean vaExists = ResponseParser.parseActionFlag(response);
                    if (vaExists) {
                        Log.e(VirtualAccountDetailsFragment.TAG, "VA Exist: ");
                        VirtualAccountDetailsFragment.loadDetails(owner);
                    } else {
                        Log.e(VirtualAccountDetailsFragment.TAG, "VA Not Exist: ");
                        AppUtils.showStatusDialog(owner.context, "Error", "Unable to fetch account details", 0);
                    }
                } else {
                    AppUtils.showStatusDialog(owner.context, "Error", ResponseParser.getErrorMessage(response), 0);
                }

            } catch (Exception e) {
                // showContent runs before any parsing, so a parse exception leaves the content
                // visible and only prints the trace, with no dialog.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            owner.showContent();
            UiHelper.logErrorTwo("onErrorResponse: ", error, VirtualAccountDetailsFragment.TAG);

            if (error != null) {
                AppUtils.showStatusDialog(owner.context, "Error", error, 0);
            }
        }
    }
