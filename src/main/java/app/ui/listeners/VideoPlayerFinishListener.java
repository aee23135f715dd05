/*
 * Closes the video player when the view carrying this listener is clicked, by finishing the
 * activity it was built with.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.VideoPlayer;

public final class VideoPlayerFinishListener implements View.OnClickListener {
    public final VideoPlayer activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public VideoPlayerFinishListener(VideoPlayer activity) {
        this.activity = activity;
    }
}
