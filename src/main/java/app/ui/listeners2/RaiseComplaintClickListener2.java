package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * The raise-complaint button of the card (micro-ATM) support tab: opens AddComplaintActivity for a
 * complaint about the service with id 19. The result comes back to the host activity under request
 * code 100.
 */
public class RaiseComplaintClickListener2 implements View.OnClickListener {

    public RaiseComplaintClickListener2(ComplaintSearchFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        String complaintType = String.valueOf(19);
        Intent intent = new Intent(ComplaintSearchFragment.appContext, AddComplaintActivity.class);
        Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", complaintType, "isService", true);
        bundle.putBoolean("IS_HELP_CENTER", false);
        bundle.putString("SCREENSHOT_PATH", "");
        intent.putExtras(bundle);
        ComplaintSearchFragment.hostActivity.startActivityForResult(intent, 100);
    }
}
