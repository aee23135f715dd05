/*
 * Shows the AepsCharge deal rows passed in the "DealSheet" parcelable-list argument in a vertical
 * RecyclerView backed by DealSheetAdapter. The argument's size decides whether the list or the
 * empty-text view is visible. Without the argument, deals stays the initial empty list and neither
 * view's visibility is changed from the layout. All setup happens in onCreateView, which binds the
 * views and configures the list before attaching the adapter.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DealSheetAdapter;
import app.model.AepsCharge;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class DealSheetFragment extends Fragment {
    Activity activity;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DealSheetAdapter adapter;
    /**
     * Starts as an empty list so the adapter still receives a list when no argument is supplied.
     * When the argument is present, the argument's list replaces it.
     */
    ArrayList<AepsCharge> deals = new ArrayList<>();
    TextView emptyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aeps_deal_sheet, container, false);
        activity = getActivity();
        context = getActivity();
        recyclerView =  view.findViewById(R.id.rvDealsheet);
        final ProgressBar progressBar =  view.findViewById(R.id.pbLoader);
        LinearLayout parentLayout =  view.findViewById(R.id.llParent);
        emptyText =  view.findViewById(R.id.tvEmpty);
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("DealSheet")){
                deals = bundle.getParcelableArrayList("DealSheet");
                // A non-empty list shows the RecyclerView and hides the empty text, and an empty
                // list does the reverse.
                if (deals.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
        // Fixed size lets RecyclerView skip re-measuring itself when items change. Turning off
        // nested scrolling leaves scrolling to an enclosing scroll container.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DealSheetAdapter(activity, deals);
        recyclerView.setAdapter(adapter);
        return view;
    }

}
