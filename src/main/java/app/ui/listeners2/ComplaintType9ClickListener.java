package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Opens RaiseComplaintScreen as a service complaint of type "9". The result returns to
 * ChipSearchFragment with request code 100.
 */
public class ComplaintType9ClickListener implements View.OnClickListener {
    public ComplaintType9ClickListener(ChipSearchFragment complaintScreen2) {
    }

    @Override
    public void onClick(View view) {
        String type = String.valueOf(9);
        Intent intent = new Intent(ChipSearchFragment.context, RaiseComplaintScreen.class);
        UiHelper.addBundleExtra("complaintType", type, "isService", true, intent);
        ChipSearchFragment.instance.startActivityForResult(intent, 100);
    }
}
