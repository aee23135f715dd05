/*
 * Opens the complaint screen as a service complaint, with help-centre mode off and an empty
 * screenshot path, and expects a result back on the party screen's activity.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

public class ComplaintClickListener2 implements View.OnClickListener
{
    public ComplaintClickListener2(PartyFragment fragment)
    {

    }

    @Override
    public void onClick(View v)
    {
        String complaintType = String.valueOf(30);

        // The context and activity come from static fields of PartyFragment, not from the
        // constructor argument.
        Intent intent = new Intent(PartyFragment.context, AddComplaintActivity.class);
        Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", complaintType, "isService", true);
        bundle.putBoolean("IS_HELP_CENTER", false);
        bundle.putString("SCREENSHOT_PATH", "");
        intent.putExtras(bundle);
        PartyFragment.activity.startActivityForResult(intent, 100);
    }
}
