/*
 * Shows the issues passed in "dataList" by their reference text. A tap puts that text into the
 * issue input and the item's itemType into RaiseComplaintScreen.issueId, then closes the sheet.
 */
package app.bbps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.model2.ItemDetails;
import in.co.gurupay.R;
import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

/**
 * Lists the issues of the chosen complaint type ("dataList"); the picked one goes into the
 * raise-complaint form.
 */
public class IssueFragment extends BottomSheetDialogFragment {
    public ArrayList<ItemDetails> items = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_bbps_pick_list, container, false);
        // With no arguments or no list under the key, the sheet opens empty rather than failing on
        // a null list.
        if (getArguments() != null && getArguments().getSerializable("dataList") != null) {
            items = (ArrayList<ItemDetails>) getArguments().getSerializable("dataList");
        }
        ArrayList<String> names = new ArrayList<>();
        for (ItemDetails item : items) {
            // Names are added in list order, so a clicked row's position indexes the same entry in
            // items.
            names.add(item.reference);
        }
        ListView listView = view.findViewById(R.id.lvPickList);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                ItemDetails picked = items.get(position);
                RaiseComplaintScreen.issueInput.setText(picked.reference);
                // The id kept for the complaint is itemType, while the visible text is reference.
                // ComplaintTypeFragment clears both when the type changes.
                RaiseComplaintScreen.issueId = picked.itemType;
                dismiss();
            }
        });
        return view;
    }
}
