/*
 * Bottom sheet that lists the complaint types passed under "complaint_type_list". onCreateView
 * copies those types into complaintTypes and shows their names in the same order, so a row
 * position is also the index of its type. A tap writes the chosen type into RaiseComplaintScreen's
 * static fields and its type field, then dismisses the sheet. onDismiss empties the list.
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

import app.model.ComplainTypeDetail;
import in.co.gurupay.R;
import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Bottom sheet listing the complaint types passed under "complaint_type_list". Picking one sets
 * the raise complaint screen's complaint type (id, type id, service flag and field text) and
 * closes the sheet.
 */
public class ComplaintRequest extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public static final String TAG = ComplaintRequest.class.getSimpleName();
    public ArrayList<ComplainTypeDetail> complaintTypes = new ArrayList<>();
    public ListView listView;

    public ComplaintRequest() {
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
        // Cleared first, so recreating the view does not add the types a second time.
        complaintTypes.clear();
        if (getArguments() != null && getArguments().containsKey("complaint_type_list")) {
            complaintTypes.addAll((ArrayList<ComplainTypeDetail>) getArguments().getSerializable("complaint_type_list"));
        }
        ArrayList<String> names = new ArrayList<>();
        // Names follow the list order, which keeps the adapter rows and complaintTypes aligned.
        for (ComplainTypeDetail type : complaintTypes) {
            names.add(type.complainTypeName);
        }
        listView = view.findViewById(R.id.lvComplaintTypes);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // position indexes complaintTypes directly because of that shared order.
                ComplainTypeDetail type = complaintTypes.get(position);
                // Both complaintId and complaintType get the typeId.
                RaiseComplaintScreen.complaintId = type.typeId;
                RaiseComplaintScreen.complaintType = type.typeId;
                RaiseComplaintScreen.isService = type.isService;
                // Uses the static field on the screen; the screen must have set it before a row is
                // tapped.
                RaiseComplaintScreen.complaintTypeField.setText(type.complainTypeName);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The types are passed in again through the arguments on each onCreateView.
        complaintTypes.clear();
    }
}
