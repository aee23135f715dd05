package app.ui.listeners2;

import androidx.fragment.app.Fragment;

/**
 * A screen that keeps the request it could not complete and runs it again on demand
 * (ReloadRunnable posts retry(pendingRequest)).
 */
public class ReloadFragment extends Fragment {

    /** The request to run again; null when nothing is pending. */
    public Runnable pendingRequest;

    /** Runs the given request again and clears it as pending. */
    public void retry(Runnable request) {
        if (request != null) {
            pendingRequest = null;
            request.run();
        }
    }
}
