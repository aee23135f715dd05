/*
 * Bottom sheet that lists the complaint types passed under "complaint_type_list" for
 * AddComplaintActivity. onCreateView copies the types into complaintTypes and shows their names in
 * the same order, so a row position is also the index of its type. A tap writes the type id, the
 * service flag and the name into that activity's static fields and its type field, then dismisses
 * the sheet. onDismiss empties the list.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.model.AddComplaintType;
import in.co.gurupay.R;
import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Bottom sheet listing the complaint types passed under "complaint_type_list" for the add
 * complaint screen. Picking one sets that screen's complaint type, service flag and name and
 * closes the sheet.
 */
public class ComplaintTypeDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public static final String TAG = ComplaintTypeDialog.class.getSimpleName();
    public ArrayList<AddComplaintType> complaintTypes = new ArrayList<>();
    public ListView listView;

    public ComplaintTypeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_complaint_request, container, false);
        // Cleared first, so recreating the view does not list the types twice.
        complaintTypes.clear();
        if (getArguments() != null && getArguments().containsKey("complaint_type_list")) {
            complaintTypes.addAll((ArrayList<AddComplaintType>) getArguments().getSerializable("complaint_type_list"));
        }
        ArrayList<String> names = new ArrayList<>();
        // Same order as complaintTypes, so row positions map straight to entries.
        for (AddComplaintType type : complaintTypes) {
            names.add(type.complainTypeName);
        }
        listView = view.findViewById(R.id.lvComplaintTypes);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // position is a valid index into complaintTypes because the names were built from
                // it in order.
                AddComplaintType type = complaintTypes.get(position);
                // Takes complainTypeId, where the raise-complaint sheet uses typeId.
                AddComplaintActivity.complaintType = type.complainTypeId;
                AddComplaintActivity.isService = type.isService;
                AddComplaintActivity.selectedComplaintName = type.complainTypeName;
                // Writes to the activity's static field, which must be set before a row is tapped.
                AddComplaintActivity.complaintTypeField.setText(type.complainTypeName);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Emptied on close; onCreateView reloads the types from the arguments.
        complaintTypes.clear();
    }
}
