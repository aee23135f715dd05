/*
 * Bottom sheet listing issue types from its "issue_type_list" argument, with a text placeholder
 * when that list is empty. onCreate sets the dialog style and stores the context used by
 * onCreateView. onCreateView fills issueTypes, builds the single-column list and then chooses
 * between list and placeholder. Taps go to ComplaintTypeClickListener, which indexes issueTypes by
 * position, and onDismiss empties the list.
 */
package app.aeps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.aeps.ui.IssueTypeAdapter;
import app.model.IssueType;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class IssueTypeSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final String TAG = IssueTypeSheetFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public IssueTypeAdapter adapter;
    public Context context;
    public MaterialTextView emptyText;
    public ArrayList<IssueType> issueTypes;

    public IssueTypeSheetFragment() {
        issueTypes = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        context = getContext();
        AepsPreferences preferences = new AepsPreferences(context);
        preferences.getUserToken();
        preferences.getUserRandom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_issue_type, container, false);

        // With no arguments the list keeps its prior content: empty on first creation and after
        // any dismiss, which leads to the placeholder below.
        if (getArguments() != null) {
            issueTypes.clear();
            // A missing key returns null, and addAll then throws NullPointerException.
            issueTypes.addAll((ArrayList<IssueType>) getArguments().getSerializable("issue_type_list"));
        }
        for (int i = 0; i < issueTypes.size(); i++) {
            IssueType item = issueTypes.get(i);
            String complaintType = item.name;
            Log.e(TAG, "issueTypeList : " + i + " : " + complaintType);
        }
        new AepsMainFragment();
        adapter = new IssueTypeAdapter(context, issueTypes);
        emptyText = view.findViewById(R.id.txt_rv_bottom_sheet_empty);
        // Defaults to showing the list; the empty check further down is the one place that flips
        // this.
        emptyText.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_issue_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        // Checked after the adapter is set, so an empty list still gets an adapter and the click
        // listener; the message then takes the list's place.
        if(issueTypes.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            String msg = "No issue type found against complaint type.";
            emptyText.setText(msg);
        }
        ItemClickSupport.obtain(recyclerView).listener = new ComplaintTypeClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        issueTypes.clear();
    }
}
