/*
 * Shows a searchable list of banks to pick from. The list comes from cache entry 42 when that
 * exists; otherwise a GET request is sent with the stored token and credential. Cached JSON is
 * turned into BankItem objects, shown through BankListAdapter, and the list replaces the shimmer
 * placeholder. Failures end the screen with RESULT_CANCELED and a "message" extra, which matches
 * what AepsActivity reads for request 101. The network response, search typing and row taps are
 * each handed to a listener class that receives this activity.
 */
package in.lorvitor.app.aeps.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.NetworkUtils;
import app.aeps.adapters.BankListAdapter;
import app.cache.CacheStore;
import app.aeps.listeners.BankListResponseCallback;
import app.aeps.listeners.BankSearchListener;
import app.aeps.listeners.BankSelectListener;
import app.model.BankItem;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ItemClickSupport;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    public BankListAdapter adapter;
    public SearchView searchView;
    /**
     * Filled in onCreate only from the cached response; the adapter wraps this list.
     */
    public List<BankItem> banks = new ArrayList<>();
    public ShimmerFrameLayout shimmerLayout;
    public CacheStore cache;
    /**
     * Null means there is no cached bank list, which sends the network request instead.
     */
    public String cachedBanks = null;
    /**
     * Both are read from the preferences that AepsActivity and ChannelEkycActivity write with
     * setUserToken and setUserRandom.
     */
    public String token;
    public String dataCred;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        context = BankListActivity.this;
        AepsPreferences prefs = new AepsPreferences(this);
        token = prefs.getUserToken();
        dataCred = prefs.getUserRandom();
        recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        // The list stays hidden behind the shimmer placeholder until data is shown or the screen
        // closes.
        recyclerView.setVisibility(View.GONE);
        shimmerLayout = findViewById(R.id.aeps_shimmer_lyt);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        cache = new CacheStore(context);
        cachedBanks = cache.getCacheData(42);
        if(cachedBanks != null){
            try {
                // The parsed cache must be a JSON object holding an action_data array. Each entry
                // needs bank_id, bank_name and bank_logo, and a missing key sends that entry to
                // the catch below.
                String data = ServiceResponseParser.getResponseData(cachedBanks);
                JSONObject dataJson = new JSONObject(data);
                JSONArray action_data = dataJson.getJSONArray("action_data");
                for(int i = 0; i < action_data.length(); i++){
                    try {
                        JSONObject object = action_data.getJSONObject(i);
                        String bankId = object.getString("bank_id");
                        String bankName = object.getString("bank_name");
                        String bankLogo = object.getString("bank_logo");
                        banks.add(new BankItem(bankName, bankId, bankLogo));
                    } catch (JSONException e) {
                        if(shimmerLayout.isShimmerStarted()){
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        e.printStackTrace();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("message",  getResources().getString(R.string.something_wrong));
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }
                // The adapter is built once after the loop, so an empty action_data array gives an
                // empty list.
                adapter = new BankListAdapter(context, banks);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The placeholder is swapped for the list only while the shimmer is running, so a
                // repeated swap does nothing.
                if(shimmerLayout.isShimmerStarted()){
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            catch(Exception e){
                e.printStackTrace();
                if(shimmerLayout.isShimmerStarted()){
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Any failure in reading the cache closes the screen with the generic error
                // message.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("message",  getResources().getString(R.string.something_wrong));
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
        else {
            Log.e("BankListActivity", "initView: Cache NULL" );
            try {
                HashMap<String, String> headers = new HashMap<>();
                // Sends the bearer token and the credential header; no query parameters are added.
                headers.put("Authorization", "Bearer " + token);
                headers.put("x-data-enc-cred", dataCred);
                HashMap<String, String> params = new HashMap<>();
                String mURL = "https://payments.example/api/aeps/get-all-banks";
                Log.e("BankListActivity", "mURL: " + mURL);
                // When offline, the screen closes at once with the no-internet message and no
                // request is sent.
                if(NetworkUtils.isConnected(context)){
                    // The response goes to BankListResponseCallback, which gets this activity; on
                    // this path onCreate leaves the shimmer running.
                    RequestSender.sendJsonRequest(context, mURL, Request.Method.GET,
                            "",
                            params, headers, new BankListResponseCallback(BankListActivity.this));
                }
                else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("message",  getResources().getString(R.string.no_internet));
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                if(shimmerLayout.isShimmerStarted()){
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("message",  getResources().getString(R.string.something_wrong));
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
        // Search setup runs on every path, including those that have already called finish().
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.mSearch);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // The search view opens expanded, and its focus is then cleared.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new BankSearchListener(BankListActivity.this));
        // Row taps are routed through ItemClickSupport on the recycler to BankSelectListener.
        ItemClickSupport.obtain(recyclerView).listener = new BankSelectListener(BankListActivity.this);
    }
}
