/*
 * Handles a tap in the issue-type sheet by storing the picked issue's code and name in
 * RaiseComplaintActivity's static field and label. It then dismisses the sheet, whose onDismiss
 * empties the list read here.
 */
package aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ItemClickSupport;
import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

public final class IssueTypeSelectListener implements ItemClickSupport.OnItemClickListener {
    public final IssueTypeSheet fragment;

    public IssueTypeSelectListener(IssueTypeSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        IssueTypeSheet sheet = this.fragment;
        String code = sheet.issueTypes.get(position).code;
        String name = sheet.issueTypes.get(position).name;
        RaiseComplaintActivity.issueTypeCode = code;
        RaiseComplaintActivity.issueTypeView.setText(name);
        sheet.dismiss();
    }
}
