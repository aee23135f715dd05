/*
 * Shows banner images in a RecyclerView and forwards row taps to an ItemClickSupport listener,
 * together with the attached RecyclerView and the tapped position. onAttachedToRecyclerView stores
 * the RecyclerView so the click handler can pass it on. Neither constructor sets both the listener
 * and the context. Glide loads each image from the URL that AppConstants.resolveUrl makes of the
 * banner's imageUrl.
 */
package app.adapter;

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
import app.response.ItemClickSupport;
import in.co.gurupay.R;

/**
 * Adapter for a list of banners: each row shows one banner image. A tap on a row goes to the
 * click listener, when one was given.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.BannerViewHolder> {

    public ArrayList<Object> items;
    public Context context;
    public ItemClickSupport.OnItemClickListener listener;
    /**
     * Set when the adapter is attached; before that it is null, and a listener would receive null.
     */
    public RecyclerView recyclerView;

    public ListAdapter(ArrayList<Object> items, ItemClickSupport.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * This constructor leaves listener null, so taps on rows reach no one.
     */
    public ListAdapter(ArrayList<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BannerViewHolder holder, int position) {
        Object item = items.get(position);
        // items is typed Object and only BannerItem entries get an image; other entries load
        // nothing but still get the click handler.
        if (item instanceof BannerItem) {
            Glide.with(holder.itemView.getContext()).load(AppConstants.resolveUrl(((BannerItem) item).imageUrl)).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time rather than captured at bind time, so
                    // the reported position follows later inserts and removals; it can be
                    // NO_POSITION (-1) for a row being removed.
                    listener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgBanner);
        }
    }
}
