/*
 * PagerAdapter for the saving account terms slider. Each page is inflated on demand and loads its
 * image with Glide from the resolved address. A page shows a play button only when its slide has a
 * narration address. The adapter keeps one MediaPlayer. playAudio releases the current player
 * before preparing the next one asynchronously and starting it when ready, so playing another
 * page's narration stops the first. The page view itself is the key object, which isViewFromObject
 * and destroyItem rely on.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.AppConstants;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Pages of the saving account terms slider. Each page shows its image; a page with narration has
 * a play button that plays it (one narration at a time).
 */
public class SlideAdapter extends PagerAdapter {

    /** Implemented by the screen hosting the slider. */
    public interface SlideListener {
    }

    public final ArrayList<SlideItem> slides;
    public final Context context;
    public final SlideListener listener;
    /**
     * The current player; it is null until a narration is started and again after stopAudio.
     */
    public MediaPlayer player;

    public SlideAdapter(ArrayList<SlideItem> slides, Context context, SlideListener listener) {
        this.slides = slides;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is not attached here because it is added to the container below; inflating with
        // attach would return the container, not the page.
        View page = LayoutInflater.from(context).inflate(R.layout.item_saving_slide, container, false);
        ImageView image = page.findViewById(R.id.imgSlide);
        ImageButton play = page.findViewById(R.id.btnPlayAudio);
        final SlideItem slide = slides.get(position);
        Glide.with(context).load(AppConstants.resolveUrl(slide.imageUrl)).into(image);
        // A null or empty narration address hides the play button.
        if (slide.audioUrl == null || slide.audioUrl.isEmpty()) {
            play.setVisibility(View.GONE);
        } else {
            play.setVisibility(View.VISIBLE);
            // The listener captures the final slide, so each page plays its own narration.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(slide.audioUrl);
                }
            });
        }
        // The page must be added to the container and returned as the key, or the pager will not
        // display it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so this cast holds.
        container.removeView((View) object);
    }

    /** Stops any narration playing and starts the given one. */
    public void playAudio(String url) {
        // Releases the previous player first, so two narrations never overlap.
        stopAudio();
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            player.setDataSource(AppConstants.resolveUrl(url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only after preparation finishes, since calling start on an
                    // unprepared player is an illegal state.
                    mp.start();
                }
            });
            // Prepares in the background, so fetching the remote audio does not block the UI
            // thread.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting up the player is only logged. The player field may still
            // hold the new instance, and the next stopAudio releases it.
            e.printStackTrace();
        }
    }

    public void stopAudio() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes repeated calls do nothing once the player is released.
            player = null;
        }
    }
}
