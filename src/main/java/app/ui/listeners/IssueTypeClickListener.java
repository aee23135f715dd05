/*
 * Each click builds a fresh HelpCenterFragment, stores it in the activity's helpCenterFragment
 * field and shows it through the support fragment manager under AddComplaintActivity.TAG. Its
 * arguments carry the activity's filtered issue mappings as "issue_type_list" and the static
 * isHelpCenter flag as "isHelpCenter".
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.HelpCenterFragment;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class IssueTypeClickListener implements View.OnClickListener {
   public final AddComplaintActivity activity;

   public IssueTypeClickListener(AddComplaintActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      AddComplaintActivity screen = this.activity;
      screen.getFilteredIssueMappings();
      screen.helpCenterFragment = new HelpCenterFragment();
      Bundle arguments = new Bundle();
      arguments.putSerializable("issue_type_list", screen.getFilteredIssueMappings());
      arguments.putBoolean("isHelpCenter", AddComplaintActivity.isHelpCenter);
      screen.helpCenterFragment.setArguments(arguments);
      screen.helpCenterFragment.show(screen.getSupportFragmentManager(), AddComplaintActivity.TAG);
   }
}
