package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for image slot 2, the GST certificate.
 */
public class GstImageClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    public GstImageClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showImagePicker(2);
    }
}
