/*
 * Shows a searchable list of banks passed in through the "DataList" extra. The list stays hidden
 * behind a shimmer placeholder until a posted BankListRefresher runs. A SearchView forwards its
 * query text to BankListSearchListener, and taps on rows go to BankSelectListener. Both listeners
 * and the refresher are given this activity, so they work on its public fields such as bankList,
 * adapter and recyclerView.
 */
package in.lorvitor.app.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.listeners.BankListSearchListener;
import app.ui.listeners.BankListRefresher;
import app.ui.listeners.BankSelectListener;
import in.lorvitor.app.activity.BankListAdapter;
import app.model.BankInfo2;
import app.response.AppUtils;
import app.response.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class BankListScreen extends AppCompatActivity {
    public Context context;
    public SearchView searchView;
    /**
     * Starts as an empty list and is replaced by the parcelable list from the "DataList" extra
     * when that key is present.
     */
    public ArrayList<BankInfo2> bankList = new ArrayList<>();
    public BankListAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list_screen);
        context = this;

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey("DataList")) {
                bankList = extra.getParcelableArrayList("DataList");
            }
        }
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        // The list starts hidden while the shimmer placeholder shows.
        recyclerView.setVisibility(View.GONE);
        shimmerLayout = findViewById(R.id.aeps_shimmer_lyt);
        shimmerLayout.setVisibility(View.VISIBLE);
        // postDelayed with a delay of 0 queues BankListRefresher to run after onCreate returns,
        // instead of running it inline.
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new BankListRefresher(this), 0);

        AppUtils.showKeyboard(this);

        //get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.mSearch);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // setIconified(false) right after setIconifiedByDefault(true) opens the search field
        // expanded. clearFocus followed by requestFocusFromTouch then settles which view holds
        // focus.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new BankListSearchListener(this));

        ItemClickSupport.get(recyclerView).listener = new BankSelectListener(this);
    }
}
