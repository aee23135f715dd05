/*
 * Handles the bank-list network reply for the choose-bank screen. On any non-null reply it first
 * stops the shimmer and shows the list. A success reply is parsed into the screen's banks and
 * bound through a new BankAdapter, while a failure shows the server's error message in a status
 * dialog. Network errors are logged and shown in the same kind of dialog.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.listeners.BankAdapter;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.ChooseBankScreen;

public class ChooseBankResponseCallback implements ResponseListener {
    public final ChooseBankScreen screen;

    public ChooseBankResponseCallback(ChooseBankScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // A null response changes nothing, so the shimmer keeps running and no dialog appears.
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);
                if (screen.shimmerLayout.isShimmerStarted()) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.VISIBLE);
                }
                if (ResponseParser.isSuccessResponse(response)) {
                    screen.banks = ResponseParser.getBanks(response);
                    BankAdapter bankAdapter = new BankAdapter(screen.context, screen.banks);
                    // The adapter is stored on the screen because ChooseBankSearchListener builds
                    // its name filter from screen.adapter.
                    screen.adapter = bankAdapter;
                    screen.recyclerView.setAdapter(bankAdapter);
                    screen.adapter.notifyDataSetChanged();
                } else {
                    String errorResponse = ResponseParser.getErrorMessage(response);
                    // A dialog appears only when an error message could be extracted; the shimmer
                    // handling below runs either way.
                    if (errorResponse != null) {
                        AppUtils.showStatusDialog(screen.context, "Error", errorResponse, 0);
                    }
                    if (screen.shimmerLayout.isShimmerStarted()) {
                        screen.shimmerLayout.stopShimmer();
                        screen.shimmerLayout.setVisibility(View.GONE);
                        screen.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "BankListActivity");
        if (error != null) {
            // Only a non-null error message produces a dialog, but the shimmer is always stopped
            // so the list area is not left loading.
            AppUtils.showStatusDialog(screen.context, "Error", error, 0);
        }
        if (screen.shimmerLayout.isShimmerStarted()) {
            screen.shimmerLayout.stopShimmer();
            screen.shimmerLayout.setVisibility(View.GONE);
            screen.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
