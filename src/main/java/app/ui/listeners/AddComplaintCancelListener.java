package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class AddComplaintCancelListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    public AddComplaintCancelListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Result code 0 equals Activity.RESULT_CANCELED, telling the caller that no complaint was
        // added.
        activity.setResult(0);
        activity.finish();
    }
}
