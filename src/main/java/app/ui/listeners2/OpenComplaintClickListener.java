/*
 * Opens AddComplaintActivity as a help-center complaint, with an empty complaint type, isService
 * false, IS_HELP_CENTER true and an empty screenshot path.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.activity.AddComplaintActivity;

public class OpenComplaintClickListener implements View.OnClickListener {
    public final ComplaintListFragment host;

    public OpenComplaintClickListener(ComplaintListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent createComplaintIntent = new Intent(host.getActivity(), AddComplaintActivity.class);
        Bundle args = UiHelper.buildStringBoolBundle("complaintType", "", "isService", false);
        args.putBoolean("IS_HELP_CENTER", true);
        args.putString("SCREENSHOT_PATH", "");
        createComplaintIntent.putExtras(args);
        // Request code 100 is what the host fragment's onActivityResult receives when the
        // complaint screen returns.
        host.startActivityForResult(createComplaintIntent, 100);
    }
}
