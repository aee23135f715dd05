package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for image slot 3, the business PAN card.
 */
public class PanImageClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    public PanImageClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showImagePicker(3);
    }
}
