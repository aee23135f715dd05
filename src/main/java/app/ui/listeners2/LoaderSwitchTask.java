package app.ui.listeners2;

import android.view.View;

/**
 * Runnable that hides the list's loading indicator and shows its content view. It acts only when
 * loadingIndicator.isShimmerStarted() returns true; otherwise nothing changes.
 */
public final class LoaderSwitchTask implements Runnable {

    public final ListFragment target;

    public LoaderSwitchTask(ListFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ListFragment fragment = this.target;
        if (fragment.loadingIndicator.isShimmerStarted()) {
            fragment.loadingIndicator.stopShimmer();
            fragment.loadingIndicator.setVisibility(View.GONE);
            fragment.contentView.setVisibility(View.VISIBLE);
        }
    }
}
