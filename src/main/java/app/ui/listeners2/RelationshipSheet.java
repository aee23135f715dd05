/*
 * Bottom sheet that lists the ListItem entries passed in its "DataList" argument through a
 * DataAdapter, with a search box and a no-data message. onCreateView wires the views and then
 * hands the work to helper classes: RelationshipItemClickListener for taps, SearchTextWatcher for
 * typing, ShowListRunnable after 200 ms and AdapterRefreshTask after 400 ms, so the first of these
 * runs before the second. Each helper receives the sheet itself and works on its public fields.
 */
package app.ui.listeners2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.util.ArrayList;

import app.adapter.DataAdapter;
import app.model.ListItem;
import app.model.SelectionListener;
import app.response.ItemClickSupport;
import app.ui.util.UiHelper;

public class RelationshipSheet extends BottomSheetDialogFragment {

    public EditText search;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerFrameLayout;
    /** The same shimmer under the name AdapterRefreshTask uses. */
    public ShimmerFrameLayout shimmerLayout;
    public MaterialTextView tvNoData;

    /**
     * Starts empty and is replaced only when the arguments carry "DataList".
     */
    public ArrayList<ListItem> dataList = new ArrayList<>();
    public DataAdapter adapter;
    public Context context;
    public SelectionListener listener;

    /**
     * The framework re-creates fragments through this no-argument constructor, and a listener or
     * context given to the other constructors is not restored then.
     */
    public RelationshipSheet() {
    }

    public RelationshipSheet(final SelectionListener listener) {
        this.listener = listener;
    }

    /** Opened with the caller's Context; a SelectionListener can be set on listener afterwards. */
    public RelationshipSheet(final Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogStyle is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.bottom_sheet_relationship_saving_account, container, false);

        // The attached context replaces any context passed to the constructor.
        context = getContext();
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("DataList")) {
            dataList = bundle.getParcelableArrayList("DataList");
        }

        adapter = new DataAdapter(context, dataList);

        tvNoData = view.findViewById(R.id.tvBillerBottomSheetNoDataTitle);
        search = view.findViewById(R.id.etSearch);
        shimmerFrameLayout = view.findViewById(R.id.biller_bottom_sheet_shimmer_lyt);
        shimmerLayout = shimmerFrameLayout;

        recyclerView = view.findViewById(R.id.rv_bottom_sheet_mobile_operator);
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setAdapter(adapter);

        // With no items, the shimmer is stopped and hidden only if it is running, and the list is
        // replaced by "No Relationship Found".
        if (dataList.isEmpty()) {
            if (shimmerFrameLayout.isShimmerStarted()) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("No Relationship Found");
        }

        // Item taps are routed through the listener field of this RecyclerView's ItemClickSupport.
        ItemClickSupport.get(recyclerView).listener = new RelationshipItemClickListener(this);

        try {
            // Both runnables are posted on a Handler for the current thread's looper, so they run
            // after onCreateView has returned and the views exist.
            new Handler().postDelayed(new AdapterRefreshTask(this), 400);
        } catch (Exception e) {
            e.printStackTrace();
        }

        search.addTextChangedListener(new SearchTextWatcher(this));

        new Handler().postDelayed(new ShowListRunnable(this), 200);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
