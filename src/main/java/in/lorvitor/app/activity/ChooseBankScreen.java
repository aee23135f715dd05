/*
 * onCreate shows a shimmer in place of an empty list and connects the search field and row taps to
 * listener classes that receive this activity. It then starts the GET for BANK_LIST_URL with
 * ChooseBankResponseCallback. banks, adapter, recyclerView and shimmerLayout are public, so the
 * callback and listeners, each holding this activity, can reach them.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.AppConstants;
import app.model.BankInfo;
import app.response.ApiClient;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;
import app.ui.listeners.BankAdapter;
import app.ui.listeners.BankSelectListener2;
import app.ui.listeners.ChooseBankResponseCallback;
import app.ui.listeners.ChooseBankSearchListener;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bank picker opened for a result (request 1565 from the registration form). The bank list is
 * fetched from the server; the search field filters it by name and a tap returns the bank under
 * the "Bank" extra.
 */
public class ChooseBankScreen extends AppCompatActivity {

    public String tag = ChooseBankScreen.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Starts empty and is handed to the adapter at construction, before any reply arrives.
     */
    public ArrayList<BankInfo> banks = new ArrayList<>();
    public BankAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_screen);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.rvBanks);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankAdapter(context, banks);
        recyclerView.setAdapter(adapter);
        // The list stays hidden and the shimmer keeps running; onCreate never reverses this, so
        // the switch is left to the code that was given this activity.
        recyclerView.setVisibility(View.GONE);

        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new ChooseBankSearchListener(this));

        // Row taps go through ItemClickSupport's listener field, not through the adapter.
        ItemClickSupport.get(recyclerView).listener = new BankSelectListener2(this);

        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.BANK_LIST_URL;
            Log.e(tag, "mURL: " + mURL);
            // The request's outcome is handled by ChooseBankResponseCallback. An exception while
            // building it is only printed, which leaves the shimmer running.
            ApiClient.request(context, mURL, Request.Method.GET, "", params, headers, new ChooseBankResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
