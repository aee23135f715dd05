/*
 * Finishes the profile dashboard activity when its bound view is clicked; nothing is checked or
 * saved first.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.ProfileDashboardActivity;

public final class ProfileCloseListener implements View.OnClickListener {
    public final ProfileDashboardActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public ProfileCloseListener(ProfileDashboardActivity activity) {
        this.activity = activity;
    }
}
