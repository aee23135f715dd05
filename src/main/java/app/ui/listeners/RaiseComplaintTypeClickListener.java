/*
 * On tap, builds a complaint request dialog from the screen's loaded complaint type list, passes
 * the list as its only argument and shows it. A null or empty list makes the tap do nothing.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.ComplaintRequest;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Opens a dialog listing complaint types when the input is tapped.
 */
public final class RaiseComplaintTypeClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    public RaiseComplaintTypeClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        RaiseComplaintScreen ctx = screen;
        if (ctx.complaintTypes != null && !ctx.complaintTypes.isEmpty()) {
            // A new dialog is created on each tap and kept on the screen, replacing the previous
            // reference; unlike the add-complaint listener, no help-center flag is passed.
            ctx.complaintRequest = new ComplaintRequest();
            Bundle args = new Bundle();
            // Logs each complaint type name; the helper returns the next index
            for (int i = 0; i < ctx.complaintTypes.size(); ) {
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                        ctx.complaintTypes.get(i).complainTypeName, RaiseComplaintScreen.TAG, i, 1);
            }
            args.putSerializable("complaint_type_list", ctx.complaintTypes);
            ctx.complaintRequest.setArguments(args);
            ctx.complaintRequest.show(ctx.getSupportFragmentManager(), RaiseComplaintScreen.TAG);

        }
    }
}
