/*
 * Reads the issue list and help center flag from the arguments into issueTypes, and shows the
 * empty message when no issue came in. The adapter's rows and the click handler both index that
 * one list, so a row's position is also its index in issueTypes. A click copies the picked issue
 * into static fields of AddComplaintActivity and closes the sheet; dismissing empties the list,
 * which onCreateView refills from the arguments.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;

import app.model.IssueMapping;
import app.response.ItemClickSupport;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;
import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Bottom sheet of the add complaint screen listing the issue types passed under "issue_type_list".
 * "isHelpCenter" tells whether the complaint is raised from the help center, where each row shows
 * the service the issue belongs to. Picking a row fills the screen's issue type field.
 */
public class HelpCenterFragment extends BottomSheetDialogFragment {
    public static final String TAG = HelpCenterFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public MaterialTextView emptyText;
    public ArrayList<IssueMapping> issueTypes = new ArrayList<>();
    public boolean isHelpCenter = false;

    public HelpCenterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_issue_type, container, false);
        if (getArguments() != null) {
            // Clearing first stops a re-created view from adding the same rows on top of the
            // earlier ones.
            issueTypes.clear();
            ArrayList<IssueMapping> list = (ArrayList<IssueMapping>) getArguments().getSerializable("issue_type_list");
            if (list != null) {
                issueTypes.addAll(list);
            }
            // A missing key leaves this false, so the rows show only issue names.
            isHelpCenter = getArguments().getBoolean("isHelpCenter", false);
        }
        emptyText = view.findViewById(R.id.txt_rv_bottom_sheet_empty);
        emptyText.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_issue_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter reads issueTypes each time it binds, so with an empty list it reports zero
        // rows while the empty message takes their place.
        recyclerView.setAdapter(new IssueMappingAdapter());
        if (issueTypes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No issue type found against complaint type.");
        }
        // Position comes from the same list the adapter binds: tapping the third row reads
        // issueTypes.get(2).
        ItemClickSupport.get(recyclerView).listener = (rv, position, v) -> {
            IssueMapping picked = issueTypes.get(position);
            AddComplaintActivity.selectedIssueId = picked.issueId;
            AddComplaintActivity.selectedIssueName = picked.issueName;
            // The submit sends this as the issue id.
            AddComplaintActivity.selectedServiceName = picked.issueId;
            AddComplaintActivity.issueTypeField.setText(picked.issueName);
            dismiss();
        };
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The list is emptied only here; when arguments are present, onCreateView fills it again
        // the next time the sheet is shown.
        issueTypes.clear();
    }

    /** One row per issue: its name, followed by the service name for the help center. */
    public class IssueMappingAdapter extends RecyclerView.Adapter<IssueMappingAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            IssueMapping item = issueTypes.get(position);
            // With the flag on, an issue "A" under service "B" shows as "A (B)"; a null or empty
            // service name falls back to the issue name alone.
            if (isHelpCenter && item.serviceName != null && !item.serviceName.isEmpty()) {
                holder.name.setText(item.issueName + " (" + item.serviceName + ")");
            } else {
                holder.name.setText(item.issueName);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows issueTypes directly, so clearing the list on dismiss leaves
            // the adapter with no rows.
            return issueTypes.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public MaterialTextView name;

            public ItemHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txtItemName);
            }
        }
    }
}
