package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for document slot 3, the interior photo.
 */
public class InteriorClickListener implements View.OnClickListener {
    public final UploadsFragment owner;

    public InteriorClickListener(UploadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showImagePickerDialog(3);
    }
}
