/*
 * Bottom sheet that lists complaint issue types, taken from the "issue_type_list" argument, in a
 * RecyclerView. When there are none it shows an empty message instead, and item clicks go to an
 * IssueTypeClickListener. The list is refilled on each onCreateView and cleared on dismiss.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IssueTypeAdapter;
import app.model.ComplainIssue;
import app.response.ItemClickSupport;
import app.ui.util.UiHelper;

import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.util.ArrayList;

public class IssueTypeBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Log tag used when each issue type entry is logged.
     */
    public static final String TAG = IssueTypeBottomSheet.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Starts empty and is filled from the arguments; it stays empty if no arguments were set.
     */
    public ArrayList<ComplainIssue> issueTypes = new ArrayList<>();
    public IssueTypeAdapter adapter;
    public Context context;
    public MaterialTextView emptyText;

    public IssueTypeBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        // onCreate runs before onCreateView, so context is set before the adapter and layout
        // manager use it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_issue_type, container, false);
        if (getArguments() != null) {
            // Clearing first keeps a recreated view from doubling the entries.
            issueTypes.clear();
            // The unchecked cast assumes the argument was stored as a serializable ArrayList of
            // ComplainIssue.
            issueTypes.addAll((ArrayList<ComplainIssue>) getArguments().getSerializable("issue_type_list"));
        }
        // x is advanced inside the body by appendLogAndSum, not in the loop header.
        for (int x = 0; x < issueTypes.size(); ) {
            ComplainIssue issueType = issueTypes.get(x);
            // Logs the entry and returns the next index.
            x = UiHelper.appendLogAndSum(UiHelper.appendStringIntString("issueTypeList : ", x, " : "), issueType.name, TAG, x, 1);
        }
        adapter = new IssueTypeAdapter(context, issueTypes);
        emptyText = (MaterialTextView) view.findViewById(R.id.txt_rv_bottom_sheet_empty);
        // By default the empty text is hidden and the list shown; the empty check below reverses
        // this.
        emptyText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_bottom_sheet_issue_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        // The check runs after the adapter is set, so an empty list still gets an adapter.
        if (issueTypes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No issue type found against complaint type.");
        }
        // The listener is assigned through ItemClickSupport's public field for this RecyclerView.
        ItemClickSupport.get(recyclerView).listener = new IssueTypeClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing on dismiss empties the list the adapter was built with; a reopened view refills
        // it from the arguments.
        issueTypes.clear();
    }
}
