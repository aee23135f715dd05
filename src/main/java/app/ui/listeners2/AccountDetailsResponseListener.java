package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.model.ChargeSlab;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Takes the wallet-to-bank charge slabs for the account screen. When slabs come back they replace
 * the screen's charges, Proceed is shown, and the charge line is worked out again for the amount
 * already typed.
 */
public class AccountDetailsResponseListener implements ResponseListener {

    public final BalanceFragment fragment;

    public AccountDetailsResponseListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                ArrayList<ChargeSlab> charges = ResponseParser.parseCharges(response);
                if (charges != null) {
                    fragment.charges = charges;
                    if (fragment.charges.size() != 0) fragment.proceedButton.setVisibility(View.VISIBLE);
                    BalanceFragment.updateCharges(fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, BalanceFragment.TAG);
    }
}
