/*
 * Opens the add-complaint screen on tap, filing a service complaint of fixed type "27" that is
 * marked as not from the help center and has an empty screenshot path. The constructor argument is
 * not kept: the context and the launching fragment come from ComplaintFragment's static fields,
 * and the result returns under request code 100.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

import app.ui.util.UiHelper;

public class AddComplaintClickListener implements View.OnClickListener {

    public AddComplaintClickListener(ComplaintFragment complaintFragment) {
    }

    @Override
    public void onClick(View v) {

        String complaintType = String.valueOf(27);
        String title = ComplaintFragment.title;

        Intent intent = new Intent(ComplaintFragment.context, AddComplaintActivity.class);

        Bundle bundle = UiHelper.createBundle("complaintType", complaintType, "isService", true);
        bundle.putBoolean("IS_HELP_CENTER", false);
        bundle.putString("SCREENSHOT_PATH", "");

        intent.putExtras(bundle);
        ComplaintFragment.instance.startActivityForResult(intent, 100);
    }
}
