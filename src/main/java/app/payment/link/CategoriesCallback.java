/*
 * Handles the reply to the active-channels request that PaymentCategoryFragment sends when its
 * view is created. When the reply parses as a success, it replaces the fragment's channelDetails
 * list; errors are ignored.
 */
package app.payment.link;

import android.util.Log;

import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;

public class CategoriesCallback implements ResponseCallback {

    public final PaymentCategoryFragment owner;

    public CategoriesCallback(PaymentCategoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccess(response)) {
                    // The old list object is emptied before the field is pointed at the freshly
                    // parsed list, so any other holder of the old reference sees an empty list.
                    owner.channelDetails.clear();
                    owner.channelDetails = ResponseParser.parseChannels(response.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {

    }
}
