/*
 * Handles the deal sheet response for UserDealSheetScreen. On success it replaces the screen's six
 * charge lists with lists parsed from the response and asks the screen to redraw. Otherwise it
 * shows the parsed error in a status dialog. The progress bar is hidden in both callbacks.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.UserDealSheetScreen;

public class DealSheetResponseListener implements ResponseListener {
    public final UserDealSheetScreen screen;

    public DealSheetResponseListener(final UserDealSheetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // Hidden before parsing so the spinner stops even when parsing later throws.
            screen.progressBar.setVisibility(View.GONE);
            if (ResponseParser.isSuccessResponse(response)) {
                // Each old list is emptied before its field is repointed. If a parse throws
                // partway, the remaining fields keep emptied lists and updateSheet is not called.
                screen.rechargeCharges.clear();
                screen.aepsCharges.clear();
                screen.matmCharges.clear();
                screen.bbpsCharges.clear();
                screen.dmtCharges.clear();
                screen.dthCharges.clear();

                screen.rechargeCharges = ResponseParser.parseRechargeCharges(response);
                screen.aepsCharges = ResponseParser.parseAepsCharges(response);
                screen.matmCharges = ResponseParser.parseMatmCharges(response);
                screen.bbpsCharges = ResponseParser.getBbpsCharges(response);
                screen.dmtCharges = ResponseParser.getDmtCharges(response);
                screen.dthCharges = ResponseParser.getDthConnectionCharges(response);
                // Runs only after all six fields hold the new lists, since the sheet is rendered
                // from them.
                UserDealSheetScreen.updateSheet(screen);
            } else {
                String error = ResponseParser.getErrorMessage(response);
                // A null message shows no dialog.
                if (error != null) {
                    AppUtils.showStatusDialog(screen.context, "Error", error, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, screen.tag);
        screen.progressBar.setVisibility(View.GONE);
        // A null error still hides the progress bar, but shows no dialog.
        if (error != null) {
            AppUtils.showStatusDialog(screen.context, "Error", error, 0);
        }
    }
}
