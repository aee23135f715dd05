/*
 * Handles a tap in the complaint-type sheet by copying the picked type's id, name and isService
 * flag into RaiseComplaintActivity's static fields and label, then closing the sheet.
 */
package aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ItemClickSupport;
import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

public final class ComplaintTypeSelectListener implements ItemClickSupport.OnItemClickListener {
    public final ComplaintTypeSheet fragment;

    public ComplaintTypeSelectListener(ComplaintTypeSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        ComplaintTypeSheet sheet = this.fragment;
        // All three values are read from the sheet's list before dismiss, because the sheet's
        // onDismiss clears that list.
        String id = sheet.complaintTypes.get(position).id;
        String name = sheet.complaintTypes.get(position).name;
        boolean flag = sheet.complaintTypes.get(position).isService;
        RaiseComplaintActivity.complaintTypeId = id;
        RaiseComplaintActivity.complaintTypeView.setText(name);
        RaiseComplaintActivity.complaintTypeFlag = flag;
        sheet.dismiss();
    }
}
