/*
 * Feeds BannerItem entries to a RecyclerView. Each row inflates item_banner, and Glide loads the
 * banner's imageUrl, after AppConstants.resolveUrl, into the row's ImageView. The list is kept by
 * reference, and its size is the item count.
 */
package app.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.AppConstants;
import app.data.remote.model.BannerItem;
import in.co.gurupay.R;

/**
 * Adapter for the dashboard's horizontal banner strip: one image per banner, loaded from its
 * imageUrl, in list order.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    public Context context;
    public ArrayList<BannerItem> banners;

    public BannerAdapter(Context context, ArrayList<BannerItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        BannerItem banner = banners.get(position);
        // Glide is bound to the adapter's context, so requests follow that context's lifecycle.
        // Calling into() on a recycled holder's ImageView replaces the earlier request on that
        // view.
        Glide.with(context).load(AppConstants.resolveUrl(banner.imageUrl)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // imgBanner is looked up once per holder, so binding only starts the image load.
            image = itemView.findViewById(R.id.imgBanner);
        }
    }
}
