/*
 * Bottom sheet that shows the issue types passed in its arguments, or a message when there are
 * none. A tap goes to IssueTypeSelectListener, which records the choice and dismisses the sheet.
 * The list is shared with the adapter and the listener, refilled in onCreateView and cleared in
 * onDismiss. onCreate runs first and sets the context used by the adapter and the layout manager.
 */
package aeps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;

import aeps.adapter.IssueTypeAdapter;
import aeps.model.ComplaintIssue;
import app.api.CredentialsHolder;
import app.api.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class IssueTypeSheet extends BottomSheetDialogFragment {

    /**
     * Cleared in place rather than replaced, so the adapter built in onCreateView keeps working on
     * the same instance.
     */
    public ArrayList<ComplaintIssue> issueTypes = new ArrayList<>();
    public static final String tag = IssueTypeSheet.class.getSimpleName();
    public MaterialTextView emptyText;
    public Context context;
    public RecyclerView recyclerView;
    public IssueTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        context = getContext();
        CredentialsHolder holder = new CredentialsHolder(context);
        holder.loadCredentials();
        holder.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_issue_type, container, false);
        if (getArguments() != null) {
            // When arguments exist they must hold a list under issue_type_list. Clearing first
            // stops a recreated view from duplicating entries.
            issueTypes.clear();
            issueTypes.addAll((ArrayList<ComplaintIssue>) getArguments().getSerializable("issue_type_list"));
        }
        for (int i = 0; i < issueTypes.size(); i++) {
            ComplaintIssue type = issueTypes.get(i);
            Log.e(tag, "issueTypeList : " + i + " : " + type.name);
        }
        new AadhaarPayFragment();
        adapter = new IssueTypeAdapter(context, issueTypes);
        emptyText = (MaterialTextView) v.findViewById(R.id.txt_rv_bottom_sheet_empty);
        // On every view creation, visibility is reset to list shown and message hidden, before the
        // empty check below can flip it.
        emptyText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_bottom_sheet_issue_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);

        // With zero issue types the RecyclerView is hidden and the message takes its place. Click
        // support is still attached, but there are no rows to tap.
        if (issueTypes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No issue type found against complaint type.");
        }

        ItemClickSupport itemClickSupport = ItemClickSupport.of(recyclerView);
        itemClickSupport.onItemClickListener = new IssueTypeSelectListener(this);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        issueTypes.clear();
    }
}
