/*
 * Opens the complaint screen with a fixed complaint type and an isService flag of true, started
 * for a result from CreateQrFragment's static activity.
 */
package app.payment.link;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

import app.ui.util.UiHelper;

public class ComplaintClickListener implements View.OnClickListener {
    /**
     * The fragment argument is not stored; only CreateQrFragment's static context and activity are
     * used.
     */
    public ComplaintClickListener(CreateQrFragment fragment) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String complaintType = String.valueOf(23);
        Intent intent = new Intent(CreateQrFragment.context, RaiseComplaintScreen.class);
        UiHelper.addBundleExtra("complaintType", complaintType, "isService", Boolean.TRUE, intent);
        // The result returns to that activity's onActivityResult with request code 100.
        CreateQrFragment.activity.startActivityForResult(intent, 100);
    }
}
