/*
 * Shows a list of department contacts, with a shimmer placeholder while loading, pull-to-refresh
 * and an error panel. onCreateView builds the views, binds an empty list to the adapter, starts
 * the shimmer and runs the static loadDepartments after 400 ms. A pull to refresh hides the list
 * and error panel, shows the shimmer and schedules the same delayed load. loadDepartments sends an
 * authorised request to the department endpoint, with a response listener built around this
 * fragment. When the device is offline or an exception is thrown, it swaps the shimmer for the
 * error panel through showError and stops the refresh spinner.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapters.DepartmentAdapter;
import app.api2.RequestPayloads;
import app.model.DepartmentContact;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DepartmentSupportFragment extends BaseFragment {

    /**
     * Log tag, also read by the static loader, which has no instance of its own to ask.
     */
    public static final String tag = DepartmentSupportFragment.class.getSimpleName();

    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle,errorSubtitle;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public DepartmentAdapter departmentAdapter;
    /**
     * Both lists are recreated empty on every onCreateView; departments is the one handed to the
     * adapter.
     */
    public ArrayList<DepartmentContact> departments;
    public ArrayList<DepartmentContact> departmentsCopy;

    public DepartmentSupportFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_department_support, container, false);

        departments = new ArrayList<>();
        departmentsCopy = new ArrayList<>();

        recyclerView = (RecyclerView) mView.findViewById(R.id.rvDepartmentSupport);
        layoutManager = new LinearLayoutManager(getActivity());

        // The error image and labels are looked up inside ll_error, so those ids must exist within
        // that layout.
        errorLayout = (LinearLayout) mView.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srlDepartmentSupport);
        // The refresh spinner cycles through these three colours while it is showing.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);

        shimmerLayout = (ShimmerFrameLayout) mView.findViewById(R.id.department_support_shimmer_layout);
        departmentAdapter = new DepartmentAdapter(departments, getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(departmentAdapter);
        // The shimmer must be running before the load starts, since loadDepartments only replaces
        // it with the error panel when isShimmerStarted is true.
        shimmerLayout.setVisibility(View.VISIBLE);
        // The load is delayed 400 ms after the shimmer view is set up, on the object returned by
        // startShimmerAnimation.
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDepartments(DepartmentSupportFragment.this);
            }
        }, 400);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh puts the screen back into its loading state: list and error hidden,
                // shimmer visible. It then repeats the 400 ms delayed load used on first display.
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDepartments(DepartmentSupportFragment.this);
                    }
                }, 400);
            }
        });

        return mView;
    }

    /**
     * Static loader that works on the fragment passed in. It builds empty params and a
     * bearer-token header, logs the URL and, when a network is available, passes everything to
     * ApiClient.request with method 0 and an empty body. The outcome goes to a
     * BusinessListResponseListener that holds this screen.
     */
    public static void loadDepartments(DepartmentSupportFragment screen) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(screen.getActivity());
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            // The token comes from PreferenceStore's static getter and is sent as "Bearer "
            // followed by that value.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String mURL = AppConstants.DEPARTMENT_URL;
            Log.e(tag, "mURL: " + mURL);
            if (RequestPayloads.isNetworkAvailable(screen.getActivity())) {
                ApiClient.request(screen.getActivity(), mURL, 0, "", params, headers, new BusinessListResponseListener(screen));
            } else {
                // The error panel only replaces the placeholder while the shimmer is still
                // running; if it has already stopped, the visible views are left as they are.
                if (screen.shimmerLayout.isShimmerStarted()) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.errorLayout.setVisibility(View.VISIBLE);
                    screen.showError(screen.getActivity().getResources().getDrawable(R.drawable.ic_no_internet),
                            screen.getActivity().getResources().getString(R.string.no_internet),
                            "Please check your internet settings.");
                }
                // Stops the pull-to-refresh spinner in both the offline and exception branches, so
                // it does not keep spinning after a failed load.
                if (screen.refreshLayout.isRefreshing()) {
                    screen.refreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.getActivity().getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred", screen.getResources().getString(R.string.something_wrong));
            }
            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the given drawable into the error image through Glide and sets both texts; callers
     * make errorLayout visible themselves.
     */
    public final void showError(Drawable icon, String title, String message) {
        Glide.with(getActivity()).load(icon).into(errorImage);
        errorTitle.setText(title);
        errorSubtitle.setText(message);
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
