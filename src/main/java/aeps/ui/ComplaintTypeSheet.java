/*
 * Bottom sheet that lists the complaint types passed in its arguments. A tap goes to
 * ComplaintTypeSelectListener, which publishes the choice and dismisses the sheet. One list
 * instance is shared with the adapter and the listener. It is refilled from the arguments in
 * onCreateView and emptied in onDismiss, so each showing starts again from the arguments.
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

import aeps.adapter.ComplaintTypeAdapter;
import aeps.model.ComplaintType;
import app.api.CredentialsHolder;
import app.api.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class ComplaintTypeSheet extends BottomSheetDialogFragment {

    /**
     * The same instance is handed to the adapter and read by the click listener. It is cleared in
     * place and never replaced, so both keep seeing the current contents.
     */
    public ArrayList<ComplaintType> complaintTypes = new ArrayList<>();
    public static final String tag = ComplaintTypeSheet.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public ComplaintTypeAdapter adapter;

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
        View v = inflater.inflate(R.layout.bottom_sheet_complaint_type, container, false);
        if (getArguments() != null) {
            // Clearing first stops a recreated view from appending a second copy. When arguments
            // exist they must carry the list under this key, because addAll throws on null.
            complaintTypes.clear();
            complaintTypes.addAll((ArrayList<ComplaintType>) getArguments().getSerializable("complaint_type_list"));
        }
        for (int i = 0; i < complaintTypes.size(); i++) {
            ComplaintType type = complaintTypes.get(i);
            Log.e(tag, "complaintTypeList : " + i + " : " + type.name);
        }
        new AadhaarPayFragment();
        adapter = new ComplaintTypeAdapter(context, complaintTypes);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_bottom_sheet_complaint_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setAdapter(adapter);

        ItemClickSupport itemClickSupport = ItemClickSupport.of(recyclerView);
        // Taps are routed through the listener field of the support object attached to this
        // RecyclerView. The listener needs this sheet to read the list and to dismiss it.
        itemClickSupport.onItemClickListener = new ComplaintTypeSelectListener(this);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        complaintTypes.clear();
    }
}
