/*
 * Shows the complaint types in a bottom sheet and hands the chosen one to RaiseComplaintScreen
 * through that screen's static fields. The list comes from the "dataList" argument on each
 * onCreateView. A tap calls pick, which stores the type code and its enabled flag, shows the name,
 * resets any issue picked earlier and dismisses the sheet.
 */
package app.payment.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model2.OptionItem;

import in.co.gurupay.R;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the complaint types for the payment-acceptance complaint (argument "dataList"); a
 * tap puts the pick into RaiseComplaintScreen and closes the sheet.
 */
public class ComplaintTypeSheet extends BottomSheetDialogFragment {
    /**
     * Adapter's backing list, rebuilt from the arguments every time the view is created.
     */
    public List<OptionItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_complaint_type, container, false);
        // Cleared before refilling so that re-creating the view does not repeat types.
        items.clear();
        // Without arguments or a "dataList" entry the sheet just shows no rows.
        if (getArguments() != null && getArguments().getSerializable("dataList") != null) {
            items.addAll((List<OptionItem>) getArguments().getSerializable("dataList"));
        }
        RecyclerView recyclerView = view.findViewById(R.id.rv_bottom_sheet_complaint_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_bottom_sheet_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final OptionItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txtItemName)).setText(item.name);
                holder.itemView.setOnClickListener(v -> pick(item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return view;
    }

    public void pick(OptionItem item) {
        if (RaiseComplaintScreen.reasonEditText != null) {
            // The type's code and enabled flag are stored for the screen to use when the complaint
            // is sent.
            RaiseComplaintScreen.selectedTypeCode = item.code;
            RaiseComplaintScreen.selectedIsService = item.enabled;
            RaiseComplaintScreen.reasonEditText.setText(item.name);
            // A new type invalidates the issue chosen under the old one, so the issue id and the
            // issue text are both cleared.
            RaiseComplaintScreen.selectedIssueId = null;
            RaiseComplaintScreen.remarkEditText.setText("");
        }
        dismiss();
    }
}
