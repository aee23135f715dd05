/*
 * Lists recharge plans in a bottom sheet with the dialog style, or a No plans found line when the
 * list is empty. onCreateView builds a PlanAdapter over the list given at construction. It then
 * installs ItemSelectListener with that adapter and the sheet itself, so a tapped row can be
 * looked up in the adapter and the sheet reached from the listener.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;

import app.model.RechargePlan;
import app.response.ItemClickSupport;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Bottom sheet of recharge plans. It is shown under the tag of the field the picked amount goes to
 * (RechargeFragment.AMOUNT_TAG or DATA_TAG); ItemSelectListener fills that field and closes it.
 */
public class PlanSheet extends BottomSheetDialogFragment {
    public final ArrayList<RechargePlan> plans;
    public PlanAdapter adapter;

    public PlanSheet() {
        // The no-argument form, which the framework uses when it recreates the fragment, leaves
        // the list empty, so a recreated sheet shows only the empty text.
        this(new ArrayList<>());
    }

    public PlanSheet(ArrayList<RechargePlan> plans) {
        this.plans = plans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_issue_type, container, false);
        MaterialTextView emptyText = view.findViewById(R.id.txt_rv_bottom_sheet_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_bottom_sheet_issue_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlanAdapter(getContext(), plans);
        recyclerView.setAdapter(adapter);
        // Visibility is decided once, when the view is built; plans added to the list later do not
        // hide the empty text.
        emptyText.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText("No plans found");
        ItemClickSupport.get(recyclerView).listener = new ItemSelectListener(adapter, this);
        return view;
    }
}
