/*
 * Sets up the account list screen in onCreateView and starts the single request there. Every view
 * field is assigned before loadResults runs, and SearchResponseListener receives the same fragment
 * whose views it updates. The adapter is built over the items list. The shimmer runs from view
 * creation, and the error panel starts hidden. showError only fills the panel and leaves its
 * visibility to the caller.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.ResultsAdapter;
import app.model.BankAccount;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's bank accounts as a list. The list is fetched with the stored bearer token when the
 * view is created; SearchResponseListener fills it, or shows the empty/error panel.
 */
public class SearchResultsFragment extends Fragment {

    public static final String TAG = SearchResultsFragment.class.getSimpleName();

    public Context context;
    /**
     * Initialised at construction, so the adapter is given a non-null list even before any reply.
     */
    public ArrayList<BankAccount> items = new ArrayList<>();
    public ResultsAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubtitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        recyclerView = view.findViewById(R.id.rvResults);
        shimmerLayout = view.findViewById(R.id.results_shimmer_layout);
        errorLayout = view.findViewById(R.id.ll_error);
        // The error image and both texts are looked up inside the error panel rather than the
        // whole view.
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitle = errorLayout.findViewById(R.id.labelErrorSubTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Uses getActivity here, while the layout manager uses the context stored in onAttach.
        adapter = new ResultsAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        // Starts with the error panel hidden and the shimmer running. loadResults is called last,
        // so every view field is set before the request goes out.
        errorLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        loadResults(this);
        return view;
    }

    /** Asks for the user's bank accounts; the reply goes to SearchResponseListener. */
    public static void loadResults(SearchResultsFragment fragment) {
        try {
            // The store is constructed with the fragment's context before the static token read
            // below; the instance itself is not kept.
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.USER_BANK_LIST_URL;
            Log.e(TAG, "mURL: " + mURL);
            // Sent with an empty body and no params; the listener is given this fragment so it can
            // update its views.
            ApiClient.request(fragment.context, mURL, Request.Method.GET, "", params, headers, new SearchResponseListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sets the image and texts of the error panel; callers make it visible. */
    public final void showError(Drawable image, String title, String subtitle) {
        // Glide is bound to context, so context must already have been set by onAttach.
        Glide.with(context).load(image).into(errorImage);
        errorTitle.setText(title);
        errorSubtitle.setText(subtitle);
    }
}
