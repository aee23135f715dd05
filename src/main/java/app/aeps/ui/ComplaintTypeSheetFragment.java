/*
 * Bottom sheet listing complaint types in a single column, taken from its "complaint_type_list"
 * argument. onCreate applies the dialog style and keeps the context that onCreateView later hands
 * to the adapter and layout manager. A tap goes to BankSelectListener, which looks up
 * complaintTypes by position, so that list and the adapter must hold the same items in the same
 * order. onDismiss empties the list once the sheet closes.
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

import app.aeps.ui.ComplaintTypeAdapter;
import app.model.ComplaintType;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class ComplaintTypeSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final String TAG = ComplaintTypeSheetFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public ComplaintTypeAdapter adapter;
    public Context context;
    /**
     * Starts empty from the constructor, is filled from the arguments in onCreateView and is
     * cleared in onDismiss.
     */
    public ArrayList<ComplaintType> complaintTypes;

    public ComplaintTypeSheetFragment() {
        complaintTypes = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        context = getContext();
        AepsPreferences preferences = new AepsPreferences(context);
        // The token and credential are read but not kept; this sheet sends no request.
        preferences.getUserToken();
        preferences.getUserRandom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_complaint_type, container, false);
        // Without arguments the list keeps its current content, which is empty on first creation
        // and after any dismiss.
        if (getArguments() != null) {
            complaintTypes.clear();
            // A missing "complaint_type_list" key returns null, and addAll then throws
            // NullPointerException.
            complaintTypes.addAll((ArrayList<ComplaintType>) getArguments().getSerializable("complaint_type_list"));
        }
        for (int i = 0; i < complaintTypes.size(); i++) {
            ComplaintType item = complaintTypes.get(i);
            String complaintType = item.name;
            Log.e(TAG, "complaintTypeList : " + i + " : " + complaintType);
        }
        new AepsMainFragment();
        adapter = new ComplaintTypeAdapter(context, complaintTypes);
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_complaint_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.obtain(recyclerView).listener = new BankSelectListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        complaintTypes.clear();
    }
}
