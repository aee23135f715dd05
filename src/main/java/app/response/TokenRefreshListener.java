/*
 * Handles a token-refresh response. It parses the token and random value, stores both through
 * PreferenceStore, and then passes the token to the callback. Any exception during parsing or
 * storing reports "Unable to refresh token" instead.
 */
package app.response;

public class TokenRefreshListener implements com.android.volley.Response.Listener {

    public final PreferenceStore session;
    public final FlowCallback callback;

    public TokenRefreshListener(PreferenceStore session, FlowCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {
            String token = ResponseParser.parseToken(response);
            String rand = ResponseParser.getRandom(response);
            // Both values are saved before onSuccess runs, so the callback sees the new token
            // already stored.
            PreferenceStore.setUserToken(token);
            PreferenceStore.setUserRandom(rand);
            if (null != callback) {
                callback.onSuccess(token);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            if (null != callback) {
                callback.onError("Unable to refresh token");
            }
        }
    }
}
