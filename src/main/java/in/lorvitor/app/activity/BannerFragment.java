/*
 * Subclasses supply the banner path and caption, and may supply a button label and link.
 * onCreateView fills in the caption and button, then calls loadBanner. loadBanner gives Glide the
 * portal URL with bannerPath appended, passed through AppConstants.resolveUrl, and shows progress
 * until the listener reports either result. A tap on the image calls loadBanner again, whether the
 * last load failed or not.
 */
package in.lorvitor.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.AppConstants;

import in.co.gurupay.R;

/**
 * An information tab of a service dashboard: a banner image from the portal and, when the tab
 * has one, a button opening a link in the browser. A failed image can be reloaded by tapping it.
 */
public abstract class BannerFragment extends Fragment {

    /**
     * bannerPath is appended with no separator added, so this trailing slash is the only one
     * between the two.
     */
    public static final String PORTAL_URL = "https://payhub.example/";

    public ImageView bannerView;
    public ProgressBar progressBar;
    public TextView captionText;
    public Button actionButton;

    /** Path of the banner image under the portal. */
    public abstract String bannerPath();

    /** Text under the banner. */
    public abstract String caption();

    /** Label of the action button, or null for none. */
    public String actionLabel() {
        return null;
    }

    /** Link the action button opens. */
    public String actionUrl() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        bannerView = view.findViewById(R.id.imgBanner);
        progressBar = view.findViewById(R.id.pbBanner);
        captionText = view.findViewById(R.id.tvBannerCaption);
        actionButton = view.findViewById(R.id.btnBannerAction);

        captionText.setText(caption());
        // actionLabel is called twice, once for this check and once for the text, so it returns
        // the same value each time it is called.
        if (actionLabel() == null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setText(actionLabel());
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl()));
                    // Without an app that can view the link, the tap does nothing instead of
                    // throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
        }
        // Tapping reloads the image, which is how a failed load is retried.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanner();
            }
        });
        loadBanner();
        return view;
    }

    public void loadBanner() {
        progressBar.setVisibility(View.VISIBLE);
        // Glide.with(this) ties the request to this fragment's lifecycle, so the request is
        // dropped when the fragment is destroyed.
        Glide.with(this).load(AppConstants.resolveUrl(PORTAL_URL + bannerPath()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves the event unhandled, so Glide still updates the
                        // target as usual; the listener only hides the progress bar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(bannerView);
    }
}
