package in.lorvitor.app.fragment;

import android.util.Log;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Stores the user's service access (which services and channels are enabled) fetched when the
 * top-up options open, the same way the login does, so later screens read the current state.
 */
public class ChannelStatusHandler implements ResponseListener {

    public final TopUpCategoriesFragment fragment;

    public ChannelStatusHandler(TopUpCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                new PreferenceStore(fragment.context);
                PreferenceStore.editor.putString("user_service_access", response);
                PreferenceStore.editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, TopUpCategoriesFragment.LOG_TAG);
    }
}
