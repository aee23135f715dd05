package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for image slot 1, the business logo.
 */
public class LogoClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    public LogoClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showImagePicker(1);
    }
}
