package app.ui.listeners2;

import android.util.Log;

import java.util.ArrayList;

import app.model.BankInfo2;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Takes the net-banking bank list for NetBankingFragment: a successful reply fills the fragment's
 * bank list when the options screen handed none, which the bank picker then offers.
 */
public class BankListResponseListener implements ResponseListener {

    public final NetBankingFragment fragment;

    public BankListResponseListener(NetBankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                ArrayList<BankInfo2> banks = ResponseParser.parseBankList(response);
                // The gateway's own list (bank codes the checkout takes, from the options screen) is kept;
                // the server's list stands in only when none came.
                if (banks != null && fragment.bankList.isEmpty()) {
                    fragment.bankList.clear();
                    fragment.bankList.addAll(banks);
                }
            } else {
                String error = ResponseParser.getErrorMessage(response);
                if (error != null) Log.e(NetBankingFragment.TAG, "onSuccess: " + error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, NetBankingFragment.TAG);
    }
}
