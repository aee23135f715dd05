package app.ui.listeners2;

import android.view.View;

/**
 * Toolbar navigation (back arrow) of the deposit proof screen: closes the screen.
 */
public class UploadProofNavigationListener implements View.OnClickListener {

    public final UploadProofFragment fragment;

    public UploadProofNavigationListener(UploadProofFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
