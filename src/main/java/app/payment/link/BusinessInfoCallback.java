/*
 * Handles the user-details reply requested by UniqueQrFragment, filling in its business name and
 * logo views. Only a reply that ResponseParser reports as successful is read. Its action data is
 * parsed as a JSON object, and each of the two keys is applied only when present, so a missing key
 * leaves that view as it was. Parse failures are printed and swallowed, and network errors are
 * only logged.
 */
package app.payment.link;

import android.util.Log;

import org.json.JSONObject;

import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class BusinessInfoCallback implements ResponseCallback {
    public final UniqueQrFragment fragment;

    public BusinessInfoCallback(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.dmt.util.ResponseCallback
    public void onSuccess(String str) {
        try {
            Log.e("onSuccessResponse: ", str);
            if (ResponseParser.isSuccess(str)) {
                JSONObject jSONObject = new JSONObject(ResponseParser.getActionDataJson(str));
                if (jSONObject.has("business_name")) {
                    fragment.businessNameView.setText(jSONObject.getString("business_name"));
                }
                if (jSONObject.has("user_logo")) {
                    // Glide loads the logo value asynchronously into logoImage, fading it in once
                    // it arrives.
                    Glide.with(fragment.context).load(jSONObject.getString("user_logo")).transition(DrawableTransitionOptions.withCrossFade()).into(fragment.logoImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.dmt.util.ResponseCallback
    public void onError(String str) {
        UiHelper.logErrorTwo("onErrorResponse: ", str, UniqueQrFragment.TAG);
    }
}
