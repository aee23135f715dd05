/*
 * Shows the list of training videos. onCreateView builds the views and an adapter over the items
 * list and starts a shimmer placeholder; 400 ms later it calls loadVideos. loadVideos sends an
 * authorised GET for the video list and passes the reply to TrainingVideosResponseListener.
 * Pulling to refresh hides the list and the error panel and repeats the same shimmer-then-load
 * sequence. When the network is down or the request setup throws, loadVideos replaces a running
 * shimmer with the error panel through showError and stops any refresh spinner. The lifecycle
 * overrides at the end only call through to the superclass.
 */
package app.ui.listeners2;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import app.adapter.TrainingVideoAdapter;
import app.model.VideoItem;

import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import app.core.NetworkUtils;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainingVideoFragment extends BaseFragment {

    // Views
    public LinearLayout errorLayout;
    /**
     * errorImage, errorTitle and errorSubtitle are looked up inside errorLayout and are filled
     * only through showError.
     */
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubtitle;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter is built once over this same items list instance, so changes to items reach the
     * list once the adapter is notified.
     */
    public TrainingVideoAdapter adapter;

    // Others
    public ArrayList<VideoItem> items, pendingItems;
    /**
     * Whether the shimmer is still started is what loadVideos checks before swapping in the error
     * panel; if the shimmer is not running, the current views are left as they are.
     */
    public ShimmerFrameLayout shimmerLayout;

    // Static values
    public static final String TAG = TrainingVideoFragment.class.getSimpleName();

    public TrainingVideoFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trainning_video, container, false);

        // Both lists are created fresh each time the view is created, so a recreated view starts
        // with no videos.
        items = new ArrayList<>();
        pendingItems = new ArrayList<>();

        errorLayout = view.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        refreshLayout = view.findViewById(R.id.srlTrainningVideo);
        // The refresh spinner cycles through the accent, primary and dark primary colours on the
        // card background colour.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);

        recyclerView = view.findViewById(R.id.rvTrainningVideo);
        layoutManager = new LinearLayoutManager(getActivity());
        shimmerLayout = view.findViewById(R.id.video_shimmer_layout);
        adapter = new TrainingVideoAdapter(items, getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        shimmerLayout.setVisibility(View.VISIBLE);
        // loadVideos runs 400 ms after the shimmer starts, through postDelayed on the object
        // returned by startShimmerAnimation.
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {

            @Override
            public void run() {
                loadVideos(TrainingVideoFragment.this);
            }

        }, 400L);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Hiding both panels first leaves only the shimmer visible until the reply or an
                // error decides which panel comes back.
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

                shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadVideos(TrainingVideoFragment.this);
                    }

                }, 400L);
            }

        });

        return view;
    }

    /**
     * Takes the fragment as a parameter and depends on it being attached, because getActivity()
     * supplies the context for the preferences, the network check and the request.
     */
    public static void loadVideos(TrainingVideoFragment fragment) {

        try {
            // The store is constructed with the activity before its static getUserToken is read
            // below; the instance itself is not kept.
            new PreferenceStore(fragment.getActivity());

            // Create headers
            HashMap<String, String> headerParams = new HashMap<String, String>();
            // The header value is "Bearer " followed by the stored token, e.g. a token abc gives
            // "Bearer abc".
            headerParams.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            // Create query params
            HashMap<String, String> queryParams = new HashMap<String, String>();

            // The list URL is used unchanged from AppConstants, and the query map stays empty.
            final String mURL = AppConstants.trainingVideosUrl;

            Log.e(TAG, "mURL: " + mURL);

            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                // The request is a GET with an empty body, and TrainingVideosResponseListener
                // receives either outcome.
                ApiClient.get(fragment.getActivity(), mURL, Request.Method.GET, "", queryParams, headerParams,
                        new TrainingVideosResponseListener(fragment));

            } else {

                // The offline panel is shown only when shimmerLayout.isShimmerStarted() holds; otherwise the
                // current views stay as they are.
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.GONE);

                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_no_internet), fragment.getActivity().getResources().getString(R.string.no_internet), "Please check your internet settings.");
                }

                // The refresh spinner is stopped whether or not the error panel was shown, so a
                // pull-to-refresh does not keep spinning while offline.
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshing(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            // This handler matches the offline branch but uses the warning image, an "Error
            // Occurred" title and the generic something_wrong text.
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.GONE);

                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", fragment.getResources().getString(R.string.something_wrong));
            }

            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Glide loads the drawable into errorImage, and both texts are set as given, so a null
     * subtitle shows as empty text.
     */
    public final void showError(Drawable image, String errorTitleRaw, String errorSubtitleRaw) {
        Glide.with(getActivity()).load(image).into(errorImage);
        errorTitle.setText(errorTitleRaw);
        errorSubtitle.setText(errorSubtitleRaw);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
