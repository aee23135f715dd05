/*
 * Opens the complaint-entry screen on click, passing a fixed complaint type, isService true,
 * IS_HELP_CENTER false and an empty SCREENSHOT_PATH, with context and host activity taken from
 * AepsSupportFragment's static fields.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

public class ComplaintClickListener implements View.OnClickListener {
    public ComplaintClickListener(AepsSupportFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        String complaintType = String.valueOf(32);
        Context context = AepsSupportFragment.appContext;
        Intent intent = new Intent(context, AddComplaintActivity.class);


        Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", complaintType, "isService", true);
        bundle.putBoolean("IS_HELP_CENTER", false);
        bundle.putString("SCREENSHOT_PATH", "");

        intent.putExtras(bundle);

        // Started for a result, so the reply reaches the host activity's onActivityResult with
        // request code 100.
        AepsSupportFragment.hostActivity.startActivityForResult(intent, 100);
    }
}
