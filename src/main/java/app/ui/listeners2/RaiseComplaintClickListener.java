/*
 * Opens RaiseComplaintScreen with complaint type "25" and the isService flag set. It reads
 * SearchFieldFragment's static context and activity instead of the constructor argument.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.activity.RaiseComplaintScreen;

public class RaiseComplaintClickListener implements View.OnClickListener {

	public RaiseComplaintClickListener(SearchFieldFragment fragment) {
	}

	@Override
	public void onClick(View view) {
		String complaintType = String.valueOf(25);
		String trnId = SearchFieldFragment.transactionId;

		Intent intent = new Intent(SearchFieldFragment.context, RaiseComplaintScreen.class);
		UiHelper.addBundleExtra("complaintType", complaintType, "isService", true, intent);
		// The result for request code 100 goes to SearchFieldFragment.activity's onActivityResult,
		// not to this listener.
		SearchFieldFragment.activity.startActivityForResult(intent, 100);
	}
}
