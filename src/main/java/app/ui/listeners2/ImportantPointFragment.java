/*
 * Shows a single banner image that the user can zoom. onCreateView finds the PhotoView and
 * progress bar, then calls loadBanner. loadBanner shows the spinner, joins a base address and an
 * image path, runs the result through AppConstants.resolveUrl and has Glide load it into the
 * PhotoView. Its request listener hides the spinner whether the load succeeds or fails.
 */
package app.ui.listeners2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.AppConstants;
import app.ui.util.UiHelper;

import com.github.chrisbanes.photoview.PhotoView;

import in.co.gurupay.R;

public class ImportantPointFragment extends Fragment {

    public ProgressBar progressBar;
    /**
     * PhotoView is an ImageView that supports pinch zoom and panning of the loaded banner.
     */
    public PhotoView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_important_point_amazon_pay, container, false);
        bannerView = v.findViewById(R.id.ivImportantPointBanner);
        progressBar = v.findViewById(R.id.progressImportantPoint);
        // Must run after both views are found, because loadBanner touches progressBar immediately
        // and targets bannerView.
        loadBanner();
        return v;
    }

    public void loadBanner() {
        progressBar.setVisibility(View.VISIBLE);
        // The address is the base and the relative image path joined in order; resolveUrl then
        // decides the final address Glide fetches.
        final String importantPointUrlAmazon = UiHelper.appendStringsAndReturn(new StringBuilder(),
                "https://payhub.example/", "assets/images/az-easy/points.jpg");
        // Glide.with(getActivity()) ties the request to the host activity's lifecycle, so the load
        // is cleared if that activity is destroyed.
        Glide.with(getActivity()).load(AppConstants.resolveUrl(importantPointUrlAmazon)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // A failed load hides the spinner; the banner is not requested again.
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on with its default failure handling, such as
                // applying any error placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide place the drawable into bannerView itself; returning
                // true would leave the view empty.
                return false;
            }
        }).into(bannerView);
    }
}
