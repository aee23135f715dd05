/*
 * Click handler identical in effect to ComplaintTypeClickListener. With a non-null, non-empty
 * complaintTypes list, each click creates a new ComplaintTypeFragment, keeps it in the screen's
 * complaintTypeFragment field, passes the list as the serializable dataList argument and shows it.
 * With no types loaded the click is ignored.
 */
package app.bbps.complaint;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.bbps.fragment.ComplaintTypeFragment;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class ComplaintTypeFragmentListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View v) {
        RaiseComplaintScreen screen = this.screen;
        if (screen.complaintTypes != null && !screen.complaintTypes.isEmpty()) {
            screen.complaintTypeFragment = new ComplaintTypeFragment();
            Bundle bundle = new Bundle();
            // Only logs each type name; no state changes.
            for (int i = 0; i < screen.complaintTypes.size(); i++) {
                Log.e(RaiseComplaintScreen.TAG, "initView:getComplaintTypeName : " + screen.complaintTypes.get(i).name);
            }
            bundle.putSerializable("dataList", screen.complaintTypes);
            screen.complaintTypeFragment.setArguments(bundle);
            screen.complaintTypeFragment.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
        }
    }

    public ComplaintTypeFragmentListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
