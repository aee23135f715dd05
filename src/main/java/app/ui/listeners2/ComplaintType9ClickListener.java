package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Opens RaiseComplaintScreen as a service complaint of type "9". The result returns to
 * ComplaintScreen2 with request code 100.
 */
public class ComplaintType9ClickListener implements View.OnClickListener {
    public ComplaintType9ClickListener(ComplaintScreen2 complaintScreen2) {
    }

    @Override
    public void onClick(View view) {
        String type = String.valueOf(9);
        Intent intent = new Intent(ComplaintScreen2.context, RaiseComplaintScreen.class);
        UiHelper.addBundleExtra("complaintType", type, "isService", true, intent);
        ComplaintScreen2.instance.startActivityForResult(intent, 100);
    }
}
