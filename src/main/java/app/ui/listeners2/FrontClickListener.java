package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for document slot 1, the front photo.
 */
public class FrontClickListener implements View.OnClickListener {
    public final UploadsFragment owner;

    public FrontClickListener(UploadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showImagePickerDialog(1);
    }
}
