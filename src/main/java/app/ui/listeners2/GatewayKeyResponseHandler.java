/*
 * Handles the reply to a TopUpCategoriesFragment's payment-gateway key request. A success reply
 * that carries a key id is stored in the fragment's localCache under 25 and saved in preferences
 * as gateway_key. The key then builds the fragment's Razorpay instance, and only after that are
 * the fragment's views set up. A failure reply or a network error is shown in an error dialog.
 */
package app.ui.listeners2;

import android.view.View;

import com.razorpay.Razorpay;

import in.lorvitor.app.fragment.TopUpCategoriesFragment;

import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class GatewayKeyResponseHandler implements ResponseListener {

    public final TopUpCategoriesFragment fragment;
    public final PreferenceStore session;
    public final View view;

    public GatewayKeyResponseHandler(TopUpCategoriesFragment fragment, PreferenceStore session, View view) {
        this.fragment = fragment;
        this.session = session;
        this.view = view;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (ResponseParser.isSuccessResponse(response)) {
                String keyIdValue = ResponseParser.parseKeyIdValue(response);
                // A success reply without a key id does nothing at all: no dialog appears and
                // setupViews is not called.
                if (keyIdValue != null) {
                    fragment.localCache.store(25, response);

                    PreferenceStore.editor.putString("gateway_key", keyIdValue);
                    PreferenceStore.editor.commit();

                    fragment.razorpay = new Razorpay(fragment.getActivity(), keyIdValue);

                    // setupViews runs only after razorpay has been assigned, so the views it sets
                    // up see the new instance.
                    fragment.setupViews(view);
                }
            } else {
                String errMsg = ResponseParser.getErrorMessage(response);
                AppUtils.showStatusDialog(fragment.context, "Error", errMsg, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // A null error is only logged, with no dialog.
        UiHelper.logErrorTwo("onErrorResponse: ", error, TopUpCategoriesFragment.LOG_TAG);
        if (error != null)
            AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
    }
}
