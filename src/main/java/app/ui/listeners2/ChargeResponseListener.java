package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Handles the charge list response for PgChargeFragment and shows the charge text for a single
 * entry.
 */
public class ChargeResponseListener implements ResponseListener {

    public final PgChargeFragment owner;

    public ChargeResponseListener(PgChargeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The old list is cleared before the reference is replaced, so any other holder of
                // that list sees it empty.
                owner.charges.clear();
                owner.charges = ResponseParser.parsePgCharges(response);
                // Only the first entry whose id equals this value is used.
                int bankingId = 19;
                owner.selectedCharge = null;
                for (int i = 0; i < owner.charges.size(); i++) {
                    if (owner.charges.get(i).paymentModeId == bankingId) {
                        owner.selectedCharge = owner.charges.get(i);
                        break;
                    }
                }
                if (owner.selectedCharge != null) {
                    owner.chargeInfoView.setVisibility(View.VISIBLE);
                    owner.chargeText.setVisibility(View.VISIBLE);
                    // A value type of PERCENT, in any case, is shown as a percentage. Every other
                    // type is shown as a rupee amount.
                    if (owner.selectedCharge.pgChargeType.compareToIgnoreCase("PERCENT") == 0) {
                        owner.chargeText.setText(owner.selectedCharge.pgCharge +
                                "% will be charge as service charge");
                    } else {
                        owner.chargeText.setText(owner.getResources().getString(R.string.rupee) +
                                owner.selectedCharge.pgCharge + " will be charge as per PG fee");
                    }
                } else {
                    // With no matching entry, both charge views are hidden.
                    owner.chargeInfoView.setVisibility(View.GONE);
                    owner.chargeText.setVisibility(View.GONE);
                }
            } else {
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ",error, PgChargeFragment.TAG);
    }
}
