/*
 * Loads the biller categories with the user's bearer token and lists their names. Ids and names go
 * into two lists filled in step, so one row position selects both extras for BBPSFetchPayBills.
 * Replies that arrive after the fragment has left its activity are dropped. Otherwise either reply
 * path ends the loading state.
 */
package app.bbps.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.bbps.BbpsUrls;
import app.dmt.util.ResponseParser;
import app.print.ui.ApiClient;
import app.print.ui.PreferenceStore;
import app.response.ResponseListener;
import in.co.gurupay.R;
import in.lorvitor.app.bbps.activity.BBPSFetchPayBills;

/**
 * The bill categories of the BBPS home. A shimmer shows while the list loads; VisibilityToggleTask
 * then swaps it for the list. Picking a category opens BBPSFetchPayBills for it.
 */
public class LoadingScreen extends Fragment {
    public String tag = LoadingScreen.class.getSimpleName();
    public Context context;
    public ShimmerFrameLayout loadingView;
    public ListView contentView;
    /**
     * This list runs parallel with categoryNames, so one index holds one category's id and name.
     * The click handler relies on that.
     */
    public ArrayList<String> categoryIds = new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbps_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity serves as context for the request, toasts, adapter and intent, and
        // it is set before loadCategories runs.
        context = getActivity();
        loadingView = view.findViewById(R.id.sflLoading);
        contentView = view.findViewById(R.id.lvCategories);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Intent intent = new Intent(context, BBPSFetchPayBills.class);
                // The position indexes both lists directly. For example, the third row sends
                // categoryIds.get(2) and categoryNames.get(2).
                intent.putExtra("CategoryId", categoryIds.get(position));
                intent.putExtra("CategoryName", categoryNames.get(position));
                startActivity(intent);
            }
        });
        // The list is hidden and the shimmer started before the request, so no rows can be tapped
        // while loading.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadingView.startShimmer();
        loadCategories();
    }

    public void loadCategories() {
        // The new instance is discarded and made only for its constructor's effect, before the
        // static token getter is read.
        new PreferenceStore(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        ApiClient.sendRequest(context, BbpsUrls.billerCategoryListUrl, Request.Method.GET, "", new HashMap<String, String>(), headers,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // isAdded is false once the fragment has left its activity; the reply is
                        // then ignored, so no toast or view update runs without a host.
                        if (!isAdded()) {
                            return;
                        }
                        if (ResponseParser.isSuccess(response)) {
                            try {
                                // A parse error keeps the categories added before it. The adapter
                                // is still set, so the list may show only some rows, or none.
                                JSONArray array = new JSONArray(ResponseParser.getActionData(response));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    categoryIds.add(item.optString("biller_category_id"));
                                    categoryNames.add(item.optString("biller_category_name"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            contentView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, categoryNames));
                        } else {
                            // A failure reply leaves the list empty and only shows the server
                            // message.
                            Toast.makeText(context, ResponseParser.getErrorMessage(response), Toast.LENGTH_LONG).show();
                        }
                        // The toggle is posted after either branch, so the shimmer ends whether
                        // the reply succeeded or not.
                        contentView.post(new VisibilityToggleTask(LoadingScreen.this));
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()) {
                            return;
                        }
                        contentView.post(new VisibilityToggleTask(LoadingScreen.this));
                        // A null or empty error skips the toast, but the toggle above has already
                        // been posted.
                        if (error != null && !error.isEmpty()) {
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
