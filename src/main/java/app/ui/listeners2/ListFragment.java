/*
 * Fetches the offer banners with the user's token and keeps the screen in one of three states:
 * shimmer while waiting, list, or empty / error panel. onCreateView and onRefresh both hide the
 * list and the panel and start the shimmer before asking for data, so the callback always starts
 * from the loading state. contentView and loadingIndicator are second names for the list and the
 * shimmer.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.ListAdapter;
import app.data.remote.model.BannerItem;
import app.response.ApiClient;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of the offer banners (the advertisements of the dashboard). The list loads on open and on
 * pull to refresh; ListResponseCallback2 fills it or shows the empty / error message.
 */
public class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = ListFragment.class.getSimpleName();
    public Context context;
    public ArrayList<BannerItem> banners = new ArrayList<>();
    public ArrayList<Object> items = new ArrayList<>();
    public ListAdapter adapter;
    public ItemClickSupport.OnItemClickListener listener;
    public RecyclerView recyclerView;
    public View contentView;
    public ShimmerFrameLayout shimmerLayout;
    public ShimmerFrameLayout loadingIndicator;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public MaterialTextView emptyTitle, emptySubTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner_list, container, false);
        recyclerView = view.findViewById(R.id.rv_banner_list);
        // contentView and loadingIndicator below point at the same views as recyclerView and
        // shimmerLayout, so toggling either name changes the same view.
        contentView = recyclerView;
        shimmerLayout = view.findViewById(R.id.shimmer_banner_list);
        loadingIndicator = shimmerLayout;
        swipeRefresh = view.findViewById(R.id.swipe_refresh_banner_list);
        emptyLayout = view.findViewById(R.id.ll_banner_list_empty);
        emptyImage = view.findViewById(R.id.img_banner_list_empty);
        emptyTitle = view.findViewById(R.id.txt_banner_list_empty_title);
        emptySubTitle = view.findViewById(R.id.txt_banner_list_empty_subtitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The fragment itself is the refresh listener, so a pull calls onRefresh.
        swipeRefresh.setOnRefreshListener(this);
        // Only the shimmer is visible until the reply arrives.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        loadBanners();
        return view;
    }

    @Override
    public void onRefresh() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // The reload runs 400 ms later on a Handler of the current thread's looper; the swipe
        // spinner is not stopped here.
        new Handler().postDelayed(this::loadBanners, 400);
    }

    public final void loadBanners() {
        try {
            HashMap<String, String> headers = new HashMap<>();
            // Each request reads the current token, so a token changed between refreshes is picked
            // up.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.advertisementUrl;
            Log.e(TAG, "mURL: " + mURL);
            // 0 equals Volley's Request.Method.GET, which OfflineRequestDialog passes by name to
            // this same call; there is no body and no parameters.
            ApiClient.request(context, mURL, 0, "", params, headers, new ListResponseCallback2(this));
        } catch (Exception e) {
            // A failure while building the request is only printed: the shimmer keeps running and
            // no message is shown.
            e.printStackTrace();
        }
    }

    /** Fills the empty / error panel; showing it is left to the caller. */
    public final void showMessage(Drawable icon, String title, String subTitle) {
        // A null icon clears the image.
        emptyImage.setImageDrawable(icon);
        emptyTitle.setText(title);
        emptySubTitle.setText(subTitle);
    }
}
