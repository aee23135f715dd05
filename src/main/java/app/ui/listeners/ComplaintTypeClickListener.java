/*
 * On tap, builds a complaint type dialog from the activity's loaded list, passes the list and the
 * help-center flag as arguments, shows the dialog and then refreshes the activity's UI. While the
 * list is null or empty, a tap does nothing, so tapping before the types load has no effect.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.ComplaintTypeDialog;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Opens a dialog listing complaint types when the input is tapped.
 */
public final class ComplaintTypeClickListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    public ComplaintTypeClickListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddComplaintActivity ctx = activity;
        if (ctx.complaintTypes != null && !ctx.complaintTypes.isEmpty()) {
            // A new dialog instance is created on each tap and stored on the activity, replacing
            // any earlier reference.
            ctx.complaintTypeDialog = new ComplaintTypeDialog();
            Bundle args = new Bundle();
            // Logs each complaint type name; the helper returns the next index
            for (int i = 0; i < ctx.complaintTypes.size(); ) {
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                        ctx.complaintTypes.get(i).complainTypeName, AddComplaintActivity.TAG, i, 1);
            }
            args.putSerializable("complaint_type_list", ctx.complaintTypes);
            args.putBoolean("isHelpCenter", AddComplaintActivity.isHelpCenter);
            ctx.complaintTypeDialog.setArguments(args);
            ctx.complaintTypeDialog.show(ctx.getSupportFragmentManager(), AddComplaintActivity.TAG);
            ctx.updateUi();
        }
    }
}
