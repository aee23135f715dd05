/*
 * Handles the payment-gateway charges response for a card payment screen. It replaces the owner's
 * options with the parsed list and picks the option with code 10 for debit cards, otherwise code
 * 5. It then shows a note with that option's charge, as a percentage or as a fixed rupee amount,
 * and hides the note when no option matches. Failures are only logged or printed.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

    public class ServiceChargeCallback implements ResponseListener {
        public final CardPaymentFragment owner;

        public ServiceChargeCallback(CardPaymentFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String response) {
            try {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    owner.options.clear();
                    owner.options = ResponseParser.parsePgCharges(response);

                    if (owner.isDebit) {
                        // findOptionByCode searches the owner's options, so it runs after they are
                        // replaced with the newly parsed list.
                        owner.selectedOption = CardPaymentFragment.findOptionByCode(owner, 10);
                    } else {
                        owner.selectedOption = CardPaymentFragment.findOptionByCode(owner, 5);
                    }

                    if (owner.selectedOption != null) {
                        owner.noteText.setVisibility(View.VISIBLE);
                        owner.chargePerText.setVisibility(View.VISIBLE);

                        // "PERCENT" is matched ignoring case. For example, a charge of 1.5 reads
                        // "1.5% will be charge as service charge"; any other type is shown as a
                        // rupee-prefixed fixed fee.
                        if (owner.selectedOption.pgChargeType.compareToIgnoreCase("PERCENT") == 0) {
                            owner.chargePerText.setText(owner.selectedOption.pgCharge + "% will be charge as service charge");
                        } else {
                            owner.chargePerText.setText(owner.getResources().getString(R.string.rupee) + owner.selectedOption.pgCharge + " will be charge as per PG fee");
                        }
                    } else {
                        // With no matching option, both note views are hidden so a charge from an
                        // earlier response is not left showing.
                        owner.noteText.setVisibility(View.GONE);
                        owner.chargePerText.setVisibility(View.GONE);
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
            // Request errors are only logged under the owner's tag, and the views are left
            // unchanged.
            UiHelper.logErrorTwo("onErrorResponse: ", error, owner.logTag);
        }
    }
