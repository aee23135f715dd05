/*
 * On tap, opens a new HelpCenterFragment over the add-complaint activity and stores it on the
 * activity. It passes the activity's filtered issue mappings under "issue_type_list" and the
 * static isHelpCenter flag.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.HelpCenterFragment;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class HelpCenterClickListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    @Override
    public final void onClick(View v) {
        AddComplaintActivity addComplaintActivity = this.activity;
        addComplaintActivity.getFilteredIssueMappings();
        addComplaintActivity.helpCenterFragment = new HelpCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("issue_type_list", addComplaintActivity.getFilteredIssueMappings());
        // The boolean is copied into the bundle at tap time, so later changes to isHelpCenter do
        // not reach a fragment that is already open.
        bundle.putBoolean("isHelpCenter", AddComplaintActivity.isHelpCenter);
        addComplaintActivity.helpCenterFragment.setArguments(bundle);
        addComplaintActivity.helpCenterFragment.show(
                addComplaintActivity.getSupportFragmentManager(),
                AddComplaintActivity.TAG
        );
    }

    public HelpCenterClickListener(AddComplaintActivity activity) {
        this.activity = activity;
    }
}
