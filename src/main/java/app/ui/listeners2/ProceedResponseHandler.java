package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Handles the proceed request of NetBankingFragment: restores the button, then either starts
 * payment or shows the server's error.
 */
public class ProceedResponseHandler implements ResponseListener {

    private final NetBankingFragment screen;

    public ProceedResponseHandler(NetBankingFragment screen) {
        this.screen = screen;
    }

    /**
     * CALLED ON SUCCESSFUL API RESPONSE. <p>
     * Hides progress, parses action data, and initiates payment flow.
     *
     * @param response The JSON string from the server.
     */
    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            // The loading state is undone before parsing, so the button is usable again whatever
            // the response holds, even if parsing throws.
            screen.progressBar.setVisibility(View.GONE);
            screen.proceedButton.setText("Proceed");
            screen.proceedButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String actionData = ResponseParser.parseActionDataJson(response);
                // Payment starts only on a success response, and it uses the parsed action data.
                NetBankingFragment.initiatePayment(screen, actionData);
            } else {
                String error_message = ResponseParser.getErrorMessage(response);
                // A null message shows no dialog.
                if (error_message != null) {
                    AppUtils.showStatusDialog(screen.context, "Error", error_message, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CALLED ON API ERROR. <p>
     * Resets the UI from its loading state and shows an error dialog.
     *
     * @param error The error message string from the network layer.
     */
    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, NetBankingFragment.TAG);

        screen.progressBar.setVisibility(View.GONE);
        screen.proceedButton.setText("Proceed");
        screen.proceedButton.setEnabled(true);

        if (error != null) {
            AppUtils.showStatusDialog(screen.context, "Error", error, 0);
        }
    }
}
