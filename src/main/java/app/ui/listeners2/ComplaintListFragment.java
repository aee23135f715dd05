/*
 * Shows a list of complaints fetched from the server, with a shimmer placeholder while loading,
 * swipe-to-refresh, an error panel and a button for a new complaint. onCreateView binds the views,
 * starts the shimmer and schedules loadComplaints 400 ms later. The same show-shimmer-then-load
 * sequence runs on a swipe refresh and when a result with request code 100 comes back.
 * loadComplaints builds the list URL from the four filter fields and hands the response to
 * ComplaintsResponseHandler. When offline, or when building the request throws, it switches to the
 * error panel itself. The static loader reaches every view through public fields, so they must be
 * bound before it runs.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.client.core.adapter.ComplaintAdapter2;
import app.api2.RequestPayloads;
import app.model.ComplainRecord;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintListFragment
extends BaseFragment {
    public static final String TAG = ComplaintListFragment.class.getSimpleName();
    public RecyclerView complaintsList;
    public ArrayList<ComplainRecord> complaints;
    public ComplaintAdapter2 adapter;
    public LinearLayoutManager layoutManager;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton newComplaintButton;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubTitle;
    /**
     * Filter values become URL path segments in the order from, to, type, page, after a fixed
     * "true" segment; with these defaults the URL ends in /true/NA/NA/NA/0.
     */
    public String filterFrom = "NA";
    public String filterTo = "NA";
    public String filterType = "NA";
    public String filterPage = "0";
    public ArrayList<ComplainRecord> searchResults;

    /**
     * Static, so runnables and listeners can call it with the fragment passed in. It reads the
     * filter fields and bound views straight off that instance, and it uses getActivity() for the
     * preference store, the network check and the request.
     */
    public static void loadComplaints(ComplaintListFragment fragment) {
        try {
            // The new instance is not kept; the token is read through the static getUserToken()
            // call that follows.
            new PreferenceStore(fragment.getActivity());
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<String, String>();
            String url = AppConstants.complaintListUrl + "/" + "true" + "/" + fragment.filterFrom + "/" + fragment.filterTo + "/" + fragment.filterType + "/" + fragment.filterPage;
            Log.e(TAG, "mURL: " + url);
            // When offline, no request is made. The placeholder is swapped for the no-internet
            // panel under the shimmerLayout.isShimmerStarted() check, and the swipe spinner is stopped when
            // refreshLayout.isRefreshing() is set.
            if (RequestPayloads.isNetworkAvailable(fragment.getActivity())) {
                // Method code 0 is the same value as Volley's Request.Method.GET, and the body is
                // empty. The params map stays empty, the headers carry only the bearer token, and
                // ComplaintsResponseHandler is given the fragment to update.
                ApiClient.request(fragment.getActivity(), url, 0, "", params, headers, new ComplaintsResponseHandler(fragment));
            } else {
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                    fragment.complaintsList.setVisibility(View.GONE);
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_no_internet), fragment.getActivity().getResources().getString(R.string.no_internet), "Please check your internet settings.");
                }
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshing(false);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception while preparing or sending the request lands here. Like the offline
            // path, it swaps the placeholder for the warning panel only while the shimmer is still
            // running, so a list already on screen is left alone. It stops the swipe spinner if
            // that is spinning.
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.complaintsList.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", fragment.getResources().getString(R.string.something_wrong));
            }
            if (fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Fills the error panel's image, title and subtitle but changes no visibility, so callers make
     * errorLayout visible themselves, as both failure paths in loadComplaints do. Glide loads the
     * drawable into errorImage, bound to the hosting activity.
     */
    public final void showError(Drawable drawable, String title, String subTitle) {
        com.bumptech.glide.Glide.with(this.getActivity()).load(drawable).into(this.errorImage);
        this.errorTitle.setText(title);
        this.errorSubTitle.setText(subTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 100 triggers a reload; resultCode and the returned intent are not
        // consulted, and any other request code shows a short "Sorry" toast instead.
        if (requestCode == 100) {
            // The error panel and list are hidden before the shimmer is shown, so only the
            // placeholder is visible while the reload runs.
            this.errorLayout.setVisibility(View.GONE);
            this.complaintsList.setVisibility(View.GONE);
            this.shimmerLayout.setVisibility(View.VISIBLE);
            // Reload the list once the shimmer placeholder is on screen.
            UiHelper.startShimmerAnimation(this.shimmerLayout).postDelayed(new Runnable(){

                @Override
                public void run() {
                    ComplaintListFragment.loadComplaints(ComplaintListFragment.this);
                }
            }, 400L);
        } else {
            Toast.makeText(this.getActivity(), "Sorry", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.getActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Every view field below must be assigned before the delayed load fires, because
        // loadComplaints and the refresh listener reach the views only through these fields.
        View view = layoutInflater.inflate(R.layout.fragment_new_complaint, viewGroup, false);
        this.complaints = new ArrayList();
        this.searchResults = new ArrayList();
        this.newComplaintButton = view.findViewById(R.id.fabNewComplaint);
        this.errorLayout = view.findViewById(R.id.ll_error);
        this.errorImage = this.errorLayout.findViewById(R.id.imgError);
        this.errorTitle = this.errorLayout.findViewById(R.id.labelErrorTitle);
        this.errorSubTitle = this.errorLayout.findViewById(R.id.labelErrorSubTitle);
        this.refreshLayout = view.findViewById(R.id.srlNewComplain);
        this.refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorAccent), this.getResources().getColor(R.color.colorPrimary), this.getResources().getColor(R.color.colorPrimaryDark));
        this.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        this.complaintsList = view.findViewById(R.id.rvNewComplain);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.shimmerLayout = view.findViewById(R.id.search_complain_shimmer);
        // The adapter is built on the same complaints list instance created above, so that list
        // has to exist first.
        this.adapter = new ComplaintAdapter2(this.complaints, this.getContext());
        this.complaintsList.setLayoutManager(this.layoutManager);
        this.complaintsList.setAdapter(this.adapter);
        this.shimmerLayout.setVisibility(View.VISIBLE);
        // Starts the shimmer, then runs the first load 400 ms later; the runnable calls the static
        // loader with this fragment.
        UiHelper.startShimmerAnimation(this.shimmerLayout).postDelayed(new Runnable(){

            @Override
            public void run() {
                ComplaintListFragment.loadComplaints(ComplaintListFragment.this);
            }
        }, 400L);
        // A swipe repeats the initial sequence: hide the error panel and list, show the shimmer,
        // and load 400 ms later. loadComplaints turns the spinner off itself on its offline and
        // failure paths.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                ComplaintListFragment.this.errorLayout.setVisibility(View.GONE);
                ComplaintListFragment.this.complaintsList.setVisibility(View.GONE);
                ComplaintListFragment.this.shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.startShimmerAnimation(ComplaintListFragment.this.shimmerLayout).postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        ComplaintListFragment.loadComplaints(ComplaintListFragment.this);
                    }
                }, 400L);
            }
        });
        this.newComplaintButton.setOnClickListener(new OpenComplaintClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
    public void onStop() {
        super.onStop();
    }

}
