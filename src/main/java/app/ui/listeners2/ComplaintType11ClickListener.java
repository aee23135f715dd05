/*
 * Opens RaiseComplaintScreen as a service complaint of type "11", started through
 * ComplaintScreen's static instance with request code 100 so the result returns there. The
 * constructor argument is not stored.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public class ComplaintType11ClickListener implements View.OnClickListener {
    public ComplaintType11ClickListener(ComplaintScreen complaintScreen) {
    }

    @Override
    public void onClick(View view) {
        String type = String.valueOf(11);
        Intent intent = new Intent(ComplaintScreen.context, RaiseComplaintScreen.class);
        UiHelper.addBundleExtra("complaintType", type, "isService", true, intent);
        ComplaintScreen.instance.startActivityForResult(intent, 100);
    }
}
