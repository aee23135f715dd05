/*
 * Plays a single video given by intent extras. onCreate sets the toolbar title, attaches a
 * MediaController anchored to the VideoView and starts playback only when a non-empty URL arrived.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.AppConstants;
import app.ui.listeners.VideoPlayerFinishListener;

import in.co.gurupay.R;

/**
 * Plays one video (extra "VideoUrl", titled by extra "Title") with the standard media controls.
 * The toolbar's back arrow closes the player.
 */
public class VideoPlayer extends AppCompatActivity {

    public String tag = VideoPlayer.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public VideoView videoView;
    public String videoUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new VideoPlayerFinishListener(this));

        videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Title")) {
                toolbar.setTitle(extras.getString("Title"));
            }
            if (extras.containsKey("VideoUrl")) {
                // getString returns null when the key maps to null, so the check below tests for
                // null as well as empty.
                videoUrl = extras.getString("VideoUrl");
            }
        }
        // With no URL the screen stays open with an empty player.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            // The extra passes through AppConstants.resolveUrl before parsing; calling start
            // before the video is prepared makes VideoView begin as soon as it is.
            videoView.setVideoURI(Uri.parse(AppConstants.resolveUrl(videoUrl)));
            videoView.start();
        }
    }
}
