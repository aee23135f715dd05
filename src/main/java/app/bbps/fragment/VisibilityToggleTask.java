package app.bbps.fragment;

import android.view.View;

/**
 * Swaps the loading view for the content view when run.
 */
public final class VisibilityToggleTask implements Runnable {
    public final LoadingScreen screen;

    // Stops the loading view and shows the content in its place
    @Override
    public final void run() {
        LoadingScreen loadingScreen = this.screen;
        // Does nothing unless loadingView.isShimmerStarted() returns true, so a second run changes nothing
        // further.
        if (loadingScreen.loadingView.isShimmerStarted()) {
            loadingScreen.loadingView.stopShimmer();
            loadingScreen.loadingView.setVisibility(View.GONE);
            loadingScreen.contentView.setVisibility(View.VISIBLE);
        }

    }

    public VisibilityToggleTask(LoadingScreen screen) {
        this.screen = screen;
    }
}
