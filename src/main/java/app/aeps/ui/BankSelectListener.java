/*
 * When a row in the complaint-type bottom sheet is tapped, copies that row's id, name and active
 * flag into RaiseComplaintActivity's static complaintType, the complaintTypeEdit text box and
 * isService, then closes the sheet. ComplaintTypeSheetFragment installs it through
 * ItemClickSupport.
 */
package app.aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aeps.util.ItemClickSupport;
import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

/**
 * Click handler for ComplaintTypeSheetFragment; position indexes complaintTypes, the same list
 * the adapter shows.
 */
public final class BankSelectListener implements ItemClickSupport.OnItemClickListener {
    public final ComplaintTypeSheetFragment owner;

    public BankSelectListener(ComplaintTypeSheetFragment complaintTypeSheetFragment) {
        this.owner = complaintTypeSheetFragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        ComplaintTypeSheetFragment complaintTypeSheetFragment = this.owner;
        String id = complaintTypeSheetFragment.complaintTypes.get(position).id;
        String name = complaintTypeSheetFragment.complaintTypes.get(position).name;
        // active is a boxed Boolean unboxed into a primitive here, so a ComplaintType built with a
        // null active throws NullPointerException before anything is written.
        boolean active = complaintTypeSheetFragment.complaintTypes.get(position).active;
        RaiseComplaintActivity.complaintType = id;
        RaiseComplaintActivity.complaintTypeEdit.setText(name);
        RaiseComplaintActivity.isService = active;
        // All reads come before dismiss(), because the sheet's onDismiss empties complaintTypes.
        complaintTypeSheetFragment.dismiss();
    }
}
