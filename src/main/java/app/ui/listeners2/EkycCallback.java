/*
 * Handles the reply to an eKYC status check. When the response passes
 * ResponseParser.isSuccessResponse and its action-data text is "Done" (trimmed, any case), it
 * opens a feature through ServiceLauncher with the stored user token and credential. Any other
 * text starts EkycActivity from the host fragment.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.util.Log;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.response.ServiceLauncher;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.EkycActivity;

public class EkycCallback implements ResponseListener {

	public final DashboardFragment fragment;
	public final boolean fromRegistration;
	public final PreferenceStore session;

	public EkycCallback(DashboardFragment fragment, boolean fromRegistration, PreferenceStore session) {
		this.fragment = fragment;
		this.fromRegistration = fromRegistration;
		this.session = session;
	}

	@Override
	public void onSuccess(String response) {
		try {
			Log.e("chkAepseKYC onSuccess: ", response);
			// A response that fails the success check is dropped with nothing shown or launched.
			if(ResponseParser.isSuccessResponse(response)){
				String status = ResponseParser.parseActionDataText(response);
				if (status.trim().compareToIgnoreCase("Done") == 0) {
					String mToken = PreferenceStore.getUserToken();
					String mXData = PreferenceStore.getXDataCred();
					// fromRegistration picks the feature code passed to openFeature, 1 when true
					// and 6 otherwise, with the same token and credential in both cases.
					if (fromRegistration) {
						ServiceLauncher.openFeature(fragment.getActivity(), 1, mToken, mXData);
					} else {
						ServiceLauncher.openFeature(fragment.getActivity(), 6, mToken, mXData);
					}
				}else {
					// We have to perform eKYC
					Intent ekycIntent = new Intent(fragment.getActivity(), EkycActivity.class);
					fragment.startActivity(ekycIntent);
				}
			}
		} catch (Exception exp){
			// Any exception here is only printed and the screen stays as it was, including the
			// NullPointerException from trim() if the parser returns null.
			exp.printStackTrace();
		}
	}

	@Override
	public void onError(String response) {
		// Errors are only logged, under the fragment's log tag.
		UiHelper.logErrorTwo("checkAepseKYC onError: ", response, fragment.logTag);
	}
}
