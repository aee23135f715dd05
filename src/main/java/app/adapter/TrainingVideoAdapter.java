/*
 * Binds VideoItem entries to the row_title_subtitle layout, fills the icon view with a
 * Glide-loaded thumbnail, and sets a click handler on each row. The item is captured when the row
 * is bound, and its videoName and youtubeUrl travel to the player as intent extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.VideoItem;
import in.co.gurupay.R;
import in.lorvitor.app.activity.VideoPlayer;

/**
 * Training videos: thumbnail, name and description; a tap plays the video in VideoPlayer.
 */
public class TrainingVideoAdapter extends RecyclerView.Adapter<TrainingVideoAdapter.VideoHolder> {

    public final ArrayList<VideoItem> items;
    public final Context context;

    public TrainingVideoAdapter(ArrayList<VideoItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView subtitle;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgRowIcon);
            title = itemView.findViewById(R.id.tvRowTitle);
            subtitle = itemView.findViewById(R.id.tvRowSubtitle);
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final VideoItem item = items.get(position);
        holder.title.setText(item.videoName);
        holder.subtitle.setText(item.description);
        // Other adapters here inflate the same row layout; the icon is made visible on every bind
        // rather than relying on the layout's own visibility.
        holder.thumbnail.setVisibility(View.VISIBLE);
        // Each into() call replaces the image request on this view, so a recycled row does not end
        // up with the previous video's thumbnail.
        Glide.with(context).load(item.thumbnail).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the title under "Title" and the link under "VideoUrl";
                // renaming a key here changes what it gets.
                context.startActivity(new Intent(context, VideoPlayer.class)
                        .putExtra("Title", item.videoName).putExtra("VideoUrl", item.youtubeUrl));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
