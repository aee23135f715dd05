package app.ui.listeners2;

import android.util.Log;

import app.db.LocalStore;
import app.model.B2BUser;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the user refresh DashboardFragment sends on resume. A successful reply replaces the
 * stored user and shows the fresh name and balance; a failure keeps the earlier values.
 */
public class UserRefreshResponseCallback implements ResponseListener {

    public final DashboardFragment fragment;

    public UserRefreshResponseCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", "response length: " + response.length());
            if (ResponseParser.isSuccessResponse(response)) {
                B2BUser user = ResponseParser.parseUserProfile(response);
                if (user != null) {
                    LocalStore store = new LocalStore(fragment.context);
                    store.clearUser();
                    store.saveUser(user);
                    fragment.nameText.setText("hello " + user.firstName);
                    fragment.balanceText.setText(Double.toString(user.balance));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "Dashboard");
    }
}
