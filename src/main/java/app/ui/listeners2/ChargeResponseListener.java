/*
 * Parses a gateway charge list into NetBankingFragment.bankItems and picks the first entry whose
 * paymentModeId is 19 as selectedBankItem. It then shows the note and a charge line worded by
 * charge type, or hides both when no entry matches.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Handles the charge list response for NetBankingFragment and shows the charge text for a single
 * entry.
 */
public class ChargeResponseListener implements ResponseListener {

    public final NetBankingFragment owner;

    public ChargeResponseListener(NetBankingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Clearing empties the old list object before the reference is replaced, so any
                // other holder of that old list also sees it empty.
                owner.bankItems.clear();
                owner.bankItems = ResponseParser.parsePgCharges(response);
                int bankingId = 19;
                // Reset first, so a choice from an earlier response does not survive a list that
                // lacks id 19.
                owner.selectedBankItem = null;
                for (int i = 0; i < owner.bankItems.size(); i++) {
                    if (owner.bankItems.get(i).paymentModeId == bankingId) {
                        owner.selectedBankItem = owner.bankItems.get(i);
                        break;
                    }
                }
                if (owner.selectedBankItem != null) {
                    owner.noteText.setVisibility(View.VISIBLE);
                    owner.chargeText.setVisibility(View.VISIBLE);
                    // A type of "PERCENT", in any case, shows a percentage: pgCharge 2 gives "2%
                    // will be charge as service charge". Any other type shows the value as a rupee
                    // amount.
                    if (owner.selectedBankItem.pgChargeType.compareToIgnoreCase("PERCENT") == 0) {
                        owner.chargeText.setText(owner.selectedBankItem.pgCharge +
                                "% will be charge as service charge");
                    } else {
                        owner.chargeText.setText(owner.getResources().getString(R.string.rupee) +
                                owner.selectedBankItem.pgCharge + " will be charge as per PG fee");
                    }
                } else {
                    owner.noteText.setVisibility(View.GONE);
                    owner.chargeText.setVisibility(View.GONE);
                }
            } else {
                // The returned message is not used, so an unsuccessful response leaves the charge
                // views as they were.
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ",error, NetBankingFragment.TAG);
    }
}
