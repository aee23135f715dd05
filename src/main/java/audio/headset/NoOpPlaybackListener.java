/*
 * Implements the AudioTrack playback-position listener with empty callbacks, so marker and
 * periodic notifications are ignored.
 */
package audio.headset;

import android.media.AudioTrack;

public final class NoOpPlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    @Override
    public final void onMarkerReached(AudioTrack track) {
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track) {
    }
}
