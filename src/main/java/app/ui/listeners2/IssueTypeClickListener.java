package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport.OnItemClickListener;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Row click in the issue type sheet: the picked issue's id goes to the raise complaint screen,
 * its name into the issue field, and the sheet closes.
 */
public final class IssueTypeClickListener implements OnItemClickListener {
    public final IssueTypeBottomSheet sheet;

    public IssueTypeClickListener(IssueTypeBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        // Values are read before dismiss(), since onDismiss empties issueTypes.
        String id = sheet.issueTypes.get(position).issueId;
        String name = sheet.issueTypes.get(position).name;
        // The submit sends issueType as the issue id (issueId it refills from the complaint type).
        RaiseComplaintScreen.issueId = id;
        RaiseComplaintScreen.issueType = id;
        RaiseComplaintScreen.issueTypeField.setText(name);
        sheet.dismiss();
    }
}
